// Stand-in for the AspectRatioImageView library (com.github.calvevia.AspectRatioImageView): an
// ImageView whose height follows its width by widthRatio:heightRatio, set by the setters or by the
// ariv_widthRatio / ariv_heightRatio attributes (read through dev.calvevia.library.R).
package com.github.calvevia;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import dev.calvevia.library.R;

public class AspectRatioImageView extends ImageView {
    private float widthRatio;
    private float heightRatio;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_ariv_widthRatio, 0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_ariv_heightRatio, 0f);
        a.recycle();
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        requestLayout();
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        requestLayout();
    }

    /** Without both ratios it measures as a plain ImageView. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthRatio > 0 && heightRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * heightRatio / widthRatio));
        }
    }
}
