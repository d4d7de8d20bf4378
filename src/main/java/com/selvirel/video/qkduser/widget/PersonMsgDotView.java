/*
 * Keeps a dot's visibility equal to the MESSAGE state in PersonRedDotManager. The view listens
 * only while attached to a window, and each change notification re-reads that state rather than
 * carrying it.
 */
package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.util.PersonRedDotManager;
import com.selvirel.video.qkdbase.widget.DotView;

/**
 * The task center's message dot: shown while PersonRedDotManager shows the MESSAGE dot.
 */
public class PersonMsgDotView extends DotView implements PersonRedDotManager.OnDotChangeListener {

    public PersonMsgDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PersonRedDotManager.addListener(this);
        // Syncs at once on attach, because changes made while detached were never heard.
        onDotChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here keeps a detached view from being held and updated by the manager.
        PersonRedDotManager.removeListener(this);
    }

    @Override
    public void onDotChanged() {
        setVisibility(PersonRedDotManager.isShown(PersonRedDotManager.Action.MESSAGE) ? VISIBLE : GONE);
    }
}
