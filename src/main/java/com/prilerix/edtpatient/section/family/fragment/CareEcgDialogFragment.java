/*
 * Shows a pushed care notice that carries an ECG. It reads the care item id from the fragment
 * arguments, loads that item through FamilyDataModel, and fills the base dialog's hint text, both
 * avatars and the creation time from it. The loaded item is kept in careItem so that the button
 * handler can later open the ECG screen by its ECG huid. That handler dismisses the dialog, then
 * opens the family list and the ECG screen, and finishes the hosting activity last.
 */
package com.prilerix.edtpatient.section.family.fragment;

import android.text.TextUtils;
import android.view.View;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.family.request.FamilyDataModel;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.framework_common.bean.base.UserPhoneBean;
import com.prilerix.framework_common.bean.patient.family.CareItemBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.AvatarLoader;
import com.prilerix.framework_common.display.DateUtil;

import java.text.ParseException;

/**
 * 查看关怀的心电图的弹窗
 */
public class CareEcgDialogFragment extends BasePushDialogFragment {

	/**
	 * Null until getCareItem succeeds; while it is still null, closeAndOpenEcg skips the ECG
	 * navigation but still dismisses the dialog and finishes the activity.
	 */
	private CareItemBean careItem;
	private String careItemId;
	//关怀任务
	private FamilyDataModel careItemPresenter;

	@Override
	public void initArgument() {
		super.initArgument();
		if (getArguments() != null) {
			careItemId = getArguments().getString("id");
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Without an id no request is made, and the dialog keeps the base layout's default
		// content.
		if (TextUtils.isEmpty(careItemId)) return;
		careItemPresenter = new FamilyDataModel(mContext);
		careItemPresenter.getCareItem(careItemId, new ResultCallback2<CareItemBean>() {
			@Override
			public void onSuccess(final CareItemBean careItem) {
				CareEcgDialogFragment.this.careItem = careItem;
				// 通知提供者头像
				UserPhoneBean otherUser = careItem.getUser();
				if (otherUser != null) {
					if (!TextUtils.isEmpty(otherUser.getName())) {
						// The format string's placeholder receives the sender's name; when the
						// name is empty the base hint text is left as is.
						String content = String.format(getResources().getString(R.string.readecg_dialog_main_hint), otherUser.getName());
						mTvContent.setText(content);
					}
					// String concatenation turns the image value into a String, so a null image is
					// passed on as the text "null".
					AvatarLoader.loadAvatar(mContext, mRivOtherIcon, otherUser.getSex(), otherUser.getImage()+"", otherUser.getHuid());
				}
				//用户头像
				UserPhoneBean user = careItem.getPeer();
				if (user != null) {
					AvatarLoader.loadAvatar(mContext, mRivUserIcon, user.getSex(), user.getImage()+"", user.getHuid());
				}
				// 关怀创建时间
				if (!TextUtils.isEmpty(careItem.getCreate_time())) {
					// Stays null when parsing throws, so a time that can't be parsed leaves the
					// date label unchanged instead of showing raw text.
					String reformatTime = null;
					try {
						reformatTime = DateUtil.reformatDate(careItem.getCreate_time(),"yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm:ss");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(reformatTime)) {
						mTvContentDate.setText(reformatTime);
					}
				}
			}
		});
	}

	@Override
	public void initListener() {
		super.initListener();
		mBtnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//关怀心电图
				closeAndOpenEcg();
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		mIvTopBg.setImageResource(R.drawable.family_bg_three);
		mTvContentHint.setVisibility(View.GONE);
		mBtnClick.setText("");
		mBtnClick.setVisibility(View.VISIBLE);
	}

	private void closeAndOpenEcg() {
		this.dismiss();
		if (shouldOpenFamilyList()) {
			openFamilyList();
		}
		if (careItem != null && !TextUtils.isEmpty(careItem.getEcg_huid())) {
			// Passes the ECG huid under the key "huid" to the route that shows the ECG.
			MeasureRouter.navigateWithParams("/main/ecg/show", "huid", careItem.getEcg_huid());
		}
		if (mContext != null) {
			mContext.finish();
		}
	}

}
