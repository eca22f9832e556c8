/*
 * Snaps a RecyclerView of coupon cards by one card width at a time and keeps GoogleMap markers in
 * step with the card shown. The touch listener records the starting offset and finger x of each
 * gesture, and the scroll listener adds every dx to offsetX. When scrolling goes idle it picks a
 * direction and calls the fling listener, which the RecyclerView also calls for its own flings.
 * The fling listener works out the target page, updates the public ids, swaps marker icons, pans
 * the camera and animates the list to page times width. The markers, coupon list and map must be
 * set before the first fling.
 */
package com.priviria.ikidanenippon.ui.view;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.CouponList;
import com.priviria.ikidanenippon.ui.GoogleMapsCouponActivity;

import java.util.ArrayList;

public class CouponMapPagingScrollHelper {

    private RecyclerView mRecyclerView = null;
    private MyOnScrollListener mOnScrollListener = new MyOnScrollListener();
    private MyOnFlingListener mOnFlingListener = new MyOnFlingListener();
    /**
     * Total x scroll in pixels since the last reset, kept by onScrolled and so also by the
     * animator's scrollBy calls.
     */
    private int offsetX = 0;
    /**
     * offsetX at the last finger down; divided by the width it gives the page the gesture began
     * on.
     */
    private int startX = 0;
    /**
     * Finger x at down (oldX) and at up (newX); equal values mean a tap with no movement.
     */
    private float oldX = 0;
    private float newX = 0;
    private ArrayList<Marker> markers = new ArrayList<>();
    private CouponList list;
    private GoogleMap mMap;
    /**
     * Set from outside after a marker click, so the next idle state neither pages nor re-clicks;
     * it is cleared at every idle.
     */
    private Boolean isMarkerClick = false;
    /**
     * 999999 stays until a fling picks a page; after that these hold the chosen coupon's ids.
     */
    public Integer id = 999999;
    public Integer coupon_category_id = 999999;
    public Integer coupon_store_id = 999999;
    //当前选中的marker
    private Marker marker;
    //点击选中的marker
    private Marker clickMarker;
    //点击选中的上一个marker
    private Marker oldMarker;
    private GoogleMap.OnMarkerClickListener markerClickListener;
    private enum ORIENTATION {
        HORIZONTAL,
        VERTICAL,
        NULL
    }
    private CouponMapPagingScrollHelper.ORIENTATION mOrientation = ORIENTATION.HORIZONTAL;

    /**
     * Created on the first fling, then reused with new start and end values.
     */
    private ValueAnimator mAnimator = null;

    private MyOnTouchListener mOnTouchListener = new MyOnTouchListener();

    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (view == null || motionEvent == null) {
                return false;
            }

            if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                //记录起始x标记
                startX = offsetX;
                oldX = motionEvent.getX();
            }

            if (motionEvent.getAction()==MotionEvent.ACTION_UP){
                newX = motionEvent.getX();
            }

            // Returns false so the RecyclerView still gets every event and scrolls as usual.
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
        // The RecyclerView's own flings and the idle-state check both run through
        // mOnFlingListener.
        recycleView.setOnFlingListener(mOnFlingListener);
        recycleView.addOnScrollListener(mOnScrollListener);
        //监听手指状态
        recycleView.setOnTouchListener(mOnTouchListener);
        //根据当前LayoutManager更新方向
        updateLayoutManger();
    }

    /**
     * 设置markers
     *
     * @param markers markers
     * @param couponList couponList
     */
    public void setUpRecycleViewMarkers(ArrayList<Marker> markers,CouponList couponList) {
        this.markers =markers;
        list = couponList;
    }

    /**
     * 设置clickFlag
     *
     * @param clickFlag clickFlag
     */
    public void setUpRecycleViewClickFlag(Boolean clickFlag){
        this.isMarkerClick = clickFlag;
    }

    /**
     * 设置googleMap
     *
     * @param map googleMap
     */
    public void setUpRecycleViewGoogleMap(GoogleMap map){
        mMap = map;
    }

    /**
     * 设置MarkerClick监听
     *
     * @param listener MarkerClick监听
     */
    public void setUpRecycleViewMarkerListener(GoogleMap.OnMarkerClickListener listener){
        markerClickListener = listener;
    }

    /**
     * 设置clickMarker
     * ***初始点击的marker设为原始clickMarker
     *
     * @param marker clickMarker
     */
    public void setUpClickMarker(Marker marker){
        clickMarker = marker;
    }

    /**
     * 确定布局
     *
     */
    private void updateLayoutManger() {
        // The LayoutManager must be set before setUpRecycleView; without one, the orientation
        // stays HORIZONTAL and the offsets are not reset.
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }
        if (layoutManager.canScrollVertically()) {
            //可以竖直滑动就是纵向的
            mOrientation = ORIENTATION.VERTICAL;
        } else if (layoutManager.canScrollHorizontally()) {
            mOrientation = ORIENTATION.HORIZONTAL;
        } else {
            mOrientation = ORIENTATION.NULL;
        }

        if (mAnimator != null) {
            mAnimator.cancel();
        }

        // Page math counts from here, taking the list to be at its left edge.
        startX = 0;
        offsetX = 0;

    }

    /**
     * 获取初始页位置
     * @return int
     */
    private int getStartPageIndex() {
        // Integer division: startX 2160 with a width of 1080 is page 2, and a gesture begun
        // mid-page rounds down.
        return startX / mRecyclerView.getWidth();
    }

    /**
     * 滚动监听
     *
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mOrientation == ORIENTATION.NULL) {
                    return;
                }
                int velocityX = 0;
                int velocityY = 0;
                // Width 1080, startX 1080 and offsetX 1700 give 620 > 540, so velocityX is 1000
                // and the list moves to the next page; offsetX 1300 gives 220, velocityX stays 0
                // and the list snaps back to page 1.
                boolean baseSpeed = Math.abs(offsetX - startX) > (recyclerView.getWidth() / 2);
                if (baseSpeed){
                    if (offsetX-startX < 0){
                        velocityX = -1000;
                    }else {
                        velocityX = 1000;
                    }
                }

                if (!isMarkerClick && oldX != newX){
                    //手指有移动时翻页并更新marker和地图
                    mOnFlingListener.onFling(velocityX, velocityY);
                }

                if (!isMarkerClick && oldX == newX && marker != null && markerClickListener != null){
                    //手指未移动时按点击当前marker处理
                    markerClickListener.onMarkerClick(marker);
                }
                //复合后恢复原样
                isMarkerClick = false;

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //更新x变化量
            offsetX += dx;
        }
    }

    /**
     * 惯性滑动观察者
     *
     */
    private class MyOnFlingListener extends RecyclerView.OnFlingListener {

        @Override
        public boolean onFling(int velocityX, int velocityY) {

            // Returns false for NULL orientation, leaving the fling to the RecyclerView.
            if (mOrientation == ORIENTATION.NULL) {
                return false;
            }

            //根据速度计算出一个位置
            int pageIndex = getStartPageIndex();
            //起始点
            int startPoint = offsetX;

            // Only the sign counts: real fling speeds and the ±1000 from the idle check act alike,
            // and 0 keeps the start page.
            if (velocityX < 0) {
                pageIndex--;
            } else if (velocityX > 0) {
                pageIndex++;
            }
            //根据新的位置更新marker和地图

            if (pageIndex >=0 && pageIndex < list.coupons.size()){
                // markers must be indexed like list.coupons; outside that range the map is left as
                // it is, but the list still snaps.
                id = list.coupons.get(pageIndex).getId();
                coupon_category_id = list.coupons.get(pageIndex).getCoupon_category_id();
                coupon_store_id = list.coupons.get(pageIndex).getCoupon_store_id();
                marker = markers.get(pageIndex);
                //设置点击的marker
                if (clickMarker != null){
                    clickMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_other_dark));
                }
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_other));

                //让GoogleMapsCouponActivity拿到当前的marker
                GoogleMapsCouponActivity.setUpClickMarker(marker);

                //处理上一个marker的icon
                if (velocityX < 0) {
                    // Moving back makes the previous page pageIndex + 1 and moving on makes it
                    // pageIndex - 1; with zero velocity no old marker is dimmed.
                    oldMarker = markers.get(pageIndex + 1);
                    oldMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_other_dark));
                } else if (velocityX > 0){
                    oldMarker = markers.get(pageIndex - 1);
                    oldMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_other_dark));
                }

                // Pans to the new marker over 600 ms; both callbacks do nothing.
                mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()),600, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {}

                    @Override
                    public void onCancel() {}
                });
            }
            // Target scroll position, e.g. page 3 at 1080 px is 3240; negative values clamp to 0.
            int endPoint = pageIndex * mRecyclerView.getWidth();
            if (endPoint < 0) {
                endPoint = 0;
            }
            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofInt(startPoint, endPoint);
                mAnimator.setDuration(300);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int nowPoint = (int) valueAnimator.getAnimatedValue();
                        //需要在上一个位置进行增量 所以减所有
                        int dx = nowPoint - offsetX;
                        // offsetX already holds the earlier steps, because each scrollBy fires
                        // onScrolled, so dx is just the step still needed to reach nowPoint.
                        mRecyclerView.scrollBy(dx, 0);
                    }
                });
            } else {
                // Stops a snap still running before it is aimed again from the current offset.
                mAnimator.cancel();
                mAnimator.setIntValues(startPoint, endPoint);
            }

            mAnimator.start();
            // Returning true consumes the fling, so the RecyclerView does not scroll on by itself.
            return true;
        }
    }
}
