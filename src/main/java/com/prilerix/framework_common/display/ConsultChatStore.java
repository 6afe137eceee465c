/*
 * Persists a consult chat and the objects nested in it into the local database, then rebuilds
 * those nested objects when chats are read back. saveConsultChat walks the model children first.
 * Before each DbUtils.saveOrUpdateByHuid call it copies ids or a parent huid onto the child, and
 * it saves the chat model itself last. loadConsultChats queries chats by one field, then refills
 * each row's patient, doctor, flow, guider, visit, team, last message and ecg from the model's own
 * lookup getters. The save and load sides therefore have to be extended together when a nested
 * object is added.
 */
package com.prilerix.framework_common.display;

import android.text.TextUtils;

import com.prilerix.framework_common.bean.chat.message.ChatExtBean;
import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_common.bean.chat.message.ChatSizeBean;
import com.prilerix.framework_common.bean.chat.message.ParsedDataBean;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.TeamBean;
import com.prilerix.framework_common.database.DbUtils;

import java.util.List;

public class ConsultChatStore {

    public static void saveConsultChat(PatientsConsultChatModel consultChatModel) {
        if (consultChatModel.getPatient() != null) {
            // The chat stores the patient's huid in patient_id, set here so that it is already
            // present when the chat row is saved at the end.
            consultChatModel.setPatient_id(consultChatModel.getPatient().getHuid());
            DbUtils.saveOrUpdateByHuid(consultChatModel.getPatient(), consultChatModel.getPatient().getHuid());
        }

        if (consultChatModel.getDoctor() != null) {
            consultChatModel.setDoctor_id(consultChatModel.getDoctor().getHuid());
            DbUtils.saveOrUpdateByHuid(consultChatModel.getDoctor(), consultChatModel.getDoctor().getHuid());
        }

        if (consultChatModel.getLast_flow() != null) {
            // Nested objects are saved before the object that holds them: the order first, then
            // the flow. The visit below follows the same pattern.
            if (consultChatModel.getLast_flow().getOrder() != null) {
                DbUtils.saveOrUpdateByHuid(consultChatModel.getLast_flow().getOrder(), consultChatModel.getLast_flow().getOrder().getHuid());
            }
            // The flow is saved even when it has no order.
            DbUtils.saveOrUpdateByHuid(consultChatModel.getLast_flow(), consultChatModel.getLast_flow().getHuid());
        }

        if (consultChatModel.getGuider() != null) {
            // No link field is set on the chat for the guider; only the guider itself is written.
            DbUtils.saveOrUpdateByHuid(consultChatModel.getGuider(), consultChatModel.getGuider().getHuid());
        }

        if (consultChatModel.getVisit() != null) {
            if (consultChatModel.getVisit().getOrder() != null) {
                DbUtils.saveOrUpdateByHuid(consultChatModel.getVisit().getOrder(), consultChatModel.getVisit().getOrder().getHuid());
            }
            if (consultChatModel.getVisit().getUser() != null) {
                DbUtils.saveOrUpdateByHuid(consultChatModel.getVisit().getUser(), consultChatModel.getVisit().getUser().getHuid());
            }
            DbUtils.saveOrUpdateByHuid(consultChatModel.getVisit(), consultChatModel.getVisit().getHuid());
        }

        TeamBean team = consultChatModel.getTeam();
        if (team != null) {
            // Every team member below gets parenthuid set to the team's huid, which ties leader,
            // admin, doctors and watch to this team.
            consultChatModel.setTeam_id(consultChatModel.getTeam().getHuid());
            DoctorBean doctorBean = team.getLeader();
            if (doctorBean != null) {
                doctorBean.setParenthuid(team.getHuid());
                // A doctor who fills more than one role is passed to saveOrUpdateByHuid once per
                // role, each time with the same huid.
                DbUtils.saveOrUpdateByHuid(doctorBean, doctorBean.getHuid());
            }
            doctorBean = team.getAdmin();
            if (doctorBean != null) {
                doctorBean.setParenthuid(team.getHuid());

                DbUtils.saveOrUpdateByHuid(doctorBean, doctorBean.getHuid());
            }
            List<DoctorBean> doctors = team.getDoctors();
            // A null or empty doctors list skips member saving; the team is still saved.
            if (doctors != null && !doctors.isEmpty()){
                for(DoctorBean bean: doctors){
                    bean.setParenthuid(team.getHuid());
                    DbUtils.saveOrUpdateByHuid(bean, bean.getHuid());
                }
            }
            doctorBean = team.getWatch();
            if (doctorBean != null) {
                doctorBean.setParenthuid(team.getHuid());

                DbUtils.saveOrUpdateByHuid(doctorBean, doctorBean.getHuid());
            }
            DbUtils.saveOrUpdateByHuid(team, team.getHuid());
        }

        ChatItemModel lastMsg = consultChatModel.getLast_msg();
        if (lastMsg != null) {
            // A message without its own huid takes the chat's huid, and the nested objects below
            // inherit it.
            if (TextUtils.isEmpty(lastMsg.getHuid())) {
                lastMsg.setHuid(consultChatModel.getHuid());
            }

            ParsedDataBean parsedDataBean = lastMsg.getParsed_data();
            if (parsedDataBean != null) {
                // Parsed data, ext and size all reuse the message's huid as their own. Example:
                // chat "c1" with a huid-less last message saves the message, its parsed data, ext
                // and size all under "c1".
                parsedDataBean.setHuid(lastMsg.getHuid());

                ChatExtBean extBean = parsedDataBean.getExt();
                if (extBean != null) {
                    extBean.setHuid(lastMsg.getHuid());
                    ChatSizeBean sizeBean = extBean.getSize();
                    if (sizeBean != null) {
                        sizeBean.setHuid(lastMsg.getHuid());

                        // Innermost first: size, then ext, then parsed data, then the message.
                        DbUtils.saveOrUpdateByHuid(sizeBean, sizeBean.getHuid());
                    }
                    DbUtils.saveOrUpdateByHuid(extBean, extBean.getHuid());
                }
                DbUtils.saveOrUpdateByHuid(parsedDataBean, parsedDataBean.getHuid());
            }

            if (lastMsg.getUser() != null) {
                DbUtils.saveOrUpdateByHuid(lastMsg.getUser(), lastMsg.getUser().getHuid());
            }
            DbUtils.saveOrUpdateByHuid(lastMsg, lastMsg.getHuid());
        }
        // The chat is saved last, after patient_id, doctor_id and team_id have been filled in
        // above.
        DbUtils.saveOrUpdateByHuid(consultChatModel, consultChatModel.getHuid());
    }

    /**
     * key names the column to match and value its content. Whatever DbUtils returns is handed back
     * unchanged, including null or an empty list.
     */
    public static List<PatientsConsultChatModel> loadConsultChats(String key, String value) {
        List<PatientsConsultChatModel> consultChatModels = DbUtils.findListByField(PatientsConsultChatModel.class, key, value);
        if (consultChatModels != null && consultChatModels.size() > 0) {
            for (PatientsConsultChatModel consultChatModel : consultChatModels) {
                // Each setter attaches the object read back by the matching getter, so later code
                // can use getPatient(), getDoctor() and the rest as on a freshly built model.
                consultChatModel.setPatient(consultChatModel.getPatientBean());
                consultChatModel.setDoctor(consultChatModel.getDoctorBean());

                consultChatModel.setLast_flow(consultChatModel.getChatFlowModel());

                consultChatModel.setGuider(consultChatModel.getGuiderBeanDB());
                consultChatModel.setVisit(consultChatModel.getVisitModelDB());
                // Nested restores are guarded, because a parent read back as null has nothing to
                // attach to.
                if (consultChatModel.getVisit() != null) {
                    consultChatModel.getVisit().setOrder(consultChatModel.getVisit().getOrderBeanDB());
                    consultChatModel.getVisit().setUser(consultChatModel.getVisit().getUserBeanDB());
                }

                if (consultChatModel.getLast_flow() != null) {
                    // The flow's order can only be attached after the flow itself has been
                    // restored.
                    consultChatModel.getLast_flow().setOrder(consultChatModel.getLast_flow().getOrderBean());
                }

                consultChatModel.setLast_msg(consultChatModel.getChatItemModel());
                if (consultChatModel.getLast_msg() != null) {
                    consultChatModel.getLast_msg().setUser(consultChatModel.getLast_msg().getChatUserBean());
                    consultChatModel.getLast_msg().setParsed_data(consultChatModel.getLast_msg().getParsedDataBean());
                    if (consultChatModel.getLast_msg().getParsed_data() != null) {
                        consultChatModel.getLast_msg().getParsed_data().setExt(consultChatModel.getLast_msg().getParsed_data().getChatExtBean());
                        if (consultChatModel.getLast_msg().getParsed_data().getExt() != null) {
                            consultChatModel.getLast_msg().getParsed_data().getExt()
                                    .setSize(consultChatModel.getLast_msg().getParsed_data().getExt().getChatSizeBean());
                        }
                    }
                }

                consultChatModel.setTeam(consultChatModel.getTeamBean());
                if (consultChatModel.getTeam() != null){
                    // Leader, admin and watch are attached individually from the team's own
                    // getters.
                    consultChatModel.getTeam().setLeader(consultChatModel.getTeam().getLeaderBean());

                    consultChatModel.getTeam().setAdmin(consultChatModel.getTeam().getAdminBean());
                    consultChatModel.getTeam().setWatch(consultChatModel.getTeam().getWatchBean());
                }

                // The ECG object is attached as read, with no nested fields restored.
                consultChatModel.setEcg(consultChatModel.getEcgDB());
            }
        }
        return consultChatModels;
    }
}
