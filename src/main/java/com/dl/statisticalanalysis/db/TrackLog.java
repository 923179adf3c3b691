package com.dl.statisticalanalysis.db;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One recorded page visit or event.
 */
public final class TrackLog {

    public static final int TYPE_PAGE = 0;
    public static final int TYPE_EVENT = 1;

    private TrackLog() {
    }

    public static final class Entry {
        public final long id;
        /** when it was recorded, in milliseconds */
        public final long time;
        /** the page name or event id */
        public final String targetId;
        public final Object payload;

        public Entry(long id, long time, String targetId, Object payload) {
            this.id = id;
            this.time = time;
            this.targetId = targetId;
            this.payload = payload;
        }
    }

    /**
     * The recorded values, kept as JSON text.
     */
    public static final class Content {
        private final String json;

        public Content(String json) {
            this.json = json;
        }

        public Content(Map<String, String> values) {
            this.json = new JSONObject(values).toString();
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject(json);
        }

        @Override
        public String toString() {
            return json;
        }
    }
}
