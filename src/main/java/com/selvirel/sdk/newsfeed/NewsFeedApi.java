package com.selvirel.sdk.newsfeed;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.http.QSchedulers;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.newsfeed.model.NewsFeedListModel;
import com.selvirel.sdk.user.model.UserModel;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The news feed endpoint of the app's server. A page request answers at once with its
 * {@link EMRequest}; the reply comes later, on the main thread, as a {@link NewsFeedEvent} on
 * EventBus. The signed-in user's token goes along, so the server can keep each user's refreshes
 * apart.
 */
public class NewsFeedApi {

    interface Api {
        @GET("api/feed/list")
        Flowable<QResponse<NewsFeedListModel>> getFeed(@Header("token") String token, @Query("page") int page,
                                                       @Query("refresh") int refresh);
    }

    /**
     * Asks for one page (1 = the first); isCleared marks a refresh that replaces the list, and
     * comes back as the event's ext.
     */
    public EMRequest requestNewsFeed(int page, boolean isCleared) {
        EMRequest request = new EMRequest();
        UserModel user = AccountUtil.getInstance().getUserModel();
        QHttp.create(Api.class).getFeed(user == null ? null : user.getToken(), page, isCleared ? 1 : 0)
                .compose(QSchedulers.ioMain())
                .subscribe(new QResponseSubscriber<NewsFeedListModel>() {
                    @Override
                    protected void onSuccess(NewsFeedListModel data) {
                        EventBus.getDefault().post(new NewsFeedEvent(request.requestId, true, data, isCleared));
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        EventBus.getDefault().post(new NewsFeedEvent(request.requestId, false, null, isCleared));
                    }
                });
        return request;
    }
}
