/*
 * Mutable holder of the filters that EcgRecordPresenter.loadRecords reads by field.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

public class EcgQueryParams {
    public String ownHuid;
    public String memberHuid;
    public String resultType;
    public String readType;
    public String deviceType;
}
