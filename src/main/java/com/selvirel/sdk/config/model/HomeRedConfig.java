package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The main tab's red dot and number bubble: the bubble number is drawn between minNum and maxNum,
 * and each is shown duration seconds after a refresh.
 */
public class HomeRedConfig {

    @SerializedName("num")
    private Num num;
    @SerializedName("dot")
    private Dot dot;

    public Num getNum() {
        return num;
    }

    public Dot getDot() {
        return dot;
    }

    public static class Num {

        @SerializedName("min_num")
        private int minNum;
        @SerializedName("max_num")
        private int maxNum;
        @SerializedName("duration")
        private int duration;

        public int getMinNum() {
            return minNum;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getDuration() {
            return duration;
        }
    }

    public static class Dot {

        @SerializedName("duration")
        private int duration;

        public int getDuration() {
            return duration;
        }
    }
}
