/*
 * Abstract base for the ask screens that adds voice input to the AskActivity form. initViews
 * inflates the ask layout and binds each form widget into inherited fields, initListener hooks up
 * the four speech icons, and onClick maps each icon to its EditText. Subclasses in this package
 * supply the ask type, doctor loading, submit and cancel behaviour.
 */
package com.prilerix.edtpatient.section.doctor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.SpeechInputHelper;
import com.prilerix.framework_common.view.CommonTitleView;
import com.zhy.view.flowlayout.FlowLayout;

public abstract class FirstAskActivity extends AskActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ask_new);
        // The title view id comes from the easeui library's R, while every other id here uses this
        // app's R.
        titleView = (CommonTitleView) findViewById(com.hyphenate.easeui.R.id.ctv_title);
        statusEdit = (EditText) findViewById(R.id.et_ask_status);
        timeGrid = (GridView) findViewById(R.id.gv_ask_time);
        desEdit = (EditText) findViewById(R.id.et_ask_des);
        flowLayout = (FlowLayout) findViewById(R.id.flow);
        medicineEdit = (EditText) findViewById(R.id.et_ask_medicine);
        allergyEdit = (EditText) findViewById(R.id.et_ask_allergy);
        submitButton = (Button) findViewById(R.id.btn_submit);
        speechStatusView = (ImageView) findViewById(R.id.iv_speech_status);
        speechDesView = (ImageView) findViewById(R.id.iv_speech_des);
        speechMedicineView = (ImageView) findViewById(R.id.iv_speech_medicine);
        speechAllergyView = (ImageView) findViewById(R.id.iv_speech_allergy);
    }

    @Override
    protected void initListener() {
        // The parent's listener setup is kept, and the speech icons are routed into this class's
        // onClick.
        super.initListener();
        speechStatusView.setOnClickListener(this);
        speechDesView.setOnClickListener(this);
        speechMedicineView.setOnClickListener(this);
        speechAllergyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own buttons first; the switch only adds the speech icons, and
        // other ids pass through untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_speech_status:
                // Each tap creates a new SpeechInputHelper bound to the matching field.
                new SpeechInputHelper(mContext, statusEdit);
                break;
            case R.id.iv_speech_allergy:
                new SpeechInputHelper(mContext, allergyEdit);
                break;
            case R.id.iv_speech_des:
                new SpeechInputHelper(mContext, desEdit);
                break;
            case R.id.iv_speech_medicine:
                new SpeechInputHelper(mContext, medicineEdit);
                break;
        }
    }
}
