/*
 * Lists chat lifecycle states, each paired with a string. Every constant except INVALID uses its
 * own name as that string, and getValue returns it.
 */
package com.prilerix.framework_model.patient;

public enum ChatStatusEnum {
    CREATED("CREATED"),
    PAID("PAID"),
    SENT("SENT"),
    ONGOING("ONGOING"),
    FINISHED("FINISHED"),
    CANCELED("CANCELED"),
    CLOSED("CLOSED"),
    RECALLED("RECALLED"),
    REJECTED("REJECTED"),
    DROPPED("DROPPED"),
    TERMINATED("TERMINATED"),
    EXHAUSTED("EXHAUSTED"),
    INVALID("do not appear!!!!!!!!!");;


    private String mValue;

    private String mCurrentChatUser;


    ChatStatusEnum(String value) {
        mValue = value;
    }


    public String getValue() {
        return mValue;
    }

}
