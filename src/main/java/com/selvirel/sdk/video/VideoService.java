package com.selvirel.sdk.video;

import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.newsfeed.model.NewsFeedListModel;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The video endpoints of the app's server: video lists (by kind, by author, or related to one
 * video) as feed pages, and one video by id.
 */
public final class VideoService {

    interface Api {
        @GET("api/video/list")
        Flowable<QResponse<NewsFeedListModel>> getVideos(@Query("type") String type, @Query("author_id") String authorId,
                                                         @Query("related") String relatedId, @Query("page") int page);

        @GET("api/video/detail")
        Flowable<QResponse<NewsItemModel>> getVideo(@Query("id") String id);
    }

    private VideoService() {
    }

    /** A page of videos: of one kind ("video", "small"), or of one author, or related to one video (null: not used). */
    public static Flowable<QResponse<NewsFeedListModel>> getVideos(String type, String authorId, String relatedId, int page) {
        return QHttp.create(Api.class).getVideos(type, authorId, relatedId, page).subscribeOn(Schedulers.io());
    }

    public static Flowable<QResponse<NewsItemModel>> getVideo(String id) {
        return QHttp.create(Api.class).getVideo(id).subscribeOn(Schedulers.io());
    }
}
