package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.selvirel.sdk.video.model.ReportInfo;

import java.util.Locale;

import statistic.report.ReportUtil;

/**
 * Notices screenshots: it watches the media store's images and tells the listener about a new
 * image whose path names a screenshot and that was added in the last 10 seconds.
 */
public class ScreenShotListenManager {

    private static final long RECENT_SECONDS = 10;
    /** Where the image lies (Android 10+ keeps a relative folder), its file name, when it was added. */
    private static final String[] COLUMNS = {Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            ? MediaStore.Images.Media.RELATIVE_PATH : MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;

    public interface OnScreenShotListener {
        void onShot(Uri uri);

        void onShotPath(String picPath);
    }

    private ScreenShotListenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onImageAdded(uri != null ? uri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /**
     * Handles a screenshot on the current page: mode 1 the image may be read (storage granted),
     * 2 it may not. The screenshot is reported with the page it was taken on.
     */
    public void handleShot(Uri uri, int mode) {
        ScreenShotUtil.Page page = ScreenShotUtil.getInstance().getPage();
        ReportUtil.reportScreenShot(ReportInfo.newInstance()
                .setResult(String.valueOf(mode))
                .setPage(page == null ? "0" : String.valueOf(page.ordinal() + 1)));
    }

    private void onImageAdded(Uri uri) {
        if (listener == null) {
            return;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, COLUMNS, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String folder = cursor.getString(0);
            String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? folder + cursor.getString(1) : folder;
            long added = cursor.getLong(2);
            long now = System.currentTimeMillis() / 1000;
            if (path != null && path.toLowerCase(Locale.ROOT).contains("screenshot") && now - added <= RECENT_SECONDS) {
                listener.onShot(uri);
                listener.onShotPath(path);
            }
        } catch (SecurityException e) {
            // the media store may not be read without the storage permission
        }
    }
}
