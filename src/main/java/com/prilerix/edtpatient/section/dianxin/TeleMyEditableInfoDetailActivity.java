/*
 * Profile editor that loads the patient's details and saves edits in two steps. On load, it
 * fetches the full detail through PatientDetailPresenter and fills the ID number, name and
 * nickname fields. On submit, it first sends name, sex, birthdate, weight and height to the
 * telecom account through TelecomRepository.setUserInfo2. Only when that call succeeds does it
 * call the inherited submitPatchInfo with sex, nickname and birthdate.
 */
package com.prilerix.edtpatient.section.dianxin;

import android.text.TextUtils;
import android.view.View;

import com.prilerix.edtpatient.section.appendinfo.MyEditableInfoDetailActivity;
import com.prilerix.edtpatient.section.dianxin.api.TelecomRepository;
import com.prilerix.edtpatient.ui.contract.detail.PatientDetailPresenter;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import java.util.HashMap;
import java.util.Map;

public class TeleMyEditableInfoDetailActivity extends MyEditableInfoDetailActivity {

    @Override
    protected void loadPatientIdNumber() {
        PatientDetailPresenter presenter = new PatientDetailPresenter(mContext);
        // The callback may not arrive on the main thread, so the widget updates below are posted
        // with runOnUiThread.
        presenter.loadDetail("full", true, new ResultCallback2<EhPatientDetail>() {
            @Override
            public void onSuccess(EhPatientDetail data) {
                runOnUiThread(()->{
                    updateIdNumber(data.getId_number());
                    // The name field shows real_name and the nickname field shows name.
                    mEtAppinfoName.setText(data.getReal_name());
                    mEtAppinfoNickname.setText(data.getName());
                });
            }
        });
    }

    @Override
    protected void submitEditableInfo() {
        // Only the exact text "男" maps to "M"; any other text, including an empty field, maps to
        // "F".
        final String sex = "男".equals(mEtAppinfoSelectsex.getText().toString().trim()) ? "M" : "F";
        final String name = mEtAppinfoName.getText().toString().trim();
        final String nickname = mEtAppinfoNickname.getText().toString().trim();
        final String birthdate = mEtAppinfoSelectbirthdate.getText().toString().trim();

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("name", name);
        paramMap.put("sex", sex);
        // The birthdate text is sent under the key "age"; the nickname is not in this map and is
        // submitted only by submitPatchInfo.
        paramMap.put("age", birthdate);
        paramMap.put("weight", weightValue);
        paramMap.put("height", heightValue);

        TelecomRepository repository = new TelecomRepository(mContext);
        repository.setUserInfo2(paramMap, new ResultCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                // The second save runs only after the telecom save succeeds, so a telecom failure
                // leaves both stores unchanged.
                submitPatchInfo(sex, nickname, birthdate);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                // The repository reports many failures with an empty message; those show no toast.
                if(!TextUtils.isEmpty(message)){
                    showToastMessage(message);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Shows the nickname row, which this screen fills at 84 and submits at 108.
        mLlNickname.setVisibility(View.VISIBLE);
    }
}
