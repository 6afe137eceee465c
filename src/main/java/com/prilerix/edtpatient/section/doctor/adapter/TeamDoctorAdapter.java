/*
 * Shows the doctors of a team, one row each, using the holder pattern supplied by CommonAdapter.
 * initView inflates a row and caches its views in the holder's fields. bindData must come after
 * it, because it fills those fields from the entry's nested DoctorBean. A leader huid set on the
 * adapter marks the matching doctor's row with a leader icon, and changing it redraws all rows.
 */
package com.prilerix.edtpatient.section.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.doctor.TeamDoctorsBean;
import com.prilerix.framework_model.patient.adapter.AdapterHolder;
import com.prilerix.framework_model.patient.adapter.CommonAdapter;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.makeramen.roundedimageview.RoundedImageView;

public class TeamDoctorAdapter extends CommonAdapter<TeamDoctorsBean> {
    public TeamDoctorAdapter(Context context) {
        super(context);
    }
    /**
     * Huid of the team leader. While it is null or empty, no row shows the leader icon.
     */
    private String leaderHuid;

    @Override
    public AdapterHolder<TeamDoctorsBean> createHolder() {

        return new AdapterHolder<TeamDoctorsBean>() {

            private RoundedImageView avatar;
            private TextView nameView, departmentView, titleView, hospitalView, skillView;
            private ImageView leaderIcon;

            @Override
            public View initView() {
                View view =  View.inflate(TeamDoctorAdapter.this.context, R.layout.item_myteam_doctor, null);
                avatar = (RoundedImageView) view.findViewById(R.id.iv_doctor_item_icon);
                nameView = (TextView) view.findViewById(R.id.tv_item_doctor_name);
                departmentView = (TextView) view.findViewById(R.id.tv_item_doctor_department);
                titleView = (TextView) view.findViewById(R.id.tv_item_doctor_title);
                hospitalView = (TextView) view.findViewById(R.id.tv_item_doctor_hosp);
                skillView = (TextView) view.findViewById(R.id.tv_item_doctor_desp);
                leaderIcon = (ImageView) view.findViewById(R.id.iv_leader_icon);
                return view;
            }

            @Override
            public void bindData(TeamDoctorsBean entity, int index) {
                // A null entry, or an entry with no doctor, returns without touching the row's
                // views.
                if (entity == null) return;
                DoctorBean doctor = entity.getDoctor();
                if (doctor == null) return;
                // Appending an empty string turns the image value into a String, so a null image
                // is passed on as the text "null".
                AvatarLoader.loadAvatar(
                        doctor.getSex(),
                        doctor.getImage() + "",
                        doctor.getHuid(),
                        TeamDoctorAdapter.this.context,
                        avatar);
                nameView.setText(doctor.getName());
                departmentView.setText(doctor.getDept_name());
                titleView.setText(doctor.getTitle_t());
                hospitalView.setText(doctor.getHosp_name());
                skillView.setText(doctor.getSkill());
                // The icon shows only when a leader huid is set and equals this doctor's huid.
                // Example: with the leader huid "a1", the row whose doctor has huid "a1" shows the
                // icon and every other row hides it.
                if (!TextUtils.isEmpty(leaderHuid) && doctor.getHuid().equals(leaderHuid)) {
                    leaderIcon.setVisibility(View.VISIBLE);
                } else {
                    leaderIcon.setVisibility(View.GONE);
                }
            }
        };
    }

    public void setLeaderHuid(String huid) {
        leaderHuid = huid;
        // Redraws every row, so the icon moves to the new leader and leaves the old one.
        notifyDataSetChanged();
    }
}
