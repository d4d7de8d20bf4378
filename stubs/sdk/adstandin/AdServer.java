// Stand-in support shared by the ad-network stand-ins (CPC, GDT, Pangolin): their ad server is the
// backend replacement (/api/ad/material), reached at the app's server setting.
package adstandin;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.http.QHttp;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the plain ads (title, text, image, landing page) of one ad slot; the answer comes on
 * the main thread.
 */
public final class AdServer {

    /** One plain ad. */
    public static final class Material {
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("image_url")
        public String imageUrl;
        @SerializedName("click_url")
        public String clickUrl;
    }

    public interface Callback {
        void onLoaded(List<Material> ads);

        void onFailed(String reason);
    }

    private static final class Reply {
        int code;
        String message;
        Data data;
    }

    private static final class Data {
        List<Material> ads;
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdServer() {
    }

    public static void fetch(String slotId, int count, Callback callback) {
        HttpUrl url = HttpUrl.get(QHttp.getBaseUrl()).newBuilder("api/ad/material")
                .addQueryParameter("slot_id", slotId == null ? "" : slotId)
                .addQueryParameter("count", String.valueOf(count))
                .build();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onFailed(String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Reply reply;
                try {
                    reply = new Gson().fromJson(response.body().string(), Reply.class);
                } catch (RuntimeException e) {
                    reply = null;
                }
                Reply r = reply;
                MAIN.post(() -> {
                    if (r != null && r.code == 0 && r.data != null && r.data.ads != null && !r.data.ads.isEmpty()) {
                        callback.onLoaded(r.data.ads);
                    } else {
                        callback.onFailed(r == null ? "bad reply" : r.message);
                    }
                });
            }
        });
    }
}
