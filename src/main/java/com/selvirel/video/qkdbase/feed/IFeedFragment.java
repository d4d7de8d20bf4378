package com.selvirel.video.qkdbase.feed;

/**
 * A feed embedded below a weather page's collapsible header; the page drives it.
 */
public interface IFeedFragment {

    void scrollToTop();

    /** "Read more" on the feed asks the page to scroll its header away. */
    void setScrollAppbarListener(OnClickScrollAppbarListener listener);

    /** The header moved: curOffset runs from 0 (expanded) to -totalOffset (collapsed). */
    void onScrollOffset(float curOffset, float totalOffset);
}
