package com.selvirel.video.qkdbase.manager;

/**
 * The guides shown over the coin dialogs (the config's coin_dialog_guide_config). No guide is
 * kept open beyond its dialog in this build, so release() has nothing to close.
 */
public class CoinDialogGuideManager {

    private static final CoinDialogGuideManager INSTANCE = new CoinDialogGuideManager();

    private CoinDialogGuideManager() {
    }

    public static CoinDialogGuideManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
