package com.prilerix.framework_common.bean.post;

/**
 * 事件：应用回到前台（isResume 为 true）或退到后台。
 */
public class OnAppBackEvent {
    public boolean isResume;
}
