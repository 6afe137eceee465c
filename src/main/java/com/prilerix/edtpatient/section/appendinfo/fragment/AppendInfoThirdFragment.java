/*
 * Runs the third step of the info form: two RulerViews pick height and weight. Each change is
 * truncated to an int, stored on the host activity and echoed into a label built as the hint
 * string, then "- ", then the value. initView seeds the rulers at 170 and 50 and writes matching
 * labels. Next hands control to the host's onNextClick.
 */
package com.prilerix.edtpatient.section.appendinfo.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.section.appendinfo.AppendInfoActivity;
import com.prilerix.framework_common.view.RulerView;

public class AppendInfoThirdFragment extends BaseEventBusFragment implements View.OnClickListener {

    @InjectView(R.id.rv_height)
    RulerView mRvHeight;
    @InjectView(R.id.tv_height)
    TextView mTvHeight;
    @InjectView(R.id.rv_weight)
    RulerView mRvWeight;
    @InjectView(R.id.tv_weight)
    TextView mTvWeight;
    @InjectView(R.id.btn_next)
    Button mBtnNext;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_append_info_third;
    }

    @Override
    public void initListener() {
        super.initListener();

        mBtnNext.setOnClickListener(this);

        // Each listener updates one host field and its own label, so height and weight stay
        // independent.
        mRvHeight.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChanged(float currentValue) {
                // Truncation, not rounding: 172.8 gives 172.
                int height = (int) currentValue;
                ((AppendInfoActivity) mContext).height = height;
                // With the value 172 the label reads as the height hint followed by "- 172", the
                // same format initView uses.
                mTvHeight.setText(getString(R.string.append_height_hint) + "- " + height);
            }
        });
        mRvWeight.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChanged(float currentValue) {
                int weight = (int) currentValue;
                ((AppendInfoActivity) mContext).weight = weight;
                mTvWeight.setText(getString(R.string.append_weight_hint) + "- " + weight);

            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        // The first argument is the starting value, which matches the "- 170" and "- 50" labels
        // written below.
        mRvHeight.setValue(170, 10, 300, 1);
        mRvWeight.setValue(50, 0, 300, 1);
        // The labels are set directly so they show the seeded values before any ruler callback has
        // run.
        mTvHeight.setText(getString(R.string.append_height_hint) + "- 170");
        mTvWeight.setText(getString(R.string.append_weight_hint) + "- 50");

    }

    @Override
    public void onClick(View v) {
        ((AppendInfoActivity) mContext).onNextClick();
    }
}
