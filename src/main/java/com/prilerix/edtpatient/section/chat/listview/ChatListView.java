/*
 * Chat message list that binds the inherited messages to a MessageListAdapter and can scroll to
 * the newest message once the list is laid out. refresh builds the adapter on its first call and
 * afterwards pushes new data into it. In both cases it then notifies the inherited callback and
 * calls onListUpdated.
 */
package com.prilerix.edtpatient.section.chat.listview;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.prilerix.edtpatient.section.chat.adapter.MessageListAdapter;
import com.prilerix.framework_model.common.chat.BaseChatListView;
import com.prilerix.framework_model.common.chat.OnMessageFilterListener;

public class ChatListView extends BaseChatListView {
    public ChatListView(ViewGroup viewGroup, OnMessageFilterListener onMessageFilterListener) {
        super(viewGroup, onMessageFilterListener);
    }

    @Override
    public void refresh(final boolean shouldMoveLast) {
        if (adapter == null) {
            // The adapter is created even when listView is null, so every later call takes the
            // setData branch; this is the only place it is attached to the list.
            adapter = new MessageListAdapter(messages);
            if (listView != null) {
                listView.setAdapter(adapter);
                if (shouldMoveLast) {
                    // Scroll to the bottom.
                    ViewTreeObserver vto = listView.getViewTreeObserver();
                    // Selection waits for the next global layout so the rows are counted after the
                    // list is measured; with 5 messages it selects index 4. The listener removes
                    // itself so later layouts do not pull the list back to the bottom.
                    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            listView.setSelection(adapter.getCount() - 1);
                            listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    };
                    vto.addOnGlobalLayoutListener(globalLayoutListener);
                }
            }
        } else {
            ((MessageListAdapter) adapter).setData(messages);
            if (shouldMoveLast && listView != null) {
                // Scroll to the bottom.
                ViewTreeObserver vto = listView.getViewTreeObserver();
                ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        listView.setSelection(adapter.getCount() - 1);
                        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                };
                vto.addOnGlobalLayoutListener(globalLayoutListener);
            }
        }
        callback.onMessagesReceived(messages);
        onListUpdated();
    }
}
