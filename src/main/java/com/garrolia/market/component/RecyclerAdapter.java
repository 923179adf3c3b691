/*
 * A RecyclerView adapter over BaseRecyclerAdapter that binds rows through BaseViewHolder and adds
 * helpers for changing data. onBindViewHolder runs the base binding and then passes the item at
 * that position to bindItem for subclasses. setData and appendData call fillData with opposite
 * flags and choose between an insert, range-change or full-refresh notification. Click and
 * long-click listeners go to the inherited itemEventHelper, which clearData releases.
 */
package com.garrolia.market.component;

import com.garrolia.market.view2.ViewHolders.BaseViewHolder;
import com.quanevik.appshelf.v7.BaseRecyclerAdapter;
import com.quanevik.appshelf.v7.OnItemClickListener;
import com.quanevik.appshelf.v7.OnItemLongClickListener;

import java.util.List;

public class RecyclerAdapter<T> extends BaseRecyclerAdapter<T, BaseViewHolder> {
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // super runs first so the base class's binding is done before the subclass's bindItem.
        super.onBindViewHolder(holder, position);
        bindItem(holder, getData().get(position),position);
    }

    protected void bindItem(BaseViewHolder holder, T item,int position) {
    }

    public void setOnItemClickListener(OnItemClickListener<T, BaseViewHolder> itemClickListener) {
        itemEventHelper.setOnItemClickListener(itemClickListener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener) {
        itemEventHelper.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * A null list is ignored. Otherwise the count is taken before filling so the insert starts at
     * the old end; 10 rows plus 5 gives notifyItemRangeInserted(10, 5).
     */
    public void setData(List<T> clazzList) {
        if (clazzList != null) {
            int dataCount = getItemCount();
            fillData(true, clazzList);
            notifyItemRangeInserted(dataCount, clazzList.size());
        }
    }

    public void updateData(List<T> clazzList, boolean appendToLast) {
        // appendToLast true goes to appendData, which calls fillData(false, ...); false goes to
        // setData, which calls fillData(true, ...).
        if (appendToLast) {
            appendData(clazzList);
        } else {
            setData(clazzList);
        }
    }

    public void appendData(List<T> clazzList) {
        int dataCount = this.getItemCount();
        if (clazzList != null) {
            // When the new list is the same size as the current count, only a range change is sent
            // for every row; for example, 10 rows and a list of 10 gives notifyItemRangeChanged(0,
            // 10). Any other size triggers a full refresh.
            boolean dataLost = clazzList.size() == dataCount;
            fillData(false, clazzList);
            if (!dataLost) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeChanged(0, getItemCount());
            }
        } else {
            // A null list is still passed to fillData, followed by a full refresh.
            fillData(false, null);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        // Only the item listeners are released; the data stays in the adapter.
        itemEventHelper.release();
    }
}
