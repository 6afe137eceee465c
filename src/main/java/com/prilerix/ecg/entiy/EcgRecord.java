/*
 * Serializable data holder, so it can travel as an Intent extra or through object streams. Its
 * fields serve two readings at once: record getters such as getHeartRate and profile getters such
 * as getSex return the same fields. Writing through either set of names therefore changes both.
 * Several setters accept a value but store nothing.
 */
package com.prilerix.ecg.entiy;

import java.io.Serializable;

public class EcgRecord implements Serializable {


    private long startTime;

    private float maxValue;

    private float averageValue;

    private String result;

    private int heartRate;

    private long duration;

    private String summary;

    /**
     * Plain ints whose meaning is not defined in this class.
     */
    private int status;
    private int type;


    private String diagnosis;

    private String reportPath;


    private String fileName;

    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(String result) {
        this.result = result;
    }


    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores nothing; the argument is discarded.
     */
    public void setChecked(boolean checked) {
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    /**
     * Stores nothing; getFooterInfo reads remark, which only setRemark sets.
     */
    public void setNote(String note) {
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAverageValue(float averageValue) {
        this.averageValue = averageValue;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    /**
     * Stores nothing, like setOperator, setDevice and setSerial below.
     */
    public void setChannel(int channel) {
    }

    public void setOperator(String operator) {
    }

    public void setDevice(String device) {
    }

    /**
     * The value is dropped; getSerialNumber returns diagnosis, so the serial actually reported
     * comes from setDiagnosis.
     */
    public void setSerial(String serial) {
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSummary() {
        return summary;
    }

    public String getFileName() {
        return fileName;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getAverageValue() {
        return averageValue;
    }

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getReportPath() {
        return reportPath;
    }

    // The profile as EcgUserConverter packs it: remark=app version, diagnosis=serial,
    // startTime=measure time, heartRate=sex, duration=dob, averageValue=height, maxValue=weight,
    // reportPath=name.
    public String getFooterInfo() {
        return remark;
    }

    public String getSerialNumber() {
        return diagnosis;
    }

    public long getMeasureTime() {
        return startTime;
    }

    /**
     * Shares the heartRate field, so setHeartRate also sets this, and serialization stores one int
     * for both.
     */
    public int getSex() {
        return heartRate;
    }

    /**
     * Shares the long duration field with getDuration.
     */
    public long getBirthday() {
        return duration;
    }

    /**
     * Height and weight share the averageValue and maxValue floats, so setAverageValue and
     * setMaxValue write them.
     */
    public float getHeight() {
        return averageValue;
    }

    public float getWeight() {
        return maxValue;
    }

    /**
     * Shares reportPath, so setReportPath sets the name too.
     */
    public String getName() {
        return reportPath;
    }
}
