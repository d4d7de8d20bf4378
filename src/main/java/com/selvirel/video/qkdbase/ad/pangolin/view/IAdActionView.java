package com.selvirel.video.qkdbase.ad.pangolin.view;

import android.widget.TextView;

/**
 * An ad view with a detail (call-to-action) line.
 */
public interface IAdActionView {

    void setDetailText(String detailText);

    TextView getDetail();
}
