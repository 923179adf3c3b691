/*
 * A ListView-style BaseAdapter whose rows are data-binding layouts. Items live in an internal list
 * that setItems replaces or extends. getView inflates a row binding once per new row view and
 * stores a ViewHolder on the view under a tag id. Recycled views reuse that holder before
 * bindViewHolder is called to fill it for the position.
 */
package com.garrolia.market.component;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanevik.appshelf.R;

import java.util.ArrayList;
import java.util.List;

public abstract class InflatingArrayAdapter<T> extends BaseAdapter {

    /**
     * Holds its own list; setItems copies elements in, so later changes to the caller's list are
     * not seen.
     */
    private final List<T> items = new ArrayList<>();

    private LayoutInflater inflater;

    public InflatingArrayAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    protected abstract int getLayoutId();

    protected abstract void bindViewHolder(ViewHolder holder, int position);

    /**
     * With append false the list is cleared first. A null list then leaves it empty, while with
     * append true a null list changes nothing. It notifies in every case; for example, 5 items
     * plus setItems(true, list of 3) gives 8.
     */
    public void setItems(boolean append, List<T> itemsList) {
        if (!append) {
            this.items.clear();
        }
        if (itemsList != null) {
            this.items.addAll(itemsList);
        }
        notifyDataSetChanged();
    }

    /**
     * Pairs a row's binding with the position it was last bound to; the position is refreshed on
     * every getView call.
     */
    public static class ViewHolder {
        private int position;
        public final ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            this.binding = binding;
        }

        public <T extends ViewDataBinding> T getBinding() {
            return (T) binding;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when setItems reorders or
        // replaces data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated through DataBindingUtil, so getLayoutId() must name a
            // data-binding layout.
            final ViewDataBinding binding = DataBindingUtil.inflate(inflater, getLayoutId(), parent, false);
            viewHolder = new ViewHolder(binding);
            convertView = binding.getRoot();
            // Stored under a keyed tag, which leaves the view's plain tag free for other use.
            convertView.setTag(R.id.item_view_tag_id, viewHolder);
        } else {
            // A recycled view must have come from this adapter, or the tag lookup returns null and
            // binding fails.
            viewHolder = (ViewHolder) convertView.getTag(R.id.item_view_tag_id);
        }
        viewHolder.setPosition(position);
        bindViewHolder(viewHolder, position);
        return convertView;
    }


}
