/*
 * Empty class that declares no fields or methods of its own.
 */
package com.prilerix.edtpatient.entity;

public class ReferralBean {
}
