package com.selvirel.video.qkdbase.video;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the player into a full-screen parent and back to where it was.
 */
public final class PlayerViewManager {

    private static final PlayerViewManager INSTANCE = new PlayerViewManager();

    private View playerView;
    private ViewGroup inlineParent;
    private int inlineIndex;
    private ViewGroup.LayoutParams inlineParams;
    private boolean moving;

    private PlayerViewManager() {
    }

    public static PlayerViewManager getInstance() {
        return INSTANCE;
    }

    public boolean isFullScreen() {
        return playerView != null;
    }

    /** True while the player is being moved (it is detached from the window but goes on playing). */
    boolean isMoving() {
        return moving;
    }

    void enterFullScreen(View player, ViewGroup fullScreenParent) {
        inlineParent = (ViewGroup) player.getParent();
        inlineIndex = inlineParent.indexOfChild(player);
        inlineParams = player.getLayoutParams();
        moving = true;
        inlineParent.removeView(player);
        fullScreenParent.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moving = false;
        playerView = player;
    }

    void exitFullScreen() {
        moving = true;
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        inlineParent.addView(playerView, inlineIndex, inlineParams);
        moving = false;
        playerView = null;
        inlineParent = null;
    }
}
