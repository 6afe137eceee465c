package com.prilerix.framework_common.bean.ecg;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.prilerix.framework_common.bean.base.BaseDBBean;
import com.prilerix.framework_common.bean.equipment.EcgMemberModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 一条心电记录，服务端的和本机刚测得尚未上传的（local 为 true，huid 暂用测量时间）都存在本地库。
 * ownHuid 为记录所属的账号，member 为测量的家庭成员（本人测量时为 null），timestamp 为测量时间的毫秒数。
 * read_type 为读图服务（UNREAD 未申请，NORMAL、QUICK、URGENT），result_type 为结果（AUTO_ 开头的为自动分析，其余为医生结论）。
 */
public class RealmPatientEcgObject extends BaseDBBean implements Serializable {
    private String huid;
    @SerializedName(value = "ownHuid", alternate = "owner_huid")
    private String ownHuid;
    private String measure_time;
    private long timestamp;
    private int bpm;
    private int duration;
    private String result_type;
    private String read_type;
    private String note;
    private String file_name;
    private String symp_info;
    private boolean has_chat;
    private boolean local;
    private EcgMemberModel member;
    private String member_huid;

    public String getHuid() {
        return huid;
    }

    public String getOwnHuid() {
        return ownHuid;
    }

    public String getMeasure_time() {
        return measure_time;
    }

    public int getBpm() {
        return bpm;
    }

    public int getDuration() {
        return duration;
    }

    public String getResult_type() {
        return result_type;
    }

    public String getRead_type() {
        return read_type;
    }

    public String getNote() {
        return note;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getSymp_info() {
        return symp_info;
    }

    public boolean isHas_chat() {
        return has_chat;
    }

    public boolean isLocal() {
        return local;
    }

    public EcgMemberModel getMember() {
        return member;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setOwnHuid(String ownHuid) {
        this.ownHuid = ownHuid;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setResult_type(String result_type) {
        this.result_type = result_type;
    }

    public void setRead_type(String read_type) {
        this.read_type = read_type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setSymp_info(String symp_info) {
        this.symp_info = symp_info;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setMember(EcgMemberModel member) {
        this.member = member;
    }

    private transient OnRefreshListener onRefreshListener;

    public interface OnRefreshListener {
        void onRefresh(RealmPatientEcgObject ecgObject);
    }

    /**
     * 测量时间的毫秒数，未记下时按 measure_time 算
     */
    public long getTimestamp() {
        if (timestamp == 0 && !TextUtils.isEmpty(measure_time)) {
            try {
                timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(measure_time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timestamp;
    }

    public void setDate(Date date) {
        timestamp = date.getTime();
    }

    /**
     * 测量日期，如 "2024-05-01"
     */
    public String getMeasureTimeByDay() {
        if (measure_time == null || measure_time.length() < 10) {
            return measure_time;
        }
        return measure_time.substring(0, 10);
    }

    /**
     * 0 待读图，1 读图中（已申请读图、医生尚未给出结论），2 已读图
     */
    public int getReadState() {
        if (TextUtils.isEmpty(read_type) || "UNREAD".equals(read_type)) {
            return 0;
        }
        if (TextUtils.isEmpty(result_type) || result_type.startsWith("AUTO")) {
            return 1;
        }
        return 2;
    }

    /**
     * 从本地库取回测量成员
     */
    public EcgMemberModel getDBChild() {
        if (!TextUtils.isEmpty(member_huid)) {
            member = findByHuid(EcgMemberModel.class, member_huid);
        }
        return member;
    }

    /**
     * 保存到本地库，withMember 为 true 时连测量成员一起保存
     */
    public void saveSelf(boolean withMember) {
        if (withMember && member != null) {
            member.saveOrUpdate("huid = ?", member.getHuid());
        }
        saveOrUpdate("huid = ?", huid);
    }

    @Override
    protected void keepLinks() {
        getTimestamp();
        if (member != null) member_huid = member.getHuid();
    }

    /**
     * huid 为 huid 的人的记录：成员的按成员，本人的（没有成员）按 ownHuid；huid 为空时不筛选
     */
    public static List<RealmPatientEcgObject> filterEcgsByMember(String huid, List<RealmPatientEcgObject> ecgs) {
        List<RealmPatientEcgObject> result = new ArrayList<>();
        if (ecgs == null) {
            return result;
        }
        for (RealmPatientEcgObject ecg : ecgs) {
            if (TextUtils.isEmpty(huid)) {
                result.add(ecg);
            } else if (ecg.getMember() != null) {
                if (TextUtils.equals(ecg.getMember().getHuid(), huid)) result.add(ecg);
            } else if (ecg.getOwnHuid() == null || TextUtils.equals(ecg.getOwnHuid(), huid)) {
                result.add(ecg);
            }
        }
        return result;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void removeOnRefreshListener() {
        onRefreshListener = null;
    }

    /**
     * 本记录有了新的版本（如上传成功后服务端返回的记录），通知页面
     */
    public void setRefresh(RealmPatientEcgObject newObject) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(newObject);
        }
    }
}
