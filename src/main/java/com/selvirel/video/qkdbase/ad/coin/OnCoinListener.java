package com.selvirel.video.qkdbase.ad.coin;

/**
 * Told what the reward dialog of {@link CoinDialogManager} gave: onReward when the user takes the
 * coins (openCoinDialog false when they came from the ad-doubling offer). onJumpToH5Dialog is for
 * a dialog that leads on to an H5 page; the plain dialog never does.
 */
public abstract class OnCoinListener {

    public abstract void onReward(boolean openCoinDialog, int rewardCoin, int bonusCoin, String taskId);

    public void onJumpToH5Dialog(String url) {
    }
}
