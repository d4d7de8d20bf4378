package com.selvirel.video.qkdbase.feed;

/**
 * Told when the feed's "read more" is tapped.
 */
public interface OnClickScrollAppbarListener {

    void onClickScrollAppbar();
}
