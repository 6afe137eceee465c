/*
 * First-launch guide screen. It gives GuideActivity four images and four captions, and when the
 * guide ends it clears the "isFrist" flag that StartActivity checks. It then opens a login screen
 * chosen by ChannelChecker and closes itself.
 */
package com.prilerix.edtpatient;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prilerix.edtpatient.core.Manager.ChannelChecker;
import com.prilerix.edtpatient.section.dianxin.LoginTelecomActivity;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.activity.GuideActivity;
import com.prilerix.framework_common.display.StatusBarHelper;

public class PatientGuideActivity extends GuideActivity {

    public static void start(Activity context) {
        Intent intent = new Intent(context, PatientGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onGuideFinished() {
        // 看过引导后再启动不再显示
        PreferenceUtils.setBoolean(this, "isFrist", false);
        // A matched channel goes to LoginTelecomActivity; any other channel goes to the
        // "/main/login/login" route.
        if (ChannelChecker.getInstance().isChannelMatched()) {
            LoginTelecomActivity.launch(this);
        } else {
            ARouter.getInstance().build("/main/login/login")
                    .navigation();
        }
        // Finishing here keeps Back from returning to the guide after login opens.
        finish();
    }

    @Override
    public void initView() {
        // On Lollipop and above the layout draws under the status bar, and the app paints the
        // bar's background itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // An almost fully transparent white bar, with light mode switched on so the status icons
        // stay readable over light pages.
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#01ffffff"));
        StatusBarHelper.setLightMode(this, true);

        super.initView();

        // imageIds and texts are parallel arrays with four entries each, so caption n goes with
        // image n.
        imageIds = new int[]{
                R.drawable.guide_page_one,
                R.drawable.guide_page_two
                , R.drawable.guide_page_three
                , R.drawable.guide_page_four
        };
        texts = new String[]{"全新改版 极速体验",
                "远程掌控家人健康", "名医在线时时解惑",
                "专属心脏守护方案"};
    }
}
