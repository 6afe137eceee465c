package com.prilerix.framework_common.bean.other;

/**
 * 意见反馈的请求体。
 */
public class FeedBackBean {
    private String title;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
