package com.prilerix.framework_common.bean.post;

/**
 * 事件：状态栏换成 color（如 "#ffffff"）。
 */
public class OnRefreshStatusColor {
    public String color;

    public OnRefreshStatusColor(String color) {
        this.color = color;
    }
}
