package com.quanevik.appshelf.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public final class ViewHolders {

    private ViewHolders() {
    }

    /**
     * Finds row views by id once and keeps them for later binds.
     */
    public static class ListHolder extends BaseItemAdapter.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ListHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public void setText(int id, CharSequence text) {
            TextView view = getView(id);
            view.setText(text);
        }
    }
}
