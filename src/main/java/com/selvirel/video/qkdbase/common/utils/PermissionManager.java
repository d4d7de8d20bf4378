package com.selvirel.video.qkdbase.common.utils;

/**
 * Runtime permissions of the app's screens. The base screen and fragment ask for them and answer
 * through {@link OnPermissionListener}.
 */
public class PermissionManager {

    /** The answer to a permission request. */
    public interface OnPermissionListener {

        void onGranted();

        default void onDenied() {
        }

        /** Called after onGranted or onDenied with the same answer. */
        default void onResult(boolean granted) {
        }
    }
}
