/*
 * Mutable holder of a title string and an int size, unvalidated.
 */
package com.prilerix.edtpatient.entity;

public class ServiceGroup {
    public String title;
    public int size;

}
