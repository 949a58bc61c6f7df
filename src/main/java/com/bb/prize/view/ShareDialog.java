/*
 * Shows a full-width share sheet at the bottom of the screen, with a grid of actions chosen by the
 * layout type. The normal, top and top-with-report types each list a friends-circle entry and a
 * chat entry; the bottom type lists only a dislike entry. Tapping any grid item closes the dialog.
 * Setup stops early when the activity is null, finishing or destroyed.
 */
package com.bb.prize.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.SharePopItemVo;
import com.bb.prize.adapter.SharePopAdapter;
import com.bb.prize.login.LoginHomeActivity;
import com.dranero.util.ScreenUtils;
import com.dranero.util.ShareContentVo;
import com.dranero.util.enums.ShareLayoutType;
import com.dranero.util.enums.SharePopItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享dialog
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private Activity activity;

    private GridView gridView;

    /**
     * The constructor overwrites this default unless the activity check makes it return early.
     */
    private ShareLayoutType layoutType = ShareLayoutType.SHARE_LAYOUT_NORMAL;

    private List<SharePopItemVo> items;

    private SharePopAdapter adapter;

    public ShareDialog(Activity activity, ShareLayoutType layoutType) {
        super(activity, R.style.CustomSelectDialog);
        // This check runs before any field is assigned. On an early return no content view is set,
        // and activity and gridView stay null.
        if (dismissIfInvalid(activity)) {
            return;
        }
        this.activity = activity;
        this.layoutType = layoutType;
        setContentView(R.layout.layout_share_popup);
        setCanceledOnTouchOutside(true);

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The width is set in pixels to the screen width of the given activity.
            params.width = ScreenUtils.getScreenWidth(activity);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.BottomSelectDialog);
        }

        gridView = findViewById(R.id.gv_share_group);
        setupItems();
    }


    /**
     * Calls dismiss and returns true for a null, finishing or destroyed activity. isDestroyed is
     * checked only on API 17 and above, where the method exists.
     */
    private boolean dismissIfInvalid(Activity activity) {
        if (activity == null) {
            dismiss();
            return true;
        }
        if (activity.isFinishing()) {
            dismiss();
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    private SharePopItemVo createItem(String content, int resId, SharePopItemType type) {
        SharePopItemVo vo = new SharePopItemVo();
        vo.name = content;
        vo.imgSourceId = resId;
        vo.clickType = type;
        return vo;
    }

    /**
     * Builds the entries from layoutType. A null type, or a type that matches no branch, leaves
     * the list empty and the grid blank.
     */
    private void setupItems() {
        items = new ArrayList<>();
        if (layoutType == ShareLayoutType.SHARE_LAYOUT_NORMAL) {
            items.add(createItem(activity.getString(R.string.share_friends_circle), R.mipmap.icon_firends_circle, SharePopItemType.WEXIN_CIRCLE));
            items.add(createItem(activity.getString(R.string.share_friends_wechat), R.mipmap.icon_wechat, SharePopItemType.WECHAT));
        } else if (layoutType == ShareLayoutType.SHARE_LAYOUT_TOP) {
            items.add(createItem(activity.getString(R.string.share_friends_circle), R.mipmap.icon_firends_circle, SharePopItemType.WEXIN_CIRCLE));
            items.add(createItem(activity.getString(R.string.share_friends_wechat), R.mipmap.icon_wechat, SharePopItemType.WECHAT));
        } else if (layoutType == ShareLayoutType.SHARE_LAYOUT_BOTTOM) {
            items.add(createItem(activity.getString(R.string.share_dislike), R.mipmap.icon_dislike, SharePopItemType.DISLIKE));
        } else if (layoutType == ShareLayoutType.SHARE_LAYOUT_TOP_WITH_REPORT) {
            items.add(createItem(activity.getString(R.string.share_friends_circle), R.mipmap.icon_firends_circle, SharePopItemType.WEXIN_CIRCLE));
            items.add(createItem(activity.getString(R.string.share_friends_wechat), R.mipmap.icon_wechat, SharePopItemType.WECHAT));
        }

        adapter = new SharePopAdapter(activity, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item tap only closes the dialog, whatever its position.
                dismiss();
            }
        });
    }


    public void setIconId(int iconId) {
    }

    public void setShareText(String str) {
    }


    @Override
    public void onClick(View v) {
        // If no user is loaded, the login screen is opened for a result with the tag
        // "page_share_pop" and request code 8000, and the dialog stays open.
        if (!McnApplication.getInstance().isUserLoaded()) {
            activity.startActivityForResult(LoginHomeActivity.newIntent(activity, "page_share_pop", 0), 8000);
            return;
        }
        dismiss();
    }

    public void setShareContent(ShareContentVo contentVo) {
    }
}
