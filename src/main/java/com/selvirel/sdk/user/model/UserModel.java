package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * A signed-in user as the server gives it (and as the device keeps it): member id, names,
 * avatar, the session token, and whether it is a guest account.
 */
public class UserModel {

    @SerializedName("member_id")
    private String memberId;
    @SerializedName("member_name")
    private String memberName;
    @SerializedName("login_user_name")
    private String loginUserName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("token")
    private String token;
    @SerializedName("is_guest")
    private boolean guest;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isGuest() {
        return guest;
    }
}
