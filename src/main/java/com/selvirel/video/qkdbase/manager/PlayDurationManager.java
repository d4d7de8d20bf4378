package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.user.model.Bubble;

import java.util.List;

/**
 * Counts the time the signed-in user spends watching (videos in the feed and their details),
 * which the coin bubbles pay for. Counting runs from start() (login) to reset() (logout); each
 * new round of bubbles (startNewRound()) counts from zero, and a round with no bubble left to
 * earn stops counting until the next round.
 */
public class PlayDurationManager {

    private static final PlayDurationManager INSTANCE = new PlayDurationManager();

    private boolean counting;
    private boolean bubblesLeft = true;
    private long duration;

    private PlayDurationManager() {
    }

    public static PlayDurationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        counting = true;
    }

    public synchronized void reset() {
        counting = false;
        bubblesLeft = true;
        duration = 0;
    }

    /** Adds watched milliseconds (from a video's detail page or the feed). */
    public synchronized void addPlayDuration(boolean fromDetail, long watchMillis) {
        if (counting && bubblesLeft && watchMillis > 0) {
            duration += watchMillis;
        }
    }

    /** Milliseconds counted in this round. */
    public synchronized long getPlayDuration() {
        return duration;
    }

    /** A new round of bubbles begins: counting starts from zero. */
    public synchronized void startNewRound() {
        duration = 0;
    }

    /** The round's bubbles: counting goes on only while one of them is still to be earned. */
    public synchronized void setBubbles(List<Bubble> bubbles) {
        bubblesLeft = false;
        if (bubbles != null) {
            for (Bubble bubble : bubbles) {
                bubblesLeft |= !bubble.isComplete();
            }
        }
    }
}
