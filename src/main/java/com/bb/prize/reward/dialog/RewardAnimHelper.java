/*
 * Prepares the ad area of a reward dialog by showing the static material image in place of the ad
 * container. It also decides whether the ad close text is shown and records a view-show analytics
 * event. showAdView is the entry point; it stores the close button and page flag in fields that
 * the UI-thread runnable later reads. The "Before" flag hides the close text; any other flag shows
 * it and attaches the listener set through setBtnClick.
 */
package com.bb.prize.reward.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireto.app.Vo.MaterielVo;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForViewShow;

public class RewardAnimHelper {
    private View.OnClickListener clickListener;
    private TextView closeButton;
    private String pageType;

    /**
     * When the container or image is null, only the close text is updated and no analytics event
     * is sent.
     */
    void showAdView(Activity activity, ViewGroup container, ImageView imageView, String pageFlag, TextView closeButton, ViewGroup closeContainer) {
        this.closeButton = closeButton;
        this.pageType = pageFlag;
        if (container == null || imageView == null) {
            if (closeButton != null) {
                if (!"Before".equals(pageFlag)) {
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setOnClickListener(clickListener);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The material is always type 2, so the view-show event always carries item id "2"
                // and a view name chosen by the page flag.
                MaterielVo materielVo = new MaterielVo();
                materielVo.setMaterialType(2);
                showMaterial(activity, container, imageView, materielVo);

                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForViewShow();
                if ("Before".equals(pageFlag))
                    busyPointForViewShow.setViewName("page_dialog_double_coin");
                else
                    busyPointForViewShow.setViewName("page_dialog_double_coin_ok");

                busyPointForViewShow.setPageName(activity.getClass().getSimpleName());
                busyPointForViewShow.setItemId(materielVo.getMaterialType() + "");
                busyPointForViewShow.setItemName(pageFlag);
                busyPointForViewShow.setParentPageClazz(activity.getClass());
                BuryingPointConstantUtils.viewShow(activity, busyPointForViewShow);
            }
        });
    }

    private void showMaterial(Activity activity, ViewGroup container, ImageView imageView, MaterielVo materielVo) {
        showMaterialOnUi(activity, materielVo, container, imageView);
    }

    private void clearContainer(ViewGroup container) {
        if (container != null) container.removeAllViews();
    }

    /**
     * Hides and empties the container and shows the image view. The close text is then configured
     * from the pageType field, which holds the flag from the latest showAdView call.
     */
    private void showMaterialOnUi(Activity activity, MaterielVo materielVo, ViewGroup container, ImageView imageView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) imageView.setVisibility(View.VISIBLE);
                if (container != null) {
                    container.setVisibility(View.GONE);
                    clearContainer(container);
                }
                if (closeButton != null) {
                    if (!"Before".equals(pageType)) {
                        closeButton.setVisibility(View.VISIBLE);
                        closeButton.setOnClickListener(clickListener);
                    } else
                        closeButton.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setCallback(RewardHelperListener rewardHelperListener) {
    }

    public void release() {
    }

    public interface RewardHelperListener {
    }

    /**
     * The listener is only attached inside showAdView, so it must be set before that call to reach
     * the close text.
     */
    public void setBtnClick(View.OnClickListener click) {
        this.clickListener = click;
    }
}
