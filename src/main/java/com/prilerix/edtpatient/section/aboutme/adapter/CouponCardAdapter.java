/*
 * Renders coupon cards, each showing the card name, style and expiry together with the patient's
 * name and avatar. createView inflates a row and keeps its subviews in adapter fields, and
 * bindView, given a position, writes into whatever views those fields hold at that moment. The
 * patient is read at bind time, so setPatient has to come before binding for the name and avatar
 * to appear, while the click handlers read the listener only when a click happens.
 */
package com.prilerix.edtpatient.section.aboutme.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.bean.admin.CouponsModel;
import com.prilerix.framework_model.patient.adapter.SimpleBaseAdapter;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.utils.AvatarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class CouponCardAdapter extends SimpleBaseAdapter<CouponsBean> {
    /**
     * Last inflated row; bindView attaches the whole-card click handler to it.
     */
    private View itemView;

    RelativeLayout cardLayout;
    CircleImageView userIcon;
    TextView userNameView;
    TextView cardNameView;
    TextView cardDateView;
    LinearLayout userIconLayout;
    private EhPatient patient;
    private CardClickListener listener;

    public CouponCardAdapter(Context context) {
        super(context);
    }

    public void setPatient(EhPatient patient) {
        this.patient = patient;
    }

    public void setCardClickListener(CardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView() {
        itemView = View.inflate(context, R.layout.layout_card_coupon_adapter, null);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.cv_card);
        userIconLayout = (LinearLayout) itemView.findViewById(R.id.ll_user_icon);
        userIcon = (CircleImageView) itemView.findViewById(R.id.civ_user_icon);
        userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        cardNameView = (TextView) itemView.findViewById(R.id.tv_card_name);
        cardDateView = (TextView) itemView.findViewById(R.id.tv_card_data);
        return itemView;
    }

    @Override
    public void bindView(final int position) {
        // The same patient is bound for every position, so all cards show one person.
        if (patient != null) {
            bindPatient(patient);
        }
        CouponsBean item = dataList.get(position);
        CouponsModel model = item;
        // A daily_reuse of zero or more, e.g. 0 or 3, selects the gold card look with an expiry
        // line; a negative value such as -1 selects the ordinary card with the date hidden.
        if (model.getDaily_reuse() >= 0) {
            cardLayout.setBackgroundResource(R.drawable.my_card);
            cardDateView.setVisibility(View.VISIBLE);
            cardDateView.setText(model.getExpire_date() + "到期");
            // Empty or null names fall back to the fixed gold-card title and other names are
            // trimmed; the ordinary branch below sets the name as it is.
            if (TextUtils.isEmpty(model.getName())) {
                cardNameView.setText("心电图金卡");
            } else {
                cardNameView.setText(model.getName().trim());
            }
        } else {
            cardLayout.setBackgroundResource(R.drawable.my_card_ordina);
            cardDateView.setVisibility(View.GONE);
            cardNameView.setText(model.getName());
        }
        // Both handlers check the listener at click time, so one set after binding still gets
        // clicks, and with none set a tap does nothing.
        userIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserIconClick(v);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the final parameter captured when this row was bound.
                    listener.onCardClick(v, position);
                }
            }
        });
    }

    private void bindPatient(EhPatient patient) {
        // Returns early unless the patient has a detail bean with a non-empty name, so the avatar
        // is loaded only when the name can be shown too.
        if (patient == null || patient.getBean() == null
                || TextUtils.isEmpty(patient.getBean().getName())) {
            return;
        }
        EhPatientDetail bean = patient.getBean();
        userNameView.setText(patient.getBean().getName());
        AvatarLoader.loadPatientAvatar(bean, context, userIcon);
    }

    /**
     * Callback for the two tap targets: the avatar area, and the whole card together with its list
     * position.
     */
    public static abstract class CardClickListener {
        public abstract void onUserIconClick(View v);

        public abstract void onCardClick(View v, int position);
    }
}
