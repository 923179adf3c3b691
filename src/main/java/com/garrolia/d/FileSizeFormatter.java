/*
 * Turns byte counts into short text with binary units, where 1 KB is 1024 bytes, choosing the
 * largest unit whose value is at least one. Formatting uses a one-decimal pattern unless a
 * DecimalFormat is passed.
 */
package com.garrolia.d;

import android.text.Html;
import android.text.Spanned;

import com.garrolia.res.AppResources;
import com.quanevik.appshelf.components.AppContext2;

import java.text.DecimalFormat;

public class FileSizeFormatter {

    /**
     * Shared by every overload that takes no format; output is rounded to one decimal.
     */
    static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    public static final DecimalFormat integerFormat =new DecimalFormat("0");

    public static Spanned getDownloadRecommendTips(String apkSize) {
        // Fills the format resource with apkSize and parses the result as HTML.
        return Html.fromHtml(String.format(AppContext2.getContext().getString(AppResources.StringRes2.format_download_recommend_tips), apkSize));
    }

    /**
     * 按文件大小返回相应的单位
     */
    public static String getSizeUnit(long filesize) {
        String unit = "B";
        // Integer division: a quotient above zero means filesize is at least one whole unit;
        // negative sizes fall through to B.
        if (filesize / GIGA > 0) {
            unit = "GB";
        } else if (filesize / MEGA > 0) {
            unit = "MB";
        } else if (filesize / KILO > 0) {
            unit = "KB";
        }
        return unit;
    }

    /**
     * 按文件大小自动格式化字符串(GB,MB,KB,Bytes)
     *
     * @param withUnit 是否加上单位, 当withUnit为false时, decimal仍然有具体的单位
     */
    public static String formatSize(long filesize, long sizeForUnit, boolean withUnit) {
        return formatSize(filesize ,sizeForUnit ,withUnit ,oneDecimalFormat);
    }

    /**
     * The unit comes from sizeForUnit but the number from filesize, so two sizes can share one
     * unit; e.g. 524288 with sizeForUnit 3145728 gives "0.5MB".
     */
    public static String formatSize(long filesize, long sizeForUnit, boolean withUnit ,DecimalFormat format) {
        String result = "0";
        if (sizeForUnit / GIGA > 0) {
            result = format.format(filesize / (double) GIGA) + (withUnit ? "GB" : "");
        } else if (sizeForUnit / MEGA > 0) {
            result = format.format(filesize / (double) MEGA) + (withUnit ? "MB" : "");
        } else if (sizeForUnit / KILO > 0) {
            result = format.format(filesize / (double) KILO) + (withUnit ? "KB" : "");
        } else {
            result = format.format(filesize) + (withUnit ? "B" : "");
        }
        return result;
    }

    /**
     * 按文件大小自动格式化字符串(GB,MB,KB,Bytes)
     */
    public static String formatSize(long filesize, boolean unit) {
        return formatSize(filesize ,unit ,oneDecimalFormat);
    }

    /**
     * E.g. 1536 gives "1.5KB"; 1023 stays in bytes and gives "1023.0B" with the default pattern.
     */
    public static String formatSize(long filesize, boolean unit ,DecimalFormat format) {
        String result = "0";
        if (filesize / GIGA > 0) {
            result = format.format(filesize / (double) GIGA) + (unit ? "GB" : "");
        } else if (filesize / MEGA > 0) {
            result = format.format(filesize / (double) MEGA) + (unit ? "MB" : "");
        } else if (filesize / KILO > 0) {
            result = format.format(filesize / (double) KILO) + (unit ? "KB" : "");
        } else {
            result = format.format(filesize) + (unit ? "B" : "");
        }
        return result;
    }

    /**
     * 获取对应的MB数(不带单位)
     */
    public static float toMegabytes(long filesize) {
        float result = (float) (filesize / (double) MEGA);
        return result;
    }

    public static String formatMegabytes(long filesize, boolean unit) {
        return formatMegabytes(filesize ,unit ,oneDecimalFormat);
    }

    /**
     * 格式化为MB数
     */
    public static String formatMegabytes(long filesize, boolean unit ,DecimalFormat format) {
        // Always in MB whatever the size, so 524288 bytes gives "0.5MB".
        return format.format(filesize / (double) MEGA) + (unit ? "MB" : "");
    }

    /**
     * Compile-time constants, so their place at the end of the class does not matter; GIGA is
     * 1073741824.
     */
    private static final long KILO = 1024L;
    private static final long MEGA = KILO * KILO;
    private static final long GIGA = MEGA * KILO;
}
