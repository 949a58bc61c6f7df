package com.bb.prize.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.mireto.app.R;

/**
 * Full-width dialog around the home action-enter picture; the caller builds the view.
 */
public class ActionEnterDialog extends Dialog {

    public ActionEnterDialog(Context context, View view) {
        super(context, R.style.ActionEnterDialog);
        setContentView(view);
    }

    public void setDialogWidth(int width) {
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            getWindow().setAttributes(params);
        }
    }
}
