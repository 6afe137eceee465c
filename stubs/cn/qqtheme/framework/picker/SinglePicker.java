// Stand-in for qqtheme WheelPicker 1.5 (not served): a dialog with a top bar (取消 and 确定, ids
// android.R.id.button2 and button1) over one wheel of items, each shown with the label after it;
// 确定 hands the selected item to onSubmit.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class SinglePicker<T> {
    protected final Activity activity;
    protected final List<T> items = new ArrayList<>();
    private int selectedIndex;
    private String label = "";
    private int topHeight = 40;
    private boolean cycleDisable;
    private Dialog dialog;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items.addAll(items);
    }

    /** Selects the first item equal to item; an item not offered leaves the selection. */
    public void setSelectedItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    /** Height of the top bar in dp. */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    /** True: the wheel stops at its first and last item instead of wrapping round. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void show() {
        final WheelView wheel = new WheelView(activity);
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item + label);
        }
        wheel.setItems(texts, selectedIndex);
        wheel.setWrapSelectorWheel(!cycleDisable);

        int height = Math.round(topHeight * activity.getResources().getDisplayMetrics().density);
        LinearLayout topBar = new LinearLayout(activity);
        TextView cancel = newButton(android.R.id.button2, "取消");
        TextView submit = newButton(android.R.id.button1, "确定");
        topBar.addView(cancel, new LinearLayout.LayoutParams(0, height, 1));
        topBar.addView(submit, new LinearLayout.LayoutParams(0, height, 1));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(topBar);
        root.addView(wheel);

        dialog = new Dialog(activity);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                selectedIndex = wheel.getSelectedIndex();
                if (selectedIndex < items.size()) {
                    onSubmit(selectedIndex, items.get(selectedIndex));
                }
            }
        });
        dialog.show();
    }

    private TextView newButton(int id, String text) {
        TextView button = new TextView(activity);
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        return button;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected abstract void onSubmit(int index, T item);
}
