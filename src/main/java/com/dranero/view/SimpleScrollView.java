package com.dranero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that tells its listeners the vertical scroll offset whenever it changes.
 */
public class SimpleScrollView extends ScrollView {

    private final List<onScrollChangedListener> listeners = new ArrayList<>();

    public SimpleScrollView(Context context) {
        super(context);
    }

    public SimpleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollChangedListener(onScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (onScrollChangedListener listener : listeners) {
            listener.onScrollChanged(t);
        }
    }

    public interface onScrollChangedListener {
        void onScrollChanged(int scrollY);
    }
}
