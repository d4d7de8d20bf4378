package com.selvirel.video.qkdbase.view;

import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.config.model.DynamicConfigModel;
import com.selvirel.sdk.config.model.HeartModel;

/**
 * Receives the client's configs from the server: the heartbeat, the cold-start config and the
 * dynamic config, or the error (code, message) of each.
 */
public interface IConfigView {

    void onHeartLoaded(HeartModel heartModel);

    void onHeartError(int type, String msg);

    void onColdStartLoaded(ColdStartModel coldStartModel);

    void onDynamicConfigLoaded(DynamicConfigModel dynamicConfigModel);

    void onColdStartError(int type, String msg);

    void onDynamicConfigError(int type, String msg);
}
