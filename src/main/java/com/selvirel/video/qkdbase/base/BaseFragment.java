package com.selvirel.video.qkdbase.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's fragments. In order: initData (onCreate, before any view), the layout
 * getLayoutId is inflated, bindView(View) binds the @BindView fields, initView(View) sets the views up,
 * then loadData runs at once, or, when shouldLazyLoad(), the first time the page is shown.
 * A fragment with @Subscribe methods is subscribed to EventBus from onCreate to onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected WeakReference<Activity> mActivityRef;
    protected Resources resources;
    /** The inflated layout (null while the fragment has no view). */
    protected View rootView;

    private Unbinder unbinder;
    private boolean dataLoaded;
    private final List<Runnable> pendingTasks = new ArrayList<>();

    protected abstract int getLayoutId();

    /** Reads the arguments and prepares data; runs once, before the view exists. */
    protected void initData() {
    }

    /** Binds the @BindView fields of the fragment to its view. */
    protected void bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    /** Sets up the views (after bindView(View)). */
    protected void initView(View view) {
    }

    /** Loads the page's data: right after initView, or on first show when shouldLazyLoad(). */
    protected void loadData() {
    }

    /** True to wait with loadData until the page is first shown. */
    protected boolean shouldLazyLoad() {
        return false;
    }

    /** Whether a swipe from the edge may close the screen while this fragment shows. */
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivityRef = new WeakReference<>(getActivity());
        resources = context.getResources();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    private boolean hasSubscribers() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
        initView(view);
        if (!isSwipeEnabled() && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setSwipeBackEnabled(false);
        }
        for (Runnable task : pendingTasks) {
            view.post(task);
        }
        pendingTasks.clear();
        if (!shouldLazyLoad()) {
            loadDataOnce();
        } else {
            onPageStateChanged(true);
        }
    }

    private void loadDataOnce() {
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    /**
     * Shown to the user: resumed, not hidden, the visible page of its pager, and inside a parent
     * fragment that is shown too.
     */
    protected boolean isPageVisible() {
        if (!isAdded() || !isResumed() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            return ((BaseFragment) parent).isPageVisible();
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }

    /**
     * The page (or a parent page) may have been shown or hidden; byLifecycle is true for resume
     * and pause. Passed on to the child fragments.
     */
    void onPageStateChanged(boolean byLifecycle) {
        if (rootView != null && shouldLazyLoad() && isPageVisible()) {
            loadDataOnce();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseFragment) {
                    ((BaseFragment) child).onPageStateChanged(byLifecycle);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageStateChanged(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageStateChanged(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onPageStateChanged(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onPageStateChanged(false);
    }

    /** Runs the task on the main thread once the view exists (dropped with the view). */
    protected void postRunnable(Runnable task) {
        if (rootView != null) {
            rootView.post(task);
        } else {
            pendingTasks.add(task);
        }
    }

    /** Whether a dialog may show now: the fragment is added and its screen is alive and in front. */
    protected boolean canShowDialog() {
        Activity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing() && activity.hasWindowFocus();
    }

    /** Hides the soft keyboard if this page has it (when the page pauses or hides). */
    protected void hideSoftInput() {
        InputMethodManager imm = mContext == null ? null : (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && rootView != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /** True when someone is signed in; otherwise opens the login screen (source from) and returns false. */
    public boolean checkLogin(String from) {
        if (AccountUtil.getInstance().isLogin()) {
            return true;
        }
        Router.build("qkan://app/account_login").with("from", from).go(this);
        return false;
    }

    /** Asks the host screen for storage access and answers through the listener (denied without a host). */
    protected void requestStoragePermission(PermissionManager.OnPermissionListener listener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestStoragePermission(listener);
        } else if (listener != null) {
            listener.onDenied();
            listener.onResult(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
        pendingTasks.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
