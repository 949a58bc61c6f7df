/*
 * Serves fixed tabs to a ViewPager. The page count, titles and fragments all come from the given
 * list, and each page returns the fragment instance already stored in its tab entry.
 */
package com.bb.prize.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mireto.app.Vo.WalletGoldTabFragmentVo;

import java.util.List;

public class WalletGoldTabPagerAdapter extends FragmentStatePagerAdapter {
    private List<WalletGoldTabFragmentVo> tabs;

    public WalletGoldTabPagerAdapter(androidx.fragment.app.FragmentManager fm, List<WalletGoldTabFragmentVo> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment and does not build a new one, so the same instance is handed
        // back for that position.
        return tabs.get(position).getFragment();
    }



    /**
     * Returning null gives the framework no saved page state to restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
