package com.selvirel.video.qkdbase.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.util.ScreenUtil;

/**
 * Shown over a player whose video has ended: "重播" (which dismisses the panel) and "分享" (the
 * system share sheet with the video's title and page).
 */
public class VideoEndSharePanel extends FrameLayout {

    /** Told when the panel is done with; the owner removes it. */
    public interface VideoShareCallback {
        void onDismiss();
    }

    public VideoEndSharePanel(Context context) {
        super(context);
        setBackgroundColor(0xcc000000);
        setClickable(true);
    }

    /** onShare (or null: the system share sheet) runs on "分享". */
    public void show(boolean isCompletion, VideoModel video, View.OnClickListener onShare, VideoShareCallback callback) {
        removeAllViews();
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(text(isCompletion ? "播放完毕，分享给好友吧" : "播放中断"));
        LinearLayout row = new LinearLayout(getContext());
        row.addView(text("重播"));
        row.getChildAt(0).setOnClickListener(v -> callback.onDismiss());
        row.addView(text("分享"));
        row.getChildAt(1).setOnClickListener(onShare != null ? onShare : v -> share(video));
        box.addView(row);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        int padding = ScreenUtil.dp2px(10);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    private void share(VideoModel video) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, video.title + " " + video.shareUrl);
        Intent chooser = Intent.createChooser(send, "分享到");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooser);
    }
}
