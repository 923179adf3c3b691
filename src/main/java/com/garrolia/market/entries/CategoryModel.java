package com.garrolia.market.entries;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The category page: recommended categories on top, then each category with its sub-entries.
 */
public class CategoryModel {
    public List<RecommendCategory> recommendCategory;
    public List<Category> category;

    public static class RecommendCategory {
        public String categoryId;
        public String categoryLabel;
        public String categoryIconUrl;
    }

    /**
     * Passed to AppCategoryListActivity as an intent extra.
     */
    public static class Category implements Parcelable {
        public String categoryId;
        public String categoryLabel;
        public String categoryIconUrl;
        public String categoryLabelColor;
        public List<Entry> subEntry;

        public Category() {
        }

        protected Category(Parcel in) {
            categoryId = in.readString();
            categoryLabel = in.readString();
            categoryIconUrl = in.readString();
            categoryLabelColor = in.readString();
            subEntry = in.createTypedArrayList(Entry.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(categoryId);
            dest.writeString(categoryLabel);
            dest.writeString(categoryIconUrl);
            dest.writeString(categoryLabelColor);
            dest.writeTypedList(subEntry);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel in) {
                return new Category(in);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };
    }

    public static class Entry implements Parcelable {
        public String entryId;
        public String entryLabel;

        public Entry() {
        }

        protected Entry(Parcel in) {
            entryId = in.readString();
            entryLabel = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(entryId);
            dest.writeString(entryLabel);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Entry> CREATOR = new Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }
}
