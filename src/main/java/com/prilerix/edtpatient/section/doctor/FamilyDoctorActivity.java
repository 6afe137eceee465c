/*
 * Screen that hosts a FamilyDoctorFragment under a toolbar, with a right-side button that opens
 * chat and a badge for unread messages of the "reg" type. initView registers for EventBus, sets
 * the title and attaches the fragment; initData then sets the badge from ChatHelper's count, and
 * ChatTypeChecker events keep it in step afterwards. The click handler relies on initView having
 * created the fragment.
 */
package com.prilerix.edtpatient.section.doctor;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.edtpatient.section.doctor.fragment.FamilyDoctorFragment;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

public class FamilyDoctorActivity extends EhBaseActivity {

    private FamilyDoctorFragment fragment;

    @InjectView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.iv_toolbar_right)
    ImageView mIvToolbarRight;
    @InjectView(R.id.ll_right)
    LinearLayout mLlRight;
    @InjectView(R.id.fl_fragment)
    FrameLayout mFlFragment;
    @InjectView(R.id.civ_chat_unread)
    CircleImageView mCivChatUnread;

    /**
     * Shows the badge only when the unread count for "reg" is above zero; zero hides it with GONE,
     * so it takes no layout space.
     */
    private void refreshUnreadBadge() {
        if (ChatHelper.getUnreadCount("reg") > 0) {
            mCivChatUnread.setVisibility(View.VISIBLE);
        } else {
            mCivChatUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        refreshUnreadBadge();
    }

    @Override
    public void initListener() {
        super.initListener();
        mLlRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Rapid repeat taps are ignored so chat is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                fragment.openChat();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_family_doctor;
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here so that onEvent receives ChatTypeChecker posts, such as the one sent by
        // the ask screens when an order is cancelled.
        registerEventBus();
        initToolBar(mToolbar);
        mTvToolbarTitle.setText("私人医生");
        fragment = new FamilyDoctorFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Subscribe
    public void onEvent(ChatTypeChecker event) {
        // The event may arrive off the main thread, so the view change is posted to the UI thread.
        // Only events whose type is "reg" change the badge; empty or other types are ignored.
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(event.type)) {
                if (TextUtils.equals(event.type, "reg")) {
                    if (event.isEnabled()) {
                        mCivChatUnread.setVisibility(View.VISIBLE);
                    } else {
                        mCivChatUnread.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
