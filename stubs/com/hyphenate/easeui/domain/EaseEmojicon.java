// Stand-in for the stock EaseUI module (not served): a big expression of the input menu. The
// stand-in menu offers no expression panel, so none is ever picked.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
}
