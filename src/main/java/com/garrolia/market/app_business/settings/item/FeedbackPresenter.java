/*
 * Drives the feedback form held in a FragmentFeedbackBinding. Listeners are wired in the
 * constructor, so the binding must already be inflated. Text-watcher callbacks cap the advice at
 * 300 characters, show how many are left and toggle the submit button. The contact field is
 * checked when it loses focus and again in submit. submit sends advice, contact, user id and
 * device id through the service behind a non-cancelable progress dialog, then turns that dialog
 * into a success or error alert; confirming success finishes the host activity.
 */
package com.garrolia.market.app_business.settings.item;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.market.R;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.AuthManager;
import com.garrolia.market.auth.DeviceInfo;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.databinding.FragmentFeedbackBinding;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.text.TextValidator;

import java.util.Map;

import retrofit2.Response;

public class FeedbackPresenter implements TextWatcher {
	private FragmentFeedbackBinding binding;
	private Context context;
	private SweetAlertDialog submitDialog;
	/**
	 * Captured in beforeTextChanged so onTextChanged can rebuild the text when an edit goes past
	 * 300 characters.
	 */
	private CharSequence previousText;
	/**
	 * The cached Toast and the message it was built with; showToast reuses the Toast while the
	 * message stays the same.
	 */
	private Toast toast;
	private String lastToastMessage;

	public FeedbackPresenter(FragmentFeedbackBinding binding, Context context) {
		this.binding = binding;
		this.context = context;
		bindListeners();
	}

	/**
	 * An empty contact passes, so the contact is optional. Non-empty text that matches neither
	 * TextValidator format shows the bad-format toast, clears the field and returns true so the
	 * caller can stop.
	 */
	private boolean rejectBadFormat(String contact) {
		if (!TextUtils.isEmpty(contact)
				&& (!TextValidator.matchesPrimaryFormat(contact) && !TextValidator.matchesSecondaryFormat(contact))) {
			showToast(context.getString(R.string.bad_format)).show();
			binding.contactInput.setText("");
			return true;
		}
		return false;
	}

	/**
	 * Only builds or reuses the Toast; callers must call show() themselves. Two calls with the
	 * same message return the same object.
	 */
	private Toast showToast(String message) {
		//避免重复创建Toast对象，复用之
		if (null == toast || !message.equals(lastToastMessage)) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			lastToastMessage = message;
		}
		return toast;
	}

	private void bindListeners() {
		binding.adviceInput.addTextChangedListener(this);
		binding.contactInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String contact = binding.contactInput.getText().toString()
						.trim();
				// Validation runs only when focus leaves the field, not while the user is typing.
				if (!hasFocus) {
					rejectBadFormat(contact);
				}
			}
		});

	}

	/**
	 * Returned as text; it repeats the 300 hard-coded in onTextChanged, so both must change
	 * together.
	 */
	public String getMaxLength() {
		return "300";
	}

	public void submit(BaseLifecycleFragment fragment, View view) {
		// Disabled to block a second tap while the request runs; the format-reject path and both
		// result callbacks below enable it again.
		view.setEnabled(false);

		final String advice = binding.adviceInput.getText().toString().trim();
		final String contact = binding.contactInput.getText().toString()
				.trim();

		if (rejectBadFormat(contact)) {
			view.setEnabled(true);
			return;
		}
		// Stays empty when nobody is logged in, so feedback can still be sent without an account.
		String userId = "";
		if (AuthManager.getInstance().isLogin()) {
			userId = AuthManager.getInstance().getUser().userId;
		}

		// The shared request parameters, extended with the device id.
		Map<String, String> map = RequestParams.getRequestParams();
		map.put("device_id", DeviceInfo.getDeviceId());

		submitDialog = new SweetAlertDialog(context,
				SweetAlertDialog.PROGRESS_TYPE);
		submitDialog.setTitleText(context.getString(R.string.is_submitted));
		// Not cancelable, so the dialog stays up until a result arrives and changes it.
		submitDialog.setCancelable(false);
		submitDialog.show();

		// bindToLifecycle ties the request to the fragment, so the callbacks are tied to its
		// lifecycle.
		AppContext.service().submitFeedback(map, userId, advice, contact)
				.compose(fragment.bindToLifecycle()).compose(SchedulerTransformers.ioMainTransformer())
				.subscribe(new ApiSubscriber<Void>() {

					public void showSuccess(Void aBoolean) {
						submitDialog.setTitleText(
								context.getString(R.string.commit_success))
								.setConfirmText(
										context.getString(R.string.dialog_btn_ok))
								.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

						submitDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								// Closes the whole host activity, which leaves the feedback
								// screen.
								fragment.getActivity().finish();
							}
						});

						view.setEnabled(true);
					}

					@Override
					public void onHttpError(Response response) {
						submitDialog.setTitleText(
								context.getString(R.string.commit_failed))
								.setConfirmText(
										context.getString(R.string.dialog_btn_ok))
								.changeAlertType(SweetAlertDialog.ERROR_TYPE);
						// On an HTTP error the same dialog becomes an error alert and the screen
						// stays open, so the user can try again.
						view.setEnabled(true);
					}

					@Override
					public void onSuccess(Void aBoolean) {
						// Both onSuccess and onNext lead to showSuccess, so the success handling
						// lives in one place.
						showSuccess(aBoolean);
					}

					// A Void result is always null, which ApiSubscriber drops.
					@Override
					public void onNext(Void aBoolean) {
						onSuccess(aBoolean);
					}
				});
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The trimmed length decides, as the trimmed text is what submit sends.
		if (s.toString().trim().length() > 0) {
			this.binding.submitButton.setEnabled(true);
			this.binding.submitButton.setBackgroundResource(R.drawable.shape_blue_circle);
		} else {
			this.binding.submitButton.setEnabled(false);
			this.binding.submitButton.setBackgroundResource(R.drawable.shape_gray_circle);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: pasting text that brings the advice to 305 characters shows the limit toast,
		// puts back the first 300 characters and moves the cursor to position 300. That setText
		// runs the watcher again with 300 characters, which sets the hint to 0.
		if (s.length() > 300) {
			showToast(context.getString(R.string.beyond_the_limit)).show();
			this.binding.adviceInput.setText(previousText.subSequence(0, 300));
			this.binding.adviceInput.setSelection(300);
			return;
		}
		// Shows the characters left; with 120 typed it reads "180".
		this.binding.hintText.setText((300 - s.length()) + "");
	}
}
