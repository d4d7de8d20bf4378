/*
 * Walks one withdraw option through the incentive-ad gate. shouldShowAd decides whether an ad is
 * owed, and launchAd either reports the ad unavailable or starts the SDK through an aiclkdp deep
 * link. Results arrive as local broadcasts on the SDK's special_task action and reach the
 * listener, which records them in order. The manager is a singleton, so the test resets it at the
 * end.
 */
package com.selvirel.video.qkdbase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.video.qkduser.view.fragment.TaskCenterTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** A KA withdraw option needs one incentive ad a day, confirmed by the ad SDK's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawAdManagerTest {

    @Test
    public void theAdGateOpensOnceTheSdkReportsTheAdDone() {
        TaskCenterTesting.signIn();
        WithdrawAdManager manager = WithdrawAdManager.getInstance();
        // act_id 102 is the value the result broadcasts below repeat as taskAtn; ka_ad 1 is what
        // makes the gate ask for an ad.
        WithdrawSkuModel sku = JsonUtil.fromJson("{\"act_id\":102,\"ka_ad\":1}", WithdrawSkuModel.class);
        ReflectionHelpers.setField(manager, "normalAdSlot", "ka_slot"); // the ad config names no KA slot
        assertTrue(manager.shouldShowAd(sku));
        List<String> results = new ArrayList<>();
        WithdrawAdManager.OnAdResultListener listener = new WithdrawAdManager.OnAdResultListener() {
            public void onAdUnavailable() {
                results.add("unavailable");
            }

            public void onAdComplete() {
                results.add("complete");
            }

            public void onAdFailed() {
                results.add("failed");
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No activity resolves the aiclkdp scheme yet, so this first launch yields
        // onAdUnavailable, the first entry in the expected results.
        manager.launchAd(activity, sku, listener);
        ComponentName sdk = new ComponentName(activity, "com.iclicash.advlib.ui.front.InciteADActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("aiclkdp");
        // Registering the SDK activity with a VIEW filter for the aiclkdp scheme lets the deep
        // link resolve, so the second launch actually starts it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sdk);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sdk, filter);
        manager.launchAd(activity, sku, listener);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("aiclkdp://nsdk_innerlink/"));
        // the unfinished ad is launched again; a late copy of the result comes after the receiver is gone
        for (String status : new String[]{"1", "0", "0"}) {
            // sendBroadcastSync delivers each result before the loop moves on. Per the expected
            // list, status 1 yields onAdFailed and the first status 0 yields onAdComplete. The
            // third broadcast must add nothing.
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("com.iclicash.advlib.special_task")
                    .putExtra("status", status).putExtra("taskAtn", "102"));
            if ("1".equals(status)) {
                manager.launchAd(activity, sku, listener);
            }
        }
        assertEquals("[unavailable, failed, complete]", results.toString());
        // After one completed ad, the gate is closed for this option.
        assertFalse(manager.shouldShowAd(sku));
        // The singleton's state would otherwise carry over into other tests.
        manager.reset();
    }
}
