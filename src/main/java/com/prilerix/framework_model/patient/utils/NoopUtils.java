/*
 * Holds one static method that accepts a message and has no effect.
 */
package com.prilerix.framework_model.patient.utils;

public class NoopUtils {
	public static void doNothing(String msg) {
	    // 什么都不做
	}
}
