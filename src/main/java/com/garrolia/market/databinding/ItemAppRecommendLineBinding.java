/*
 * Keeps the views of one recommended-app row in step with an AppInfo and its RemoteState. Setters
 * and observable callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object lock, recomputes only the values whose masks
 * match, and writes only those views. The download length, app state, speed and progress holders
 * get their change listeners re-attached whenever their mask matches, so a new AppInfo moves the
 * listeners onto its own holders. Clicks on the row and the action button come back through
 * _internalCallbackOnClick, which reads intentData or appInfo as they are at click time.
 */
package com.garrolia.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.entries.RemoteState;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.helper.ViewUtils;

/**
 * Implementing OnClickListener.Listener lets the two generated click listeners built in the
 * constructor forward every click here, tagged with their source id.
 */
public class ItemAppRecommendLineBinding extends ViewDataBinding implements OnClickListener.Listener {

	@SuppressWarnings("RestrictedApi")
	private static final IncludedLayouts sIncludes = null;
	@SuppressWarnings("RestrictedApi")
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		// icon_root carries no binding expression, so mapBindings finds it by id and stores it in
		// slot 14, the last of the 15 slots.
		sViewsWithIds.put(R.id.icon_root, 14);
	}

	public final TextView briefIntroText;
	public final ImageView iconImage;
	public final TextView appNameText;
	public final FrameLayout iconRootLayout;
	public final Button actionButton;
	public final RelativeLayout rootLayout;

	private AppInfo appInfo;

	private final LinearLayout infoLayout;
	private final TextView speedText;
	private final TextView sizeText;
	private final ProgressBar progressBar;
	private final ImageView characteristicImage;
	private final ImageView giftIcon;
	private final ImageView infoIcon;
	private final LinearLayout progressLayout;
	private final TextView fileSizeText;
	private IntentData intentData;
	private final View.OnClickListener intentClickListener;
	private final View.OnClickListener appClickListener;
	// Bits 0x1-0x8: observed fields, 0x10: appInfo, 0x20: intentData, 0x40: listeners
	@SuppressWarnings("RestrictedApi")
	private long mDirtyFlags = -1;

	@SuppressWarnings("RestrictedApi")
	public ItemAppRecommendLineBinding(DataBindingComponent bindingComponent, View root) {

		// The 4 is the number of observable slots; they match localFieldId 0 to 3 in onFieldChange
		// and the first argument of updateRegistration.
		super(bindingComponent, root, 4);
		final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
		this.briefIntroText = (TextView) bindings[9];
		// Clears the tag mapBindings used to locate this view; iconRootLayout skips this because
		// it was found by id rather than by tag.
		this.briefIntroText.setTag(null);
		this.iconImage = (ImageView) bindings[1];
		this.iconImage.setTag(null);
		this.appNameText = (TextView) bindings[4];
		this.appNameText.setTag(null);
		this.iconRootLayout = (FrameLayout) bindings[14];
		this.actionButton = (Button) bindings[3];
		this.actionButton.setTag(null);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.infoLayout = (LinearLayout) bindings[10];
		this.infoLayout.setTag(null);
		this.speedText = (TextView) bindings[11];
		this.speedText.setTag(null);
		this.sizeText = (TextView) bindings[12];
		this.sizeText.setTag(null);
		this.progressBar = (ProgressBar) bindings[13];
		this.progressBar.setTag(null);
		this.characteristicImage = (ImageView) bindings[2];
		this.characteristicImage.setTag(null);
		this.giftIcon = (ImageView) bindings[5];
		this.giftIcon.setTag(null);
		this.infoIcon = (ImageView) bindings[6];
		this.infoIcon.setTag(null);
		this.progressLayout = (LinearLayout) bindings[7];
		this.progressLayout.setTag(null);
		this.fileSizeText = (TextView) bindings[8];
		this.fileSizeText.setTag(null);
		setRootTag(root);
		// Source ids 1 and 2 are the case labels in _internalCallbackOnClick: 1 opens intentData,
		// 2 acts on appInfo.
		this.intentClickListener = new OnClickListener(this, 1);
		this.appClickListener = new OnClickListener(this, 2);
		// Schedules the first executeBindings, which is the only pass that attaches the click
		// listeners to the views.
		invalidateAll();
	}

	@SuppressWarnings("RestrictedApi")
	public void invalidateAll() {
		synchronized(this) {
			// Every mask tested in executeBindings contains 0x40, so this single bit recomputes
			// every value and writes every view. It replaces the pending bits rather than OR-ing
			// into them, which loses nothing because 0x40 already covers them.
			mDirtyFlags = 0x40L;
		}
		requestRebind();
	}

	@Override
	@SuppressWarnings("RestrictedApi")
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Any set bit counts, including one raised by an observable callback that has not been
			// bound yet.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	@SuppressWarnings("RestrictedApi")
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot given to updateRegistration: 0 is the current length, 1 the app
		// state, 2 the speed, 3 the progress; any other slot returns false.
		switch (localFieldId) {
		case 0 :
			return onChangeCurrentLength((ObservableLong) object, fieldId);
		case 1 :
			return onChangeAppState((ObservableInt) object, fieldId);
		case 2 :
			return onChangeSpeed((ObservableInt) object, fieldId);
		case 3 :
			return onChangeProgress((ObservableInt) object, fieldId);
		}
		return false;
	}
	@SuppressWarnings("RestrictedApi")
	private boolean onChangeCurrentLength(ObservableLong currentLength, int fieldId) {
		// Observable holders report fieldId 0 when their value is set; any other id returns false
		// and marks nothing dirty.
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					mDirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}
	@SuppressWarnings("RestrictedApi")
	private boolean onChangeAppState(ObservableInt appState, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					mDirtyFlags |= 0x2L;
				}
				return true;
			}
		}
		return false;
	}
	@SuppressWarnings("RestrictedApi")
	private boolean onChangeSpeed(ObservableInt speed, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					mDirtyFlags |= 0x4L;
				}
				return true;
			}
		}
		return false;
	}
	@SuppressWarnings("RestrictedApi")
	private boolean onChangeProgress(ObservableInt progress, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					mDirtyFlags |= 0x8L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	@SuppressWarnings("RestrictedApi")
	protected void executeBindings() {
		long dirtyFlags;
		// Taking and clearing the flags together under the lock means a change that arrives while
		// views are being written sets fresh bits and causes another pass instead of being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		long appInfoFileSize = 0L;
		int progressLayoutVisibility = 0;
		int appInfoHasInfo = 0;
		AppInfo appInfo = this.appInfo;
		int progressValue = 0;
		int infoLayoutVisibility = 0;
		String appInfoBriefIntro = null;
		String progressText;
		int infoIconVisibility;
		String buttonText;
		int appInfoCharacteristic;
		String appInfoAppName;
		String speedLabel;
		String sizeLabel;
		String appInfoIconUrl;
		boolean appInfoRemoteStateEnable;
		int giftIconVisibility;

		// 0x5f is every bit except intentData's 0x20. A change to intentData alone therefore
		// computes and writes nothing, since that field is only read on click.
		if ((dirtyFlags & 0x5fL) != 0) {
			String appInfoAppCategory;
			// Fields read straight from AppInfo are only refreshed when appInfo changed or
			// everything is invalidated. A null appInfo yields null texts and zero flags.
			if ((dirtyFlags & 0x50L) != 0) {
				int appInfoHasGift;
				if (appInfo != null) {
					appInfoAppCategory = appInfo.appCategory;
					appInfoAppName = appInfo.appName;
					appInfoCharacteristic = appInfo.characteristic;
					appInfoHasGift = appInfo.hasGift;
					appInfoHasInfo = appInfo.hasInfo;
					appInfoIconUrl = appInfo.iconUrl;
					appInfoBriefIntro = appInfo.briefIntro;
				} else {
					appInfoIconUrl = null;
					appInfoBriefIntro = null;
					appInfoHasGift = 0;
					appInfoAppCategory = null;
					appInfoAppName = null;
					appInfoCharacteristic = 0;
				}
				boolean noGift = appInfoHasGift == 0;
				boolean noInfo = appInfoHasInfo == 0;
				if ((dirtyFlags & 0x50L) != 0) {
					if (noGift) {
						dirtyFlags |= 0x400L;
					} else {
						dirtyFlags |= 0x200L;
					}
				}
				if ((dirtyFlags & 0x50L) != 0) {
					if (noInfo) {
						dirtyFlags |= 0x100L;
					} else {
						dirtyFlags |= 0x80L;
					}
				}
				// Any nonzero flag shows the icon: hasGift 2 gives VISIBLE, hasGift 0 gives GONE.
				giftIconVisibility = noGift ? View.GONE : View.VISIBLE;
				infoIconVisibility = noInfo ? View.GONE : View.VISIBLE;
			} else {
				appInfoAppCategory = null;
				appInfoAppName = null;
				appInfoCharacteristic = 0;
				infoIconVisibility = 0;
				giftIconVisibility = 0;
				appInfoIconUrl = null;
				appInfoBriefIntro = null;
			}

			if ((dirtyFlags & 0x51L) != 0) {
				ObservableLong appInfoCurrentLength;
				if (appInfo != null) {
					appInfoFileSize = appInfo.fileSize;
					appInfoCurrentLength = appInfo.mCurrentLength;
				} else {
					appInfoCurrentLength = null;
				}
				// Moves slot 0's listener onto the current length holder of the present appInfo,
				// or drops it when there is none.
				updateRegistration(0, appInfoCurrentLength);
				// With only 0x1 dirty, sizeLabel stays null but is never written, because
				// fileSizeText is only set under 0x50. progressText is rebuilt from the live
				// length and the file size, using 0 when the holder is missing.
				sizeLabel = (dirtyFlags & 0x50L) != 0 ? AppStatusTexts.getSizeLabel(appInfoFileSize, appInfoAppCategory) : null;
				progressText = AppStatusTexts.getProgressText(appInfoCurrentLength != null ? appInfoCurrentLength.get() : 0L, appInfoFileSize);
			} else {
				sizeLabel = null;
				progressText = null;
			}

			if ((dirtyFlags & 0x5eL) != 0) {
				RemoteState appInfoRemoteState;
				if (appInfo != null) {
					appInfoRemoteState = appInfo.remoteState;
				} else {
					appInfoRemoteState = null;
				}
				// enable() is consulted only under 0x50, the same mask that guards
				// actionButton.setEnabled, so the false default is never applied by a narrower
				// pass.
				if ((dirtyFlags & 0x50L) != 0 && appInfoRemoteState != null) {
					appInfoRemoteStateEnable = appInfoRemoteState.enable();
				} else {
					appInfoRemoteStateEnable = false;
				}

				if ((dirtyFlags & 0x5aL) != 0) {
					ObservableInt appInfoRemoteStateAppState;
					ObservableInt appInfoRemoteStateProgress;
					if (appInfoRemoteState != null) {
						appInfoRemoteStateAppState = appInfoRemoteState.appState;
						appInfoRemoteStateProgress = appInfoRemoteState.progress;
					} else {
						appInfoRemoteStateProgress = null;
						appInfoRemoteStateAppState = null;
					}
					// Slots 1 and 3 are always re-registered together, because the button text
					// needs both the state and the progress.
					updateRegistration(1, appInfoRemoteStateAppState);
					updateRegistration(3, appInfoRemoteStateProgress);
					int appStateValue;
					if (appInfoRemoteStateAppState != null) {
						appStateValue = appInfoRemoteStateAppState.get();
					} else {
						// A missing appState holder is treated as state 0 by the visibility and
						// button-text helpers.
						appStateValue = 0;
					}
					if (appInfoRemoteStateProgress != null) {
						progressValue = appInfoRemoteStateProgress.get();
					}
					// Visibility depends only on the state. For example, a progress-only change
					// (0x8) skips this branch and the default 0s are not written, because the
					// views are only set under 0x52.
					if ((dirtyFlags & 0x52L) != 0) {
						progressLayoutVisibility = AppStatusTexts.progressVisibility(appStateValue);
						infoLayoutVisibility = AppStatusTexts.reverseProgressVisibility(appStateValue);
					} else {
						infoLayoutVisibility = 0;
						progressLayoutVisibility = 0;
					}
					buttonText = AppStatusTexts.getButtonText(appStateValue, progressValue);
				} else {
					progressValue = 0;
					buttonText = null;
				}

				if ((dirtyFlags & 0x54L) != 0) {
					ObservableInt appInfoRemoteStateSpeed;
					if (appInfoRemoteState != null) {
						appInfoRemoteStateSpeed = appInfoRemoteState.speed;
					} else {
						appInfoRemoteStateSpeed = null;
					}
					// Slot 2 is registered here alone, so a speed tick (0x4) rebuilds only the
					// speed label; a missing holder reads as speed 0.
					updateRegistration(2, appInfoRemoteStateSpeed);
					speedLabel = AppStatusTexts.getSpeedText(appInfoRemoteStateSpeed != null ? appInfoRemoteStateSpeed.get() : 0);
				} else {
					speedLabel = null;
				}
			} else {
				progressValue = 0;
				buttonText = null;
				progressLayoutVisibility = 0;
				speedLabel = null;
				appInfoRemoteStateEnable = false;
			}
		} else {
			sizeLabel = null;
			appInfoIconUrl = null;
			progressText = null;
			progressValue = 0;
			giftIconVisibility = 0;
			infoIconVisibility = 0;
			buttonText = null;
			progressLayoutVisibility = 0;
			appInfoCharacteristic = 0;
			speedLabel = null;
			appInfoRemoteStateEnable = false;
			appInfoAppName = null;
		}

		// Each write below is gated by the same mask that computed its value, so views whose
		// inputs did not change keep their current content.
		if ((dirtyFlags & 0x50L) != 0) {
			TextViewBindingAdapter.setText(this.briefIntroText, appInfoBriefIntro);
			ImageLoader.loadIcon(this.iconImage, appInfoIconUrl);
			TextViewBindingAdapter.setText(this.appNameText, appInfoAppName);
			this.actionButton.setEnabled(appInfoRemoteStateEnable);
			ViewUtils.setStatusIcon(this.characteristicImage, appInfoCharacteristic);
			this.giftIcon.setVisibility(giftIconVisibility);
			this.infoIcon.setVisibility(infoIconVisibility);
			TextViewBindingAdapter.setText(this.fileSizeText, sizeLabel);
		}
		// The listeners are set only on a full invalidation, which happens in the constructor,
		// since setting them once is enough.
		if ((dirtyFlags & 0x40L) != 0) {
			this.actionButton.setOnClickListener(appClickListener);
			this.rootLayout.setOnClickListener(intentClickListener);
		}
		if ((dirtyFlags & 0x5aL) != 0) {
			TextViewBindingAdapter.setText(this.actionButton, buttonText);
		}
		if ((dirtyFlags & 0x52L) != 0) {
			this.infoLayout.setVisibility(infoLayoutVisibility);
			this.progressLayout.setVisibility(progressLayoutVisibility);
		}
		if ((dirtyFlags & 0x54L) != 0) {
			TextViewBindingAdapter.setText(this.speedText, speedLabel);
		}
		if ((dirtyFlags & 0x51L) != 0) {
			TextViewBindingAdapter.setText(this.sizeText, progressText);
		}
		// Example: progress moves to 40, onChangeProgress sets 0x8, and only branches whose masks
		// contain 0x8 run, so just the button text and this bar are rewritten.
		if ((dirtyFlags & 0x58L) != 0) {
			this.progressBar.setProgress(progressValue);
		}
	}

	@Override
	public final void _internalCallbackOnClick(int mSourceId, View callbackArg_0) {
		switch(mSourceId) {
			case 1: {
				// intentData is read when the click happens, so a later setIntentData takes effect
				// without a rebind.
				AppClickHandler.openIntentFromView(callbackArg_0, this.intentData);
				break;
			}
			case 2: {
				AppClickHandler.onAppActionClick(callbackArg_0, this.appInfo);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * The field is stored before the bit is set, so the pass that requestRebind schedules always
	 * reads the new value.
	 */
	public void setAppInfo(AppInfo AppInfo) {
		this.appInfo = AppInfo;
		synchronized(this) {
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	public void setIntentData(IntentData IntentData) {
		this.intentData = IntentData;
		synchronized(this) {
			mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@SuppressWarnings("RestrictedApi")
	public static ItemAppRecommendLineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Uses the app-wide default binding component.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@SuppressWarnings("RestrictedApi")
	public static ItemAppRecommendLineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return (ItemAppRecommendLineBinding) DataBindingUtil.inflate(inflater, R.layout.item_app_recommend_line, root, attachToRoot, bindingComponent);
	}

	@SuppressWarnings("RestrictedApi")
	public static ItemAppRecommendLineBinding bind(View view, DataBindingComponent bindingComponent) {
		// The tag is the layout marker that inflation puts on the root; any other view is refused
		// with a RuntimeException rather than mis-bound.
		if (!"layout/item_app_recommend_line_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ItemAppRecommendLineBinding(bindingComponent, view);
	}

}
