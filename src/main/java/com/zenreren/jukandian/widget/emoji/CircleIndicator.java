/*
 * Draws one dot per ViewPager page in a centred row, with the current page's dot darker.
 * setViewPager stores the pager, copies its current item and registers a listener that updates
 * currentPage and redraws. Measuring and drawing both read the page count from the pager's adapter
 * at that moment, so zero pages gives a padding-only size and no dots.
 */
package com.zenreren.jukandian.widget.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 表情分页下的小圆点, 每页一个, 当前页的点颜色较深.
 */
public class CircleIndicator extends View {

    private ViewPager viewPager;
    private int currentPage;
    private final float radius;
    private final float gap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The dot radius is 3dp and the spacing 8dp, which is 6 px and 16 px at density 2.
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        // A new layout is requested because the width depends on the page count.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Three pages at density 2 give 3×12 + 2×16 = 68 px plus horizontal padding; Math.max
        // stops zero pages from subtracting a gap.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // The first centre is the left edge of the centred row plus one radius; the row is centred
        // in the full width, not inside the padding.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? Color.parseColor("#8A8A8A") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
