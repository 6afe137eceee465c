/*
 * Shows a list of contact entries as rows, each with a name, a phone number and a default marker
 * that appears only on the first row. Callers fill it through setContracts, which swaps in the
 * list and asks the attached list view to redraw. getCount and getView then read that same list by
 * position, and each row view carries its entry as its tag.
 */
package com.prilerix.edtpatient.ui.contract;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_model.patient.bean.DangerContractBean;

import java.util.ArrayList;
import java.util.List;

public class ContractAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before any setContracts call.
     */
    private List<DangerContractBean> contracts = new ArrayList<>();

    public static ContractAdapter create() {
        return new ContractAdapter();
    }

    @Override
    public int getCount() {
        return contracts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is offered; otherwise the old row is refilled
        // with new values.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_dcontract, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_dcontract_name);
        TextView phone = (TextView) convertView.findViewById(R.id.tv_dcontract_phone);
        TextView def = (TextView) convertView.findViewById(R.id.tv_dcontract_default);

        // Both branches set the visibility because a recycled row keeps whatever state the marker
        // had for its previous position.
        if (position == 0) {
            def.setVisibility(View.VISIBLE);
        } else {
            def.setVisibility(View.GONE);
        }
        DangerContractBean dangerContractBean = contracts.get(position);

        name.setText(dangerContractBean.getName());
        phone.setText(dangerContractBean.getPhone());
        // The entry is stored on the row view so a click handler can read it back with getTag.
        convertView.setTag(dangerContractBean);
        return convertView;
    }

    /**
     * The passed list is kept by reference, not copied. clear() empties the previously passed list
     * object when a different list is passed. A null argument makes getCount throw.
     */
    public void setContracts(List<DangerContractBean> contracts) {
        if (this.contracts != contracts) {
            this.contracts.clear();
        }
        this.contracts = contracts;
        notifyDataSetChanged();
    }
}
