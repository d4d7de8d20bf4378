package com.selvirel.video.qkdbase.flavor;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.dialog.ExitInterceptDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

import java.util.List;

/**
 * The product's flavor: the hooks one product fills in (tabs, permission texts, theme, city data,
 * ads, exit dialog). The build's flavor is the class {@link #FLAVOR_CLASS}; getInstance creates it
 * once and lets it register its tab provider and tab click listener, which BottomTabManager reads.
 */
public abstract class BaseAppFlavor {

    private static final String FLAVOR_CLASS = "com.selvirel.flavor.AppFlavor";

    private static BaseAppFlavor sInstance;

    private BottomTabManager.IBottomTabProvider mBottomTabProvider;
    private BottomTabManager.IBottomTabClickListener mBottomTabClickListener;

    public static synchronized BaseAppFlavor getInstance() {
        if (sInstance == null) {
            try {
                sInstance = (BaseAppFlavor) Class.forName(FLAVOR_CLASS).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("the build has no flavor " + FLAVOR_CLASS, e);
            }
            sInstance.registerTabs();
        }
        return sInstance;
    }

    /** Registers the flavor's tab provider and tab click listener. */
    protected abstract void registerTabs();

    protected void registerBottomTabProvider(BottomTabManager.IBottomTabProvider provider) {
        mBottomTabProvider = provider;
    }

    protected void registerBottomTabClickListener(BottomTabManager.IBottomTabClickListener listener) {
        mBottomTabClickListener = listener;
    }

    public BottomTabManager.IBottomTabProvider getBottomTabProvider() {
        return mBottomTabProvider;
    }

    public BottomTabManager.IBottomTabClickListener getBottomTabClickListener() {
        return mBottomTabClickListener;
    }

    /** The explanation shown before these permissions are asked for; null: none. */
    @Nullable
    public PermissionManager.PermissionDesc getPermissionDesc(List<String> permissions, int requestCode) {
        return null;
    }

    /** The theme of a screen of the app. */
    public int getThemeRes(Activity activity) {
        return R.style.AppTheme;
    }

    /** Loads the product's city data at start. */
    public void loadCityData() {
    }

    /** Sets up the product's ad managers when the app's first screen opens. */
    public void initAdManager() {
    }

    /** Starts the product's managers (ad preloads, red dots) with the app's first screen. */
    public void initManagers(Context context) {
    }

    /** Asks the user whether to leave the app. */
    public void showExitDialog(Context context) {
        DialogManager.showDialog(context, new ExitInterceptDialog(context));
    }

    /** Releases the product's ads when the app's last screen goes. */
    public void releaseAds() {
    }
}
