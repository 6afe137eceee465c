/*
 * Subtype of Request that adds no members beyond getScheduler.
 */
package com.prilerix.framework_model.patient.api;

public interface RequestAlt extends Request {

}
