package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView (not served): called with the chosen date when the picker's
 * submit button is pressed. v is the view the picker was shown from.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
