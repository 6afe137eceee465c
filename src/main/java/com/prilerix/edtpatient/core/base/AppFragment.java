/*
 * Builds on BaseFragment: onCreate runs the base setup, then casts the hosting activity's
 * application to EhcPatientApplication, which throws if it is another type.
 */
package com.prilerix.edtpatient.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.prilerix.edtpatient.EhcPatientApplication;

public class AppFragment extends BaseFragment {

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EhcPatientApplication application = (EhcPatientApplication) this.getActivity().getApplication();
    }
}
