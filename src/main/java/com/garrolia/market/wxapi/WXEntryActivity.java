package com.garrolia.market.wxapi;

import android.app.Activity;

/**
 * The page WeChat returns to after a login (the SDK looks it up as <package>.wxapi.WXEntryActivity).
 * SysManagerActivity closes it when the login completes, fails or is cancelled.
 */
public class WXEntryActivity extends Activity {
}
