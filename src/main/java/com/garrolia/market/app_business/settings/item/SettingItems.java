/*
 * A plain holder for one settings row: title, optional summary, checked and enabled flags, a view
 * type, and either a click listener or a toggle listener. SettingsFragment fills these items and
 * hands them to its recycler adapter, and a toggle goes through dispatchToggle to the row's
 * ToggleListener.
 */
package com.garrolia.market.app_business.settings.item;

import android.view.View;

public class SettingItems {

	public static class Item {
		private String title;
		private CharSequence summary;
		private boolean checked;
		/**
		 * True by default; SettingsFragment sets it to false on its click-only rows.
		 */
		private boolean enabled = true;
		private View.OnClickListener clickListener;
		private ToggleListener toggleListener;
		/**
		 * SettingsFragment uses 2 for toggle rows and the upgrade row, and 3 for the feedback and
		 * CID rows.
		 */
		private int viewType;

		public void setViewType(int viewType) {
			this.viewType = viewType;
		}

		public void setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		/**
		 * Records the new state, so a rebind shows it; the listener is called only when one was
		 * set, so click-only rows can share the path.
		 */
		public void dispatchToggle(View view, boolean isChecked) {
			this.checked = isChecked;
			if(toggleListener != null)
				toggleListener.onToggle(view,isChecked);
		}

		/**
		 * Receives the toggled view as well as the new state; SettingsFragment casts that view to
		 * CheckBox so it can undo a change.
		 */
		public interface ToggleListener{
            void onToggle(View view, boolean isChecked);
        }

        public void setToggleListener(ToggleListener toggleListener) {
            this.toggleListener = toggleListener;
        }

        public void setSummary(CharSequence summary) {
			this.summary = summary;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public View.OnClickListener getClickListener() {
			return clickListener;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String getTitle() {
			return title;
		}

		public CharSequence getSummary() {
			return summary;
		}

		public boolean isChecked() {
			return checked;
		}

		public int getViewType() {
			return viewType;
		}
	}
}
