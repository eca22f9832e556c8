package com.priviria.ikidanenippon.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin line after every item that does not end its row or page, and under every item that
 * is not in the page's last row. The lines lie on the items' edges and take no room, so each item
 * keeps the width the paging counts on.
 */
public class PagingItemDecoration extends RecyclerView.ItemDecoration {

    private PageDecorationLastJudge mPageDecorationLastJudge;
    private Paint mPaint = new Paint();
    private int mDividerSize;

    public PagingItemDecoration(Context context, PageDecorationLastJudge pageDecorationLastJudge) {
        mPageDecorationLastJudge = pageDecorationLastJudge;
        mDividerSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        mPaint.setColor(0xFFDDDDDD);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (!mPageDecorationLastJudge.isLastColumn(position) && !mPageDecorationLastJudge.isPageLast(position)) {
                c.drawRect(child.getRight() - mDividerSize, child.getTop(), child.getRight(), child.getBottom(), mPaint);
            }
            if (!mPageDecorationLastJudge.isLastRow(position)) {
                c.drawRect(child.getLeft(), child.getBottom() - mDividerSize, child.getRight(), child.getBottom(), mPaint);
            }
        }
    }
}
