/*
 * Shows a full-width dialog that slides in at the bottom of the screen and offers two tappable
 * views. A tap on either view reports a numeric choice to the registered listener and then closes
 * the dialog. A tap outside the dialog closes it without calling the listener.
 */
package com.bb.prize.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.mireto.app.R;
import com.dranero.util.ScreenUtils;

/**
 * @category 底部两项选择
 */

public class ChoiceDialog extends Dialog implements View.OnClickListener {

    private OnChoiceListener listener;

    public ChoiceDialog(FragmentActivity activity) {
        super(activity, R.style.CustomSelectDialog);
        setContentView(R.layout.dialog_bubble);
        setCanceledOnTouchOutside(true);

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The width is set in pixels to the screen width, so the sheet spans edge to edge.
            params.width = ScreenUtils.getScreenWidth(activity);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.BottomSelectDialog);
        }

        findViewById(R.id.tv_colose).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Choice codes: tv_colose reports 1 and tv_open reports 2. With no listener set, a tap
        // only closes the dialog.
        if (v.getId() == R.id.tv_colose) {
            if (listener != null) {
                listener.onChoice(1);
            }
        } else if (v.getId() == R.id.tv_open) {
            if (listener != null) {
                listener.onChoice(2);
            }
        }
        // Runs after every click, including clicks on ids that neither branch matches.
        dismiss();
    }


    public void setOnItemClickListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceListener {
        void onChoice(int type);
    }

}
