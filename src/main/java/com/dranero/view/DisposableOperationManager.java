package com.dranero.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-time work on a view once it has been laid out.
 */
public class DisposableOperationManager {

    /**
     * Calls function once with the view's width and height, after its first layout (at once when
     * it is laid out already).
     */
    public static void disposableOperation(final View view, final McnFunction1 function) {
        if (view == null || function == null) {
            return;
        }
        if (view.getWidth() > 0 || view.getHeight() > 0) {
            function.function1(view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                function.function1(view.getWidth(), view.getHeight());
            }
        });
    }
}
