/*
 * Shows one row per push message category. Each row has a label and icon chosen from the message
 * type, plus the alert text, the creation time and an unread dot. setMessages replaces the whole
 * list and redraws. Tapping a row opens SystemMessageActivity with the type as the "type" extra.
 * If the row was unread, the tap also clears that type's unread state in the database and posts a
 * ReferralBean and an OnPushRefreshEvent on the default EventBus.
 */
package com.prilerix.edtpatient.section.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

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
     * Public and replaced wholesale by setMessages; getCount treats null the same as empty.
     */
    public List<PushMessageModel> messages;

    @Override
    public Object getItem(int position) {
        // Always null, so rows are read from messages directly, as getView does by position.
        return null;
    }


    /**
     * Keeps the caller's list itself, not a copy, and tells the ListView to rebuild its rows.
     */
    public void setMessages(List<PushMessageModel> list) {
        messages = list;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public int getCount() {
        // Null and empty both give 0 rows, so the list shows nothing until setMessages supplies a
        // non-empty list.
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
            // Inflated only when the ListView has no recycled row to reuse; a recycled row is
            // rebound below, including the dot's visibility.
            convertView = View.inflate(parent.getContext(), R.layout.item_fragment_message, null);
        }
        CircleImageView messageIcon = (CircleImageView) convertView.findViewById(R.id.iv_item_message_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_message_alert);
        TextView type = (TextView) convertView.findViewById(R.id.tv_item_message_title);
        TextView date = (TextView) convertView.findViewById(R.id.tv_message_date);

        View rectMessageCount = convertView.findViewById(R.id.rl_item_quiz_rect);

        // 根据未读标志显示小红点
        rectMessageCount.setVisibility(message.displayUnReadIcon ? View.VISIBLE : View.GONE);

        if (message != null) {
            pushType = message.getType();
            // A type not listed here leaves the title and icon as they were on the recycled row.
            switch (pushType) {
                case "ECG":
                    type.setText("心电报告");
                    Picasso.with(parent.getContext()).load(R.drawable.message_ecg).into(messageIcon);
                    break;
                case "CHAT":
                    type.setText("聊天咨询");
                    Picasso.with(parent.getContext()).load(R.drawable.message_consult).into(messageIcon);
                    break;
                case "TRADE":
                    type.setText("赠送优惠券");
                    Picasso.with(parent.getContext()).load(R.drawable.coupons_title).into(messageIcon);
                    break;
                case "GREEN":
                    type.setText("名医预约");
                    Picasso.with(parent.getContext()).load(R.drawable.message_green).into(messageIcon);
                    break;
                case "ICE":
                    type.setText("120急救");
                    Picasso.with(parent.getContext()).load(R.drawable.message_120).into(messageIcon);
                    break;
                case "SHOP":
                    type.setText("在线商城");
                    Picasso.with(parent.getContext()).load(R.drawable.message_mall).into(messageIcon);
                    break;
                case "CARE":
                    type.setText("亲情关联");
                    Picasso.with(parent.getContext()).load(R.drawable.my_message_family).into(messageIcon);
                    break;
                case "HEALTH_GUARD":
                    type.setText("系统提醒");
                    Picasso.with(parent.getContext()).load(R.drawable.message_plan).into(messageIcon);
                    break;
                case "SYSTEM":
                    type.setText("系统消息");
                    Picasso.with(parent.getContext()).load(R.drawable.my_message_set).into(messageIcon);
                    break;
                case "FOLLOW":
                    type.setText("专属医生");
                    Picasso.with(parent.getContext()).load(R.drawable.doc_exclusive).into(messageIcon);
                    break;
            }
            // Time and alert are shown exactly as stored, with no formatting.
            date.setText(message.getCreate_time());
            name.setText(message.getAlert());

        }

        // Copied into an effectively final local so the click lambda can capture it.
        String finalPushType = pushType;
        // A new listener is set on every bind, replacing the one left from the row's previous
        // position.
        convertView.setOnClickListener(v -> {

            Intent intent = new Intent();
            intent.setClass(parent.getContext(),
                    SystemMessageActivity.class);
            // SystemMessageActivity reads this extra to choose its title and which messages to
            // load.
            intent.putExtra("type", finalPushType);
            ((Activity) parent.getContext()).startActivity(intent);

            //更新数据库中指定类型的状态，使它的未读标志置为 false
            if(message.displayUnReadIcon) {
                DbUtils.updatePushStatusByType(message.getType());

                // 发送刷新消息列表的事件，用于刷新小红点
                OnPushRefreshEvent onPushRefreshEvent = new OnPushRefreshEvent();
                // The ReferralBean carries no fields set here and is posted before the refresh
                // event, which carries the type and a false unread flag.
                ReferralBean referralBean = new ReferralBean();
                onPushRefreshEvent.pushType = finalPushType;
                onPushRefreshEvent.shouldDisplyUnreadIcon = false;
                EventBus.getDefault().post(referralBean);
                EventBus.getDefault().post(onPushRefreshEvent);
            }

        });

        return convertView;
    }
}
