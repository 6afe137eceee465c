package com.prilerix.framework_model.patient.system;

import java.util.HashMap;
import java.util.Map;

/**
 * The callbacks of the client systems, by system name; registering a name again replaces its
 * callback.
 */
public class SystemRegistry {
    private static final Map<String, SystemCallback> callbacks = new HashMap<>();

    public static synchronized void register(SystemCallback callback, String system) {
        callbacks.put(system, callback);
    }
}
