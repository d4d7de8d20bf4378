package com.selvirel.share.util;

import com.selvirel.util.ContextUtil;

/**
 * Short toasts when no context is at hand.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String msg) {
        MsgUtilsWrapper.showToast(ContextUtil.getContext(), msg);
    }

    public static void show(int stringRes) {
        show(ContextUtil.getContext().getString(stringRes));
    }
}
