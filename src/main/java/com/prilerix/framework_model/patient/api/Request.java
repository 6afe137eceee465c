package com.prilerix.framework_model.patient.api;

public interface Request {
	/**
	 * Every request type, including RequestSpec and RequestAlt, supplies its payload through this
	 * method.
	 */
	m.g_2 getPayload();
}
