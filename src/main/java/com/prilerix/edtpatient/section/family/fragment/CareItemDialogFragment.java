/*
 * Shows a pushed care reminder asking the user to measure. The care item id from the arguments is
 * loaded through FamilyDataModel, and the item's sender name, both avatars and creation time fill
 * the base dialog. Nothing from the loaded item is kept after onSuccess. The button dismisses the
 * dialog and may open the family list. It then clears the static member selection in
 * EcgMeasureFlow, starts an ECG measurement and finishes the hosting activity.
 */
package com.prilerix.edtpatient.section.family.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.family.request.FamilyDataModel;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.framework_common.bean.base.UserPhoneBean;
import com.prilerix.framework_common.bean.patient.family.CareItemBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.AvatarLoader;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.display.DensityUtils;

import java.text.ParseException;

/**
 * 关怀测量提醒的弹窗
 */
public class CareItemDialogFragment extends BasePushDialogFragment {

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
		// With no id no request is sent, and the base layout's default texts and images stay in
		// place.
		if (TextUtils.isEmpty(careItemId)) return;
		careItemPresenter = new FamilyDataModel(mContext);
		careItemPresenter.getCareItem(careItemId, new ResultCallback2<CareItemBean>() {
			@Override
			public void onSuccess(final CareItemBean careItem) {
				// 通知提供者头像
				UserPhoneBean otherUser = careItem.getUser();
				if (otherUser != null) {
					if (!TextUtils.isEmpty(otherUser.getName())) {
						// The placeholder in measure_dialog_main_hint receives the sender's name;
						// an empty name keeps the base content text.
						String content = String.format(getResources().getString(R.string.measure_dialog_main_hint), otherUser.getName());
						mTvContent.setText(content);
					}
					// The sender's avatar goes into the "other" icon and the peer's avatar into
					// the user icon; either is skipped when that user is null.
					AvatarLoader.loadAvatar(mContext, mRivOtherIcon, otherUser.getSex(), otherUser.getImage()+"", otherUser.getHuid());
				}
				//用户头像
				UserPhoneBean user = careItem.getPeer();
				if (user != null) {
					AvatarLoader.loadAvatar(mContext, mRivUserIcon, user.getSex(), user.getImage()+"", user.getHuid());
				}
				// 关怀创建时间
				if (!TextUtils.isEmpty(careItem.getCreate_time())) {
					String reformatTime = null;
					try {
						// On a ParseException reformatTime stays null, so the date label is only
						// set when the conversion succeeds.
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
			public void onClick(View v) {
				closeDialog();
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		mIvTopBg.setImageResource(R.drawable.family_bg_two);
		mIvMiddle.setImageResource(R.drawable.family_remind_icon);
		mTvContentHint.setText("每天都要坚持测量哦~");
		mBtnClick.setVisibility(View.VISIBLE);
		// 距顶部间距大一些
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvContentHint.getLayoutParams();
		params.setMargins(DensityUtils.dp2px(mContext, 18.0F), DensityUtils.dp2px(mContext, 15.0F), DensityUtils.dp2px(mContext, 18.0F), 0);
	}
	private void closeDialog() {
		this.dismiss();
		if (shouldOpenFamilyList()) {
			openFamilyList();
		}
		// 重置状态
		EcgMeasureFlow.selectedMember = null;
		EcgMeasureFlow.startEcgMeasure(mContext);
		if (mContext != null) {
			mContext.finish();
		}
	}

}
