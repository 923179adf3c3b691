package com.quanevik.appshelf.v7;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for lists and grids: edge spacing around the whole, a horizontal gap between rows and a
 * vertical gap between columns.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int rowGap;
    private final int columnGap;

    public SpacingDecoration(int left, int top, int right, int bottom, int rowGap, int columnGap) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.rowGap = rowGap;
        this.columnGap = columnGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int column = position % spanCount;
        int lastRowStart = (state.getItemCount() - 1) / spanCount * spanCount;
        outRect.left = column == 0 ? left : columnGap / 2;
        outRect.right = column == spanCount - 1 ? right : columnGap - columnGap / 2;
        outRect.top = position < spanCount ? top : rowGap;
        outRect.bottom = position >= lastRowStart ? bottom : 0;
    }

    public static class Builder {
        private int edgeHorizontal;
        private int edgeVertical;
        private int horizontalSpacing;
        private int verticalSpacing;

        /**
         * The gap between rows.
         */
        public Builder setHorizontalSpacing(int spacing) {
            this.horizontalSpacing = spacing;
            return this;
        }

        /**
         * The gap between columns.
         */
        public Builder setVerticalSpacing(int spacing) {
            this.verticalSpacing = spacing;
            return this;
        }

        public Builder setEdgeSpacing(int horizontal, int vertical) {
            this.edgeHorizontal = horizontal;
            this.edgeVertical = vertical;
            return this;
        }

        public SpacingDecoration build() {
            return new SpacingDecoration(edgeHorizontal, edgeVertical, edgeHorizontal, edgeVertical,
                    horizontalSpacing, verticalSpacing);
        }
    }
}
