package com.bb.prize.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The update dialog's progress bar.
 */
public class PSeekBar extends SeekBar {

    public PSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width of the thumb drawn over the bar, 0 without a thumb.
     */
    public int getThumbBitmapWidth() {
        Drawable thumb = getThumb();
        return thumb == null ? 0 : thumb.getIntrinsicWidth();
    }
}
