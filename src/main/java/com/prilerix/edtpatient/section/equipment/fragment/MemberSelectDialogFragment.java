/*
 * Full-screen dialog that shows the avatar of mContext.mUser in the center of an ArcLayout, with
 * the stored members and an optional visitor entry as its menu items. initView builds one view per
 * member from the database and inserts it into the arc, after which a delayed handler message
 * collapses the arc. Tapping a member reports its member type through OnItemClickListener and
 * dismisses the dialog. Tapping the center collapses the arc and dismisses once the animation
 * ends. Tapping the background dismisses at once. onStart sizes the window to the activity's
 * visible area.
 */
package com.prilerix.edtpatient.section.equipment.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.util.MemberIconMap;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.core.base.BaseDialogFragment;
import com.prilerix.edtpatient.core.widget.ArcLayout;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.AvatarLoader;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MemberSelectDialogFragment extends BaseDialogFragment {
    @InjectView(R.id.riv_user_icon)
    RoundedImageView mRivUserIcon;
    @InjectView(R.id.rl_member)
    ArcLayout mRlMember;
    /**
     * Optional; when it is null, a member tap only dismisses the dialog.
     */
    private OnItemClickListener itemClickListener;

    public MemberSelectDialogFragment() {
    }

    @Override
    protected void addAnimations() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_select_dialog;
    }

    @Override
    public void initData() {
        super.initData();
        EhPatientDetail patientDetail = mContext.mUser.getBean();
        // The avatar is skipped when the user has no detail bean.
        if (patientDetail != null) {
            AvatarLoader.loadAvatar(mContext, mRivUserIcon, patientDetail.getSex(), "" + patientDetail.getImage(), patientDetail.getHuid());
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // 点击事件处理
        mRlMember.setOnMenuItemClickListener(new ArcLayout.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, (String) view.getTag());
                }
                dismiss();
            }
        });
        mRlMember.setOnCenterClickListener(new ArcLayout.OnCenterClickListener() {
            @Override
            public void onClick(View view) {
                mRlMember.collapse();
                // Dismissal is delayed by the arc's animation duration through message 1, so the
                // collapse can play before the dialog closes.
                handler.sendEmptyMessageDelayed(1, mRlMember.getAnimatorDuraion());
            }
        });
        // 总体背景
        mRlMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void initView() {
        super.initView();
        /*************************源数据获取数据库************************************/
        List<UserMemberModel> list = DbUtils.findAll(UserMemberModel.class);
        // With no stored members the menu cannot be built, so the dialog shows a toast and closes
        // without building any views.
        if (list == null || list.isEmpty()) {
            mContext.showToastMessage("数据异常，请清理缓存数据后重试！");
            dismiss();
            return;
        }
        // Skips the first stored entry, and members is a view backed by list. With exactly one
        // stored entry, members is empty and only the visitor, if enabled, is shown.
        List<UserMemberModel> members = list.subList(1, list.size());

        // This counts stored members only, before the visitor is added. Three members remove the
        // last child, while two members plus the visitor keep it.
        if (members.size()>=3) { //移除一个空的布局view
            mRlMember.removeViewAt(mRlMember.getChildCount()-1);
        }
        boolean visitor_show = PreferenceUtils.getBoolean2(mContext, "visitor_show");
        if (visitor_show) {//添加游客用户
            addVisitorMember(members);
        }
        for (int i = 0; i < members.size(); i++) {
            UserMemberModel model = members.get(i);
            View childView = createMemberView(MemberIconMap.iconForType(model.getImage()), model.getName(), model.getMember_type());
            // The offset of 2 keeps the arc's first two children ahead of the members, so member 0
            // lands at child index 2.
            mRlMember.addView(childView, i+2);
        }
        // post queues the work until the view is processed, and the extra 50 ms delay then sends
        // message 0 to collapse the arc.
        mRlMember.post(() -> handler.sendEmptyMessageDelayed(0, 50));
    }

    /**
     * 把访客成员添加到列表中
     */
    private void addVisitorMember(List<UserMemberModel> members) {
        // The image value 5 goes through MemberIconMap.iconForType in initView like any stored
        // member. The GUEST type string becomes the tag reported when this entry is tapped.
        UserMemberModel memberModel = new UserMemberModel();
        memberModel.setHuid("visitor");
        memberModel.setMember_type(UserMemberModel.MEMBER_TYPE.GUEST.name());
        memberModel.setImage(5);
        memberModel.setName("访客");
        members.add(memberModel);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // getDialog() or its window may be absent. Any exception is printed and the default
            // window size is kept.
            Window window = getDialog().getWindow();
            // 设置宽度充满
            int height = getVisibleHeight(getActivity());
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // A zero visible height falls back to full height.
            params.height = height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height;// 高度和当前可见区域一致
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 得到当前activity可用的高度
     */
    private int getVisibleHeight(Activity activity) {
        // The visible display frame leaves out areas such as the status bar, and rect.height() is
        // its bottom minus its top.
        Rect rect = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    private View createMemberView(int imgRes, String name, String type) {
        // 背景
        LinearLayout parentLayout = new LinearLayout(mContext);
        parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setGravity(Gravity.CENTER);
        // 图片
        RoundedImageView imageView = new RoundedImageView(mContext);
        // Adding the view before reading its params lets the LinearLayout supply
        // LinearLayout.LayoutParams, which makes the cast below valid.
        parentLayout.addView(imageView);
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        imageParams.width = DensityUtils.dp2px(mContext, 60f);
        imageParams.height = DensityUtils.dp2px(mContext, 60f);
        imageParams.setMargins(0, 0, 0, DensityUtils.dp2px(mContext, 5f));

        // A 60 dp radius on a 60 dp image is at least half its size, so the image is drawn as a
        // circle.
        imageView.setCornerRadius(DensityUtils.dp2pxFloat(mContext, 60f));
        imageView.setBorderWidth(DensityUtils.dp2pxFloat(mContext, 1f));
        imageView.setBorderColor(Color.WHITE);
        imageView.setImageResource(imgRes);
        // 名称
        TextView textView = new TextView(mContext);
        parentLayout.addView(textView);
        // onMenuItemClick casts the clicked view's tag to String, so the tag here must stay a
        // String member type.
        parentLayout.setTag(type);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        textParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setMaxWidth(DensityUtils.dp2px(mContext, 60f));
        textView.setTextSize(17);
        textView.setTextColor(Color.WHITE);
        textView.setText(name);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return parentLayout;
    }

    // 弹动菜单
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 collapses the arc after it is first shown; message 1 closes the dialog
            // after a center-tap collapse.
            switch (msg.what) {
                case 0:
                    mRlMember.collapse();
                    break;
                case 1:
                    dismiss();
                    break;
            }
        }
    };

    /**************************************view点击回调**************************************/
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String tag);
    }
}
