/*
 * Shows one line of grey, centred text, at least 50dp tall, that tells the user what pulling up
 * does. The refresh layout calls onStateChanged on each state change and the text follows.
 */
package com.selvirel.util.widget.smartrefreshlayout.footer.classics;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selvirel.util.widget.smartrefreshlayout.api.RefreshFooter;
import com.selvirel.util.widget.smartrefreshlayout.constant.RefreshState;

/**
 * The plain load-more footer: one line of text saying what pulling up does.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.GRAY);
        // For example, with a display density of 2 this is 100 pixels.
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics()));
        // Sets the at-rest text before any layout adds the footer.
        onStateChanged(RefreshState.None);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        // ReleaseToLoad and Loading each have their own text. Every other state, including the
        // refresh states, shows the default.
        switch (state) {
            case ReleaseToLoad:
                setText("释放立即加载");
                break;
            case Loading:
                setText("正在加载...");
                break;
            default:
                setText("上拉加载更多");
                break;
        }
    }
}
