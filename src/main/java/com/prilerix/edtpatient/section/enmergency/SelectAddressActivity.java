/*
 * Reuses AddAddressActivity's address picking but returns the choice to the caller. startEdit
 * opens it for a result with the current address and type, and saveAddress sends selectedPosition
 * back under "address" with RESULT_OK.
 */
package com.prilerix.edtpatient.section.enmergency;

import android.app.Activity;
import android.content.Intent;

import com.prilerix.framework_model.patient.bean.AdressBean;

public class SelectAddressActivity extends AddAddressActivity {
    public static void startEdit(Activity activity, AdressBean info, String type, int requestCode) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra("address", info);
        intent.putExtra("adressDetailType", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void saveAddress() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("address", selectedPosition);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
