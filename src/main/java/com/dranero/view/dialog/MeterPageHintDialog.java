/*
 * Builds a non-cancelable hint dialog with a scaled background image, a title and an optional
 * description, closed only by its close button. show() will not display it while the title text is
 * empty, and both showing and closing send tracking events tagged with the context's class.
 */
package com.dranero.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.glide.GlideLoadUtils;
import com.dranero.view.R;

/**
 * 入口提示弹窗
 */
public class MeterPageHintDialog extends Dialog implements View.OnClickListener {
    private final Context context;

    public MeterPageHintDialog(Context context, String title, String desc) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_meter_page_hint);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;

        int width = ScreenUtils.getScreenWidth();

        // Dismissing before the first show has no visible effect; the check in show() is what
        // keeps an empty title off screen.
        if (TextUtils.isEmpty(title)) {
            dismiss();
        }

        // The background takes 89% of the screen width and keeps a 670:600 ratio: on a 1080 px
        // screen that is 961.2 by 860.8, cast to 961 by 860 px.
        float newWidth = width * 0.89f;
        float newHeight = 600 * newWidth / 670f;

        // 背景
        ImageView ivBg = this.findViewById(R.id.iv_bg);
        // The cast needs iv_bg to sit directly in a RelativeLayout in the layout file.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        layoutParams.width = (int) newWidth;
        layoutParams.height = (int) newHeight;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivBg.setLayoutParams(layoutParams);
        GlideLoadUtils.getInstance().glideLoadImg(context, R.drawable.bg_meter_page_hint_dialog, ivBg);
        ((TextView) this.findViewById(R.id.tv_title)).setText(title);

        // With no description, tv_desc keeps the text given in the layout.
        if (!TextUtils.isEmpty(desc)) {
            ((TextView) this.findViewById(R.id.tv_desc)).setText(desc);
        }

        // 关闭
        this.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tracking runs after dismiss; the page class comes from the context passed to the
        // constructor.
        if (v.getId() == R.id.iv_close) {
            dismiss();

            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("view_dialog_meter_hint_dialog");
            busyPointForClickVo.setSource("center_channel");
            busyPointForClickVo.setButtonType("close_dialog_meter_hint_dialog");
            busyPointForClickVo.setPageClazz(context.getClass());
            BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
        }
    }

    @Override
    public void show() {
        // With an empty title this returns, so neither the dialog nor the view-show event appears.
        if (TextUtils.isEmpty(((TextView) this.findViewById(R.id.tv_title)).getText())) {
            return;
        }
        super.show();
        // 通用弹窗显示
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForViewShow();
        busyPointForViewShow.setViewName("view_dialog_meter_hint_dialog");
        busyPointForViewShow.setPageName(context.getClass().getSimpleName());
        busyPointForViewShow.setParentPageClazz(context.getClass());
        BuryingPointConstantUtils.viewShow(this.getContext(), busyPointForViewShow);
    }
}
