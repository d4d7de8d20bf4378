package com.selvirel.video.qkdbase.widget.bottomtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: a row of BottomTabItem of equal width. Items are collected with addItem and
 * laid out by initialise, which selects the default (or current) tab. A tap on another tab selects
 * it and reports onItemClick; a tap on the selected one reports onRepeatClick. Tabs of a
 * transparent type (SMALL_VIDEO) draw the bar over the page in immersive colours.
 */
public class BottomTabLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(BottomTabItem bottomTabItem);

        void onRepeatClick(BottomTabItem bottomTabItem);

        void onTransparentTypeChange(boolean isTransparentType);
    }

    private final List<BottomTabItem> mItems = new ArrayList<>();
    private BottomTabType mCurType;
    private boolean mTransparent;
    private boolean mTabClickable = true;
    private OnItemClickListener mListener;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void addItem(BottomTabItem item) {
        mItems.add(item);
    }

    public void removeAllItem() {
        mItems.clear();
        removeAllViews();
    }

    public void removeItem(BottomTabType type) {
        BottomTabItem item = getBottomTabItem(type);
        if (item != null) {
            mItems.remove(item);
            removeView(item);
        }
    }

    public void setDefaultPosition(BottomTabType type) {
        mCurType = type;
    }

    /**
     * Lays the items out in the order they were added and selects the current tab (the first one
     * when the current type has no item).
     */
    public void initialise() {
        removeAllViews();
        if (mItems.isEmpty()) {
            return;
        }
        if (getBottomTabItem(mCurType) == null) {
            mCurType = mItems.get(0).getType();
        }
        for (int i = 0; i < mItems.size(); i++) {
            final BottomTabItem item = mItems.get(i);
            item.setPosition(i);
            item.setOnClickListener(v -> onTabTapped(item));
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelected(getBottomTabItem(mCurType));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private void onTabTapped(BottomTabItem item) {
        if (!mTabClickable) {
            return;
        }
        if (item.getType() == mCurType) {
            if (mListener != null) {
                mListener.onRepeatClick(item);
            }
            return;
        }
        selectItem(item);
    }

    /** Selects the tab of this type as if it were tapped; nothing happens when it is already selected. */
    public void checkItem(BottomTabType type) {
        BottomTabItem item = getBottomTabItem(type);
        if (item != null && type != mCurType) {
            selectItem(item);
        }
    }

    private void selectItem(BottomTabItem item) {
        mCurType = item.getType();
        showSelected(item);
        if (mListener != null) {
            mListener.onItemClick(item);
        }
    }

    private void showSelected(BottomTabItem selected) {
        for (BottomTabItem item : mItems) {
            if (item != selected && item.unSelect() && !item.isCountdown()) {
                item.setTitle(item.getType().unSelectText);
            }
        }
        selected.select();
        applyTransparent(selected);
    }

    private void applyTransparent(BottomTabItem selected) {
        boolean transparent = selected.getType().transparent;
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        for (BottomTabItem item : mItems) {
            if (item == selected) {
                item.setCurrentItemImmersive(transparent);
            } else {
                item.setOtherItemImmersive(transparent);
            }
        }
        if (transparent != mTransparent) {
            mTransparent = transparent;
            if (mListener != null) {
                mListener.onTransparentTypeChange(transparent);
            }
        }
    }

    /** Shows the bar as its first tab would be shown: immersive over the page for a transparent type. */
    public void setTrasnFirstStatus(BottomTabType type) {
        BottomTabItem item = getBottomTabItem(type);
        if (item != null) {
            applyTransparent(item);
        }
    }

    public BottomTabItem getBottomTabItem(BottomTabType type) {
        for (BottomTabItem item : mItems) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    /** Shows the type's current texts (BottomTabType fields) on its item. */
    public void updateBottomTabType(BottomTabType type) {
        BottomTabItem item = getBottomTabItem(type);
        if (item != null) {
            item.setTitle(item.isItemSelected() ? type.selectText : type.unSelectText);
        }
    }

    public void setDotVisibility(BottomTabType type, int visibility) {
        BottomTabItem item = getBottomTabItem(type);
        if (item != null) {
            item.setDotVisibility(visibility);
        }
    }

    public void cancelAnimation() {
        for (BottomTabItem item : mItems) {
            item.cancelAnimation();
        }
    }

    public void setPop(BottomTabType type, String content) {
        BottomTabItem item = getBottomTabItem(type);
        if (item != null) {
            item.setPop(content);
        }
    }

    public void setCustomIcon(BottomTabType type, int resId) {
        BottomTabItem item = getBottomTabItem(type);
        if (item != null) {
            item.setCustomIcon(resId);
        }
    }

    /** Where the tab is on screen, or null when the bar has no such tab. */
    public Rect getTabRect(BottomTabType type) {
        BottomTabItem item = getBottomTabItem(type);
        if (item == null) {
            return null;
        }
        Rect rect = new Rect();
        item.getGlobalVisibleRect(rect);
        return rect;
    }

    /** Whether the tab shows a red dot or a count bubble. */
    public boolean isRedShow(BottomTabType type) {
        return isPopShow(type) || isRedDotShow(type);
    }

    public boolean isPopShow(BottomTabType type) {
        BottomTabItem item = getBottomTabItem(type);
        return item != null && item.getPopVisibility() == VISIBLE;
    }

    public boolean isRedDotShow(BottomTabType type) {
        BottomTabItem item = getBottomTabItem(type);
        return item != null && item.getDotVisibility() == VISIBLE;
    }

    /** While false (e.g. over a video detail page) taps on the tabs do nothing. */
    public void setTabClickable(boolean clickable) {
        mTabClickable = clickable;
    }

    public int getBottomTabPosition(BottomTabType type) {
        return mItems.indexOf(getBottomTabItem(type));
    }
}
