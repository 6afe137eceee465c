package com.prilerix.framework_common.bean.post;

/**
 * 事件：展厅模式开关，isExhibition 为新的状态。
 */
public class OnRefreshExhibition {
    public boolean isExhibition;

    public OnRefreshExhibition(boolean isExhibition) {
        this.isExhibition = isExhibition;
    }
}
