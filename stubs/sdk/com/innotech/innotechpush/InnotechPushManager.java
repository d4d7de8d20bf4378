// Stand-in for the Innotech push SDK (no registry serves it), written from the app's calls: it keeps
// the settings, alias and tags it is given and delivers no message.
package com.innotech.innotechpush;

import android.app.Application;
import android.content.Context;

import com.innotech.innotechpush.receiver.PushReciver;

import java.util.ArrayList;
import java.util.List;

/**
 * The push client: set up once with the application, it remembers the alias and tags the app
 * registers. There is no push server here, so nothing reaches the receiver.
 */
public class InnotechPushManager {

    /** The small icon of push notifications. */
    public static int pushIcon;

    private static final InnotechPushManager INSTANCE = new InnotechPushManager();

    private Application application;
    private PushReciver receiver;
    private String alias;
    private final List<String> tags = new ArrayList<>();

    public static InnotechPushManager getInstance() {
        return INSTANCE;
    }

    public void initPushSDK(Application application) {
        this.application = application;
    }

    /** Stops the client: settings, alias and tags are dropped. */
    public void terminate() {
        application = null;
        receiver = null;
        alias = null;
        tags.clear();
    }

    /** Test or live push server: there is neither here. */
    public void setDev(boolean dev) {
    }

    public void setPushRevicer(PushReciver receiver) {
        this.receiver = receiver;
    }

    /** This client never prompts on its own, blocked or not. */
    public void setBlockAutoOppoNotificationPermissionRequest(boolean block) {
    }

    /** The vendor permission prompt needs the HeyTap service, which this machine lacks: nothing opens. */
    public void requestOppoNotificationPermission(Context context) {
    }

    boolean isInitialised() {
        return application != null;
    }

    void keepAlias(String alias) {
        this.alias = alias;
    }

    void keepTags(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
    }
}
