/*
 * Lottie button that reads the current weather aloud and animates while speaking. A click while
 * idle builds a sentence from the now, today and air values plus an optional city district, starts
 * speech through SpeechHelper, and plays an intro of frames 0 to 26. The end of that intro
 * switches to an endless back-and-forth loop over frames 26 to 150. When speech completes, or on a
 * click during animation, an outro plays from the loop's end frame to the composition's end, and
 * afterwards the view resets to frame 0. SpeechHelper is initialised on a background thread each
 * time the view is attached.
 */
package com.selvirel.video.weather.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.iflytek.cloud.SpeechError;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.WeatherUtil;
import com.selvirel.sdk.weather.model.WeatherAir;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.sdk.weather.model.WeatherNow;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.weather.R;

import selvirel.thread.QTThreadFactory;
import selvirel.thread.ThreadPriority;

import statistic.report.ReportUtil;

public class SpeechView extends LottieAnimationView implements Animator.AnimatorListener, View.OnClickListener {

    private WeatherNow weatherNow;
    private WeatherAir weatherAir;
    private WeatherDay weatherDay;
    private CityModel cityModel;

    public SpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        addAnimatorListener(this);
    }

    private void initView() {
        setOnClickListener(this);
        setAnimation("speech_anim.json");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any Throwable is swallowed. If init failed or has not finished yet, speech() returns
        // false and the failure toast is shown instead.
        QTThreadFactory.getInstance(ThreadPriority.IMMEDIATE).execute(() -> {
            try {
                SpeechHelper.getInstance().init(getContext());
            } catch (Throwable e) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setWeatherNow(WeatherNow weatherNow) {
        this.weatherNow = weatherNow;
    }

    public void setAqi(WeatherAir aqi) {
        this.weatherAir = aqi;
    }

    public void setTodayWeather(WeatherDay todayWeather) {
        this.weatherDay = todayWeather;
    }

    private void startSpeech() {
        String speechContent = getSpeechContent();
        // getSpeechContent returns null when any of the three weather values is missing, which
        // leads to the same failure toast.
        if (TextUtils.isEmpty(speechContent)) {
            ToastUtil.show("语音播报失败");
            return;
        }

        // The intro plays only after speaking has actually started.
        if (SpeechHelper.getInstance().speech(getContext(), speechContent, speechListener)) {
            setRepeatMode(ValueAnimator.RESTART);
            setMinAndMaxFrame(0, 26);
            setRepeatCount(0);
            playAnimation();
        } else {
            ToastUtil.show("语音播报失败");
        }
    }

    private String getSpeechContent() {
        // The now, today and air values are all required, while the city district is added only
        // when it is present.
        if (weatherNow == null || weatherDay == null || weatherAir == null) {
            return null;
        }

        StringBuilder speechContentBuilder = new StringBuilder();
        // The sentence is built in this order: greeting, app name, district, today's text, low and
        // high temperatures, wind, then air quality level from the AQI.
        speechContentBuilder.append("您好，");
        speechContentBuilder.append(getContext().getResources().getString(R.string.app_name));
        speechContentBuilder.append("为您播报，");
        if (cityModel != null && !TextUtils.isEmpty(cityModel.district)) {
            speechContentBuilder.append(cityModel.district + "，");
        }
        speechContentBuilder.append("今天白天到夜间");
        speechContentBuilder.append(weatherDay.getSmartText() + "，");
        speechContentBuilder.append("最低" + weatherDay.getLowTemperature() + "度，");
        speechContentBuilder.append("最高" + weatherDay.getHighTemperature() + "度，");
        speechContentBuilder.append(weatherNow.getWindDesc() + weatherNow.getWindLevelDesc() + "，");
        speechContentBuilder.append("空气质量" + WeatherUtil.getAqiLevel(weatherAir.getAqi()));
        return speechContentBuilder.toString();
    }

    /**
     * Stops the speech, then plays the outro. During the loop the max frame is 150, so the outro
     * runs from 150 to the composition's end frame.
     */
    private void stopSpeechManually() {
        SpeechHelper.getInstance().stop();
        setRepeatMode(ValueAnimator.RESTART);
        setMinFrame((int) getMaxFrame());
        setMaxFrame((int) getComposition().getEndFrame());
        setRepeatCount(0);
        playAnimation();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Tells the phases apart by the min frame. A min frame of 0 means the 0 to 26 intro has just
     * ended, so the loop starts. Otherwise the outro has ended, so the min frame goes back to 0
     * and frame 0 is shown, which is the idle state. The infinite loop never reaches here by
     * finishing on its own.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if ((int) getMinFrame() == 0) {
            loop();
        } else {
            setMinFrame(0);
            setFrame(0);
        }
    }

    private void loop() {
        // REVERSE with an infinite repeat count plays 26 to 150, then back to 26, and so on until
        // a new playAnimation replaces it.
        setMinAndMaxFrame(26, 150);
        setRepeatMode(ValueAnimator.REVERSE);
        setRepeatCount(LottieDrawable.INFINITE);
        playAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Uses the same frame steps as a manual stop, so completion and a click finish the animation
     * the same way.
     */
    private void onSpeechEnd() {
        setRepeatMode(ValueAnimator.RESTART);
        setMinFrame((int) getMaxFrame());
        setMaxFrame((int) getComposition().getEndFrame());
        setRepeatCount(0);
        playAnimation();
    }

    SpeechHelper.SpeechListener speechListener = new SpeechHelper.SpeechListener() {
        @Override
        public void onSpeakCompleted(SpeechError speechError) {
            // An error only adds a toast, and the outro plays in both cases.
            if (speechError != null) {
                ToastUtil.show("语音播报失败");
            }
            onSpeechEnd();
        }
    };

    @Override
    public void onClick(View view) {
        // isAnimating is true during the intro, the loop and the outro, so a click in any of those
        // phases stops the speech and plays the outro.
        if (isAnimating()) {
            stopSpeechManually();
            reportClick(true);
        } else {
            reportClick(false);
            startSpeech();
        }
    }

    private void reportClick(boolean hasFinished) {
        // progress is "1" when the click stopped an animation and "0" when it started speech.
        ReportUtil.create(4030).put("page", "speechview").put("action", "4").put("progress", hasFinished ? "1" : "0").report();
    }

    public void setCityModel(CityModel cityModel) {
        this.cityModel = cityModel;
    }
}
