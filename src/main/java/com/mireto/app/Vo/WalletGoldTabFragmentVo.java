package com.mireto.app.Vo;

import androidx.fragment.app.Fragment;

/**
 * One tab of the wallet records pager (not from JSON).
 */
public class WalletGoldTabFragmentVo {
    private String tabName;
    private Fragment fragment;

    public WalletGoldTabFragmentVo(String tabName, Fragment fragment) {
        this.tabName = tabName;
        this.fragment = fragment;
    }

    public String getTabName() {
        return tabName;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
