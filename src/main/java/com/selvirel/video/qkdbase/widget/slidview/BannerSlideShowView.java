package com.selvirel.video.qkdbase.widget.slidview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * A banner: pictures in a pager, a line of dots at the bottom telling which one shows, turning
 * to the next every few seconds while auto play is on (paused while the user touches it). With
 * infinite scroll the last picture is followed by the first again. Pages come from a
 * {@link SlideViewAdapter}; a tap on one tells the {@link OnPageItemClickListener} its index.
 */
public class BannerSlideShowView extends FrameLayout {

    private static final long AUTO_PLAY_MS = 3000;
    /** Rounds of the pictures an infinite pager holds; it starts in the middle one. */
    private static final int ROUNDS = 1000;

    private final ViewPager pager;
    private final LinearLayout dotLine;
    private SlideViewAdapter slideAdapter;
    private OnPageItemClickListener onPageItemClickListener;
    private boolean autoPlay;
    private boolean infiniteScroll;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            int count = pictureCount();
            if (count > 1) {
                int next = pager.getCurrentItem() + 1;
                pager.setCurrentItem(next < pager.getAdapter().getCount() ? next : 0, true);
            }
            postDelayed(this, AUTO_PLAY_MS);
        }
    };

    public BannerSlideShowView(Context context) {
        this(context, null);
    }

    public BannerSlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerSlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLine = new LinearLayout(context);
        dotLine.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(dotLine, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /** Turns the automatic page turning on or off (restarting its timer). */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        removeCallbacks(showNext);
        if (autoPlay) {
            postDelayed(showNext, AUTO_PLAY_MS);
        }
    }

    public void setDotLinVisible(boolean visible) {
        dotLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInfiniteScroll(boolean infiniteScroll) {
        if (this.infiniteScroll != infiniteScroll) {
            this.infiniteScroll = infiniteScroll;
            if (slideAdapter != null) {
                showPages();
            }
        }
    }

    /** Shows the adapter's pictures, unless they are the ones already shown. */
    public void setSlideAdapter(SlideViewAdapter adapter) {
        if (slideAdapter != null && adapter != null && !adapter.isChange(slideAdapter)) {
            return;
        }
        slideAdapter = adapter;
        showPages();
    }

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        onPageItemClickListener = listener;
    }

    private void showPages() {
        pager.setAdapter(new Pages());
        int count = pictureCount();
        pager.setCurrentItem(isLooping() ? count * (ROUNDS / 2) : 0, false);
        dotLine.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                dotLine.addView(dot, lp);
            }
        }
        showDot(pager.getCurrentItem());
    }

    private void showDot(int pagerPosition) {
        int count = dotLine.getChildCount();
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == pagerPosition % count ? 0xFFFFFFFF : 0x80FFFFFF);
            dotLine.getChildAt(i).setBackground(dot);
        }
    }

    private int pictureCount() {
        return slideAdapter == null ? 0 : slideAdapter.getCount();
    }

    private boolean isLooping() {
        return infiniteScroll && pictureCount() > 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(showNext);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoPlay) {
            setAutoPlay(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlay(autoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** The pager's pages: each picture once, or many rounds of them when looping. */
    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            int count = pictureCount();
            return isLooping() ? count * ROUNDS : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % pictureCount();
            View view = slideAdapter.getViewHolder(index, container).itemView;
            view.setOnClickListener(v -> {
                if (onPageItemClickListener != null) {
                    onPageItemClickListener.onPageItemClick(v, index);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /** The pictures of a banner and how each page looks. */
    public abstract static class SlideViewAdapter {

        protected Context context;
        protected List datas;

        public SlideViewAdapter(Context context, List datas) {
            this.context = context;
            this.datas = datas;
        }

        public List getDatas() {
            return datas;
        }

        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        public abstract void setData(List datas);

        /** A new page for the picture at this index. */
        public abstract SlideViewHolder getViewHolder(int position, ViewGroup parent);

        /** Whether this adapter's pictures differ from the other's (so the pages are rebuilt). */
        public boolean isChange(SlideViewAdapter adapter) {
            return datas == null || !datas.equals(adapter.getDatas());
        }
    }

    /** One page: its view and, where it has one, its picture. */
    public static class SlideViewHolder {

        public final View itemView;
        protected SimpleDraweeView mImageView;

        public SlideViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface OnPageItemClickListener {
        void onPageItemClick(View view, int position);
    }
}
