package com.selvirel.video.qkdbase.config;

import com.selvirel.sdk.config.model.ClientResource;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.LoadImageUtil;

import java.lang.reflect.Field;

/**
 * The client resources of the cold-start config (weather backgrounds, task-center images).
 */
public final class ClientResourceUtil {

    private ClientResourceUtil() {
    }

    /** Reads the resources kept on the device into memory, so the first pages find them at once. */
    public static void loadResource() {
        ColdStartCacheManager.getInstance().getClientResource();
    }

    /** Fetches every web image of the resources into the image cache. */
    public static void fetchResource() {
        ClientResource resource = ColdStartCacheManager.getInstance().getClientResource();
        for (Field field : ClientResource.class.getDeclaredFields()) {
            if (field.getType() != String.class) {
                continue;
            }
            try {
                field.setAccessible(true);
                String value = (String) field.get(resource);
                if (value != null && value.startsWith("http")) {
                    LoadImageUtil.prefetchImage(value);
                }
            } catch (IllegalAccessException e) {
                // a field that cannot be read is skipped
            }
        }
    }
}
