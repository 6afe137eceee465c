/*
 * Contract that MapActivityComponent implements to fill a MapActivity's injected fields.
 */
package com.prilerix.edtpatient;

import com.prilerix.edtpatient.section.enmergency.MapActivity;

public interface MapInjector {
    void inject(MapActivity mapActivity);
}
