/*
 * Maps the integer app states written by AppStatusUpdater to button labels, hint texts and
 * progress-bar visibility, and formats sizes, progress and speed for display. Both lookup tables
 * are filled once, in the static initializer, from string resources through AppContext2's context,
 * so that context must exist before this class is first used. Some entries are format strings.
 * getButtonText fills in the progress for states 4 and 8. getTipText fills in a formatted size for
 * states 0, 1 and 9, and the progress for state 4.
 */
package com.garrolia.market.app;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.garrolia.res.AppResources.StringRes2;
import com.garrolia.d.FileSizeFormatter;
import com.quanevik.appshelf.components.AppContext2;

public final class AppStatusTexts {

    /**
     * Button label per state. States 2 and 11 share the open label; 0, 6 and 9 share the install
     * label; 4 and 8 share the same format label.
     */
    static final SparseArray<String> buttonTexts = new SparseArray<>();
    /**
     * Hint text per state. It is keyed by the same thirteen states as buttonTexts, so any state
     * with a button label also has a hint.
     */
    static final SparseArray<String> tipTexts = new SparseArray<>();

    static {
        Context context = AppContext2.getContext();
        buttonTexts.put(1, context.getString(StringRes2.app_upgrade));
        buttonTexts.put(8, context.getString(StringRes2.dl));
        buttonTexts.put(4, context.getString(StringRes2.dl));
        buttonTexts.put(2, context.getString(StringRes2.open));
        buttonTexts.put(11, context.getString(StringRes2.open));
        buttonTexts.put(5, context.getString(StringRes2.download_again));
        buttonTexts.put(3, context.getString(StringRes2.go_on));
        buttonTexts.put(7, context.getString(StringRes2.dl_status_waiting));
        buttonTexts.put(10, context.getString(StringRes2.btn_installing));
        buttonTexts.put(12, context.getString(StringRes2.install_failed));

        //初始状态
        buttonTexts.put(0, context.getString(StringRes2.install));
        buttonTexts.put(9, context.getString(StringRes2.install));
        buttonTexts.put(6, context.getString(StringRes2.install));

        //按钮文字的提示
        tipTexts.put(1, context.getString(StringRes2.upgrade_tips));
        tipTexts.put(8, context.getString(StringRes2.dl_status_prepare));
        tipTexts.put(4, context.getString(StringRes2.downloading_format));
        tipTexts.put(2, context.getString(StringRes2.open));
        tipTexts.put(11, context.getString(StringRes2.open));
        tipTexts.put(5, context.getString(StringRes2.dl_status_fail));
        tipTexts.put(3, context.getString(StringRes2.dl_status_pause));
        tipTexts.put(7, context.getString(StringRes2.dl_status_waiting));
        tipTexts.put(10, context.getString(StringRes2.btn_installing));
        tipTexts.put(12, context.getString(StringRes2.install_failed));


        tipTexts.put(6, context.getString(StringRes2.install));

        //初始状态
        tipTexts.put(0, context.getString(StringRes2.download_tips));
        tipTexts.put(9, context.getString(StringRes2.download_tips));
    }

    /**
     * States 3, 4, 5, 7 and 8 give GONE and all others give VISIBLE. reverseProgressVisibility
     * returns the exact opposite, so a pair of views can swap on the same state.
     */
    public static int progressVisibility(int state) {
        switch (state) {
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                return View.GONE;
            default:
                return View.VISIBLE;
        }
    }

    /**
     * Only states 4 and 8 are formatted. For example, state 4 with progress 37 puts 37 into its
     * label. A state missing from the table returns null.
     */
    public static String getButtonText(int state, int progress) {
        String format = buttonTexts.get(state);
        switch (state) {
            case 4:
            case 8:
                return String.format(format, progress);
            case 1:
            case 6:
            case 5:
            case 3:
            case 7:
            case 2:
            default:
                return format;
        }
    }

    /**
     * A formatted size is inserted only for states 0, 1 and 9, and the progress only for state 4.
     * State 8's hint is returned as is, although its button label is formatted.
     */
    public static String getTipText(int state, int progress, long size) {
        String format = tipTexts.get(state);
        switch (state) {
            case 1:
            case 0:
            case 9:
                return String.format(format, FileSizeFormatter.formatSize(size, true));
            case 4:
                return String.format(format, progress);
            case 8:
            case 6:
            case 5:
            case 3:
            case 7:
            case 2:
            default:
                return format;

        }
    }

    /**
     * Builds current/full. The current size goes through the three-argument formatSize with
     * fullSize and false; the total uses the two-argument form with true.
     */
    public static String getProgressText(long currentSize, long fullSize) {
        StringBuilder builder = new StringBuilder();
        builder.append(FileSizeFormatter.formatSize(currentSize, fullSize, false));
        builder.append("/");
        builder.append(FileSizeFormatter.formatSize(fullSize, true));
        return builder.toString();
    }

    public static String getSizeLabel(long size, String typeLabel) {
        StringBuilder builder = new StringBuilder();
        builder.append(FileSizeFormatter.formatSize(size, true));
        builder.append("  |  ").append(typeLabel);
        return builder.toString();
    }

    public static int reverseProgressVisibility(int state) {
        switch (state) {
            case 4:
            case 8:
            case 3:
            case 7:
            case 5:
                return View.VISIBLE;
            case 6:
            case 1:
            case 2:
            default:
                return View.GONE;
        }
    }

    /**
     * Formats the speed with FileSizeFormatter's integer format and appends a per-second suffix.
     */
    public static String getSpeedText(int speed) {
        return FileSizeFormatter.formatSize(speed, true, FileSizeFormatter.integerFormat) + "/s";
    }
}
