/*
 * Binds a single app row, and the recommendation list under it, to an AppInfo and its RemoteState.
 * Setters and observable callbacks OR bits into mDirtyFlags and request a rebind. executeBindings
 * then takes and clears the bits, reads AppInfo, re-attaches listeners to whichever observable
 * holders their masks cover, and writes only the views whose inputs changed. Six observable slots
 * cover the recommendation list, the list's visibility, the download length, the app state, the
 * speed and the progress. Clicks on the row body and on the action button are routed by source id
 * to AppClickHandler with the current intentData or appInfo.
 */
package com.garrolia.market.databinding;

import android.databinding.ObservableArrayList;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.util.SpannedUtils;
import com.garrolia.market.R;
import com.garrolia.market.app.AppClickHandler;
import com.garrolia.market.app.AppStatusTexts;
import com.garrolia.market.app_business.home.pager.AdapterBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.entries.RemoteState;
import com.garrolia.market.helper.ImageLoader;
import com.garrolia.market.helper.ViewUtils;
import com.garrolia.market.view.ItemListView;

/**
 * Clicks from the two generated listeners arrive in _internalCallbackOnClick with source id 1 or
 * 2.
 */
public class ItemAppSingleLineBinding extends ViewDataBinding implements OnClickListener.Listener {

	@SuppressWarnings("RestrictedApi")
	private static final IncludedLayouts sIncludes = null;
	@SuppressWarnings("RestrictedApi")
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		// icon_root has no binding expression, so it is located by id and placed in slot 18, the
		// last of 19.
		sViewsWithIds.put(R.id.icon_root, 18);
	}

	public final TextView briefIntroText;
	public final ImageView iconImage;
	public final TextView appNameText;
	public final FrameLayout iconRootLayout;
	public final Button actionButton;
	public final RelativeLayout clickLayout;

	private AppInfo appInfo;

	private final RelativeLayout containerLayout;
	private final LinearLayout speedLayout;
	private final TextView speedText;
	private final TextView sizeText;
	private final ProgressBar progressBar;
	private final TextView nameText;
	private final ImageView characteristicImage;
	private final ImageView giftIcon;
	private final ImageView infoIcon;
	private final LinearLayout progressLayout;
	private final TextView statusText;
	public final ItemListView recommendList;
	public final LinearLayout recommendLayout;

	private IntentData intentData;
	private final View.OnClickListener appClickListener;
	private final View.OnClickListener intentClickListener;
	// Bits 0x1-0x20: observed fields, 0x40: appInfo, 0x80: intentData, 0x100: listeners
	@SuppressWarnings("RestrictedApi")
	private long mDirtyFlags = -1;

	@SuppressWarnings("RestrictedApi")
	public ItemAppSingleLineBinding(DataBindingComponent bindingComponent, View root) {

		// Six observable slots, matching localFieldId 0 to 5 in onFieldChange.
		super(bindingComponent, root, 6);
		final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
		this.briefIntroText = (TextView) bindings[10];
		this.briefIntroText.setTag(null);
		this.iconImage = (ImageView) bindings[2];
		this.iconImage.setTag(null);
		this.appNameText = (TextView) bindings[5];
		this.appNameText.setTag(null);
		this.iconRootLayout = (FrameLayout) bindings[18];
		this.actionButton = (Button) bindings[4];
		this.actionButton.setTag(null);
		this.clickLayout = (RelativeLayout) bindings[1];
		this.clickLayout.setTag(null);
		// The root container sits in slot 0, while the clickable row body is slot 1; only the body
		// gets the intent click listener.
		this.containerLayout = (RelativeLayout) bindings[0];
		this.containerLayout.setTag(null);
		this.speedLayout = (LinearLayout) bindings[11];
		this.speedLayout.setTag(null);
		this.speedText = (TextView) bindings[12];
		this.speedText.setTag(null);
		this.sizeText = (TextView) bindings[13];
		this.sizeText.setTag(null);
		this.progressBar = (ProgressBar) bindings[14];
		this.progressBar.setTag(null);
		// nameText and appNameText both show the app name, nameText through a Spanned built by
		// SpannedUtils.
		this.nameText = (TextView) bindings[16];
		this.nameText.setTag(null);
		this.characteristicImage = (ImageView) bindings[3];
		this.characteristicImage.setTag(null);
		this.giftIcon = (ImageView) bindings[6];
		this.giftIcon.setTag(null);
		this.infoIcon = (ImageView) bindings[7];
		this.infoIcon.setTag(null);
		this.progressLayout = (LinearLayout) bindings[8];
		this.progressLayout.setTag(null);
		this.statusText = (TextView) bindings[9];
		this.statusText.setTag(null);
		this.recommendLayout = (LinearLayout) bindings[15];
		this.recommendLayout.setTag(null);
		// recommendList is filled by AdapterBinding.setListItems whenever the list or appInfo
		// changes.
		this.recommendList = (ItemListView) bindings[17];
		this.recommendList.setTag(null);
		setRootTag(root);
		// Id 2 routes to onAppClick with appInfo and id 1 to openIntentFromView with intentData.
		this.appClickListener = new OnClickListener(this, 2);
		this.intentClickListener = new OnClickListener(this, 1);
		// Triggers the first pass, which is the only one that attaches the click listeners.
		invalidateAll();
	}

	public static ItemAppSingleLineBinding bind(View view, DataBindingComponent bindingComponent) {
		// The root must carry this layout's marker tag; otherwise a RuntimeException is thrown
		// instead of building a binding over the wrong views.
		if (!"layout/item_app_single_line_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ItemAppSingleLineBinding(bindingComponent, view);
	}

	@SuppressWarnings("RestrictedApi")
	public void invalidateAll() {
		synchronized(this) {
			// Every mask used in executeBindings contains 0x100, so this one bit recomputes and
			// rewrites everything; replacing the pending bits instead of OR-ing loses nothing.
			mDirtyFlags = 0x100L;
		}
		requestRebind();
	}

	@Override
	@SuppressWarnings("RestrictedApi")
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	@SuppressWarnings({"unchecked", "RestrictedApi"})
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slots are assigned by updateRegistration: 0 is the recommendation list, 1 its
		// visibility, 2 the current length, 3 the app state, 4 the speed, 5 the progress.
		switch (localFieldId) {
		case 0 :
			return onChangeAppRecommends((ObservableArrayList<ActionAppInfo>) object, fieldId);
		case 1 :
			return onChangeVisibility((ObservableInt) object, fieldId);
		case 2 :
			return onChangeCurrentLength((ObservableLong) object, fieldId);
		case 3 :
			return onChangeAppState((ObservableInt) object, fieldId);
		case 4 :
			return onChangeSpeed((ObservableInt) object, fieldId);
		case 5 :
			return onChangeProgress((ObservableInt) object, fieldId);
		}
		return false;
	}
	@SuppressWarnings("RestrictedApi")
	private boolean onChangeAppRecommends(ObservableArrayList<ActionAppInfo> appRecommends, int fieldId) {
		// Any change reported for the list arrives as fieldId 0, so an add or remove sets 0x1 and
		// re-runs setListItems.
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
	private boolean onChangeVisibility(ObservableInt visibility, int fieldId) {
		// Observable holders report fieldId 0 when set; other ids return false and request no
		// rebind.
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
	private boolean onChangeCurrentLength(ObservableLong currentLength, int fieldId) {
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
	private boolean onChangeAppState(ObservableInt appState, int fieldId) {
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
	@SuppressWarnings("RestrictedApi")
	private boolean onChangeSpeed(ObservableInt speed, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					mDirtyFlags |= 0x10L;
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
					mDirtyFlags |= 0x20L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public final void _internalCallbackOnClick(int mSourceId, View callbackArg_0) {
		switch(mSourceId) {
			case 1: {
				AppClickHandler.openIntentFromView(callbackArg_0, this.intentData);
				break;
			}
			case 2: {
				// appInfo is read at click time, so the handler sees the latest value even if no
				// rebind has run yet.
				AppClickHandler.onAppClick(callbackArg_0, this.appInfo);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Storing the field before setting 0x40 guarantees the scheduled pass reads the new value.
	 */
	public void setAppInfo(AppInfo AppInfo) {
		this.appInfo = AppInfo;
		synchronized(this) {
			mDirtyFlags |= 0x40L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	public void setIntentData(IntentData IntentData) {
		this.intentData = IntentData;
		synchronized(this) {
			mDirtyFlags |= 0x80L;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	@Override
	@SuppressWarnings("RestrictedApi")
	protected void executeBindings() {
		long dirtyFlags;
		// Snapshot and clear under the lock; bits set while views are being written start another
		// pass.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		String appInfoAppCategory = null;
		String appInfoAppName = null;
		int appInfoCharacteristic = 0;
		int appInfoHasGift = 0;
		int progressLayoutVisibility = 0;
		int infoIconVisibility = 0;
		int giftIconVisibility = 0;
		int appInfoHasInfo = 0;
		// Locals start at null or 0, so with a null appInfo the fields below keep those defaults
		// and both icons end up GONE.
		AppInfo appInfo = this.appInfo;
		int progressValue = 0;
		int speedLayoutVisibility = 0;
		String appInfoIconUrl = null;
		String appInfoBriefIntro = null;
		String speedLabel;
		boolean appInfoRemoteStateEnable;
		Spanned appNameSpanned;
		ObservableArrayList<ActionAppInfo> appInfoAppRecommends;
		String buttonText;
		String progressText;
		String sizeLabel;
		int recommendVisibility;

		// 0x17f is every bit except intentData's 0x80, so setting only intentData skips all work;
		// it is used only when the row is clicked.
		if ((dirtyFlags & 0x17fL) != 0) {
			if ((dirtyFlags & 0x140L) != 0) {
				if (appInfo != null) {
					appInfoAppCategory = appInfo.appCategory;
					appInfoAppName = appInfo.appName;
					appInfoCharacteristic = appInfo.characteristic;
					appInfoHasGift = appInfo.hasGift;
					appInfoHasInfo = appInfo.hasInfo;
					appInfoIconUrl = appInfo.iconUrl;
					appInfoBriefIntro = appInfo.briefIntro;
				}
				// Built even when the name is null, since nameText is still written under 0x140.
				appNameSpanned = SpannedUtils.toSpanned(appInfoAppName);
				boolean noGift = appInfoHasGift == 0;
				boolean noInfo = appInfoHasInfo == 0;
				if ((dirtyFlags & 0x140L) != 0) {
					if (noGift) {
						dirtyFlags |= 0x1000L;
					} else {
						dirtyFlags |= 0x800L;
					}
				}
				if ((dirtyFlags & 0x140L) != 0) {
					if (noInfo) {
						dirtyFlags |= 0x400L;
					} else {
						dirtyFlags |= 0x200L;
					}
				}
				// Nonzero means shown: hasInfo 1 gives VISIBLE, 0 gives GONE.
				giftIconVisibility = noGift ? View.GONE : View.VISIBLE;
				infoIconVisibility = noInfo ? View.GONE : View.VISIBLE;
			} else {
				appNameSpanned = null;
				appInfoAppName = null;
				appInfoIconUrl = null;
				appInfoCharacteristic = 0;
				appInfoBriefIntro = null;
			}

			// Example: an item is added to mAppRecommends, which sets 0x1. Only this branch and
			// the setListItems write at the end match, so the rest of the row is untouched.
			if ((dirtyFlags & 0x141L) != 0) {
				if (appInfo != null) {
					appInfoAppRecommends = appInfo.mAppRecommends;
				} else {
					appInfoAppRecommends = null;
				}
				// Re-attaches slot 0 to the current list, or detaches it when appInfo is null.
				updateRegistration(0, appInfoAppRecommends);
			} else {
				appInfoAppRecommends = null;
			}

			if ((dirtyFlags & 0x144L) != 0) {
				long appInfoFileSize;
				ObservableLong appInfoCurrentLength;
				if (appInfo != null) {
					appInfoFileSize = appInfo.fileSize;
					appInfoCurrentLength = appInfo.mCurrentLength;
				} else {
					appInfoCurrentLength = null;
					appInfoFileSize = 0L;
				}
				updateRegistration(2, appInfoCurrentLength);
				// The size label needs the category, which is read only under 0x140, so a
				// length-only pass (0x4) leaves it null and unwritten.
				sizeLabel = (dirtyFlags & 0x140L) != 0 ? AppStatusTexts.getSizeLabel(appInfoFileSize, appInfoAppCategory) : null;
				progressText = AppStatusTexts.getProgressText(appInfoCurrentLength != null ? appInfoCurrentLength.get() : 0L, appInfoFileSize);
			} else {
				sizeLabel = null;
				progressText = null;
			}

			// 0x17a covers appInfo, full invalidation, and the four RemoteState holders:
			// visibility, state, speed and progress.
			if ((dirtyFlags & 0x17aL) != 0) {
				RemoteState appInfoRemoteState;
				if (appInfo != null) {
					appInfoRemoteState = appInfo.remoteState;
				} else {
					appInfoRemoteState = null;
				}
				if ((dirtyFlags & 0x140L) != 0 && appInfoRemoteState != null) {
					appInfoRemoteStateEnable = appInfoRemoteState.enable();
				} else {
					appInfoRemoteStateEnable = false;
				}

				if ((dirtyFlags & 0x142L) != 0) {
					ObservableInt appInfoRemoteStateVisibility;
					if (appInfoRemoteState != null) {
						appInfoRemoteStateVisibility = appInfoRemoteState.mVisibility;
					} else {
						appInfoRemoteStateVisibility = null;
					}
					updateRegistration(1, appInfoRemoteStateVisibility);
					if (appInfoRemoteStateVisibility != null) {
						// The value is used as a View visibility as it stands. For example,
						// setting it to View.GONE (8) sets 0x2 and hides recommendLayout.
						recommendVisibility = appInfoRemoteStateVisibility.get();
					} else {
						// With no holder the value is 0, which is View.VISIBLE, so the
						// recommendation area is shown.
						recommendVisibility = 0;
					}
				} else {
					recommendVisibility = 0;
				}

				if ((dirtyFlags & 0x168L) != 0) {
					ObservableInt appInfoRemoteStateAppState;
					ObservableInt appInfoRemoteStateProgress;
					if (appInfoRemoteState != null) {
						appInfoRemoteStateAppState = appInfoRemoteState.appState;
						appInfoRemoteStateProgress = appInfoRemoteState.progress;
					} else {
						appInfoRemoteStateProgress = null;
						appInfoRemoteStateAppState = null;
					}
					updateRegistration(3, appInfoRemoteStateAppState);
					// State and progress are registered together because getButtonText needs both;
					// 0x168 reruns this branch when either changes.
					updateRegistration(5, appInfoRemoteStateProgress);
					int appStateValue;
					if (appInfoRemoteStateAppState != null) {
						appStateValue = appInfoRemoteStateAppState.get();
					} else {
						appStateValue = 0;
					}
					if (appInfoRemoteStateProgress != null) {
						progressValue = appInfoRemoteStateProgress.get();
					}
					// Only a state change (0x8) or a full pass recomputes the two layout
					// visibilities; a progress-only pass keeps the 0 defaults, and they are not
					// written.
					if ((dirtyFlags & 0x148L) != 0) {
						progressLayoutVisibility = AppStatusTexts.progressVisibility(appStateValue);
						speedLayoutVisibility = AppStatusTexts.reverseProgressVisibility(appStateValue);
					} else {
						speedLayoutVisibility = 0;
						progressLayoutVisibility = 0;
					}
					buttonText = AppStatusTexts.getButtonText(appStateValue, progressValue);
				} else {
					progressValue = 0;
					buttonText = null;
				}

				if ((dirtyFlags & 0x150L) != 0) {
					ObservableInt appInfoRemoteStateSpeed;
					if (appInfoRemoteState != null) {
						appInfoRemoteStateSpeed = appInfoRemoteState.speed;
					} else {
						appInfoRemoteStateSpeed = null;
					}
					updateRegistration(4, appInfoRemoteStateSpeed);
					// A missing speed holder reads as 0 before formatting.
					speedLabel = AppStatusTexts.getSpeedText(appInfoRemoteStateSpeed != null ? appInfoRemoteStateSpeed.get() : 0);
				} else {
					speedLabel = null;
				}
			} else {
				buttonText = null;
				speedLabel = null;
				appInfoRemoteStateEnable = false;
				progressValue = 0;
				recommendVisibility = 0;
			}
		} else {
			recommendVisibility = 0;
			appInfoIconUrl = null;
			giftIconVisibility = 0;
			buttonText = null;
			speedLabel = null;
			appInfoCharacteristic = 0;
			appInfoRemoteStateEnable = false;
			appNameSpanned = null;
			appInfoAppName = null;
			appInfoAppRecommends = null;
			progressText = null;
			progressValue = 0;
			sizeLabel = null;
			infoIconVisibility = 0;
		}

		// Everything read straight from AppInfo is written in this one block, guarded by the same
		// 0x140 mask that read it.
		if ((dirtyFlags & 0x140L) != 0) {
			// A row without an app is hidden, not drawn with empty fields.
			this.containerLayout.setVisibility(appInfo == null ? View.GONE : View.VISIBLE);
			TextViewBindingAdapter.setText(this.briefIntroText, appInfoBriefIntro);
			ImageLoader.loadIcon(this.iconImage, appInfoIconUrl);
			TextViewBindingAdapter.setText(this.appNameText, appInfoAppName);
			this.actionButton.setEnabled(appInfoRemoteStateEnable);
			TextViewBindingAdapter.setText(this.nameText, appNameSpanned);
			ViewUtils.setStatusIcon(this.characteristicImage, appInfoCharacteristic);
			this.giftIcon.setVisibility(giftIconVisibility);
			this.infoIcon.setVisibility(infoIconVisibility);
			TextViewBindingAdapter.setText(this.statusText, sizeLabel);
		}
		// Set once on the full invalidation from the constructor; the listeners read their data at
		// click time.
		if ((dirtyFlags & 0x100L) != 0) {
			this.actionButton.setOnClickListener(appClickListener);
			this.clickLayout.setOnClickListener(intentClickListener);
		}
		// The button text follows state and progress, matching the mask that computed it.
		if ((dirtyFlags & 0x168L) != 0) {
			TextViewBindingAdapter.setText(this.actionButton, buttonText);
		}
		if ((dirtyFlags & 0x148L) != 0) {
			this.speedLayout.setVisibility(speedLayoutVisibility);
			this.progressLayout.setVisibility(progressLayoutVisibility);
		}
		if ((dirtyFlags & 0x150L) != 0) {
			TextViewBindingAdapter.setText(this.speedText, speedLabel);
		}
		// sizeText shows the progress text, while statusText above shows the size label.
		if ((dirtyFlags & 0x144L) != 0) {
			TextViewBindingAdapter.setText(this.sizeText, progressText);
		}
		if ((dirtyFlags & 0x160L) != 0) {
			this.progressBar.setProgress(progressValue);
		}
		// Written whenever the visibility holder or appInfo changes, even if the value stays the
		// same.
		if ((dirtyFlags & 0x142L) != 0) {
			this.recommendLayout.setVisibility(recommendVisibility);
		}
		if ((dirtyFlags & 0x141L) != 0) {
			// Hands the current list, or null, to the list view's adapter binding.
			AdapterBinding.setListItems(this.recommendList, appInfoAppRecommends);
		}
	}
}
