/*
 * Shows the stored user in the header and routes the menu taps. showUser reads AccountUtil each
 * time it runs: once from initView and again on each LoginOrLogoutEvent received on the main
 * thread. That way a sign-in elsewhere, or a sign-out here, refreshes the header. Sign-out clears
 * the user before posting the event that drives the refresh.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.widget.AvatarLevelViewFresco;
import com.selvirel.video.qkduser.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: the profile (avatar, name, member id) and the menu: 提现, 明日收益, and 登录 or 退出登录.
 * Shown by PersonMoreActivity, and as a tab when the coin tasks are off.
 */
@Route("qkan://app/fragment/person_more_fragment")
public class PersonMoreFragment extends BaseFragment {

    private AvatarLevelViewFresco avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView loginView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_more;
    }

    @Override
    protected void initView(View view) {
        avatarView = view.findViewById(R.id.person_more_avatar);
        nameView = view.findViewById(R.id.tv_person_more_name);
        idView = view.findViewById(R.id.tv_person_more_id);
        loginView = view.findViewById(R.id.tv_person_more_login);
        view.findViewById(R.id.tv_person_more_withdraw).setOnClickListener(v -> {
            // Withdraw opens only when checkLogin returns true.
            if (checkLogin("71")) {
                Router.build("qkan://app/withdraw_laotie").with("from", "1").go(this);
            }
        });
        view.findViewById(R.id.tv_person_more_tomorrow).setOnClickListener(v ->
                Router.build("qkan://app/tomorrow_profit").with("extra_tomorrow_profit_from", "1").go(this));
        loginView.setOnClickListener(v -> {
            // The same view signs out when signed in and opens sign-in otherwise; showUser keeps
            // its label in step.
            if (AccountUtil.getInstance().isLogin()) {
                AccountUtil.getInstance().clearUser();
                EventBus.getDefault().post(new LoginOrLogoutEvent(1));
            } else {
                // Style 0 makes the sign-in screen use the plain phone-login title when no title
                // extra is given.
                Router.build("qkan://app/account_login").with("from", "24").with("extra_login_dialog_fragment_style", 0).go(this);
            }
        });
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        showUser();
    }

    private void showUser() {
        // The guard skips events that arrive before initView has found the views.
        if (nameView == null) {
            return;
        }
        // When signed out, user stays null and every field falls back to its placeholder text,
        // with a null avatar URL.
        UserModel user = AccountUtil.getInstance().isLogin() ? AccountUtil.getInstance().getUserModel() : null;
        avatarView.setAvatarUrl(user == null ? null : user.getAvatar());
        nameView.setText(user == null ? "未登录" : user.getMemberName());
        idView.setText(user == null ? "登录后领取更多金币" : "ID：" + user.getMemberId());
        loginView.setText(user == null ? "登录" : "退出登录");
    }
}
