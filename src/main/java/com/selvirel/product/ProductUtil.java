/*
 * Maps an application package name to one set of product strings: channel tag, product id, app
 * key, merchant id, sign key, account id and hash key. Each getter has its own switch on the same
 * fixed package-name literal, so every call resolves to the com.jt.sxcweather.tools branch and
 * returns a constant. The methods share no state and need no call order. isSxcweatherApp is
 * derived from getChannelTag, and isCoinTaskBubbleEnabled from isSxcweatherApp, so all three agree
 * on the selected product.
 */
package com.selvirel.product;

/**
 * Adding a product means adding a case with the same package name to every switch. A package
 * missing from one switch falls to that switch's default, which for getChannelTag, getProductId
 * and getAppKey is the com.selvirel.video value.
 */
public class ProductUtil {

    /**
     * 渠道标记
     * @param ashVersion 为 true 时返回带 6 后缀的默认渠道标记
     * @return 当前包名对应的渠道标记
     */
    public static String getChannelTag(boolean ashVersion) {
        // 按当前应用包名选择
        switch ("com.jt.sxcweather.tools") {
            // Cases are matched with String.equals. With the literal shown, only the
            // com.jt.sxcweather.tools case matches, so this returns "sxc" for both true and false.
            case "com.selvirel.video":
                // ashVersion is read only here and in the default. Every other product ignores it,
                // so adding the 6 suffix elsewhere needs its own branch.
                return ashVersion ? "redianduanzi6" : "redianduanzi";
            case "com.wk.video":
                return "wk";
            case "com.jt.kunclean.video":
                return "kunclean";
            case "com.jt.sxcweather.tools":
                return "sxc";
            case "com.jt.rhjs.video":
                return "rhjs";
            case "com.jt.qttlite.video":
                return "qttlite";
            case "com.jt.hanhan.video":
                return "huohuo_lite";
            case "com.tableau.video":
                return "huohuoshipin";
            case "com.hd.video":
                return "hongdianshipin";
            case "com.xixi.video":
                return "xixishipin";
            // Unknown package names get the same tag as com.selvirel.video, including the 6
            // suffix when ashVersion is true.
            default:
                return ashVersion ? "redianduanzi6" : "redianduanzi";
        }
    }

    /**
     * 产品id
     */
    public static String getProductId() {
        switch ("com.jt.sxcweather.tools") {
            // Uses the same package list as getChannelTag. With the fixed literal, the match is
            // the com.jt.sxcweather.tools case, returning YOUR_PRODUCT_ID_WEATHER.
            case "com.selvirel.video":
                return "YOUR_PRODUCT_ID_QU_KAN_DIAN";
            case "com.wk.video":
                return "YOUR_PRODUCT_ID_WK_VIDEO";
            case "com.jt.kunclean.video":
                return "YOUR_PRODUCT_ID_KUN_CLEAN";
            case "com.jt.sxcweather.tools":
                return "YOUR_PRODUCT_ID_WEATHER";
            case "com.jt.rhjs.video":
                return "YOUR_PRODUCT_ID_RHJS";
            case "com.jt.qttlite.video":
                return "YOUR_PRODUCT_ID_QTT_LITE";
            case "com.jt.hanhan.video":
                return "YOUR_PRODUCT_ID_HH_LITE";
            case "com.tableau.video":
                return "YOUR_PRODUCT_ID_HH_VIDEO";
            case "com.hd.video":
                return "YOUR_PRODUCT_ID_HD_VIDEO";
            case "com.xixi.video":
                return "YOUR_PRODUCT_ID_XIXI_VIDEO";
            // Unmatched package names get the com.selvirel.video product id, as getAppKey does,
            // so the id and key stay a matching pair.
            default:
                return "YOUR_PRODUCT_ID_QU_KAN_DIAN";
        }
    }

    /**
     * @return appKey
     */
    public static String getAppKey() {
        switch ("com.jt.sxcweather.tools") {
            // Cases and default match getProductId one for one, so for any package both methods
            // return values from the same product. For the current literal that is the WEATHER id
            // and key.
            case "com.selvirel.video":
                return "YOUR_APP_KEY_QU_KAN_DIAN";
            case "com.wk.video":
                return "YOUR_APP_KEY_WK_VIDEO";
            case "com.jt.kunclean.video":
                return "YOUR_APP_KEY_KUN_CLEAN";
            case "com.jt.sxcweather.tools":
                return "YOUR_APP_KEY_WEATHER";
            case "com.jt.rhjs.video":
                return "YOUR_APP_KEY_RHJS";
            case "com.jt.qttlite.video":
                return "YOUR_APP_KEY_QTT_LITE";
            case "com.jt.hanhan.video":
                return "YOUR_APP_KEY_HH_LITE";
            case "com.tableau.video":
                return "YOUR_APP_KEY_HH_VIDEO";
            case "com.hd.video":
                return "YOUR_APP_KEY_HD_VIDEO";
            case "com.xixi.video":
                return "YOUR_APP_KEY_XIXI_VIDEO";
            default:
                return "YOUR_APP_KEY_QU_KAN_DIAN";
        }
    }


    public static String getMerchantId() {
        switch ("com.jt.sxcweather.tools") {
            // Every branch here, default included, returns the same merchant id, so the package
            // name has no effect on the result. A product that needs its own value only needs its
            // case changed.
            case "com.selvirel.video":
                return "YOUR_MERCHANT_ID";
            case "com.wk.video":
                return "YOUR_MERCHANT_ID";
            case "com.jt.kunclean.video":
                return "YOUR_MERCHANT_ID";
            case "com.jt.sxcweather.tools":
                return "YOUR_MERCHANT_ID";
            case "com.jt.rhjs.video":
                return "YOUR_MERCHANT_ID";
            case "com.jt.qttlite.video":
                return "YOUR_MERCHANT_ID";
            case "com.jt.hanhan.video":
                return "YOUR_MERCHANT_ID";
            case "com.tableau.video":
                return "YOUR_MERCHANT_ID";
            case "com.hd.video":
                return "YOUR_MERCHANT_ID";
            case "com.xixi.video":
                return "YOUR_MERCHANT_ID";
            default:
                return "YOUR_MERCHANT_ID";
        }
    }

    public static String getSignKey() {
        switch ("com.jt.sxcweather.tools") {
            // As in getMerchantId, all eleven returns are identical. The switch only gives each
            // package a place for a value of its own.
            case "com.selvirel.video":
                return "YOUR_SIGN_KEY";
            case "com.wk.video":
                return "YOUR_SIGN_KEY";
            case "com.jt.kunclean.video":
                return "YOUR_SIGN_KEY";
            case "com.jt.sxcweather.tools":
                return "YOUR_SIGN_KEY";
            case "com.jt.rhjs.video":
                return "YOUR_SIGN_KEY";
            case "com.jt.qttlite.video":
                return "YOUR_SIGN_KEY";
            case "com.jt.hanhan.video":
                return "YOUR_SIGN_KEY";
            case "com.tableau.video":
                return "YOUR_SIGN_KEY";
            case "com.hd.video":
                return "YOUR_SIGN_KEY";
            case "com.xixi.video":
                return "YOUR_SIGN_KEY";
            default:
                return "YOUR_SIGN_KEY";
        }
    }

    public static String getAccountId() {
        switch ("com.jt.sxcweather.tools") {
            // The package name changes nothing here either: each case and the default return the
            // same account id.
            case "com.selvirel.video":
                return "YOUR_ACCOUNT_ID";
            case "com.wk.video":
                return "YOUR_ACCOUNT_ID";
            case "com.jt.kunclean.video":
                return "YOUR_ACCOUNT_ID";
            case "com.jt.sxcweather.tools":
                return "YOUR_ACCOUNT_ID";
            case "com.jt.rhjs.video":
                return "YOUR_ACCOUNT_ID";
            case "com.jt.qttlite.video":
                return "YOUR_ACCOUNT_ID";
            case "com.jt.hanhan.video":
                return "YOUR_ACCOUNT_ID";
            case "com.tableau.video":
                return "YOUR_ACCOUNT_ID";
            case "com.hd.video":
                return "YOUR_ACCOUNT_ID";
            case "com.xixi.video":
                return "YOUR_ACCOUNT_ID";
            default:
                return "YOUR_ACCOUNT_ID";
        }
    }

    public static String getHashKey() {
        switch ("com.jt.sxcweather.tools") {
            // Same shape as the other shared-value getters. Giving one product its own hash key
            // means editing only that case.
            case "com.selvirel.video":
                return "YOUR_HASH_KEY";
            case "com.wk.video":
                return "YOUR_HASH_KEY";
            case "com.jt.kunclean.video":
                return "YOUR_HASH_KEY";
            case "com.jt.sxcweather.tools":
                return "YOUR_HASH_KEY";
            case "com.jt.rhjs.video":
                return "YOUR_HASH_KEY";
            case "com.jt.qttlite.video":
                return "YOUR_HASH_KEY";
            case "com.jt.hanhan.video":
                return "YOUR_HASH_KEY";
            case "com.tableau.video":
                return "YOUR_HASH_KEY";
            case "com.hd.video":
                return "YOUR_HASH_KEY";
            case "com.xixi.video":
                return "YOUR_HASH_KEY";
            default:
                return "YOUR_HASH_KEY";
        }
    }

    /**
     * 是否为天气产品（com.jt.sxcweather.tools），按渠道标记判断，与上面各 getter 选中的产品一致
     */
    public static boolean isSxcweatherApp() {
        // Passes false, since only com.selvirel.video and the default add the 6 suffix and neither
        // equals "sxc" either way. If the switches selected com.wk.video, the tag would be "wk"
        // and this would return false.
        return "sxc".equals(getChannelTag(false));
    }

    /**
     * 天气首页是否展示金币任务气泡：只有天气产品有
     */
    public static boolean isCoinTaskBubbleEnabled() {
        // Traced with the current literal: getChannelTag(false) returns "sxc", isSxcweatherApp
        // returns true, so the bubble is enabled. It changes automatically if the switches select
        // another package.
        return isSxcweatherApp();
    }
}
