/*
 * Shows a category's sub-entries as a single-choice grid of CheckBox chips, with an extra leading
 * chip for the parent category itself. The constructor builds the entry list once. Binding shows a
 * chip checked and disabled when its entryId equals selectedId. A tap moves that state and
 * selectedId to the tapped chip, then notifies the OnEntryClickListener. selectedView tracks the
 * chip currently shown checked, so the previous one can be reset without a rebind. The nested
 * GridDividerDecoration paints grid lines over the laid-out children and reserves no space for
 * them.
 */
package com.garrolia.market.app_business.app_category.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garrolia.market.R;
import com.garrolia.market.entries.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder>{
    private Context context;
    private List<CategoryModel.Entry > entries=new ArrayList<>();
    private String selectedId;
    private CheckBox selectedView;
    private CategoryListAdapter.OnEntryClickListener  listener;
    public CategoryListAdapter(Context context, CategoryModel.Category category, String selectedId) {
        this.context=context;
        // The leading entry, labeled 全部, reuses the parent categoryId, so passing that id as
        // selectedId preselects it. category.subEntry must be non-null, since ArrayList.addAll
        // throws NullPointerException on null.
        CategoryModel.Entry in=new CategoryModel.Entry();
        in.entryId=category.categoryId;
        in.entryLabel="全部";
        entries.add(0,in);
        entries.addAll(category.subEntry);
        this.selectedId=selectedId;
    }
   private void bindClickListener(CategoryViewHolder holder,final int position){
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the tapped chip stops a second tap from unchecking it. The previous
                // chip is re-enabled and unchecked just below.
                view.setEnabled(false);
                if(selectedView!=null) {
                    selectedView.setEnabled(true);
                    selectedView.setChecked(false);
                }
                selectedView=(CheckBox) view;
                // position is the value captured at bind time. The listener is replaced on every
                // bind, so it follows whatever row a recycled holder now shows.
                selectedId=entries.get(position).entryId;
                if(listener!=null)  listener.onEntryClicked(entries.get(position));
            }
        });
   }
    @Override
    public int getItemCount() {
        return entries.size();
    }
    @Override
    public CategoryListAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }
    @Override
    public void onBindViewHolder(CategoryListAdapter.CategoryViewHolder holder, int position) {
       bindEntry(holder,position);
    }
    public void bindEntry(CategoryListAdapter.CategoryViewHolder holder,int position){
        holder.checkBox.setText(entries.get(position).entryLabel);
        // entryId must not be null. Matching the selected id checks and disables that chip, the
        // same state a tap produces.
        if(entries.get(position).entryId.equals(selectedId)){
            selectedView=holder.checkBox;
            selectedView.setChecked(true);
            selectedView.setEnabled(false);
        }else{
            // This recycled holder was the checked chip but now shows another entry, so the
            // reference is dropped. Otherwise, tapping this chip would disable it and then
            // re-enable and uncheck it as the "previous" chip.
            if(selectedView==holder.checkBox) selectedView=null;
            holder.checkBox.setChecked(false);
            holder.checkBox.setEnabled(true);
        }
        bindClickListener(holder,position);
    }
    public void setOnEntryClickListener(CategoryListAdapter.OnEntryClickListener listener){
        this.listener=listener;
    }
    public interface OnEntryClickListener{
        void onEntryClicked(CategoryModel.Entry entry);
    }
   public CategoryListAdapter.CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType){
       View view=View.inflate(context, R.layout.item_category_name,null);
       return new CategoryViewHolder(view);
   }
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            checkBox=(CheckBox)itemView.findViewById(R.id.cb);
        }
    }
    /**
     * 带分割线的网格布局
     */
    public static class GridDividerDecoration extends RecyclerView.ItemDecoration {
        // 分隔线的颜色
        private int dividerColor;
        // 分隔线的尺寸(像素)
        private int dividerSize;
        private int orientation;
        private Paint dividerPaint;

        public GridDividerDecoration() {
            this(1);
        }

        public GridDividerDecoration(int orientation) {
            this.orientation = orientation;
            dividerPaint = new Paint();
        }
        public void setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            dividerPaint.setColor(dividerColor);
        }

        /**
         * No space is reserved, so dividers are painted over the edges of the children rather than
         * between them.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {}
        public void setDividerSize(int dividerSize) {
            this.dividerSize = dividerSize;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            drawHorizontalDividers(c, parent);
            drawVerticalDividers(c, parent);
        }

        /**
         * 绘制纵向分隔线，底端按子项所在行计算
         */
        protected void drawVerticalDividers(Canvas c, RecyclerView parent) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            int spanCount = -1;
            int lines = -1;
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // spanCount and lines come from the first child only. For example, a 1080 px
                // parent with 270 px children gives 4 columns, and 10 visible children give
                // ceil(10/4) = 3 lines. The first child's width must be nonzero and no larger than
                // the parent's, or the division or modulo by zero throws.
                if(spanCount==-1){
                    spanCount=parent.getWidth()/child.getWidth();
                    lines=childCount%spanCount==0?childCount/spanCount:childCount/spanCount+1;
                }
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int right = child.getRight() + params.rightMargin;
                int left = right;
                // Each line sits at the child's right edge plus margin and runs from the top
                // padding to the bottom of that child's row, with rows of equal height. With
                // bottom 900 and 3 lines, child 5 is in row 5/4 = 1, so its line ends at 2*(900/3)
                // = 600.
                c.drawRect(left, top, left+dividerSize,(i/spanCount+1)*(bottom/lines), dividerPaint);
            }
        }


        /**
         * 绘制横向分隔线
         */
        protected void drawHorizontalDividers(Canvas c, RecyclerView parent) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getBottom() + params.bottomMargin;
                int top = bottom;
                // One full-width line is drawn per child at its bottom plus margin, so children in
                // one row with equal bottoms repaint the same line.
                c.drawRect(left, top,right, top+dividerSize, dividerPaint);
            }
        }
    }
}
