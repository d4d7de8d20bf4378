/*
 * Singleton glue between the host screen and a bottom tab bar. The host hands it the bar, context,
 * divider and fragment container through chained setters, adds items, picks a default tab and then
 * calls initialise. initialise merges the flavor's tabs, applies the A/B tab config and registers
 * itself for clicks. Clicks update the item title, log how long the previous tab stayed visible,
 * and go first to the host's OnTabClickListener and then to the flavor's click listener. Tab texts
 * live in the shared BottomTabType enum fields, which several methods overwrite. hideBottomBar
 * animates bottom margins to slide the bar away.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.BottomTabConfig;
import com.selvirel.sdk.config.model.BottomTabItemConfig;
import com.selvirel.util.DLog;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Most methods forward to BottomTabLayout and return a neutral value (nothing, null, false or -1)
 * while no bar is set, so calls before setBottomTab or after onDestroy are ignored.
 */
public class BottomTabManager implements BottomTabLayout.OnItemClickListener {

    private Context mContext;
    private boolean mIsSmallVideoFirst;
    private BottomTabLayout mBottomTabBar;
    private View mDivider;
    private View mFragmentContainer;
    private ValueAnimator mHideBottomAnim;
    private final String TAG = "BottomTabManager";
    /**
     * Tab last chosen by setDefaultPosition or a click; null until then, which isLeaveHome, isTab
     * and isWeatherTab all treat as no tab.
     */
    private BottomTabType mCurTabType;
    private boolean mIsTaskRedWalletBubble;
    private OnTabClickListener mListener;
    /**
     * SystemClock.elapsedRealtime() when the current tab became visible, the start point for the
     * dwell time logged in onItemClick.
     */
    private long mIsVisibleToUserTime;
    /**
     * Filled by addFlavorTabs and keyed by tab type, so two flavor tabs mapping to one type keep
     * only the later one.
     */
    private final Map<BottomTabType, CustomBottomTab> mFlavorTabs = new EnumMap<>(BottomTabType.class);

    public BottomTabManager() {
    }

    public BottomTabManager setDiviDerView(View lineView) {
        mDivider = lineView;
        return this;
    }

    public BottomTabManager setFragmentContainer(View container) {
        mFragmentContainer = container;
        return this;
    }

    /**
     * The single instance lives in Holder, so state set by one screen stays until a setter
     * replaces it or onDestroy clears it.
     */
    public static BottomTabManager getInstance(){
        return Holder.sInstance;
    }

    /**
     * A null argument leaves the earlier bar and context in place.
     */
    public BottomTabManager setBottomTab(Context context, BottomTabLayout root){
        if (context == null || root == null) return this;
        this.mBottomTabBar = root;
        this.mContext = context;
        return this;
    }

    /**
     * The item takes its title from the enum's current unselected text, so texts changed earlier
     * by setBottomTabTitle or checkAbConfig apply to it.
     */
    public BottomTabManager addItem(BottomTabType bottomTabType, boolean isAlpha) {
        if (this.mBottomTabBar != null && mContext != null){
            this.mBottomTabBar.addItem(createBottomTabItem(mContext,bottomTabType,isAlpha));
        }
        return this;
    }

    public BottomTabManager removeAllItem() {
        if (this.mBottomTabBar != null && mContext != null){
            this.mBottomTabBar.removeAllItem();
        }
        return this;
    }

    public BottomTabManager removeItem(BottomTabType bottomTabType) {
        if (this.mBottomTabBar != null && mContext != null){
            this.mBottomTabBar.removeItem(bottomTabType);
        }
        return this;
    }

    public BottomTabManager setDefaultPosition(BottomTabType bottomTabType){
        if (this.mBottomTabBar == null) return this;
        this.mBottomTabBar.setDefaultPosition(bottomTabType);
        // Starts the dwell timer and sets the current tab without any listener call, unlike a
        // click.
        mIsVisibleToUserTime = SystemClock.elapsedRealtime();
        mCurTabType = bottomTabType;
        return this;
    }

    public void showRedWalletBubble(boolean isForceRefresh, String method) {

    }

    public void setRedWalletBubbleVisibility(boolean isShow) {
        DLog.d("CoinTabGuide", "setRedWalletBubbleVisibility, show = " + isShow);
    }

    /**
     * Flavor tabs go on the bar before its own initialise, and the A/B config runs afterwards so
     * it can find items the flavor added; the click listener is attached last.
     */
    public void initialise(){
        if (this.mBottomTabBar == null || mContext == null) return;
        addFlavorTabs();
        this.mBottomTabBar.initialise();
        checkAbConfig();
        this.mBottomTabBar.setOnItemClickListener(this);
    }

    /**
     * Joins the flavor's tab list (BaseAppFlavor's provider) to the bar: each of its tabs whose
     * category has a tab type is remembered for clicks, and those the host has not put on the bar
     * (the person tab: TASK) are added at the end with the flavor's texts, icon and colours.
     */
    private void addFlavorTabs() {
        IBottomTabProvider provider = BaseAppFlavor.getInstance().getBottomTabProvider();
        if (provider == null) return;
        // Cleared so a second initialise does not keep a mapping from an earlier provider list.
        mFlavorTabs.clear();
        for (CustomBottomTab tab : provider.provideTabs()) {
            BottomTabType type = typeOf(tab.getCategory());
            if (type == null) continue;
            mFlavorTabs.put(type, tab);
            // The type is mapped before this check, so a tab the host already placed still reaches
            // the flavor click listener; only the adding is skipped.
            if (getBottomTabItem(type) != null) continue;
            // Both enum texts are replaced only when an unselected text is given, and the selected
            // text is copied even if null; these writes change the shared enum for every later
            // item of this type.
            if (tab.getUnSelectedText() != null) {
                type.unSelectText = tab.getUnSelectedText();
                type.selectText = tab.getSelectedText();
            }
            BottomTabItem item = createBottomTabItem(mContext, type, false);
            // -1 keeps the icon or text background that createBottomTabItem chose.
            if (tab.getIconRes() != -1) item.setIcon(tab.getIconRes());
            if (tab.getColorRes() != -1) item.setTextBg(tab.getColorRes());
            mBottomTabBar.addItem(item);
        }
    }

    /** The flavor's tab shown under this type (its route names the page), or null. */
    public CustomBottomTab getFlavorTab(BottomTabType type) {
        return mFlavorTabs.get(type);
    }

    public void checkBottomTab(BottomTabType bottomTabType) {
        if (this.mBottomTabBar == null) return;
        this.mBottomTabBar.checkItem(bottomTabType);
    }

    public BottomTabItem getBottomTabItem(BottomTabType bottomTabType){
        if (this.mBottomTabBar == null) return null;
        return this.mBottomTabBar.getBottomTabItem(bottomTabType);
    }

    public void updateBottomTabType(BottomTabType bottomTabType) {
        if (this.mBottomTabBar == null) return;
        this.mBottomTabBar.updateBottomTabType(bottomTabType);
    }

    public void setRedDotVisibility(BottomTabType bottomTabType,int visibility) {
        if (this.mBottomTabBar == null) return;
        this.mBottomTabBar.setDotVisibility(bottomTabType, visibility);
    }

    public void cancelAnimation() {
        if (this.mBottomTabBar == null) return;
        this.mBottomTabBar.cancelAnimation();
    }

    public void setPop(BottomTabType bottomTabType,String content) {
        if (this.mBottomTabBar == null) return;
        this.mBottomTabBar.setPop(bottomTabType, content);
    }

    public void setCustomIcon(BottomTabType bottomTabType,int resId) {
        if (this.mBottomTabBar == null) return;
        this.mBottomTabBar.setCustomIcon(bottomTabType,resId);
    }

    public void setCoinGuide(String title,String content) {
    }

    public Rect getTabRect(BottomTabType bottomTabType) {
        if (this.mBottomTabBar == null) return null;
        return this.mBottomTabBar.getTabRect(bottomTabType);
    }

    public boolean isRedShow(BottomTabType bottomTabType) {
        if (this.mBottomTabBar == null) return false;
        return this.mBottomTabBar.isRedShow(bottomTabType);
    }

    public boolean isPopShow(BottomTabType bottomTabType) {
        if (this.mBottomTabBar == null) return false;
        return this.mBottomTabBar.isPopShow(bottomTabType);
    }

    public boolean isRedDotShow(BottomTabType bottomTabType) {
        if (this.mBottomTabBar == null) return false;
        return this.mBottomTabBar.isRedDotShow(bottomTabType);
    }

    public void setTabClickable(boolean isClickable) {
        if (this.mBottomTabBar == null) return;
        this.mBottomTabBar.setTabClickable(isClickable);
    }

    /**
     * -1 when no bar is set.
     */
    public int getBottomTabPosition(BottomTabType bottomTabType) {
        if (this.mBottomTabBar == null) return -1;
        return this.mBottomTabBar.getBottomTabPosition(bottomTabType);
    }

    /**
     * Writes the shared enum fields too, so items built later by createBottomTabItem pick up the
     * new text; a type not on the bar gets only those.
     */
    public void setBottomTabTitle(BottomTabType bottomTabType,String select,String unSelect) {
        if (this.mBottomTabBar == null) return;
        // The enum is written before the lookup, so a type not yet on the bar still gets the new
        // texts.
        bottomTabType.selectText = select;
        bottomTabType.unSelectText = unSelect;
        BottomTabItem tabItem = getBottomTabItem(bottomTabType);
        if (tabItem == null) return;
        // The item's selection state picks the text: with select "A" and unSelect "B", an
        // unselected item shows "B".
        tabItem.setTitle(tabItem.isItemSelected() ? select : unSelect);
    }

    public BottomTabLayout getBottomTabBar(){
        return this.mBottomTabBar;
    }

    public BottomTabItem getTaskItem() {
        return getBottomTabItem(BottomTabType.TASK);
    }

    public void setTrasnFirstStatus(BottomTabType bottomTabType) {
        if (this.mBottomTabBar == null) return;
        this.mBottomTabBar.setTrasnFirstStatus(bottomTabType);
    }

    /**
     * Class initialisation runs on first access, so the instance is created when getInstance is
     * first called.
     */
    public static class Holder {
        static BottomTabManager sInstance = new BottomTabManager();
    }

    /**
     * Every item starts with the unselected text and the shared text selector; VIDEO, WEATHER_AQI
     * and WEATHER_FUTURE have their own icon selectors, and every other type uses the weather home
     * icon.
     */
    private BottomTabItem createBottomTabItem(Context context, BottomTabType bottomTabType,boolean isAlpha) {
        BottomTabItem item = new BottomTabItem(context);
        item.setAnimationAble(isAlpha);
        switch (bottomTabType) {
            case VIDEO:
                item.setIcon(R.drawable.selector_tab_home).setTitle(bottomTabType.unSelectText)
                        .setTextBg(R.drawable.selector_tab_text)
                        .setType(bottomTabType);
                break;
            case WEATHER_AQI:
                item.setIcon(R.drawable.selector_tab_weather_aqi).setTitle(bottomTabType.unSelectText)
                        .setTextBg(R.drawable.selector_tab_text)
                        .setType(bottomTabType);
                break;
            case WEATHER_FUTURE:
                item.setIcon(R.drawable.selector_tab_weather_more).setTitle(bottomTabType.unSelectText)
                        .setTextBg(R.drawable.selector_tab_text)
                        .setType(bottomTabType);
                break;
            case WEATHER_HOME:
            case SMALL_VIDEO:
            case CAREFULLY:
            case TASK:
            // The listed cases share the default branch.
            default:
                item.setIcon(R.drawable.selector_tab_weather_home).setTitle(bottomTabType.unSelectText)
                        .setTextBg(R.drawable.selector_tab_text)
                        .setType(bottomTabType);
                break;
        }
        return item;
    }

    /**
     * Runs only when the config is open and has items. Config types 1, 5, 6 and 7 map to VIDEO,
     * WEATHER_HOME, WEATHER_FUTURE and WEATHER_AQI. Other types only get their icons prefetched.
     * The enum texts are written even when that tab is not on the bar.
     */
    public void checkAbConfig() {
        BottomTabConfig config = AbTestManager.getInstance().getBottomTabConfig();
        if (config != null && config.isOpen()) {
            List<BottomTabItemConfig> bottomTabItemConfigList = config.getItems();
            if (bottomTabItemConfigList == null || bottomTabItemConfigList.isEmpty()) return;
            for (BottomTabItemConfig bottomTabItemConfig : bottomTabItemConfigList) {
                // Prefetch runs for each entry, including entries whose type matches no case.
                prefetchIcon(bottomTabItemConfig);
                BottomTabItem item = null;
                switch (bottomTabItemConfig.getType()) {
                    case 1:
                        BottomTabType.VIDEO.selectText = bottomTabItemConfig.getTextSelected();
                        BottomTabType.VIDEO.unSelectText = bottomTabItemConfig.getText();
                        item = getBottomTabItem(BottomTabType.VIDEO);
                        break;
                    case 5:
                        BottomTabType.WEATHER_HOME.selectText = bottomTabItemConfig.getTextSelected();
                        BottomTabType.WEATHER_HOME.unSelectText = bottomTabItemConfig.getText();
                        item = getBottomTabItem(BottomTabType.WEATHER_HOME);
                        break;
                    case 6:
                        BottomTabType.WEATHER_FUTURE.selectText = bottomTabItemConfig.getTextSelected();
                        BottomTabType.WEATHER_FUTURE.unSelectText = bottomTabItemConfig.getText();
                        item = getBottomTabItem(BottomTabType.WEATHER_FUTURE);
                        break;
                    case 7:
                        BottomTabType.WEATHER_AQI.selectText = bottomTabItemConfig.getTextSelected();
                        BottomTabType.WEATHER_AQI.unSelectText = bottomTabItemConfig.getText();
                        item = getBottomTabItem(BottomTabType.WEATHER_AQI);
                        break;
                }
                if (item != null) {
                    item.setBottomItemConfig(bottomTabItemConfig);
                    // The unselected text is shown whatever the item's current selection state.
                    item.setTitle(bottomTabItemConfig.getText());
                }
            }
        }
    }

    private void prefetchIcon(BottomTabItemConfig bottomTabItemConfig) {
        LoadImageUtil.prefetchImage(bottomTabItemConfig.getIcon());
        LoadImageUtil.prefetchImage(bottomTabItemConfig.getIconSelected());
        LoadImageUtil.prefetchImage(bottomTabItemConfig.getIconWhite());
    }

    @Override
    public void onItemClick(BottomTabItem bottomTabItem) {
        if (bottomTabItem == null) return;
        // An item in countdown keeps its current title.
        if (!bottomTabItem.isCountdown()) {
            bottomTabItem.setTitle(bottomTabItem.getType().selectText);
        }

        // Dwell time is logged only when switching to another type, so repeat clicks on the same
        // tab do not restart the timer. Visible at 10,000 ms and left at 25,500 ms gives 15,500 /
        // 1000 = 15 seconds, because long division truncates.
        if (mCurTabType != null && mCurTabType != bottomTabItem.getType()) {
            long durationTime = SystemClock.elapsedRealtime() - mIsVisibleToUserTime;
            mIsVisibleToUserTime = SystemClock.elapsedRealtime();
            DLog.d(TAG, mCurTabType.unSelectText + "，tab 停留时长  = " + durationTime / 1000);
        }
        // Set before the listeners run, so getCurTabType already returns the new tab inside their
        // callbacks.
        mCurTabType = bottomTabItem.getType();
        // The host's listener runs before the flavor's, the order IBottomTabClickListener relies
        // on.
        if (mListener != null) {
            mListener.onTabClick(bottomTabItem.getType());
        }
        CustomBottomTab flavorTab = mFlavorTabs.get(bottomTabItem.getType());
        IBottomTabClickListener flavorListener = BaseAppFlavor.getInstance().getBottomTabClickListener();
        // Only types mapped by addFlavorTabs reach the flavor listener; mFragmentContainer may
        // still be null here.
        if (flavorTab != null && flavorListener != null && mContext != null) {
            flavorListener.onTabClick(mContext, mFragmentContainer, flavorTab);
        }
    }

    public BottomTabManager setOnTabClickListener(OnTabClickListener listener) {
        this.mListener = listener;
        if (mBottomTabBar != null) {
            // Registers this manager on the bar again, so clicks are forwarded even if initialise
            // has not run.
            mBottomTabBar.setOnItemClickListener(this);
        }
        return this;
    }

    public interface OnTabClickListener{
        void onTabClick(BottomTabType type);

        void onRepeatClick(BottomTabType type);

        void onTransparentTypeChange(boolean isTransparentType);
    }

    public BottomTabType getCurTabType() {
        return mCurTabType;
    }

    /**
     * False before any tab is chosen; true for every tab other than VIDEO.
     */
    public boolean isLeaveHome() {
        if (mCurTabType == null) return false;
        return mCurTabType != BottomTabType.VIDEO;
    }

    public boolean isTaskRedWalletBubble() {
        return mIsTaskRedWalletBubble;
    }

    @Override
    public void onRepeatClick(BottomTabItem bottomTabItem) {
        if (mListener != null) {
            mListener.onRepeatClick(bottomTabItem.getType());
        }
    }

    @Override
    public void onTransparentTypeChange(boolean isTransparentType) {
        if (mListener != null) {
            mListener.onTransparentTypeChange(isTransparentType);
        }
    }

    /**
     * true animates the value from 0 to 1, which in hideBottomBar(float) moves the bar below its
     * parent's bottom edge; false animates from 1 back to 0. The animator is built once and
     * reused.
     */
    public void hideBottomBar(boolean isShow) {
        if (mHideBottomAnim == null) {
            mHideBottomAnim = new ValueAnimator();
            mHideBottomAnim.setInterpolator(new DecelerateInterpolator());
            mHideBottomAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    hideBottomBar(value);
                }
            });
        } else {
            // A running animation is ended first, which jumps it to its end value, so the new
            // range starts from a settled layout.
            if (mHideBottomAnim.isRunning()) {
                mHideBottomAnim.end();
            }
        }
        if (isShow) {
            mHideBottomAnim.setFloatValues(0f, 1f);
        } else {
            mHideBottomAnim.setFloatValues(1f, 0f);
        }
        mHideBottomAnim.setDuration(300);
        mHideBottomAnim.start();
    }

    /**
     * Sets bottom margins from value in 0..1 and the measured heights. With bar 150 and divider 2:
     * at 0 the bar margin is 0, and the divider and container margins are 150. At 0.5 the bar
     * margin is -75, the divider is -(152 × 0.5) + 150 = 74, and the container is 75. At 1 they
     * are -150, -2 and 0.
     */
    public void hideBottomBar(float value) {
        if (mBottomTabBar == null || mDivider == null | mFragmentContainer == null) return;
        Log.d(TAG, "hideBottomBar: " + value);
        int containerHeight = mFragmentContainer.getMeasuredHeight();
        int dividerHeight = mDivider.getMeasuredHeight();
        int navBarHeight = mBottomTabBar.getMeasuredHeight();

        // Views not yet measured report 0 height, so frames before layout are skipped.
        if (containerHeight <= 0 || dividerHeight <= 0 || navBarHeight <= 0) return;

        // The casts need all three views to sit in a FrameLayout; any other parent's params throw
        // ClassCastException.
        FrameLayout.LayoutParams navbarParams = (FrameLayout.LayoutParams) mBottomTabBar.getLayoutParams();
        navbarParams.bottomMargin = (int) (-navBarHeight * value);
        mBottomTabBar.setLayoutParams(navbarParams);

        FrameLayout.LayoutParams dividerParams = (FrameLayout.LayoutParams) mDivider.getLayoutParams();
        dividerParams.bottomMargin = (int) (-(navBarHeight + dividerHeight) * value + navBarHeight);

        FrameLayout.LayoutParams fragmentParams = (FrameLayout.LayoutParams) mFragmentContainer.getLayoutParams();
        fragmentParams.bottomMargin = (int) (-value * navBarHeight + navBarHeight);
        mFragmentContainer.setLayoutParams(fragmentParams);
    }

    /**
     * Drops the held views, context and listener so the singleton does not keep a finished screen;
     * current tab, flavor map and animator stay.
     */
    public void onDestroy() {
        mListener = null;
        mBottomTabBar = null;
        mContext = null;
        mDivider = null;
        mFragmentContainer = null;
    }

    /**
     * Whether the current tab is the one of this flavor category (see {@link #typeOf}); a category
     * without a tab type is never current.
     */
    public boolean isTab(String category) {
        // The null check keeps a null current tab from matching an unknown category, whose typeOf
        // is also null.
        return mCurTabType != null && mCurTabType == typeOf(category);
    }

    /**
     * The tab type of a flavor category: weather_home, weather_more, aqi and video have their own,
     * person is the TASK tab; other categories (news_feed, novel) have none and get no tab.
     */
    public static BottomTabType typeOf(String category) {
        // A switch on a null String throws NullPointerException, so null is handled first.
        if (category == null) return null;
        switch (category) {
            case "weather_home":
                return BottomTabType.WEATHER_HOME;
            case "weather_more":
                return BottomTabType.WEATHER_FUTURE;
            case "aqi":
                return BottomTabType.WEATHER_AQI;
            case "video":
                return BottomTabType.VIDEO;
            case "person":
                return BottomTabType.TASK;
            default:
                return null;
        }
    }

    /**
     * The flavor's tab list (AppFlavor registers it through BaseAppFlavor).
     */
    public interface IBottomTabProvider {
        String defaultTabCategory();

        List<CustomBottomTab> provideTabs();
    }

    /**
     * The flavor's part in a tab change, after the host's OnTabClickListener has shown its page.
     */
    public interface IBottomTabClickListener {
        void onTabClick(Context context, View fragmentContainer, CustomBottomTab tab);
    }

    /**
     * False when no tab is current.
     */
    public boolean isWeatherTab() {
        return mCurTabType == BottomTabType.WEATHER_HOME || mCurTabType == BottomTabType.WEATHER_FUTURE
                || mCurTabType == BottomTabType.WEATHER_AQI;
    }
}
