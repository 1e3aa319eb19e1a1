// Stand-in for PageIndicatorView (not served here): a plain view that draws one dot per page of
// the ViewPager it follows, the current page's dot filled.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public PageIndicatorView(Context context) {
        super(context);
    }

    /**
     * Attributes are handed only to View; the library also reads its own XML settings, such as
     * count and colours, which this stub ignores.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) return;
        int count = pager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // Both dot colours are fixed here, where the library takes selected and unselected
            // colours from its settings.
            paint.setColor(i == pager.getCurrentItem() ? Color.rgb(0x20, 0x50, 0xA0) : Color.rgb(0xC0, 0xC0, 0xC0));
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
