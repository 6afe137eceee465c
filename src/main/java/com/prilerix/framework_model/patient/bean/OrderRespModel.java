package com.prilerix.framework_model.patient.bean;

import com.google.gson.annotations.SerializedName;
import com.prilerix.framework_common.bean.common.ChatFlowModel;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.TeamBean;

import java.io.Serializable;

/**
 * 下单、查询订单、提现记录的应答：order 为订单，pay_result 为微信、支付宝的支付参数，
 * team、doctor、last_flow 为对话类订单的对话信息，value 为金额。
 */
public class OrderRespModel implements Serializable {
    private String huid;
    private String value;
    private String create_time;
    private OrderBean order;
    private TeamBean team;
    private DoctorBean doctor;
    private ChatFlowModel last_flow;
    private PayResultBean pay_result;

    public String getHuid() {
        return huid;
    }

    public String getValue() {
        return value;
    }

    public String getCreate_time() {
        return create_time;
    }

    public OrderBean getOrder() {
        return order;
    }

    public TeamBean getTeam() {
        return team;
    }

    public DoctorBean getDoctor() {
        return doctor;
    }

    public ChatFlowModel getLast_flow() {
        return last_flow;
    }

    public PayResultBean getPay_result() {
        return pay_result;
    }

    /**
     * 支付参数：data 为支付宝的订单串，其余为微信支付的参数
     */
    public static class PayResultBean implements Serializable {
        private String data;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        @SerializedName("package")
        private String packageValue;

        public String getData() {
            return data;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPackageValue() {
            return packageValue;
        }
    }
}
