// Stand-in for the Qukan media player SDK (no registry serves it), written from the app's calls:
// a view that plays one URL through Android's MediaPlayer on a SurfaceView.
package com.qukan.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Plays a video URL: prepared in the background, started as soon as it is ready, reported to its
 * listener. Once released it plays no more.
 */
public class QkmPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    /** Told when playback starts, ends, or fails. */
    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what);
    }

    private final MediaPlayer player = new MediaPlayer();
    private Listener listener;
    private boolean prepared;
    private boolean released;

    public QkmPlayerView(Context context) {
        super(context);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            listener.onPrepared();
        });
        player.setOnCompletionListener(mp -> listener.onCompletion());
        player.setOnErrorListener((mp, what, extra) -> {
            listener.onError(what);
            return true;
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts loading the URL; a source that cannot be opened is reported as an error. */
    public void play(String url, boolean mute, boolean loop) {
        try {
            player.setDataSource(url);
            player.setLooping(loop);
            if (mute) {
                player.setVolume(0f, 0f);
            }
            player.prepareAsync();
        } catch (Exception e) {
            post(() -> listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN));
        }
    }

    public boolean isPlaying() {
        return prepared && !released && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (prepared && !released && !player.isPlaying()) {
            player.start();
        }
    }

    /** Plays again from the start. */
    public void replay() {
        if (prepared && !released) {
            player.seekTo(0);
            player.start();
        }
    }

    /** The length in ms (0 before it is known). */
    public long getDuration() {
        return prepared && !released ? player.getDuration() : 0;
    }

    public void release() {
        if (!released) {
            released = true;
            player.release();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!released) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!released) {
            player.setDisplay(null);
        }
    }
}
