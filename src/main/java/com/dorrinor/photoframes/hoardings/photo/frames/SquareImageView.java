/*
 * ImageView whose measured height is half of what the superclass computes, with the width
 * unchanged. The three constructors only pass through to ImageView, for creation in code and from
 * XML.
 */
package com.dorrinor.photoframes.hoardings.photo.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }


    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass must measure first, and its result is then replaced. For example, 400
        // wide by 400 high is reported as 400 by 200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        /*
         * Keeps the measured width and halves the measured height.
         */
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() / 2);
    }

}
