package com.selvirel.video.qkdbase.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the phone's own apps: the camera and the dialer.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static void openCamera(Activity activity) {
        activity.startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public static void openDialer(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL));
    }
}
