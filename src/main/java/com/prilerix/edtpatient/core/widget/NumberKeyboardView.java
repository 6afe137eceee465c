/*
 * Numeric keypad view drawn as a three-column grid of twelve keys inside a RecyclerView it creates
 * and adds to itself. Keys are built once as labels, but the adapter receives them only in
 * onSizeChanged, because each key's height is computed from the grid's measured height when its
 * view holder is created. A click reports the key's view, position and stored label to the
 * listener set with setKeyboardClickListener.
 */
package com.prilerix.edtpatient.core.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.view.decoration.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NumberKeyboardView extends RelativeLayout{

    private Context context;
    private List<KeyItem> keys;
    private RecyclerView keyList;
    private KeyAdapter keyAdapter;

    public NumberKeyboardView(Context context){
        this(context, null);
    }

    public NumberKeyboardView(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    public NumberKeyboardView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        this.context = context;

        init(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Items are handed over here rather than in init, so holders are first created once the
        // grid has a height for the key-height formula.
        keyAdapter.setItems(keys);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr){
        keyList = new RecyclerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        keyList.setLayoutParams(params);
        // The bottom padding is zero while the other sides get 10 px; the key-height formula
        // subtracts a single 10 px for it.
        keyList.setPadding(10,10,10,0);
        addView(keyList);
        keyList.setBackgroundColor(context.getResources().getColor(R.color.gray));
        initKeys();
        initAdapter();
    }

    private void initKeys(){
        keys = new ArrayList<>();
        // Positions 0 to 8 get labels "1" to "9", position 9 "del", 10 "0" and 11 "send", so
        // filling the grid row by row gives a phone-style keypad.
        for (int i = 0; i < 12; i++) {
            KeyItem key = new KeyItem();
            if (i == 9) {
                key.label = "del";
            } else if (i == 10) {
                key.label = "0";
            } else if (i == 11) {
                key.label = "send";
            } else {
                key.label = (i + 1) + "";
            }
            keys.add(key);
        }
    }

    public void setKeyboardClickListener(KeyClickListener keyClickListener) {
        this.keyClickListener = keyClickListener;
    }

    private KeyClickListener keyClickListener;

    public interface KeyClickListener {
        void onKeyClick(View view,int position, String label);
    }

    /**
     * 初始化 gridRecycler
     */
    private void initAdapter(){
        // Three columns over twelve keys gives four rows.
        GridLayoutManager gridManager = new GridLayoutManager(context,3);
        keyList.setLayoutManager(gridManager);
        keyList.addItemDecoration(
                new GridItemDecoration(
                        context,
                        R.drawable.divider_bg_10_gray,false
                )
        );

        keyAdapter = new KeyAdapter(context);
        keyList.setNestedScrollingEnabled(false);
        keyList.setAdapter(keyAdapter);
        keyAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(keyClickListener != null){
                    // The raw label is passed on, so callers compare against "del" and "send"
                    // rather than the displayed text.
                    keyClickListener.onKeyClick(view, position, keyAdapter.getItems().get(position).label);
                }
            }
        });
    }

    class KeyItem {
        public String label;
    }

    private class KeyAdapter extends BaseRecyclerAdapter<KeyItem>{

        private Context context;
        public KeyAdapter(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * setForeground on a plain view needs API level 23, hence the annotation.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public ItemViewHolder createItemViewHolder(ViewGroup parent) {
            // With twelve keys there are 12 / 3 = 4 rows, so four 10 dp gaps plus 10 px of padding
            // come off the parent height; at 3 px per dp an 810 px grid leaves 810 - 10 - 120 =
            // 680 px.
            int parentHeight = parent.getHeight() - 10 - DensityUtils.dp2px(context, 10) * (getItems().size() / 3);
            // parentHeight * 3 / size is the height of one row, here 680 * 3 / 12 = 170 px per
            // key.
            int itemHeight = parentHeight * 3 / getItems().size();

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(layoutParams);
            view.setTextSize(24);
            view.setTextColor(parent.getContext().getResources().getColor(R.color.black_light));
            view.setBackgroundResource(R.drawable.shape_solid_cir_11_white);
            view.setGravity(Gravity.CENTER);
            view.setForeground(context.getResources().getDrawable(R.drawable.ripple_click_gray));
            return new KeyViewHolder(view);
        }

        private class KeyViewHolder extends ItemViewHolder{

            private TextView keyView;
            public KeyViewHolder(View itemView) {
                super(itemView);

                this.keyView = (TextView)itemView;
            }

            @Override
            public void bindItem(KeyItem item, int position) {

                // Only the last key, "send", is drawn blue with white text; every other holder is
                // reset to white with dark text because recycled views keep their earlier styling.
                if(position == getItems().size()-1){
                    keyView.setBackgroundResource(R.drawable.shape_solid_cir_11_blue);
                    keyView.setTextColor(getResources().getColor(R.color.white));
                }else {
                    keyView.setBackgroundResource(R.drawable.shape_solid_cir_11_white);
                    keyView.setTextColor(getResources().getColor(R.color.black_light));
                }

                // "del" and "send" are shown as the Chinese words for delete and send, while
                // digits are shown as stored.
                if (TextUtils.equals(item.label, "del")) {
                    keyView.setText("删除");
                } else if(TextUtils.equals(item.label, "send")){
                    keyView.setText("发送");
                }else {
                    keyView.setText(item.label);
                }
            }
        }
    }
}
