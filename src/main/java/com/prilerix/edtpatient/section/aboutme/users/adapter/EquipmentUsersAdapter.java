package com.prilerix.edtpatient.section.aboutme.users.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilerix.edtpatient.util.MemberIconMap;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.display.AgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Device users: icon, name, sex and age. Row 0 is the account holder.
 */
public class EquipmentUsersAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserMemberModel> users = new ArrayList<>();

    public EquipmentUsersAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows a freshly loaded user list; each load brings the whole list, so it takes the place of
     * the one shown.
     */
    public void appendItems(List<UserMemberModel> items) {
        users.clear();
        if (items != null) {
            users.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserMemberModel getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        UserMemberModel user = getItem(position);
        TextView name = (TextView) view.findViewById(android.R.id.text1);
        name.setText(position == 0 ? user.getName() + "（本人）" : user.getName());
        int icon = position == 0 ? 0 : MemberIconMap.iconForType(user.getImage());
        name.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        String sex = "M".equalsIgnoreCase(user.getSex()) ? "男" : "F".equalsIgnoreCase(user.getSex()) ? "女" : "";
        String age = AgeUtils.getAge(user.getBirthday());
        ((TextView) view.findViewById(android.R.id.text2)).setText(sex + (TextUtils.isEmpty(age) ? "" : "  " + age + "岁"));
        return view;
    }
}
