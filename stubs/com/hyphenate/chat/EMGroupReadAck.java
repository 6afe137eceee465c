// Stand-in for the Hyphenate chat SDK (not served): a group read receipt. The stand-in keeps no
// groups, so it never reports one; the type exists for EMMessageListener.onGroupMessageRead.
package com.hyphenate.chat;

public class EMGroupReadAck {
}
