/*
 * Reads teen mode from the AdolescentModelManager singleton and flips it on tap; initViews finds
 * both labels, then calls showState once so they match the stored state before any tap.
 */
package com.selvirel.video.qkduser.view.activity;

import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.util.AdolescentModelManager;
import com.selvirel.video.qkduser.R;

/**
 * The teen-mode screen: whether teen mode is on, what it does, and the switch to turn it on or
 * off.
 */
@Route("qkan://app/adolescent_model_home")
public class AdolescentModelHomeActivity extends BaseActivity {

    private TextView statusView;
    private TextView switchView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adolescent_model_home;
    }

    @Override
    protected void initViews() {
        statusView = findViewById(R.id.adolescent_status);
        switchView = findViewById(R.id.adolescent_switch);
        switchView.setOnClickListener(v -> {
            AdolescentModelManager manager = AdolescentModelManager.getInstance();
            // Writes the opposite of the stored value; showState then reads it back from the
            // manager rather than keeping a local copy.
            manager.setModelOn(!manager.isModelOn());
            showState();
        });
        showState();
    }

    private void showState() {
        boolean on = AdolescentModelManager.getInstance().isModelOn();
        // One read drives both labels, so the on state shows the turn-off button and the off state
        // the turn-on button.
        statusView.setText(on ? R.string.adolescent_home_on : R.string.adolescent_home_off);
        switchView.setText(on ? R.string.adolescent_home_turn_off : R.string.adolescent_home_turn_on);
    }
}
