/*
 * Carries many life-index items. Two lazily built lists pick a fixed subset of them for display.
 * Building a list writes a display label and icon URL into each chosen item, so the items
 * themselves change. The living list also drops any item that counts as an ad, and it repeats this
 * on every call.
 */
package com.selvirel.sdk.weather.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeatherSuggestion implements Serializable {

    private Item dressing;//穿衣指数
    private Item uv;//紫外线指数
    private Item car_washing;//洗车指数
    private Item travel;//旅游指数
    private Item flu;//重感冒
    private Item sport;//运动
    private Item comfort;//舒适度
    private Item ac;//空调
    private Item air_pollution;//空气污染扩散
    private Item mood;//心情
    private Item airing;
    private Item sunscreen;
    private Item morning_sport;
    private Item beer;
    private Item kiteflying;
    private Item boating;
    private Item fishing;
    private Item traffic;
    private Item road_condition;
    private Item hair_dressing;
    private Item night_life;
    private Item chill;
    private Item allergy;
    private Item umbrella;//雨伞
    private Item shopping;
    private Item makeup;
    private Item dating;

    private List<Item> healthSuggestions;

    /**
     * Built once, with four items in fixed order. Unlike the living list, nothing is filtered out
     * as an ad. Each setFeature call overwrites that item's text, so getText then returns the
     * label instead of tips.
     */
    public List<Item> getHealthSuggestions() {
        if (healthSuggestions == null) {
            healthSuggestions = new ArrayList<>();
            healthSuggestions.add(ac.setFeature("开启空调", "http://static.cdn.example/image/2020/11/02/5f9fc39d8577e.png"));
            healthSuggestions.add(morning_sport.setFeature("晨练", "http://static.cdn.example/image/2020/11/02/5f9fc3abc6c75.png"));
            healthSuggestions.add(air_pollution.setFeature("空气污染扩散条件", "http://static.cdn.example/image/2020/11/02/5f9fc3b8d1d9d.png"));
            healthSuggestions.add(allergy.setFeature("过敏", "http://static.cdn.example/image/2020/11/02/5f9fc3c6d2c40.png"));
        }
        return healthSuggestions;
    }

    private List<Item> livingSuggestions;

    /**
     * The first call builds the six items. Every call removes ad items in place from the cached
     * list, so a list a caller already holds can shrink.
     */
    public List<Item> getLivingSuggestions() {
        if (livingSuggestions == null) {
            livingSuggestions = new ArrayList<>();
            livingSuggestions.add(dressing.setFeature("穿衣", "http://static.cdn.example/image/2020/11/02/5f9fc42c7e04f.png"));
            livingSuggestions.add(uv.setFeature("紫外线", "http://static.cdn.example/image/2020/11/02/5f9fc43cbdaa7.png"));
            livingSuggestions.add(car_washing.setFeature("洗车", "http://static.cdn.example/image/2020/11/02/5f9fc449276f9.png"));
            livingSuggestions.add(travel.setFeature("旅游", "http://static.cdn.example/image/2020/11/02/5f9fc4569e680.png"));
            livingSuggestions.add(sport.setFeature("运动", "http://static.cdn.example/image/2020/11/02/5f9fc463d93cf.png"));
            livingSuggestions.add(sunscreen.setFeature("防晒", "http://static.cdn.example/image/2020/11/02/5f9fc4739b2d7.png"));
        }
        // Removing through the Iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would throw. After the first pass, later passes find nothing to
        // drop, because type and jumpUrl are not changed here.
        for (Iterator<WeatherSuggestion.Item> it = livingSuggestions.iterator(); it.hasNext(); ) {
            if (it.next().isAd()) {
                it.remove();
            }
        }
        return livingSuggestions;
    }

    /**
     * One life index as delivered in the data. Its text and icon may later be filled in by
     * setFeature in the outer class.
     */
    public static class Item implements Serializable {
        /**
         * 指数标识
         */
        private String key;
        /**
         * 指数名称
         */
        private String name;
        /**
         * 一句话总结
         */
        private String brief;

        /**
         * 前端展示文案
         */
        private String text;

        /**
         * 详细信息
         */
        private String details;

        /**
         * 跳转地址
         */
        @SerializedName("jump_url")
        private String jumpUrl;

        /**
         * 气象返回的提示文字
         */
        private String tips;

        private String label;
        private int type; // 1 为广告位

        /**
         * 登录模式
         */
        @SerializedName("login_mode")
        private int loginMode;

        private String icon;

        /**
         * Returns this so the call can feed straight into List.add. It is private, so only
         * WeatherSuggestion sets these values.
         */
        private Item setFeature(String text, String iconUrl) {
            this.text = text;
            this.icon = iconUrl;
            return this;
        }

        public String getIconUrl() {
            return icon;
        }

        /**
         * An empty or null text falls back to tips.
         */
        public String getText() {
            return TextUtils.isEmpty(text) ? tips : text;
        }

        /**
         * An empty or null brief falls back to name.
         */
        public String getBrief() {
            return TextUtils.isEmpty(brief) ? name : brief;
        }

        public String getDetails() {
            return details;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getTips() {
            return tips;
        }

        public String getLabel() {
            return label;
        }

        public int getLoginMode() {
            return loginMode;
        }

        /**
         * Either condition is enough: an item with type 0 but a non-empty jump_url still counts as
         * an ad and is removed from the living list.
         */
        public boolean isAd() {
            return type == 1 || !TextUtils.isEmpty(jumpUrl);
        }
    }
}
