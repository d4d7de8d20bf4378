package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The member's profile for the task center's header: the avatar, the banner pictures and the user.
 */
public class MemberInfo {

    @SerializedName("avatar")
    private String avatar;
    @SerializedName("loop_pic")
    private List<LoopPicItem> loopPic;
    @SerializedName("user")
    private UserModel userModel;

    public String getAvatar() {
        return avatar;
    }

    public List<LoopPicItem> getLoopPic() {
        return loopPic;
    }

    public UserModel getUserModel() {
        return userModel;
    }
}
