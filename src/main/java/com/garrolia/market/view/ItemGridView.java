/*
 * Lays out adapter-supplied children in a grid with a fixed number of columns and configurable
 * spacing. Children are created only when the registered GridDataObserver receives onChanged,
 * which calls refreshViews to drop every child and ask the adapter for a fresh view per position.
 * setAdapter itself only moves the observer registration and requests a layout. onMeasure sizes
 * each child to one cell's width and lets it pick its own height, then stacks rows of the tallest
 * child's height unless the height is exact. onLayout splits the measured area into equal cells
 * and centres each child in its cell.
 */
package com.garrolia.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.log.core.AppLogger;
import com.garrolia.base.R;
import com.quanevik.appshelf.components.utils.DensityUtils;
import com.quanevik.appshelf.ui.adapter.BaseItemAdapter;

public class ItemGridView extends ViewGroup {

    /**
     * Source of the children; GridDataObserver stays registered on it for as long as it is set.
     */
    private BaseAdapter adapter;

    private final GridDataObserver observer = new GridDataObserver();

    /**
     * Divisor for both measuring and layout; set by the row_count attribute or by setNumColumns.
     */
    private int numColumns = 3;

    private int horizontalSpacing;

    private int verticalSpacing;

    public ItemGridView(Context context) {
        this(context, null);
    }

    public ItemGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pixel fallback for the spacing attributes when they are present; a spacing attribute
        // that is absent leaves its field at 0.
        final int defaultPadding = DensityUtils.dpToPx(context, 5.0F);
        if (attrs == null) {
            numColumns = 3;
        } else {
            Resources resources = getResources();
            int N;
            int index;
            TypedArray a = resources.obtainAttributes(attrs, R.styleable.ItemGridView);
            N = a.getIndexCount();
            // Walks only the attributes actually set in XML, so any field not mentioned keeps its
            // default.
            for (int i = 0; i < N; i++) {
                index = a.getIndex(i);
                if (index == R.styleable.ItemGridView_row_count) {
                    numColumns = a.getInt(index, 3);
                } else if (index == R.styleable.ItemGridView_item_layout) {
                    // The item_layout attribute is accepted but read by nothing in this class.
                    continue;
                } else if (index == R.styleable.ItemGridView_horizontalSpacing) {
                    horizontalSpacing = a.getDimensionPixelSize(index, defaultPadding);
                } else if (index == R.styleable.ItemGridView_verticalSpacing) {
                    verticalSpacing = a.getDimensionPixelSize(index, defaultPadding);
                }
            }
            a.recycle();
        }

    }

    void clearViews() {
        // Removing in layout does not request a layout itself; the later addView calls in
        // refreshViews do that.
        removeAllViewsInLayout();
        invalidate();
    }

    void refreshViews() {
        clearViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count == 0) {
            return;
        }
        View child;
        for (int i = 0; i < count; i++) {
            // A null convertView means every refresh inflates new views, with nothing reused;
            // passing this as parent lets inflation build params through generateLayoutParams.
            child = adapter.getView(i, null, this);
            addView(child, i);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Params must be MarginLayoutParams because measureChildWithMargins casts each child's
        // params to that type.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Returns null with no adapter; the cast is unchecked, so a T that doesn't match the adapter's
     * real class fails with ClassCastException where the result is used.
     */
    public <T extends BaseItemAdapter> T getCastAdapter() {
        if (adapter == null) {
            return null;
        }
        return (T) adapter;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count <= 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // Row count rounds up: 7 children in 3 columns give 3 rows.
        int col = numColumns;
        int row;
        if (count % col == 0) {
            row = count / col;
        } else {
            row = count / col + 1;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int validWidth = (width - paddingLeft - paddingRight);
        int validHeight = (height - paddingBottom - paddingTop);

        // Example: valid width 330 with spacing 15 gives cells 100 wide; a measured height of 260
        // with spacing 10 over 3 rows gives cells 80 tall.
        int cellWidth = (validWidth - (col - 1) * horizontalSpacing) / col;
        int cellHeight = (validHeight - (row - 1)
                * verticalSpacing) / row;

        int xInnerCell;
        int yInnerCell;
        int xCell;
        int yCell;

        View child;
        int childWidth;
        int childHeight;
        int xRow;
        int yCol;

        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            // Row-major placement: index 4 with 3 columns lands in row 1, column 1.
            yCol = i / numColumns;
            xRow = i % numColumns;

            // Offsets centre the child in its cell; they turn negative when the child is larger
            // than the cell, so it spills out equally on both sides.
            xInnerCell = (cellWidth - childWidth) / 2;
            yInnerCell = (cellHeight - childHeight) / 2;

            xCell = (cellWidth + horizontalSpacing) * xRow + paddingLeft;
            yCell = (cellHeight + verticalSpacing) * yCol + paddingTop;
            // Trace with 100x80 cells and a 90x80 child at index 4: xCell 115, yCell 90, offsets 5
            // and 0, giving bounds 120,90 to 210,170.
            child.layout(xCell + xInnerCell, yCell + yInnerCell, xCell
                    + cellWidth - xInnerCell, yCell + cellHeight
                    - yInnerCell);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize;
        int heightSize;

        int count = getChildCount();

        if (count <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        View child;

        // An unspecified height lets each child report its natural height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int maxChildHeight = 0;

        int col = numColumns;
        // 已占用宽度为总宽减一列，子 View 只按一列的宽度测量
        widthSize = width - getPaddingLeft() - getPaddingRight();
        // Example: width 330, no padding, 3 columns and spacing 15 leave 100 for the child, minus
        // the child's margins; padding and spacing are subtracted as in onLayout.
        int cellWidth = (widthSize - (col - 1) * horizontalSpacing) / col;
        // This value becomes widthUsed; measureChildWithMargins also subtracts padding and
        // margins, so the padding cancels and each child gets cellWidth minus its margins.
        widthSize -= cellWidth;

        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            measureChildWithMargins(child,
                    widthMeasureSpec,
                    widthSize,
                    childHeightSpec, 0);
            // The tallest child sets the height of every row.
            maxChildHeight = Math.max(child.getMeasuredHeight(), maxChildHeight);
        }

        // Under EXACTLY the spec height is kept and onLayout fits the cells into it. Otherwise,
        // for 7 children in 3 columns with tallest child 80 and spacing 10, the loop visits i = 0,
        // 3, 6, giving 80+10+80+10+80 = 260 plus padding. This height is not limited to the spec
        // size.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = 0;
            for (int i = 0; i < count; i += col) {
                if (i > 0) {
                    heightSize += verticalSpacing;
                }
                heightSize += maxChildHeight;
            }
            heightSize += getPaddingTop() + getPaddingBottom();
            height = heightSize;
        }

        // Width is always the spec size, whatever its mode.
        setMeasuredDimension(width, height);
        AppLogger.tag("MeasureGridView").e("width==%1$d,height==%2$d", getMeasuredWidth(),
                getMeasuredHeight());
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering the old adapter stops its changes from rebuilding this grid.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
            // No children are built here; they appear once the adapter reports a change.
            requestLayout();
        }
    }

    /**
     * Takes effect on the next measure and layout pass; this setter requests neither.
     */
    public void setNumColumns(int count) {
        numColumns = count;
    }

    class GridDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Any data change rebuilds the whole grid.
            refreshViews();
        }

    }

}
