package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The member's profile for the task center's header: the avatar and the banner pictures.
 */
public class MemberInfo {

    @SerializedName("avatar")
    private String avatar;
    @SerializedName("loop_pic")
    private List<LoopPicItem> loopPic;

    public String getAvatar() {
        return avatar;
    }

    public List<LoopPicItem> getLoopPic() {
        return loopPic;
    }
}
