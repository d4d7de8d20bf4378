/*
 * Serves weather for a key from an in-memory cache or a single shared remote request, and hands
 * the same result to every subscriber waiting on that key. fetchWeather registers each
 * subscriber's emitter under the key. A fresh cache hit completes all waiters at once; otherwise
 * only the first waiter triggers loadRemoteWeather. The remote result has sun and calendar entries
 * attached to forecast days by date, is cached, and is delivered through emitSuccess or emitError,
 * which then drop the key's waiters. Every read or write of pendingEmitters happens while holding
 * that map's lock.
 */
package com.selvirel.sdk.weather;

import android.text.TextUtils;
import android.util.LruCache;

import com.selvirel.sdk.http.QCodeException;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.weather.model.ChineseCalendar;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.sdk.weather.model.WeatherModel;
import com.selvirel.sdk.weather.model.WeatherSunInfo;
import com.selvirel.sdk.weather.service.WeatherService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherRepository {

    /**
     * Keeps at most 9 results keyed by the fetchWeather key, since LruCache's default sizeOf
     * counts each entry as 1; the least recently used entry is evicted first.
     */
    private final LruCache<String, WeatherInfo> weatherCache = new LruCache<>(9);
    /**
     * A key has a list here from its first subscription until emitSuccess or emitError removes it,
     * so an existing list means an answer for that key is still owed.
     */
    private final Map<String, List<FlowableEmitter<WeatherInfo>>> pendingEmitters = new HashMap<>();

    private WeatherRepository() {
    }

    /**
     * The JVM initializes Holder on first use, so the single instance is created lazily without
     * explicit locking.
     */
    public static WeatherRepository getInstance() {
        return Holder.instance;
    }

    /**
     * Returns null on a miss. On a hit it sets remote to false on the shared cached object itself,
     * so anyone already holding that object also sees false afterwards.
     */
    public WeatherInfo getCachedWeather(String key) {
        WeatherInfo info = this.weatherCache.get(key);
        if (info != null) info.setRemote(false);
        return info;
    }

    /**
     * Each subscription gets exactly one onNext followed by onComplete, or one onError. Nothing
     * reaches the emitter until the cache or the remote request answers.
     */
    public Flowable<WeatherInfo> fetchWeather(final String key) {
        return Flowable.create(new FlowableOnSubscribe<WeatherInfo>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<WeatherInfo> emitter) throws Exception {
                // The lock covers registration, the cache check and emitSuccess together, so a
                // result arriving on another thread cannot clear the list between the add and the
                // size check.
                synchronized (pendingEmitters) {
                    List<FlowableEmitter<WeatherInfo>> emitterList = findEmitters(key);
                    // No list means no request is pending for this key, so this subscriber becomes
                    // the first waiter.
                    if (emitterList == null) {
                        emitterList = new ArrayList<>();
                        pendingEmitters.put(key, emitterList);
                    }
                    emitterList.add(emitter);
                    // The cache is checked only after registering, so a fresh hit is delivered by
                    // emitSuccess to this emitter and to any other waiter already listed.
                    WeatherInfo weatherInfo = getCachedWeather(key);
                    if (weatherInfo == null || !weatherInfo.isFresh()) {
                        // Only the first waiting subscriber for a key starts the request
                        if (emitterList.size() == 1) {
                            // Later subscribers find size greater than 1 and only wait; for
                            // example, three quick subscriptions against a stale cache make one
                            // request, and its result reaches all three.
                            loadRemoteWeather(key);
                        }
                        // The emitter stays in the list and is answered later, when
                        // loadRemoteWeather ends in emitSuccess or emitError.
                        return;
                    }
                    emitSuccess(key, weatherInfo);
                }
            }
        }, BackpressureStrategy.ERROR);
    }


    /**
     * Returns nothing. Its outcome reaches callers only through emitSuccess or emitError for the
     * same key. The map step runs before the subscriber and modifies the nested weather objects in
     * place, linking each forecast day to the sun entry and the calendar entry whose date string
     * equals its own.
     */
    private void loadRemoteWeather(final String key) {
        WeatherService.getWeather(key)
                .map(new Function<QResponse<WeatherModel>, QResponse<WeatherModel>>() {
                    @Override
                    public QResponse<WeatherModel> apply(@NonNull QResponse<WeatherModel> weatherModelQResponse) throws Exception {
                        if (weatherModelQResponse.getData() != null) {
                            if (weatherModelQResponse.getData().getWeather() != null) {
                                WeatherInfo info = weatherModelQResponse.getData().getWeather();
                                if (info.getForecastDays() != null && info.getSunInfo() != null) {
                                    List<WeatherDay> forecastDays = info.getForecastDays();
                                    List<WeatherSunInfo> sunInfoList = info.getSunInfo();
                                    // For each day, the first sun entry with an equal date wins
                                    // because of the break. A day with no match keeps its previous
                                    // sunInfo. TextUtils.equals also treats two null dates as
                                    // equal.
                                    for (WeatherDay day : forecastDays) {
                                        for (WeatherSunInfo sunInfo : sunInfoList) {
                                            if (TextUtils.equals(day.getDate(), sunInfo.getDate())) {
                                                day.setSunInfo(sunInfo);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Runs independently of the sun step, so calendar entries are
                                // attached even when sun info is absent.
                                if (info.getForecastDays() != null && info.getChineseCalendar() != null) {
                                    List<WeatherDay> forecastDays = info.getForecastDays();
                                    List<ChineseCalendar> calendarList = info.getChineseCalendar();
                                    for (WeatherDay day : forecastDays) {
                                        for (ChineseCalendar calendar : calendarList) {
                                            if (TextUtils.equals(day.getDate(), calendar.getDate())) {
                                                day.setChineseCalendar(calendar);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The same response object is passed on; only the objects inside it were
                        // changed.
                        return weatherModelQResponse;
                    }
                })
                .subscribe(new QResponseSubscriber<WeatherModel>() {
                    @Override
                    protected void onSuccess(WeatherModel weatherModel) {
                        WeatherInfo weatherInfo = weatherModel.getWeather();
                        // A result without current conditions counts as a failure: every waiter
                        // gets a QCodeException with code -1, and the cache is left unchanged.
                        if (weatherInfo == null || weatherInfo.getNow() == null) {
                            emitError(key, new QCodeException(-1, key + "城市码天气数据暂无"));
                        } else {
                            // The object is marked remote and stamped with the key before caching.
                            // A later getCachedWeather turns remote back to false on this same
                            // object.
                            weatherInfo.setRemote(true);
                            weatherInfo.setDistrictCode(key);
                            weatherCache.put(key, weatherInfo);
                            emitSuccess(key, weatherInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The finally block ensures waiters are released with the error even if
                        // the superclass handler throws.
                        try {
                            super.onError(t);
                        } finally {
                            emitError(key, t);
                        }
                    }

                });
    }

    /**
     * Completes every waiter that is still subscribed with the same info object. The list is then
     * removed, so cancelled emitters are dropped too and the next fetchWeather for the key starts
     * over. Returns without effect when no one is waiting.
     */
    private void emitSuccess(String key, WeatherInfo info) {
        synchronized (pendingEmitters) {
            List<FlowableEmitter<WeatherInfo>> emitters = findEmitters(key);
            if (emitters == null) return;
            for (FlowableEmitter<WeatherInfo> emitter : emitters) {
                if (!emitter.isCancelled()) {
                    emitter.onNext(info);
                    emitter.onComplete();
                }
            }
            pendingEmitters.remove(key);
        }
    }


    /**
     * Mirrors emitSuccess with onError instead of onNext and onComplete, and likewise clears the
     * key so a later subscription can retry.
     */
    private void emitError(String key, Throwable t) {
        synchronized (pendingEmitters) {
            List<FlowableEmitter<WeatherInfo>> emitters = findEmitters(key);
            if (emitters == null) return;
            for (FlowableEmitter<WeatherInfo> emitter : emitters) {
                if (!emitter.isCancelled()) {
                    emitter.onError(t);
                }
            }
            pendingEmitters.remove(key);
        }
    }

    /**
     * Returns the live list stored in the map, so adding to it registers a waiter. It scans
     * entries with key.equals, so a null key throws NullPointerException once any entry exists.
     * Callers already hold the lock, and synchronized re-entry on the same monitor succeeds.
     */
    private List<FlowableEmitter<WeatherInfo>> findEmitters(String key) {
        synchronized (pendingEmitters) {
            for (Map.Entry<String, List<FlowableEmitter<WeatherInfo>>> entry : pendingEmitters.entrySet()) {
                if (key.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }

    private static final class Holder {
        private static final WeatherRepository instance = new WeatherRepository();
    }
}
