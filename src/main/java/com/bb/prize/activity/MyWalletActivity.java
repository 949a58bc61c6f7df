package com.bb.prize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mireto.app.R;
import com.mireto.app.Vo.WalletGoldTabFragmentVo;
import com.bb.prize.adapter.WalletGoldTabPagerAdapter;
import com.bb.prize.fragment.main.WalletGoldFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包: the gold records (type 0) and the cash records (type 1) in two tabs. The extra
 * "tabIndex" picks the tab shown first.
 */
public class MyWalletActivity extends BaseBusinessActivity {

    private ViewPager viewPager;
    private TextView[] tabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        showTitle("我的钱包");

        viewPager = findViewById(R.id.my_wallet_pager);
        tabViews = new TextView[]{findViewById(R.id.my_wallet_tab_gold), findViewById(R.id.my_wallet_tab_rmb)};

        List<WalletGoldTabFragmentVo> tabs = new ArrayList<>();
        tabs.add(new WalletGoldTabFragmentVo("金币明细", createFragment(0)));
        tabs.add(new WalletGoldTabFragmentVo("现金明细", createFragment(1)));
        viewPager.setAdapter(new WalletGoldTabPagerAdapter(getSupportFragmentManager(), tabs));

        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setText(tabs.get(i).getTabName());
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        int tabIndex = getIntent().getIntExtra("tabIndex", 0);
        if (tabIndex < 0 || tabIndex >= tabs.size()) {
            tabIndex = 0;
        }
        viewPager.setCurrentItem(tabIndex);
        selectTab(tabIndex);
    }

    private WalletGoldFragment createFragment(int type) {
        WalletGoldFragment fragment = new WalletGoldFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
    }
}
