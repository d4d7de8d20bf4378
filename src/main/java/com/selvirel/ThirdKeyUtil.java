package com.selvirel;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkduser.R;

/**
 * The app's keys for outside platforms.
 */
public final class ThirdKeyUtil {

    private ThirdKeyUtil() {
    }

    /** The WeChat open-platform app id (the string wechat_app_id; empty when the build has none). */
    public static String getWechatAppId() {
        return ContextUtil.getContext().getString(R.string.wechat_app_id);
    }
}
