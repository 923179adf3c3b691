package com.garrolia.market.component;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.garrolia.resources.R;
import com.quanevik.appshelf.components.activities.ActivityHelper;
import com.quanevik.appshelf.components.activities.BaseAppActivity;

@SuppressWarnings("unused") public class BaseActivity extends BaseAppActivity {

  /**
   * isAnimateEnabled() reports this flag, which is true from onResume until onPause.
   */
  boolean resumed = false;

  public void setContentBinding(ViewDataBinding binding) {
    setContentView(binding.getRoot(), binding.getRoot().getLayoutParams());
  }

  public <T extends ViewDataBinding> T inflateBinding(int layoutId) {
    ViewGroup container = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
    T binding = DataBindingUtil.inflate(getLayoutInflater(), layoutId, container, false);
    return binding;
  }

  /**
   * Always returns true after delegating to onBackPressed().
   */
  @Override public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override public void initViews() {

  }

  /**
   * The attached header layout must contain R.id.toolbar. The assert below does nothing unless
   * assertions are enabled.
   */
  @Override public void initParams() {

    ActivityHelper.attachLayout(this, R.layout.navigation_header_layout);
    //replace action bar for custom header layout.
    setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
    ActionBar actionBar = getSupportActionBar();
    assert actionBar != null;
    actionBar.setHomeAsUpIndicator(R.drawable.black_back);
    actionBar.setDisplayHomeAsUpEnabled(true);
  }

  @Override public void initEvents() {

  }

  public boolean isAnimateEnabled() {
    return resumed;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * resumed is cleared before PageStatistics.onPause runs.
   */
  @Override protected void onPause() {
    super.onPause();
    resumed = false;
    com.garrolia.analytics.PageStatistics.onPause(this);
  }

  @Override protected void onResume() {
    super.onResume();
    resumed = true;
    com.garrolia.analytics.PageStatistics.onResume(this);
  }
}
