package com.prilerix.framework_common.bean.common;

import com.prilerix.framework_common.bean.base.BaseDBBean;
import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;

import java.io.Serializable;

/**
 * 一次咨询对话（图文、VIP、团队、心电、私人医生、绿色通道）。服务端给出嵌套的 patient、doctor、team 等对象；
 * 存本地库时各子对象按 huid 单独存成一行，本行只记它们的 huid（patient_id、doctor_id、team_id 及 keepLinks 记下的几列），
 * 读库后用 getXxxBean()/getXxxDB() 取回。chatType 为缓存的列表类型，lastTime 为最后一条消息的时间，供列表排序。
 */
public class PatientsConsultChatModel extends BaseDBBean implements Serializable {
    private String huid;
    private PatientBean patient;
    private DoctorBean doctor;
    private TeamBean team;
    private GuiderBean guider;
    private VisitModel visit;
    private ChatFlowModel last_flow;
    private ChatItemModel last_msg;
    private RealmPatientEcgObject ecg;
    private String patient_id;
    private String doctor_id;
    private String team_id;
    private String user_id;
    private int chatType;
    private long lastTime;
    private int unreadMsgCount;
    private String guider_huid;
    private String visit_huid;
    private String flow_huid;
    private String msg_huid;
    private String ecg_huid;

    public String getHuid() {
        return huid;
    }

    public PatientBean getPatient() {
        return patient;
    }

    public DoctorBean getDoctor() {
        return doctor;
    }

    public TeamBean getTeam() {
        return team;
    }

    public GuiderBean getGuider() {
        return guider;
    }

    public VisitModel getVisit() {
        return visit;
    }

    public ChatFlowModel getLast_flow() {
        return last_flow;
    }

    public ChatItemModel getLast_msg() {
        return last_msg;
    }

    public RealmPatientEcgObject getEcg() {
        return ecg;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }

    public void setDoctor(DoctorBean doctor) {
        this.doctor = doctor;
    }

    public void setTeam(TeamBean team) {
        this.team = team;
    }

    public void setGuider(GuiderBean guider) {
        this.guider = guider;
    }

    public void setVisit(VisitModel visit) {
        this.visit = visit;
    }

    public void setLast_flow(ChatFlowModel last_flow) {
        this.last_flow = last_flow;
    }

    public void setLast_msg(ChatItemModel last_msg) {
        this.last_msg = last_msg;
    }

    public void setEcg(RealmPatientEcgObject ecg) {
        this.ecg = ecg;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public PatientBean getPatientBean() {
        return findByHuid(PatientBean.class, patient_id);
    }

    public DoctorBean getDoctorBean() {
        return findByHuid(DoctorBean.class, doctor_id);
    }

    public TeamBean getTeamBean() {
        return findByHuid(TeamBean.class, team_id);
    }

    public GuiderBean getGuiderBeanDB() {
        return findByHuid(GuiderBean.class, guider_huid);
    }

    public VisitModel getVisitModelDB() {
        return findByHuid(VisitModel.class, visit_huid);
    }

    public ChatFlowModel getChatFlowModel() {
        return findByHuid(ChatFlowModel.class, flow_huid);
    }

    public ChatItemModel getChatItemModel() {
        return findByHuid(ChatItemModel.class, msg_huid);
    }

    public RealmPatientEcgObject getEcgDB() {
        return findByHuid(RealmPatientEcgObject.class, ecg_huid);
    }

    @Override
    protected void keepLinks() {
        if (guider != null) guider_huid = guider.getHuid();
        if (visit != null) visit_huid = visit.getHuid();
        if (last_flow != null) flow_huid = last_flow.getHuid();
        if (last_msg != null) msg_huid = last_msg.getHuid();
        if (ecg != null) ecg_huid = ecg.getHuid();
    }
}
