/*
 * Feeds a pager with one VideoSimpleMenuFragment per author: pager position n builds a page for
 * authors.get(n), and setAuthors swaps the list and tells the pager to rebuild its pages.
 */
package com.selvirel.video.qkdcontent.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvirel.sdk.user.model.Author;
import com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The followed-authors pager's pages: one video list per author.
 */
public class AuthorsVideoListFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts empty so getCount returns 0 until setAuthors is called.
     */
    private List<Author> authors = new ArrayList<>();

    public AuthorsVideoListFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setAuthors(List<Author> authors) {
        // The list object itself is held, so the count and pages follow whatever list was set
        // last.
        this.authors = authors;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return VideoSimpleMenuFragment.newInstance(authors.get(position));
    }

    @Override
    public int getCount() {
        return authors.size();
    }
}
