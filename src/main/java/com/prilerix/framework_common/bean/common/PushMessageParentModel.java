package com.prilerix.framework_common.bean.common;

import java.util.List;

/**
 * 推送消息分页。
 */
public class PushMessageParentModel {
    private List<PushMessageModel> results;

    public List<PushMessageModel> getResults() {
        return results;
    }
}
