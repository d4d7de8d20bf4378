/*
 * Builds the sign-in screen's title from intent extras, then sends the trimmed phone number to
 * UserService.login when the submit view is tapped. The reply is observed on the main thread. On
 * success the user is saved through AccountUtil before the event is posted, so subscribers that
 * read AccountUtil see the new user. On failure the error message is shown and the screen stays
 * open for another try.
 */
package com.selvirel.video.qkduser.view.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkduser.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Sign-in with a phone number against the app's server. Extras: from (where the sign-in started),
 * activity_id, extra_login_dialog_fragment_style (1: a guest must sign in properly) and
 * extra_login_dialog_fragment_title. Signed in, the user is stored and LoginOrLogoutEvent(0, from)
 * is posted; the screen closes.
 */
@Route("qkan://app/account_login")
public class LoginActivity extends BaseActivity {

    private EditText phoneInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("extra_login_dialog_fragment_title");
        // An explicit title extra wins, and only a null or empty one lets the style choose. Style
        // 1 gives the guest prompt; any other value, or a missing extra (read as 0), gives the
        // plain phone-login title.
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getIntExtra("extra_login_dialog_fragment_style", 0) == 1 ? "游客身份请先登录手机号" : "手机号登录";
        }
        ((TextView) findViewById(R.id.tv_login_title)).setText(title);
        phoneInput = findViewById(R.id.et_login_phone);
        findViewById(R.id.tv_login_close).setOnClickListener(v -> finish());
        findViewById(R.id.tv_login_submit).setOnClickListener(v -> login());
    }

    private void login() {
        // from is read on each tap from the launching intent and passed unchanged into the login
        // event, so subscribers can tell where sign-in began.
        String from = getIntent().getStringExtra("from");
        UserService.login(phoneInput.getText().toString().trim())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<UserModel>() {
                    @Override
                    protected void onSuccess(UserModel user) {
                        AccountUtil.getInstance().saveUser(user);
                        EventBus.getDefault().post(new LoginOrLogoutEvent(0, from));
                        ToastUtil.show("登录成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Runs the base subscriber's error handling first, then toasts the
                        // throwable's message.
                        super.onError(t);
                        ToastUtil.show(t.getMessage());
                    }
                });
    }
}
