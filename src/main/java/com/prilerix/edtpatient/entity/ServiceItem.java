/*
 * Mutable holder of an int code and a label string, unvalidated.
 */
package com.prilerix.edtpatient.entity;

public class ServiceItem {
    public int code;
    public String label;

}
