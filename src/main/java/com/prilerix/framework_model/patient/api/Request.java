package com.prilerix.framework_model.patient.api;

import rx.Scheduler;

public interface Request {
	/**
	 * Every request type, including RequestSpec and RequestAlt, supplies its scheduler through this
	 * method.
	 */
	Scheduler getScheduler();
}
