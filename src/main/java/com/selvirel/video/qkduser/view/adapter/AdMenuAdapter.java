package com.selvirel.video.qkduser.view.adapter;

/**
 * The ad-menu row under the 30-day check-in. Only the check-in styles 0 and 2 lay it out, and the
 * task center uses style 1, so this row has nothing to show.
 */
public class AdMenuAdapter {
}
