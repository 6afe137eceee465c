package com.prilerix.edtpatient.section.aboutme.users;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.util.MemberIconMap;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_common.view.CommonTitleView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 设备用户的表单：头像、姓名、性别和出生日期。子类决定是添加还是编辑（编辑时 mUser 为要改的用户，
 * 表单在 initData 里按它填好），submitUser 提交。
 */
public abstract class UsersManagerActivity extends EhcapBaseActivity implements View.OnClickListener {

    public CommonTitleView mCtvTitle;
    public View mEtIcon;
    public ImageView mRivIcon;
    public EditText mEtName;
    public TextView mTvSex;
    public TextView mTvBirthday;
    public GridView mGvIcon;
    public Button mBtnSubmit;
    public Button mBtnDelete;

    /**
     * 编辑中的用户，添加时为空。
     */
    protected UserMemberModel mUser;
    /**
     * 头像类型（MemberIconMap.iconForType 的键），未选时为 -1。
     */
    private int imageType = -1;

    protected abstract void submitUser(UserMemberModel model);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_manager);
        initView();
        initListener();
        initData();
    }

    protected void initView() {
        mCtvTitle = (CommonTitleView) findViewById(R.id.ctv_title);
        mEtIcon = findViewById(R.id.et_icon);
        mRivIcon = (ImageView) findViewById(R.id.riv_icon);
        mEtName = (EditText) findViewById(R.id.et_user_name);
        mTvSex = (TextView) findViewById(R.id.tv_user_sex);
        mTvBirthday = (TextView) findViewById(R.id.tv_user_birthday);
        mGvIcon = (GridView) findViewById(R.id.gv_user_icon);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
        mGvIcon.setAdapter(new IconAdapter());
    }

    protected void initListener() {
        mCtvTitle.setOnBackClickListener(view -> finish());
        mTvSex.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mGvIcon.setOnItemClickListener((parent, view, position, id) ->
                showIcon(MemberIconMap.typeCodeFor(position)));
    }

    /**
     * 编辑时把用户原来的资料填进表单。
     */
    protected void initData() {
        if (mUser == null) {
            return;
        }
        mEtName.setText(mUser.getName());
        mTvSex.setText("M".equalsIgnoreCase(mUser.getSex()) ? "男" : "F".equalsIgnoreCase(mUser.getSex()) ? "女" : "");
        mTvBirthday.setText(mUser.getBirthday());
        showIcon(mUser.getImage());
    }

    private void showIcon(int type) {
        imageType = type;
        mRivIcon.setImageResource(MemberIconMap.iconForType(type));
        mRivIcon.setVisibility(View.VISIBLE);
        mEtIcon.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_user_sex) {
            DialogUtils.showSexDialog(mContext, mTvSex);
        } else if (id == R.id.tv_user_birthday) {
            Calendar now = Calendar.getInstance();
            new DatePickerDialog(mContext, (picker, year, month, day) ->
                    mTvBirthday.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)),
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.btn_submit && !ClickUtils.isFastClick()) {
            submitForm();
        }
    }

    /**
     * 头像、姓名、性别和出生日期都要填。
     */
    private void submitForm() {
        String name = mEtName.getText().toString().trim();
        String sex = mTvSex.getText().toString();
        String birthday = mTvBirthday.getText().toString();
        if (imageType < 0) {
            showToastMessage("请选择头像");
        } else if (TextUtils.isEmpty(name)) {
            showToastMessage("请输入姓名");
        } else if (TextUtils.isEmpty(sex)) {
            showToastMessage("请选择性别");
        } else if (TextUtils.isEmpty(birthday)) {
            showToastMessage("请选择出生日期");
        } else {
            UserMemberModel model = new UserMemberModel();
            if (mUser != null) {
                model.setHuid(mUser.getHuid());
                model.setMember_type(mUser.getMember_type());
            }
            model.setName(name);
            model.setSex("男".equals(sex) ? "M" : "F");
            model.setBirthday(birthday);
            model.setImage(imageType);
            submitUser(model);
        }
    }

    /**
     * 可选的头像，顺序同 MemberIconMap.memberIcons。
     */
    private class IconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return MemberIconMap.memberIcons.length;
        }

        @Override
        public Integer getItem(int position) {
            return MemberIconMap.memberIcons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            icon.setAdjustViewBounds(true);
            icon.setPadding(8, 8, 8, 8);
            icon.setImageResource(getItem(position));
            return icon;
        }
    }
}
