package com.bb.prize.view;

import android.app.Dialog;
import android.view.View;

/**
 * A Dialog subclass whose protected constructor passes null as its context. setData throws a
 * NullPointerException on every call, and onClick does nothing.
 */
public class StubDialog extends Dialog implements View.OnClickListener {



    protected StubDialog() {
        super(null);
    }

    public interface StubListener {
    }

    public void setData(StubListener listener) {
        throw null;
    }


    @Override
    public void onClick(View v) {

    }
}
