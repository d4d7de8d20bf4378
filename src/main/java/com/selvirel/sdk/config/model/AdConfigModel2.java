/*
 * Holds the remote ad configuration as a Gson-mapped object: each @SerializedName key in the
 * server JSON fills one field, with scalar settings at the top and each named ad slot as a nested
 * AdListModel2. The class has no setters, so callers only read values through getters, and the int
 * switches become booleans by comparing with 1. Keys missing from the JSON leave a field at its
 * initializer, so callers get the defaults written here, or 0 and null where none is written.
 * Three public constants repeat slot keys so other code can name those slots by string.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson builds this through the implicit no-argument constructor, which is why the field
 * initializers below survive for absent keys; adding only a constructor with parameters would make
 * Gson skip those initializers.
 */
public class AdConfigModel2 {
    public static final String KEY_CHECK_IN_MORE_REWARD_AD = "signin_more_incentive_video_ad";
    public static final String KEY_CHECK_IN_REWARD_AD = "signin_incentive_video_ad";
    public static final String KEY_HOUR_REWARD_AD = "time_to_reward_incentive_video_ad";

    @SerializedName("ad_version")
    private String adVersion;                               // 广告位版本号
    /**
     * A primitive with no initializer, so an absent countdown key yields 0.
     */
    @SerializedName("countdown")
    private int countdown;                                  // 倒计时时间设置
    /**
     * Only the value 1 turns ads on through isEnable; an absent key leaves 0, and values such as 2
     * or -1 also read as off.
     */
    @SerializedName("enable")
    private int enable;                                     //广告开关
    /**
     * Starts at 1, so the icon counts as visible unless the server sends a different number; see
     * isCpcIconShouldShow.
     */
    @SerializedName("cpc_icon_visibility")
    private int cpcIconVisibility = 1;
    /**
     * Stays 5 when the key is missing, and getEndAdCloseTime returns it unchanged.
     */
    @SerializedName("end_ad_close_time")
    private int endAdCloseTime = 5;
    /**
     * Defaults to 0, so getCpcSubstitute reports false unless the server sends exactly 1.
     */
    @SerializedName("cpc_substitute")
    private int cpcSubstitute = 0;
    /**
     * With no key sent, getCacheValidTime returns 0.
     */
    @SerializedName("cache_valid_time")
    private int cacheValidTime = 0;                         // 广告缓存有效时间
    /**
     * Returned as-is by getMaxAdPoolSize; the 3 applies only when the key is absent, and nothing
     * here checks that a sent value is positive.
     */
    @SerializedName("max_ad_pool_size")
    private int maxAdPoolSize = 3;                          // 广告池的最大容量
    /**
     * The two app id strings keep their initial text when the JSON omits them, and the getters
     * hand that text back unchanged; an explicit JSON null replaces it with null.
     */
    @SerializedName("pgl_app_id")
    private String pglAppId = "YOUR_PGL_APP_ID";            // pgl广告AppId
    @SerializedName("gdt_app_id")
    private String gdtAppId = "YOUR_GDT_APP_ID";            // 优量汇广告AppId
    /**
     * The Java name does not follow the JSON key weather_refresh_frequency_time, so search by the
     * key when tracing this value.
     */
    @SerializedName("weather_refresh_frequency_time")
    private int weatherAdRefreshFrequency = 15;       //天气广告Push刷新频率
    @SerializedName("weather_push_delay_time")
    private int weatherPushDelayTime = 10;            //天气广告Push启动延时
    @SerializedName("weather_left_float_refresh_count")
    private int weatherLeftFloatRefreshCount = 5;           //天气悬浮球刷新次数
    /**
     * Null when feed_ad_action is absent, as is every nested object field below, since none of
     * them has an initializer.
     */
    @SerializedName("feed_ad_action")
    private FeedAdAction feedAdAction;
    /**
     * From here on each AdListModel2 field is one ad slot; getters return the same instance Gson
     * created, so a change made through one caller is seen by every other.
     */
    @SerializedName("video_feed_ad")
    private AdListModel2 videoFeedAd;
    @SerializedName("video_detail_ad")
    private AdListModel2 videoDetailAd;
    @SerializedName("small_video_feed_ad")
    private AdListModel2 smallVideoFeedAd;
    @SerializedName("small_video_detail_ad")
    private AdListModel2 smallVideoDetailAd;
    @SerializedName("video_feed_end_ad")
    private AdListModel2 videoFeedEndAd;                    // 视频流结尾起始列表广告位
    @SerializedName("video_detail_end_ad")
    private AdListModel2 videoDetailEndAd;                  // 视频详情结尾起始列表广告位
    @SerializedName("small_video_content_ad")
    private AdListModel2 smallVideoContentAd;               // 小视频内容广告位
    @SerializedName("splash_ad")
    private AdListModel2 splashAd;                           // 开屏或者闪屏广告位
    @SerializedName("pgl_game_ad")
    private AdListModel2 pglGameAd;
    @SerializedName("video_feed_stripe_ad")
    private AdListModel2 videoFeedStripeAd;
    /**
     * The key says incentive stripe while the field says StripeReward; getVideoFeedStripeRewardAd
     * reads it.
     */
    @SerializedName("video_feed_incentive_stripe")      //视频流中的激励视频
    private AdListModel2 videoFeedStripeRewardAd;
    /**
     * The JSON key article_feed_ad lands in newsFeedAd, which is read through getNewsFeedAd.
     */
    @SerializedName("article_feed_ad")
    private AdListModel2 newsFeedAd;
    @SerializedName("top_stripe_ad")
    private AdListModel2 topStripeAd;
    @SerializedName("textual_ad")
    private AdListModel2 textualAd;
    @SerializedName("superscript_textual_ad_1")
    private AdListModel2 superscriptTextualAd1;
    @SerializedName("superscript_textual_ad_2")
    private AdListModel2 superscriptTextualAd2;
    @SerializedName("image_stripe_ad_1")
    private AdListModel2 imageStripeAd1;
    @SerializedName("image_stripe_ad_2")
    private AdListModel2 imageStripeAd2;
    @SerializedName("image_stripe_ad_7w_1")
    private AdListModel2 imageStripeAd7w1;
    @SerializedName("image_stripe_ad_7w_2")
    private AdListModel2 imageStripeAd7w2;
    @SerializedName("image_stripe_ad_aqi_1")
    private AdListModel2 imageStripeAdAqi1;
    @SerializedName("image_stripe_ad_aqi_2")
    private AdListModel2 imageStripeAdAqi2;
    @SerializedName("exit_intercept_ad")                    //退出app中插广告
    private AdListModel2 exitInterceptAd;
    @SerializedName("lock_screen_ad")
    private AdListModel2 lockScreenAd;
    @SerializedName("location_bottom_ad")
    private AdListModel2 locationBottomAd;

    @SerializedName("weather_home_push_ad")
    private AdListModel2 weatherHomePushAd;
    @SerializedName("weather_left_float_ad")
    private AdListModel2 weatherLeftFloatAd;
    @SerializedName("weather_left_float_ad_7w")
    private AdListModel2 weatherLeftFloatAd7w;
    @SerializedName("weather_left_float_ad_aqi")
    private AdListModel2 weatherLeftFloatAdAqi;

    /**
     * The key mypage_ad maps to personalAd, so neither the field nor its getter contains the key
     * text.
     */
    @SerializedName("mypage_ad")
    private AdListModel2 personalAd;                        // 个人页广告位
    @SerializedName("task_menus")
    private AdListModel2 taskMenus;                         // 任务列表页广告配置
    @SerializedName("task_time_limit")
    private AdListModel2 taskTimeLimit;
    @SerializedName("task_welfare")
    private AdListModel2 taskWelfare;
    @SerializedName("withdraw_ka_ad")
    private AdListModel2 withdrawKAAd;                       // 提现KA广告位
    @SerializedName("withdraw_special_ka_ad")
    private AdListModel2 withdrawSpecialKAAd;
    /**
     * Same key as KEY_CHECK_IN_REWARD_AD, so the two must change together.
     */
    @SerializedName("signin_incentive_video_ad")
    private AdListModel2 signInRewardAd;                     // 签到页面激励视频广告位
    /**
     * Same key as KEY_CHECK_IN_MORE_REWARD_AD, so the two must change together.
     */
    @SerializedName("signin_more_incentive_video_ad")
    private AdListModel2 signInMoreRewardAd;
    @SerializedName("signin_award_ad")
    private AdListModel2 signInCoinAd;                       // 签到页面签到任务可领取状态时广告位
    @SerializedName("gold_award_ad")
    private AdListModel2 allCoinAd;                          //弹窗领取奖励
    @SerializedName("golden_egg_incentive_video_ad")
    private AdListModel2 goldEggRewardAd;
    @SerializedName("bubble_incentive_video_ad")
    private AdListModel2 bubbleRewardAd;                     // 气泡激励视频广告位
    /**
     * The key task_interactive_ad is read through getTaskLotteryAd.
     */
    @SerializedName("task_interactive_ad")
    private AdListModel2 taskLotteryAd;                      //任务互动广告
    @SerializedName("task_incentive_video_ad")
    private AdListModel2 taskRewardAd;                       //任务激励视频广告位
    /**
     * Filled from medal_gold_award_ad and read through getMealCoinAd.
     */
    @SerializedName("medal_gold_award_ad")
    private AdListModel2 mealCoinAd;                         //勋章金币奖励
    @SerializedName("gold_award_incentive_video_ad")
    private AdListModel2 allRewardAd;                        //金币奖励激励视频广告位
    @SerializedName("coin_5k_incentive_video_ad")
    private AdListModel2 coin5KRewardAd;
    @SerializedName("charge_incentive_video_ad")
    private AdListModel2 chargeRewardAd;                     //充电激励视频广告位
    @SerializedName("charge_bubble_incentive_video_ad")
    private AdListModel2 chargeBubbleRewardAd;               //充电气泡领取金币广告位
    /**
     * Same key as KEY_HOUR_REWARD_AD, so the two must change together.
     */
    @SerializedName("time_to_reward_incentive_video_ad")
    private AdListModel2 hourRewardAd;                       //定时领取金币激励视频广告位
    @SerializedName("bubble_gold_award_ad")
    private AdListModel2 bubbleCoinAd;                       //领取气泡金币
    @SerializedName("charge_gold_award_ad")
    private AdListModel2 chargeCoinAd;                       //充电金币奖励广告位
    @SerializedName("time_to_reward_gold_award_ad")
    private AdListModel2 hourCoinAd;                         //定时领取金币广告位
    @SerializedName("signin_gold_award_ad")
    private AdListModel2 signInGoldCoinAd;                   //签到金币奖励
    @SerializedName("withdraw_incentive_video_ad")
    private AdListModel2 withdrawRewardAd;                   //提现广告奖励
    @SerializedName("withdraw_success_ad")
    private AdListModel2 withdrawCoinAd;                     //提现成功弹窗广告奖励
    @SerializedName("timer_speed_up_incentive_video_ad")
    private AdListModel2 timerSpeedUp;                       //定时加速激励视频广告位

    /**
     * The clean slots come in groups keyed incentive_video_ad, gold_award_ad and
     * last_gold_award_ad for bubble, junk, speed up and cool, mapped to RewardAd, CoinAd and
     * CoinAdLast fields; the task group has only the first two.
     */
    @SerializedName("clean_bubble_incentive_video_ad")
    private AdListModel2 cleanBubbleRewardAd;                       //清理的气泡奖励广告
    @SerializedName("clean_bubble_gold_award_ad")
    private AdListModel2 cleanBubbleCoinAd;                       //清理的气泡金币
    @SerializedName("clean_bubble_last_gold_award_ad")
    private AdListModel2 cleanBubbleCoinAdLast;                       //清理的气泡最后的金币
    @SerializedName("clean_junk_incentive_video_ad")
    private AdListModel2 cleanJunkRewardAd;                 //清理垃圾
    @SerializedName("clean_junk_gold_award_ad")
    private AdListModel2 cleanJunkCoinAd;
    @SerializedName("clean_junk_last_gold_award_ad")
    private AdListModel2 cleanJunkCoinAdLast;
    @SerializedName("clean_speed_up_incentive_video_ad")
    private AdListModel2 cleanSpeedUpRewardAd;                 //清理加速
    @SerializedName("clean_speed_up_gold_award_ad")
    private AdListModel2 cleanSpeedUpCoinAd;
    @SerializedName("clean_speed_up_last_gold_award_ad")
    private AdListModel2 cleanSpeedUpCoinAdLast;
    @SerializedName("clean_cool_incentive_video_ad")
    private AdListModel2 cleanCoolRewardAd;                 //清理降温
    @SerializedName("clean_cool_gold_award_ad")
    private AdListModel2 cleanCoolCoinAd;
    @SerializedName("clean_cool_last_gold_award_ad")
    private AdListModel2 cleanCoolCoinAdLast;
    @SerializedName("clean_task_incentive_video_ad")
    private AdListModel2 cleanTaskRewardAd;                 //清理任务激励视频广告位
    @SerializedName("clean_task_gold_award_ad")
    private AdListModel2 cleanTaskCoinAd;

    @SerializedName("remove_ad_incentive_video_ad") //去广告激励视频
    private AdListModel2 removeAdRewardAd;

    /**
     * Compares with 1 rather than testing for non-zero, so any other number, including the 0 left
     * by a missing key, means disabled.
     */
    public boolean isEnable() {
        return enable == 1;
    }

    public String getPglAppId() {
        return pglAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    /**
     * Despite the get prefix this returns a boolean, which is true only when cpc_substitute is
     * exactly 1.
     */
    public boolean getCpcSubstitute() {
        return cpcSubstitute == 1;
    }

    /**
     * Read straight from the field with no range check, so a 0 or negative value from the server
     * is passed on as sent.
     */
    public int getEndAdCloseTime() {
        return endAdCloseTime;
    }

    public int getCacheValidTime() {
        return cacheValidTime;
    }

    /**
     * No lower bound is applied, so a caller sizing a pool from this must handle 0 or a negative
     * number itself.
     */
    public int getMaxAdPoolSize() {
        return maxAdPoolSize;
    }

    /**
     * Null when ad_version is absent, since the field has no initializer.
     */
    public String getAdVersion() {
        return adVersion;
    }

    public int getCountdown() {
        return countdown;
    }

    /**
     * Slot getters return the stored reference or null, so callers must check for null before
     * reading a slot that the server may leave out.
     */
    public AdListModel2 getVideoFeedAd() {
        return videoFeedAd;
    }

    public AdListModel2 getVideoDetailAd() {
        return videoDetailAd;
    }

    public AdListModel2 getSmallVideoFeedAd() {
        return smallVideoFeedAd;
    }

    public AdListModel2 getSmallVideoDetailAd() {
        return smallVideoDetailAd;
    }

    public AdListModel2 getVideoFeedEndAd() {
        return videoFeedEndAd;
    }

    public AdListModel2 getVideoDetailEndAd() {
        return videoDetailEndAd;
    }

    public AdListModel2 getSmallVideoContentAd() {
        return smallVideoContentAd;
    }

    public AdListModel2 getSplashAd() {
        return splashAd;
    }

    public FeedAdAction getFeedAdAction() {
        return feedAdAction;
    }

    public AdListModel2 getPglGameAd() {
        return pglGameAd;
    }

    public AdListModel2 getVideoFeedStripeAd() {
        return videoFeedStripeAd;
    }

    public AdListModel2 getPersonalAd() {
        return personalAd;
    }

    public AdListModel2 getTaskMenus() {
        return taskMenus;
    }

    public AdListModel2 getTaskTimeLimit() {
        return taskTimeLimit;
    }

    public AdListModel2 getTaskWelfare() {
        return taskWelfare;
    }

    public AdListModel2 getWithdrawKAAd() {
        return withdrawKAAd;
    }

    public AdListModel2 getWithdrawSpecialKAAd() {
        return withdrawSpecialKAAd;
    }

    public AdListModel2 getSignInRewardAd() {
        return signInRewardAd;
    }

    public AdListModel2 getSignInMoreRewardAd() {
        return signInMoreRewardAd;
    }

    public AdListModel2 getSignInCoinAd() {
        return signInCoinAd;
    }

    public AdListModel2 getAllCoinAd() {
        return allCoinAd;
    }

    public AdListModel2 getGoldEggRewardAd() {
        return goldEggRewardAd;
    }

    public AdListModel2 getBubbleRewardAd() {
        return bubbleRewardAd;
    }

    public AdListModel2 getTaskLotteryAd() {
        return taskLotteryAd;
    }

    public AdListModel2 getTaskRewardAd() {
        return taskRewardAd;
    }


    public AdListModel2 getAllRewardAd() {
        return allRewardAd;
    }

    public AdListModel2 getCoin5KRewardAd() {
        return coin5KRewardAd;
    }

    public AdListModel2 getChargeRewardAd() {
        return chargeRewardAd;
    }

    public AdListModel2 getChargeBubbleRewardAd() {
        return chargeBubbleRewardAd;
    }

    public AdListModel2 getHourRewardAd() {
        return hourRewardAd;
    }

    public AdListModel2 getBubbleCoinAd() {
        return bubbleCoinAd;
    }

    public AdListModel2 getChargeCoinAd() {
        return chargeCoinAd;
    }

    public AdListModel2 getHourCoinAd() {
        return hourCoinAd;
    }

    public AdListModel2 getMealCoinAd() {
        return mealCoinAd;
    }

    public AdListModel2 getSignInGoldCoinAd() {
        return signInGoldCoinAd;
    }

    public AdListModel2 getWithdrawCoinAd() {
        return withdrawCoinAd;
    }

    public AdListModel2 getTimerSpeedUp() {
        return timerSpeedUp;
    }

    public AdListModel2 getCleanBubbleRewardAd() {
        return cleanBubbleRewardAd;
    }

    public AdListModel2 getCleanBubbleCoinAd() {
        return cleanBubbleCoinAd;
    }

    public AdListModel2 getCleanBubbleCoinAdLast() {
        return cleanBubbleCoinAdLast;
    }

    public AdListModel2 getCleanJunkRewardAd() {
        return cleanJunkRewardAd;
    }

    public AdListModel2 getCleanJunkCoinAd() {
        return cleanJunkCoinAd;
    }

    public AdListModel2 getCleanJunkCoinAdLast() {
        return cleanJunkCoinAdLast;
    }

    public AdListModel2 getCleanSpeedUpRewardAd() {
        return cleanSpeedUpRewardAd;
    }

    public AdListModel2 getCleanSpeedUpCoinAd() {
        return cleanSpeedUpCoinAd;
    }

    public AdListModel2 getCleanSpeedUpCoinAdLast() {
        return cleanSpeedUpCoinAdLast;
    }

    public AdListModel2 getCleanCoolRewardAd() {
        return cleanCoolRewardAd;
    }

    public AdListModel2 getCleanCoolCoinAd() {
        return cleanCoolCoinAd;
    }

    public AdListModel2 getCleanCoolCoinAdLast() {
        return cleanCoolCoinAdLast;
    }

    public AdListModel2 getCleanTaskRewardAd() {
        return cleanTaskRewardAd;
    }

    public AdListModel2 getCleanTaskCoinAd() {
        return cleanTaskCoinAd;
    }

    public AdListModel2 getWithdrawRewardAd() {
        return withdrawRewardAd;
    }

    public AdListModel2 getVideoFeedStripeRewardAd() {
        return videoFeedStripeRewardAd;
    }

    public AdListModel2 getRemoveAdRewardAd() {
        return removeAdRewardAd;
    }

    /**
     * True when the value is 1, which is also the default, so the icon shows unless the server
     * sends another number.
     */
    public boolean isCpcIconShouldShow() {
        return cpcIconVisibility == 1;
    }

    /**
     * The three weather getters return the server values, or the initial 15, 10 and 5 when their
     * keys are missing.
     */
    public int getWeatherAdRefreshFrequency() {
        return weatherAdRefreshFrequency;
    }

    public int getWeatherPushDelayTime() {
        return weatherPushDelayTime;
    }

    public int getWeatherLeftFloatRefreshCount() {
        return weatherLeftFloatRefreshCount;
    }

    public AdListModel2 getNewsFeedAd() {
        return newsFeedAd;
    }

    public AdListModel2 getTopStripeAd() {
        return topStripeAd;
    }

    public AdListModel2 getTextualAd() {
        return textualAd;
    }

    public AdListModel2 getSuperscriptTextualAd1() {
        return superscriptTextualAd1;
    }

    public AdListModel2 getSuperscriptTextualAd2() {
        return superscriptTextualAd2;
    }
    public AdListModel2 getImageStripeAd1() {
        return imageStripeAd1;
    }

    public AdListModel2 getImageStripeAd2() {
        return imageStripeAd2;
    }

    public AdListModel2 getImageStripeAd7w1() {
        return imageStripeAd7w1;
    }

    public AdListModel2 getImageStripeAd7w2() {
        return imageStripeAd7w2;
    }

    public AdListModel2 getImageStripeAdAqi1() {
        return imageStripeAdAqi1;
    }

    public AdListModel2 getImageStripeAdAqi2() {
        return imageStripeAdAqi2;
    }

    public AdListModel2 getLocationBottomAd() {
        return locationBottomAd;
    }

    public AdListModel2 getExitInterceptAd() {
        return exitInterceptAd;
    }

    public AdListModel2 getLockScreenAd() {
        return lockScreenAd;
    }

    public AdListModel2 getWeatherHomePushAd() {
        return weatherHomePushAd;
    }

    public AdListModel2 getWeatherLeftFloatAd() {
        return weatherLeftFloatAd;
    }

    public AdListModel2 getWeatherLeftFloatAd7w() {
        return weatherLeftFloatAd7w;
    }

    public AdListModel2 getWeatherLeftFloatAdAqi() {
        return weatherLeftFloatAdAqi;
    }
}
