// Stand-in for rxpermissions (no registry serves it), written from the app's calls.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Android's runtime permission request as an Observable. The request goes through a headless
 * {@link RxPermissionsFragment} added to the activity (or to the fragment's child fragments).
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * Requests each permission: one {@link Permission} per name, in the order
     * given, then completion. Names already granted are not asked again; the others are asked in
     * one system dialog, and the stream completes once the user has answered.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                for (String permission : permissions) {
                    emitter.onNext(new Permission(permission, true, false));
                }
                emitter.onComplete();
                return;
            }
            RxPermissionsFragment requester = getRequester();
            requester.request(missing.toArray(new String[0]), (names, results) -> {
                for (String permission : permissions) {
                    boolean granted = isGranted(permission);
                    emitter.onNext(new Permission(permission, granted,
                            !granted && requester.shouldShowRequestPermissionRationale(permission)));
                }
                emitter.onComplete();
            });
        });
    }

    /** Whether the permission is granted; always so before Android 6. */
    public boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = activity != null ? activity : fragment.getActivity();
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getRequester() {
        FragmentManager manager = activity != null
                ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RxPermissionsFragment requester = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (requester == null) {
            requester = new RxPermissionsFragment();
            manager.beginTransaction().add(requester, TAG).commitNowAllowingStateLoss();
        }
        return requester;
    }
}
