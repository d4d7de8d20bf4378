/*
 * Gates withdrawal SKUs behind an ad task and runs that task. shouldShowAd asks isAdComplete,
 * which treats a missing ad slot, or a tag stored today for the SKU's activity id, as done, and
 * otherwise prepares a tag. launchAd encodes an AdModel into a deep-link scheme, registers a local
 * broadcast receiver and starts the ad activity. A success broadcast stores the tag under the
 * activity id, so later checks that day pass, and notifies OnAdResultListener. The singleton
 * shares specialGoodsTag, unlimitedReq, the receiver and the listener across these calls, so the
 * tag stored on success is the one set by the last isAdComplete call.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.iclicash.advlib.ui.front.ADBrowser;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;

import java.io.Serializable;
import java.net.URLEncoder;

public class WithdrawAdManager {
    private static final String LOG_TAG = "WithdrawAdManager";

    /**
     * The receiver's filter matches only this action, and onReceive checks the action again before
     * reading extras.
     */
    private static final String ACTION_SPECIAL_TASK = "com.iclicash.advlib.special_task";
    private static final String AD_SCHEME_URL_PREFIX = "aiclkdp://nsdk_innerlink/com.iclicash.advlib.ui.front.InciteADActivity//application%2fjavaxapi/";

    /**
     * Holds one value for all activity ids. isAdComplete either loads it from storage or generates
     * it, and only clearAdTag empties it, so a tag made for one actId is reused for another until
     * cleared.
     */
    private String specialGoodsTag;
    private String normalAdSlot;
    private String specialAdSlot;

    private AdBroadcastReceiver adReceiver;
    private OnAdResultListener resultListener;
    /**
     * Starts false. clearAdTag sets it and a successful launchAd clears it, so only the first
     * launch after a clear sends unlimitedReq 1 in the model.
     */
    private boolean unlimitedReq;

    private static class Holder {
        private static WithdrawAdManager instance = new WithdrawAdManager();
    }

    public static WithdrawAdManager getInstance() {
        return Holder.instance;
    }

    public boolean isNormalAdAvailable() {
        return !TextUtils.isEmpty(getNormalAdSlot());
    }

    public boolean isSpecialAdAvailable() {
        return !TextUtils.isEmpty(getSpecialAdSlot());
    }

    /**
     * 是否显示广告:
     * 1,如果是KA广告，且没有完成，显示
     * 2,如果是活动KA，且没有完成 显示
     */
    public boolean shouldShowAd(WithdrawSkuModel sku) {
        return shouldShowAd(sku, false);
    }

    /**
     * 是否显示广告:
     * 1,如果是KA广告，且没有完成，显示
     * 2,如果是活动KA，且没有完成 显示
     * @param needCheckQualify 是否需要判断老铁特权资格
     */
    public boolean shouldShowAd(WithdrawSkuModel sku, boolean needCheckQualify) {
        // && binds tighter than ||, so there are two cases. The first is a KA SKU whose ad is not
        // complete. The second is an activity KA SKU whose ad is not complete and, when
        // needCheckQualify is true, which is qualified. Example: act KA, not complete,
        // needCheckQualify true and isLaotieQualify false gives false. isAdComplete may run twice
        // here, and the second call keeps the tag from the first.
        return (sku != null && sku.isKAAd() && !isAdComplete(sku) ||
             (sku != null && sku.isActKa() && !isAdComplete(sku) && (!needCheckQualify || sku.isLaotieQualify())));
    }

    /**
     * 判断广告是否完成，广告位未配置时视为完成
     */
    public boolean isAdComplete(WithdrawSkuModel sku) {
        // This reads as (activity KA without a special slot) or (any other SKU without a normal
        // slot). With no slot to play, the ad counts as done and shouldShowAd returns false.
        if (sku.isActKa() && !isSpecialAdAvailable() || !sku.isActKa() && !isNormalAdAvailable()) {
            DLog.debug(LOG_TAG, "ad close");
            return true;
        }
        // Runs before the stored tag is read, so a tag from an earlier day is wiped first and the
        // SKU needs the ad again.
        refreshDailyTag(sku);
        //当天本地记录了tag，说明广告已完成
        String adTag = SpUtil.getString("key_ka_local_tag" + sku.getActId(), "");
        if (!TextUtils.isEmpty(adTag)) {
            specialGoodsTag = adTag;
            DLog.debug(LOG_TAG, "isAdComplete >> complete，local has， specialGoodsTag =" + specialGoodsTag);
            return true;
        }
        if (TextUtils.isEmpty(specialGoodsTag)) {
            //看广告前生成一个唯一的ID
            specialGoodsTag = generateSpecialGoodsTag(sku.getActId());
        }
        DLog.debug(LOG_TAG, "isAdComplete >> not complete，  specialGoodsTag =" + specialGoodsTag);
        return false;
    }

    /**
     * Keeps one day stamp per activity id, with 0 when none is stored. When today's value differs
     * from the stamp, it stores today and empties that id's tag.
     */
    private void refreshDailyTag(WithdrawSkuModel sku) {
        int currentDay = DateAndTimeUtils.getToday();
        int day = SpUtil.getInt("key_ka_date" + sku.getActId(), 0);
        if (day != currentDay) {
            SpUtil.putInt("key_ka_date" + sku.getActId(), currentDay);
            SpUtil.putString("key_ka_local_tag" + sku.getActId(), "");
        }
    }


    /**
     * 获取唯一的tag
     */
    public String getSpecialGoodsTag(String tag) {
        // Returns the in-memory tag, which is null until isAdComplete sets it and again after
        // clearAdTag.
        return specialGoodsTag;
    }

    /**
     * 重置广告的tag，并打开unlimitedReq开关
     */
    public void clearAdTag(String actId) {
        // After this, the next isAdComplete for actId on a configured slot finds no stored tag,
        // makes a new one and returns false. The next launch then sends unlimitedReq 1.
        specialGoodsTag = null;
        unlimitedReq = true;
        SpUtil.putString("key_ka_local_tag" + actId, "");
    }

    /**
     * The listener is kept in a field for the receiver. An unresolvable intent or any exception
     * reports onAdUnavailable, and in the unresolvable case no receiver is registered. The
     * receiver is registered before startActivity, so it is in place before the ad flow can send
     * its result.
     */
    public void launchAd(Activity activity, WithdrawSkuModel sku, OnAdResultListener listener) {
        this.resultListener = listener;
        try {
            String adScheme = AD_SCHEME_URL_PREFIX + buildEncodedModel(sku) + "/";
            DLog.debug(LOG_TAG, "url = " + adScheme);

            Intent launchIntent = ADBrowser.getAiclkDpIntent(activity, adScheme);
            if (launchIntent == null || launchIntent.resolveActivity(activity.getPackageManager()) == null) {
                if (listener != null) {
                    listener.onAdUnavailable();
                }
                return;
            }
            launchIntent.putExtra("qk_user_id", AccountUtil.getInstance().getUserModel().getMemberId());
            //监听广告结果广播
            registerAdReceiver();
            activity.startActivity(launchIntent);
            // Cleared only after a successful start, so a failed launch keeps the flag for the
            // next attempt.
            unlimitedReq = false;
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdUnavailable();
            }
            e.printStackTrace();
        }
    }

    /**
     * 编码
     */
    private String buildEncodedModel(WithdrawSkuModel sku) {
        // The model goes to JSON, then to Base64 without line breaks, then through URL-encoding,
        // since Base64 output can hold '+', '/' and '=', which would otherwise change the scheme's
        // path segment. Returns null when serialization gives nothing or encoding throws.
        String modelStr = JsonUtil.toJson(buildAdModel(sku));
        if (TextUtils.isEmpty(modelStr)) {
            return null;
        }
        DLog.e(LOG_TAG, "modelStr = " + modelStr);
        try {
            String encodeStr = URLEncoder.encode(new String(Base64.encode(modelStr.getBytes(), Base64.NO_WRAP)));
            DLog.e(LOG_TAG, "bast64 = " + encodeStr);
            return encodeStr;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Activity KA SKUs use the special slot and a prefix of cash plus 元; other SKUs use the normal
     * slot and the SKU name. Example: cash 5 gives the title tip 激活5元提现特权. The slot id fills both
     * source and adslotid, and taskAtn carries the activity id as text, under the key the receiver
     * reads back.
     */
    private AdModel buildAdModel(WithdrawSkuModel sku) {
        boolean isSpecial = sku.isActKa();
        String appName = ContextUtil.getContext().getString(R.string.app_name);
        final String prefix = isSpecial ? (sku.getCash() + "元") : (sku.getName());
        AdModel adModel =  new AdModel();
        adModel.setSource(isSpecial ? getSpecialAdSlot() : getNormalAdSlot());
        adModel.setAdslotid(isSpecial ? getSpecialAdSlot() : getNormalAdSlot());
        adModel.setTaskAtn(String.valueOf(sku.getActId()));
        adModel.setPkgname(appName);
        adModel.setUnlimitedReq(unlimitedReq ? 1 : 0);

        AdModel.Tips tip = new AdModel.Tips();
        tip.setPkgname(appName);
        tip.setActiveName("或多次提现任务");
        tip.setActiveName2(String.format("%s提现特权", prefix));
        tip.setTitleTip(String.format("激活%s提现特权", prefix));
        tip.setPlayTip(String.format("↑↑↑点击上方按钮\n还差1步解锁%s提现特权！", prefix));
        tip.setInstallTip(String.format("↑↑↑点击上方按钮\n下载安装APP并打开试玩1分钟\n即可解锁%s提现特权", prefix));
        tip.setDownloadTip(String.format("↑↑↑点击上方按钮\n下载安装APP并打开试玩1分钟\n即可解锁%s提现特权", prefix));

        adModel.setTips(tip);
        return adModel;
    }

    private void registerAdReceiver() {
        // A receiver left from an earlier launch (an unfinished ad, a failed start) goes first, so
        // one launch gets one result.
        if (adReceiver != null) {
            LocalBroadcastManager.getInstance(ContextUtil.getContext()).unregisterReceiver(adReceiver);
        }
        adReceiver = new AdBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SPECIAL_TASK);
        // LocalBroadcastManager delivers only broadcasts sent through it inside this process.
        LocalBroadcastManager.getInstance(ContextUtil.getContext()).registerReceiver(adReceiver, intentFilter);
        DLog.e(LOG_TAG, " registerReceiver  ----");
    }

    /**
     * Status 0 stores the current tag under the broadcast's taskAtn id, so isAdComplete reports
     * done for that id for the rest of the day; it then notifies the listener and unregisters. Any
     * other status only reports onAdFailed and leaves the receiver registered, so a later status 0
     * still counts.
     */
    private class AdBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.e(LOG_TAG, " AdBroadcastReceiver  ----");
            if (intent == null) {
                return;
            }
            String actId = null;
            String action = intent.getAction();
            if (!TextUtils.equals(action, ACTION_SPECIAL_TASK)) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String status = bundle.getString("status");
            actId = bundle.getString("taskAtn"); // 任务id
            DLog.debug(LOG_TAG, " AdBroadcastReceiver status = " + status + "， actId = " + actId
                    + ", extra = " + bundle.getString("extra"));
            if (TextUtils.equals(status, "0")) {
                //0 任务完成
                SpUtil.putString("key_ka_local_tag" + actId, specialGoodsTag);
                if (resultListener != null) {
                    resultListener.onAdComplete();
                }
                try {
                    LocalBroadcastManager.getInstance(ContextUtil.getContext()).unregisterReceiver(adReceiver);
                } catch (Throwable e) {
                }
            } else {
                if (resultListener != null) {
                    resultListener.onAdFailed();
                }
            }
        }
    }

    /**
     * Payload that buildEncodedModel serializes to JSON. activity_type starts at 101 and
     * unlimitedReq at 1, but buildAdModel always overwrites unlimitedReq.
     */
    private static class AdModel implements Serializable {
        /**广告位id*/
        private String adslotid;
        private String source;
        /**激活项ID*/
        private String taskAtn;
        private int activity_type = 101;
        private String pkgname;
        private String scene;
        private int unlimitedReq = 1;
        /**活动相关信息*/
        private Tips tips;
        private String extra;

        private static class Tips implements Serializable {
            private String pkgname;
            @SerializedName("active_name")
            private String activeName;
            @SerializedName("active_name2")
            private String activeName2;
            @SerializedName("title_tip")
            private String titleTip;
            @SerializedName("play_tip")
            private String playTip;
            @SerializedName("install_tip")
            private String installTip;
            @SerializedName("download_tip")
            private String downloadTip;

            public String getPkgname() {
                return pkgname;
            }

            public String getActiveName() {
                return activeName;
            }

            public String getActiveName2() {
                return activeName2;
            }

            public String getTitleTip() {
                return titleTip;
            }

            public String getPlayTip() {
                return playTip;
            }

            public String getInstallTip() {
                return installTip;
            }

            public String getDownloadTip() {
                return downloadTip;
            }

            public void setPkgname(String pkgname) {
                this.pkgname = pkgname;
            }

            public void setActiveName(String activeName) {
                this.activeName = activeName;
            }

            public void setActiveName2(String activeName2) {
                this.activeName2 = activeName2;
            }

            public void setTitleTip(String titleTip) {
                this.titleTip = titleTip;
            }

            public void setPlayTip(String playTip) {
                this.playTip = playTip;
            }

            public void setInstallTip(String installTip) {
                this.installTip = installTip;
            }

            public void setDownloadTip(String downloadTip) {
                this.downloadTip = downloadTip;
            }
        }

        public String getAdslotid() {
            return adslotid;
        }

        public String getSource() {
            return source;
        }

        public String getTaskAtn() {
            return taskAtn;
        }

        public int getActivity_type() {
            return activity_type;
        }

        public String getPkgname() {
            return pkgname;
        }

        public void setAdslotid(String adslotid) {
            this.adslotid = adslotid;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTaskAtn(String taskAtn) {
            this.taskAtn = taskAtn;
        }

        public void setActivity_type(int activity_type) {
            this.activity_type = activity_type;
        }

        public void setPkgname(String pkgname) {
            this.pkgname = pkgname;
        }

        public String getScene() {
            return scene;
        }

        public int getUnlimitedReq() {
            return unlimitedReq;
        }

        public Tips getTips() {
            return tips;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public void setUnlimitedReq(int unlimitedReq) {
            this.unlimitedReq = unlimitedReq;
        }

        public void setTips(Tips tips) {
            this.tips = tips;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }

    /**
     * 懒加载普通广告位id
     */
    private String getNormalAdSlot() {
        // Caches the slot id from AdManager2. An empty result is not kept, so it is looked up
        // again on the next call, while a non-empty one stays until reset.
        if (TextUtils.isEmpty(normalAdSlot)) {
            normalAdSlot = AdManager2.getInstance().getAdSlotId(AdConstants.AdPlot.WITHDRAW_KA);
        }
        return normalAdSlot;
    }

    /**
     * 懒加载特殊广告位id
     */
    private String getSpecialAdSlot() {
        if (TextUtils.isEmpty(specialAdSlot)) {
            specialAdSlot = AdManager2.getInstance().getAdSlotId(AdConstants.AdPlot.WITHDRAW_SPECIAL_KA);
        }
        return specialAdSlot;
    }

    /**
     * Drops the cached slot ids so they are looked up again, unregisters the receiver and forgets
     * the listener. specialGoodsTag and unlimitedReq are left as they are.
     */
    public void reset(){
        DLog.e(LOG_TAG, " ====rest");
        normalAdSlot = null;
        specialAdSlot = null;
        if (adReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(ContextUtil.getContext()).unregisterReceiver(adReceiver);
                adReceiver = null;
            } catch (Throwable e) {
            }
        }
        resultListener = null;
    }

    /**
     * 看广告流程监听器
     */
    public interface OnAdResultListener {
        /**
         * 广告无法调起
         */
        void onAdUnavailable();

        /**
         * 广告已完成
         */
        void onAdComplete();

        /**
         * 广告未完成
         */
        void onAdFailed();
    }

    /**
     * 生成唯一的tag
     */
    private String generateSpecialGoodsTag(int actId) {
        // The activity id followed by the current time in milliseconds; for example, actId 7 at
        // millis 1234 gives "71234".
        return String.valueOf(actId) + System.currentTimeMillis();
    }
}
