// Stand-in for com.pnikosis:materialish-progress (ProgressWheel), which no registry serves.
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An endless spinner: an arc going round while the view is shown.
 */
public class ProgressWheel extends View {

    private static final int DEGREES_PER_FRAME = 6;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mStartAngle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        // Colour and width are fixed and attrs goes unread, whereas the library reads its bar
        // colour and width from XML attributes.
        mPaint.setColor(0xFF5588FF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mBounds, mStartAngle, 270, false, mPaint);
        mStartAngle = (mStartAngle + DEGREES_PER_FRAME) % 360;
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
