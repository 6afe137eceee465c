/*
 * Append-info variant that starts with NicknameFragment and submits in two chained steps. First it
 * sends the profile map through setUserInfo2; if that succeeds, it registers with a RegBean, and
 * if that succeeds it goes to the main activity. If the first step fails, the user sees a toast
 * and registration is never attempted.
 */
package com.prilerix.edtpatient.section.dianxin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prilerix.edtpatient.section.appendinfo.AppendInfoActivity;
import com.prilerix.edtpatient.section.dianxin.api.TelecomRepository;
import com.prilerix.edtpatient.section.dianxin.nickname.NicknameFragment;
import com.prilerix.framework_common.bean.equipment.RegBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import java.util.HashMap;
import java.util.Map;

public class TeleAppendInfoActivity extends AppendInfoActivity {

  @Override protected void createFirstFragment() {
    firstFragment = new NicknameFragment();
  }

  @Override protected void submitInfo(boolean isChineseMedicine) {
    Map<String, String> body = new HashMap<>();
    // name is added only when non-empty, but sex and age are always sent.
    if (!TextUtils.isEmpty(name)) {
      body.put("name", name);
    }
    body.put("sex", sex);
    // Only a birth year is known, so it is padded to January 1st; for example, 1980 becomes
    // 1980-01-01. The same string goes into the RegBean.
    body.put("age", birthYear + "-01-01");
    // When isChineseMedicine is true, height and weight are left out of both the map and the
    // RegBean.
    if (!isChineseMedicine) {
      body.put("height", height + "");
      body.put("weight", weight + "");
    }

    RegBean params = new RegBean();
    // The RegBean name comes from nickname, while the map's name comes from name, so the two
    // requests can carry different names.
    params.name = nickname;
    params.birthday = birthYear + "-01-01";
    if (!isChineseMedicine) {
      params.height = height;
      params.weight = weight;
    }
    params.sex = sex;
    new TelecomRepository(mContext).setUserInfo2(body, new ResultCallback2<String>() {
      @Override public void onSuccess(String s) {
        submitRegistration(params);
      }

      @Override public void onFailed(String message) {
        super.onFailed(message);
        if (!TextUtils.isEmpty(message)) {
          showToastMessage(message);
        }
      }
    });
  }

  @Override public void initData() {
    super.initData();
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, TeleAppendInfoActivity.class));
  }

  private void submitRegistration(RegBean params) {
    // Only success is handled; a failed registration falls to the default ResultCallback2
    // behaviour and leaves the screen open.
    new TelecomRepository(mContext).register(params, new ResultCallback2<EhPatientDetail>() {
      @Override public void onSuccess(EhPatientDetail ehPatientDetail) {
        skipToMainActivity(mContext);
      }
    });
  }
}
