/*
 * Copies text to the system clipboard and confirms with a toast, either directly from an activity
 * or from data attached to a view.
 */
package com.garrolia.market.app_business.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.garrolia.market.R;
import com.garrolia.market.view2.ViewTags;
import com.quanevik.appshelf.components.AppContext2;

public class ClipboardUtils{

	/**
	 * Replaces the current primary clip with a plain-text clip that has a null label, then shows a
	 * short toast.
	 */
	public static void copyToClipboard(Activity activity, String text)
	{
		ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText(null, text));
		Toast.makeText(activity, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Does nothing when the view carries no text data or when no current activity is available.
	 */
	public static void copyViewText(View v)
	{
		String text = ViewTags.getData(v);
		if(text != null)
		{
			Activity context = AppContext2.getInstance().getCurrentActivity();
			if(context != null)
			{
				copyToClipboard(context, text);
			}
		}

	}
}
