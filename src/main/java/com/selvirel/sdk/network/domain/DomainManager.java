package com.selvirel.sdk.network.domain;

import android.net.Uri;
import android.text.TextUtils;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.util.SpUtil;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;

/**
 * The app's own web domains, as the server lists them (kept on the device, refreshed at most
 * once a day unless forced). Web pages on these domains are trusted: they may run JavaScript.
 * The server setting's host is always trusted.
 */
public class DomainManager {

    private static final String KEY_DOMAINS = "key_app_domains";
    private static final String KEY_REFRESH_TIME = "key_app_domains_time";
    private static final long REFRESH_INTERVAL = 24 * 60 * 60 * 1000L;
    private static final DomainManager INSTANCE = new DomainManager();

    interface Api {
        @GET("api/config/domains")
        Flowable<QResponse<List<String>>> getDomains();
    }

    private DomainManager() {
    }

    public static DomainManager getInstance() {
        return INSTANCE;
    }

    public void refreshDomains(boolean force) {
        if (!force && System.currentTimeMillis() - SpUtil.getLong(KEY_REFRESH_TIME, 0L) < REFRESH_INTERVAL) {
            return;
        }
        QHttp.create(Api.class).getDomains().subscribeOn(Schedulers.io())
                .subscribe(new QResponseSubscriber<List<String>>() {
                    @Override
                    protected void onSuccess(List<String> domains) {
                        if (domains != null) {
                            SpUtil.putString(KEY_DOMAINS, JsonUtil.toJson(domains));
                            SpUtil.putLong(KEY_REFRESH_TIME, System.currentTimeMillis());
                        }
                    }
                });
    }

    /** Whether the page at url is on one of the app's domains. */
    public boolean isTrusted(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (host.equalsIgnoreCase(Uri.parse(QHttp.getBaseUrl()).getHost())) {
            return true;
        }
        String[] domains = JsonUtil.fromJson(SpUtil.getString(KEY_DOMAINS, ""), String[].class);
        return domains != null && Arrays.asList(domains).contains(host.toLowerCase());
    }
}
