package com.garrolia.market.component;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrolia.resources.R;
import com.quanevik.appshelf.components.activities.ActivityHelper;

public class SingleFragmentActivity extends BaseActivity {

  /**
   * args must not be null here. The five-argument start accepts null.
   */
  public static void start(Context context, Bundle args) {
    Intent intent = new Intent(context, SingleFragmentActivity.class);
    intent.putExtras(args);
    context.startActivity(intent);
  }

  public static void start(Context context, Bundle args, String title, String className,
      String tag) {
    Intent intent = new Intent(context, SingleFragmentActivity.class);
    intent.putExtra("pageTitle", title);
    intent.putExtra("pageClassName", className);
    intent.putExtra("pageTag", tag);
    // args are merged after the page extras, so a pageTitle, pageClassName or pageTag key inside
    // args overrides them.
    if (args != null) {
      intent.putExtras(args);
    }
    context.startActivity(intent);
  }

  public void showFragment(Fragment page, String tag) {
      // Not rejected after state is saved, but the change can be lost if the activity is restored.
      getFragmentManager().beginTransaction()
          .replace(android.R.id.content, page, tag)
          .commitAllowingStateLoss();
  }

  public void showFragment(android.support.v4.app.Fragment page, String tag) {
    getSupportFragmentManager().beginTransaction()
        .replace(android.R.id.content, page, tag)
        .commitAllowingStateLoss();
      }

  /**
   * className is tried as a support fragment first. If instantiating or showing it throws a
   * RuntimeException, it is retried as a platform fragment. Both receive all the extras, page keys
   * included.
   */
  @Override public void initViews() {
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    String title = intent.getStringExtra("pageTitle");
    String className = intent.getStringExtra("pageClassName");
    String tag = intent.getStringExtra("pageTag");
    setTitle(title);
    try {
      showFragment(android.support.v4.app.Fragment.instantiate(this, className, bundle), tag);
    }catch (RuntimeException e){
      showFragment(Fragment.instantiate(this,className,bundle),tag);
    }
  }

  @Override public void initParams() {
    super.initParams();
    Intent intent = getIntent();
    // The extra actionbar_visibility defaults to true when absent.
    boolean displayActionBar = intent.getBooleanExtra("actionbar_visibility", true);
    if (!displayActionBar) {
      getSupportActionBar().hide();
    }
  }

  protected boolean isToolbarEnabled(){
    return true;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_fragment);
    if(isToolbarEnabled()){
      ActivityHelper.applyWindowStyle(this,1,false);
    }
  }
}
