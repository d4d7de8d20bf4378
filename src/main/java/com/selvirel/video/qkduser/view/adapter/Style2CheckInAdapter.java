package com.selvirel.video.qkduser.view.adapter;

import android.graphics.Typeface;

/**
 * Check-in strip style 2 (a week per grid row, with the 30-day cycle behind a fold). The task
 * center shows style 1; this style draws its days with style 1's cells.
 */
public class Style2CheckInAdapter extends Style1CheckInAdapter {

    public Style2CheckInAdapter(Typeface typeface, boolean expanded30) {
        super(typeface, false);
        setExpanded30(expanded30);
    }
}
