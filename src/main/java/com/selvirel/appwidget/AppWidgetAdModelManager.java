package com.selvirel.appwidget;

import android.content.Context;
import android.graphics.Bitmap;

import com.selvirel.sdk.config.model.AppWidgetAdConfigs;
import com.selvirel.util.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget's ads: those of the last config whose image has loaded, handed out in turn.
 */
public class AppWidgetAdModelManager {

    private static final AppWidgetAdModelManager INSTANCE = new AppWidgetAdModelManager();

    private final List<AppWidgetAdConfigs.AppWidgetAdConfig> loaded = new ArrayList<>();
    private AppWidgetAdConfigs current;
    private int next;

    private AppWidgetAdModelManager() {
    }

    public static AppWidgetAdModelManager getInstance() {
        return INSTANCE;
    }

    /** The next loaded ad after the one handed out last, or null when none has loaded. */
    public synchronized AppWidgetAdConfigs.AppWidgetAdConfig getNextAdConfig() {
        if (loaded.isEmpty()) {
            return null;
        }
        return loaded.get(next++ % loaded.size());
    }

    /** Replaces the ads by these; each joins the rotation once its image has loaded, then onLoaded runs. */
    public void setAdConfigs(Context context, final AppWidgetAdConfigs configs, final Runnable onLoaded) {
        synchronized (this) {
            current = configs;
            loaded.clear();
            next = 0;
        }
        if (configs.getConfigs() == null) {
            return;
        }
        for (final AppWidgetAdConfigs.AppWidgetAdConfig config : configs.getConfigs()) {
            LoadImageUtil.loadBitmap(context, LoadImageUtil.buildImageUri(config.image), null,
                    new LoadImageUtil.ImageDownloadStatusListener() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            synchronized (AppWidgetAdModelManager.this) {
                                if (current != configs) {
                                    return;
                                }
                                config.bitmap = bitmap;
                                loaded.add(config);
                            }
                            onLoaded.run();
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
        }
    }
}
