package com.selvirel.video.qkdbase.config;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.config.model.PostCard;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.util.LastDateHelper;
import com.selvirel.video.qkdbase.widget.dialog.base.AlertTipDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Operation cards: the cold-start config's post_cards, each shown as a dialog in its scene (on
 * the back key, after enough cold starts, or once as a page's guide); its button opens the
 * card's link. A cold-start card asked for before the startup dialogs are over waits for them
 * (showPending).
 */
public class PostCardManager {

    /** Whether the startup dialog chain is over. */
    public static volatile boolean isStartupFinished;

    private static final String SCENE_COLD_START = "cold_start";
    private static final PostCardManager INSTANCE = new PostCardManager();

    private WeakReference<Dialog> showing;
    private WeakReference<Activity> showingOver;
    private String pendingColdStartText;

    private PostCardManager() {
    }

    public static PostCardManager getInstance() {
        return INSTANCE;
    }

    /** Shows the card of this scene; false when there is none. */
    public boolean show(Activity activity, String scene) {
        PostCard card = findCard(scene);
        return card != null && showCard(activity, card, card.getText());
    }

    /** Shows a page's guide card, once ever. */
    public void showGuide(Activity activity, String tag) {
        String key = "key_post_card_guide_" + tag;
        if (!SpUtil.getFlag(key) && show(activity, tag)) {
            SpUtil.putBoolean(key, true);
        }
    }

    /** Back closes a card shown over this screen; true when it did. */
    public boolean onBackPressed(Activity activity) {
        Dialog dialog = showing == null ? null : showing.get();
        if (dialog != null && dialog.isShowing() && showingOver != null && showingOver.get() == activity) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The cold-start card (at most once a day), for the count-th cold start over the threshold;
     * it waits for the startup dialogs when they are not over.
     */
    public void showColdStart(int count, int threshold) {
        PostCard card = findCard(SCENE_COLD_START);
        if (card == null || count <= threshold || !LastDateHelper.isNewDay("key_post_card_cold_start")) {
            return;
        }
        String text = card.getText() == null ? null : String.format(card.getText(), count);
        if (isStartupFinished) {
            showColdStartCard(text);
        } else {
            pendingColdStartText = text;
        }
    }

    /** Shows the card that waited for the startup dialogs. */
    public void showPending() {
        if (pendingColdStartText != null) {
            String text = pendingColdStartText;
            pendingColdStartText = null;
            showColdStartCard(text);
        }
    }

    private void showColdStartCard(String text) {
        if (showCard(ActivityTaskManager.getTopActivity(), findCard(SCENE_COLD_START), text)) {
            LastDateHelper.markToday("key_post_card_cold_start");
        }
    }

    private boolean showCard(Activity activity, PostCard card, String text) {
        if (activity == null || activity.isFinishing() || card == null) {
            return false;
        }
        AlertTipDialog dialog = new AlertTipDialog(activity) {
            {
                setTexts(card.getTitle(), text, activity.getString(R.string.post_card_close),
                        activity.getString(R.string.post_card_go));
            }
        };
        dialog.setmConfirmListener(v -> {
            if (!TextUtils.isEmpty(card.getUrl())) {
                RouterUtil.openSpecifiedPage(activity, Uri.parse(card.getUrl()));
            }
        });
        DialogManager.showDialog(activity, dialog);
        showing = new WeakReference<>(dialog);
        showingOver = new WeakReference<>(activity);
        return dialog.isShowing();
    }

    private static PostCard findCard(String scene) {
        List<PostCard> cards = ColdStartCacheManager.getInstance().getColdStartModel().getPostCards();
        if (cards != null) {
            for (PostCard card : cards) {
                if (TextUtils.equals(scene, card.getScene())) {
                    return card;
                }
            }
        }
        return null;
    }
}
