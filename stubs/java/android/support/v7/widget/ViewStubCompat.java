/*
 * Stand-in for appcompat-v7's ViewStubCompat: an invisible, zero-size placeholder whose
 * android:layout is inflated in its place by inflate().
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewStubCompat extends View {

    private final int mLayoutResource;

    public ViewStubCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // android:inflatedId is not read, unlike appcompat, which gives the inflated view that id.
        mLayoutResource = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout", 0);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Inflates the layout resource and puts it in this stub's place in the parent, with the stub's
     * layout params; returns the inflated view.
     */
    public View inflate() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            throw new IllegalStateException("ViewStubCompat must have a non-null parent");
        }
        if (mLayoutResource == 0) {
            throw new IllegalArgumentException("ViewStubCompat must have a valid layoutResource");
        }
        View view = LayoutInflater.from(getContext()).inflate(mLayoutResource, parent, false);
        int index = parent.indexOfChild(this);
        ViewGroup.LayoutParams params = getLayoutParams();
        parent.removeViewInLayout(this);
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        return view;
    }
}
