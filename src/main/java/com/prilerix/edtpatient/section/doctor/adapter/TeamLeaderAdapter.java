/*
 * Shows one row per team, with the leader's avatar, the team name, the leader's name and the
 * team's expertise. The holder's initView inflates the row and caches its views, and bindData then
 * fills them. The avatar and leader name come from the nested leader. The expertise line gets its
 * label prefix coloured through a span.
 */
package com.prilerix.edtpatient.section.doctor.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_model.patient.adapter.AdapterHolder;
import com.prilerix.framework_model.patient.adapter.CommonAdapter;
import com.prilerix.framework_model.patient.bean.TeamLeaderBean;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.makeramen.roundedimageview.RoundedImageView;

public class TeamLeaderAdapter extends CommonAdapter<TeamLeaderBean> {

    public TeamLeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public AdapterHolder<TeamLeaderBean> createHolder() {
        return new AdapterHolder<TeamLeaderBean>() {

            private RoundedImageView avatar;
            private TextView teamNameView, leaderNameView, skilledView;

            @Override
            public View initView() {
                View view =  View.inflate(TeamLeaderAdapter.this.context, R.layout.item_myteam_leader, null);
                avatar = (RoundedImageView) view.findViewById(R.id.iv_doctor_item_icon);
                teamNameView = (TextView) view.findViewById(R.id.tv_item_team_name);
                leaderNameView = (TextView) view.findViewById(R.id.tv_item_doctor_name);
                skilledView = (TextView) view.findViewById(R.id.tv_team_skilled);
                return view;
            }

            @Override
            public void bindData(TeamLeaderBean entity, int index) {
                // Without a leader the row is left unbound, since both the avatar and the leader
                // line read from it.
                if (entity == null || entity.getLeader() == null) {
                    return;
                }

                AvatarLoader.loadAvatar(
                        entity.getLeader().getSex(),
                        entity.getLeader().getImage() + "",
                        entity.getLeader().getHuid(),
                        TeamLeaderAdapter.this.context,
                        avatar);
                // A null team name shows as empty text.
                teamNameView.setText(entity.getName() == null ? "" : entity.getName());
                leaderNameView.setText("组长: " + entity.getLeader().getName());
                // A null brief becomes empty, so the line is then just the label.
                String contentText = "团队擅长: " + (entity.getBrief() == null ? "" : entity.getBrief());
                SpannableStringBuilder builder = new SpannableStringBuilder(contentText);
                // The span covers indices 0 to 5 (end excluded). That is the five characters of
                // the label and its colon, so the space and the brief keep the view's default
                // colour. The span fits even when the brief is empty, because the label alone is
                // longer than 5 characters.
                builder.setSpan(new ForegroundColorSpan(TeamLeaderAdapter.this.context.getResources().getColor(R.color.black_light)),
                        0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                skilledView.setText(builder);

            }
        };
    }
}
