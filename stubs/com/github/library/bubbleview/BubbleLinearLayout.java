// Stand-in for com.github.lguipeng:BubbleView (BubbleLinearLayout), which no registry serves.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn as a speech bubble: a rounded box with an arrow at its bottom middle. The
 * children sit inside the box, above the arrow.
 */
public class BubbleLinearLayout extends LinearLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mBox = new RectF();
    private final float mArrow;
    private final float mRadius;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Arrow, radius and colour are fixed here; the library reads them from layout attributes.
        float density = getResources().getDisplayMetrics().density;
        mArrow = 8 * density;
        mRadius = 8 * density;
        mPaint.setColor(0xF2FFFFFF);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) mArrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float bottom = getHeight() - mArrow;
        mBox.set(0, 0, width, bottom);
        mPath.reset();
        mPath.addRoundRect(mBox, mRadius, mRadius, Path.Direction.CW);
        mPath.moveTo(width / 2 - mArrow, bottom);
        mPath.lineTo(width / 2, getHeight());
        mPath.lineTo(width / 2 + mArrow, bottom);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
