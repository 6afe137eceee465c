/*
 * Empty interface that declares no members, so implementing it costs nothing.
 */
package com.prilerix.framework_model.patient.api;

public interface RequestMarker {
}
