package com.prilerix.edtpatient.section.greendao;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilerix.framework_common.bean.green.ProvinceModel;
import com.prilerix.framework_model.patient.bean.DepartModel;
import com.prilerix.framework_model.patient.bean.HospitalModel;
import com.prilerix.framework_model.patient.bean.common.ExpertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice lists of a green-channel booking (areas, hospitals, departments, experts or expected
 * times), one name a row in the order given, with the chosen row highlighted.
 */
public class GreenDaoAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names = new ArrayList<>();
    private int selectedPosition = -1;

    public GreenDaoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes whichever of the three lists is given.
     */
    public GreenDaoAdapter(Context context, List<ProvinceModel> areas, List<HospitalModel> hospitals, List<DepartModel> departments) {
        this(context);
        if (areas != null) {
            for (ProvinceModel area : areas) {
                names.add(area.getName());
            }
        } else if (hospitals != null) {
            for (HospitalModel hospital : hospitals) {
                names.add(hospital.getName());
            }
        } else if (departments != null) {
            for (DepartModel department : departments) {
                names.add(department.getName());
            }
        }
    }

    public GreenDaoAdapter(Context context, List<ExpertBean> experts) {
        this(context);
        if (experts != null) {
            for (ExpertBean expert : experts) {
                names.add(expert.getName());
            }
        }
    }

    public void setData(List<String> data) {
        names.clear();
        names.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position));
        view.setTextColor(position == selectedPosition ? Color.parseColor("#00b7ee") : Color.parseColor("#333333"));
        return view;
    }
}
