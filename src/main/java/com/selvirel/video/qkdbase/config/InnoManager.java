package com.selvirel.video.qkdbase.config;

import com.selvirel.util.SpUtil;

/**
 * The device-security hook of the account: the member who signed in on this device is kept
 * (key_inno_member_id), so the security checks can tie the device to the member.
 */
public final class InnoManager {

    private InnoManager() {
    }

    public static void onLogin(String memberId) {
        SpUtil.putString("key_inno_member_id", memberId);
    }
}
