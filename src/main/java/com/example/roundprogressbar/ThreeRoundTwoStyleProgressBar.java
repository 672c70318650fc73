/*
 * Draws up to three ring gauges on a canvas: a large ring centred along the top edge and two equal
 * smaller rings in the bottom-left and bottom-right corners. Each ring is a grey track circle with
 * a gradient progress arc on top. The constructor copies XML attributes into fields, the plain
 * setters replace them, and onDraw reads them to size and place the rings from the view's width
 * and height. Progress is animated by animationSchedule, a percentage that startMyAnimation resets
 * to 0 and the runnable steps up to 100 through the handler, each step asking for a redraw.
 */
package com.example.roundprogressbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every draw also rewrites the layout params so the height follows the width. None of the field
 * setters redraws, so a caller that changes a field must trigger a redraw itself, for example with
 * startMyAnimation or invalidate.
 */
public class ThreeRoundTwoStyleProgressBar extends View {
    private Paint paint;
    /**
     * Percentage from 0 to 100 applied to every ring's progress at draw time. It starts at 100, so
     * the full progress is drawn until the first animation run resets it.
     */
    private float animationSchedule = 100f;
    private float titleTextSize;
    private float middleTextSize;
    private float leftCornerTextSize;
    private float roundWidth;//圆宽
    /**
     * Stroke of the progress arcs and diameter of their round end caps; the track circles use
     * roundWidth instead, so the two can differ in thickness.
     */
    private float roundProgressWidth;//进度条宽
    /**
     * Created in the constructor, so it posts the runnable to the looper of the thread that built
     * the view; startMyAnimation and the runnable both go through it.
     */
    private Handler handler;//进度条定时器
    /**
     * Progress units per full turn: a progress equal to this max sweeps 360 degrees, so with the
     * default 360 one unit is one degree.
     */
    private int bigRoundMax;//大圆最大刻度数
    private int middleRoundMax;//中圆最大刻度数
    private int littleRoundMax;//小圆最大刻度数
    /**
     * onDraw clamps values above the matching max to the max; zero or negative values draw only
     * the track circle.
     */
    private int bigRoundProgress;//实测刻度数
    private int middleRoundProgress;//实测刻度数
    private int littleRoundProgress;//实测刻度数
    private int middleRoundColor;//中圆颜色
    private int bigRoundColor;//大圆颜色
    private int littleRoundColor;//小圆颜色
    private int titleTextColor;//标题字体的颜色
    private int middleTextColor;//中间字体的颜色
    private int leftCornerTextColor = Color.WHITE;//左角提示字体的颜色
    private boolean bigRoundDisplayable;//是否显示大圆
    private boolean middleRoundDisplayable;//是否显示中圆
    private boolean littleRoundDisplayable;//是否显示小圆
    private boolean middleTextDisplayable;//是否显示数据分数
    private boolean middleTitleTextDisplayable;//中间是否显示标题
    private boolean leftCornerTextDisplayable;//左角提示信息是否显示
    private float roundSpacing;//圆之间的间隔距离
    /**
     * Replaced in the constructor by getString, which yields null when the attribute is absent, so
     * the empty-string start value does not survive construction.
     */
    private String middleText = "";//中间显示的文字
    private String middleTopText;//中间偏上位置显示的文字
    private String middleRoundText;//中圆显示的中文
    private String littleRoundText;//小圆的中文显示
    private String bigRoundText;//大圆的中文显示
    private float padding;//内边距
    private float leftCornerPaddingLeft;//左角提示信息和进度条左边的距离
    private float leftCornerPaddingTop;//左角提示信息和进度条顶部的距离
    private int middleRoundProgressStartColor;//中圆进度条渐变起始颜色
    private int middleRoundProgressEndColor;//中圆进度条渐变结束颜色
    private int bigRoundProgressStartColor;//大圆进度条渐变起始颜色
    private int bigRoundProgressEndColor;//大圆进度条渐变结束颜色
    private int littleRoundProgressStartColor;//小圆进度条渐变起始颜色
    private int littleRoundProgressEndColor;//小圆进度条渐变结束颜色

    public ThreeRoundTwoStyleProgressBar(Context context) {
        this(context, null);
    }

    public ThreeRoundTwoStyleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, with null attributes and style 0 when the view is built
     * from code.
     */
    public ThreeRoundTwoStyleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        handler = new Handler();

        // Reads the ThreeRoundProgressBar styleable. Each getter below supplies the fallback used
        // when its attribute is not set: grey tracks, green gradient ends, a max of 360, progress
        // 0 and all rings visible.
        @SuppressLint("Recycle") TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ThreeRoundProgressBar);
        //圆环颜色
        middleRoundColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_middleRoundColor, Color.GRAY);
        bigRoundColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_bigRoundColor, Color.GRAY);
        littleRoundColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_littleRoundColor, Color.GRAY);
        middleRoundProgressStartColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_middleRoundProgressStartColor, Color.GREEN);
        middleRoundProgressEndColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_middleRoundProgressEndColor, Color.GREEN);
        bigRoundProgressStartColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_bigRoundProgressStartColor, Color.GREEN);
        bigRoundProgressEndColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_bigRoundProgressEndColor, Color.GREEN);
        littleRoundProgressStartColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_littleRoundProgressStartColor, Color.GREEN);
        littleRoundProgressEndColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_littleRoundProgressEndColor, Color.GREEN);
        //字体大小颜色
        titleTextColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_titleTextColors, Color.BLACK);
        // Dimension fallbacks such as 15 here, 5 for the ring widths and 10 for padding are
        // returned as raw pixel values, not scaled by screen density.
        titleTextSize = attributes.getDimension(R.styleable.ThreeRoundProgressBar_titleTextSize, 15);
        middleTextColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_middleTextColor, Color.BLACK);
        middleTextSize = attributes.getDimension(R.styleable.ThreeRoundProgressBar_middleTextSize, 15);
        leftCornerTextColor = attributes.getColor(R.styleable.ThreeRoundProgressBar_leftCornerTextColor, Color.WHITE);
        leftCornerTextSize = attributes.getDimension(R.styleable.ThreeRoundProgressBar_leftCornerTextSize, 15);
        //进度条圆弧宽度
        roundWidth = attributes.getDimension(R.styleable.ThreeRoundProgressBar_threeRoundWidth, 5);
        roundProgressWidth = attributes.getDimension(R.styleable.ThreeRoundProgressBar_threeRoundProgressWidth, 5);
        //最大刻度
        bigRoundMax = attributes.getInteger(R.styleable.ThreeRoundProgressBar_bigRoundMax, 360);
        middleRoundMax = attributes.getInteger(R.styleable.ThreeRoundProgressBar_middleRoundMax, 360);
        littleRoundMax = attributes.getInteger(R.styleable.ThreeRoundProgressBar_littleRoundMax, 360);
        //进度值
        bigRoundProgress = attributes.getInteger(R.styleable.ThreeRoundProgressBar_bigRoundProgress, 0);
        middleRoundProgress = attributes.getInteger(R.styleable.ThreeRoundProgressBar_middleRoundProgress, 0);
        littleRoundProgress = attributes.getInteger(R.styleable.ThreeRoundProgressBar_littleRoundProgress, 0);
        //是否展示环
        bigRoundDisplayable = attributes.getBoolean(R.styleable.ThreeRoundProgressBar_bigRoundDisplayable, true);
        middleRoundDisplayable = attributes.getBoolean(R.styleable.ThreeRoundProgressBar_middleRoundDisplayable, true);
        littleRoundDisplayable = attributes.getBoolean(R.styleable.ThreeRoundProgressBar_littleRoundDisplayable, true);
        //是否展示中间字体
        middleTextDisplayable = attributes.getBoolean(R.styleable.ThreeRoundProgressBar_middleTextDisplayable, true);
        middleTitleTextDisplayable = attributes.getBoolean(R.styleable.ThreeRoundProgressBar_middleTitleTextDisplayable, true);
        //左角提示文字是否可见
        leftCornerTextDisplayable = attributes.getBoolean(R.styleable.ThreeRoundProgressBar_leftCornerTextDisplayable, true);
        //环之间的间隔
        roundSpacing = attributes.getDimension(R.styleable.ThreeRoundProgressBar_roundSpacing, 50);
        //中间显示的文字
        middleText = attributes.getString(R.styleable.ThreeRoundProgressBar_middleText);
        middleTopText = attributes.getString(R.styleable.ThreeRoundProgressBar_middleTopText);
        littleRoundText = attributes.getString(R.styleable.ThreeRoundProgressBar_littleRoundText);
        middleRoundText = attributes.getString(R.styleable.ThreeRoundProgressBar_middleRoundText);
        bigRoundText = attributes.getString(R.styleable.ThreeRoundProgressBar_bigRoundText);
        //设置内边距
        padding = attributes.getDimension(R.styleable.ThreeRoundProgressBar_padding, 10);
        leftCornerPaddingLeft = attributes.getDimension(R.styleable.ThreeRoundProgressBar_leftCornerPaddingLeft, 5);
        leftCornerPaddingTop = attributes.getDimension(R.styleable.ThreeRoundProgressBar_leftCornerPaddingTop, 5);
        //回收
        attributes.recycle();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Restarts the fill animation on every focus change, gained or lost, so the rings redraw
        // from empty each time the window's focus changes.
        startMyAnimation();
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }

    //动画播放方法
    public void startMyAnimation() {
        // Drops any pending step first, so a restart while an animation is running does not leave
        // two chains of steps advancing the same counter.
        handler.removeCallbacks(runnable);
        setAnimationSchedule(0);
        // The first step runs 100 ms later; any draw in that gap sees the schedule at 0 and shows
        // only the track circles.
        handler.postDelayed(runnable, 100);
    }

    //动画刷新任务
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (animationSchedule < 100) {
                setAnimationSchedule(animationSchedule);
                // postInvalidate only queues a redraw, and the increment below runs before onDraw
                // does. The frame queued at step 98 therefore already sees 100 and shows the full
                // progress.
                postInvalidate();
                // Steps of 2 from 0 reach exactly 100, where the check above ends the chain
                // without posting again.
                animationSchedule += 2;
                handler.postDelayed(this, 5);
            }
        }
    };

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        //设置布局参数
        ViewGroup.LayoutParams parames = getLayoutParams();
        // Forces the height to 72% of the current width on every draw; for example, a 1000 px wide
        // view asks for 720 px. setLayoutParams requests a new layout, so a height from XML or
        // setHeight is replaced.
        parames.height = (int) (getWidth() * 0.72f);
        // Also pins the width to its laid-out pixel value, so a relative size such as MATCH_PARENT
        // or WRAP_CONTENT becomes a fixed number after the first draw.
        parames.width = getWidth();
        setLayoutParams(parames);

        //进度条参数设置
        float widthAfterPadding = getWidth() - 2 * padding;
        float heightAfterPadding = getHeight() - 2 * padding;
        int bigRoundDiameter;//大环直径
        int roundDiameter;//中小环直径
        // Picks the limiting side: if the padded area is taller than 0.72 of its width, the width
        // sets both diameters, otherwise the height does. For a 1000 x 720 view with padding 10
        // the area is 980 x 700 and the ratio is about 0.714, so the else branch gives a small
        // diameter of 311 and a big one of 440.
        if (heightAfterPadding / widthAfterPadding > 0.72f) {
            // Example: a 980 x 780 padded area has a ratio of about 0.796 and gives a big diameter
            // of (int) 444.27 = 444 and a small one of (int) 313.6 = 313.
            bigRoundDiameter = (int) (0.45333335f * widthAfterPadding);
            roundDiameter = (int) (0.32f * widthAfterPadding);
        } else {
            roundDiameter = (int) (0.44444445f * heightAfterPadding);
            bigRoundDiameter = (int) (0.6296296f * heightAfterPadding);
        }

        //大圆
        if (bigRoundDisplayable) {
            // The big ring is centred horizontally and touches the top padding, since centreY is
            // padding plus the radius. Diameters are ints, so the radius rounds down; 440 gives
            // 220 and, with padding 10, a centre 230 px from the top.
            int centreX = getWidth() / 2;
            int centreY = (int) (padding + bigRoundDiameter / 2);
            // The arc value is the progress, capped at the max, times animationSchedule / 100.
            // Progress 180 with the default max 360 at schedule 50 gives 90, which drawCircleArc
            // turns into a 90 degree sweep; at schedule 100 it becomes 180 degrees.
            int radius = bigRoundDiameter / 2;
            //绘制整圆
            drawCircle(centreX, centreY, radius, roundWidth, bigRoundColor, canvas);
            //绘制进度条圆弧
            drawCircleArc(getWidth() / 2, (int) (bigRoundDiameter / 2 + padding), bigRoundDiameter / 2, roundWidth,
                    bigRoundProgressStartColor, bigRoundProgressEndColor,
                    ((bigRoundProgress > bigRoundMax) ? bigRoundMax : bigRoundProgress) / 100f * animationSchedule, bigRoundMax, canvas);
        }

        //中圆
        if (middleRoundDisplayable) {
            // The middle ring sits in the bottom-left corner, with its left and bottom edges inset
            // by padding.
            int centreX = (int) (padding + roundDiameter / 2);
            int centreY = (int) (getHeight() - (padding + roundDiameter / 2));
            int radius = roundDiameter / 2;
            //绘制整圆
            drawCircle(centreX, centreY, radius, roundWidth, middleRoundColor, canvas);
            //绘制进度条圆弧
            drawCircleArc((int) (padding + roundDiameter / 2), (int) (getHeight() - (roundDiameter / 2 + padding)), roundDiameter / 2,
                    roundWidth, middleRoundProgressStartColor, middleRoundProgressEndColor,
                    ((middleRoundProgress > middleRoundMax) ? middleRoundMax : middleRoundProgress) / 100f * animationSchedule, middleRoundMax, canvas);
        }

        //小圆
        if (littleRoundDisplayable) {
            // The little ring mirrors the middle one in the bottom-right corner with the same
            // diameter, so the two lower rings share a baseline and a size.
            int centreX = (int) (getWidth() - (padding + roundDiameter / 2));
            int centreY = (int) (getHeight() - (padding + roundDiameter / 2));
            int radius = roundDiameter / 2;
            //绘制整圆
            drawCircle(centreX, centreY, radius, roundWidth, littleRoundColor, canvas);
            //绘制进度条圆弧
            drawCircleArc((int) (getWidth() - (padding + roundDiameter / 2)), (int) (getHeight() - (roundDiameter / 2 + padding)), roundDiameter / 2,
                    roundWidth, littleRoundProgressStartColor, littleRoundProgressEndColor,
                    ((littleRoundProgress > littleRoundMax) ? littleRoundMax : littleRoundProgress) / 100f * animationSchedule, littleRoundMax, canvas);
        }

    }

    /**
     * onDraw resets the height to 0.72 of the width on every draw, so this value lasts only until
     * the next draw.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams linearParams = getLayoutParams();//取控件当前的布局参数
        linearParams.height = height;
        setLayoutParams(linearParams); // 使设置好的布局参数应用到控件中
    }

    public void setWidth(int width) {
        // Once laid out, the resulting pixel width is what onDraw writes back into the params on
        // each draw.
        ViewGroup.LayoutParams linearParams = getLayoutParams();//取控件当前的布局参数
        linearParams.width = width;
        setLayoutParams(linearParams); // 使设置好的布局参数应用到控件中
    }

    /**
     * 绘制圆形
     * centerX圆心X坐标
     * centerY圆心Y坐标
     * radius半径
     * width圆环粗细
     * roundColor圆环颜色
     * canvas画布
     */
    private void drawCircle(int centerX, int centerY, int radius, float width,
                            int roundColor, Canvas canvas) {
        // Reconfigures the shared paint field on each call. The stroke is centred on the radius,
        // so half of width lies outside the circle and half inside.
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * 绘制圆弧
     * centerX圆心X坐标
     * centerY圆心Y坐标
     * radius半径
     * width圆环粗细
     * roundProgressStartColor圆弧渐变起始颜色
     * roundProgressEndColor圆弧渐变结束颜色
     * angle进度值
     * maxAngle最大刻度，进度值按它换算成圆弧角度
     * canvas画布
     */
    private void drawCircleArc(int centerX, int centerY, int radius, float width, int roundProgressStartColor, int roundProgressEndColor,
                               float angle, int maxAngle, Canvas canvas) {
        // A zero or negative value, from zero progress or an animation schedule of 0, draws
        // nothing and leaves just the track circle drawn before.
        if (angle > 0) {
            //绘制圆弧前端小圆
            Paint paint_ball = new Paint();
            // Start cap: the angle -π/2 places it at the top of the ring, at (centerX, centerY -
            // radius), where the arc below begins at 270 degrees. It is filled with the solid
            // start colour.
            double poBulbX = centerX + radius * Math.cos(-Math.PI / 2); //计算球心点x坐标
            double poBulbY = centerY + radius * Math.sin(-Math.PI / 2); //计算球心点y坐标
            paint_ball.setStyle(Paint.Style.FILL);   //画实心圆
            paint_ball.setAntiAlias(true);
            paint_ball.setColor(roundProgressStartColor);
            canvas.drawCircle((float) poBulbX, (float) poBulbY, roundProgressWidth / 2, paint_ball); //小球的半径设为线宽一半

            //画笔渐变
            final Paint paint = new Paint();
            paint.setAntiAlias(true);//设置是否使用抗锯齿功能
            //画渐变圆
            //新的渐变对象
            SweepGradient newGradientCircle = new SweepGradient(centerX, centerY, roundProgressStartColor, roundProgressEndColor);
            //新的矩阵  利用它可以让sweepGradient按照圆形旋转一定角度达到视觉效果
            Matrix gradientMatrix = new Matrix();
            // Rotating the gradient 270 degrees about the centre moves its colour seam to 12
            // o'clock. The gradient then begins where the arc does, and a full ring fades from the
            // start colour to the end colour.
            gradientMatrix.setRotate(270, centerX, centerY);
            //设置矩阵
            newGradientCircle.setLocalMatrix(gradientMatrix);

            //设置渐变
            paint.setShader(newGradientCircle);
            //绘制圆弧后端小圆
            poBulbX = centerX + radius * Math.cos(Math.PI * (angle * 360 / maxAngle - 90) / 180); //计算球心点x坐标
            // End cap: the sweep in degrees minus 90, converted to radians; a 90 degree sweep
            // gives 0 and puts the cap at (centerX + radius, centerY). It is drawn with the
            // gradient shader, so its colour matches the arc end beneath it.
            poBulbY = centerY + radius * Math.sin(Math.PI * (angle * 360 / maxAngle - 90) / 180); //计算球心点y坐标
            // The fill cap must be drawn before the style switches to STROKE below, because this
            // same paint also draws the arc.
            paint.setStyle(Paint.Style.FILL);   //画实心圆
            canvas.drawCircle((float) poBulbX, (float) poBulbY, roundProgressWidth / 2, paint); //小球的半径设为线宽一半
            //绘制圆弧
            paint.setStrokeWidth(roundProgressWidth);
            // Bounding square of the ring; a radius of 220 around (500, 230) spans 280 to 720
            // across and 10 to 450 down.
            RectF oval = new RectF(centerX - radius, centerY - radius, centerX
                    + radius, centerY + radius);  //用于定义的圆弧的形状和大小的界限
            paint.setStyle(Paint.Style.STROKE);
            // Starts at 270 degrees, the top, and sweeps clockwise by the progress share of 360.
            // useCenter false draws an open arc, not a wedge.
            canvas.drawArc(oval, 270, angle * 360 / maxAngle, false, paint);  //根据进度画圆弧
        }
    }

    /**
     * The accessors from here to setBigRoundText are synchronized. Each only reads or stores a
     * field and none triggers a redraw, so changes appear on the next onDraw.
     */
    public synchronized float getRoundWidth() {
        return roundWidth;
    }

    public synchronized void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public synchronized int getMiddleRoundColor() {
        return middleRoundColor;
    }

    public synchronized void setMiddleRoundColor(int roundColor) {
        this.middleRoundColor = roundColor;
    }

    public synchronized int getBigRoundColor() {
        return bigRoundColor;
    }

    public synchronized void setBigRoundColor(int roundColor) {
        this.bigRoundColor = roundColor;
    }

    public synchronized int getLittleRoundColor() {
        return littleRoundColor;
    }

    public synchronized void setLittleRoundColor(int roundColor) {
        this.littleRoundColor = roundColor;
    }

    public synchronized int getTitleTextColor() {
        return titleTextColor;
    }

    public synchronized void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public synchronized float getTitleTextSize() {
        return titleTextSize;
    }

    public synchronized void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public synchronized int getMiddleTextColor() {
        return middleTextColor;
    }

    public synchronized void setMiddleTextColor(int middleTextColor) {
        this.middleTextColor = middleTextColor;
    }

    public synchronized float getMiddleTextSize() {
        return middleTextSize;
    }

    public synchronized void setMiddleTextSize(float middleTextSize) {
        this.middleTextSize = middleTextSize;
    }

    public synchronized int getLeftCornerTextColor() {
        return leftCornerTextColor;
    }

    public synchronized void setLeftCornerTextColor(int leftCornerTextColor) {
        this.leftCornerTextColor = leftCornerTextColor;
    }

    public synchronized float getLeftCornerTextSize() {
        return leftCornerTextSize;
    }

    public synchronized void setLeftCornerTextSize(float leftCornerTextSize) {
        this.leftCornerTextSize = leftCornerTextSize;
    }

    public synchronized int getBigRoundMax() {
        return bigRoundMax;
    }

    /**
     * The max is the divisor in drawCircleArc, so it sets how much progress a full turn
     * represents; the progress cap in onDraw uses it too.
     */
    public synchronized void setBigRoundMax(int bigRoundMax) {
        this.bigRoundMax = bigRoundMax;
    }

    public synchronized int getMiddleRoundMax() {
        return middleRoundMax;
    }

    public synchronized void setMiddleRoundMax(int middleRoundMax) {
        this.middleRoundMax = middleRoundMax;
    }

    public synchronized int getLittleRoundMax() {
        return littleRoundMax;
    }

    public synchronized void setLittleRoundMax(int littleRoundMax) {
        this.littleRoundMax = littleRoundMax;
    }

    public synchronized int getBigRoundProgress() {
        return bigRoundProgress;
    }

    /**
     * Stored as given; onDraw caps it at bigRoundMax, so a value past the max draws a full ring
     * rather than wrapping.
     */
    public synchronized void setBigRoundProgress(int progress) {
        this.bigRoundProgress = progress;
    }

    public synchronized int getMiddleRoundProgress() {
        return middleRoundProgress;
    }

    public synchronized void setMiddleRoundProgress(int progress) {
        this.middleRoundProgress = progress;
    }

    public synchronized int getLittleRoundProgress() {
        return littleRoundProgress;
    }

    public synchronized void setLittleRoundProgress(int progress) {
        this.littleRoundProgress = progress;
    }

    public synchronized boolean isBigRoundDisplayable() {
        return bigRoundDisplayable;
    }

    public synchronized void setBigRoundDisplayable(boolean bigRoundDisplayable) {
        this.bigRoundDisplayable = bigRoundDisplayable;
    }

    public synchronized boolean isMiddleRoundDisplayable() {
        return middleRoundDisplayable;
    }

    public synchronized void setMiddleRoundDisplayable(boolean middleRoundDisplayable) {
        this.middleRoundDisplayable = middleRoundDisplayable;
    }

    public synchronized boolean isLittleRoundDisplayable() {
        return littleRoundDisplayable;
    }

    public synchronized void setLittleRoundDisplayable(boolean littleRoundDisplayable) {
        this.littleRoundDisplayable = littleRoundDisplayable;
    }

    public synchronized boolean isMiddleTextDisplayable() {
        return middleTextDisplayable;
    }

    public synchronized void setMiddleTextDisplayable(boolean middleTextDisplayable) {
        this.middleTextDisplayable = middleTextDisplayable;
    }

    public synchronized boolean isMiddleTitleTextDisplayable() {
        return middleTitleTextDisplayable;
    }

    public synchronized void setMiddleTitleTextDisplayable(boolean middleTitleTextDisplayable) {
        this.middleTitleTextDisplayable = middleTitleTextDisplayable;
    }

    public synchronized boolean isLeftCornerTextDisplayable() {
        return leftCornerTextDisplayable;
    }

    public synchronized void setLeftCornerTextDisplayable(boolean leftCornerTextDisplayable) {
        this.leftCornerTextDisplayable = leftCornerTextDisplayable;
    }

    public synchronized float getRoundSpacing() {
        return roundSpacing;
    }

    public synchronized void setRoundSpacing(float roundSpacing) {
        this.roundSpacing = roundSpacing;
    }

    public synchronized float getPadding() {
        return padding;
    }

    /**
     * Feeds the padded area in onDraw and every ring centre. It takes a float and is separate from
     * View's own setPadding(int, int, int, int), which it does not call.
     */
    public synchronized void setPadding(float padding) {
        this.padding = padding;
    }

    public synchronized String getMiddleText() {
        return middleText;
    }

    public synchronized void setMiddleText(String middleText) {
        this.middleText = middleText;
    }

    public synchronized String getMiddleTopText() {
        return middleTopText;
    }

    public synchronized void setMiddleTopText(String middleTopText) {
        this.middleTopText = middleTopText;
    }

    public synchronized String getMiddleRoundText() {
        return middleRoundText;
    }

    public synchronized void setMiddleRoundText(String middleRoundText) {
        this.middleRoundText = middleRoundText;
    }

    public synchronized String getLittleRoundText() {
        return littleRoundText;
    }

    public synchronized void setLittleRoundText(String littleRoundText) {
        this.littleRoundText = littleRoundText;
    }

    public synchronized String getBigRoundText() {
        return bigRoundText;
    }

    public synchronized void setBigRoundText(String bigRoundText) {
        this.bigRoundText = bigRoundText;
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * The replacement is used only for the track circles; the arcs and caps use new Paint objects
     * created in drawCircleArc on every call.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public int getMiddleRoundProgressStartColor() {
        return middleRoundProgressStartColor;
    }

    public void setMiddleRoundProgressStartColor(int middleRoundProgressStartColor) {
        this.middleRoundProgressStartColor = middleRoundProgressStartColor;
    }

    public int getMiddleRoundProgressEndColor() {
        return middleRoundProgressEndColor;
    }

    public void setMiddleRoundProgressEndColor(int middleRoundProgressEndColor) {
        this.middleRoundProgressEndColor = middleRoundProgressEndColor;
    }

    public int getBigRoundProgressStartColor() {
        return bigRoundProgressStartColor;
    }

    public void setBigRoundProgressStartColor(int bigRoundProgressStartColor) {
        this.bigRoundProgressStartColor = bigRoundProgressStartColor;
    }

    public int getBigRoundProgressEndColor() {
        return bigRoundProgressEndColor;
    }

    public void setBigRoundProgressEndColor(int bigRoundProgressEndColor) {
        this.bigRoundProgressEndColor = bigRoundProgressEndColor;
    }

    public int getLittleRoundProgressStartColor() {
        return littleRoundProgressStartColor;
    }

    public void setLittleRoundProgressStartColor(int littleRoundProgressStartColor) {
        this.littleRoundProgressStartColor = littleRoundProgressStartColor;
    }

    public int getLittleRoundProgressEndColor() {
        return littleRoundProgressEndColor;
    }

    public void setLittleRoundProgressEndColor(int littleRoundProgressEndColor) {
        this.littleRoundProgressEndColor = littleRoundProgressEndColor;
    }

    public float getRoundProgressWidth() {
        return roundProgressWidth;
    }

    /**
     * Sets the arc stroke and the cap size: caps are drawn with half this value as their radius,
     * so they round off both ends of the arc exactly.
     */
    public void setRoundProgressWidth(float roundProgressWidth) {
        this.roundProgressWidth = roundProgressWidth;
    }

    public float getLeftCornerPaddingLeft() {
        return leftCornerPaddingLeft;
    }

    public void setLeftCornerPaddingLeft(float leftCornerPaddingLeft) {
        this.leftCornerPaddingLeft = leftCornerPaddingLeft;
    }

    public float getLeftCornerPaddingTop() {
        return leftCornerPaddingTop;
    }

    public void setLeftCornerPaddingTop(float leftCornerPaddingTop) {
        this.leftCornerPaddingTop = leftCornerPaddingTop;
    }

    public float getAnimationSchedule() {
        return animationSchedule;
    }

    /**
     * Percentage scaling all three arcs at the next draw. The runnable reads and advances it, so a
     * value set mid-animation shifts the remaining steps, and 100 or more ends the chain at its
     * next step.
     */
    public void setAnimationSchedule(float animationSchedule) {
        this.animationSchedule = animationSchedule;
    }

}
