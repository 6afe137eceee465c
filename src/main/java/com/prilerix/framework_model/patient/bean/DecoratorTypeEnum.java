/*
 * Three lowercase constants, so name() returns used, expired or invisible.
 */
package com.prilerix.framework_model.patient.bean;

public enum DecoratorTypeEnum {
    used,
    expired,
    invisible,

}
