// Stand-in for the Facebook SDK (com.facebook.share.widget.LikeView): a plain, empty view; liking
// needs the Facebook app and its sign-in.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.FacebookException;

/**
 * Each setter here ignores its argument; the SDK's LikeView applies it and reports errors to the
 * listener.
 */
public class LikeView extends FrameLayout {

    public enum Style {
        STANDARD
    }

    public enum AuxiliaryViewPosition {
        INLINE
    }

    public enum ObjectType {
        OPEN_GRAPH
    }

    public interface OnErrorListener {
        void onError(FacebookException e);
    }

    public LikeView(Context context) {
        super(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLikeViewStyle(Style style) {
    }

    public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }
}
