package com.garrolia.market.view2;

import android.a.r;
import android.support.v7.widget.RecyclerView;

import com.quanevik.appshelf.ui.adapter.BaseHolders;

public final class ViewHolders {

  public static class BaseViewHolder extends RecyclerView.v {

    private r binding;

    public BaseViewHolder(r binding) {
      super(binding.e());
      this.binding = binding;
    }

    public <T extends r> T getBinding() {
      return (T)binding;
    }
  }

  public static class BindingViewHolder extends BaseHolders.ViewHolder {

    private r binding;

    public BindingViewHolder(r binding) {
      super(binding.e());
      this.binding = binding;
    }

    public <T extends r> T getBinding() {
      return (T) binding;
    }
  }
}
