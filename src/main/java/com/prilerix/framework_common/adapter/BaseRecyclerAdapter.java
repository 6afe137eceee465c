/*
 * Generic RecyclerView adapter that shows one placeholder row when its list is empty. getItemCount
 * and getItemViewType work together: an empty list counts as one item of type 0, which
 * onCreateViewHolder turns into the default no-data holder. A non-empty list uses type 1 and
 * subclass holders from createItemViewHolder. Row clicks are routed through onItemClick to an
 * optional ItemClickListener.
 */
package com.prilerix.framework_common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilerix.framework_common.R;
import com.prilerix.framework_common.listener.ItemClickListener;

import java.util.List;

/**
 * RecyclerView 通用适配器，数据为空时显示默认的空数据布局
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ItemViewHolder> {
    public Context context;
    /**
     * The list is null until setItems or appendItems assigns one. A null list means zero rows and
     * no placeholder.
     */
    public List<T> items;
    private ItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The holder class is non-static so that bindItem can use the adapter's item type T.
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindItem(T item, int position);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, an empty list gives 1 placeholder row, and otherwise there is
        // one row per item; sizes 0 and 5 give 1 and 5.
        return items == null ? 0: items.size() == 0 ? 1:items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (items != null) && (!items.isEmpty()) ? 1:0;
    }

    /**
     * 暴露给子类的创建 ViewHolder 接口
     */
    public abstract ItemViewHolder createItemViewHolder(ViewGroup parent);

    /**
     * 为空时调用创建默认的空数据 View，也可以由子类重写
     */
    public View createEmptyView(ViewGroup parent) {
        // The layout is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        return LayoutInflater.from(context).inflate(R.layout.layout_default_no_data, parent, false);
    }

    /**
     * 数据为空时创建 ViewHolder
     */
    public ItemViewHolder createEmptyViewHolder(ViewGroup parent) {
        View itemView = createEmptyView(parent) ;
        return new ItemViewHolder(itemView) {
            @Override
            public void bindItem(T item, int position) {
            }
        };
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return createEmptyViewHolder(parent);
        }
        return createItemViewHolder(parent);
    }

    /**
     * 设置单击事件监听
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.ItemViewHolder holder, final int position) {
        // The placeholder row has nothing to bind. With a null list getItemCount is 0, so this
        // method is not reached.
        if (items.isEmpty()) {
            return;
        }
        T t = items.get(position);
        holder.bindItem(t, position);
        // The click listener captures the position passed at bind time and hands it to
        // onItemClick, which subclasses can override.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List<T> items){
        // Null or empty input is ignored. Otherwise the new items are added into the held list
        // itself, which is the same object the caller gave setItems, or that list is adopted when
        // none is held yet.
        if (items!=null&&!items.isEmpty()){
            if (this.items == null) {
                this.items=items;
            }
            else {
                this.items.addAll(items);
            }

            notifyDataSetChanged();
        }
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    public void addData(List<T> items) {
        appendItems(items);
    }

    public void onItemClick(View itemView, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemView, position);
        }
    }

    public List<T> getItems() {
        return items;
    }

}
