/*
 * Static click handlers for the detail layout that expand or collapse text and open the gift page.
 * A view tag stores each toggle's state, and null means collapsed.
 */
package com.garrolia.market.app_business.app_detail.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app_business.gift.AppGiftFragment;
import com.garrolia.market.view2.ViewTags;
import com.garrolia.market.entries.IntentData;

public final class DetailViewHelper {

    /**
     * Called on the text itself. The parent's child at index 1 is the label that switches between
     * expand and collapse, and the collapsed text shows 3 lines.
     */
    public static void toggleTextExpand(View view) {
        TextView text = (TextView) view;
        final ViewGroup box = (ViewGroup) view.getParent();
        final TextView tag = (TextView) box.getChildAt(1);
        text.setMaxLines(Integer.MAX_VALUE);
        if (text.getTag() == null) {
            text.setMaxLines(Integer.MAX_VALUE);
            text.setTag("s");
            tag.setText(R.string.collspan);
        } else {
            text.setMaxLines(3);
            text.setTag(null);
            tag.setText(R.string.expand);
        }
    }

    /**
     * The same toggle, called on the label; the text is the parent's first child.
     */
    public static void toggleTextExpandAbove(View view) {
        final ViewGroup box = (ViewGroup) view.getParent();
        final TextView text = (TextView) box.getChildAt(0);
        final TextView tag = (TextView) view;
        if (text.getTag() == null) {
            text.setMaxLines(Integer.MAX_VALUE);
            text.setTag("s");
            tag.setText(R.string.collspan);
        } else {
            text.setMaxLines(3);
            text.setTag(null);
            tag.setText(R.string.expand);
        }
    }

    /**
     * Called on the icon, whose grandparent contains tv_desc. Collapsed shows one line, and the
     * icon swaps between the expand and shrink images.
     */
    public static void toggleDescription(final View view) {
        final ImageView icon = (ImageView) view;
        final ViewGroup container = (ViewGroup) view.getParent().getParent();
        TextView briefText = (TextView) container.findViewById(R.id.tv_desc);
        if (icon.getTag() != null) {
            briefText.setMaxLines(1);
            icon.setImageResource(R.mipmap.ic_expand);
            icon.setTag(null);
        } else {
            briefText.setMaxLines(Integer.MAX_VALUE);
            icon.setImageResource(R.mipmap.ic_shrink);
            icon.setTag("set");
        }
    }

    /**
     * Reads AppDetailIntentData from the view's tag and opens the gift page titled with its action
     * title; nothing happens when the tag is unset.
     */
    public static void openAppDetail(View view) {
        final IntentData.AppDetailIntentData appData =
                ViewTags.getData(view);
        if (appData != null) {
            AppGiftFragment.start(view.getContext(), appData.getActionTitle(), appData);
        }
    }
}
