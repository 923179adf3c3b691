/*
 * Hosts the feedback form: it inflates the layout through data binding, creates a
 * FeedbackPresenter for that binding and hands both the presenter and itself to the layout as
 * variables. start opens the fragment inside a SingleFragmentActivity titled with the feedback
 * string.
 */
package com.garrolia.market.app_business.settings.page;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app_business.settings.item.FeedbackPresenter;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.databinding.FragmentFeedbackBinding;

public class FeedbackFragment extends BaseLifecycleFragment{
	private FragmentFeedbackBinding binding;

	@Override
	public ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_feedback, container, false);
		// Created after inflation because its constructor attaches listeners to the binding's
		// views.
		FeedbackPresenter presenter = new FeedbackPresenter(binding,getContext());

		binding.setPresenter(presenter);
        binding.setItem(this);
		return binding;
	}

	public static void start(Context context) {
		String name = FeedbackFragment.class.getName();
		// The class name goes in as both of the last two arguments.
		SingleFragmentActivity.start(context, null, context.getString(R.string.feedback), name, name);
	}
}
