package com.quanevik.appshelf.v7;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a vertical list: padding at the sides and above the first and below the last row,
 * and a space between rows.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalPadding;
    private final int verticalPadding;
    private final int space;

    SpaceItemDecoration(int horizontalPadding, int verticalPadding, int space) {
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        outRect.left = horizontalPadding;
        outRect.right = horizontalPadding;
        outRect.top = position == 0 ? verticalPadding : space;
        outRect.bottom = position == last ? verticalPadding : 0;
    }

    public static class Builder {
        private int horizontalPadding;
        private int verticalPadding;
        private int space;

        public Builder setPadding(int horizontal, int vertical) {
            this.horizontalPadding = horizontal;
            this.verticalPadding = vertical;
            return this;
        }

        public Builder setSpace(int space) {
            this.space = space;
            return this;
        }

        public SpaceItemDecoration build() {
            return new SpaceItemDecoration(horizontalPadding, verticalPadding, space);
        }
    }
}
