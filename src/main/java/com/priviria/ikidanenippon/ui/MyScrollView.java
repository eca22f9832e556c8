package com.priviria.ikidanenippon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it arrives at the bottom or the top of its content,
 * once per arrival (and again at the bottom once the content has grown), so a list under it can
 * load its next page.
 */
public class MyScrollView extends ScrollView {

    private ISmartScrollChangedListener mSmartScrollChangedListener;
    private boolean isScrolledToTop = true;
    /** The content's height when the bottom was last reached; -1 once the view leaves the bottom. */
    private int bottomReachedAtHeight = -1;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() == 0) {
            return;
        }
        int contentHeight = getChildAt(0).getHeight();
        boolean top = getScrollY() == 0;
        boolean bottom = getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= contentHeight;
        if (mSmartScrollChangedListener != null) {
            if (bottom && bottomReachedAtHeight != contentHeight) {
                mSmartScrollChangedListener.onScrolledToBottom();
            } else if (top && !isScrolledToTop) {
                mSmartScrollChangedListener.onScrolledToTop();
            }
        }
        bottomReachedAtHeight = bottom ? contentHeight : -1;
        isScrolledToTop = top;
    }
}
