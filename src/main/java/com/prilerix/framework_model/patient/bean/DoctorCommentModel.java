/*
 * Holds one doctor comment: the doctor and the patient, the linked chat, its text, its ratings and
 * an optional doctor reply. Every field has a plain getter and setter with no validation. The
 * class and its nested ChatBean implement Serializable, so a comment can go through Java
 * serialization along with its chat summary. Whether the DoctorBean and PatientBean fields
 * serialize depends on those classes.
 */
package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientBean;

import java.io.Serializable;

public class DoctorCommentModel implements Serializable {

    private ChatBean chat;
    private String content;
    private String create_time;
    private DoctorBean doctor;
    private String huid;
    private PatientBean patient;
    /**
     * rank is a double and so allows fractional values, whereas subranks is a whole int.
     */
    private double rank;
    private String reply;
    /**
     * reply_time is typed Object, so it stores whatever value is set, including null, and callers
     * must check its type before using it.
     */
    private Object reply_time;
    private int subranks;

    public ChatBean getChat() {
        return chat;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public DoctorBean getDoctor() {
        return doctor;
    }

    public String getHuid() {
        return huid;
    }

    public PatientBean getPatient() {
        return patient;
    }

    public double getRank() {
        return rank;
    }

    public String getReply() {
        return reply;
    }

    public Object getReply_time() {
        return reply_time;
    }

    public int getSubranks() {
        return subranks;
    }

    public void setChat(ChatBean chat) {
        this.chat = chat;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDoctor(DoctorBean doctor) {
        this.doctor = doctor;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }

    public void setRank(double rank) {
        this.rank = rank;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReply_time(Object reply_time) {
        this.reply_time = reply_time;
    }

    public void setSubranks(int subranks) {
        this.subranks = subranks;
    }

    /**
     * Holds the linked chat's huid, subject and creation time as strings.
     */
    public static class ChatBean implements Serializable {
        private String create_time;
        private String huid;
        private String subject;

        public String getCreate_time() {
            return create_time;
        }

        public String getHuid() {
            return huid;
        }

        public String getSubject() {
            return subject;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setHuid(String huid) {
            this.huid = huid;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

}
