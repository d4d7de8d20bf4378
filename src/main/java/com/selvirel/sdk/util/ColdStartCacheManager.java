package com.selvirel.sdk.util;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.config.model.ClientResource;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.config.model.HomeRedConfig;
import com.selvirel.sdk.config.service.ConfigService;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.util.SpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps what the server hands the client at cold start. The last reply stays on the device, so a
 * later start uses it until a new one arrives; the launch count and the cold-start times are kept
 * beside it. Never hands out null resources.
 */
public class ColdStartCacheManager {

    private static final String KEY_MODEL = "key_cold_start_model";
    private static final String KEY_LAUNCH_COUNT = "key_launch_count";
    private static final String KEY_COLD_START_TIME = "key_cold_start_time";
    private static final String KEY_LAST_COLD_START_TIME = "key_last_cold_start_time";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final ColdStartCacheManager INSTANCE = new ColdStartCacheManager();

    private volatile ColdStartModel model;
    /** False: the copy on the device is not used (a first launch has none worth using). */
    private volatile boolean hasCache = true;

    private ColdStartCacheManager() {
    }

    public static ColdStartCacheManager getInstance() {
        return INSTANCE;
    }

    /** The cold-start config in force: the last reply, else the one on the device, else empty. */
    public ColdStartModel getColdStartModel() {
        ColdStartModel current = model;
        if (current == null) {
            current = hasCache ? JsonUtil.fromJson(SpUtil.getString(KEY_MODEL, ""), ColdStartModel.class) : null;
            if (current != null) {
                Variables.isColdStartConfigReady.set(true);
            } else {
                current = new ColdStartModel();
            }
            model = current;
        }
        return current;
    }

    public ClientResource getClientResource() {
        return getColdStartModel().getClientResource();
    }

    public ClientResource getConfig() {
        return getClientResource();
    }

    /** The main tab's red-dot config, or null. */
    public HomeRedConfig getHomeRedConfig() {
        return getColdStartModel().getHomeRedConfig();
    }

    /**
     * Records this cold start and asks the server for the cold-start config; a reply takes effect
     * at once and is kept on the device.
     */
    public void fetchColdStart() {
        fetchColdStart(null);
    }

    /** As {@link #fetchColdStart()}; done (if any) runs on the main thread once the request is over. */
    public void fetchColdStart(Runnable done) {
        recordColdStart();
        ConfigService.getColdStart().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<ColdStartModel>(done) {
                    @Override
                    protected void onSuccess(ColdStartModel data) {
                        if (data != null) {
                            model = data;
                            SpUtil.putString(KEY_MODEL, JsonUtil.toJson(data));
                            Variables.isColdStartConfigReady.set(true);
                        }
                    }
                });
    }

    /** The previous cold start becomes the last one; the first ever start is its own last one. */
    private void recordColdStart() {
        String now = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(new Date());
        SpUtil.putString(KEY_LAST_COLD_START_TIME, SpUtil.getString(KEY_COLD_START_TIME, now));
        SpUtil.putString(KEY_COLD_START_TIME, now);
    }

    /** The cold start before this one, as "yyyy-MM-dd HH:mm:ss"; "" before any was recorded. */
    public String getLastColdStartTime() {
        return SpUtil.getString(KEY_LAST_COLD_START_TIME, "");
    }

    public int getLaunchCount() {
        return SpUtil.getInt(KEY_LAUNCH_COUNT, 0);
    }

    public void setLaunchCount(int count) {
        SpUtil.putInt(KEY_LAUNCH_COUNT, count);
    }

    /** Whether the copy on the device may be used until this start's reply arrives. */
    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    /** Drops the copy in memory; the next read takes it from the device again. */
    public void release() {
        model = null;
    }
}
