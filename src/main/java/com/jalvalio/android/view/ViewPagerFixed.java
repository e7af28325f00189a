/*
 * A ViewPager whose touch handling catches an IllegalArgumentException thrown by the base class,
 * prints its stack trace and carries on.
 */
package com.jalvalio.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager
{

    public ViewPagerFixed(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public ViewPagerFixed(Context context)
    {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // When that exception is caught the method returns false, so the event is treated as not
        // handled.
        boolean result = false;
        try
        {
            result = super.onTouchEvent(ev);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Here false means the pager does not intercept the event, and it goes on to the child
        // views.
        boolean result = false;
        try
        {
            result = super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
