package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabLayout;

/**
 * Builds screens in code rather than from XML (faster at start-up).
 */
public final class CodeInflaterUtils {

    /** The tab bar's height; MainActivity keeps the same 50 dp clear of it. */
    private static final float BAR_HEIGHT_DP = 50f;

    private CodeInflaterUtils() {
    }

    /**
     * The main screen: a frame (root_layout) holding the fragment area (main_fragment_container,
     * kept clear of the bar below and of the status bar above), the divider (view_line) and the
     * tab bar (bottom_tab_bar) at the bottom.
     */
    public static View inflateMain(Activity activity, int statusBarHeight) {
        int barHeight = ScreenUtil.dp2px(BAR_HEIGHT_DP);
        FrameLayout root = new FrameLayout(activity);
        root.setId(R.id.root_layout);
        root.setBackgroundColor(0xFFFFFFFF);

        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.main_fragment_container);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.topMargin = statusBarHeight;
        containerParams.bottomMargin = barHeight;
        root.addView(container, containerParams);

        View line = new View(activity);
        line.setId(R.id.view_line);
        line.setBackgroundResource(R.color.main_divider);
        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1,
                Gravity.BOTTOM);
        lineParams.bottomMargin = barHeight;
        root.addView(line, lineParams);

        BottomTabLayout bar = new BottomTabLayout(activity);
        bar.setId(R.id.bottom_tab_bar);
        bar.setBackgroundColor(0xFFFFFFFF);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        return root;
    }
}
