// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview): dots for the nearest ViewPager's pages, the selected one highlighted.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selection;
    private ViewPager pager;
    private final ViewPager.OnAdapterChangeListener adapterListener = (viewPager, oldAdapter, newAdapter) -> invalidate();

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelection(int position) {
        selection = position;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unlike the library, which takes its pager from piv_viewPager or setViewPager, this uses
        // the nearest ViewPager in the tree.
        pager = findPager();
        if (pager != null) {
            // Page changes are not watched as they are in the library, so only setSelection moves
            // the highlight.
            pager.addOnAdapterChangeListener(adapterListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pager != null) {
            pager.removeOnAdapterChangeListener(adapterListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }

    private ViewPager findPager() {
        for (ViewParent p = getParent(); p instanceof ViewGroup; p = p.getParent()) {
            ViewPager pager = find((ViewGroup) p);
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    private static ViewPager find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup) {
                ViewPager pager = find((ViewGroup) child);
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
