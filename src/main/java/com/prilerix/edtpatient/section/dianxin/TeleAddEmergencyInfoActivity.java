/*
 * Emergency-info screen variant that, after the base submit, also sends the ID-card field as
 * id_number through TelecomRepository.setUserInfo2, ignoring the result. It fills the name field
 * from saved detail only when the real name is non-empty.
 */
package com.prilerix.edtpatient.section.dianxin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prilerix.edtpatient.section.dianxin.api.TelecomRepository;
import com.prilerix.edtpatient.section.enmergency.AddEnmergencyInfoActivity;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import java.util.HashMap;
import java.util.Map;

public class TeleAddEmergencyInfoActivity extends AddEnmergencyInfoActivity {
  public static void launch(Context context) {
    context.startActivity(new Intent(context, TeleAddEmergencyInfoActivity.class));
  }

  @Override protected void submit() {
    // The extra request is sent once super.submit returns, whatever it did; its success callback
    // is empty.
    super.submit();
    Map<String, String> bodyParam = new HashMap<>();
    bodyParam.put("id_number", mTvEnmergencyCardnumber.getText().toString().trim());
    new TelecomRepository(mContext).setUserInfo2(bodyParam, new ResultCallback2<String>() {
      @Override public void onSuccess(String s) {

      }
    });
  }

  @Override protected void fillPatientName(EhPatientDetail localSavedDetail) {
    // localSavedDetail must be non-null; an empty real name leaves the name field unchanged.
    if (!TextUtils.isEmpty(localSavedDetail.getReal_name())) {
      mTvEnmergencyName.setText(localSavedDetail.getReal_name());
    }
  }
}
