package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Stand-in for Android-PickerView (not served): called each time a wheel of the picker changes.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
