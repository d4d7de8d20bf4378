package com.selvirel.video.qkdbase.util;

import com.selvirel.sdk.config.model.HeartModel;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The task center's red dots (the message entry's): the last red-spot counts from the heartbeat,
 * which dots are shown, and the dot views that follow them.
 */
public final class PersonRedDotManager {

    public enum Action {
        MESSAGE
    }

    /** A dot view: told when a dot is shown or cleared. */
    public interface OnDotChangeListener {
        void onDotChanged();
    }

    /** The red-spot counts of the last heartbeat. */
    public static final class RedSpotHolder {
        private HeartModel.RedSpotEntity redSpot;

        public HeartModel.RedSpotEntity getRedSpot() {
            return redSpot;
        }

        public void setRedSpot(HeartModel.RedSpotEntity redSpot) {
            this.redSpot = redSpot;
        }
    }

    public static final RedSpotHolder RED_SPOT_HOLDER = new RedSpotHolder();
    private static final Set<Action> SHOWN = EnumSet.noneOf(Action.class);
    private static final List<OnDotChangeListener> LISTENERS = new ArrayList<>();

    private PersonRedDotManager() {
    }

    /** Shows the dot. */
    public static void showDot(Action action) {
        SHOWN.add(action);
        notifyListeners();
    }

    /** Clears the dot. */
    public static void clearDot(Action action) {
        SHOWN.remove(action);
        notifyListeners();
    }

    public static boolean isShown(Action action) {
        return SHOWN.contains(action);
    }

    public static void addListener(OnDotChangeListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(OnDotChangeListener listener) {
        LISTENERS.remove(listener);
    }

    private static void notifyListeners() {
        for (OnDotChangeListener listener : new ArrayList<>(LISTENERS)) {
            listener.onDotChanged();
        }
    }
}
