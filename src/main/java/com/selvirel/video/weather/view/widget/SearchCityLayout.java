/*
 * Search box for city names: each real change to the text sends the key to a private
 * HandlerThread, which queries the city database and posts the result back to the UI thread
 * through CallBack. The constructor starts the thread and queues a database-open message first.
 * The thread handles messages one at a time in order, so every search runs after that open. The
 * cancel button reports cancellation, hides the keyboard and logs a report. setCallBack must be
 * called before any typing or click, because every result path calls mCallBack directly.
 */
package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.database.CityCodeDataBase;

import java.util.ArrayList;

import statistic.report.ReportUtil;

public class SearchCityLayout extends RelativeLayout implements TextWatcher, View.OnClickListener {

    EditText et_search;
    /**
     * Worker thread for all database work. It is started in the constructor and quit on detach.
     */
    HandlerThread mHandlerThread = new HandlerThread("search");
    Handler mHandler;
    private CallBack mCallBack;
    private String beforeChangeText;

    public SearchCityLayout(@NonNull Context context) {
        this(context, null);
    }

    public SearchCityLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCityLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A what of 0 opens the database. Any other what is a search whose obj holds the
                // key as typed.
                if (msg.what == 0) {
                    copyDb();
                } else {
                    String key = (String) msg.obj;
                    // The query uses the trimmed key, but the callback gets the untrimmed key. A
                    // key made only of spaces is not empty here, so it is searched as an empty
                    // string.
                    ArrayList<CityModel> cityModels =
                        CityCodeDataBase.getInstance(ContextUtil.getContext()).getCityDao().searchCities(key.trim());
                    postSearchResult(key, cityModels);
                }
            }
        };
        init();
    }

    /**
     * View.post moves the callback from the worker thread onto the UI thread. The key travels with
     * the results so the receiver knows which query they answer.
     */
    private void postSearchResult(String key, ArrayList<CityModel> cityModels) {
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onSearchComplete(key, cityModels);
            }
        });
    }

    private void postSearchNone() {
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onSearchNone();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Quitting drops messages still queued, so a pending search delivers no result, and
        // searches sent later are never handled.
        mHandlerThread.quit();
        super.onDetachedFromWindow();
    }

    private void init() {
        initDb();
        LayoutInflater.from(getContext()).inflate(R.layout.vg_search, this, true);
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initDb() {
        Message message = Message.obtain();
        message.what = 0;
        mHandler.sendMessage(message);
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            mCallBack.onSearchCancel();
            hideKeyboard();
            ReportUtil.create(4003).put("page", "search_cities").put("action", "60").report();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Saved so that afterTextChanged can skip notifications in which the text did not actually
        // change.
        beforeChangeText = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: deleting the last character turns "a" into "". The branch below calls
        // setText(null), which runs this watcher again with "" before and "" after. That nested
        // call stops here, so postSearchNone is not posted a second time.
        if (!TextUtils.equals(beforeChangeText, editable.toString())) {
            String key = editable.toString();
            if (TextUtils.isEmpty(key)) {
                et_search.setText(null);
                postSearchNone();
            } else {
                // Each non-empty change queues its own search. The single worker thread serves
                // them in the order typed, so results also arrive in that order.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = key;
                mHandler.sendMessage(message);
            }
        }
    }

    private void copyDb() {
        CityCodeDataBase.open(ContextUtil.getContext());
    }

    public interface CallBack {

        void onSearchCancel();

        void onSearchComplete(String key, ArrayList<CityModel> cityModels);

        void onSearchNone();

    }
}
