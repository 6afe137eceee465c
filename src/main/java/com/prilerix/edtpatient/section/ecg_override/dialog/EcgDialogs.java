/*
 * Builds the ECG screen's modal prompts: two confirmation dialogs and a member-choice popup. Each
 * one reports back through a listener supplied by the caller, and that listener may be null. The
 * plain delete dialog removes the record from the local database itself before it notifies the
 * caller. The reference-delete dialog only notifies, so the caller performs any removal. The popup
 * lists members in a RecyclerView, dismisses itself on a tap and then hands the tapped position
 * back. No state is kept between calls; each method builds and shows a new view on the given
 * activity.
 */
package com.prilerix.edtpatient.section.ecg_override.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.ecg_override.adapter.EcgMemSelectAdpter;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.listener.ConfirmClickListener;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.view.BasePopupWindow;

import java.util.List;

public class EcgDialogs {
    public static void showDeleteConfirm(EhcapBaseActivity activity,
                                         final RealmPatientEcgObject ecg,
                                         boolean requiredHuid,
                                         final ConfirmClickListener listener) {
        // Tapping the negative button closes the dialog without touching the database or calling
        // the listener.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("是否删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every stored RealmPatientEcgObject whose huid field equals this record's
                        // huid is removed before the listener runs, so the listener sees the row
                        // already gone.
                        DbUtils.deleteByField(RealmPatientEcgObject.class, "huid", ecg.getHuid());
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    public static void showReferenceDeleteConfirm(EhcapBaseActivity activity, RealmPatientEcgObject ecg, final ConfirmClickListener listener) {
        // Unlike showDeleteConfirm, confirming here deletes nothing; the listener alone decides
        // what follows.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您已设置该ecg为参考，是否确认进行删除？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create().show();
    }

    public static void showMemberSelectPopup(EhcapBaseActivity activity, View anchor, List<UserMemberModel> members, final ItemClickListener listener) {
        final BasePopupWindow popup = new BasePopupWindow(activity);
        @SuppressLint("InflateParams")
        View view = View.inflate(activity, R.layout.layout_pop_member_select, null);
        RecyclerView mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(activity));
        BaseRecyclerAdapter<UserMemberModel> adapter = new EcgMemSelectAdpter(activity);
        mRvList.setAdapter(adapter);
        // The position later passed to the listener indexes this members list, so callers map it
        // back through the same list they passed in.
        adapter.setItems(members);
        popup.setContentView(view);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setBackgroundAlpha(0.5f);
        // The offsets are converted from dp to pixels, placing the popup 15dp left of and 5dp
        // below the anchor's bottom-left corner.
        popup.showAsDropDown(anchor, DensityUtils.dp2px(activity, -15f), DensityUtils.dp2px(activity, 5f));
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The popup is dismissed before the caller's listener runs, so a listener that
                // opens another popup does not overlap this one.
                popup.dismiss();
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }
}
