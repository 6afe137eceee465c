package com.prilerix.framework_common.bean.patient.family;

import com.prilerix.framework_common.bean.base.UserPhoneBean;

/**
 * 亲情号关联：user 为对方，peer 为本人，relation_type 为关系（RELATION），status 为状态（STATUS）。
 */
public class FamilyItemBean {
    private int id;
    private UserPhoneBean user;
    private UserPhoneBean peer;
    private String relation_type;
    private String status;
    private String create_time;
    private String update_time;

    public int getId() {
        return id;
    }

    public UserPhoneBean getUser() {
        return user;
    }

    public UserPhoneBean getPeer() {
        return peer;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public enum RELATION {
        PARENT("父母"), CHILD("子女"), SPOUSE("配偶"), SIBLING("兄弟姐妹"), RELATIVE("亲属"), FRIEND("朋友"), OTHER("其他");

        private final String content;

        RELATION(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public enum STATUS {
        CREATED("待确认"), SUCCESS("已关联"), REJECTED("已拒绝");

        private final String content;

        STATUS(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
