/*
 * Two-valued enum with an on state and an off state.
 */
package com.prilerix.edtpatient.section.chat.data;

public enum CommentSwitch {
    COMMENT_ON, COMMENT_OFF
}
