package com.prilerix.framework_model.patient.bean.visit;

import com.prilerix.framework_common.bean.common.VisitModel;

import java.util.List;

/**
 * 绿色通道预约分页。
 */
public class VisitSubBean {
    private List<VisitModel> results;

    public List<VisitModel> getResults() {
        return results;
    }
}
