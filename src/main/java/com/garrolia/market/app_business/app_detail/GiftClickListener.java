/*
 * Marks a click listener as the handler for gift action buttons.
 */
package com.garrolia.market.app_business.app_detail;

import android.view.View;

public interface GiftClickListener extends View.OnClickListener {
}
