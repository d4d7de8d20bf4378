package com.selvirel.video.qkdbase.ad.cpc.listener;

import com.facebook.drawee.controller.BaseControllerListener;

/**
 * Told when an ad image has arrived in its view, or could not be loaded.
 */
public class ImgControllerListener extends BaseControllerListener<Object> {
}
