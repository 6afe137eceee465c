/*
 * Binds a list of visitor records to recycled list rows. Each row shows name, id number, phone,
 * sex, an age worked out from the id number, and a selected or unselected tick. Rows reuse a view
 * holder kept in the view's tag. Each row's edit button opens the edit screen for that record, and
 * the result comes back to the owning activity.
 */
package com.prilerix.edtpatient.section.greendao;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_model.patient.bean.visit.VisitorModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PatientAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so the count and rows follow whatever the caller
     * puts in it.
     */
    private List<VisitorModel> visitors;
    private PatientActivity activity;

    public PatientAdapter(PatientActivity activity, List<VisitorModel> visitors) {
        this.visitors = visitors;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; its holder is looked up once
        // here, stored as the tag and reused on later binds.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_patient, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An id number that calculateAge cannot read leaves the age blank; any other exception
        // while binding is printed and the row is returned partly bound.
        try {
            VisitorModel model=visitors.get(position);
            holder.mTvPatientName.setText(model.getName());
            holder.mTvPatientIdNumber.setText(model.getId_number());
            holder.mTvPatientPhone.setText(model.getPhone());
            // Only the exact value M shows 男; any other value, null included, shows 女.
            holder.mTvPatientSex.setText(TextUtils.equals(model.getSex(),"M")?"男":"女");
            if (model.isSelected()){
                holder.mIvPatientSelect.setImageResource(R.drawable.choose_blue);
            }else {
                holder.mIvPatientSelect.setImageResource(R.drawable.choose_gray);
            }
            try {
                int age = calculateAge(model.getId_number());
                holder.mTvPatientAge.setText(age + "岁");
            } catch (Exception ageException) {
                holder.mTvPatientAge.setText("");
                ageException.printStackTrace();
            }

            // The listener is set again on every bind because a recycled row would otherwise keep
            // the previous record's listener. The id goes as a string extra, and request code 1
            // sends the result to the activity's onActivityResult.
            holder.mTvPatientEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent editIntent = new Intent(parent.getContext(), EditPatientActivity.class);
                    editIntent.putExtra("id", model.getMyId() + "");
                    activity.startActivityForResult(editIntent, 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Returns the current calendar year minus the birth year read from the id number, comparing
     * years only. An 18-character number uses the four digits at index 6 to 9, so 19850101
     * starting at index 6 gives the current year minus 1985. Any other length uses the two digits
     * at index 6 to 7 plus 1900, so 85 becomes 1985. Short, null or non-numeric input throws,
     * which getView catches.
     */
    public int calculateAge(String idNumber) {
        if (idNumber.length() == 18) {
            String birthYear = idNumber.substring(6, 10);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            int currentYear = Integer.parseInt(sdf.format(new Date()));
            return currentYear - Integer.parseInt(birthYear);
        } else {
            // 15-digit ID numbers hold a two-digit birth year of the 1900s
            String year = idNumber.substring(6, 8);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            int currentYear = Integer.parseInt(sdf.format(new Date()));
            return currentYear - (1900 + Integer.parseInt(year));
        }

    }


    static class ViewHolder {
        @InjectView(R.id.iv_patient_select)
        ImageView mIvPatientSelect;

        @InjectView(R.id.tv_patient_name)
        TextView mTvPatientName;
        @InjectView(R.id.tv_patient_id_number)
        TextView mTvPatientIdNumber;
        @InjectView(R.id.tv_patient_phone)
        TextView mTvPatientPhone;
        @InjectView(R.id.tv_patient_age)
        TextView mTvPatientAge;
        @InjectView(R.id.tv_patient_sex)
        TextView mTvPatientSex;
        @InjectView(R.id.tv_patient_edit)
        TextView mTvPatientEdit;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
