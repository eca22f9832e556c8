/*
 * Tracks the list's horizontal scroll in offsetX from onScrolled and copies it into startX on each
 * finger-down. When scrolling stops or a fling arrives, it works out the target page from startX
 * and animates scrollBy to that page's left edge. The touch, scroll and fling listeners share
 * offsetX, startX and one reused ValueAnimator. setUpRecycleView reads the orientation, so the
 * list needs its LayoutManager before it is called.
 */
package com.priviria.ikidanenippon.ui.view;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pages a horizontal RecyclerView one full width at a time: CouponMapPagingScrollHelper without
 * the map and its markers.
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView = null;
    private MyOnScrollListener mOnScrollListener = new MyOnScrollListener();
    private MyOnFlingListener mOnFlingListener = new MyOnFlingListener();
    /**
     * Sum of every dx scrolled since setup, i.e. the horizontal scroll position in pixels.
     */
    private int offsetX = 0;
    /**
     * offsetX at the last finger-down; the page a drag starts on is derived from it.
     */
    private int startX = 0;
    private enum ORIENTATION {
        HORIZONTAL,
        VERTICAL,
        NULL
    }
    /**
     * NULL switches paging off in both the scroll and fling listeners.
     */
    private PagingScrollHelper.ORIENTATION mOrientation = ORIENTATION.HORIZONTAL;

    /**
     * Created on the first fling and then reused; it is cancelled before it gets new end points.
     */
    private ValueAnimator mAnimator = null;

    private MyOnTouchListener mOnTouchListener = new MyOnTouchListener();

    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only records where a drag starts; the RecyclerView still handles the touch.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                startX = offsetX;
            }
            return false;
        }
    }

    /**
     * 设置RecycleView
     *
     * @param recycleView recycleView
     */
    public void setUpRecycleView(RecyclerView recycleView) {
        if (recycleView == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        }
        mRecyclerView = recycleView;
        // Replaces any existing fling listener, so flings go to the paging logic.
        recycleView.setOnFlingListener(mOnFlingListener);
        recycleView.addOnScrollListener(mOnScrollListener);
        //监听手指状态
        recycleView.setOnTouchListener(mOnTouchListener);
        //根据当前LayoutManager更新方向
        updateLayoutManger();
    }

    /**
     * 确定布局
     */
    private void updateLayoutManger() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

        // Without a LayoutManager, the orientation keeps its previous value, HORIZONTAL at first.
        if (layoutManager == null) {
            return;
        }
        if (layoutManager.canScrollVertically()) {
            mOrientation = ORIENTATION.VERTICAL;
        } else if (layoutManager.canScrollHorizontally()) {
            mOrientation = ORIENTATION.HORIZONTAL;
        } else {
            mOrientation = ORIENTATION.NULL;
        }

        if (mAnimator != null) {
            mAnimator.cancel();
        }

        // Resets both positions to 0, treating the current scroll as the first page.
        startX = 0;
        offsetX = 0;
    }

    /**
     * 获取初始页位置
     * @return int
     */
    private int getStartPageIndex() {
        // Integer division rounds down: with width 1080 and startX 2500, the drag began on page 2.
        return startX / mRecyclerView.getWidth();
    }

    /**
     * 滚动监听: when the list comes to rest it settles on a page, the next or previous one after a
     * drag of more than half the width.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mOrientation != ORIENTATION.NULL) {
                int velocityX = 0;
                // With width 1080 and startX 1080: offsetX 1700 is 620 past the start, over 540,
                // so velocity is 1000 and the next page is chosen. A 400-pixel drag gives 0 and
                // snaps back.
                if (Math.abs(offsetX - startX) > (recyclerView.getWidth() / 2)) {
                    velocityX = offsetX - startX < 0 ? -1000 : 1000;
                }
                // The settled case goes through the fling logic too, where velocity 0 means
                // staying on the start page.
                mOnFlingListener.onFling(velocityX, 0);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Also counts the scrolls the animator makes with scrollBy.
            offsetX += dx;
        }
    }

    /**
     * 惯性滑动观察者: any nonzero velocity moves exactly one page.
     */
    private class MyOnFlingListener extends RecyclerView.OnFlingListener {

        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (mOrientation == ORIENTATION.NULL) {
                return false;
            }
            // The page is counted from where the touch began, so a fling moves at most one page
            // from there.
            int pageIndex = getStartPageIndex();
            int startPoint = offsetX;
            if (velocityX < 0) {
                pageIndex--;
            } else if (velocityX > 0) {
                pageIndex++;
            }
            // Only the lower end is clamped here: paging left from page 0 stays at 0.
            int endPoint = pageIndex * mRecyclerView.getWidth();
            if (endPoint < 0) {
                endPoint = 0;
            }
            // The update listener is attached once; later flings only change the animator's
            // values.
            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofInt(startPoint, endPoint);
                mAnimator.setDuration(300);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int nowPoint = (int) valueAnimator.getAnimatedValue();
                        // Moves by the gap between the animated value and offsetX, which
                        // onScrolled keeps current. Each frame therefore aims at an absolute
                        // position, and errors do not add up.
                        mRecyclerView.scrollBy(nowPoint - offsetX, 0);
                    }
                });
            } else {
                mAnimator.cancel();
                mAnimator.setIntValues(startPoint, endPoint);
            }
            mAnimator.start();
            // Returning true tells RecyclerView the fling is handled, so it runs no fling of its
            // own.
            return true;
        }
    }
}
