/*
 * Extends AppInfo with detail-page data from the server: a long intro, a label list, screenshot
 * pairs, related apps with their IntentData, and an update time. formatDate turns that update time
 * into display text. ScreenShotInfo is the only part that implements Parcelable, writing and
 * reading its two URLs.
 */
package com.garrolia.market.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrolia.res.AppResources;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.date.DateUtils;

import java.util.List;

public class ServerAppDetailInfo extends AppInfo {
    public String detailedIntro;
    public String[] appLabelList;
    public ScreenShotInfo[] shotPicList;
    public RelatedInfo relatedApp;
    public long updateTime;

    public static class ScreenShotInfo implements Parcelable {
        public String smallShotPicUrl;//小图
        public String largeShotPicUrl;//大图

        public ScreenShotInfo() {
        }

        /**
         * Reads the small URL first and then the large one, the same order in which writeToParcel
         * writes them; swapping either side would exchange the two images.
         */
        protected ScreenShotInfo(Parcel in) {
            smallShotPicUrl = in.readString();
            largeShotPicUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(smallShotPicUrl);
            dest.writeString(largeShotPicUrl);
        }

        public static final Parcelable.Creator<ScreenShotInfo> CREATOR = new Parcelable.Creator<ScreenShotInfo>() {
            @Override
            public ScreenShotInfo createFromParcel(Parcel in) {
                return new ScreenShotInfo(in);
            }

            @Override
            public ScreenShotInfo[] newArray(int size) {
                return new ScreenShotInfo[size];
            }
        };
    }

    public static class RelatedInfo {
        public List<ActionAppInfo> dataList;
        public IntentData intentData;

    }

    /**
     * Puts the localized update-time label in front of DateUtils.formatDateTime(updateTime), with
     * no separator added between them.
     */
    public String formatDate() {
       return AppContext2.getContext().getString(AppResources.StringRes2.update_time)+ DateUtils.formatDateTime(updateTime);
    }
}
