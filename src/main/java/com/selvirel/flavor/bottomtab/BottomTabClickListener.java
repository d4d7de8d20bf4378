package com.selvirel.flavor.bottomtab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTab;

/**
 * Shows the page of a chosen tab that the host screen has no page for (the person tab: the task
 * center at its route): the route's fragment goes into the page container under the tag
 * "fragment_" + category, so the host hides it again when another tab is chosen.
 */
public class BottomTabClickListener implements BottomTabManager.IBottomTabClickListener {

    @Override
    public void onTabClick(Context context, View fragmentContainer, CustomBottomTab tab) {
        if (!(context instanceof FragmentActivity) || fragmentContainer == null) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        for (Fragment shown : fragmentManager.getFragments()) {
            if (shown.getId() == fragmentContainer.getId() && shown.isAdded() && !shown.isHidden()) {
                return;
            }
        }
        String tag = "fragment_" + tab.getCategory();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            Object page = Router.build(tab.getRoute()).getFragment(context);
            if (!(page instanceof Fragment)) {
                return;
            }
            fragment = (Fragment) page;
            fragmentManager.beginTransaction().add(fragmentContainer.getId(), fragment, tag).commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setContentTopMargin(tab.isStatusBarVisible());
        }
    }
}
