package com.selvirel.video.qkduser.view.adapter;

import android.graphics.Typeface;

/**
 * Check-in strip style 3 (seven days on a 28-column grid). The task center shows style 1; this
 * style draws its days with style 1's cells.
 */
public class Style3CheckInAdapter extends Style1CheckInAdapter {

    public Style3CheckInAdapter(Typeface typeface) {
        super(typeface, false);
    }
}
