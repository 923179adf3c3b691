package com.garrolia.market.component;

import android.os.Bundle;

import com.garrolia.market.rx.LifecycleBinder;
import com.garrolia.market.rx.UntilCorrespondingEventTransformer;
import com.garrolia.resources.R;
import com.quanevik.appshelf.state.StateLayoutBuilder;
import com.quanevik.appshelf.ui.config.ActivityConfig;

import rx.subjects.BehaviorSubject;

/**
 * Lifecycle codes pushed: 1 create, 3 start, 4 resume, 5 pause, 6 stop, 8 destroy. A
 * BehaviorSubject gives the latest code to each new subscriber.
 */
public class BaseRxActivity extends BaseActivity {

  // emits lifecycle event codes used by bindToLifecycle().
  private final BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();

  /**
   * State 0 maps to loading, 1 to empty, 2 to error.
   */
  @Override protected ActivityConfig getBarConfig() {
    return StateLayoutBuilder.with(this)
        .addLayout(1, R.layout.app_empty_layout)
        .addLayout(0, R.layout.app_loading_layout)
        .addLayout(2, R.layout.app_error_layout)
        .build();
  }

  public <T> UntilCorrespondingEventTransformer<T> bindToLifecycle() {
    return LifecycleBinder.bindUntilCorrespondingEvent(lifecycleSubject);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleSubject.onNext(1);
  }

  /**
   * Destroy and stop are emitted before the super call. The other codes are emitted after it.
   */
  @Override protected void onDestroy() {
    lifecycleSubject.onNext(8);
    super.onDestroy();
  }

  @Override protected void onPause() {
    super.onPause();
    lifecycleSubject.onNext(5);
  }

  @Override protected void onResume() {
    super.onResume();
    lifecycleSubject.onNext(4);
  }

  @Override protected void onStart() {
    super.onStart();
    lifecycleSubject.onNext(3);
  }

  @Override protected void onStop() {
    lifecycleSubject.onNext(6);
    super.onStop();
  }
}
