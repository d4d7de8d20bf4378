/*
 * A ConstraintLayout that hosts the weather home coin bubbles and serves as the IBubbleView for
 * the presenter and the behavior. The constructor registers with EventBus and runs init at once,
 * or later when a status 0 ColdStartEvent arrives. When tasks are enabled, init inflates the
 * bubble layout, builds the presenter and a VideoCoinBubbleManager over its bubble children, and
 * requests tasks. Results are applied in onGetCoinTasksSuccess only while weather_home is the
 * current tab, and onResume catches up from the cached model. Detaching unregisters this view,
 * releases the presenter and clears all WeatherBubbleObservable observers.
 */
package com.selvirel.video.weather.widget.bubble;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.user.model.Bubble;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.video.qkdbase.config.ColdStartManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.bubble.IVideoCoinBubbleManager;
import com.selvirel.video.qkdbase.manager.bubble.OnVideoBubbleTaskListener;
import com.selvirel.video.qkdbase.manager.bubble.VideoCoinBubbleManager;
import com.selvirel.video.qkdbase.manager.bubble.widget.CoinBubbleCollectionView;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkduser.widget.CoinBubbleView;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.observer.WeatherBubbleObservable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the CoinBubbleView children on the weather home page. Content is inflated only when
 * CoinTaskManager.getInstance().isTaskEnabled() is true; otherwise the view stays GONE.
 */
public class WeatherHomeBubbleLayout extends ConstraintLayout implements IBubbleView {

    @Override
    public int getMeasureHeight() {
        // The behavior uses this measured height as the limit for how far the bubbles slide up.
        return getMeasuredHeight();
    }

    private IVideoCoinBubbleManager mBubbleManager;
    private WeatherBubblePresenter mCoinTaskPresenter;
    /**
     * Cached bubble children, kept in sync by getChildren.
     */
    private List<View> mChildren;
    /**
     * Stays false until a result is applied; until then onResume applies the cached model.
     */
    private boolean mFirstCoinTasksSet = false;

    private void register() {
        // The guard avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void beforeInit() {
        // If isColdStart() is true, this acts as if a status 0 ColdStartEvent had arrived. If hasColdStartConfig() is true,
        // it inits at once. Otherwise it waits for the event over EventBus.
        if (ColdStartManager.getInstance().isColdStart()) {
            onColdStartEvent(ColdStartEvent.create(0));
        } else if (ColdStartManager.getInstance().hasColdStartConfig()) {
            init();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColdStartEvent(ColdStartEvent event) {
        if (getContext() == null) {
            return;
        }
        switch (event.status) {
            // Only status 0 starts init; other statuses are ignored.
            case 0:
                init();
                break;
        }
    }

    private void init() {
        // With tasks disabled nothing is inflated and the manager and presenter stay null, so
        // updateBubbleStatus and onGetCoinTasksSuccess do nothing and detaching has no presenter
        // to release.
        if (!CoinTaskManager.getInstance().isTaskEnabled()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Children must be inflated before getChildren collects them for the manager.
            inflate(getContext(), R.layout.weather_view_home_bubble, this);
            ButterKnife.bind(this);
            mCoinTaskPresenter = new WeatherBubblePresenter(this);
            // setting the bubble view and single task listener
            mBubbleManager = new VideoCoinBubbleManager();
            List<View> views = getChildren();
            // The context is cast to Activity, so this layout must be created with an Activity
            // context.
            mBubbleManager.init((Activity) getContext(), views.toArray(new CoinBubbleCollectionView[views.size()]));
            mBubbleManager.setOnVideoBubbleTaskListener(new OnVideoBubbleTaskListener() {
                @Override
                public void onFinish(boolean showFrame, int progress, Bubble bubble) {
                    // The bubble's finished progress is reported before the task list is fetched
                    // again.
                    CoinTaskManager.getInstance().reportBubble(bubble.getTaskId(), bubble.getTaskKey(), bubble.getId(), progress);
                    // reload the coin tasks so the bubbles get refreshed
                    mCoinTaskPresenter.getCoinTasks();
                }

                @Override
                public void onAllBubbleTaskDone() {
                     // Once every bubble task is done, the whole layout is hidden and observers
                     // are told.
                     if (getVisibility() != GONE) {
                         setVisibility(GONE);
                     }
                     WeatherBubbleObservable.getInstance().notifyAllBubbleDone();
                }

                @Override
                public void onStartShowBubble() {
                    // Observers are told first, then the layout is shown if it was hidden.
                    WeatherBubbleObservable.getInstance().notifyBubbleShow();
                    if (getVisibility() != VISIBLE) {
                        setVisibility(VISIBLE);
                    }
                }
            });

            // This first fetch fills the bubbles once the response arrives.
            mCoinTaskPresenter.getCoinTasks();
        }
    }

    @Override
    public void onResume() {
        // update bubble status if needed
        if (ProductUtil.isCoinTaskBubbleEnabled()) {
            // If no task data has been applied yet, for example because the tab was not current,
            // the model from CoinTaskManager.getTasksModel() is applied here.
            if (!mFirstCoinTasksSet) {
                CoinTasksModel model = CoinTaskManager.getInstance().getTasksModel();
                if (model != null) {
                    onGetCoinTasksSuccess(model);
                }
            }
            // Status is refreshed on every resume while the product switch is on, whether or not
            // data was just applied.
            updateBubbleStatus();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregister();
        if (mCoinTaskPresenter != null) {
            mCoinTaskPresenter.release();
        }
        // unregisterAll removes every observer of the shared observable, not only ones tied to
        // this view.
        WeatherBubbleObservable.getInstance().unregisterAll();
    }

    @Override
    public void updateBubbleStatus() {
        if (mBubbleManager != null) {
            mBubbleManager.refreshViews();
        }
    }

    public WeatherHomeBubbleLayout(@NonNull Context context) {
        this(context, null);
    }

    public WeatherHomeBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherHomeBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        register();
        beforeInit();
    }

    @Override
    public void onGetCoinTasksSuccess(CoinTasksModel data) {
        // Results are dropped while another tab is current; mFirstCoinTasksSet stays false, so the
        // next onResume applies the cached model.
        if (!BottomTabManager.getInstance().isTab("weather_home")) {
            return;
        }
        if (mBubbleManager != null && data != null) {
            mBubbleManager.setBubbles(data.getBubbles());
        }
        if (!mFirstCoinTasksSet) {
            mFirstCoinTasksSet = true;
        }
    }

    @Override
    public void onGetCoinTasksFailed(String msg) {
        MsgUtilsWrapper.showToast(getContext(), msg);
    }

    @Override
    public List<View> getChildren() {
        // With no children this returns mChildren unchanged, which is null before inflation. When
        // the child count differs from the list size, the list is rebuilt with only CoinBubbleView
        // children. With 3 children of which 2 are bubbles, the size 2 never equals 3, so it
        // rebuilds on every call.
        if (getChildCount() > 0) {
            if (mChildren == null) {
                mChildren = new ArrayList<>();
            }
            if (getChildCount() != mChildren.size()) {
                mChildren.clear();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof CoinBubbleView) {
                        mChildren.add(child);
                    }
                }
            } else {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // When the counts match, entries are compared by position and any entry that
                    // differs is replaced by the current child.
                    if (child instanceof CoinBubbleView && child != mChildren.get(i)) {
                        mChildren.remove(i);
                        mChildren.add(i, child);
                    }
                }
            }
        }
        return mChildren;
    }
}
