package com.selvirel.video.qkdbase.activity.qqshare;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * The base of screens that start shares to QQ or WeChat. The share SDK (QShareApi) answers
 * through the callback given with each share, so the screen itself keeps nothing more than
 * {@link BaseActivity} does.
 */
public abstract class BaseQQShareActivity extends BaseActivity {
}
