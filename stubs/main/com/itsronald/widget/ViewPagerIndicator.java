/*
 * Stand-in for the pager dots of com.itsronald.widget (not served by any registry): a view that a
 * ViewPager takes as a decor view and that draws one dot per page, the current one in the
 * selected colour. Only the members the app calls.
 */
package com.itsronald.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

@ViewPager.DecorView
public class ViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedDotColor = Color.WHITE;
    private int dotPadding = 8;
    private int dotRadius = 8;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public void setSelectedDotColor(int color) {
        selectedDotColor = color;
        invalidate();
    }

    public void setDotPadding(int padding) {
        dotPadding = padding;
        invalidate();
    }

    private ViewPager pager() {
        return getParent() instanceof ViewPager ? (ViewPager) getParent() : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pager() != null) {
            pager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    invalidate();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 2 * dotRadius + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ViewPager pager = pager();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        float step = 2 * dotRadius + dotPadding;
        float x = (getWidth() - step * count + dotPadding) / 2f + dotRadius;
        float y = getPaddingTop() + dotRadius;
        for (int i = 0; i < count; i++) {
            // Unselected dots are always light grey in this stub, whereas the library's indicator
            // lets the unselected dot colour be set, just as the selected one is.
            paint.setColor(i == pager.getCurrentItem() ? selectedDotColor : Color.LTGRAY);
            canvas.drawCircle(x + i * step, y, dotRadius, paint);
        }
    }
}
