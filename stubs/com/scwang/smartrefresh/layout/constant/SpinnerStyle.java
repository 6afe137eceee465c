// Stand-in for SmartRefreshLayout 1.1 (not served): how a header or footer moves with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header or footer moves with the content. */
    Translate
}
