/*
 * Gift list response whose GiftBean items expose view-ready values: visibility, enabled flag,
 * claim label and a styled remaining count.
 */
package com.garrolia.market.entries;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.garrolia.res.AppResources;
import com.garrolia.market.component.AbstractAppContext;
import com.quanevik.appshelf.components.AppContext2;

import java.util.List;

public class GameGiftResponse {
    public List<GiftBean> dataList;

    public static class GiftBean {
        public String title;
        public int surplus;
        public String desc;
        public String giftPkgId;
        //激活码
        public String activationCode;
        //0:未领取 1:已领取
        public int isAcquired;

        /**
         * INVISIBLE rather than GONE when desc is null or empty, so the row keeps its space.
         */
        public int getVisible() {
            return TextUtils.isEmpty(desc) ? View.INVISIBLE : View.VISIBLE;
        }

        /**
         * Only 0 counts as unclaimed; any other value disables the claim action and, in getState,
         * shows the claimed label.
         */
        public boolean getEnable() {
            return isAcquired == 0;
        }

        public String getState() {
            return isAcquired == 0 ? "领取" : "已领取";
        }

        /**
         * Wraps the remaining count in bold coloured font markup, inserts it into the gift_surplus
         * format string and parses the result with Html.fromHtml into styled text.
         */
        public CharSequence getSurplusFmtString() {
            AbstractAppContext ctx = (AbstractAppContext) AppContext2.getContext();
            String num = "<font color=#E47833 size=18><b>" + surplus + "</b></font>";
            return Html.fromHtml(String.format(ctx.getString(AppResources.StringRes2.gift_surplus), num));
        }
    }


}
