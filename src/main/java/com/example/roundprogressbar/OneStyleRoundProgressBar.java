package com.example.roundprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A single progress ring: a full background circle and, over it, a progress arc that starts at
 * 12 o'clock and runs clockwise with a start-to-end colour gradient and round ends. The ring is
 * centred in the view and sized by its shorter side. It takes the big-ring attributes of the
 * ThreeRoundProgressBar styleable (bigRoundColor, bigRoundProgressStartColor,
 * bigRoundProgressEndColor, bigRoundMax, bigRoundProgress, threeRoundWidth,
 * threeRoundProgressWidth, padding), with the same defaults.
 */
public class OneStyleRoundProgressBar extends View {
    private final Paint paint = new Paint();
    private final RectF oval = new RectF();

    // 圆环的颜色
    private int roundColor;
    // 圆环进度的开始颜色
    private int roundProgressStartColor;
    // 圆环进度的结束颜色
    private int roundProgressEndColor;
    // 圆环的宽度
    private float roundWidth;
    // 进度圆环的宽度
    private float roundProgressWidth;
    // 最大进度
    private int roundMax;
    // 当前进度
    private int roundProgress;
    // 圆环距离控件边界的间距
    private float padding;

    public OneStyleRoundProgressBar(Context context) {
        this(context, null);
    }

    public OneStyleRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneStyleRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThreeRoundProgressBar);
        roundColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_bigRoundColor, 0xFF888888);
        roundProgressStartColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_bigRoundProgressStartColor, 0xFF00FF00);
        roundProgressEndColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_bigRoundProgressEndColor, 0xFF00FF00);
        roundWidth = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_threeRoundWidth, 5);
        roundProgressWidth = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_threeRoundProgressWidth, 5);
        roundMax = typedArray.getInteger(R.styleable.ThreeRoundProgressBar_bigRoundMax, 360);
        roundProgress = typedArray.getInteger(R.styleable.ThreeRoundProgressBar_bigRoundProgress, 0);
        padding = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_padding, 10);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = Math.min(getWidth(), getHeight());
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        // The ring's centre line sits half the wider stroke inside the padding.
        float radius = side / 2f - Math.max(roundWidth, roundProgressWidth) / 2 - padding;
        if (radius <= 0) {
            return;
        }

        paint.setShader(null);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        canvas.drawCircle(centreX, centreY, radius, paint);

        if (roundProgress <= 0 || roundMax <= 0) {
            return;
        }
        // Progress above max draws a full ring.
        float sweep = 360f * Math.min(roundProgress, roundMax) / roundMax;
        SweepGradient sweepGradient = new SweepGradient(centreX, centreY, roundProgressStartColor, roundProgressEndColor);
        // SweepGradient starts at 3 o'clock; rotating it by 270° puts the start colour at 12.
        Matrix matrix = new Matrix();
        matrix.setRotate(270, centreX, centreY);
        sweepGradient.setLocalMatrix(matrix);
        paint.setShader(sweepGradient);
        paint.setStrokeWidth(roundProgressWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        oval.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        canvas.drawArc(oval, -90, sweep, false, paint);
        paint.setShader(null);
    }
}
