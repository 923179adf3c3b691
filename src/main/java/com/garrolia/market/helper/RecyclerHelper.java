/*
 * Maps a list type code to a grid column count and provides a RecyclerView adapter base that
 * inflates each item with data binding. BaseRecyclerAdapter calls onCreateViewHolder, which
 * inflates getLayoutId() into a BindingViewHolder. It then calls onBindViewHolder, which reads the
 * item at the position from getData() and passes it to the subclass's bindItem.
 */
package com.garrolia.market.helper;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quanevik.appshelf.ui.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 辅助使用{@link android.support.v7.widget.RecyclerView} 和 {@link BaseRecyclerAdapter}
 */
public class RecyclerHelper {

    /**
     * 根据类型获得RecyclerView的列数量
     *
     * @param type 类型
     * @return 列数量
     */
    public static int getSpanCount(int type) {
        // Codes 1 to 8 map to 1, 2, 4, 2, 3, 4, 5 and 4 columns; any other code, such as 0 or 9,
        // gets 5.
        switch (type) {
            case 1: {
                return 1;
            }
            case 2: // fall through
            case 4: {
                return 2;
            }
            case 3: {
                return 4;
            }
            case 5: {
                return 3;
            }
            case 6: {
                return 4;
            }
            case 7: {
                return 5;
            }
            case 8: {
                return 4;
            }
            default: {
                return 5;
            }
        }
    }

    /**
     * 在{@link android.databinding.DataBindingUtil}基础上简化使用
     *
     * @param <T> 数据类型
     * @see {@link BindingViewHolder}
     */
    public abstract static class BaseBindingAdapter<T> extends BaseRecyclerAdapter<T> {

        public BaseBindingAdapter(Context context, List<T> list) {
            super(context, list);
        }

        /**
         * 获得RecyclerView item的布局
         *
         * @return item layout id
         */
        @LayoutRes
        protected abstract int getLayoutId();

        /**
         * 创建BindingViewHolder
         *
         * @param inflater layoutInflater
         * @param parent   recyclerView
         * @return ViewHolder
         */
        protected BindingViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself; parent is
            // still passed so the root's layout params are resolved against it.
            ViewDataBinding binding =
                    DataBindingUtil.inflate(inflater, getLayoutId(), parent, false);
            return new BindingViewHolder(binding);
        }

        protected void bindItemAt(BindingViewHolder holder,
                int position) {
            // position must lie inside getData(); an index outside the list throws from List.get.
            T data = getData().get(position);
            bindItem(holder, data);
        }

        /**
         * 为 {@link BindingViewHolder} 中的 binding 设置数据
         *
         * @param holder holder
         * @param data   数据
         */
        protected abstract void bindItem(BindingViewHolder holder, T data);

        @Override
        protected void onBindViewHolder(BaseRecyclerAdapter.ViewHolder holder, int position) {
            // The cast holds as long as onCreateViewHolder keeps returning the BindingViewHolder
            // built by createViewHolder.
            bindItemAt((BindingViewHolder) holder, position);
        }

        @Override
        protected BaseRecyclerAdapter.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return createViewHolder(inflater, parent);
        }
    }

    /**
     * 对DataBinding的一个简单封装
     *
     * @see {@link ViewDataBinding}
     */
    public static class BindingViewHolder extends BaseRecyclerAdapter.ViewHolder {

        final ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The binding type is chosen by the caller's assignment; asking for a class other than the
         * one generated for getLayoutId() fails with ClassCastException at that assignment.
         */
        @SuppressWarnings("unchecked")
        public <T extends ViewDataBinding> T getBinding() {
            return (T) binding;
        }

    }
}
