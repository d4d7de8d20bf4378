package com.selvirel.video.qkdcontent.view.fragment;

/**
 * A feed video's detail over the tabs (MainActivity.showVideoDetail with isFeedDetail): the same
 * page as {@link VideoDetailFragment}, kept apart so the tab's detail stays as it was.
 */
public class VideoDetailFeedFragment extends VideoDetailFragment {
}
