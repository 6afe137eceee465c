/*
 * Plain data holder for a response with a message and a work string, each with a getter and
 * setter.
 */
package com.prilerix.framework_model.patient.bean;

public class AskReadResp {
    private String msg;
    private String work;

    public String getMsg() {
        return msg;
    }

    public String getWork() {
        return work;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
