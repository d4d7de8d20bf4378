/*
 * A bottom navigation tab that inflates one of two layouts, chosen by large-text mode, and holds
 * an icon, a title, a badge, a dot and a red bubble overlay. Selection lives in the selected and
 * activated flags of the Lottie icon and the title, mirrored in mCurStatus. Each status change
 * goes through changeIconStatus, which picks either the Lottie icon or a remote image icon from
 * the tab config. Icon drawables and text colors are decoded on a QTThreadFactory worker and
 * applied through a main-looper Handler. The icon animation stops only after two signals:
 * cancelAnimation marks data loading finished, and run or the repeat callback marks a round
 * finished.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.config.model.BottomTabItemConfig;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.NumberUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.util.ChangeSizeManager;
import com.selvirel.video.qkdbase.widget.DotView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import selvirel.thread.QTThreadFactory;
import selvirel.thread.ThreadPriority;

import statistic.report.ReportUtil;

/**
 * As a Runnable, run() is one of the two places that mark an icon animation round as finished.
 */
public class BottomTabItem extends RelativeLayout implements Runnable {

    /**
     * The status values start at 1, so mCurStatus's default of 0 means no status has been applied
     * yet.
     */
    private static final int STATUS_UNSELECTED = 1;
    private static final int STATUS_SELECTED = 2;
    private static final int STATUS_ACTIVATED = 3;

    private LottieAnimationView mIconImg;

    private SimpleDraweeView mIconImgSdv;
    private RelativeLayout mRlTop;
    private TextView mTextTv;
    private TextView mPopTv;
    private boolean mIsCountdown;
    private BottomTabType mType;
    private RelativeLayout mRlRedBubble;
    private LottieAnimationView mLavRedBubble;
    private TextView mTvRedBubble;
    /**
     * When non-null, the icon is drawn by mIconImgSdv from the config's image URLs and the Lottie
     * icon is hidden.
     */
    private BottomTabItemConfig mItemConfig;
    private DotView mDotView;
    private boolean mAnimationAble;//动画是否开启
    /**
     * URL of the bubble composition last requested, compared so the same URL is not reloaded while
     * it is still playing.
     */
    private String mAnimaUrl;
    /**
     * Sent with the bubble click report in select().
     */
    private String mTaskId;
    private boolean mIsDataLoadFinish;//数据接口是否请求结束，无论是否成功
    private boolean mIsRunnableCanceled;//是否已播放完一轮，由{@link BottomTabItem#run()}或动画重复回调修改。
    private int mCurStatus;
    /**
     * Last value given to setCurrentItemImmersive, reapplied by cancelAnimationImmediately when
     * the icon animation stops.
     */
    private boolean mIsImmersive;
    private boolean mIsRedBubble;
    private boolean mIsRedBubbleCountdown;
    private int mPosition;

    public BottomTabItem(Context context) {
        this(context, null);
    }

    public BottomTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every view is looked up by id after inflation, so both layout variants must contain all of
     * these ids.
     */
    public BottomTabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context)
                .inflate(ChangeSizeManager.getInstance().isLargeTextMode() ? R.layout.view_bottom_navigation_item_big : R.layout.view_bottom_navigation_item, this, true);

        mRlTop = findViewById(R.id.navigation_item_icon_layout);

        mIconImg = findViewById(R.id.navigation_item_img);
        mIconImgSdv = findViewById(R.id.navigation_item_img_sdv);
        mTextTv = findViewById(R.id.navigation_item_tv);

        mPopTv = findViewById(R.id.navigation_item_pop);
        mDotView = findViewById(R.id.navigation_item_dot);

        mRlRedBubble = findViewById(R.id.navigation_item_red_bubble_layout);
        mLavRedBubble = findViewById(R.id.navigation_item_red_bubble_lav);
        mTvRedBubble = findViewById(R.id.navigation_item_red_bubble_tv);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setBottomItemConfig(BottomTabItemConfig bottomTabItemConfig) {
        mItemConfig = bottomTabItemConfig;
        // Redraws the icon with the current status; before any status change mCurStatus is 0, so
        // the unselected icon is loaded.
        changeIconStatus(mCurStatus > 0 ? mCurStatus : STATUS_UNSELECTED);
    }

    public BottomTabItem setIcon(final int iconId) {
        // Returns at once; the drawable is decoded off the main thread and set later on the main
        // looper, so the icon appears after a short delay.
        QTThreadFactory.getInstance(ThreadPriority.IMMEDIATE).execute(() -> {
            final Drawable icon = ContextCompat.getDrawable(ContextUtil.getContext(), iconId);
            if (icon != null && mIconImg != null) {
                new Handler(Looper.getMainLooper()).post(() -> mIconImg.setImageDrawable(icon));
            }
        });
        return this;
    }

    public BottomTabItem setTextBg(final int colorId) {
        // Same pattern as setIcon: the colors are resolved on a worker thread and applied to the
        // title on the main thread.
        QTThreadFactory.getInstance(ThreadPriority.IMMEDIATE).execute(() -> {
            ColorStateList colors = getResources().getColorStateList(colorId);
            if (colors != null && mTextTv != null) {
                new Handler(Looper.getMainLooper()).post(() -> mTextTv.setTextColor(colors));
            }
        });
        return this;
    }

    public void setIsCountdown(boolean isCountdown) {
        mIsCountdown = isCountdown;
    }

    public boolean isCountdown() {
        return mIsCountdown;
    }

    public BottomTabItem setTitle(String title) {
        mTextTv.setText(title);
        return this;
    }

    public BottomTabItem setType(BottomTabType tabType) {
        mType = tabType;
        return this;
    }

    public BottomTabType getType() {
        return mType;
    }

    /**
     * Empty or null text hides the badge. Non-integer text is shown as is at 8dp. Integers are
     * clamped and shown at 12dp, for example "150" gives "99+", "42" gives "42", and "0" or "-3"
     * hides the badge.
     */
    public BottomTabItem setPop(String popText) {
        String showText;
        if (TextUtils.isEmpty(popText)) {
            mPopTv.setVisibility(GONE);
            return this;
        }
        if (!isIntegerPop(popText)) {
            //非数字类型
            showText = popText;
            mPopTv.setText(showText);
            mPopTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.f);
            mPopTv.setVisibility(VISIBLE);
        } else {
            //数字类型
            final int number = NumberUtil.parseInt(popText, 0);
            if (number > 99) {
                showText = "99+";
                mPopTv.setVisibility(VISIBLE);
            } else if (number <= 0) {
                showText = "0";
                mPopTv.setVisibility(GONE);
            } else {
                showText = String.valueOf(number);
                mPopTv.setVisibility(VISIBLE);
            }
            mPopTv.setText(showText);
            mPopTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.f);
        }
        return this;
    }

    /**
     * Any parse failure counts as non-integer, including overflow: "99999999999" fails parseInt
     * and is shown as literal text at 8dp.
     */
    private boolean isIntegerPop(String popText) {
        try {
            Integer.parseInt(popText);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * -1 leaves the icon unchanged. A running animation is cancelled first so its frames do not
     * cover the new drawable.
     */
    public BottomTabItem setCustomIcon(final int resId) {
        if (resId != -1) {
            if (mIconImg.isAnimating()) {
                mIconImg.cancelAnimation();
            }
            QTThreadFactory.getInstance(ThreadPriority.IMMEDIATE).execute(() -> {
                final Drawable icon = ContextCompat.getDrawable(ContextUtil.getContext(), resId);
                if (icon != null && mIconImg != null) {
                    new Handler(Looper.getMainLooper()).post(() -> mIconImg.setImageDrawable(icon));
                }
            });
        }
        return this;
    }

    /**
     * 安全设置Lottie动画，正在播放时不处理。
     *
     * @param url lottie动画资源路径
     */
    public void setCustomAnima(String url) {
        try {
            // A new URL is ignored while an animation is playing, and load exceptions are printed
            // and swallowed.
            if (!TextUtils.isEmpty(url) && !mIconImg.isAnimating()) {
                mIconImg.setAnimationFromUrl(url);
                mIconImg.setRepeatCount(LottieDrawable.INFINITE);
                mIconImg.setRepeatMode(LottieDrawable.RESTART);
                mIconImg.playAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the icon view's selected flag, which select and unSelect keep in step with the
     * title's.
     */
    public boolean isItemSelected() {
        return mIconImg.isSelected();
    }

    /**
     * On a red-bubble tab, selecting hides the bubble and reports a click with mTaskId and status
     * "0" for countdown or "1" otherwise.
     */
    public void select() {
        mIconImg.setSelected(true);
        mTextTv.setSelected(true);
        mCurStatus = STATUS_SELECTED;
        changeIconStatus(STATUS_SELECTED);
        if (mIsRedBubble) {
            setRedBubbleVisibility(false);
            ReportUtil.reportTabBubbleClick(ReportInfo.newInstance()
                    .setAction("1")
                    .setTaskId(mTaskId)
                    .setStatus(mIsRedBubbleCountdown ? "0" : "1"));
        }
    }

    /**
     * For the tabs other than the current one: immersive mode activates them, so changeIconStatus
     * loads the white icon.
     */
    public void setOtherItemImmersive(boolean isImmersive) {
        mIconImg.setActivated(isImmersive);
        mTextTv.setActivated(isImmersive);
        mCurStatus = isImmersive ? STATUS_ACTIVATED : STATUS_UNSELECTED;
        // Leaving immersive mode draws the unselected icon in place of the white one.
        changeIconStatus(mCurStatus);
    }

    public void setCurrentItemImmersive(boolean immersive) {
        mIsImmersive = immersive;
        mIconImg.setActivated(immersive);
        mTextTv.setActivated(immersive);
        // Out of immersive mode the tab shows its selected icon while it is selected.
        mCurStatus = immersive ? STATUS_ACTIVATED : (mIconImg.isSelected() ? STATUS_SELECTED : STATUS_UNSELECTED);
        changeIconStatus(mCurStatus);
    }

    /**
     * Returns false without changing anything when neither view is selected, so the caller can
     * tell whether this tab was the selected one. A red-bubble tab shows its bubble again once it
     * loses selection.
     */
    public boolean unSelect() {
        if (!mIconImg.isSelected() && !mTextTv.isSelected()) {
            return false;
        }
        mIconImg.setSelected(false);
        mTextTv.setSelected(false);
        mCurStatus = STATUS_UNSELECTED;
        changeIconStatus(STATUS_UNSELECTED);
        if (mIsRedBubble) {
            setRedBubbleVisibility(true);
        }
        return true;
    }

    /**
     * Without a config the Lottie icon is shown and status has no effect here. With a config,
     * ACTIVATED loads the white icon, SELECTED loads the selected icon, and any other value,
     * including 0, loads the normal icon. INVISIBLE keeps the Lottie view's layout space.
     */
    private void changeIconStatus(int status) {
        if (mItemConfig == null) {
            mIconImgSdv.setVisibility(GONE);
            mIconImg.setVisibility(VISIBLE);
            return;
        }
        mIconImgSdv.setVisibility(VISIBLE);
        mIconImg.setVisibility(INVISIBLE);
        switch (status) {
            case STATUS_ACTIVATED:
                LoadImageUtil.loadImage(mIconImgSdv, mItemConfig.getIconWhite());
                break;
            case STATUS_SELECTED:
                LoadImageUtil.loadImage(mIconImgSdv, mItemConfig.getIconSelected());
                break;
            default:
                LoadImageUtil.loadImage(mIconImgSdv, mItemConfig.getIcon());
        }
    }

    /**
     * Source-retention IntDef, used only for lint checks of the visibility arguments below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VISIBLE, INVISIBLE, GONE})
    public @interface Visibility {
    }

    public void setPopVisibility(@Visibility int visibility) {
        mPopTv.setVisibility(visibility);
    }

    public void setDotVisibility(@Visibility int visibility) {
        mDotView.setVisibility(visibility);
    }

    @Visibility
    public int getPopVisibility() {
        return mPopTv.getVisibility();
    }

    @Visibility
    public int getDotVisibility() {
        return mDotView.getVisibility();
    }

    public BottomTabItem setAnimationAble(boolean animationAble) {
        mAnimationAble = animationAble;
        return this;
    }

    /**
     * Runs only on a selected tab with animation enabled. Both flags are reset even when no
     * animation starts, so a new round needs both signals again.
     */
    public void startAnimation() {
        if (mIconImg.isSelected() && mAnimationAble) {
            String url = null;
            //重置状态
            mIsDataLoadFinish = false;
            mIsRunnableCanceled = false;
            try {
                if (!TextUtils.isEmpty(url) && !mIconImg.isAnimating()) {
                    mIconImg.setAnimationFromUrl(url);
                    mIconImg.setRepeatCount(LottieDrawable.INFINITE);
                    mIconImg.setRepeatMode(LottieDrawable.RESTART);
                    mIconImg.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (mItemConfig != null) {
                                mIconImgSdv.setVisibility(GONE);
                                mIconImg.setVisibility(VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            //动画完成情况下会回调到该方法
                            mIsRunnableCanceled = true;
                            if (mIsDataLoadFinish) {
                                //数据请求结束提前返回的情况进到此方法，数据请求结束的完整动画进run里面才会拿到mIsRunnableCanceled是否为true。
                                cancelAnimationImmediately();
                            }
                        }
                    });
                    mIconImg.playAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No-op when animation is disabled. If a round has already finished, the animation stops now.
     * Otherwise only the data flag is set, and the next onAnimationRepeat or run() stops it. For
     * example, a call halfway through a round sets mIsDataLoadFinish, and at the round's end the
     * repeat callback sets mIsRunnableCanceled, sees the data flag and stops.
     */
    public void cancelAnimation() {
        if (!mAnimationAble) {
            return;
        }
        mIsDataLoadFinish = true;
        if (mIsRunnableCanceled) {
            //mIsRunnableCanceled，这个变量不是立即响应的。
            //当且仅当，一个完整的动画被播放之后，才会将它置为true，一个动画未播放完，它就是false。（其它代码执行正常的情况下）
            cancelAnimationImmediately();
        }
    }

    /**
     * Restores the static image icon when a config exists, then stops any Lottie playback.
     */
    public void cancelAnimationImmediately() {
        if (mItemConfig != null) {
            mIconImgSdv.setVisibility(VISIBLE);
            mIconImg.setVisibility(INVISIBLE);
        }
        if (mIconImg.isAnimating()) {
            mIconImg.cancelAnimation();
        }
        // Reapplies the activated state last given to setCurrentItemImmersive; this also resets
        // mCurStatus and redraws the icon for it.
        setCurrentItemImmersive(mIsImmersive);
    }

    @Override
    public void run() {
        // Marks the round finished and stops only if cancelAnimation has already marked data
        // loading finished; otherwise cancelAnimation does the stop later.
        mIsRunnableCanceled = true;
        if (mIsDataLoadFinish) {
            cancelAnimationImmediately();
        }
    }

    public void showRedBubble(boolean isRedBubbleCountdown, String text) {
        // Text and task id are updated before the early return below, so they change even when the
        // animation is left running.
        mTvRedBubble.setText(isRedBubbleCountdown ? "看视频 " + text : "领取红包");
        mTaskId = "3";
        mIsRedBubbleCountdown = isRedBubbleCountdown;

        // The countdown and open bubble animations come from the cold-start cached client
        // resources.
        String url = isRedBubbleCountdown
                ? ColdStartCacheManager.getInstance().getClientResource().getRedBubbleCountDown()
                : ColdStartCacheManager.getInstance().getClientResource().getRedBubbleOpen();
        // Skips reloading when the same URL is already playing, which avoids restarting the bubble
        // on repeated calls.
        if (TextUtils.equals(mAnimaUrl, url) && mLavRedBubble.isAnimating()) {
            return;
        }
        mAnimaUrl = url;
        try {
            // The composition loads asynchronously and is applied in the listener. The countdown
            // bubble's repeat count of 1 plays it twice, and the open bubble loops.
            LottieCompositionFactory.fromUrl(getContext(), url)
                    .addListener(composition -> {
                        if (composition != null) {
                            mLavRedBubble.setComposition(composition);
                            mLavRedBubble.setRepeatCount(isRedBubbleCountdown ? 1 : LottieDrawable.INFINITE);
                            mLavRedBubble.playAnimation();
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Like showRedBubble, but the text and task id come from the caller and the guide animation
     * always loops.
     */
    public void setCoinGuide(String text, String taskId) {
        mTvRedBubble.setText(text);
        mTaskId = taskId;
        String url = ColdStartCacheManager.getInstance().getClientResource().getCoinTaskTabGuide();
        if (TextUtils.equals(mAnimaUrl, url) && mLavRedBubble.isAnimating()) {
            return;
        }
        mAnimaUrl = url;
        try {
            LottieCompositionFactory.fromUrl(getContext(), url)
                    .addListener(composition -> {
                        if (composition != null) {
                            mLavRedBubble.setComposition(composition);
                            mLavRedBubble.setRepeatCount(LottieDrawable.INFINITE);
                            mLavRedBubble.playAnimation();
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isRedBubbleCountdown() {
        return mIsRedBubbleCountdown;
    }

    public boolean isRedBubble() {
        return mIsRedBubble;
    }

    /**
     * Turning the flag off only stops the bubble animation; the bubble layout's visibility is left
     * as it is.
     */
    public void setIsRedWalletBubble(boolean mIsRedBubble) {
        this.mIsRedBubble = mIsRedBubble;
        if (!mIsRedBubble && mLavRedBubble.isAnimating()) {
            mLavRedBubble.cancelAnimation();
        }
    }

    /**
     * The bubble and the icon-plus-title area are mutually exclusive: showing one hides the other
     * with GONE.
     */
    public void setRedBubbleVisibility(boolean isVisible) {
        mRlTop.setVisibility(isVisible ? GONE : VISIBLE);
        mTextTv.setVisibility(isVisible ? GONE : VISIBLE);
        mRlRedBubble.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * No-op unless mIsRedBubble. With baseLen 8dp and baseLenY 9dp, zoom gives height 48dp, width
     * 54dp and top margin -20dp, and normal gives height 64dp, width 72dp and top margin -36dp.
     * The negative margin lifts the bubble above the tab.
     */
    public void setRedBubbleZoom(boolean isZoom) {
        if (!mIsRedBubble) {
            return;
        }
        int baseLen = ScreenUtil.dp2px(8.f);
        int baseLenY = ScreenUtil.dp2px(9.f);
        // The cast needs the bubble's parent to be a RelativeLayout, since LayoutParams here
        // resolves to RelativeLayout.LayoutParams.
        LayoutParams pmsBubble = (LayoutParams) mLavRedBubble.getLayoutParams();
        pmsBubble.height = isZoom ? baseLen * 6 : baseLen * 8;
        pmsBubble.width = isZoom ? baseLenY * 6 : baseLenY * 8;
        pmsBubble.topMargin = isZoom ? -ScreenUtil.dp2px(20.f) : -baseLenY * 4;
        mLavRedBubble.setLayoutParams(pmsBubble);
    }

    /**
     * Lets the oversized, negatively offset bubble draw outside the tab and its containers. It
     * must be called after the view is attached, because it walks the parent chain.
     */
    public void disableClipOnParents() {
        disableClipOnParents(mLavRedBubble);
    }

    /**
     * Recursively turns off clipChildren on each ViewGroup from the given view upward. It stops
     * when a view has no parent or its parent is not a View. The bubble view itself is not a
     * ViewGroup, so only its ancestors change.
     */
    private void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            return;
        }
        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
        }

        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }
}
