package com.prilerix.edtpatient.section.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.prilerix.edtpatient.BaseMainActivity;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseDialogFragment;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.entity.ReferralBean;
import com.prilerix.edtpatient.section.family.fragment.BasePushDialogFragment;
import com.prilerix.edtpatient.section.family.fragment.EncourageDialogFragment;
import com.prilerix.edtpatient.section.family.fragment.FamilyAssociateDialogFragment;
import com.prilerix.edtpatient.section.family.fragment.CareItemDialogFragment;
import com.prilerix.edtpatient.section.family.fragment.PushCardDialogFragment;
import com.prilerix.edtpatient.section.family.fragment.CareEcgDialogFragment;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 亲属关联推送对话框页面（作为Activity实现随时展示）
 *
 */
public class FamilyDialogActivity extends EhBaseActivity {

    private PushExtrasModel pushModel;
    public boolean fromList;
    public List<BaseDialogFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_dialog;
    }

    public static void start(Context context, boolean isFromList) {
        Intent intent = new Intent(context, FamilyDialogActivity.class);
        intent.putExtra("isList", isFromList);
        context.startActivity(intent);
    }

    /**
     * Called only after shouldSkip returned false for the same push.
     */
    private void saveModel(PushExtrasModel pushModel) {
        //current message was deleted, re-save it
        PushMessageModel messageModel = PushMessageModel.query(pushModel);
        if (messageModel == null) {
            pushModel.changeAndSave();
        }
        //turn off unread display
        pushModel.updateState(false);
    }

    /**
     * A push can come from the head of BaseMainActivity.pendingPushMessages when fromList is set,
     * and from the "push" extra. Both branches run if both are present.
     */
    @Override
    public void initData() {
        super.initData();
        //若是从推送列表进入，则按列表中排列的顺序显示推送
        if (fromList) {
            List<PushMessageModel> pendingPushMessages = BaseMainActivity.pendingPushMessages;
            //若列表为空，终止
            if (pendingPushMessages == null || pendingPushMessages.isEmpty()) {
                finish();
                return;
            }
            // Only the head entry is handled. showDialogFor removes it, and the next one is shown
            // when this screen is started from the list again.
            PushMessageModel pm = pendingPushMessages.get(0);

            //若推送不存在，终止
            if (pm == null) {
                finish();
                return;
            }
            //若推送extra非空，加载推送对话框
            if (!TextUtils.isEmpty(pm.getExtras())) {
                PushExtrasModel model = new Gson().fromJson(pm.getExtras(), PushExtrasModel.class);
                if (shouldSkip(model)) {
                    // shouldSkip has already called finish().
                    return;
                }
                saveModel(model);
                //若只有自己，则是最后一条，发送刷新事件
                if (pendingPushMessages.size() == 1) {
                    EventBus.getDefault().post(new ReferralBean());
                }
                showDialogFor(pm.getCode(), model.getItem());
            }
        }

        // pushModel is null when this screen was opened through start(), which sets no "push"
        // extra.
        if (pushModel != null) {
            //清除对应的通知栏通知
            if (pushModel.getNotificationId() != 0
                    && pushModel.getCode() >= 901 && pushModel.getCode() <= 904) {
                JPushInterface.clearNotificationById(getApplicationContext(), pushModel.getNotificationId());
            }
            if (shouldSkip(pushModel)) {
                return;
            }
            saveModel(pushModel);
            EventBus.getDefault().post(new ReferralBean());
            showDialogFor(pushModel.getCode(), pushModel.getItem());
        }

    }

    @Override
    public void initIntent() {
        super.initIntent();
        // Both extras are read before initData uses them.
        pushModel = (PushExtrasModel) getIntent().getSerializableExtra("push");
        fromList = getIntent().getBooleanExtra("isList", false);
    }

    @Override
    public void initView() {
        super.initView();
        setMaimFitSystemForTheme();
        // Every dialog shown is kept here so onDestroyRecycleResource can dismiss it.
        fragments = new ArrayList<BaseDialogFragment>();
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        // Dismisses any dialog still showing so none outlives the activity.
        if (fragments != null && !fragments.isEmpty()) {
            for (BaseDialogFragment fragment : fragments) {
                if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                    fragment.getDialog().dismiss();
                }
            }
        }
    }

    //若是该推送已经被处理过，不重复处理
    //若逻辑成立，finish自己后不再生成新panel展示自己
    private boolean shouldSkip(PushExtrasModel pushModel) {
        // Skips only when a stored record exists and is already marked read. A missing record
        // counts as not yet handled.
        PushMessageModel pm = PushMessageModel.query(pushModel);
        if (pm != null && !pm.displayUnReadIcon) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * An unknown code shows nothing. Code 604 takes the whole pushModel field rather than id, so
     * it always carries the "push" extra, even for a list entry.
     */
    private void showDialogFor(int code, String id) {
        BasePushDialogFragment fragment = null;
        Bundle bundle = new Bundle();
        switch (code) {
            case 901:

                fragment = new CareEcgDialogFragment();
                bundle.putString("id", id);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "readecg");
                break;
            case 902:

                fragment = new EncourageDialogFragment();
                bundle.putString("id", id);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "encourage");
                break;
            case 903:


                fragment = new CareItemDialogFragment();
                bundle.putString("id", id);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "measure");
                break;
            case 904:

                fragment = new FamilyAssociateDialogFragment();
                bundle.putString("id", id);
                // Only the associate dialog is told whether it came from the list.
                bundle.putBoolean("isList", fromList);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "associate");
                break;
            case 604:

                fragment = new PushCardDialogFragment();
                bundle.putSerializable("push", pushModel);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "expire");
                break;
        }
        if (fragment != null) {
            fragments.add(fragment);
        }

        //若为遍历推送列表，则处理完后从List中删除
        if (fromList) {
            List<PushMessageModel> pendingPushMessages = BaseMainActivity.pendingPushMessages;
            if (pendingPushMessages != null && !pendingPushMessages.isEmpty()) {
                pendingPushMessages.remove(0);
            }
        }
    }
}
