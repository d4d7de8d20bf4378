// Stand-in for the CPC ad network's SDK (com.iclicash): the view it draws a CPC ad in.
package com.iclicash.advlib.ui.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iclicash.advlib.core.ICliBundle;

/**
 * Shows a CPC ad as plain text (title, text, "广告") and tells the listener when it is shown and
 * tapped.
 */
public class ADBanner extends FrameLayout {

    public interface ADEventListener {
        void onADShown();

        void onADClicked();
    }

    public ADBanner(Context context) {
        super(context);
    }

    public ADBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(ICliBundle ad, ADEventListener listener) {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(ad.title + "\n" + ad.desc + "  广告");
        text.setTextColor(Color.DKGRAY);
        text.setBackgroundColor(Color.rgb(255, 243, 214));
        text.setPadding(16, 12, 16, 12);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> listener.onADClicked());
        listener.onADShown();
    }
}
