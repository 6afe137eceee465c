package com.prilerix.framework_model.patient.bean.enity;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.ChatStatusEnum;

/**
 * 按对话最近一个流程的状态（ChatStatusEnum）判断对话进行到哪一步。
 */
public class PatientsConsultChatModelManage {
    private final PatientsConsultChatModel model;

    public PatientsConsultChatModelManage(PatientsConsultChatModel model) {
        this.model = model;
    }

    /**
     * 对话状态，没有对话、流程或状态不认识时为 INVALID
     */
    public ChatStatusEnum getStatusEnum() {
        if (model == null || model.getLast_flow() == null || model.getLast_flow().getStatus() == null) {
            return ChatStatusEnum.INVALID;
        }
        try {
            return ChatStatusEnum.valueOf(model.getLast_flow().getStatus());
        } catch (IllegalArgumentException e) {
            return ChatStatusEnum.INVALID;
        }
    }

    private boolean isIn(ChatStatusEnum... statuses) {
        ChatStatusEnum status = getStatusEnum();
        for (ChatStatusEnum s : statuses) {
            if (s == status) {
                return true;
            }
        }
        return false;
    }

    public boolean isTeamChat() {
        return model != null && model.getTeam() != null;
    }

    /**
     * 已支付，尚未发起咨询
     */
    public boolean isOnPaidStep() {
        return isIn(ChatStatusEnum.PAID);
    }

    /**
     * 已发起咨询，等待医生回复
     */
    public boolean isOnSentStep() {
        return isIn(ChatStatusEnum.SENT);
    }

    /**
     * 进行中：已发起咨询或医生已回复
     */
    public boolean isChatStarted() {
        return isIn(ChatStatusEnum.SENT, ChatStatusEnum.ONGOING);
    }

    /**
     * 对话已结束（含关闭、放弃）
     */
    public boolean isChatCompleted() {
        return isIn(ChatStatusEnum.FINISHED, ChatStatusEnum.CLOSED, ChatStatusEnum.DROPPED,
                ChatStatusEnum.TERMINATED, ChatStatusEnum.EXHAUSTED);
    }

    /**
     * 订单已取消（取消、撤回或被医生拒绝）
     */
    public boolean isCancelOrder() {
        return isIn(ChatStatusEnum.CANCELED, ChatStatusEnum.RECALLED, ChatStatusEnum.REJECTED);
    }

    /**
     * 已付费的对话
     */
    public boolean isChatHasPaid() {
        return isIn(ChatStatusEnum.PAID, ChatStatusEnum.SENT, ChatStatusEnum.ONGOING,
                ChatStatusEnum.FINISHED, ChatStatusEnum.TERMINATED, ChatStatusEnum.EXHAUSTED);
    }

    /**
     * 历史记录中已完成的一项（不再进行中）
     */
    public boolean isCompletedHistory() {
        return !isIn(ChatStatusEnum.CREATED, ChatStatusEnum.PAID, ChatStatusEnum.SENT, ChatStatusEnum.ONGOING);
    }

    /**
     * 当前状态的文字
     */
    public String getCurrentStateText() {
        switch (getStatusEnum()) {
            case CREATED:
                return "待支付";
            case PAID:
                return "待咨询";
            case SENT:
                return "待回复";
            case ONGOING:
                return "进行中";
            case FINISHED:
                return "已结束";
            case CANCELED:
                return "已取消";
            case CLOSED:
                return "已关闭";
            case RECALLED:
                return "已撤回";
            case REJECTED:
                return "已拒绝";
            case DROPPED:
                return "已放弃";
            case TERMINATED:
                return "已终止";
            case EXHAUSTED:
                return "已用完";
            default:
                return "";
        }
    }

    /**
     * 时间条上代替倒计时显示的文字；对话进行中（倒计时）或状态不明时为空
     */
    public String getTimeLeftBarTextContent() {
        if (isChatStarted() || getStatusEnum() == ChatStatusEnum.INVALID) {
            return "";
        }
        if (isOnPaidStep()) {
            return "对话已支付请发起咨询";
        }
        if (getStatusEnum() == ChatStatusEnum.CREATED) {
            return "对话未支付";
        }
        if (isCancelOrder()) {
            return "对话" + getCurrentStateText();
        }
        return "对话已结束";
    }
}
