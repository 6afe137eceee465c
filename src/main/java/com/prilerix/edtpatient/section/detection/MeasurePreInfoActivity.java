/*
 * Collects optional details for a measured person (screening serial, name, sex, birth year, height
 * and weight), then registers that member and starts the ECG measurement. Tapping a row opens a
 * wheel picker (showNumberPicker or showGenderPicker), which writes the chosen value straight into
 * that row's TextView. Those labels are therefore the only store of the form's state.
 * submitMemberInfo reads the labels back, turns each non-empty one into a request field and sends
 * them through MemberPresenter. On success it hands the returned member to EcgMeasureFlow and
 * closes the screen.
 */
package com.prilerix.edtpatient.section.detection;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.visitor.member.MemberPresenter;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ParamsBuilder;
import com.prilerix.framework_common.view.CommonTitleView;


import java.util.Calendar;
import java.util.Map;
import okhttp3.RequestBody;

public class MeasurePreInfoActivity extends BaseCheckDetectionActivity implements View.OnClickListener, CommonTitleView.OnRightClickListener{

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.et_serial)
    EditText mEtSerial;
    @InjectView(R.id.et_name)
    EditText mEtName;
    @InjectView(R.id.tv_sex)
    TextView mTvSex;
    @InjectView(R.id.rl_sex)
    RelativeLayout mRlSex;
    @InjectView(R.id.tv_birthday)
    TextView mTvBirthday;
    @InjectView(R.id.rl_birthday)
    RelativeLayout mRlBirthday;
    @InjectView(R.id.tv_height)
    TextView mTvHeight;
    @InjectView(R.id.rl_height)
    RelativeLayout mRlHeight;
    @InjectView(R.id.tv_weight)
    TextView mTvWeight;
    @InjectView(R.id.rl_weight)
    RelativeLayout mRlWeight;
    @InjectView(R.id.btn_enter)
    Button mBtnEnter;

    /**
     * Options for the sex picker. submitMemberInfo maps the text "男" to "M" and anything else to
     * "F", so these entries must stay in step with that check.
     */
    private String [] genderOptions = {"男","女"};


    @Override
    public void initListener() {
        super.initListener();
        mRlSex.setOnClickListener(this);
        mRlHeight.setOnClickListener(this);
        mRlWeight.setOnClickListener(this);
        mRlBirthday.setOnClickListener(this);
        mBtnEnter.setOnClickListener(this);
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });
        // The right title button closes the screen without submitting anything; see onRightClick.
        mCtvTitle.setOnRightClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        setFitSystemForTheme(true, "#79a5dd");
    }

    @Override
    public void onClick(View v){

        switch (v.getId()){
            case R.id.btn_enter:
                // Skipped when ClickUtils.isFastClick() reports true, so a quick second tap does
                // not send a second request.
                if(ClickUtils.isFastClick()) {
                    return;
                }
                submitMemberInfo();
                break;
            case R.id.rl_sex:

                showGenderPicker(mTvSex);
                break;
            case R.id.rl_birthday:
                // The label only ever holds what showNumberPicker wrote, a bare integer, so it
                // parses back to seed the wheel. Any other text would throw NumberFormatException.
                // A blank label falls back to 1980.
                String birthYearStr =mTvBirthday.getText().toString().trim();
                int initYear = 1980;
                if(!TextUtils.isEmpty(birthYearStr)){
                    initYear = Integer.valueOf(birthYearStr);
                }
                // The upper bound is the device's current year, so future birth years cannot be
                // picked; the lower bound is 1900.
                int toYear = Calendar.getInstance().get(Calendar.YEAR);
                showNumberPicker(1900,toYear,1,initYear,"年",mTvBirthday);
                break;
            case R.id.rl_height:
                String heightStr =mTvHeight.getText().toString().trim();
                // Reuses the label in the same way as the birthday row, defaulting to 170 on a
                // 10–300 cm wheel.
                int initHeight = 170;
                if(!TextUtils.isEmpty(heightStr)){
                    initHeight = Integer.valueOf(heightStr);
                }
                showNumberPicker(10,300,1,initHeight,"cm",mTvHeight);
                break;
            case R.id.rl_weight:
                String weightStr =mTvWeight.getText().toString().trim();
                // Defaults to 70 on a 0–300 kg wheel.
                int initWeight = 70;
                if(!TextUtils.isEmpty(weightStr)){
                    initWeight = Integer.valueOf(weightStr);
                }
                showNumberPicker(0,300,1,initWeight,"kg",mTvWeight);
                break;
        }

    }


    @Override
    public void onRightClick(View view) {
        finish();
    }


    /**
     * Builds the request from the form. Empty fields are left out entirely rather than sent blank.
     * The exception is name, which always falls back to the account holder's name from the
     * inherited mUser.
     */
    private void submitMemberInfo() {

        final String serialNo = mEtSerial.getText().toString().trim();

        String name = mEtName.getText().toString().trim();
        String gender = mTvSex.getText().toString().trim();
        String birthYear = mTvBirthday.getText().toString().trim();
        String height = mTvHeight.getText().toString().trim();
        String weight = mTvWeight.getText().toString().trim();

        ParamsBuilder.Builder paramsBuilder = ParamsBuilder.newBuilder();

        if(!TextUtils.isEmpty(serialNo)){
            paramsBuilder.put("screen_serialno",serialNo);
        }

        if(TextUtils.isEmpty(name)){
            paramsBuilder.put("name",mUser.getBean().getName());
        }else{
            // A typed name is appended in parentheses to the account name: account name X and
            // typed Y are sent as "X(Y)".
            paramsBuilder.put("name",mUser.getBean().getName().concat("(").concat(name).concat(")"));
        }
        if(!TextUtils.isEmpty(gender)){
            // Any non-empty sex text other than "男" becomes "F"; the picker only offers the two
            // genderOptions entries.
            paramsBuilder.put("sex",TextUtils.equals(gender,"男")?"M":"F");
        }

        if(!TextUtils.isEmpty(birthYear)){
            // Only a year is picked, so the date is completed as the first of January: "1985" is
            // sent as "1985-01-01".
            birthYear = birthYear.concat("-01-01");
            paramsBuilder.put("birthday",birthYear);
        }

        if(!TextUtils.isEmpty(height)){
            paramsBuilder.put("height",height);
        }
        if(!TextUtils.isEmpty(weight)){
            paramsBuilder.put("weight",weight);
        }


        Map<String, RequestBody> params = paramsBuilder.build();


        MemberPresenter memberPresenter = new MemberPresenter(mContext);

        // withLoading() is chained before the request. Only onSuccess is handled here, and finish
        // runs only there, so the screen stays open until a member comes back.
        memberPresenter.withLoading().loadMember(params, new ResultCallback2<UserMemberModel>() {
            @Override
            public void onSuccess(UserMemberModel result) {
                if(result!=null){
                    // A non-null member gets image value 5 before it is stored. A null result is
                    // still stored, and the measurement still starts.
                    result.setImage(5);
                }
                // The member is handed over through the static EcgMeasureFlow.selectedMember
                // field. It is set first so that it is already in place when startEcgMeasure runs.
                EcgMeasureFlow.selectedMember = result;
                EcgMeasureFlow.startEcgMeasure(mContext);
                finish();

            }
        });





    }

    public static void start(Context context){
        Intent intent = new Intent(context,MeasurePreInfoActivity.class);
        context.startActivity(intent);

    }

    /**
     * Shows an integer wheel from begin to end in steps of pitch, starting at selected and
     * labelled with unit. The pick is written into textView as a plain integer string, which is
     * what onClick and submitMemberInfo later parse and send.
     */
    private void showNumberPicker(int begin, int end, int pitch, int selected, String unit, final TextView textView){
        NumberPicker picker = new NumberPicker(mContext);
        picker.setRange(begin,end,pitch);
        picker.setSelectedItem(selected);
        picker.setLabel(unit);
        picker.setTopHeight(100);
        picker.dismiss();
        // Cycling is turned off, so the wheel stops at begin and end instead of wrapping around.
        picker.setCycleDisable(true);
        picker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
            @Override
            public void onNumberPicked(int index, Number selectedItem) {
                textView.setText(""+selectedItem.intValue());
            }
        });
        picker.show();
    }

    /**
     * The chosen entry's text goes straight into textView; submitMemberInfo later compares that
     * text with "男".
     */
    private void showGenderPicker(final TextView textView){


        OptionPicker picker = new OptionPicker(mContext,genderOptions);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                textView.setText(item);
            }
        });
        picker.setCycleDisable(true);
        picker.show();

    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_measure_pre_info;
    }
}
