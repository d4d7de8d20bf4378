package com.selvirel.video.qkdbase.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.cpc.listener.ImgControllerListener;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * The splash's content: a URL splash cover (ad_from -88) or a network ad, the "广告" tip and the
 * skip button that counts down.
 */
public class SplashAdLayout extends FrameLayout {

    public interface OnCountdownListener {
        /** The countdown ran out. */
        void onCountdownFinish();

        /** The user tapped skip. */
        void onSkip();
    }

    private final SimpleDraweeView coverView;
    private final AdPersonalLayout adView;
    private final TextView skipView;
    private final View tipsView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int countdown;

    public SplashAdLayout(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.layout_splash_ad, this, true);
        coverView = findViewById(R.id.iv_splash_cover);
        adView = findViewById(R.id.layout_splash_ad_view);
        skipView = findViewById(R.id.tv_skip);
        tipsView = findViewById(R.id.tv_ad_tips);
    }

    /** Shows the cover for a URL splash (-88), else the network ad's view. */
    public void setAdFrom(int adFrom) {
        coverView.setVisibility(adFrom == AdConstants.AdFrom.fromUrl ? VISIBLE : GONE);
        adView.setVisibility(adFrom == AdConstants.AdFrom.fromUrl ? GONE : VISIBLE);
    }

    /** Loads the URL splash's cover; the listener hears when it is in place. */
    public void loadCover(String coverUrl, ImgControllerListener listener) {
        coverView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(LoadImageUtil.buildImageUri(coverUrl))
                .setControllerListener(listener)
                .setOldController(coverView.getController())
                .build());
    }

    public void setCountdown(int seconds) {
        countdown = seconds;
        skipView.setText("跳过 " + seconds);
    }

    public void setTipsVisibility(int visibility) {
        tipsView.setVisibility(visibility);
    }

    /** Shows the skip button and counts down each second from setCountdown's value. */
    public void startCountdown(OnCountdownListener listener) {
        skipView.setVisibility(VISIBLE);
        skipView.setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            listener.onSkip();
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCountdown(countdown - 1);
                if (countdown <= 0) {
                    listener.onCountdownFinish();
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    public View getCpcCoverView() {
        return coverView;
    }

    public View getSkipView() {
        return skipView;
    }

    /** The network ad's view, for the ad manager to load into. */
    public AdPersonalLayout getAdView() {
        return adView;
    }

    /** Drops the ad: the countdown stops and the ad view is emptied. */
    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
        adView.reset();
    }

    /** The splash is gone: the countdown stops. */
    public void stopCountdown() {
        handler.removeCallbacksAndMessages(null);
    }
}
