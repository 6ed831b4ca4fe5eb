/*
 * A ViewGroup that sizes and centers one child, the child at index 0, and forwards its ad
 * listener, ad size and ad unit id reads and writes to the helper object built in each
 * constructor. Measuring takes the child's measured size when that child exists and is not GONE.
 * Otherwise it uses the width and height computed from the current AdSize. Layout then centers the
 * same child within the bounds this view was given, and any further children are neither measured
 * nor laid out.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ade;
import com.google.android.gms.internal.arr;
import com.google.android.gms.internal.jw;

@arr
public final class b
        extends ViewGroup
{
    private final ade a;

    public b(Context context)
    {
        super(context);
        // The one-argument constructor builds the helper without attributes; the other two pass
        // the XML attributes along with false.
        a = new ade(this);
    }

    public b(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        a = new ade(this, attrs, false);
    }

    public b(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        a = new ade(this, attrs, false);
    }

    public final AdListener getAdListener()
    {
        return a.b();
    }

    public final AdSize getAdSize()
    {
        return a.c();
    }

    public final String getAdUnitId()
    {
        return a.e();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Center the single child inside this container
        View child = getChildAt(0);
        // A GONE child is skipped and keeps its last position.
        if ((child != null) && (child.getVisibility() != View.GONE))
        {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Integer division puts any odd leftover pixel on the right: a 401-wide container with
            // a 320-wide child gives childLeft 40, leaving 41 pixels on the right, and a child
            // wider than the container gets a negative offset.
            int childLeft = (right - left - width) / 2;
            int childTop = (bottom - top - height) / 2;
            child.layout(childLeft, childTop, width + childLeft, height + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Height starts at 0, so when there is neither a visible child nor an ad size both
        // dimensions fall back to the suggested minimums.
        int height = 0;
        View child = getChildAt(0);
        int width;
        if ((child != null) && (child.getVisibility() != View.GONE))
        {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        else
        {
            // No visible child: fall back to the configured ad size
            AdSize adSize;
            try
            {
                adSize = getAdSize();
            }
            catch (NullPointerException e)
            {
                // A NullPointerException while reading the size is logged and handled exactly like
                // a missing size.
                jw.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null)
            {
                Context context = getContext();
                width = adSize.b(context);
                height = adSize.a(context);
            }
            else
            {
                width = 0;
            }
        }
        int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
        int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize applies the parent's spec: a wanted width of 320 against an AT_MOST 300 spec
        // becomes 300, an EXACTLY spec always gives its own size, and UNSPECIFIED keeps 320.
        setMeasuredDimension(View.resolveSize(measuredWidth, widthMeasureSpec), View.resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener listener)
    {
        a.a(listener);
    }

    public final void setAdSize(AdSize adSize)
    {
        // Only this one size is stored, wrapped in a one-element array.
        a.a(new AdSize[] { adSize });
    }

    public final void setAdUnitId(String adUnitId)
    {
        a.a(adUnitId);
    }
}
