/*
 * Builds the task-center screen as one vertical list. The header holds the account area, coin
 * totals, hour task, check-in row, banners and coin bubbles; CoinTaskAdapter places the task rows
 * after it. Account data comes back through the AccountPresenter callbacks. The task list comes
 * back through CoinTaskPresenter into onGetCoinTasksSuccess, which binds each header section from
 * the model that CoinTaskManager caches. Row and header clicks are routed by task id and status to
 * pages, permission flows or CoinDialogManager reward dialogs, and their callbacks claim awards
 * and fetch the list again. Setup has a fixed order: initView reads views bound in bindView, and
 * loadData uses the recycler and presenters that initView created.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.inno.innosecure.InnoSecureUtils;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.ThirdKeyUtil;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.config.model.CheckInCalendar;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.config.model.TomorrowCoin;
import com.selvirel.sdk.event.LocalEvent;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinCompensate;
import com.selvirel.sdk.user.model.CoinRobbery;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.sdk.user.model.KaWithdrawGuide;
import com.selvirel.sdk.user.model.LoopPicItem;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.MyCoin;
import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.anim.SimpleAnimatorListener;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.ad.listener.OnMenusAdListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.dialog.AppPermissionDialog;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.FinishTaskEvent;
import com.selvirel.video.qkdbase.event.H5CheckRemindEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.PersonDotEvent;
import com.selvirel.video.qkdbase.manager.AppInfoManager;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.coin.CoinTabGuideManager;
import com.selvirel.video.qkdbase.manager.coin.HourTaskManager;
import com.selvirel.video.qkdbase.presenter.IAccountPresenter;
import com.selvirel.video.qkdbase.presenter.ICoinTaskPresenter;
import com.selvirel.video.qkdbase.presenter.impl.AccountPresenter;
import com.selvirel.video.qkdbase.presenter.impl.CoinTaskPresenter;
import com.selvirel.video.qkdbase.service.HeartUtil;
import com.selvirel.video.qkdbase.util.AppSettingPermissionHelper;
import com.selvirel.video.qkdbase.util.ChangeSizeManager;
import com.selvirel.video.qkdbase.util.CleanUtil;
import com.selvirel.video.qkdbase.util.OperationWriteCalendarManager;
import com.selvirel.video.qkdbase.util.PersonRedDotManager;
import com.selvirel.video.qkdbase.util.PetBubbleManager;
import com.selvirel.video.qkdbase.util.RedDotManager;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.qkdbase.util.apm.AppApmManager;
import com.selvirel.video.qkdbase.view.AccountViewWrapper;
import com.selvirel.video.qkdbase.view.IAccountView;
import com.selvirel.video.qkdbase.view.ICoinTaskView;
import com.selvirel.video.qkdbase.widget.AvatarLevelViewFresco;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkdbase.widget.FakeCheckedTextView;
import com.selvirel.video.qkdbase.widget.ShadowDrawable;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.dialog.CoinGainDialog;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;
import com.selvirel.video.qkdbase.widget.dialog.StoragePermissionDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.CoinUserInterestDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.shimmer.ShimmerFrameLayout;
import com.selvirel.video.qkdbase.widget.slidview.BannerSlideShowView;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.R2;
import com.selvirel.video.qkduser.manager.CoinBubbleManager;
import com.selvirel.video.qkduser.utils.CacheCollectListUtil;
import com.selvirel.video.qkduser.view.adapter.AdMenuAdapter;
import com.selvirel.video.qkduser.view.adapter.BannerAdapter;
import com.selvirel.video.qkduser.view.adapter.CheckInDialogAdapter;
import com.selvirel.video.qkduser.view.adapter.CheckinAdapter;
import com.selvirel.video.qkduser.view.adapter.CoinTaskAdapter;
import com.selvirel.video.qkduser.view.adapter.Style0CheckInAdapter;
import com.selvirel.video.qkduser.view.adapter.Style1BannerAdapter;
import com.selvirel.video.qkduser.view.adapter.Style1CheckInAdapter;
import com.selvirel.video.qkduser.view.adapter.Style2CheckInAdapter;
import com.selvirel.video.qkduser.view.adapter.Style3CheckInAdapter;
import com.selvirel.video.qkduser.widget.AwardTaskDialog;
import com.selvirel.video.qkduser.widget.CheckInTomorrowDialog;
import com.selvirel.video.qkduser.widget.CoinBubbleView;
import com.selvirel.video.qkduser.widget.JumpNumberTextView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

/**
 * Task-center page. A RecyclerView shows CoinTaskAdapter, whose header is one of several skin
 * layouts. The ICoinTaskView callbacks arrive from CoinTaskPresenter, and most data is read back
 * from CoinTaskManager.getInstance().getTasksModel(), which may be null.
 */
@Route("qkan://app/fragment/person_fragment")
public class PersonFragment extends BaseFragment implements ICoinTaskView {

    /**
     * The only view bound by annotation. Every header view is looked up by hand in bindView,
     * because the header is inflated separately and handed to the adapter.
     */
    @BindView(R2.id.recycler_person_content)
    RecyclerView mLayoutPersonContent;
    /**
     * Inflated in bindView(View) and handed to CoinTaskAdapter as its header. Every header field below
     * comes from it and is null until bindView(View) has run.
     */
    View headerView;

    /**
     * Created in initView with the header and both ad containers. onGetCoinTasksSuccess passes it
     * each new model, and onStop and hiding fold its daily tasks so they start collapsed next
     * time.
     */
    private CoinTaskAdapter coinTaskAdapter;

    /**
     * Every AccountViewWrapper callback checks this reference first. onDestroy clears it, so
     * results that arrive after destruction return before touching views or caches.
     */
    private SoftReference<Fragment> selfReference;

    private AdMenuAdapter adMenuAdapter;
    /**
     * Request codes handed to AppSettingPermissionHelper by requestPermissionForTask.
     * onActivityResult maps 11001, 11002 and 11003 back to setting types 1, 2 and 3.
     */
    private final int notificationSettingRequestCode = 11001;
    private final int floatWindowSettingRequestCode = 11002;
    private final int writeSettingRequestCode = 11003;
    /**
     * skinStyle drives three switches that must agree: the header layout in bindView(View), the check-in
     * layout manager in initView(View) and the check-in adapter in loadData(). Styles 0 and 2 use fold views
     * that only their bindView(View) branches bind.
     */
    private final int skinStyle = 1;

    /**
     * Inflated from a ViewStub only when bannerStyle is 1, and null otherwise. showLoopPics
     * touches it only in its style-1 branch, so the stub and the style must agree.
     */
    RecyclerView bannerRecycler;

    /**
     * Both are created once, on the first refreshCoinInfo, and then reused. The shimmer listener
     * reposts the runnable 800 ms after each shimmer start or repeat, and the runnable plays the
     * scale shake on the withdraw guide.
     */
    private ScaleAnimation shakeAnimation;
    private Runnable shakeRunnable;
    /**
     * Created in loadData. onHiddenChanged returns early while it is still null, and each task
     * bind hands it the new bubble list.
     */
    private CoinBubbleManager coinBubbleManager;

    /**
     * Restored from the SpUtil key key_member_info in initPresenters and replaced by each
     * successful account callback. refreshHeaderInfo draws nothing while it is null.
     */
    private MemberInfo memberInfo;
    private FrameLayout cpcAdContainer;

    /**
     * refreshHeaderInfo shows exactly one of these two blocks, unloginLayout for a logged-out user
     * and loginLayout otherwise. initView pads both by the status-bar height.
     */
    ConstraintLayout unloginLayout;
    View unloginButton;
    ConstraintLayout bannerLayout;
    BannerSlideShowView bannerSlideShow;
    private Style1BannerAdapter style1BannerAdapter;

    /**
     * Chosen by skinStyle in loadData. The style-3 span lookup and bindCheckInView both call it,
     * so it must exist before the check-in recycler lays out or a model binds.
     */
    private CheckinAdapter checkInAdapter;

    private IAccountPresenter accountPresenter;
    private ICoinTaskPresenter coinTaskPresenter;

    /**
     * Anonymous AccountViewWrapper built in initPresenters. It stores member, guest-member and
     * guest results and redraws the header and banners, and it shows pet bubbles.
     */
    private IAccountView accountView;
    /**
     * Built once and kept, so onDestroy can remove the same instance that initView registered.
     */
    private HourTaskManager.CountDownListener hourTaskCountDownListener;
    /**
     * Loaded once in initView, before loadData passes it to the check-in adapter. The tomorrow
     * check-in dialog reuses it.
     */
    private Typeface dinTypeface;
    /**
     * Nothing in this class sets it to true. While it is false, the style 0 and 2 setup hides the
     * 30-day fold row, and tryShowCheckInDialog indexes getDayList() rather than getDayList30().
     */
    private boolean checkIn30Expanded = false;

    View checkInLayout;
    TextView checkInDayText;
    TextView checkInTomorrowCoinText;
    RecyclerView checkInRecycler;
    SwitchButton checkInTipSwitch;
    /**
     * Bound only by the style 0 and 2 header branches. Other styles leave these views null, so
     * only code for those styles may touch them.
     */
    private View checkIn30FoldLayout;
    private FakeCheckedTextView checkIn30FoldText;
    private RecyclerView checkIn30MenuRecycler;

    /**
     * The hour-task block. bindHourTasks, showHourTaskClaim and showHourTaskDone switch it between
     * countdown, claim and done states, and the countdown listener updates the time text on each
     * tick.
     */
    TextView hourTaskCoinText;
    TextView hourTaskCountDownText;
    FrameLayout hourTaskRoot;
    ShimmerFrameLayout hourTaskShimmer;

    /**
     * todayCoinText is hidden when the model says so. The tomorrow label sits inside
     * tomorrowCoinShimmer, and refreshCoinInfo shows or hides the shimmer together with its
     * background.
     */
    TextView todayCoinText;
    TextView tomorrowCoinText;
    ShimmerFrameLayout tomorrowCoinShimmer;
    View tomorrowCoinShimmerBg;

    /**
     * refreshCoinInfo shows this guide in place of myCoinTitleText when a withdraw guide with
     * button text has an act id that is not yet recorded.
     */
    View kaWithdrawGuideLayout;
    TextView kaWithdrawGuideText;
    ShimmerFrameLayout kaWithdrawGuideShimmer;
    View kaWithdrawGuideShimmerBg;

    /**
     * Both containers are inflated from the same item layout and given to CoinTaskAdapter.
     * setTimeLimitAdVisible and setWelfareAdVisible switch their height between WRAP_CONTENT and 0
     * instead of changing visibility.
     */
    FrameLayout timeLimitAdContainer;
    FrameLayout welfareAdContainer;

    /**
     * Lottie view that plays in a loop from a URL while the model has a coin-robbery entry with a
     * subtitle and the logged-in layout shows.
     */
    LottieAnimationView coinRobberyAnimation;
    /**
     * loadData hands these three views to CoinBubbleManager and resizes each to a 62 dp square.
     */
    CoinBubbleView coinBubble1;
    CoinBubbleView coinBubble2;
    CoinBubbleView coinBubble3;

    /**
     * Clicking it opens withdraw. refreshHeaderInfo sets its text by guest state, and it is hidden
     * while the KA withdraw guide shows.
     */
    TextView myCoinTitleText;

    @Nullable
    SimpleDraweeView loginBgImage;
    SimpleDraweeView privateMsgImage;
    AvatarLevelViewFresco avatarView;
    /**
     * Animated counter. On API 23 and up, refreshCoinInfo skips setNumber once the first model has
     * loaded and the counter is off screen; the scroll listener sets the number when the counter
     * comes back into view.
     */
    JumpNumberTextView myCoinNumber;
    TextView myCoinValueText;
    SimpleDraweeView vipIcon;
    TextView loginTelText;
    View loginLayout;

    /**
     * Bound only by the style 0 and 2 headers. The spacer fills the gap when the 30-day fold row
     * is hidden.
     */
    private View checkIn7DaysSpace;
    private View todayCoinGapView;

    /**
     * Set in initView(View) and each time the fragment is shown. tryShowBubbleGuide consumes it, so the
     * bubble guide runs at most once per appearance.
     */
    private boolean bubblePending = false;
    /**
     * true only until the first tryShowBubbleGuide call. That call passes it to showBubbleGuide
     * and then clears it whether or not the guide ran.
     */
    private boolean bubbleFirstShow = true;
    /**
     * Passed to HourTaskManager.showGuide. It is cleared after the first hour guide, and also the
     * first time the fragment is hidden.
     */
    private boolean showGuideFirst = true;
    /**
     * Mirrors "key_task_guide_hour" in SpUtil and is loaded in initData(). Once true, the hour-task guide
     * never shows again.
     */
    private boolean hourTaskGuideShown = false;
    /**
     * Set when a 5008 LocalEvent starts the reminder flow, so setCalendarReminder shows its result
     * toast although the user did not flip the switch. Nothing here resets it.
     */
    private boolean remindSettingFromTask = false;
    /**
     * Becomes true after the first onGetCoinTasksSuccess that passes the tab check. Until then,
     * onResume binds any cached model and refreshCoinInfo sets the counter whether it is visible
     * or not.
     */
    private boolean taskModelLoaded = false;
    /**
     * Stays true for 2.7 s while the check-in collapse animation runs. bindCheckInView returns
     * early during that time, so a new bind cannot disturb the children being animated.
     */
    private boolean checkInAnimating;

    /**
     * Set when requestAppPermissionTask opens the usage-access settings. onResume consumes the
     * flag and finishes the stored task if access was granted.
     */
    private boolean pendingPermissionReturn = false;
    private String pendingPermissionTaskId = null;

    private int bannerStyle = 0; // 0 :banner, 1: 横向滑动

    /**
     * Id of an auto-get-coin task reported finished in onFinishTaskSuccess. onResume offers its
     * reward dialog while its status is 2, and onGetTaskAwardSuccess clears the id once the award
     * for that id arrives.
     */
    private String pendingAwardTaskId = null;

    /**
     * Last known on-screen state of myCoinNumber. The scroll listener keeps it, so the counter
     * animates only when it goes from hidden to visible.
     */
    boolean countNumberVisible = true;
    /**
     * Banner items currently shown. showLoopPics compares each new list against it, and
     * onBannerClick indexes into it for both banner styles.
     */
    private List<LoopPicItem> loopPicItems = null;

    /**
     * onAdEmpty() hides and onAdShow() shows the cpc container. The null checks cover callbacks before bindView(View)
     * has bound it.
     */
    OnMenusAdListener menusAdListener = new OnMenusAdListener() {
        @Override
        public void onAdEmpty() {
            if (cpcAdContainer != null) {
                cpcAdContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdShow() {
            if (cpcAdContainer != null) {
                cpcAdContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_recycler_view;
    }

    @Override
    protected void initData() {
        super.initData();
        // tryShowBubbleGuide writes this flag back under the same key once the hour guide has been
        // shown.
        hourTaskGuideShown = SpUtil.getBoolean("key_task_guide_hour", false);
    }

    /**
     * Inflates the header that skinStyle selects, then looks up every header view and wires the
     * clicks: login, settings, profile, withdraw, tomorrow profit, tomorrow check-in, hour task
     * and coin robbery. The header is inflated with attachToRoot false, because CoinTaskAdapter
     * adds it to the list; the fragment root only supplies layout params. Any other skinStyle
     * value would leave headerView null, and the first lookup below would throw.
     */
    @Override
    protected void bindView(View view) {
        super.bindView(view);
        switch (skinStyle) {
            case 0:
                headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_person_header_style_0, (ViewGroup) view, false);
                checkIn30FoldLayout = headerView.findViewById(R.id.check_in_30_fold_layout);
                checkIn30FoldText = headerView.findViewById(R.id.check_in_30_fold_text_view);
                checkIn7DaysSpace = headerView.findViewById(R.id.space_check_in_7_days);
                break;
            case 1:
                // Uses the _big layout when ChangeSizeManager's isLargeTextMode() is true. The same flag hides
                // checkInTomorrowCoinText in bindCheckInView.
                if (ChangeSizeManager.getInstance().isLargeTextMode()) {
                    headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_person_header_style_1_big, (ViewGroup) view, false);
                } else {
                    headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_person_header_style_1, (ViewGroup) view, false);
                }
                break;
            case 2:
                headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_person_header_style_2, (ViewGroup) view, false);
                checkIn30FoldLayout = headerView.findViewById(R.id.check_in_30_fold_layout);
                checkIn30FoldText = headerView.findViewById(R.id.check_in_30_fold_text_view);
                checkIn30MenuRecycler = headerView.findViewById(R.id.check_in_30_ad_menu_recycler_view);
                todayCoinGapView = headerView.findViewById(R.id.today_coin_gap_check_in_30);
                checkIn7DaysSpace = headerView.findViewById(R.id.space_check_in_7_days);
                break;
            case 3:
                headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_person_header_style_3, (ViewGroup) view, false);
                break;
            default:
                break;
        }

        // The lookups from here on run for every style, so each header layout must define these
        // ids. A missing id gives null, and the setOnClickListener calls on it would throw.
        loginBgImage = headerView.findViewById(R.id.sdv_login_bg);
        cpcAdContainer = headerView.findViewById(R.id.cpc_ad_container);

        this.unloginLayout = headerView.findViewById(R.id.person_un_login_layout);
        this.unloginButton = headerView.findViewById(R.id.person_unlogin_btn);
        // The header login button opens the login dialog with from 1. Other entry points go
        // through checkLogin with their own from values.
        this.unloginButton.setOnClickListener(v -> openLogin());
        this.loginTelText = headerView.findViewById(R.id.person_login_tel_img);
        (headerView.findViewById(R.id.unlogin_setting)).setOnClickListener(v -> openSettingsMenu());

        this.loginLayout = headerView.findViewById(R.id.person_login_layout);
        privateMsgImage = headerView.findViewById(R.id.private_msg);
        avatarView = headerView.findViewById(R.id.person_icon_img);
        // The avatar and the logged-out settings icon both open the person_more route. They differ
        // only in the menu key they report.
        avatarView.setOnClickListener(v -> openProfileMenu());
        vipIcon = headerView.findViewById(R.id.iv_vip);
        this.myCoinNumber = headerView.findViewById(R.id.my_coin);
        // The coin number, its yuan value, today's coins and the coin title all open withdraw, so
        // the guest check in openWithdraw covers each of them.
        myCoinNumber.setOnClickListener(v -> openWithdraw());
        this.myCoinValueText = headerView.findViewById(R.id.my_coin_value);
        myCoinValueText.setOnClickListener(v -> openWithdraw());
        this.todayCoinText = headerView.findViewById(R.id.today_coin);
        todayCoinText.setOnClickListener(v -> openWithdraw());
        this.tomorrowCoinText = headerView.findViewById(R.id.tomorrow_coin);
        this.tomorrowCoinText.setOnClickListener(v -> openTomorrowProfit());
        this.bannerLayout = headerView.findViewById(R.id.cl_banner);
        this.bannerSlideShow = headerView.findViewById(R.id.person_slide_show_view);
        this.checkInLayout = headerView.findViewById(R.id.check_in_layout);
        this.checkInDayText = headerView.findViewById(R.id.check_in_day);
        this.checkInTomorrowCoinText = headerView.findViewById(R.id.check_in_tomorrow_coin);
        this.checkInTomorrowCoinText.setOnClickListener(v -> onTomorrowCheckInClick());
        this.checkInRecycler = headerView.findViewById(R.id.check_in_recycler_view);

        this.checkInTipSwitch = headerView.findViewById(R.id.check_in_tip_check_box);
        this.hourTaskCoinText = headerView.findViewById(R.id.hour_task_coin);
        // Both hour-task views pass hourTaskCoinText. onHourTaskClick does not use its view
        // argument.
        this.hourTaskCoinText.setOnClickListener(v -> onHourTaskClick(hourTaskCoinText));
        this.hourTaskCountDownText = headerView.findViewById(R.id.hour_task_count_down);
        this.hourTaskCountDownText.setOnClickListener(v -> onHourTaskClick(hourTaskCoinText));
        this.hourTaskRoot = headerView.findViewById(R.id.hour_task_root);
        this.hourTaskShimmer = headerView.findViewById(R.id.hour_task_shimmer);
        this.tomorrowCoinShimmer = headerView.findViewById(R.id.tomorrow_coin_shimmer);
        this.tomorrowCoinShimmerBg = headerView.findViewById(R.id.tomorrow_coin_shimmer_bg);
        this.coinRobberyAnimation = headerView.findViewById(R.id.iv_coin_robbery);
        this.coinBubble1 = headerView.findViewById(R.id.ll_bubble_1);
        this.coinBubble2 = headerView.findViewById(R.id.ll_bubble_2);
        this.coinBubble3 = headerView.findViewById(R.id.ll_bubble_3);
        this.myCoinTitleText = headerView.findViewById(R.id.my_coin_title);
        this.myCoinTitleText.setOnClickListener(v -> openWithdraw());
        this.kaWithdrawGuideLayout = headerView.findViewById(R.id.ka_withdraw_guide_layout);
        // The guide reports action 30 before opening withdraw. refreshCoinInfo reports action 29
        // when it first shows the guide.
        this.kaWithdrawGuideLayout.setOnClickListener(v -> {
            ReportUtil.reportKaWithdrawGuide(ReportInfo.newInstance().setAction("30"));
            openWithdraw();
        });
        this.kaWithdrawGuideText = headerView.findViewById(R.id.ka_withdraw_guide_text);
        this.kaWithdrawGuideShimmer = headerView.findViewById(R.id.ka_withdraw_guide_shimmer);
        this.kaWithdrawGuideShimmerBg = headerView.findViewById(R.id.ka_withdraw_guide_shimmer_bg);
        // openCoinRobbery returns silently unless the cached model has a robbery entry with both a
        // subtitle and a jump URL.
        headerView.findViewById(R.id.layout_coin_robbery).setOnClickListener(v -> openCoinRobbery());
        // Read here so that initView(View) can decide whether to inflate the banner stub. 0 uses the
        // slide show and 1 the horizontal recycler.
        bannerStyle = AbTestManager.getInstance().getPersonBannerStyle();
    }

    @Override
    protected void initView(View view) {
        bubblePending = true;
        ((BaseActivity) getActivity()).setContentTopMargin(false);
        // Must precede anything that calls accountPresenter or coinTaskPresenter, including loadData()
        // and the switch listener.
        this.initPresenters();
        // The content list is vertical. The header, both ad containers and all task rows reach it
        // through coinTaskAdapter.
        mLayoutPersonContent.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Both ad containers use the same item layout with attachToRoot false. loadAds fills them
        // later, and the visibility helpers collapse them by height.
        timeLimitAdContainer = (FrameLayout) LayoutInflater.from(view.getContext()).inflate(R.layout.item_person_qtt_ad_container, (ViewGroup) view, false);
        welfareAdContainer = (FrameLayout) LayoutInflater.from(view.getContext()).inflate(R.layout.item_person_qtt_ad_container, (ViewGroup) view, false);
        coinTaskAdapter = new CoinTaskAdapter(headerView, timeLimitAdContainer, welfareAdContainer);
        // Each task row is a CoinTaskView. onCoinTaskClick reads its task, and for 6004 also its
        // countdown.
        coinTaskAdapter.setOnItemClickListener(v -> {
            onCoinTaskClick((CoinTaskView) v);
        });
        mLayoutPersonContent.setAdapter(coinTaskAdapter);
        switch (skinStyle) {
            case 0:
            case 2:
                // Seven columns hold the 7-day grid in styles 0 and 2.
                this.checkInRecycler.setLayoutManager(new GridLayoutManager(view.getContext(), 7));
                // When true, the fold text starts checked and tapping its row toggles the
                // adapter's 30-day expansion. When false, the fold row is removed and the 7-day
                // spacer takes its place.
                if (checkIn30Expanded) {
                    checkIn30FoldText.setChecked(true);
                    checkIn30FoldLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checked state is flipped before toggleCheckIn30Fold runs,
                            // because that method reads isChecked() to choose between the
                            // total-coins label and the collapse label.
                            boolean isChecked = checkIn30FoldText.isChecked();
                            checkIn30FoldText.setChecked(!isChecked);
                            checkInAdapter.setExpanded30(!isChecked);
                            toggleCheckIn30Fold(true);
                        }
                    });
                } else {
                    checkIn30FoldLayout.setVisibility(View.GONE);
                    checkIn7DaysSpace.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // Style 1 shows the days in one horizontal row. The 400 ms SlideInLeftAnimator
                // animates the ad-menu items that bindCheckInView inserts after its collapse
                // animation.
                checkInRecycler.setLayoutManager(new CrashCatchLinearManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
                final SlideInLeftAnimator animator = new SlideInLeftAnimator(new AccelerateDecelerateInterpolator());
                animator.setAddDuration(400L);
                checkInRecycler.setItemAnimator(animator);
                break;
            case 3:
                final GridLayoutManager manager = new GridLayoutManager(view.getContext(), 28);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // 28 columns. Span 4 fits seven items per row (7 × 4 = 28), and span 7
                        // fits four per row. Positions 0 to 6 use 4 unless checkInAdapter.isCollapsed() is
                        // true; later positions always use 7. The lookup reads checkInAdapter at
                        // layout time, so the adapter set in loadData() must exist before the first
                        // layout pass.
                        return (checkInAdapter.isCollapsed() || position >= 7) ? 7 : 4;
                    }
                });
                checkInRecycler.setLayoutManager(manager);
                // Style 3 uses the same slide-in animator as style 1 for items inserted after a
                // collapse.
                final SlideInLeftAnimator gridAnimator = new SlideInLeftAnimator(new AccelerateDecelerateInterpolator());
                gridAnimator.setAddDuration(400L);
                checkInRecycler.setItemAnimator(gridAnimator);
                break;
            default:
                break;
        }

        // Flips of the header switch report from 58 with source 0. The tomorrow dialog and the
        // award dialogs use 72 with their own sources.
        checkInTipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onRemindSwitchChanged("58", buttonView, isChecked, "0");
            }
        });
        // Created once so that the same instance can be unregistered in onDestroy. It is
        // registered on every initView(View) call.
        if (hourTaskCountDownListener == null) {
            // HourTaskManager drives the countdown. This listener only renders each tick and
            // switches to the claim state when time runs out.
            hourTaskCountDownListener = new HourTaskManager.CountDownListener() {
                @Override
                public void onTick(long timeLeftInMillis) {
                    // Covers ticks that arrive before the header views exist.
                    if (hourTaskCountDownText == null) {
                        return;
                    }
                    hourTaskCountDownText.setText(DateAndTimeUtils.getInstance().formatCountdown(timeLeftInMillis));
                }

                @Override
                public void onFinish() {
                    // 倒计时结束，显示领取
                    showHourTaskClaim();
                }
            };
        }
        // Paired with removeCountDownListener in onDestroy, which passes the same instance.
        CoinTaskManager.getInstance().getHourTaskManager().addCountDownListener(hourTaskCountDownListener);
        if (dinTypeface == null) {
            // The font is loaded only once per fragment instance. The four coin views get it here,
            // and loadData passes it to the check-in adapter.
            dinTypeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
            if (dinTypeface != null) {
                myCoinNumber.setTypeface(dinTypeface);
                myCoinValueText.setTypeface(dinTypeface);
                todayCoinText.setTypeface(dinTypeface);
                hourTaskCoinText.setTypeface(dinTypeface);
            }
        }
        // setLetterSpacing exists only from API 21. Older devices squeeze the hour-task coin
        // digits by scaling text width to 80 percent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hourTaskCoinText.setLetterSpacing(-0.07f);
        } else {
            hourTaskCoinText.setTextScaleX(0.8f);
        }
        // Only the top padding changes, to StatusBarUtil.getStatusBarHeight(); the other sides keep their layout
        // values.
        loginLayout.setPadding(loginLayout.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(), loginLayout.getPaddingRight(), loginLayout.getPaddingBottom());
        unloginLayout.setPadding(unloginLayout.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(), unloginLayout.getPaddingRight(), unloginLayout.getPaddingBottom());
        // The switch shows the stored preference only for a logged-in user. The no-callback setter
        // keeps this sync from running onRemindSwitchChanged.
        checkInTipSwitch.setCheckedImmediatelyWithoutCallback((AccountUtil.getInstance().isLogin() && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false)));
        // When the reminder is already on, the calendar entries are written again. setByUser false
        // keeps the toast and report quiet unless remindSettingFromTask is set, and the switch
        // ends up matching the write result.
        if (AccountUtil.getInstance().isLogin() && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false)) {
            setCalendarReminder(false, "");
        }
        // Posted so it runs after layout. The state list uses pressShadow while pressed and
        // normalShadow otherwise; the two differ only in the alpha prefix on their gradient
        // colors.
        unloginLayout.post(() -> {
            if (unloginButton == null) {
                return;
            }
            ShadowDrawable normalShadow = new ShadowDrawable.Builder()
                    .setBgColor(new int[]{Color.parseColor("#FAECBB"), Color.parseColor("#FBBA67")})
                    .setShapeRadius(ScreenUtil.dp2px(25.0f))
                    .setShadowColor(Color.parseColor("#1A000000"))
                    .setShadowRadius(ScreenUtil.dp2px(5.0f))
                    .setOffsetX(ScreenUtil.dp2px(0.0f))
                    .setOffsetY(ScreenUtil.dp2px(1.0f))
                    .build();
            ShadowDrawable pressShadow = new ShadowDrawable.Builder()
                    .setBgColor(new int[]{Color.parseColor("#66FAECBB"), Color.parseColor("#66FBBA67")})
                    .setShapeRadius(ScreenUtil.dp2px(25.0f))
                    .setShadowColor(Color.parseColor("#1A000000"))
                    .setShadowRadius(ScreenUtil.dp2px(5.0f))
                    .setOffsetX(ScreenUtil.dp2px(0.0f))
                    .setOffsetY(ScreenUtil.dp2px(1.0f))
                    .build();
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressShadow);
            stateListDrawable.addState(StateSet.WILD_CARD, normalShadow);
            unloginButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            unloginButton.setBackgroundDrawable(stateListDrawable);
        });
        // Without this listener, a counter scrolled off screen during a refresh would keep its old
        // number until the next refresh.
        bindScrollListener();
        // The message icon is replaced only when both the icon and the URL are configured. The
        // click always goes to openPrivateMsg, which opens the built-in message page when url is
        // empty.
        String img = AbTestManager.getInstance().getPersonMsgIcon();
        final String url = AbTestManager.getInstance().getPersonMsgUrl();
        if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(url)) {
            privateMsgImage.setImageURI(img);
        }
        privateMsgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivateMsg(url);
            }
        });
        // A ViewStub inflates only once and is then replaced in the hierarchy. The null check
        // keeps later initView(View) calls from looking it up again.
        if (bannerStyle == 1 && bannerRecycler == null) {
            bannerRecycler = (RecyclerView) ((ViewStub) bannerLayout.findViewById(R.id.banner_recycler_view_stub)).inflate();
            bannerRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            style1BannerAdapter = new Style1BannerAdapter();
            bannerRecycler.setAdapter(style1BannerAdapter);
            // The first card gets a 10 dp left edge and the last a 10 dp right edge, with 4 dp on
            // inner sides, so neighbouring cards sit 8 dp apart. A single card gets the first-card
            // offsets, because position 0 is tested first.
            bannerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

                private int edgeSpace = ScreenUtil.dp2px(10.0f);
                private int itemSpace = ScreenUtil.dp2px(4.0f);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.set(edgeSpace, 0, itemSpace, 0);
                    } else if (position == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(itemSpace, 0, edgeSpace, 0);
                    } else {
                        outRect.set(itemSpace, 0, itemSpace, 0);
                    }
                }
            });
            // Clicks index into loopPicItems, the same list that showLoopPics hands to this
            // adapter.
            style1BannerAdapter.setItemClickListener(new Style1BannerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onBannerClick(position);
                }
            });
        }

    }

    /**
     * Handles a reminder switch flip from the header or from a dialog. A logged-out user is sent
     * to login with checkRemindFrom as the from value, and the header switch is turned off.
     * Otherwise the choice is stored under the check-in remind key. Turning it on writes calendar
     * entries through setCalendarReminder, which sets the switch and may finish 5008; turning it
     * off resets the header switch and reports action 0.
     */
    private void onRemindSwitchChanged(String checkRemindFrom, CompoundButton buttonView, boolean isChecked, String from) {
        // Calls without a source or a button do nothing, and the switch is not reset in that case.
        if (TextUtils.isEmpty(checkRemindFrom) || buttonView == null) {
            return;
        }
        boolean isLogin = checkLogin(checkRemindFrom);
        if (!isLogin) {
            // The header switch is reset even when the flip came from a dialog switch, because the
            // header mirrors the stored preference.
            if (checkInTipSwitch != null) {
                checkInTipSwitch.setCheckedImmediatelyWithoutCallback(false);
            }
            return;
        }
        SpUtil.putValue(AccountSPKey.getCheckInRemindKey(), isChecked);
        if (isChecked) {
            setCalendarReminder(true, from);
        } else {
            if (checkInTipSwitch != null) {
                checkInTipSwitch.setCheckedImmediatelyWithoutCallback(false);
            }
            ReportUtil.reportCheckInRemind(ReportInfo.newInstance().setAction("0").setFrom(from).setResult("0"));
        }
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, so older devices skip it.
     * refreshCoinInfo makes up for this by always setting the counter below that level.
     */
    private void bindScrollListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mLayoutPersonContent == null) {
            return;
        }
        mLayoutPersonContent.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (myCoinNumber == null) {
                return;
            }
            Rect rect = new Rect();
            // getGlobalVisibleRect returns false when the counter is fully off screen. Only a
            // change from hidden to visible calls setNumber, and a total of zero or less leaves
            // the text alone while still marking it visible.
            if (myCoinNumber.getGlobalVisibleRect(rect)) {
                if (countNumberVisible) {
                    return;
                }
                countNumberVisible = true;
                int myCoin = CoinTaskManager.getInstance().getMyCoin();
                if (myCoin <= 0) {
                    return;
                }
                myCoinNumber.setNumber(myCoin);
            } else {
                countNumberVisible = false;
            }
        });
    }

    /**
     * Builds the check-in adapter for the skin and the bubble manager, then asks for the task
     * list, which arrives later in onGetCoinTasksSuccess. Ads load here only for a logged-in user,
     * with loadCpc true.
     */
    @Override
    protected void loadData() {
        switch (skinStyle) {
            case 1:
                // Style 1 takes a variant flag from AbTestManager, styles 0 and 2 take the 30-day
                // expansion flag, and style 3 takes only the font.
                checkInAdapter = new Style1CheckInAdapter(dinTypeface, AbTestManager.getInstance().getCheckInStyle1Variant() == 1);
                break;
            case 2:
                checkInAdapter = new Style2CheckInAdapter(dinTypeface, checkIn30Expanded);
                break;
            case 3:
                checkInAdapter = new Style3CheckInAdapter(dinTypeface);
                break;
            default:
                checkInAdapter = new Style0CheckInAdapter(dinTypeface, checkIn30Expanded);
                break;
        }
        checkInAdapter.setItemClickListener(new CheckinAdapter.ItemClickListener() {
            @Override
            public void onCheckInClick(Checkin checkin, DayCoin dayCoin, int position) {
                // needExtraTask false means a repeat tap on today in the header may open the
                // tomorrow dialog. The same handler called from inside that dialog passes true.
                onCheckInItemClick(checkin, dayCoin, position, false);
            }

            @Override
            public void onMenuClick(AdMenu adMenu) {
                onAdMenuClick(adMenu);
            }
        });
        // Attaching the adapter here also supplies the object that the style-3 span lookup calls
        // during layout.
        checkInRecycler.setAdapter(checkInAdapter);
        coinBubbleManager = new CoinBubbleManager();
        coinBubbleManager.setCoinBubbleViews(mActivityRef.get(), coinBubble1, coinBubble2, coinBubble3);
        // 62 dp is applied as both width and height to all three bubbles.
        int size = ScreenUtil.dp2px(62.0f);
        coinBubble1.changeBubbleSize(size, size);
        coinBubble2.changeBubbleSize(size, size);
        coinBubble3.changeBubbleSize(size, size);
        // A bubble tap reports the bubble's task id, key, id and position through CoinTaskManager,
        // then redraws the totals from the cached model. The tap is ignored once the activity is
        // finishing.
        coinBubbleManager.setOnBubbleClickListener((autoHide, pos, bubble) -> {
            if (isActivityGone()) {
                return;
            }
            CoinTaskManager.getInstance().reportBubble(bubble.getTaskId(), bubble.getTaskKey(), bubble.getId(), pos);
            refreshCoinInfo();
        });
        coinTaskPresenter.getCoinTasks();
        if (AccountUtil.getInstance().isLogin()) {
            loadAds(true);
        }
    }

    /**
     * Restores cached member info, builds the account view wrapper and both presenters, and draws
     * the header at once for a valid stored user. The member callbacks share one pattern: return
     * if the fragment reference was cleared or the result is null, store and cache the result,
     * copy the login name into the saved user (member results only), then redraw the header and
     * banners unless detached.
     */
    private void initPresenters() {
        String memberInfoStr = SpUtil.getString("key_member_info", "");
        if (!TextUtils.isEmpty(memberInfoStr)) {
            // Parses the JSON that the success callbacks below write under the same key.
            memberInfo = JSONUtils.toObj(memberInfoStr, MemberInfo.class);
        }
        selfReference = new SoftReference<>(this);
        accountView = new AccountViewWrapper(this) {
            @Override
            public void getGuestMemberInfoSuccess(MemberInfo memberInfo) {
                super.getMemberInfoSuccess(memberInfo);
                if (selfReference == null || selfReference.get() == null) {
                    return;
                }

                if (ContextUtil.getContext() == null) {
                    return;
                }
                if (memberInfo == null) {
                    return;
                }
                PersonFragment.this.memberInfo = memberInfo;
                SpUtil.putValue("key_member_info", PersonFragment.this.memberInfo);
                if (PersonFragment.this.getContext() != null) {
                    // saveUser stores the freshly fetched user model, but with the login name
                    // taken from the user already stored.
                    UserModel user = AccountUtil.getInstance().getUserModel();
                    // The member name falls back to an empty string when AccountUtil's isValidUser(user)
                    // check fails.
                    String memberName = AccountUtil.getInstance().isValidUser(user) ? user.getMemberName() : "";
                    UserModel info = PersonFragment.this.memberInfo.getUserModel();
                    info.setLoginUserName(memberName);
                    AccountUtil.getInstance().saveUser(info);
                }
                // isDetached guards only the view updates. The cache and user writes above still
                // happen for a detached fragment.
                if (PersonFragment.this.isDetached()) {
                    return;
                }
                refreshHeaderInfo();
                // Banner items come with the member info, so each member result can replace or
                // hide the banner block.
                showLoopPics(PersonFragment.this.memberInfo.getLoopPic());
            }

            @Override
            public void getGuestMemberInfoFailed(int code, String errorMsg) {
                super.getMemberInfoFailed(code, errorMsg);
                if (selfReference == null || selfReference.get() == null) {
                    return;
                }
            }

            @Override
            public void getMemberInfoSuccess(MemberInfo memberInfo) {
                super.getMemberInfoSuccess(memberInfo);
                if (selfReference == null || selfReference.get() == null) {
                    return;
                }

                if (ContextUtil.getContext() == null) {
                    return;
                }

                if (memberInfo == null) {
                    return;
                }

                PersonFragment.this.memberInfo = memberInfo;
                SpUtil.putValue("key_member_info", PersonFragment.this.memberInfo);
                if (PersonFragment.this.getContext() != null) {
                    UserModel user = AccountUtil.getInstance().getUserModel();
                    String memberName = AccountUtil.getInstance().isValidUser(user) ? user.getMemberName() : "";
                    UserModel info = PersonFragment.this.memberInfo.getUserModel();
                    info.setLoginUserName(memberName);
                    AccountUtil.getInstance().saveUser(info);
                }
                if (PersonFragment.this.isDetached()) {
                    return;
                }
                refreshHeaderInfo();
                showLoopPics(PersonFragment.this.memberInfo.getLoopPic());
            }

            @Override
            public void getMemberInfoFailed(int code, String errorMsg) {
                super.getMemberInfoFailed(code, errorMsg);
                if (selfReference == null || selfReference.get() == null) {
                    return;
                }
            }

            // Logged-out path: the guest info is stored and drawn, but the saved user is not
            // touched.
            @Override
            public void getGuestInfoSuccess(MemberInfo memberInfo) {
                super.getGuestInfoSuccess(memberInfo);
                if (selfReference == null || selfReference.get() == null) {
                    return;
                }

                if (ContextUtil.getContext() == null) {
                    return;
                }
                if (memberInfo == null) {
                    return;
                }
                PersonFragment.this.memberInfo = memberInfo;
                SpUtil.putValue("key_member_info", PersonFragment.this.memberInfo);
                if (PersonFragment.this.isDetached()) {
                    return;
                }
                refreshHeaderInfo();
                showLoopPics(PersonFragment.this.memberInfo.getLoopPic());
            }

            @Override
            public void getGuestInfoFailed(int code, String errorMsg) {
                super.getGuestInfoFailed(code, errorMsg);
                if (selfReference == null || selfReference.get() == null) {
                    return;
                }
            }

            // Pet bubbles show only while the task tab is current. A result that lands after a tab
            // switch is dropped.
            @Override
            public void getPetInfoSuccess(PetInfo petInfo) {
                super.getPetInfoSuccess(petInfo);
                if (selfReference == null || selfReference.get() == null) {
                    return;
                }

                if (PersonFragment.this.isDetached()) {
                    return;
                }

                if (petInfo == null) {
                    return;
                }
                if (BottomTabManager.getInstance().getCurTabType() == BottomTabType.TASK) {
                    PetBubbleManager.getInstance().showBubble(PersonFragment.this.mActivityRef.get(), petInfo);
                }
            }

            @Override
            public void getPetInfoFailed(int code, String errorMsg) {
                super.getPetInfoFailed(code, errorMsg);
            }
        };
        // Both presenters exist before the header draw below and before loadData calls
        // getCoinTasks.
        accountPresenter = new AccountPresenter(accountView);
        coinTaskPresenter = new CoinTaskPresenter(this);
        UserModel user = AccountUtil.getInstance().getUserModel();
        if (!AccountUtil.getInstance().isValidUser(user)) {
            return;
        }
        // A valid stored user gets an empty MemberInfo, so refreshHeaderInfo, which needs a
        // non-null memberInfo, can draw the logged-in layout before the network result. This
        // replaces any info restored from SpUtil above.
        memberInfo = new MemberInfo();
        refreshHeaderInfo();

        // Called only for its side effect; the return value is not kept.
        InnoSecureUtils.getSign(getContext());
    }

    /**
     * loadCpc is passed on to loadTaskMenusAd. loadData and the login event pass true, and
     * reshowing the tab passes false. The time-limit and welfare slots pass 1 and 10 as their
     * third argument.
     */
    private void loadAds(boolean loadCpc) {
        AdManager2.getInstance().loadTaskMenusAd(cpcAdContainer, loadCpc, menusAdListener);
        AdManager2.getInstance().loadMenusAd(timeLimitAdContainer, AdConstants.AdPlot.TASK_TIME_LIMIT, 1, new OnMenusAdListener() {
            @Override
            public void onAdEmpty() {
                setTimeLimitAdVisible(false);
            }

            @Override
            public void onAdShow() {
                setTimeLimitAdVisible(true);
            }
        });
        AdManager2.getInstance().loadMenusAd(welfareAdContainer, AdConstants.AdPlot.TASK_WELFARE, 10, new OnMenusAdListener() {
            @Override
            public void onAdEmpty() {
                setWelfareAdVisible(false);
            }

            @Override
            public void onAdShow() {
                setWelfareAdVisible(true);
            }
        });
    }

    /**
     * A null layout params object leaves the height as it is. Once the adapter has attached the
     * container, the height switches between WRAP_CONTENT and 0.
     */
    private void setTimeLimitAdVisible(boolean visible) {
        ViewGroup.LayoutParams layoutParams = timeLimitAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        }
    }

    private void setWelfareAdVisible(boolean visible) {
        ViewGroup.LayoutParams layoutParams = welfareAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        }
    }

    /**
     * Clears the collect-list cache before super, then clears the self reference so late account
     * callbacks return early, releases both presenters and unregisters the countdown listener that
     * initView added.
     */
    @Override
    public void onDestroy() {
        CacheCollectListUtil.clear();
        super.onDestroy();
        if (selfReference != null) {
            selfReference.clear();
        }
        if (accountPresenter != null) {
            accountPresenter.onDestroy();
        }
        if (coinTaskPresenter != null) {
            coinTaskPresenter.onDestroy();
        }
        if (hourTaskCountDownListener != null) {
            CoinTaskManager.getInstance().getHourTaskManager().removeCountDownListener(hourTaskCountDownListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh work runs only while Variables.isColdStartConfigReady is set. HeartUtil and the pending steps
        // below run regardless.
        if (Variables.isColdStartConfigReady.get()) {
            refreshHeaderInfo();
            requestAccountInfo();
            // Until the first successful bind, a model that CoinTaskManager already holds is bound
            // at once, without waiting for the fetch started in loadData.
            if (!taskModelLoaded) {
                CoinTasksModel model = CoinTaskManager.getInstance().getTasksModel();
                if (model != null) {
                    onGetCoinTasksSuccess(model);
                }
            }
            updateMessageRedDot();
            AppApmManager.getInstance().record(51, getClass().getSimpleName());
        }
        HeartUtil.getInstance().fetchConfig(getContext());
        // Runs on return from the usage-access settings opened by requestAppPermissionTask. The
        // flag is cleared first, so a denied grant is not checked again on later resumes, though
        // the task id stays stored.
        if (pendingPermissionReturn && !TextUtils.isEmpty(pendingPermissionTaskId)) {
            pendingPermissionReturn = false;
            if (AppInfoManager.getInstance().isUsageStatsGranted(ContextUtil.getContext())) {
                coinTaskPresenter.finishTask(pendingPermissionTaskId);
            }
        }
        // Offers the reward dialog for pendingAwardTaskId on every resume until
        // onGetTaskAwardSuccess clears the id.
        showPendingAwardDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    /**
     * Daily tasks fold when the page stops, as they do when it is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (coinTaskAdapter != null) {
            coinTaskAdapter.foldDailyTasks();
        }
    }

    /**
     * Handles tab switches. The activity's top margin follows the hidden state. Showing the page
     * reloads ads, account info, tasks, config, red dot and bubbles, and restarts banner
     * auto-play; hiding it stops auto-play, hides the keyboard and folds daily tasks.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ((BaseActivity) getActivity()).setContentTopMargin(hidden);
        if (!hidden) {

            // Returns while any of these is still null, that is until both initView and loadData
            // have run.
            if (coinTaskPresenter == null || accountPresenter == null || coinBubbleManager == null) {
                return;
            }
            if (AccountUtil.getInstance().isLogin()) {
                loadAds(false);
            }

            // Set before the Variables.isColdStartConfigReady check, so the guide can show on the next model bind even
            // if refresh is skipped now.
            bubblePending = true;
            if (!Variables.isColdStartConfigReady.get()) {
                return;
            }
            requestAccountInfo();
            coinTaskPresenter.getCoinTasks();
            HeartUtil.getInstance().fetchConfig(getContext());
            updateMessageRedDot();
            coinBubbleManager.refreshBubbles();

            if (bannerStyle == 0 && bannerSlideShow != null && bannerSlideShow.getVisibility() == View.VISIBLE) {
                bannerSlideShow.setAutoPlay(false);
                bannerSlideShow.setAutoPlay(true);
            }

        } else {
            // Once the page has been hidden, showGuideFirst stays false, so later hour guides get
            // false as their first-show argument.
            showGuideFirst = false;
            if (bannerStyle == 0 && bannerSlideShow != null) {
                bannerSlideShow.setAutoPlay(false);
            }
            hideSoftInput();
            if (coinTaskAdapter != null) {
                coinTaskAdapter.foldDailyTasks();
            }
        }
    }

    /**
     * Only ever shows the message dot; openPrivateMsg clears it. A missing red-spot entity or a
     * count of zero leaves the dot as it is.
     */
    private void updateMessageRedDot() {
        HeartModel.RedSpotEntity redSpot = PersonRedDotManager.RED_SPOT_HOLDER.getRedSpot();
        if (redSpot == null) {
            return;
        }
        if (redSpot.getMessage() > 0) {
            PersonRedDotManager.showDot(PersonRedDotManager.Action.MESSAGE);
        }
    }

    private void refreshHeaderInfo() {
        // Does nothing until bindView(View) has bound the header and memberInfo is set.
        if(this.unloginLayout == null) return;
        if(this.loginLayout == null) return;
        if(this.avatarView == null) return;
        if (memberInfo == null) return;
        // The background is cropped around the bottom-center point and reloaded from the
        // cold-start client resources on every refresh.
        if (loginBgImage != null) {
            loginBgImage.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 1f));
            LoadImageUtil.loadImage(loginBgImage, ColdStartCacheManager.getInstance().getClientResource().getTaskTopBg());
        }

        if (!AccountUtil.getInstance().isLogin()) {
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // Logged out: without a 5001 task, the icon and title come from the getLoginTitle() config. With
            // one, the red-packet hint is shown unless getHideLoginRedPacketHint()'s flag is 1.
            if (CoinTaskManager.getInstance().getTaskById("5001") == null) {
                if(AbTestManager.getInstance().getLoginTitle().getIsEnable()) {
                    loginTelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_person_coin, 0, 0, 0);
                    loginTelText.setText(AbTestManager.getInstance().getLoginTitle().getLoginTitle());
                } else {
                    loginTelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_red_packet, 0, 0, 0);
                }
            } else {
                int abValue = AbTestManager.getInstance().getHideLoginRedPacketHint().getIsEnable();
                if (abValue != 1) {
                    showLoginRedPacketHint(CoinTaskManager.getInstance().getTaskById("5001"));
                }
            }
            return;
        }
        loginLayout.setVisibility(View.VISIBLE);
        unloginLayout.setVisibility(View.GONE);
        // isVip() gives the active VIP badge and isVipExpired() the disabled one. Otherwise the badge is hidden
        // and the border gray.
        if (CoinTaskManager.getInstance().isVip()) {
            avatarView.setBorderColor(ResourcesUtils.getColor(R.color.color_efd8a0));
            vipIcon.setVisibility(View.VISIBLE);
            LoadImageUtil.loadImage(vipIcon, ColdStartCacheManager.getInstance().getClientResource().getIconHeaderVip());
        } else if(CoinTaskManager.getInstance().isVipExpired()) {
            avatarView.setBorderColor(ResourcesUtils.getColor(R.color.color_e6e6e6));
            vipIcon.setVisibility(View.VISIBLE);
            LoadImageUtil.loadImage(vipIcon, ColdStartCacheManager.getInstance().getClientResource().getIconHeaderVipDisable());
        } else {
            avatarView.setBorderColor(ResourcesUtils.getColor(R.color.color_e6e6e6));
            vipIcon.setVisibility(View.GONE);
        }
        // memberInfo may still be the empty placeholder from initPresenters until the member call
        // returns.
        avatarView.setAvatarUrl(memberInfo.getAvatar());
        // A guest gets a title that asks for login before withdraw; other users get a plain
        // withdraw prompt.
        if (AccountUtil.getInstance().isGuest()) {
            myCoinTitleText.setText("登录后立即提现");
        } else {
            myCoinTitleText.setText("立即提现");
        }
    }

    private void openProfileMenu() {
        Router.build("qkan://app/person_more").go(mContext);
        // Reports menu key 1; the logged-out settings entry reports 24 for the same route.
        ReportUtil.reportMenuClick(ReportInfo.newInstance().setMenuKey("1"));
    }

    public void openSettingsMenu() {
        Router.build("qkan://app/person_more").go(mContext);
        ReportUtil.reportMenuClick(ReportInfo.newInstance().setMenuKey("24"));
    }

    /**
     * Opens the login dialog in style 0 with from 1. The configured login title is added only
     * while that feature is enabled, the same test refreshHeaderInfo uses for the logged-out text.
     */
    private void openLogin() {
        IRouter router = Router.build("qkan://app/account_login")
                .with("from", "1")
                .with("extra_login_dialog_fragment_style", 0);
        if (AbTestManager.getInstance().getLoginTitle().getIsEnable()) {
            router.with("extra_login_dialog_fragment_title", AbTestManager.getInstance().getLoginTitle().getLoginTitle());
        }
        router.go(mContext);
    }

    /**
     * Reports the tap, requires login with from 60, then claims the first hour task through a coin
     * dialog when HourTaskManager marks it claimable. A finished 7010 task, a missing task or a
     * logged-out user returns with only the button report. Every other path, including a claimable
     * task whose activity is finishing, also reports the hour task with clicked true.
     */
    @OnClick(R2.id.hour_task_coin)
    public void onHourTaskClick(View view) {
        ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("2").setFrom("1"));
        if (!checkLogin("60")) {
            return;
        }
        HourTask task = HourTaskManager.getFirstHourTask();
        if (task == null) {
            return;
        }
        if ("7010".equals(String.valueOf(task.getTaskId())) && task.isFinished()) {
            // 已领取，do nothing
            return;
        }
        if (CoinTaskManager.getInstance().getHourTaskManager().isClaimable()) {
            // 领取奖励
            if (mActivityRef != null && mActivityRef.get() != null && !mActivityRef.get().isFinishing()) {
                // The dialog aims its coin animation at myCoinNumber's on-screen rect. The rect
                // stays empty when the counter is missing or off screen.
                Rect rect = new Rect();
                if (myCoinNumber != null) {
                    myCoinNumber.getGlobalVisibleRect(rect);
                }
                CoinDialogManager.Type type = CoinDialogUtil.getDialogType(task.getAwardType(), CoinDialogManager.From.TASK_HOUR);
                CoinDialogManager coinDialogManager = new CoinDialogManager.Builder()
                        .setActivity(mActivityRef.get())
                        .setType(type)
                        .setFrom(CoinDialogManager.From.TASK_HOUR)
                        .setTaskId(String.valueOf(task.getTaskId()))
                        .setExtraCoin(task.getAwardExtraCoin())
                        .setExtraTxt(task.getAwardExtraTxt())
                        .setCoin(task.getCoin())
                        .setAwardText(CoinDialogUtil.getCoinAwardText(task.getCoin()))
                        .setCoinTarget(rect)
                        .build();
                coinDialogManager.setOnCoinListener(new OnCoinListener() {
                    @Override
                    public void onReward(boolean openCoinDialog, int rewardCoin, int bonusCoin, String taskId) {
                        // The award is claimed only when the dialog reports a reward. The
                        // presenter then calls onGetTaskAwardSuccess, which redraws the totals.
                        coinTaskPresenter.getTaskAward(taskId);
                        CoinTabGuideManager.getInstance().onHourTaskClaimed();
                        CoinTabGuideManager.getInstance().onCoinEarned();
                    }

                    @Override
                    public void onJumpToH5Dialog(String url) {
                        coinTaskPresenter.getTaskAward(url);
                        CoinTabGuideManager.getInstance().onHourTaskClaimed();
                        CoinTabGuideManager.getInstance().onCoinEarned();
                    }
                });
                coinDialogManager.show();
            }
            reportHourTask(task, true);
            return;
        }
        reportHourTask(task, true);
    }

    /**
     * Unknown codes are ignored, and nothing runs once the fragment has lost its context. Neither
     * resultCode nor data is read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getContext() == null) return;
        switch (requestCode) {
            case notificationSettingRequestCode:
                AppSettingPermissionHelper.onSettingResult(1);
                break;
            case floatWindowSettingRequestCode:
                AppSettingPermissionHelper.onSettingResult(2);
                break;
            case writeSettingRequestCode:
                AppSettingPermissionHelper.onSettingResult(3);
                break;
            default:
                break;
        }
    }

    /**
     * Overrides the ICoinTaskView method and uses activity id 0.
     */
    @Override
    public boolean checkLogin(String from) {
        return checkLogin(from, "0");
    }

    /**
     * Returns true for a logged-in user. Otherwise it opens the style-0 login dialog tagged with
     * from and activityId and returns false, so callers stop; the blocked action is not resumed
     * after login.
     */
    private boolean checkLogin(String from, String activityId) {
        if(!AccountUtil.getInstance().isLogin()) {
            Router.build("qkan://app/account_login")
                    .with("from", from)
                    .with("activity_id", activityId)
                    .with("extra_login_dialog_fragment_style", 0)
                    .go(mContext);
            return false;
        }
        return true;
    }

    /**
     * Requires login with from 5. An empty url opens the built-in message page and clears the
     * message dot and the RedDotManager counters; a configured url opens through the router and
     * leaves them. Both paths report menu key 6 with the url.
     */
    private void openPrivateMsg(String url) {
        if (checkLogin("5")) {
            if (TextUtils.isEmpty(url)) {
                PersonRedDotManager.clearDot(PersonRedDotManager.Action.MESSAGE);
                RedDotManager.getInstance().clearResetTime();
                RedDotManager.getInstance().saveMount(0);
                Router.build("qkan://app/web_activity")
                        .with("extra_web_url", H5PathUtil.newInstance(mActivityRef.get()).getMessage())
                        .go(mActivityRef.get());
            } else {
                RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(url));
            }
            ReportUtil.reportMenuClick(ReportInfo.newInstance().setMenuKey("6").setUrl(url));
        }
    }

    private void openWithdraw() {
        // When AccountUtil's isGuest() is true and isGuestWithdrawEnabled() is false, the login dialog in style 1 opens
        // instead of withdraw.
        if (AccountUtil.getInstance().isGuest() && !AbTestManager.getInstance().isGuestWithdrawEnabled()) {
            Router.build("qkan://app/account_login")
                    .with("from", "71")
                    .with("extra_login_dialog_fragment_style", 1)
                    .go(mContext);
            return;
        }
        // Uses the native withdraw route when enabled, otherwise the H5 withdraw page in a web
        // view with engine 1 and no translucent status bar. Each path that gets past the guest
        // check reports a withdraw click from 1.
        if (AbTestManager.getInstance().isNativeWithdrawEnabled()) {
            Router.build("qkan://app/withdraw_laotie").with("from", "0").go(mContext);
        } else {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            options.translucentStatusBarEnable = false;
            options.url = H5PathUtil.newInstance(ContextUtil.getContext()).getQappWithdraw();
            options.engine = 1;
            AppUtils.openWebView(getContext(), options);
        }
        ReportUtil.reportWithdrawClick(ReportInfo.newInstance().setFrom("1").setAction("0"));
    }

    /**
     * bindCoinRobbery animates the entry on the same subtitle test, so a visible entry is normally
     * clickable. A missing jump URL alone still makes the tap do nothing.
     */
    private void openCoinRobbery() {
        CoinRobbery coinRobbery = null;
        if (CoinTaskManager.getInstance().getTasksModel() != null) {
            coinRobbery = CoinTaskManager.getInstance().getTasksModel().getCoinRobbery();
        }
        if (coinRobbery == null || TextUtils.isEmpty(coinRobbery.getSubTitle())
                || TextUtils.isEmpty(coinRobbery.getJumpUrl())) {
            return;
        }
        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinRobbery.getJumpUrl()));
        ReportUtil.reportMenuClick(ReportInfo.newInstance().setMenuKey("25"));
    }

    /**
     * Opens tomorrow profit with from 0 and reports action 2 with the tomorrow coin count from the
     * current model.
     */
    private void openTomorrowProfit() {
        Router.build("qkan://app/tomorrow_profit").with("extra_tomorrow_profit_from", "0").go(getContext());
        ReportUtil.reportTomorrowCoin(ReportInfo.newInstance()
                .setAction("2")
                .setValue(String.valueOf(CoinTaskManager.getInstance().getTasksModel().getTomorrowProfit().getCoin())));
    }

    private void onTomorrowCheckInClick() {
        showCheckInTomorrowDialog();
    }

    /**
     * Stores the heart model's red spot in the shared holder and checks the message dot again.
     * Events without a heart model are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonDotEvent event) {
        if (event == null) {
            return;
        }
        HeartModel heartModel = event.getHeartModel();
        if (heartModel == null) {
            return;
        }
        PersonRedDotManager.RED_SPOT_HOLDER.setRedSpot(heartModel.getRedSpot());
        updateMessageRedDot();
    }

    /**
     * Only finishes of 5011 and 5012, whose status-1 taps open outside pages, fetch the task list
     * again here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishTaskEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.equals(event.getFinishTaskId(), "5011")
                || TextUtils.equals(event.getFinishTaskId(), "5012")) {
            if (coinTaskPresenter != null) {
                coinTaskPresenter.getCoinTasks();
            }
        }
    }

    /**
     * Counts task-tab openings only while the animation limit is above zero. bindCheckInView
     * compares this count with the limit; with a limit of 3, the third opening makes the collapse
     * animation eligible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTabEvent(CheckTabEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() == BottomTabType.TASK
                && AbTestManager.getInstance().getCheckInAnimShowTimes() > 0) {
            SpUtil.putValue(AccountSPKey.getTaskTabOpenCountKey(), SpUtil.getInt(AccountSPKey.getTaskTabOpenCountKey(), 0) + 1);
        }
    }

    /**
     * The dialog shows only while the pending task has status 2, the status at which
     * onCoinTaskClick also opens reward dialogs. The id is not cleared here, so each resume offers
     * the dialog again.
     */
    private void showPendingAwardDialog() {
        if (!TextUtils.isEmpty(pendingAwardTaskId)) {
            CoinTask coinTask = CoinTaskManager.getInstance().getTaskById(pendingAwardTaskId);
            if (coinTask != null && coinTask.getStatus() == 2) {
                showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
            }
        }
    }

    /**
     * Requires login with from 59 and a cached model. Day taps inside the dialog go through
     * onCheckInItemClick with needExtraTask true, and its remind switch reports from 72 with
     * source 3.
     */
    private void showCheckInTomorrowDialog() {
        if (!checkLogin("59")) {
            return;
        }
        CoinTasksModel model = CoinTaskManager.getInstance().getTasksModel();
        if (model == null) {
            return;
        }
        CheckInDialogAdapter.ItemClickListener itemClickListener = new CheckInDialogAdapter.ItemClickListener() {
            @Override
            public boolean onCheckInClick(Checkin checkin, DayCoin dayCoin, int position) {
                return onCheckInItemClick(checkin, dayCoin, position, true);
            }
        };
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onRemindSwitchChanged("72", buttonView, isChecked, "3");
            }
        };
        CheckInTomorrowDialog dialog = new CheckInTomorrowDialog(model.getCheckin(), itemClickListener, checkedListener, getContext(), dinTypeface);
        DialogManager.showDialog(getContext(), dialog);
    }

    /**
     * Passes whether the status is 1 and the steps left; progress 2 of 5 passes 3. The dialog's
     * remind switch reports source 4.
     */
    private void showAwardTaskDialog(CoinTask coinTask) {
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onRemindSwitchChanged("72", buttonView, isChecked, "4");
            }
        };
        AwardTaskDialog dialog = new AwardTaskDialog(getContext(), coinTask.getTaskId(), (coinTask.getStatus() == 1),
                coinTask.getTotalProgress() - coinTask.getProgress(), coinTask.getAwardDayCoin(), checkedListener);
        DialogManager.showDialog(getContext(), dialog);
    }

    /**
     * Picks one account call by login state: guest info when logged out, guest member info for a
     * guest, otherwise member info plus pet info when pets are enabled. The results come back
     * through the accountView callbacks.
     */
    private void requestAccountInfo() {

        if (!Variables.isColdStartConfigReady.get()) {
            return;
        }

        if (!AccountUtil.getInstance().isLogin()) {
            loadUnloginAccount();
            return;
        }
        if (AccountUtil.getInstance().isGuest()) {
            loadGuestAccount();
            return;
        }
        accountPresenter.getMemberInfo();
        if (AbTestManager.getInstance().isPetEnabled()) {
            accountPresenter.getPetInfo("50", AccountUtil.getInstance().getMemberId());
        }
    }

    private void loadUnloginAccount() {
        accountPresenter.getGuestInfo();
    }

    private void loadGuestAccount() {
        accountPresenter.getGuestMemberInfo();
    }

    private void showLoopPics(List<LoopPicItem> items) {
        // Returns when ListUtils.isEqual(old, new) is true, leaving the current banner as is.
        if (bannerLayout == null) return;
        if (ListUtils.isEqual(this.loopPicItems, items)) {
            return;
        }
        this.loopPicItems = items;
        // A null or empty list hides both the banner block and the slide show. The stored list
        // becomes that value, so an equal empty list later returns at the equality check.
        if (items == null || items.size() <= 0) {
            bannerLayout.setVisibility(View.GONE);
            bannerSlideShow.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        // Style 0 rebuilds the slide-show adapter and restarts auto-play for each new list, and
        // reports every item once with menu key 27.
        if (bannerStyle == 0) {
            bannerSlideShow.setVisibility(View.VISIBLE);
            bannerSlideShow.setAutoPlay(false);
            bannerSlideShow.setDotLinVisible(true);
            bannerSlideShow.setInfiniteScroll(true);
            bannerSlideShow.setSlideAdapter(new BannerAdapter(getContext(), items));
            bannerSlideShow.setOnPageItemClickListener((view, position) -> {
                onBannerClick(position);
            });
            bannerSlideShow.setAutoPlay(true);
            for (LoopPicItem loopPicItem: items) {
                ReportUtil.reportMenuClick(ReportInfo.newInstance().setMenuKey("27").setUrl(loopPicItem.getClick()));
            }
        } else if (bannerStyle == 1) {
            bannerSlideShow.setVisibility(View.GONE);
            // bannerRecycler and style1BannerAdapter exist only if initView(View) inflated the stub for
            // bannerStyle 1.
            bannerRecycler.setVisibility(View.VISIBLE);
            style1BannerAdapter.setItems(items);
            style1BannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 0 runs onResume's refresh again, resyncs the remind switch and reloads ads with cpc.
     * Type 1 redraws the header, resyncs the switch and collapses both ad containers. These steps
     * need cold-start config, but coinTaskPresenter.onUserChanged runs on every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        if (Variables.isColdStartConfigReady.get()) {
            switch (event.type) {
                case 0:
                    onResume();
                    checkInTipSwitch.setCheckedImmediatelyWithoutCallback((AccountUtil.getInstance().isLogin() && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false)));
                    loadAds(true);
                    break;
                case 1:
                    refreshHeaderInfo();
                    checkInTipSwitch.setCheckedImmediatelyWithoutCallback((AccountUtil.getInstance().isLogin() && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false)));
                    setTimeLimitAdVisible(false);
                    setWelfareAdVisible(false);
                    break;
                default:
                    break;
            }
        }
        coinTaskPresenter.onUserChanged();
    }

    /**
     * Copies a reminder toggle made in H5 into the header switch and the stored preference without
     * running onRemindSwitchChanged, so no calendar write or report happens here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5CheckRemindEvent(H5CheckRemindEvent event) {
        if (event.open) {
            checkInTipSwitch.setCheckedWithoutCallback(true);
            SpUtil.putValue(AccountSPKey.getCheckInRemindKey(), true);
        } else {
            checkInTipSwitch.setCheckedWithoutCallback(false);
            SpUtil.putValue(AccountSPKey.getCheckInRemindKey(), false);
        }
    }

    /**
     * Type 1 local events carry a task id in data and a jump URL in ext, both non-empty strings.
     * Events of any other shape are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalEvent(LocalEvent event) {
        if (event.type != 1) {
            return;
        }
        if (!(event.data instanceof String)) {
            return;
        }
        if (!(event.ext instanceof String)) {
            return;
        }
        if (TextUtils.isEmpty((String) event.data) || TextUtils.isEmpty((String) event.ext)) {
            return;
        }
        String taskId = (String) event.data;
        String jumpUrl = (String) event.ext;
        // 5002 and 5003 open the video pages the same way their row taps do. 5005 opens the URL
        // and then the notification-setting flow for a status-1 copy of the task. 5008 opens the
        // URL and then the reminder flow.
        switch (taskId) {
            case "5002":
                openVideoTask(taskId, jumpUrl);
                break;
            case "5003":
                openSmallVideoTask(taskId, jumpUrl);
                break;
            case "5005":
                RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(jumpUrl));
                CoinTask coinTask = new CoinTask();
                coinTask.setTaskId(taskId);
                coinTask.setJumpUrl(jumpUrl);
                coinTask.setStatus(1);
                openJumpTask(coinTask);
                break;
            case "5008":
                RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(jumpUrl));
                remindSettingFromTask = true;
                // Posted, so requestCheckInRemind runs on a later main-loop turn after the
                // page-opening call. If the switch is off, setChecked fires onRemindSwitchChanged
                // and the calendar write.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        requestCheckInRemind(taskId);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Results are dropped while another tab is current; showing the page fetches again. Binding
     * order: coin robbery and compensation, coin totals, check-in row, hour task, the 5001 sync,
     * then task rows and bubbles, and last at most one dialog or guide.
     */
    @Override
    public void onGetCoinTasksSuccess(CoinTasksModel model) {
        if (BottomTabManager.getInstance().getCurTabType() != BottomTabType.TASK) {
            return;
        }

        bindCoinRobbery(model.getCoinRobbery());
        refreshCoinInfo();
        bindCheckInView(model.getCheckin(), model.getAdMenus());
        bindHourTasks(model.getHourTasks());
        syncDailyCoinTask();

        coinTaskAdapter.updateModel(model);
        coinTaskAdapter.notifyDataSetChanged();
        coinBubbleManager.setBubbles(model.getBubbles(), false);
        // The bubble and hour guides run only when the automatic check-in dialog did not show, so
        // the two never stack on one bind.
        if (!tryShowCheckInDialog(model.getCheckin())) {
            tryShowBubbleGuide();
        }
        if (!taskModelLoaded) {
            taskModelLoaded = true;
        }

        // Runs only when CleanTaskManager's isPromptShownToday() is false and CoinTaskManager's hasCleanTask() is true.
        if (!CleanTaskManager.getInstance().isPromptShownToday() && CoinTaskManager.getInstance().hasCleanTask()) {
            CleanTaskManager.getInstance().showPrompt();
        }
    }

    @Override
    public void onGetCoinTasksFailed(String msg) {
        MsgUtilsWrapper.showToast(mActivityRef.get(), msg);
    }

    @Override
    public void onCheckInExtraSuccess(ExtraCoinResponse.ExtraCoinModel model) {
        if (model != null) {
            refreshCoinInfo();
        }
    }

    /**
     * A check-in fetches the task list again so the check-in row and totals bind from fresh data.
     */
    @Override
    public void onCheckInSuccess(CoinAddModel result) {
        coinTaskPresenter.getCoinTasks();
        CoinTabGuideManager.getInstance().onCoinEarned();
    }

    @Override
    public void onFinishTaskFailed(String taskId, String msg) {

    }

    @Override
    public void onCheckInFailed(String errorMsg) {
        MsgUtilsWrapper.showToast(mActivityRef.get(), errorMsg);
    }

    @Override
    public void onGetTaskAwardFailed(String taskId, String errMsg) {

    }

    /**
     * Refreshes the row and fetches the list again. A task marked auto-get-coin is remembered so
     * onResume can offer its reward dialog.
     */
    @Override
    public void onFinishTaskSuccess(CoinAddModel result, String taskId) {
        notifyTaskChanged(taskId);
        coinTaskPresenter.getCoinTasks();
        CoinTask task = CoinTaskManager.getInstance().getTaskById(taskId);
        if (task != null && task.isAutoGetCoin()) {
            pendingAwardTaskId = taskId;
        }
    }

    /**
     * pendingAwardTaskId is cleared only when the awarded id matches it.
     */
    @Override
    public void onGetTaskAwardSuccess(CoinAddModel result, String taskId) {
        refreshCoinInfo();
        notifyTaskChanged(taskId);
        if (!TextUtils.isEmpty(pendingAwardTaskId) && pendingAwardTaskId.equals(taskId)) {
            pendingAwardTaskId = null;
        }
    }

    /**
     * Fetches again only while visible; a hidden page fetches when onHiddenChanged shows it.
     */
    @Override
    public void onUserChanged() {
        if (isVisible()) {
            coinTaskPresenter.getCoinTasks();
        }
    }

    /**
     * The animation starts only if not already playing, so repeated binds leave a running loop
     * alone. Loading from the URL may throw; the exception is printed and the view is made visible
     * anyway.
     */
    private void bindCoinRobbery(CoinRobbery coinRobbery) {
        if(coinRobbery != null && !TextUtils.isEmpty(coinRobbery.getSubTitle()) && loginLayout.getVisibility() == View.VISIBLE) {
            try {
                if (!coinRobberyAnimation.isAnimating()) {
                    coinRobberyAnimation.setAnimationFromUrl(ColdStartCacheManager.getInstance().getClientResource().getCoinRobbery());
                    coinRobberyAnimation.setRepeatCount(LottieDrawable.INFINITE);
                    coinRobberyAnimation.setRepeatMode(LottieDrawable.RESTART);
                    coinRobberyAnimation.playAnimation();
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            coinRobberyAnimation.setVisibility(View.VISIBLE);
        } else {
            coinRobberyAnimation.cancelAnimation();
            coinRobberyAnimation.setVisibility(View.GONE);
        }
        CoinCompensate coinCompensate = CoinTaskManager.getInstance().getCoinCompensate();
        // The compensation dialog is skipped when isShow() is true or canShowDialog() fails; CoinTaskManager's
        // setCompensateShown() follows the show.
        if (coinCompensate == null || coinCompensate.isShow()) {
            return;
        }
        if (!canShowDialog()) {
            return;
        }
        CoinGainDialog coinGainDialog = new CoinGainDialog(mActivityRef.get());
        coinGainDialog.setData(coinCompensate.getTxt(), coinCompensate.getCoin(), null, null, coinCompensate.getBtn(), null, "0");
        DialogManager.showDialog(mActivityRef.get(), coinGainDialog);
        CoinTaskManager.getInstance().setCompensateShown();
    }

    private void notifyTaskChanged(String taskId) {
        coinTaskAdapter.notifyTaskChanged(taskId);
    }

    /**
     * 按任务5001的状态领取或提交
     */
    private void syncDailyCoinTask() {
        // Runs on every task bind and on a 5001 row tap. Status 1 submits the task and status 2
        // claims it, with no dialog; other statuses do nothing, and logged-out users are skipped.
        if (!AccountUtil.getInstance().isLogin()) {
            return;
        }
        CoinTask task = CoinTaskManager.getInstance().getTaskById("5001");
        if (task == null) {
            return;
        }
        switch (task.getStatus()) {
            case 1:
                coinTaskPresenter.finishTask(task.getTaskId());
                break;
            case 2:
                coinTaskPresenter.getTaskAward(task.getTaskId());
                break;
            default:
                break;
        }
    }

    private void openVideoTask(String taskId, String jumpUrl) {
        // The video-float parameter is added only when isTaskVideoFloatEnabled() is set. The isTaskMainVideoEnabled() switch decides whether
        // the main-video parameters are added too.
        CoinTaskManager.getInstance().onVideoTaskOpened(taskId);
        Uri output = Uri.parse(jumpUrl);
        if (AbTestManager.getInstance().isTaskVideoFloatEnabled()) {
            output = RouterUtil.insertParam(output, "extra_task_video_float", true);
        }
        if (AbTestManager.getInstance().isTaskMainVideoEnabled()) {
            output = RouterUtil.insertParam(output, "type", "video",
                    "extra_task_video", true, "main_video", "main");
        }
        RouterUtil.openSpecifiedPage(getActivity(), output);
    }

    /**
     * Works like openVideoTask, but only the float parameter can be added; the main-video
     * parameters are not.
     */
    private void openSmallVideoTask(String taskId, String jumpUrl) {
        CoinTaskManager.getInstance().onSmallVideoTaskOpened(taskId);
        Uri output = Uri.parse(jumpUrl);
        if (AbTestManager.getInstance().isTaskVideoFloatEnabled()) {
            output = RouterUtil.insertParam(output, "extra_task_video_float", true);
        }
        RouterUtil.openSpecifiedPage(getActivity(), output);
    }

    private void openJumpTask(CoinTask coinTask) {
        // Type 1 uses notificationSettingRequestCode.
        requestPermissionForTask(1, coinTask);
    }

    /**
     * A switch that is already on finishes the task at once. Otherwise setChecked fires the
     * listener, so onRemindSwitchChanged checks login, stores the choice and writes the calendar,
     * and a successful write finishes 5008.
     */
    private void requestCheckInRemind(String taskId) {
        if (checkInTipSwitch.isChecked()) {
            coinTaskPresenter.finishTask(taskId);
        } else {
            checkInTipSwitch.setChecked(true);
        }
    }

    /**
     * Redraws every coin figure from CoinTaskManager's cached model; with no model it does
     * nothing. The bubble listener, extra check-in coins and award callbacks all call it.
     */
    private void refreshCoinInfo() {
        CoinTasksModel model = CoinTaskManager.getInstance().getTasksModel();
        if (model == null) {
            return;
        }
        MyCoin myCoin = model.getMyCoin();
        // getMyCoinYuan() is printed with two decimals, so 1.5 shows as 1.50 inside the label.
        myCoinValueText.setText(String.format("约%.2f元", CoinTaskManager.getInstance().getMyCoinYuan()));
        todayCoinText.setText(String.format("今日金币：%d", myCoin.getDailyCoins()));

        // todayCoinText is set first and then hidden when the model asks, so its text stays
        // current for when it shows again.
        todayCoinText.setVisibility(model.shouldHideTodayCoin() ? View.GONE : View.VISIBLE);

        TomorrowCoin tomorrowCoinFeature = AbTestManager.getInstance().getTomorrowCoin();
        // The value passed to shouldShowInTaskCenter leaves out the 5001 task's coins when the
        // stored AccountSPKey.getNewbieCoinDayKey() stamp equals DateAndTimeUtils.getDateNumber(...) for now. For example, 500
        // daily coins with a 100-coin 5001 task tests against 400; the label text still shows the
        // full daily total.
        int todayCoin = model.getMyCoin().getDailyCoins();
        if (DateAndTimeUtils.getDateNumber(Calendar.getInstance()) == SpUtil.getInt(AccountSPKey.getNewbieCoinDayKey(), 0)) {
            CoinTask dailyCoinTask = CoinTaskManager.getInstance().getTaskById("5001");
            if (dailyCoinTask != null) {
                todayCoin -= dailyCoinTask.getCoin();
            }
        }
        if (AccountUtil.getInstance().isLogin()
                && tomorrowCoinFeature != null
                && tomorrowCoinFeature.shouldShowInTaskCenter(todayCoin)
                && model.hasTomorrowProfit()) {
            tomorrowCoinShimmer.setVisibility(View.VISIBLE);
            tomorrowCoinShimmerBg.setVisibility(View.VISIBLE);
            int tomorrowCoinNum = model.getTomorrowProfit().getCoin();
            tomorrowCoinText.setText(String.format("明日领%d金币", tomorrowCoinNum));
            // Unless the feature always shows, the shimmer plays only when DateAndTimeUtils.getDateNumber(...)
            // differs from the stored stamp. The new stamp is saved immediately, so it plays at
            // most once per stamp value.
            if (!tomorrowCoinFeature.shouldAlwaysShowInTaskCenter()) {
                int tomorrowCoinTimeStamp = SpUtil.getInt("key_task_center_tomorrow_coin_timestamp", 0);
                int timeStamp = DateAndTimeUtils.getDateNumber(Calendar.getInstance());
                if (timeStamp != tomorrowCoinTimeStamp) {
                    SpUtil.putValue("key_task_center_tomorrow_coin_timestamp", timeStamp);
                    tomorrowCoinShimmer.startShimmer();
                    tomorrowCoinShimmer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tomorrowCoinShimmer == null) return;
                            tomorrowCoinShimmer.stopShimmer();
                        }
                    }, 1000);
                }
            }
            // Action 1 with the coin count is reported on every refresh that shows the label, and
            // action 0 with the count, or 0 when there is no profit, on every refresh that hides
            // it.
            ReportUtil.reportTomorrowCoin(ReportInfo.newInstance().setAction("1").setValue(String.valueOf(model.getTomorrowProfit().getCoin())));
        } else {
            tomorrowCoinShimmer.setVisibility(View.GONE);
            tomorrowCoinShimmerBg.setVisibility(View.GONE);
            ReportUtil.reportTomorrowCoin(ReportInfo.newInstance()
                    .setAction("0")
                    .setValue(String.valueOf((model.hasTomorrowProfit() ? model.getTomorrowProfit().getCoin() : 0))));
        }
        // 获取金币可见性
        Rect rect = new Rect();
        // The counter is set when it is on screen, below API 23 where no scroll listener exists,
        // or before the first task bind. Otherwise the scroll listener sets it when it scrolls
        // back.
        if (myCoinNumber.getGlobalVisibleRect(rect) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                !taskModelLoaded) {
            myCoinNumber.setNumber(CoinTaskManager.getInstance().getMyCoin());
        }

        KaWithdrawGuide withdrawGuideInfo = model.getKaWithdrawGuide();
        String guideText = null;
        if (withdrawGuideInfo != null) {
            guideText = withdrawGuideInfo.getBtnText();
        }
        // A 200 ms scale to 110 percent around the center, repeated once in reverse, so one shake
        // grows and shrinks back in 400 ms.
        if (shakeAnimation == null) {
            shakeAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            shakeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            shakeAnimation.setDuration(200);
            shakeAnimation.setRepeatCount(1);
            shakeAnimation.setRepeatMode(Animation.REVERSE);
        }
        if (shakeRunnable == null) {
            shakeRunnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable may fire after the guide is hidden or detached, so it checks
                    // both before animating.
                    if (kaWithdrawGuideLayout != null && kaWithdrawGuideLayout.getVisibility() == View.VISIBLE
                            && kaWithdrawGuideLayout.isAttachedToWindow()) {
                        kaWithdrawGuideLayout.startAnimation(shakeAnimation);
                    }
                }
            };
        }
        // shouldShowWithdrawHighlight returns true when the act id is not recorded, so the guide
        // shows for act ids not yet stored under "key_withdraw_high_light_KA".
        if (withdrawGuideInfo != null
                && !TextUtils.isEmpty(guideText)
                && shouldShowWithdrawHighlight(String.valueOf(withdrawGuideInfo.getActId()))) {
            // Setup runs only on the change from hidden to visible, so repeated refreshes neither
            // restart the shimmer nor report action 29 again. The guide text is not updated while
            // the guide stays visible.
            if (kaWithdrawGuideLayout.getVisibility() != View.VISIBLE) {
                myCoinTitleText.setVisibility(View.GONE);
                kaWithdrawGuideLayout.setVisibility(View.VISIBLE);
                // todayCoinText loses its background while the guide shows and gets
                // bg_half_corner_today_coin back when the guide hides.
                todayCoinText.setBackground(null);
                kaWithdrawGuideText.setText(guideText);
                kaWithdrawGuideShimmer.setShimmerListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        kaWithdrawGuideLayout.removeCallbacks(shakeRunnable);
                        kaWithdrawGuideLayout.postDelayed(shakeRunnable, 800);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        kaWithdrawGuideLayout.removeCallbacks(shakeRunnable);
                        kaWithdrawGuideLayout.postDelayed(shakeRunnable, 800);
                    }
                });
                kaWithdrawGuideShimmer.startShimmer();
                kaWithdrawGuideShimmer.showShimmer(false);
                ReportUtil.reportKaWithdrawGuide(ReportInfo.newInstance().setAction("29"));
            }
        } else {
            if (kaWithdrawGuideLayout.getVisibility() == View.VISIBLE) {
                myCoinTitleText.setVisibility(View.VISIBLE);
                kaWithdrawGuideLayout.setVisibility(View.GONE);
                todayCoinText.setBackgroundResource(R.drawable.bg_half_corner_today_coin);
                kaWithdrawGuideShimmer.hideShimmer();
                kaWithdrawGuideLayout.removeCallbacks(shakeRunnable);
                kaWithdrawGuideLayout.clearAnimation();
            }
        }

    }

    /**
     * Binds the check-in row from the model's Checkin and ad menus. Without a check-in task the
     * whole block is hidden. Otherwise it sets the day counter and tomorrow label, decides whether
     * the collapse animation is allowed, and then either animates the row into its collapsed form
     * or binds it directly.
     */
    private void bindCheckInView(Checkin checkin, List<AdMenu> adMenuList) {
        if (checkInAnimating) {
            return;
        }
        if (checkin != null && checkin.hasTask()) {
            checkInLayout.setVisibility(View.VISIBLE);
            checkInRecycler.setVisibility(View.VISIBLE);
            // The red span starts after the four-character prefix and covers the digits, the slash
            // and the total. For 3 of 7 days it runs from index 4 to 4 + 1 + 1 + 1 = 7, coloring
            // 3/7.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FB4E4C"));
            SpannableString spannableString = new SpannableString(String.format("已签到 %d/%d 天", checkin.getConsecutiveDays(), checkin.getDayList().size()));
            spannableString.setSpan(foregroundColorSpan, 4, 4 + String.valueOf(checkin.getConsecutiveDays()).length() + 1 + String.valueOf(checkin.getDayList().size()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            checkInDayText.setText(spannableString);
            if (AccountUtil.getInstance().isLogin()) {
                // In large-text mode the tomorrow label stays hidden even for a logged-in user.
                checkInTomorrowCoinText.setVisibility(ChangeSizeManager.getInstance().isLargeTextMode() ? View.GONE : View.VISIBLE);
                checkInTomorrowCoinText.setText(String.format("明日得%d金币", checkin.getTomorrowCheckInCoin()));
            } else {
                checkInTomorrowCoinText.setVisibility(View.GONE);
            }
            boolean checkInAnimByTodayCheck = AbTestManager.getInstance().getCheckInAnimByTodayCheck() == 1;
            int showTimesLimit = AbTestManager.getInstance().getCheckInAnimShowTimes();
            boolean checkInAnimFeature;
            // With both AbTestManager switches off (getCheckInAnimByTodayCheck() not 1 and getCheckInAnimShowTimes() not above 0), the
            // animation is always enabled. Otherwise it starts disabled. It turns on when today is
            // checked and no extra reward is pending, or when the stored tab-visit count has
            // reached the getCheckInAnimShowTimes() limit.
            if (checkInAnimByTodayCheck || showTimesLimit > 0) {
                checkInAnimFeature = false;
                if (checkInAnimByTodayCheck) {
                    // Today's extra reward is pending while the day has extra coins and progress
                    // is below total, for example 1 of 2. While it is pending, the today-check
                    // rule keeps the animation off.
                    DayCoin todayDayCoin = checkin.getDayList().get(checkin.getTodayPosition());
                    boolean showReward = todayDayCoin.hasExtraCoin() &&
                            todayDayCoin.getProgress() < todayDayCoin.getTotalProgress();
                    checkInAnimFeature = checkin.isTodayCheck() && !showReward;
                }
                if (showTimesLimit > 0 && SpUtil.getInt(AccountSPKey.getTaskTabOpenCountKey(), 0) >= showTimesLimit) {
                    checkInAnimFeature = true;
                }
            } else {
                checkInAnimFeature = true;
            }

            // The collapse animation runs only when checkInAdapter.isCollapsed() is false. If the recycler
            // has no laid-out children yet, the method returns before binding or reporting, so the
            // old content stays until a later call.
            if (checkInAnimFeature && !checkInAdapter.isCollapsed()) {
                int childCount = checkInRecycler.getChildCount();
                if (childCount == 0)
                    return;
                // The 2.7 s window covers the whole animation. The last of n children starts at
                // 600 + 125(n - 1) ms and runs 250 ms, so seven children end at 600 + 750 + 250 =
                // 1600 ms, which leaves time for the rebind and fade-in.
                checkInAnimating = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkInAnimating = false;
                    }
                }, 2700L);
                View firstView = checkInRecycler.getChildAt(0);
                // Each child slides left by its distance to the first child's x and fades out, 125
                // ms after the previous one, so the row stacks onto the first slot.
                float leftOffset = firstView.getX();
                for (int i = 0; i < childCount; i++) {
                    View nextView = checkInRecycler.getChildAt(i);
                    float offset = leftOffset - nextView.getX();
                    {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(checkInRecycler.getChildAt(i), "translationX", 0, offset);
                        objectAnimator.setDuration(250);
                        objectAnimator.setStartDelay(600 + 125 * i);
                        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        // Only the last child's slide carries the end listener, because it starts
                        // and finishes last.
                        if (i == childCount - 1) {
                            objectAnimator.addListener(new SimpleAnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (checkInRecycler == null) {
                                        return;
                                    }
                                    // The rebind has two passes. First comes collapsed data
                                    // without ad menus and with the first item hidden; then, on
                                    // the next loop turn, the first item fades in over 200 ms and
                                    // the menus are inserted from position 1, so the item animator
                                    // slides them in.
                                    checkInAdapter.setCollapsed(true);
                                    checkInAdapter.setHideFirst(true);
                                    checkInAdapter.setData(checkin, null);
                                    checkInAdapter.notifyDataSetChanged();
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (checkInRecycler == null) {
                                                return;
                                            }
                                            checkInAdapter.setHideFirst(false);
                                            ViewCompat.animate(checkInRecycler.getChildAt(0)).alpha(1.0f).setDuration(200).start();
                                            checkInAdapter.setData(checkin, adMenuList);
                                            checkInAdapter.notifyItemRangeInserted(1, adMenuList == null ? 0 : adMenuList.size());
                                        }
                                    });
                                }
                            });
                        }
                        objectAnimator.start();
                    }
                    {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(checkInRecycler.getChildAt(i), "alpha", 1, 0);
                        objectAnimator.setDuration(250);
                        objectAnimator.setStartDelay(600 + 125 * i);
                        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        objectAnimator.start();
                    }
                }
            } else {
                // Without the animation, the collapsed state follows checkInAnimFeature directly.
                checkInAdapter.setCollapsed(checkInAnimFeature);
                checkInAdapter.setData(checkin, adMenuList);
                checkInAdapter.notifyDataSetChanged();
            }
            // Exposure is reported for every menu passed in on each bind that gets this far,
            // including binds where the menus are delayed by the animation.
            if (adMenuList != null) {
                for (AdMenu item : adMenuList) {
                    reportAdMenuExposure(false, item);
                }
            }
        } else {
            checkInLayout.setVisibility(View.GONE);
            checkInRecycler.setVisibility(View.GONE);
        }
    }

    private void bindHourTasks(List<HourTask> hourTasks) {
        // An empty or null list hides the whole hour-task block and skips the report below.
        if (hourTasks == null || hourTasks.size() == 0) {
            hourTaskShimmer.setVisibility(View.GONE);
            return;
        }
        hourTaskShimmer.setVisibility(View.VISIBLE);
        // Only the first hour task is shown. The order is done (finished 7010), claimable
        // (getHourTaskManager().isClaimable()), then countdown.
        HourTask hourTask = hourTasks.get(0);
        if ("7010".equals(String.valueOf(hourTask.getTaskId())) && hourTask.isFinished()) {
            showHourTaskDone();
        } else if (CoinTaskManager.getInstance().getHourTaskManager().isClaimable()) {
            showHourTaskClaim();
        } else {
            // 开启倒计时
            hourTaskCountDownText.setText(DateAndTimeUtils.getInstance().formatCountdown(CoinTaskManager.getInstance().getHourTaskManager().getTimeLeftInMillis()));
            hourTaskCountDownText.setBackgroundResource(R.drawable.bg_half_corner_gold_btn);
            hourTaskCoinText.setText("");
            // In the countdown state the coin slot shows a clock for 7001 and the coin amount for
            // other tasks.
            if (TextUtils.equals("7001", String.valueOf(hourTask.getTaskId()))) {
                hourTaskCoinText.setBackgroundResource(R.drawable.bg_hour_task_clock);
            } else {
                hourTaskCoinText.setText(String.valueOf(hourTask.getCoin()));
                hourTaskCoinText.setBackgroundResource(R.drawable.bg_hour_task_coin);
            }
            hourTaskShimmer.stopShimmer();
            // This report goes through HandleActionManager; the claim and done states report
            // directly.
            HandleActionManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("0").setFrom("1"));
                }
            });
        }
        // Each bind that gets this far reports an exposure with clicked false.
        reportHourTask(hourTask, false);
    }

    /**
     * Also called from the countdown's onFinish. It reports action 0 when hour tasks are enabled
     * and 1 otherwise, and changes the views only when enabled. The coin amount comes from the
     * first hour task in the cached model.
     */
    private void showHourTaskClaim() {
        if (hourTaskCountDownText == null || hourTaskCoinText == null || hourTaskShimmer == null) {
            return;
        }
        if (HourTaskManager.isHourTaskEnabled()) {
            ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("0").setFrom("1"));
        } else {
            ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("1").setFrom("1"));
        }
        if (!HourTaskManager.isHourTaskEnabled()) {
            return;
        }
        HourTask hourTask = CoinTaskManager.getInstance().getTasksModel().getHourTasks().get(0);
        hourTaskCountDownText.setText("领取");
        hourTaskCountDownText.setBackgroundResource(R.drawable.bg_half_corner_red_btn);
        hourTaskCoinText.setText(String.valueOf(hourTask.getCoin()));
        hourTaskCoinText.setBackgroundResource(R.drawable.bg_hour_task_coin);
        hourTaskShimmer.startShimmer();
    }

    /**
     * Unlike the claim state, it always updates the views; the enabled flag only picks the
     * reported action.
     */
    private void showHourTaskDone() {
        if (hourTaskCountDownText == null || hourTaskCoinText == null || hourTaskShimmer == null) {
            return;
        }
        hourTaskCountDownText.setText("已完成");
        hourTaskCountDownText.setBackgroundResource(R.drawable.bg_half_corner_gray_btn);
        hourTaskCoinText.setText("");
        hourTaskCoinText.setBackgroundResource(R.drawable.bg_hour_task_clock_gray);
        hourTaskShimmer.stopShimmer();
        if (HourTaskManager.isHourTaskEnabled()) {
            ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("0").setFrom("1"));
        } else {
            ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("1").setFrom("1"));
        }
    }

    /**
     * Dispatches a task-row tap. Daily tasks use login source 62 and others 61, with the task id
     * as activity id. Guests are sent to login when the task asks for it, with the withdraw title
     * for 6012 and 5004. Sub-type 4 tasks go through the first switch and all others through the
     * second, keyed by id and then status; status 1 mostly starts the task and 2 opens the reward
     * dialog.
     */
    private void onCoinTaskClick(CoinTaskView coinTaskView) {
        CoinTask coinTask = coinTaskView.getTask();
        if (coinTask == null) {
            return;
        }
        String from = coinTask.isDailyTask() ? "62" : "61";
        if (!checkLogin(from, coinTask.getTaskId())) {
            return;
        }
        if (coinTask.getShouldLoginInGuestModel() && AccountUtil.getInstance().isGuest()) {
            Router.build("qkan://app/account_login")
                    .with("from", from)
                    .with("extra_login_dialog_fragment_style", 1)
                    .with("extra_login_dialog_fragment_title", TextUtils.equals(coinTask.getTaskId(), "6012") || TextUtils.equals(coinTask.getTaskId(), "5004") ? ColdStartCacheManager.getInstance().getClientResource().getStrLoginTitleWithdrawInGuestModel() :
                            ColdStartCacheManager.getInstance().getClientResource().getStrLoginTitleDefault())
                    .go(mContext);
            return;
        }
        // Only 6003, 6049 and 6029 are handled under sub-type 4; any other id with that sub-type
        // does nothing.
        if (coinTask.getSubType() == 4) {
            switch (coinTask.getTaskId()) {
                case "6003":
                    switch (coinTask.getStatus()) {
                        case 1:
                            // Lottery tasks pass needExtraTask true while progress is below total,
                            // for example 1 of 3, and status 4 always passes true.
                            if (coinTask.getProgress() < coinTask.getTotalProgress()) {
                                showCoinDialog(coinTask, true, CoinDialogManager.From.TASK_LOTTERY);
                            } else {
                                showCoinDialog(coinTask, false, CoinDialogManager.From.TASK_LOTTERY);
                            }
                            // 6003 is also submitted after its dialog is shown; 6029 is not.
                            if ("6003".equals(coinTask.getTaskId())) {
                                coinTaskPresenter.finishTask(coinTask.getTaskId());
                            }
                            break;
                        case 2:
                            showCoinDialog(coinTask, CoinDialogManager.From.TASK_LOTTERY);
                            break;
                        case 4:
                            showCoinDialog(coinTask, true, CoinDialogManager.From.TASK_LOTTERY);
                            break;
                        default:
                            break;
                    }
                    break;
                case "6049":
                    switch (coinTask.getStatus()) {
                        case 1:
                            openKefuMiniProgram();
                            break;
                        case 2:
                            showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                            break;
                        default:
                            break;
                    }
                    break;
                case "6029":
                    switch (coinTask.getStatus()) {
                        case 1:
                            if (coinTask.getProgress() < coinTask.getTotalProgress()) {
                                showCoinDialog(coinTask, true, CoinDialogManager.From.TASK_LOTTERY);
                            } else {
                                showCoinDialog(coinTask, false, CoinDialogManager.From.TASK_LOTTERY);
                            }
                            break;
                        case 2:
                            showCoinDialog(coinTask, CoinDialogManager.From.TASK_LOTTERY);
                            break;
                        case 4:
                            showCoinDialog(coinTask, true, CoinDialogManager.From.TASK_LOTTERY);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

        } else {
            switch (coinTask.getTaskId()) {
                case "5001":
                    // A 5001 tap reuses the automatic submit-or-claim logic, so no dialog opens.
                    syncDailyCoinTask();
                    break;
                case "5002":
                    if (coinTask.getStatus() == 1) {
                        openVideoTask(coinTask.getTaskId(), coinTask.getJumpUrl());
                    } else if (coinTask.getStatus() == 2) {
                        showCoinDialog(coinTask, CoinDialogManager.From.TASK_VIDEO);
                    }
                    break;
                case "5003":
                    if (coinTask.getStatus() == 1) {
                        openSmallVideoTask(coinTask.getTaskId(), coinTask.getJumpUrl());
                    } else if (coinTask.getStatus() == 2) {
                        showCoinDialog(coinTask, CoinDialogManager.From.TASK_SMALL_VIDEO);
                    }
                    break;
                case "5004":
                    if (getActivity() == null) {
                        return;
                    }
                    if (coinTask.getStatus() == 1) {
                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                        // A withdraw started from a task row reports from 2; the header path
                        // reports from 1.
                        ReportUtil.reportWithdrawClick(ReportInfo.newInstance().setFrom("2").setAction("0"));
                    } else if (coinTask.getStatus() == 2) {
                        showCoinDialog(coinTask, CoinDialogManager.From.TASK_WITHDRAW);
                    }
                    break;
                case "5005":
                    // 5005, 5006 and 5017 map to setting types 1, 2 and 3, that is notification,
                    // float-window and write settings.
                    openJumpTask(coinTask);
                    break;
                case "5006":
                    requestPermissionForTask(2, coinTask);
                    break;
                case "5017":
                    requestPermissionForTask(3, coinTask);
                    break;
                case "5008":
                    if (coinTask.getStatus() == 1) {
                        requestCheckInRemind(coinTask.getTaskId());
                    } else if (coinTask.getStatus() == 2) {
                        showCoinDialog(coinTask, CoinDialogManager.From.TASK_CHECK_IN_REMIND);
                    }
                    break;
                // 5011 and 5012 open outside pages. Their FinishTaskEvent fetches the list again,
                // and status 2 claims through the remind dialog source.
                case "5011":
                    if (coinTask.getStatus() == 1) {
                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                    } else if (coinTask.getStatus() == 2) {
                        showCoinDialog(coinTask, CoinDialogManager.From.TASK_CHECK_IN_REMIND);
                    }
                    break;
                case "5012":
                    if (coinTask.getStatus() == 1) {
                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                    } else if (coinTask.getStatus() == 2) {
                        showCoinDialog(coinTask, CoinDialogManager.From.TASK_CHECK_IN_REMIND);
                    }
                    break;
                case "5016":
                    switch (coinTask.getStatus()) {
                        case 1:
                            // canGetTomorrowRedPacket decides whether the task can be submitted
                            // now; otherwise a toast says it can be claimed tomorrow.
                            if (coinTask.canGetTomorrowRedPacket()) {
                                coinTaskPresenter.finishTask(coinTask.getTaskId());
                            } else {
                                ToastUtil.show("明日可领取");
                            }
                            break;
                        case 2:
                            showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                            break;
                        default:
                            break;
                    }
                    break;
                case "9020":
                case "9022":
                case "9023":
                    if (coinTask.getStatus() == 1) {
                        // 9020, 9022 and 9023 map to clean types 1, 2 and 3, which choose the
                        // remove_junk, wechat_cleanup or app_management_activity route once
                        // storage permission is granted.
                        final int cleanType = "9020".equals(coinTask.getTaskId()) ? 1 :
                                ("9022".equals(coinTask.getTaskId()) ? 2 : 3);
                        requestStoragePermission(new PermissionManager.OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                switch (cleanType) {
                                    case 1:
                                        Router.build("qkan://app/remove_junk").with("task_id", coinTask.getTaskId()).go(PersonFragment.this.mContext);
                                        break;
                                    case 2:
                                        Router.build("qkan://app/wechat_cleanup").with("task_id", coinTask.getTaskId()).go(PersonFragment.this.mContext);
                                        break;
                                    case 3:
                                        Router.build("qkan://app/app_management_activity").with("task_id", coinTask.getTaskId()).go(PersonFragment.this.mContext);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onResult(boolean isOK) {
                                if (PersonFragment.this.getActivity() == null || PersonFragment.this.getActivity().isFinishing()) {
                                    return;
                                }
                                // Nothing happens when permission is granted. On refusal, a
                                // storage dialog is shown whose confirm button calls
                                // PermissionManager.openAppSettings() and then, 500 ms later, shows the guide if
                                // the activity is still alive.
                                if (isOK) {
                                    return;
                                }
                                final StoragePermissionDialog storagePermissionDialog = new StoragePermissionDialog(PersonFragment.this.getActivity());
                                // The tip names the cleaning feature. Type 1, and any other value,
                                // gets the junk-cleaning tip.
                                switch (cleanType) {
                                    case 2:
                                        storagePermissionDialog.setTips("微信专清");
                                        break;
                                    case 3:
                                        storagePermissionDialog.setTips("软件管理");
                                        break;
                                    default:
                                        storagePermissionDialog.setTips("垃圾清理");
                                        break;
                                }
                                storagePermissionDialog.setConfirmClickListener(baseDialog -> {
                                    PermissionManager.openAppSettings();
                                    // The guide waits 500 ms after app settings opens and is
                                    // skipped if the activity has gone by then.
                                    new Handler().postDelayed(() -> {
                                        if (PersonFragment.this.getActivity() == null || PersonFragment.this.getActivity().isFinishing()) {
                                            return;
                                        }
                                        CleanUtil.showGuide(ContextUtil.getContext(), "操作指南", "1.找到【权限管理】\n" +
                                                "2.开启【读写手机存储卡】对应的开关");
                                    }, 500);
                                });
                                DialogManager.showDialog(PersonFragment.this.getActivity(), storagePermissionDialog);
                            }
                        });
                    } else if (coinTask.getStatus() == 2) {
                        showCoinDialog(coinTask, CoinDialogManager.From.CLEAN_TASK);
                    }
                    break;
                case "9021": //加速
                    if (coinTask.getStatus() == 1) {
                        // When CleanTaskManager's isSpeedUpNeeded() is true, speed_up opens; otherwise
                        // remove_junk opens with from 1 and size 0.
                        if (CleanTaskManager.getInstance().isSpeedUpNeeded()) {
                            Router.build("qkan://app/speed_up").with("task_id", coinTask.getTaskId()).go(this);
                        } else {
                            Router.build("qkan://app/remove_junk")
                                    .with("from", 1)
                                    .with("size", 0)
                                    .with("extra_has_jump", true)
                                    .with("task_id", coinTask.getTaskId())
                                    .go(mContext);
                        }
                    } else if (coinTask.getStatus() == 2) {
                        showCoinDialog(coinTask, CoinDialogManager.From.CLEAN_TASK);
                    }
                    break;
                case "9024": //CPU降温
                    if (coinTask.getStatus() == 1) {
                        // When CleanTaskManager's isCoolDownNeeded() is true, cpu_cool opens; otherwise
                        // remove_junk opens with from 3.
                        if (CleanTaskManager.getInstance().isCoolDownNeeded()) {
                            Router.build("qkan://app/cpu_cool").with("task_id", coinTask.getTaskId()).go(this);
                        } else {
                            Router.build("qkan://app/remove_junk")
                                    .with("from", 3)
                                    .with("size", 0)
                                    .with("extra_has_jump", true)
                                    .with("task_id", coinTask.getTaskId())
                                    .go(mContext);
                        }
                    } else if (coinTask.getStatus() == 2) {
                        showCoinDialog(coinTask, CoinDialogManager.From.CLEAN_TASK);
                    }
                    break;
                case "6004":
                    switch (coinTask.getStatus()) {
                        case 1:
                            // 6004 opens its dialog in status 1 only when the row's countdown
                            // getCD() is 0. Status 2 passes onlyCounting true, which selects the
                            // plain COIN type and claims directly.
                            if (coinTaskView.getCD() == 0) {
                                showCoinDialog(coinTask, CoinDialogManager.From.TASK_REWARD);
                            }
                            break;
                        case 2:
                            showCoinDialog(coinTask, false, true, CoinDialogManager.From.TASK_REWARD);
                            break;
                        default:
                            break;
                    }
                    break;
                case "6005":
                    // 6005 opens the app settings page with request code -1, whatever its status.
                    AppSettingPermissionHelper.openAppSetting(this, "", -1);
                    break;
                case "9031":
                    // 9031 has no status check and no task id. A grant opens remove_junk, and a
                    // refusal shows the same storage dialog as the clean tasks.
                    requestStoragePermission(new PermissionManager.OnPermissionListener() {
                        @Override
                        public void onGranted() {
                            Router.build("qkan://app/remove_junk").go(PersonFragment.this.mContext);
                        }

                        @Override
                        public void onResult(boolean isOK) {
                            if (PersonFragment.this.getActivity() == null || PersonFragment.this.getActivity().isFinishing()) {
                                return;
                            }
                            if (isOK) {
                                return;
                            }
                            final StoragePermissionDialog storagePermissionDialog = new StoragePermissionDialog(PersonFragment.this.getActivity());
                            storagePermissionDialog.setTips("垃圾清理");
                            storagePermissionDialog.setConfirmClickListener(baseDialog -> {
                                PermissionManager.openAppSettings();
                                new Handler().postDelayed(() -> {
                                    if (PersonFragment.this.getActivity() == null || PersonFragment.this.getActivity().isFinishing()) {
                                        return;
                                    }
                                    CleanUtil.showGuide(ContextUtil.getContext(), "操作指南", "1.找到【权限管理】\n" +
                                            "2.开启【读写手机存储卡】对应的开关");
                                }, 500);
                            });
                            DialogManager.showDialog(PersonFragment.this.getActivity(), storagePermissionDialog);
                        }
                    });
                    break;
                case "9032":
                    // 9032 picks speed_up or the remove_junk fallback like 9021, but without a
                    // status check or task id.
                    if (CleanTaskManager.getInstance().isSpeedUpNeeded()) {
                        Router.build("qkan://app/speed_up").go(this);
                    } else {
                        Router.build("qkan://app/remove_junk")
                                .with("from", 1)
                                .with("size", 0)
                                .with("extra_has_jump", true)
                                .go(mContext);
                    }
                    break;
                case "6047":
                    switch (coinTask.getStatus()) {
                        case 1:
                        case 2:
                            // 6047 in status 1 or 2 shows the award dialog while progress is short
                            // of total and otherwise opens its jump URL, as status 4 always does.
                            if (coinTask.getProgress() < coinTask.getTotalProgress()) {
                                showAwardTaskDialog(coinTask);
                            } else {
                                RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                            }
                            break;
                        case 4:
                            RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                            break;
                        default:
                            break;
                    }
                    break;
                case "6049":
                    switch (coinTask.getStatus()) {
                        case 1:
                            openKefuMiniProgram();
                            break;
                        case 2:
                            // onlyCounting changes only the TASK_REWARD dialog type and the
                            // TASK_REWARD and TASK_COIN_5000 callbacks, so both 6049 reward
                            // branches behave alike.
                            showCoinDialog(coinTask, false, true, CoinDialogManager.From.TASK_DEFAULT);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    // Tasks without their own case are classified through CoinTaskManager in this
                    // order: user interest, storage permission, app-usage permission, then
                    // click-by-status. Anything else opens its jump URL with task_id added.
                    if (CoinTaskManager.getInstance().isUserInterestTask(coinTask))
                    {
                        switch (coinTask.getStatus()) {
                            case 1:
                                showUserInterestDialog(coinTask);
                                break;
                            case 2:
                                showCoinDialog(coinTask, CoinDialogManager.From.TASK_USER_INTEREST);
                                break;
                            default:
                                break;
                        }
                    } else if (CoinTaskManager.getInstance().isStoragePermissionTask(coinTask)) {
                        switch (coinTask.getStatus()) {
                            case 1:
                                requestTaskWithPermission(coinTask.getTaskId());
                                break;
                            case 2:
                                showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                                break;
                            default:
                                break;
                        }
                    } else if (CoinTaskManager.getInstance().isAppUsagePermissionTask(coinTask)) {
                        switch (coinTask.getStatus()) {
                            case 1:
                                requestAppPermissionTask(coinTask.getTaskId());
                                break;
                            case 2:
                                showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                                break;
                            default:
                                break;
                        }
                    } else if (CoinTaskManager.getInstance().isAppUsagePermissionTask(coinTask)) {
                        switch (coinTask.getStatus()) {
                            case 1:
                                requestAppPermissionTask(coinTask.getTaskId());
                                break;
                            case 2:
                                showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                                break;
                            default:
                                break;
                        }
                    } else if (coinTask.clickByStatus()) { // 只有点击后才会领取金币的任务
                        switch (coinTask.getStatus()) {
                            case 1:
                                final Uri output = Uri.parse(coinTask.getJumpUrl());
                                Uri newPlayUrl = output;
                                if (AbTestManager.getInstance().isTaskVideoFloatEnabled()) {
                                    if (TextUtils.equals(coinTask.getTaskId(), "5002")) {
                                        newPlayUrl = RouterUtil.insertParam(output, "extra_task_video_float", true);
                                    } else if (TextUtils.equals(coinTask.getTaskId(), "5002")) {
                                        newPlayUrl = RouterUtil.insertParam(output, "extra_task_video_float", true);
                                    }
                                }
                                // With main video enabled, the parameters are added to newPlayUrl.
                                // Otherwise the URL is parsed again from the task. task_id is
                                // always added before opening.
                                if (AbTestManager.getInstance().isTaskMainVideoEnabled()) {
                                    newPlayUrl = RouterUtil.insertParam(newPlayUrl, "type", "video",
                                            "extra_task_video", true, "main_video", "main");
                                } else {
                                    newPlayUrl = Uri.parse(coinTask.getJumpUrl());
                                }

                                RouterUtil.openSpecifiedPage(getActivity(),
                                        RouterUtil.insertParam(newPlayUrl, "task_id", coinTask.getTaskId()));
                                // Click-auto-finish tasks are submitted right after the page
                                // opens, without waiting for the page to report back.
                                if (coinTask.isClickAutoFinish()) {
                                    CoinTaskManager.getInstance().submitTask(coinTask.getTaskId());
                                }
                                break;
                            case 2:
                                showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                                break;
                            default:
                                break;
                        }
                    } else {
                        final Uri output = Uri.parse(coinTask.getJumpUrl());
                        Uri newPlayUrl = output;
                        if (AbTestManager.getInstance().isTaskVideoFloatEnabled()) {
                            if (TextUtils.equals(coinTask.getTaskId(), "5002")) {
                                newPlayUrl = RouterUtil.insertParam(output, "extra_task_video_float", true);
                            } else if (TextUtils.equals(coinTask.getTaskId(), "5002")) {
                                newPlayUrl = RouterUtil.insertParam(output, "extra_task_video_float", true);
                            }
                        }
                        if (AbTestManager.getInstance().isTaskMainVideoEnabled()) {
                            newPlayUrl = RouterUtil.insertParam(newPlayUrl, "type", "video",
                                    "extra_task_video", true, "main_video", "main");
                        } else {
                            newPlayUrl = Uri.parse(coinTask.getJumpUrl());
                        }

                        RouterUtil.openSpecifiedPage(getActivity(),
                                RouterUtil.insertParam(newPlayUrl, "task_id", coinTask.getTaskId()));
                    }
                    break;
            }
        }
    }

    /**
     * Defaults to no extra task and no counting-only mode.
     */
    private void showCoinDialog(CoinTask coinTask, CoinDialogManager.From from) {
        showCoinDialog(coinTask, false, from);
    }

    private void showCoinDialog(CoinTask coinTask, boolean needExtraTask, CoinDialogManager.From from) {
        showCoinDialog(coinTask, needExtraTask, false, from);
    }

    /**
     * Builds and shows a coin dialog; nothing shows once the activity is gone. needExtraTask is
     * forced to false for every source except TASK_LOTTERY. For TASK_REWARD the type is COIN when
     * onlyCounting is set and REWARD_AD otherwise, in place of the type derived from the award
     * type.
     */
    private void showCoinDialog(CoinTask coinTask, boolean needExtraTask, boolean onlyCounting, CoinDialogManager.From from) {
        if (from != CoinDialogManager.From.TASK_LOTTERY) needExtraTask = false;
        if (mActivityRef != null && mActivityRef.get() != null && !mActivityRef.get().isFinishing()) {
            CoinDialogManager.Type type = CoinDialogUtil.getDialogType(coinTask.getAwardType(), from);
            int coin = coinTask.getCoin();
            if (from == CoinDialogManager.From.TASK_REWARD) {
                type = onlyCounting ? CoinDialogManager.Type.COIN : CoinDialogManager.Type.REWARD_AD;
            }
            Rect rect = new Rect();
            if (myCoinNumber != null) {
                myCoinNumber.getGlobalVisibleRect(rect);
            }
            CoinDialogManager coinDialogManager = new CoinDialogManager.Builder()
                    .setActivity(mActivityRef.get())
                    .setNeedExtraTask(needExtraTask)
                    .setType(type)
                    .setFrom(from)
                    .setTaskId(coinTask.getTaskId())
                    .setCoin(coin)
                    .setExtraCoin(coinTask.getAwardExtraCoin())
                    .setAwardText(CoinDialogUtil.getCoinAwardText(coinTask.getCoin()))
                    .setCoinTarget(rect)
                    .build();
            coinDialogManager.setOnCoinListener(new OnCoinListener() {
                @Override
                public void onReward(boolean openCoinDialog, int rewardCoin, int bonusCoin, String taskId) {
                    // Most sources claim the award through the presenter. TASK_REWARD and
                    // TASK_COIN_5000 submit the task instead unless onlyCounting is set, and the
                    // withdraw and remind sources also tell the tab guide that coins were earned.
                    switch (from) {
                        case TASK_REWARD:
                        case TASK_COIN_5000:
                            if (onlyCounting) {
                                coinTaskPresenter.getTaskAward(coinTask.getTaskId());
                            } else {
                                CoinTaskManager.getInstance().submitTask(coinTask.getTaskId());
                            }
                            break;
                        case TASK_WITHDRAW:
                        case TASK_CHECK_IN_REMIND:
                            coinTaskPresenter.getTaskAward(coinTask.getTaskId());
                            CoinTabGuideManager.getInstance().onCoinEarned();
                            break;
                        case TASK_LOTTERY:
                        case TASK_SMALL_VIDEO:
                        case TASK_VIDEO:
                        case TASK_PERMISSION:
                        case TASK_USER_INTEREST:
                        case TASK_DEFAULT:
                        case CLEAN_TASK:
                            coinTaskPresenter.getTaskAward(coinTask.getTaskId());
                            break;
                        default:
                            break;
                    }
                }
            });
            coinDialogManager.show();
        }
    }

    /**
     * Shows the check-in reward dialog. Once today's extra progress has started (progress above
     * 0), the second extra coin and its text are used and the source becomes CHECK_IN_MORE;
     * missing texts fall back to built-in labels. REWARD_AD shows the extra coin as its amount and
     * no bonus; other types show the day's coin, with the bonus when it is above zero.
     */
    private void showCheckInRewardDialog(String id, DayCoin dayCoin, CoinDialogManager.Type type, String from) {
        if (mActivityRef != null && mActivityRef.get() != null && !mActivityRef.get().isFinishing()) {
            SpannableString awardText = type == CoinDialogManager.Type.REWARD_AD ?
                    CoinDialogUtil.getCoinAwardText(dayCoin.getProgress() > 0 ? dayCoin.getSecondExtraCoin() : dayCoin.getExtraCoin()) :
                    CoinDialogUtil.getCheckInAwardText(dayCoin.getCoinTxt(), dayCoin.getDay(), dayCoin.getCoin(), dayCoin.getCoinBonus());
            Rect rect = new Rect();
            if (myCoinNumber != null) {
                myCoinNumber.getGlobalVisibleRect(rect);
            }
            // Remaining is total minus progress; total 2 with progress 1 leaves 1 extra reward.
            CoinDialogManager coinDialogManager = new CoinDialogManager.Builder()
                    .setActivity(mActivityRef.get())
                    .setNeedExtraTask(false)
                    .setType(type)
                    .setFrom(dayCoin.getProgress() > 0 ? CoinDialogManager.From.CHECK_IN_MORE : CoinDialogManager.From.CHECK_IN)
                    .setTaskId(id)
                    .setCoin(type == CoinDialogManager.Type.REWARD_AD ? dayCoin.getExtraCoin() : dayCoin.getCoin())
                    .setShowBonus(type != CoinDialogManager.Type.REWARD_AD && dayCoin.getCoinBonus() > 0)
                    .setExtraCoin(dayCoin.getProgress() > 0 ? dayCoin.getSecondExtraCoin() : dayCoin.getExtraCoin())
                    .setExtraTxt(dayCoin.getProgress() > 0 ? (TextUtils.isEmpty(dayCoin.getSecondExtraCoinTxt()) ? "金币再翻倍" : dayCoin.getSecondExtraCoinTxt()) :
                            (TextUtils.isEmpty(dayCoin.getExtraCoinTxt()) ? "金币翻倍" : dayCoin.getExtraCoinTxt()))
                    .setSecondExtraTxt(TextUtils.isEmpty(dayCoin.getSecondExtraCoinTxt()) ? "金币再翻倍" : dayCoin.getSecondExtraCoinTxt())
                    .setRemaining(dayCoin.getTotalProgress() - dayCoin.getProgress())
                    .setSecondExtraCoin(dayCoin.getSecondExtraCoin())
                    .setAwardText(awardText)
                    .setCoinTarget(rect)
                    .setRemindListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            onRemindSwitchChanged("72", buttonView, isChecked, from);
                        }
                    })
                    .build();
            coinDialogManager.setOnCoinListener(new OnCoinListener() {
                @Override
                public void onReward(boolean openCoinDialog, int rewardCoin, int bonusCoin, String taskId) {
                    // Plain coin dialogs redraw the totals only when openCoinDialog is true.
                    // REWARD_AD results never redraw here.
                    if (type != CoinDialogManager.Type.REWARD_AD && openCoinDialog) {
                        refreshCoinInfo();
                    }
                }

                @Override
                public void onJumpToH5Dialog(String url) {
                    refreshCoinInfo();
                }
            });
            coinDialogManager.show();
            // from is reported as given: 1 for the automatic dialog and 3 for a day tap.
            ReportUtil.reportCheckInDialog(ReportInfo.newInstance().setFrom(String.valueOf(from)).setCount(String.valueOf(dayCoin.getDay())).setValue(String.valueOf(dayCoin.getCoin())));
        }
    }

    /**
     * Status 1 opens the settings page for the type with its matching request code. Status 2 shows
     * the reward dialog with the permission source. Other statuses and types do nothing.
     */
    private void requestPermissionForTask(int type, CoinTask coinTask) {
        if (getContext() == null || coinTask == null) {
            return;
        }
        if (coinTask.getStatus() == 1) {
            switch (type) {
                case 1:
                    AppSettingPermissionHelper.openNotificationSetting(this, "", coinTask.getTaskId(), notificationSettingRequestCode);
                    break;
                case 2:
                    AppSettingPermissionHelper.openFloatWindowSetting(this, "", coinTask.getTaskId(), floatWindowSettingRequestCode);
                    break;
                case 3:
                    AppSettingPermissionHelper.openWriteSetting(this, "", coinTask.getTaskId(), writeSettingRequestCode);
                    break;
                default:
                    break;
            }
        } else if (coinTask.getStatus() == 2) {
            showCoinDialog(coinTask, CoinDialogManager.From.TASK_PERMISSION);
        }
    }

    /**
     * Writes check-in reminders into the calendar. On success it finishes 5008 if the task exists
     * and is not done, or finishes it by id when the user turned it on and no task is known, and
     * turns the switch on. On failure it turns both the switch and the stored preference off.
     * Toasts appear only for user or task requests, and reports only for user requests.
     */
    private void setCalendarReminder(boolean setByUser, String from) {
        CheckInCalendar calendar = AbTestManager.getInstance().getCheckInCalendar();
        // A configured 10 writes 10 days; a missing config or 0 writes 6.
        int days = calendar == null || calendar.getDays() == 0 ? 6 : calendar.getDays();
        OperationWriteCalendarManager.getInstance().writeCalendar(getActivity(), days, new OperationWriteCalendarManager.WriteCalendarListener() {
            @Override
            public void onResult(boolean success, int errorCode) {
                if (success) {
                    if (setByUser || remindSettingFromTask) {
                        ToastUtil.show("设置成功");
                        if (setByUser) {
                            ReportUtil.reportCheckInRemind(ReportInfo.newInstance().setAction("1").setFrom(from).setResult("0"));
                        }
                    }
                    CoinTask task = CoinTaskManager.getInstance().getTaskById("5008");
                    if (task != null) {
                        if (!task.isDone()) {
                            coinTaskPresenter.finishTask(task.getTaskId());
                        }
                    } else if (setByUser) {
                        coinTaskPresenter.finishTask("5008");
                    }
                    checkInTipSwitch.setCheckedWithoutCallback(true);
                } else {
                    if (setByUser || remindSettingFromTask) {
                        ToastUtil.show("请去【手机-设置】开启日历权限");
                        if (setByUser) {
                            ReportUtil.reportCheckInRemind(ReportInfo.newInstance().setAction("1").setFrom(from).setResult(String.valueOf(errorCode)));
                        }
                    }
                    checkInTipSwitch.setCheckedWithoutCallback(false);
                    SpUtil.putValue(AccountSPKey.getCheckInRemindKey(), false);
                }
            }
        });
    }

    /**
     * Checks in automatically at most once per calendar day, for a logged-in user who has not
     * checked in today, and only while the activity has window focus.
     */
    private boolean tryShowCheckInDialog(Checkin checkin) {
        if (checkin == null || checkin.isTodayCheck() || !AccountUtil.getInstance().isLogin()) {
            return false;
        }
        if (!checkin.hasTask()) {
            return false;
        }
        if (mActivityRef == null || mActivityRef.get() == null || mActivityRef.get().isFinishing() || !mActivityRef.get().hasWindowFocus()) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // Joins year, zero-based month and day without separators. Only equality with the stored
        // value matters.
        String calendarStr = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DATE);
        if (SpUtil.getString(AccountSPKey.getCheckInCalendarDayKey(), "").equals(calendarStr)) {
            return false;
        }
        // The day is stored before the check-in call, so this path does not retry a failed
        // check-in on the same day.
        SpUtil.putValue(AccountSPKey.getCheckInCalendarDayKey(), calendarStr);
        QkdApi.getUserApi().checkIn();
        // todayPosition indexes the 30-day list when expanded and the short list otherwise.
        DayCoin dayCoin = (checkIn30Expanded ? checkin.getDayList30() : checkin.getDayList()).get(checkin.getTodayPosition());
        showCheckInRewardDialog(String.valueOf(checkin.getId()), dayCoin, dayCoin.hasExtraCoin() ?
                CoinDialogManager.Type.COIN_REWARD_AD : CoinDialogManager.Type.COIN, "1");
        return true;
    }

    /**
     * Runs after a task bind when no check-in dialog showed. For a logged-in user with red-wallet
     * bubbles enabled and a pending flag, it shows the bubble guide once per appearance, then the
     * hour guide at most once ever when it is due.
     */
    private void tryShowBubbleGuide() {
        if (AccountUtil.getInstance().isLogin() && BottomTabManager.getInstance().isTaskRedWalletBubble() && bubblePending) {
            bubblePending = false;
            coinBubbleManager.showBubbleGuide(bubbleFirstShow);

            if (!hourTaskGuideShown && CoinTabGuideManager.getInstance().isHourGuideDue()) {
                FragmentActivity activity = getActivity();
                if (hourTaskRoot == null) {
                    return;
                }
                // Posted so hourTaskRoot has been laid out before its rect is read.
                hourTaskRoot.post(() -> {
                    if (hourTaskRoot == null) {
                        return;
                    }
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    ViewGroup rootView = activity.findViewById(android.R.id.content);
                    Rect rect = new Rect();
                    hourTaskRoot.getGlobalVisibleRect(rect);

                    // A negative bottom means the hour block is above the screen. The list jumps
                    // to the top and the rect is measured again 300 ms later; the flag is saved
                    // before the guide shows.
                    if (rect.bottom < 0) {
                        mLayoutPersonContent.scrollToPosition(0);
                        mLayoutPersonContent.postDelayed(() -> {
                            Rect r = new Rect();
                            hourTaskRoot.getGlobalVisibleRect(r);
                            hourTaskGuideShown = true;
                            SpUtil.putValue("key_task_guide_hour", true);
                            HourTaskManager.showGuide(activity, rootView, hourTaskRoot, r, showGuideFirst);
                            showGuideFirst = false;
                        }, 300);
                    } else {
                        hourTaskGuideShown = true;
                        SpUtil.putValue("key_task_guide_hour", true);
                        HourTaskManager.showGuide(activity, rootView, hourTaskRoot, rect, showGuideFirst);
                        showGuideFirst = false;
                    }
                });
            }
        }
        bubbleFirstShow = false;
    }

    private void showLoginRedPacketHint(CoinTask loginGetRedPacketTask) {
        if (loginGetRedPacketTask != null) {
            // Integer division, so fractions are dropped. The figure is coinShow when it is
            // positive, otherwise coin, divided by 10000 times AbTestManager's getCoinRate(). For example,
            // 30000 with a factor of 1 gives 3, and 25000 gives 2.
            int moneyToWithdraw = (loginGetRedPacketTask.getCoinShow() > 0 ? loginGetRedPacketTask.getCoinShow() : loginGetRedPacketTask.getCoin()) / (10000 * AbTestManager.getInstance().getCoinRate());
            loginTelText.setText(String.format("登录领取最高%d元红包", moneyToWithdraw));
        }
    }

    private void showUserInterestDialog(CoinTask coinTask) {
        DialogManager.showDialog(mContext, CoinUserInterestDialog.newInstance(mContext, coinTask, 1));
    }

    /**
     * Status is 2 when claimable and 1 otherwise. Duration is the time left in whole seconds, so
     * 90500 ms reports 90.
     */
    private void reportHourTask(HourTask hourTask, boolean clicked) {
        if (isActivityGone()) {
            return;
        }
        ReportUtil.reportHourTask(ReportInfo.newInstance().setTaskId(String.valueOf(hourTask.getTaskId()))
                .setAction(clicked ? "1" : "0")
                .setStatus(CoinTaskManager.getInstance().getHourTaskManager().isClaimable() ? "2" : "1")
                .setDuration(String.valueOf(CoinTaskManager.getInstance().getHourTaskManager().getTimeLeftInMillis() / 1000L))
                .setTime(String.valueOf(hourTask.getRemainTime()))
                .setValue(String.valueOf(hourTask.getCoin())));
    }

    /**
     * Builds a release-type launch request whose path ends with the current member id as uid, and
     * sends it through an IWXAPI created with ThirdKeyUtil's app id. Nothing is sent once the
     * activity is gone.
     */
    private void openKefuMiniProgram() {
        if (isActivityGone()) {
            return;
        }
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, ThirdKeyUtil.getWechatAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; //小程序原始id
        req.path = "pages/kefu/kefu?pid=stark&cid=hhjs&uid="+ AccountUtil.getInstance().getMemberId();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        iwxapi.sendReq(req);
    }

    /**
     * Used for exposure (clicked false, from bindCheckInView) and for taps (clicked true, from
     * onAdMenuClick). String.valueOf turns a null URL into the text null.
     */
    private void reportAdMenuExposure(boolean clicked, AdMenu adMenu) {
        if (isActivityGone()) {
            return;
        }
        ReportUtil.reportAdMenu(ReportInfo.newInstance()
                .setAction(clicked ? "1" : "0")
                .setUrl(String.valueOf(adMenu.getJumpUrl())));
    }

    private boolean isActivityGone() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    /**
     * Returns whether the tap showed a dialog. A tap on another day only toasts, and only for a
     * status-0 day. An unchecked today checks in and shows the reward dialog, with the ad type
     * when extra coins exist. A checked today with pending extra progress shows the ad reward
     * dialog unless an extra task is needed. Otherwise the tomorrow dialog opens, but only for
     * header taps, because the dialog passes needExtraTask true.
     */
    private boolean onCheckInItemClick(Checkin checkin, DayCoin dayCoin, int position, boolean needExtraTask) {
        if (!checkLogin("59")) {
            return false;
        }
        if (position != checkin.getTodayPosition()) {
            if (dayCoin.getStatus() == 0) {
                ToastUtil.show("第" + dayCoin.getDay() + "天才能领取哦");
            }
            return false;
        }
        if (!checkin.isTodayCheck()) {
            // 未领取，签到并弹框
            QkdApi.getUserApi().checkIn();
            showCheckInRewardDialog(String.valueOf(checkin.getId()), dayCoin, dayCoin.hasExtraCoin() ? CoinDialogManager.Type.COIN_REWARD_AD : CoinDialogManager.Type.COIN, "3");
            return true;
        }

        boolean extraNeedTask = CoinTaskManager.getInstance().isCheckInExtraNeedTask();
        // needExtra is false whenever isNewbieTaskOpen() is true, and otherwise follows isCheckInExtraNeedTask().
        boolean needExtra = CoinTaskManager.getInstance().isNewbieTaskOpen()?false:extraNeedTask;
        if (dayCoin.hasExtraCoin() && (dayCoin.getProgress() < dayCoin.getTotalProgress()) && !needExtra) {
            showCheckInRewardDialog(String.valueOf(checkin.getId()), dayCoin, CoinDialogManager.Type.REWARD_AD, "3");
            return true;
        }
        if (!needExtraTask) {
            showCheckInTomorrowDialog();
        }
        return false;
    }

    /**
     * Reports the tap first, so taps stopped by login still count. Menus that need login use
     * source 74. Guest-only menus open the guest login dialog, with the withdraw title for keys
     * 6012 and 5004. A menu without a jump URL then does nothing.
     */
    private void onAdMenuClick(AdMenu adMenu) {
        if (adMenu == null) {
            return;
        }
        reportAdMenuExposure(true, adMenu);
        if (adMenu.shouldLogin() && !checkLogin("74")) {
            return;
        }
        if (adMenu.shouldLoginInGuestModel() && AccountUtil.getInstance().isGuest()) {
            Router.build("qkan://app/account_login")
                    .with("from", "74")
                    .with("extra_login_dialog_fragment_style", 1)
                    .with("extra_login_dialog_fragment_title", TextUtils.equals(adMenu.getKey(), "6012") || TextUtils.equals(adMenu.getKey(), "5004") ? ColdStartCacheManager.getInstance().getClientResource().getStrLoginTitleWithdrawInGuestModel() :
                            ColdStartCacheManager.getInstance().getClientResource().getStrLoginTitleDefault())
                    .go(mContext);
            return;
        }
        if (adMenu == null || TextUtils.isEmpty(adMenu.getJumpUrl())) {
            return;
        }
        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(adMenu.getJumpUrl()));
    }

    /**
     * Checked means folded: the label shows the 30-day coin total, 0 without a model, with a down
     * arrow. Unchecked shows the collapse label with an up arrow. The report sends from 0 when
     * folded and 1 when expanded.
     */
    private void toggleCheckIn30Fold(boolean reportAction) {
        if (checkIn30FoldText.isChecked()) {
            CoinTasksModel coinTasksModel = CoinTaskManager.getInstance().getTasksModel();
            Checkin checkin = null;
            int checkIn30TotalCoins = 0;
            if (coinTasksModel != null && (checkin = coinTasksModel.getCheckin()) != null) {
                checkIn30TotalCoins = checkin.getCheckIn30TotalCoins();
            }
            Spanned text = Html.fromHtml(String.format(ContextUtil.getContext().getResources().getString(R.string.check_in_30_coin), checkIn30TotalCoins));
            checkIn30FoldText.setText(text);
            checkIn30FoldText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_in_30_arrow_down, 0);
        } else {
            checkIn30FoldText.setText("收起");
            checkIn30FoldText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_in_arrow_30_up, 0);
        }
        ReportUtil.reportCheckIn30Fold(ReportInfo.newInstance().setFrom(checkIn30FoldText.isChecked() ? "0" : "1").setAction(reportAction ? "1" : "0"));
    }

    /**
     * Finishes the task once storage permission is granted, unless the activity is gone. Only
     * onGranted is handled here, so a refusal shows no dialog, unlike the clean tasks.
     */
    private void requestTaskWithPermission(String taskId) {
        requestStoragePermission(new PermissionManager.OnPermissionListener() {
            @Override
            public void onGranted() {
                if (isActivityGone()) {
                    return;
                }
                coinTaskPresenter.finishTask(taskId);
            }
        });
    }

    /**
     * Finishes at once when usage access is already granted. Otherwise a dialog leads to the
     * usage-access settings on API 21 and up, and onResume finishes the task on return. Below API
     * 21 the confirm button does nothing.
     */
    private void requestAppPermissionTask(String taskId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (AppInfoManager.getInstance().isUsageStatsGranted(ContextUtil.getContext())) {
            coinTaskPresenter.finishTask(taskId);
        } else {
            AppPermissionDialog appPermissionDialog = new AppPermissionDialog(getActivity()).setOnConfirmListener(dialog -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AppInfoManager.getInstance().openUsageAccessSettings(getActivity());
                    pendingPermissionReturn = true;
                    pendingPermissionTaskId = taskId;
                }
            });
            DialogManager.showDialog(getActivity(), appPermissionDialog);
        }
    }

    private void onBannerClick(int position) {
        // Returns when ListUtils.isValidIndex(position, loopPicItems) is false.
        if (!ListUtils.isValidIndex(position, loopPicItems)) {
            return;
        }
        LoopPicItem item = loopPicItems.get(position);
        if (item == null || getContext() == null) {
            return;
        }
        String click = item.getClick();

        // Qapp-sdk items open in the web view with engine 1, and others are treated as router
        // URIs. Each tap reports menu key 11 with the url and image.
        if (item.isQappSdk()) {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            options.translucentStatusBarEnable = false;
            options.url = click;
            options.engine = 1;
            AppUtils.openWebView(getContext(), options);
        } else {
            Router.build(click).go(getContext());
        }
        ReportUtil.reportMenuClick(ReportInfo.newInstance().setMenuKey("11").setUrl(click).setImg(item.getImg()));
    }

    /**
     * Nothing in this class writes the key key_withdraw_high_light_KA. An empty act id returns
     * false; otherwise the stored value is parsed as a JSON map keyed by act id.
     */
    private static boolean shouldShowWithdrawHighlight(String actId) {
        if (TextUtils.isEmpty(actId)) {
            return false;
        }
        // A parse exception leaves map null, and a null map counts as not recorded, so the guide
        // shows.
        HashMap<String, Object> map = null;
        try {
            map = JsonUtil.fromJson(SpUtil.getString("key_withdraw_high_light_KA", ""), new TypeToken<HashMap<String, Object>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map == null || !map.containsKey(String.valueOf(actId));
    }

}
