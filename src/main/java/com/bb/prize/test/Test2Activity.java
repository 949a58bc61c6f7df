/*
 * Renders the title TextView into a bitmap and turns it by 90 degrees. The result appears in the
 * image view and as the background of the subtitle and of the title, whose own text is cleared. A
 * VerticalText view also gets a fixed string.
 */
package com.bb.prize.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mireto.app.R;
import com.dranero.view.VerticalText;

public class Test2Activity extends AppCompatActivity {

    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleView;


    /**
     * Rotates about the centre, then shifts the image so it fits a canvas with width and height
     * swapped. For a 100x40 bitmap at 90 degrees, the rotation alone gives translation (70, -30);
     * postTranslate(40-70, 0+30) moves the old top-left corner to (40, 0), so the image fills the
     * 40x100 canvas. The offsets (0, width) in the else branch fit a 270-degree turn. The input
     * bitmap is recycled, so callers must not use it afterwards.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int rotationAngleDegree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngleDegree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);

        float tx, ty;
        if(rotationAngleDegree == 90) {
            tx = bitmap.getHeight();
            ty = 0;
        }
        else {
            tx = 0;
            ty = bitmap.getWidth();
        }
        final float values[] = new float[9];
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];
        matrix.postTranslate(tx - x, ty - y);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(rotatedBitmap);
        final Paint paint = new Paint();
        canvas.drawBitmap(bitmap, matrix, paint);
        bitmap.recycle();
        return rotatedBitmap;
    }

    public BitmapDrawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(getResources(),bitmap);
    }

    public Bitmap captureView(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        v.layout(0,0,v.getMeasuredWidth(),v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);

        imageView = findViewById(R.id.iv_image);
        titleView = findViewById(R.id.iv_title);
        subtitleView = findViewById(R.id.iv_subtitle);

        // A copy is rotated because rotateBitmap recycles its input, and the bitmap returned by
        // getDrawingCache belongs to the view.
        Bitmap titleBmp = captureView(titleView).copy(Bitmap.Config.ARGB_8888, false);
        Bitmap bmp = rotateBitmap(titleBmp, 90);
        imageView.setImageBitmap(bmp);

        subtitleView.setBackground(toDrawable(bmp));

        titleView.setText("");
        titleView.setBackground(toDrawable(bmp));

        VerticalText verticalText = findViewById(R.id.v_verticalText);
        verticalText.setText("2020.4.22");



    }



}
