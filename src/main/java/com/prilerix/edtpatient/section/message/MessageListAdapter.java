package com.prilerix.edtpatient.section.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import b.g.b.u;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.entity.ReferralBean;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.database.DbUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类消息列表的 listAdapter
 */

public class MessageListAdapter extends BaseAdapter {

    /**
     * Null until setMessages runs. getCount treats null and empty alike as 0 rows.
     */
    public List<PushMessageModel> messages;

    @Override
    public Object getItem(int position) {
        // Always null. Rows are read directly from messages by position.
        return null;
    }


    public void setMessages(List<PushMessageModel> list) {
        messages = list;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getCount() {
        if (messages == null || messages.isEmpty()) {
            return 0;
        }
        return messages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushMessageModel message = messages.get(position);
        String pushType = null;
        if (convertView == null) {
            // Views are recycled, so every field and the click listener are set again on each
            // bind.
            convertView = View.inflate(parent.getContext(), R.layout.item_fragment_message, null);
        }
        CircleImageView messageIcon = (CircleImageView) convertView.findViewById(R.id.iv_item_message_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_message_alert);
        TextView type = (TextView) convertView.findViewById(R.id.tv_item_message_title);
        TextView date = (TextView) convertView.findViewById(R.id.tv_message_date);

        View rectMessageCount = convertView.findViewById(R.id.rl_item_quiz_rect);

        // 根据未读标志显示小红点
        rectMessageCount.setVisibility(message.displayUnReadIcon ? View.VISIBLE : View.GONE);
        String unreadInfo = "条目" + message.getHuid() + " 显示红点=" + message.displayUnReadIcon;

        if (message != null) {
            String type1 = message.getType();
            pushType = type1;
            switch (type1) {
                case "ECG":
                    type.setText("心电报告");
                    u.a(parent.getContext()).a(R.drawable.message_ecg).a(messageIcon);
                    break;
                case "CHAT":
                    type.setText("聊天咨询");
                    u.a(parent.getContext()).a(R.drawable.message_consult).a(messageIcon);
                    break;
                case "TRADE":
                    type.setText("赠送优惠券");
                    u.a(parent.getContext()).a(R.drawable.coupons_title).a(messageIcon);
                    break;
                case "GREEN":
                    type.setText("名医预约");
                    u.a(parent.getContext()).a(R.drawable.message_green).a(messageIcon);
                    break;
                case "ICE":
                    type.setText("120急救");
                    u.a(parent.getContext()).a(R.drawable.message_120).a(messageIcon);
                    break;
                case "SHOP":
                    type.setText("在线商城");
                    u.a(parent.getContext()).a(R.drawable.message_mall).a(messageIcon);
                    break;
                case "CARE":
                    type.setText("亲情关联");
                    u.a(parent.getContext()).a(R.drawable.my_message_family).a(messageIcon);
                    break;
                case "HEALTH_GUARD":
                    type.setText("系统提醒");
                    u.a(parent.getContext()).a(R.drawable.message_plan).a(messageIcon);
                    break;
                case "SYSTEM":
                    type.setText("系统消息");
                    u.a(parent.getContext()).a(R.drawable.my_message_set).a(messageIcon);
                    break;
                case "FOLLOW":
                    type.setText("专属医生");
                    u.a(parent.getContext()).a(R.drawable.doc_exclusive).a(messageIcon);
                    break;
            }
            date.setText(message.getCreate_time());
            name.setText(message.getAlert());

        }

        // The lambda needs an effectively final copy of pushType.
        String finalPushType = pushType;
        // The listener is replaced on every bind, so a recycled row opens the type it now shows,
        // not the one it first held.
        convertView.setOnClickListener(v -> {

            Intent intent = new Intent();
            intent.setClass(parent.getContext(),
                    SystemMessageActivity.class);
            // SystemMessageActivity switches on this "type" extra to choose its title and to query
            // stored messages.
            intent.putExtra("type", finalPushType);
            ((Activity) parent.getContext()).startActivity(intent);

            //更新数据库中指定类型的状态，使它的未读标志置为 false
            if(message.displayUnReadIcon) {
                // Cleared by type, so every stored message of this type loses its unread flag, not
                // just this row.
                DbUtils.updatePushStatusByType(message.getType());

                // 发送刷新消息列表的事件，用于刷新小红点
                OnPushRefreshEvent onPushRefreshEvent = new OnPushRefreshEvent();
                ReferralBean referralBean = new ReferralBean();
                onPushRefreshEvent.pushType = finalPushType;
                // Listeners receive the type with the flag false, so they can hide the red dot for
                // it.
                onPushRefreshEvent.shouldDisplyUnreadIcon = false;
                // A ReferralBean is posted first, then the refresh event.
                EventBus.b().a(referralBean);
                EventBus.b().a(onPushRefreshEvent);
            }

        });

        return convertView;
    }
}
