/*
 * Its constructor reads the API service from the given activity into a local variable and stores
 * no fields.
 */
package com.prilerix.edtpatient.ui.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_model.patient.api.PatientApi;

public class ApiServiceHolder {

    public ApiServiceHolder(EhcapBaseActivity activity) {
        PatientApi apiService = activity.mApiService;
    }
}
