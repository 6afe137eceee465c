// Stand-in for the stock EaseUI module (not served): the grid of extra actions (photo, pay ...)
// under the chat input row, four items a row, each an icon with its name.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EaseChatExtendMenu extends LinearLayout {
    private static final int ITEMS_PER_ROW = 4;

    private final List<MenuItem> items = new ArrayList<>();

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * An item with an id already registered replaces it in place.
     */
    public void registerMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        MenuItem item = new MenuItem(name, drawableRes, itemId, listener);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == itemId) {
                items.set(i, item);
                refresh();
                return;
            }
        }
        items.add(item);
        refresh();
    }

    public void unregisterMenuItem(int itemId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).id == itemId) {
                items.remove(i);
            }
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % ITEMS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(createItemView(items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the last row's cells the width of a full row's.
        if (row != null) {
            for (int i = row.getChildCount(); i < ITEMS_PER_ROW; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
            }
        }
    }

    private View createItemView(final MenuItem item) {
        LinearLayout itemView = new LinearLayout(getContext());
        itemView.setOrientation(VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setId(item.id);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.drawableRes);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        itemView.addView(icon, new LayoutParams(size, size));
        TextView name = new TextView(getContext());
        name.setText(item.name);
        name.setGravity(Gravity.CENTER);
        itemView.addView(name);
        itemView.setOnClickListener(v -> {
            if (item.listener != null) {
                item.listener.onClick(item.id, v);
            }
        });
        return itemView;
    }

    private static class MenuItem {
        final String name;
        final int drawableRes;
        final int id;
        final EaseChatExtendMenuItemClickListener listener;

        MenuItem(String name, int drawableRes, int id, EaseChatExtendMenuItemClickListener listener) {
            this.name = name;
            this.drawableRes = drawableRes;
            this.id = id;
            this.listener = listener;
        }
    }
}
