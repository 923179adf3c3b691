package com.garrolia.market.view2;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import com.quanevik.appshelf.ui.adapter.BaseItemAdapter;

public final class ViewHolders {

  public static class BaseViewHolder extends RecyclerView.ViewHolder {

    private ViewDataBinding binding;

    public BaseViewHolder(ViewDataBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public <T extends ViewDataBinding> T getBinding() {
      return (T)binding;
    }
  }

  public static class BindingViewHolder extends BaseItemAdapter.ViewHolder {

    private ViewDataBinding binding;

    public BindingViewHolder(ViewDataBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public <T extends ViewDataBinding> T getBinding() {
      return (T) binding;
    }
  }
}
