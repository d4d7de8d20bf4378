package com.selvirel.video.weather.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.weather.R;

/**
 * Explains why the city picker wants the location and offers to ask for it again; the owner
 * hears which button was tapped. "暂不开启" also closes the dialog.
 */
public class LocationPermissionGuideDialog extends Dialog implements View.OnClickListener {

    public interface OnViewClickListener {
        void onViewClick(int id);
    }

    private OnViewClickListener onViewClickListener;

    public LocationPermissionGuideDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_location_permission_guide);
        findViewById(R.id.tv_positive).setOnClickListener(this);
        findViewById(R.id.tv_negative).setOnClickListener(this);
    }

    public void setOnViewClick(OnViewClickListener listener) {
        onViewClickListener = listener;
    }

    /** Shows the dialog over the activity unless it is finishing. */
    public void showReal(Activity activity) {
        DialogManager.showDialog(activity, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_negative) {
            dismiss();
        }
        if (onViewClickListener != null) {
            onViewClickListener.onViewClick(v.getId());
        }
    }
}
