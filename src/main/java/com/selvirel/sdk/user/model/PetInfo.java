package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The member's pet, shown as a bubble on the task tab: its name and what it says.
 */
public class PetInfo {

    @SerializedName("name")
    private String name;
    @SerializedName("text")
    private String text;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
