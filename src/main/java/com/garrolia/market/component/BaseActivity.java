package com.garrolia.market.component;

import android.a.r;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.garrolia.resources.R;
import com.quanevik.appshelf.components.activities.ActivityHelper;
import com.quanevik.appshelf.components.activities.BaseAppActivity;

@SuppressWarnings("unused") public class BaseActivity extends BaseAppActivity {

  /**
   * isResumed() reports this flag, which is true from onResume until onPause.
   */
  boolean resumed = false;

  public void setContentBinding(r binding) {
    setContentView(binding.e(), binding.e().getLayoutParams());
  }

  public <T extends r> T inflateBinding(int layoutId) {
    ViewGroup container = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
    T binding = android.a.e.a(getLayoutInflater(), layoutId, container, false);
    return binding;
  }

  /**
   * Always returns true after delegating to onBackPressed().
   */
  @Override public boolean b() {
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
    a(((Toolbar) findViewById(R.id.toolbar)));
    ActionBar actionBar = a();
    assert actionBar != null;
    actionBar.b(R.drawable.black_back);
    actionBar.b(true);
  }

  @Override public void initEvents() {

  }

  public boolean isResumed() {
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
