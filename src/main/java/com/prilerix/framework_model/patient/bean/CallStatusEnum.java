/*
 * Lists call and rescue states. Each constant passes its own name to the constructor, which stores
 * it in mName.
 */
package com.prilerix.framework_model.patient.bean;

public enum CallStatusEnum {
    REQUESTED("REQUESTED"),
    SUBMITTED("SUBMITTED"),
    ONGOING("ONGOING"),
    DISPATCHING("DISPATCHING"),
    ARRIVED("ARRIVED"),
    SUCCEED("SUCCEED"),
    RESCUE_CANCELLED("RESCUE_CANCELLED"),
    ORDER_CANCELLED("ORDER_CANCELLED"),
    FINISHED("FINISHED"),
    FAILED("FAILED"),
    DUPLICATED("DUPLICATED"),
    UNKNOWN("UNKNOWN");

    private String mName;

    CallStatusEnum(String name) {
        this.mName = name;
    }
}
