/*
 * ImageView that sizes itself to a fixed ratio and fits inside the space its parent offers. The
 * ratio sits in static fields shared by every instance. Both are set from the screen width, so the
 * view comes out square. The constructors that take attributes reset both fields; the plain
 * constructor leaves them unchanged.
 */
package com.renlatra.musicvideo.musically;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import renlatra.tovideo.containphotos.session.PhotoStore;

@SuppressLint({"AppCompatCustomView"})
public class PreviewImageView extends ImageView {
    // These are static, so a change applies to every instance measured afterward.
    public static int ratioWidth = PhotoStore.getScreenWidth();
    public static int ratioHeight = PhotoStore.getScreenWidth();

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRatio(context, attrs);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRatio(context, attrs);
    }

    @SuppressLint({"NewApi"})
    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRatio(context, attrs);
    }

    private void initRatio(Context context, AttributeSet attrs) {
        ratioHeight = PhotoStore.getScreenWidth();
        ratioWidth = PhotoStore.getScreenWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int ratioW = ratioWidth;
        int ratioH = ratioHeight;
        // Fit the view into the available space while keeping the ratio
        int scaledHeight = (int) ((float) (ratioW * width) / ratioH);
        if (scaledHeight > height)
            width = (int) ((float) (ratioH * height) / ratioW);
        else
            height = scaledHeight;

        // Passing both sizes as EXACTLY makes the ImageView take exactly the computed box.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
