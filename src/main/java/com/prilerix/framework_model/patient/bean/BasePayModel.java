/*
 * Empty class with no fields or methods of its own.
 */
package com.prilerix.framework_model.patient.bean;

public class BasePayModel {
}
