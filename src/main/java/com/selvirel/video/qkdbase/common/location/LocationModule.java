/*
 * Finds the device's position once per call and turns it into a district and a located city. It
 * first takes the newest last-known fix across the enabled providers and uses it when it is fresh.
 * Otherwise it opens one single-update request per active provider, and the first answer cancels
 * the rest. The fix is resolved by LocationResolver in an Rx chain. The resolved model is
 * broadcast first, and only after that is the matching followed city looked up and stored in
 * WeatherCityManager.
 */
package com.selvirel.video.qkdbase.common.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.selvirel.sdk.http.QSchedulers;
import com.selvirel.util.location.LocationResolver;
import com.selvirel.util.location.MapLocationModel;
import com.selvirel.video.weather.datamanager.LocationManager;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Locates the device with Android's LocationManager: a recent last fix, else one fresh fix from
 * each enabled provider (the first to answer wins). The position is resolved to a district off the
 * main thread; then LocationResolver's listeners hear of it, and a followed city the device lies
 * in becomes the located city.
 */
public class LocationModule {

    /**
     * A last fix is used as is only when it is at most five minutes (300000 ms) old; an older fix
     * leads to fresh requests.
     */
    private static final long MAX_LAST_FIX_AGE_MS = 5 * 60 * 1000L;
    private static final LocationModule INSTANCE = new LocationModule();

    /**
     * Listeners of the single-update requests still open; cancelRequests removes them all from the
     * manager when one provider answers or a new round starts.
     */
    private final List<LocationListener> pendingRequests = new ArrayList<>();

    private LocationModule() {
    }

    public static LocationModule getInstance() {
        return INSTANCE;
    }

    /** Starts locating (a request still open is dropped); nothing happens without permission. */
    @SuppressLint("MissingPermission")
    public void startLocation(Context context) {
        Context app = context.getApplicationContext();
        // Either coarse or fine permission is enough; the method returns without locating only
        // when both are denied.
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        android.location.LocationManager manager =
                (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Requests left over from an earlier call are removed first, so that round's listeners
        // cannot report into this one.
        cancelRequests(manager);
        // Only enabled providers are listed; with none, no last fix is found, no request is made
        // and nothing is reported.
        List<String> providers = manager.getProviders(true);
        Location last = null;
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the newest fix by timestamp; for example, fixes taken at times 100 and 250
            // keep the one at 250.
            if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
        }
        // For example, a fix taken 240000 ms ago passes (240000 <= 300000) and is reported at
        // once, with no new requests.
        if (last != null && System.currentTimeMillis() - last.getTime() <= MAX_LAST_FIX_AGE_MS) {
            onLocation(app, last);
            return;
        }
        for (String provider : providers) {
            // The passive provider only passes on fixes that were requested elsewhere, so no
            // request is opened for it.
            if (android.location.LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    cancelRequests(manager);
                    onLocation(app, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            pendingRequests.add(listener);
            // Each request answers on the main looper; whichever provider answers first clears
            // every pending listener through cancelRequests.
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        }
    }

    private void cancelRequests(android.location.LocationManager manager) {
        for (LocationListener listener : pendingRequests) {
            manager.removeUpdates(listener);
        }
        pendingRequests.clear();
    }

    private void onLocation(Context app, Location location) {
        // The callable runs only on subscription; a resolve failure is printed and no listener
        // hears of it.
        Flowable.fromCallable(() -> LocationResolver.resolve(app, location.getLatitude(), location.getLongitude()))
                .compose(QSchedulers.<MapLocationModel>ioMain())
                .subscribe(model -> {
                    LocationResolver.notifyLocation(model);
                    refreshLocatedCity(model);
                }, Throwable::printStackTrace);
    }

    /** With cities followed, the one the device lies in is marked as located. */
    private void refreshLocatedCity(MapLocationModel model) {
        // Without a location code or followed cities it stops here; LocationResolver's listeners
        // have already been told.
        if (model.getLocationCode() == null || !WeatherCityManager.getInstance().hasCities()) return;
        LocationManager.getCityByLocation(model.getLocationCode())
                .compose(QSchedulers.ioMain())
                .subscribe(city -> {
                    // The looked-up city takes this fix's area and place names before it becomes
                    // the located city.
                    city.setAoiName(model.getAoiName());
                    city.setPoiName(model.getPoiName());
                    WeatherCityManager.getInstance().setLocatedCity(city);
                }, Throwable::printStackTrace);
    }
}
