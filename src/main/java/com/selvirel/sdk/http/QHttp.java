package com.selvirel.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.selvirel.sdk.R;
import com.selvirel.util.ContextUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit client. Its base URL is the setting R.string.api_base_url; setBaseUrl
 * points it at another server (a launcher or a test starting the server on its own port).
 */
public final class QHttp {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String baseUrl;
    private static Retrofit retrofit;

    private QHttp() {
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
    }

    public static synchronized String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = ContextUtil.getContext().getString(R.string.api_base_url);
        }
        return baseUrl;
    }

    public static synchronized <S> S create(Class<S> service) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(client)
                    // Call callbacks come on the main thread, as Retrofit gives them on Android
                    .callbackExecutor(MAIN::post)
                    .addConverterFactory(new StringBodyFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /** Replies read as String (Call<String>) get the body text as it came, for the caller to parse. */
    private static final class StringBodyFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
        }
    }
}
