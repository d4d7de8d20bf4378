/*
 * A layout whose done button hides the layout itself and then notifies the dismiss listener, if
 * one is set.
 */
package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selvirel.video.weather.R;

/**
 * The edit mode of the followed cities: holds the edit list; "完成" hides it and tells the owner.
 */
public class EditConcernedCitiesLayout extends LinearLayout {

    public interface EditConcernedCitiesLayoutDismissListener {
        void onDismiss();
    }

    private EditConcernedCitiesLayoutDismissListener dismissListener;

    public EditConcernedCitiesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up in onFinishInflate because the children exist only after the XML is inflated;
        // the layout must contain tv_done.
        findViewById(R.id.tv_done).setOnClickListener(v -> {
            setVisibility(GONE);
            if (dismissListener != null) dismissListener.onDismiss();
        });
    }

    public void setEditConcernedCitiesLayoutDismissListener(EditConcernedCitiesLayoutDismissListener listener) {
        dismissListener = listener;
    }
}
