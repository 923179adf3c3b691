package com.quanevik.appshelf.v7;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.market.view2.ViewHolders;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are made by delegates, one per view type. The type selector
 * picks the type of each item; without one every item has the type of the only delegate.
 */
public class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> data = new ArrayList<>();
    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();
    private ItemViewTypeSelector<T> typeSelector;

    protected final ItemEventHelper<T, VH> itemEventHelper = new ItemEventHelper<>(this);

    public List<T> getData() {
        return data;
    }

    /**
     * Adds the items after the current ones when append is true, otherwise replaces them. Does not
     * notify.
     */
    public void fillData(boolean append, List<T> list) {
        if (!append) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
    }

    public void addDelegate(ItemViewDelegate<T> delegate) {
        delegates.put(delegate.getViewType(), delegate);
    }

    public void setTypeSelector(ItemViewTypeSelector<T> typeSelector) {
        this.typeSelector = typeSelector;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (typeSelector != null) {
            return typeSelector.getItemViewType(data, position);
        }
        return delegates.size() == 1 ? delegates.keyAt(0) : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalStateException("No delegate for view type " + viewType);
        }
        VH holder = (VH) delegate.onCreateViewHolder(parent);
        itemEventHelper.attach(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ItemViewDelegate<T> delegate = delegates.get(holder.getItemViewType());
        if (delegate != null) {
            delegate.bindViewHolder(data, position, (ViewHolders.BaseViewHolder) holder);
        }
    }

    /**
     * Routes row clicks and long clicks to the listeners that are set when the row is created.
     */
    public static class ItemEventHelper<T, VH extends RecyclerView.ViewHolder> {
        private final BaseRecyclerAdapter<T, VH> adapter;
        private OnItemClickListener<T, VH> clickListener;
        private OnItemLongClickListener<T> longClickListener;

        ItemEventHelper(BaseRecyclerAdapter<T, VH> adapter) {
            this.adapter = adapter;
        }

        public void setOnItemClickListener(OnItemClickListener<T, VH> listener) {
            this.clickListener = listener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
            this.longClickListener = listener;
        }

        public void release() {
            clickListener = null;
            longClickListener = null;
        }

        void attach(final VH holder) {
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (clickListener != null && position != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(holder, adapter.getData().get(position), position);
                        }
                    }
                });
            }
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getAdapterPosition();
                        return longClickListener != null && position != RecyclerView.NO_POSITION
                                && longClickListener.onItemLongClick(adapter.getData().get(position), position);
                    }
                });
            }
        }
    }
}
