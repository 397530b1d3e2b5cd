/*
 * Draws a thin horizontal bar with the progress value written as text. onMeasure asks for the
 * taller of the bar and one text line, plus the vertical padding. onDraw lays out three parts from
 * left to right along the vertical centre: the reached bar, the text and the unreached bar.
 * setProgress clamps the value and asks for a redraw.
 */
package com.pellerel.base.common.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A flat progress bar with the percentage written at the end of the reached part:
 * reached bar, "42%", unreached bar.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private int progress = 0;

    private int reachedColor = 0xFF2E9E5B;
    private int unreachedColor = 0xFFCCCCCC;
    private int textColor = 0xFF2E9E5B;

    private final float barHeight;
    private final float textOffset;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = dp2px(2f);
        textOffset = dp2px(3f);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Because the height covers a whole text line, the percentage is never clipped, even
        // though the bar itself is only 2 dp high.
        int height = (int) Math.max(barHeight, textPaint.descent() - textPaint.ascent())
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;

        // The room for the bar is the width between the paddings, minus the text and a gap on each
        // side of it. For example, 300 px inside the padding with a 30 px text and 6 px gaps
        // leaves 258 px, so progress 50 ends the reached bar at 129.
        float reachedEnd = left + (right - left - textWidth - textOffset * 2) * progress / MAX;
        if (progress > 0) {
            barPaint.setColor(reachedColor);
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, barPaint);
        }

        // At 0 no reached bar is drawn and the text starts at the left padding. Otherwise it
        // starts one gap after the reached bar.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        textPaint.setColor(textColor);
        // ascent is negative, so subtracting half of descent plus ascent places the baseline where
        // the text is centred on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);

        float unreachedStart = textStart + textWidth + textOffset;
        // In the example, progress 100 ends the text at 294 and starts the unreached part at 300.
        // That is not less than right, so no unreached bar is drawn.
        if (unreachedStart < right) {
            barPaint.setColor(unreachedColor);
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, barPaint);
        }
    }

    /**
     * Kept within 0..100.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
