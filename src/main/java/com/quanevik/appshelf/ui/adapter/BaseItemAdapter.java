package com.quanevik.appshelf.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanevik.appshelf.R;

/**
 * A BaseAdapter that creates one ViewHolder per row view, keeps it in the view's
 * item_view_tag_id tag and binds it again whenever the row is reused.
 */
public abstract class BaseItemAdapter extends BaseAdapter {

    protected abstract ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindViewHolder(ViewHolder holder, int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
            convertView = holder.itemView;
            convertView.setTag(R.id.item_view_tag_id, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.item_view_tag_id);
        }
        holder.position = position;
        onBindViewHolder(holder, position);
        return convertView;
    }

    public static class ViewHolder {
        public final View itemView;
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * The position this holder was last bound to.
         */
        public int getPosition() {
            return position;
        }
    }
}
