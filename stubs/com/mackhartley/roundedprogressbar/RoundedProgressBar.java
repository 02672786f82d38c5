// Stand-in for the rounded progress bar library (not served): a rounded bar filled to a percentage,
// with the percentage written on it.
package com.mackhartley.roundedprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RoundedProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double percentage;
    private float shownPercentage;
    private ValueAnimator animator;

    public RoundedProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, this reads no custom XML attributes: colours and text size are fixed
     * here.
     */
    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFFDDDDDD);
        progressPaint.setColor(0xFF4CAF50);
        textPaint.setColor(0xFF212121);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
                getResources().getDisplayMetrics()));
    }

    public void setProgressPercentage(double percentage, boolean shouldAnimate) {
        this.percentage = Math.max(0d, Math.min(100d, percentage));
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (shouldAnimate) {
            animator = ValueAnimator.ofFloat(shownPercentage, (float) this.percentage);
            animator.setDuration(300);
            animator.addUpdateListener(a -> {
                shownPercentage = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            shownPercentage = (float) this.percentage;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (200 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (24 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);

        float fillRight = left + (right - left) * shownPercentage / 100f;
        if (fillRight > left) {
            canvas.save();
            canvas.clipRect(left, top, fillRight, bottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
            canvas.restore();
        }

        String text = Math.round(percentage) + "%";
        float baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, (left + right) / 2f, baseline, textPaint);
    }
}
