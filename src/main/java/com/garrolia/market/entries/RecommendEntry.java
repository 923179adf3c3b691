/*
 * Nests a recommendation feed. Each Model is a section with a Title, a list of items and its own
 * IntentData. Each ListEntity pairs an AppInfo with a label, colour, icon URL and its own
 * IntentData.
 */
package com.garrolia.market.entries;

import java.util.List;

public class RecommendEntry {

    public List<Model> recommendList;

    public static class Model {
        public Title title;
        public List<ListEntity> dataList;

        /**
         * Private, but getPosition and setPosition expose it, and Jackson treats that accessor
         * pair as a property.
         */
        private int position;

        public IntentData intentData;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public static class ListEntity {
        public AppInfo entry;

        public String label;
        public String labelColor;
        public IntentData intentData;
        public String iconUrl;

    }

    public static class Title {
        public String message;
        public int isShow;
        public int type;
        public int titleCharacteristic;
        public String label;
        public String labelColor;

        public static final int TITLE_TYPE_NORMAL = 0;
        public static final int TITLE_TYPE_CHANGE = 1;

        public static final int TITLE_CHARACTER_RM = 0;
        public static final int TITLE_CHARACTER_WY = 1;
        public static final int TITLE_CHARACTER_DJ = 2;
    }

}
