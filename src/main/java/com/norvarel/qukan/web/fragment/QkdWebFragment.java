package com.norvarel.qukan.web.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.network.domain.DomainManager;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.base.BaseFragment;

/**
 * A web page (argument "url") under a title bar (argument "title", else the page's own title).
 * JavaScript runs only on the app's own domains; app links (qkan://) open through the router.
 * start() opens it in the web screen.
 */
@Route("qkan://app/fragment/qkd_web_fragment")
public class QkdWebFragment extends BaseFragment {

    private WebView webView;

    /** The arguments of a web page, built with with(key, value). */
    public static Args newArgs() {
        return new Args();
    }

    /** Opens the page of these arguments in the web screen. */
    public static void start(Activity activity, Args args) {
        Router.build("qkan://app/web_activity")
                .with("extra_web_url", args.bundle.getString("url"))
                .with("title", args.bundle.getString("title"))
                .go(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qkd_web;
    }

    @Override
    protected void initView(View view) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String url = args.getString("url");
        TextView titleView = view.findViewById(R.id.web_title);
        titleView.setText(args.getString("title"));
        view.findViewById(R.id.web_back).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(DomainManager.getInstance().isTrusted(url));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String link) {
                if (link != null && link.startsWith("qkan://")) {
                    RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(link));
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView v, String title) {
                if (TextUtils.isEmpty(titleView.getText())) {
                    titleView.setText(title);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Goes one page back in the web history; false when there is none. */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /** A web page's arguments: "url" and "title". */
    public static final class Args {
        private final Bundle bundle = new Bundle();

        public Args with(String key, String value) {
            bundle.putString(key, value);
            return this;
        }
    }
}
