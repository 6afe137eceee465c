/*
 * Pairs an integer price with a ReportType for a chosen reading service.
 */
package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_model.patient.enums.ReportType;

public class EcgServiceTransModel {
    public int price; //价格
    public ReportType type;//读图类型
}
