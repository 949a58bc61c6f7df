/*
 * Small stand-in for CoorChice SuperTextView (com.coorchice.library), which is not served. The app
 * only places it in layouts and sets a click listener on it, so it is a plain TextView; the
 * rounded solid background comes from the layout's drawable.
 */
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
