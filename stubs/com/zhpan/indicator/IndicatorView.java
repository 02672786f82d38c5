// Stand-in for the page indicator library's IndicatorView (not served): draws one dot per page and
// marks the current page.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.option.IndicatorOptions;

/**
 * A nonzero slide mode makes the checked dot glide between pages with the scroll offset, while
 * mode 0 moves it only when a page is selected. Style 0 draws circles of slider width; any other
 * style draws rounded bars half as tall. The dots are centred inside the padding. A page count of
 * zero or less draws nothing and measures zero content width.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private IndicatorOptions options = new IndicatorOptions();
    private int currentPosition;
    private float slideOffset;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager2 viewPager) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorView.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorView.this.onPageSelected(position);
            }
        });
    }

    public void setIndicatorOptions(IndicatorOptions options) {
        this.options = options;
        requestLayout();
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (options.getSlideMode() != 0) {
            currentPosition = position;
            slideOffset = positionOffset;
            invalidate();
        }
    }

    public void onPageSelected(int position) {
        if (options.getSlideMode() == 0) {
            currentPosition = position;
            slideOffset = 0f;
            invalidate();
        }
    }

    private float dotHeight() {
        float width = options.getSliderWidth();
        return options.getIndicatorStyle() == 0 ? width : width / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pages = Math.max(options.getPageSize(), 0);
        float contentWidth = pages == 0 ? 0f
                : pages * options.getSliderWidth() + (pages - 1) * options.getSliderGap();
        int width = (int) Math.ceil(contentWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pages = options.getPageSize();
        if (pages <= 0) {
            return;
        }
        float step = options.getSliderWidth() + options.getSliderGap();
        float contentWidth = pages * options.getSliderWidth() + (pages - 1) * options.getSliderGap();
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + Math.max(0f, (innerWidth - contentWidth) / 2f);
        float top = getPaddingTop() + Math.max(0f,
                (getHeight() - getPaddingTop() - getPaddingBottom() - dotHeight()) / 2f);

        paint.setColor(options.getNormalColor());
        for (int i = 0; i < pages; i++) {
            drawDot(canvas, left + i * step, top);
        }
        int position = Math.max(0, Math.min(currentPosition, pages - 1));
        float offset = position < pages - 1 ? slideOffset : 0f;
        paint.setColor(options.getCheckedColor());
        drawDot(canvas, left + (position + offset) * step, top);
    }

    private void drawDot(Canvas canvas, float x, float y) {
        float width = options.getSliderWidth();
        float height = dotHeight();
        if (options.getIndicatorStyle() == 0) {
            canvas.drawCircle(x + width / 2f, y + height / 2f, width / 2f, paint);
        } else {
            rect.set(x, y, x + width, y + height);
            canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
        }
    }
}
