/*
 * Takes an author list handed over through a shared cache and shows one pager page per author,
 * starting at the index passed in the launching intent. A row of scaled dots under the pager
 * follows the selected page. The dots sit in a horizontal scroll view that is capped at the
 * navigator's maximum width. Each page change posts a scroll that centres the selected dot. The
 * cached list is cleared as soon as it is read, so it stays with this fragment only.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvirel.sdk.user.model.Author;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.util.CacheVideoListUtil;
import com.selvirel.video.qkdbase.widget.indicator.FixedNumberScaleCircleNavigator;
import com.selvirel.video.qkdbase.widget.indicator.MagicIndicator;
import com.selvirel.video.qkdbase.widget.indicator.NoTouchHorizontalScrollView;
import com.selvirel.video.qkdbase.widget.indicator.ViewPagerHelper;
import com.selvirel.video.qkdbase.widget.viewpager.ViewPagerFixed;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.view.adapter.AuthorsVideoListFragmentAdapter;

import java.util.List;

/**
 * 我关注的作者列表页
 */
public class FollowingAuthorsVideoListFragment extends BaseFragment {
    @BindView(R.id.content_vp)
    ViewPagerFixed mViewPager;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.indicator_scroll)
    NoTouchHorizontalScrollView mIndicatorHorizontalScrollView;

    private List<Author> authors;
    private int authorIndex;
    private Handler handler;
    private AuthorsVideoListFragmentAdapter adapter;

    /**
     * Copies the start index from the intent extra into the fragment arguments, defaulting to 0,
     * so initData reads it from arguments rather than from the intent.
     */
    public static FollowingAuthorsVideoListFragment newInstance(Intent intent) {
        int index = intent.getIntExtra("extra_following_author_index", 0);

        FollowingAuthorsVideoListFragment fragment = new FollowingAuthorsVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_following_author_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // The list is read once and then cleared from the cache. When nothing was cached the
        // activity is finished, and initView tests the same null to skip all setup.
        authors = CacheVideoListUtil.getAuthorList();
        if (authors == null) {
            getActivity().finish();
        }
        CacheVideoListUtil.clearAuthorList();
        authorIndex = getArguments().getInt("extra_following_author_index", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_following_authors_video_list;
    }

    @Override
    protected void initView(View view) {
        // initData found no authors and finished the screen: nothing to set up
        if (authors == null) {
            return;
        }
        // The adapter is given the activity's fragment manager, not this fragment's child manager.
        adapter = new AuthorsVideoListFragmentAdapter(getActivity().getSupportFragmentManager());
        adapter.setAuthors(authors);

        mViewPager.setAdapter(adapter);

        // Dot sizes are converted from dp to pixels: radius grows from 2dp to 4dp, with 10dp
        // between dots.
        int minRadius = ScreenUtil.dp2px(2.0f);
        int maxRadius = ScreenUtil.dp2px(4.0f);
        int circleSpacing = ScreenUtil.dp2px(10.0f);

        final FixedNumberScaleCircleNavigator navigator = new FixedNumberScaleCircleNavigator(getContext());
        navigator.setMinRadius(minRadius);
        navigator.setMaxRadius(maxRadius);
        navigator.setCircleSpacing(circleSpacing);
        // Passes the author count together with a fixed 5 to the navigator, which then works out
        // the padding and maximum width read below.
        navigator.setCircleCount(authors.size(), 5);
        navigator.setNormalCircleColor(Color.parseColor("#7f7f7f"));
        navigator.setSelectedCircleColor(Color.parseColor("#D8D8D8"));

        mIndicator.setNavigator(navigator);
        // Links the indicator to the pager so its dots move with page changes.
        ViewPagerHelper.bind(mIndicator, mViewPager);

        int indexPadding = navigator.getIndicatorPadding();

        // 添加左右padding，让选中index可以居中显示
        mIndicator.setPadding(indexPadding, mIndicator.getPaddingTop(), indexPadding, mIndicator.getPaddingBottom());

        // Narrows the scroll view to the navigator's maximum show width, so any dots beyond it are
        // reached only by the scroll in onPageSelected.
        ViewGroup.LayoutParams params = mIndicatorHorizontalScrollView.getLayoutParams();
        params.width = navigator.getMaxShowWidth();
        mIndicatorHorizontalScrollView.setLayoutParams(params);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 把当前index对应的控件矫正居中
                if (handler == null) {
                    // Created lazily on the first selection, on the thread delivering page events.
                    // onDestroy clears it.
                    handler = new Handler();
                }
                // Posting defers the scroll until the current page-change dispatch has finished,
                // and only then reads the selected dot's scroll offset.
                handler.post(() -> mIndicatorHorizontalScrollView.smoothScrollTo(navigator.getCurrentSelectScrollX(), 0));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Set after the listener is registered, so a jump to a non-zero start index also runs the
        // centring scroll.
        mViewPager.setCurrentItem(authorIndex);
    }

    @OnClick(R.id.iv_author_list_close)
    public void onCloseClick(View view) {
        getActivity().finish();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        // Drops any centring scroll still queued so none runs after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
