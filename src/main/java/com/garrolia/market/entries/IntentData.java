/*
 * Models the action a server-sent item triggers, as one of five subclasses told apart by an
 * integer type. Jackson reads the existing "intent_type" property and picks the subclass
 * registered under that string; for example "3" yields TopicIntentData, and the base class itself
 * is registered as "-1". Each subclass overrides fixIntentType with its own constant, which the
 * base class copies into intentType while it is being constructed. As a result the field always
 * matches the registered name of the concrete class.
 */
package com.garrolia.market.entries;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "intent_type")
@JsonTypeName("-1")
@JsonSubTypes({
        @JsonSubTypes.Type(value = IntentData.WebIntentData.class, name = "0"),
        @JsonSubTypes.Type(value = IntentData.AppDetailIntentData.class, name = "1"),
        @JsonSubTypes.Type(value = IntentData.AppListIntentData.class, name = "2"),
        @JsonSubTypes.Type(value = IntentData.TopicIntentData.class, name = "3"),
        @JsonSubTypes.Type(value = IntentData.LaunchIntentData.class, name = "4")
})
public class IntentData {
    // Set during base-class construction by a virtual call, before any subclass field is
    // initialized, so every override must return a constant and read no subclass state.
    public final int intentType = fixIntentType();
    public int dataType;
    public int viewType;
    private String actionTitle;
    private Object tag;

    protected int fixIntentType() {
        return -1;
    }

    // Unchecked cast to whatever type the caller assigns it to; a wrong type fails with
    // ClassCastException only at that assignment, not here.
    public <T extends IntentData> T cast() {
        return (T) this;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    // Same unchecked cast as cast(): the tag's real type is not checked here.
    @SuppressWarnings("unchecked")
    public <T> T getTag() {
        return (T) tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @JsonTypeName("0")
    public static class WebIntentData extends IntentData {
        public String url;

        @Override
        protected final int fixIntentType() {
            return 0;
        }
    }

    @JsonTypeName("1")
    public static class AppDetailIntentData extends IntentData {
        public String pkgName;
        public long appId;
        public int appCategoryId;

        @Override
        protected final int fixIntentType() {
            return 1;
        }
    }

    @JsonTypeName("2")
    public static class AppListIntentData extends IntentData {
        public int type;
        public int pageNum;
        public int sourceId;

        @Override
        protected final int fixIntentType() {
            return 2;
        }
    }

    @JsonTypeName("3")
    public static class TopicIntentData extends IntentData {
        public int pageNum;
        public int sourceId;

        @Override
        protected final int fixIntentType() {
            return 3;
        }
    }

    @JsonTypeName("4")
    public static class LaunchIntentData extends IntentData {
        public String packageName;

        @Override
        protected final int fixIntentType() {
            return 4;
        }
    }
}
