/*
 * Drives a TabHost with three tabs (home, task center, mine) and styles two bottom-bar TextViews
 * to match the selection. The constructor must run in order: the views are found first because
 * styling needs them, then tabs are added because selecting "CENTER" needs that tab to exist, then
 * the once-a-day check picks the starting tab. The select methods pair a style update with a
 * TabHost switch; the lifecycle hooks are empty.
 */
package com.bb.prize.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.mireto.app.McnApplication;
import com.mireto.app.Vo.EventBusMeterMsgVo;
import com.bb.prize.activity.HomeActivity;
import com.bb.prize.activity.MineActivity;
import com.bb.prize.business.fuli.MeterTaskListActivity;
import com.dranero.util.DateUtils;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.view.R;
import com.dranero.view.buryingpoint.TouchTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * TabBarController — manages the bottom tab buttons and their styles.
 * Handles tab selection UI (icon, text color) and the once-a-day task tab logic.
 */
public class TabBarController {

    private Activity activity;
    private TabHost tabHost;

    /**
     * The three resource arrays are indexed in step with tabViews: index 0 is home and index 1
     * uses the mine icons and title.
     */
    private int[] normalIcons   = {R.mipmap.tab_home_normal, R.mipmap.tab_mine_normal};
    private int[] selectedIcons = {R.mipmap.tab_home_selected, R.mipmap.tab_mine_selected};
    private int[] tabTitleRes   = {R.string.tab_home_title, R.string.tab_mine_title};
    /**
     * Only two styled views exist for three tabs; the center tab has no entry here.
     */
    private TextView[] tabViews = new TextView[2];

    public TabBarController(Activity activity, TabHost tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
        findTabViews();
        addTabs();
        checkDailyTab();
    }

    private void findTabViews() {
        tabViews[0] = activity.findViewById(R.id.tv_bottom_bar_home);
        tabViews[1] = activity.findViewById(R.id.tv_bottom_bar_center);
    }

    private void addTabs() {
        Intent homeIntent = new Intent(activity, HomeActivity.class);
        Intent meterIntent = new Intent(activity, MeterTaskListActivity.class);
        // The task list opens without its back button when shown inside a tab.
        meterIntent.putExtra("hideBack", true);
        Intent mineIntent = new Intent(activity, MineActivity.class);

        tabHost.addTab(tabHost.newTabSpec("HOME").setIndicator("HOME").setContent(homeIntent));
        tabHost.addTab(tabHost.newTabSpec("CENTER").setIndicator("CENTER").setContent(meterIntent));
        tabHost.addTab(tabHost.newTabSpec("MINE").setIndicator("MINE").setContent(mineIntent));
    }

    /**
     * For a loaded user whose newUser is not 1, the center tab opens on the first run of each
     * calendar day. Example: a stored "TAB_TODAY" from an earlier day differs from today's
     * yyyyMMdd string, so the center tab is selected, an event is posted and today is saved; a
     * later run the same day matches and only home styling is applied.
     */
    private void checkDailyTab() {
        if (McnApplication.getInstance().isUserLoaded() && McnApplication.getInstance().getUserVo().newUser != 1) {
            String tag = "TAB_TODAY";
            String lastTime = SharedPreferencesUtils.getString(tag, "");
            String todayTime = DateUtils.formatDateStrByNum(0, "yyyyMMdd");
            if (lastTime.equals(todayTime)) {
                // Only the styles change here; the TabHost stays on whatever tab is already
                // current.
                updateTabStyles(0);
            } else {
                selectCenterTab();
                EventBus.getDefault().post(new EventBusMeterMsgVo("HomeActivity", 1));
                // The date is saved after switching, so any failure before this line lets the
                // switch happen again on the next run.
                SharedPreferencesUtils.putString(tag, todayTime);
            }
        } else {
            updateTabStyles(0);
        }
    }

    // 切换Tab样式
    private void updateTabStyles(int selectedIndex) {
        // Any index outside 0..1, such as -1, leaves every view in the normal style.
        for (int i = 0; i < tabViews.length; i++) {
            if (i == selectedIndex) {
                styleTab(tabViews[i], ResourcesCompat.getDrawable(activity.getResources(), selectedIcons[i], null),
                        activity.getString(tabTitleRes[i]), true);
            } else {
                styleTab(tabViews[i], ResourcesCompat.getDrawable(activity.getResources(), normalIcons[i], null),
                        activity.getString(tabTitleRes[i]), false);
            }
        }
    }

    // 设置Tab Title样式
    private void styleTab(TextView tv, Drawable drawable, String title, boolean isSelected) {
        // A missing view, when the layout lacks the id, is skipped rather than styled.
        if (tv == null) return;
        // The icon goes on top of the text, sized to its own bounds.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        tv.setText(title);
        if (isSelected) {
            tv.setTextColor(activity.getResources().getColor(R.color.tab_text_selected));
            tv.getPaint().setFakeBoldText(true);
        }
        else {
            tv.setTextColor(activity.getResources().getColor(R.color.c_6));
            tv.getPaint().setFakeBoldText(false);
        }
    }

    // 显示任务Tab
    public void selectCenterTab() {
        // Passing -1 un-highlights both bottom views, since the center tab has none of its own.
        updateTabStyles(-1);
        tabHost.setCurrentTabByTag("CENTER");
    }

    // 选择首页
    public void selectHomeTab() {
        updateTabStyles(0);
        tabHost.setCurrentTabByTag("HOME");
    }

    // 选择“我的”
    public void selectMineTab() {
        updateTabStyles(1);
        tabHost.setCurrentTabByTag("MINE");
    }

    public void resetToHome() {
        // Guards against a null TabHost before touching styles or tabs.
        if (tabHost != null) {
            selectHomeTab();
        }
    }

    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
}
