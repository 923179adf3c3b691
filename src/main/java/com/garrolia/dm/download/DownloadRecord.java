/*
 * Holds one segment of a download task: its start, end and current positions, plus its own id and
 * the id of its task. It can be filled field by field or read from a JSON object with snake_case
 * keys.
 */
package com.garrolia.dm.download;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRecord {
    public String id;
    public String taskId;
    public long startPosition;
    public long endPosition;
    public long currentPosition;

    public DownloadRecord() {
    }

    public DownloadRecord(String id, String taskId, long startPosition, long endPosition, long currentPosition) {
        this.id = id;
        this.taskId = taskId;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.currentPosition = currentPosition;
    }

    /**
     * Keys are read in order id, task_id, start_position, current_position, end_position. On the
     * first missing or mistyped key the stack trace is printed, and that key and the ones after it
     * stay null or 0.
     */
    public DownloadRecord(JSONObject jsonObject) {
        try {
            id = jsonObject.getString("id");
            taskId = jsonObject.getString("task_id");
            startPosition = jsonObject.getLong("start_position");
            currentPosition = jsonObject.getLong("current_position");
            endPosition = jsonObject.getLong("end_position");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
