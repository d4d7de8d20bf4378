/*
 * Each rebuild copies the model's current video list into the factory, and every view is then
 * built from that copy. The count and positions therefore stay consistent while the model changes
 * between notifications. One factory is made per request, on the application context.
 */
package com.selvirel.appwidget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selvirel.sdk.weather.model.AppWidgetVideoItemModel;
import com.selvirel.video.weather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the widget's video flipper: the videos of the widget model, each a cover and a
 * title; a tap fills the video's id ("extra_news_id") into the flipper's click template.
 */
public class AppWidgetVideoFlipperService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new VideoFactory(getApplicationContext());
    }

    static class VideoFactory implements RemoteViewsFactory {

        private final Context context;
        /**
         * Starts empty, so getCount is 0 until the first onDataSetChanged.
         */
        private List<AppWidgetVideoItemModel> items = new ArrayList<>();

        VideoFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        /** Takes the videos of the model as it is now (the provider notifies each update). */
        @Override
        public void onDataSetChanged() {
            AppWidgetModel model = AppWidgetModelManager.getInstance().getWeatherWidgetModel();
            // A copy, so the model replacing its list during a build cannot shift positions; a
            // missing model or list gives no items.
            items = model == null || model.videoItemModels == null
                    ? new ArrayList<AppWidgetVideoItemModel>() : new ArrayList<>(model.videoItemModels);
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            AppWidgetVideoItemModel item = items.get(position);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_app_widget_video_item);
            views.setTextViewText(R.id.tv_video_title, item.title);
            if (item.coverBitmap != null) {
                views.setImageViewBitmap(R.id.iv_video_cover, item.coverBitmap);
            }
            Intent fillIn = new Intent();
            // Merged into the click template that the provider set on the flipper; only the id
            // differs per item.
            fillIn.putExtra("extra_news_id", item.id);
            views.setOnClickFillInIntent(R.id.fl_video_item, fillIn);
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null keeps the system's default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions and are not stable, since the whole list is replaced on each
            // update.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
