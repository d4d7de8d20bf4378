package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * A coin bubble: a floating reward tied to a coin task, complete once collected.
 */
public class Bubble {

    @SerializedName("id")
    private String id;
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("task_key")
    private String taskKey;
    @SerializedName("complete")
    private int complete;

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public boolean isComplete() {
        return complete == 1;
    }
}
