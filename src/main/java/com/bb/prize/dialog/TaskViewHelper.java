/*
 * Sets up a dialog's media area and action button, and logs a view-show tracking event. bindViews
 * saves the button and stage. When either view is missing it only sets the button. Otherwise it
 * posts UI-thread work that shows the image, hides and empties the container, sets the button, and
 * logs the event. The stage "Before" hides the button, and any other stage shows it with the saved
 * click listener.
 */
package com.bb.prize.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireto.app.Vo.MaterielVo;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForViewShow;

public class TaskViewHelper {
    private TextView actionButton;
    private String stage;
    private View.OnClickListener btnClickListener;

    public void release() {
    }

    private void clearContainer(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setHelperListener(HelperListener listener) {
    }

    private void showMaterial(Activity activity, ViewGroup container, ImageView imageView, MaterielVo materiel) {
        showMaterialOnUi(activity, materiel, container, imageView);
    }

    /**
     * Activity.runOnUiThread runs the work at once when the caller is already on the UI thread, as
     * it is when bindViews calls this.
     */
    private void showMaterialOnUi(Activity activity, MaterielVo materiel, ViewGroup container, ImageView imageView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                if (container != null) {
                    container.setVisibility(View.GONE);
                    clearContainer(container);
                }
                if (actionButton != null) {
                    // With the "Before" stage the button is hidden and gets no click listener.
                    if (!"Before".equals(stage)) {
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setOnClickListener(btnClickListener);
                    } else {
                        actionButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    public void bindViews(final Activity activity, final ViewGroup container,
                                   final ImageView imageView, final String stage, TextView actionButton, final ViewGroup autoSlideView) {
        this.actionButton = actionButton;
        this.stage = stage;
        // With a missing container or image, no material is shown and no tracking event is logged.
        if (container == null || imageView == null) {
            if (actionButton != null) {
                if (!"Before".equals(stage)) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setOnClickListener(btnClickListener);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MaterielVo vo = new MaterielVo();
                // The material type is always 2, so every event logged below has item id "2".
                vo.setMaterialType(2);
                showMaterial(activity, container, imageView, vo);
                BusyPointForViewShow busyPointForAdvVo = BusyPointForViewShow.createBusyPointForViewShow();
                // The event name is chosen by stage: "Before" gives page_dialog_double_coin, and
                // any other stage gives page_dialog_double_coin_ok.
                if ("Before".equals(stage)) {
                    busyPointForAdvVo.setViewName("page_dialog_double_coin");
                } else {
                    busyPointForAdvVo.setViewName("page_dialog_double_coin_ok");
                }

                busyPointForAdvVo.setPageName(activity.getClass().getSimpleName());
                busyPointForAdvVo.setItemId(""+vo.getMaterialType());
                busyPointForAdvVo.setItemName(stage);
                busyPointForAdvVo.setParentPageClazz(activity.getClass());
                BuryingPointConstantUtils.viewShow(activity,busyPointForAdvVo);
            }
        });


    }

    /**
     * Set this before bindViews. The listener is read when the button is made visible.
     */
    public void setBtnClick(View.OnClickListener btnClick) {
        this.btnClickListener = btnClick;
    }


    public interface HelperListener {
    }
}
