/*
 * Draws up to three concentric progress rings inside a square area. Each ring is a track circle
 * with a gradient arc that starts at twelve o'clock, and the view can add a two-line centre
 * caption and a colour legend in the top-left corner. Appearance and values come from XML styled
 * attributes read once in the constructor, and the getters and setters can change them later. The
 * setters only store values, so a change shows on the next draw. onDraw walks the visible rings
 * from the outermost inward and scales each arc by animationSchedule, then draws the text and
 * legend; startMyAnimation drives animationSchedule from 0 to 100 through a Handler loop that
 * requests a redraw at each step.
 */
package com.example.roundprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ThreeRoundProgressBar extends View {
    // 动画进度 percent
    private float animationSchedule = 100;
    // 左上角文字颜色, -1 表示使用对应圆环进度的开始颜色
    private int leftCornerTextColor = Color.WHITE;
    // 中间文字内容
    private String middleText = "";
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * view, and the animation runnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * Shared by drawCircle, the two centre-text methods and the legend methods, each of which sets
     * the style and colour it needs before drawing. drawCircleArc builds its own Paint objects
     * instead.
     */
    private Paint paint = new Paint();

    //第二个圆环的颜色
    private int middleRoundColor;
    //第一个圆环的颜色
    private int bigRoundColor;
    //第三个圆环的颜色
    private int littleRoundColor;

    //第二个圆环进度的开始颜色
    private int middleRoundProgressStartColor;
    //第二个圆环进度的结束颜色
    private int middleRoundProgressEndColor;
    //第一个圆环进度的开始颜色
    private int bigRoundProgressStartColor;
    //第一个圆环进度的结束颜色
    private int bigRoundProgressEndColor;
    //第三个圆环进度的开始颜色
    private int littleRoundProgressStartColor;
    //第三个圆环进度的结束颜色
    private int littleRoundProgressEndColor;

    //中间进度标题的字体颜色
    private int titleTextColor;
    // 中间进度标题的字体大小
    private float titleTextSize;
    //中间进度百分比的字符串的颜色
    private int middleTextColor;
    // 中间进度百分比的字符串的字体大小
    private float middleTextSize;

    // 左上角字体大小
    private float leftCornerTextSize;

    // 圆环的宽度
    private float roundWidth;
    // 进度圆环的宽度
    private float roundProgressWidth;
    // 第一个圆环最大进度
    private int bigRoundMax;
    // 第二个圆环最大进度
    private int middleRoundMax;
    // 第三个圆环最大进度
    private int littleRoundMax;
    // 第一个圆环当前进度
    private int bigRoundProgress;
    // 第二个圆环当前进度
    private int middleRoundProgress;
    // 第三个圆环当前进度
    private int littleRoundProgress;

    // 是否显示第一个圆环
    private boolean bigRoundDisplayable;
    // 是否显示第二个圆环
    private boolean middleRoundDisplayable;
    // 是否显示第三个圆环
    private boolean littleRoundDisplayable;

    // 是否显示圆环中间进度百分比文字
    private boolean middleTextDisplayable;
    // 是否显示圆环中间进度标题
    private boolean middleTitleTextDisplayable;
    // 是否显示左上角三颜色文字进度
    private boolean leftCornerTextDisplayable;

    // 圆环间间隔
    private float roundSpacing;

    // 中间顶端文字的文字
    private String middleTopText;
    // 左上角第三个圆环的文字内容
    private String littleRoundText;
    // 左上角第二个圆环的文字内容
    private String middleRoundText;
    // 左上角第一个圆环的文字内容
    private String bigRoundText;

    // 最外面的圆环边距离控件边界的间距, 圆之间的距离为 roundSpacing
    private float padding;
    // 左上角文字内容左边距
    private float leftCornerPaddingLeft;
    // 左上角文字内容上边距
    private float leftCornerPaddingTop;

    public ThreeRoundProgressBar(Context context) {
        this(context, null);
    }

    public ThreeRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads every styled attribute with a fallback. The getDimension fallbacks such as 15 or 50
     * are raw pixel values, not dp. Text attributes come back null when absent, and onDraw
     * replaces them with empty strings.
     */
    public ThreeRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThreeRoundProgressBar);

        middleRoundColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_middleRoundColor, 0xFF888888);
        bigRoundColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_bigRoundColor, 0xFF888888);
        littleRoundColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_littleRoundColor, 0xFF888888);
        middleRoundProgressStartColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_middleRoundProgressStartColor, 0xFF00FF00);
        middleRoundProgressEndColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_middleRoundProgressEndColor, 0xFF00FF00);
        bigRoundProgressStartColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_bigRoundProgressStartColor, 0xFF00FF00);
        bigRoundProgressEndColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_bigRoundProgressEndColor, 0xFF00FF00);
        littleRoundProgressStartColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_littleRoundProgressStartColor, 0xFF00FF00);
        littleRoundProgressEndColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_littleRoundProgressEndColor, 0xFF00FF00);

        titleTextColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_titleTextColors, 0xFF000000);
        titleTextSize = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_titleTextSize, 15);
        middleTextColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_middleTextColor, 0xFF000000);
        middleTextSize = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_middleTextSize, 15);
        // The fallback 0xFFFFFFFF is the int -1, so unless this attribute is set, each legend
        // label takes its ring's progress start colour. Opaque white likewise selects the ring
        // colour.
        leftCornerTextColor = typedArray.getColor(R.styleable.ThreeRoundProgressBar_leftCornerTextColor, 0xFFFFFFFF);
        leftCornerTextSize = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_leftCornerTextSize, 15);

        roundWidth = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_threeRoundWidth, 5);
        roundProgressWidth = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_threeRoundProgressWidth, 5);
        // The maxima default to 360, so a progress value equals degrees of sweep unless a max is
        // given.
        bigRoundMax = typedArray.getInteger(R.styleable.ThreeRoundProgressBar_bigRoundMax, 360);
        middleRoundMax = typedArray.getInteger(R.styleable.ThreeRoundProgressBar_middleRoundMax, 360);
        littleRoundMax = typedArray.getInteger(R.styleable.ThreeRoundProgressBar_littleRoundMax, 360);
        bigRoundProgress = typedArray.getInteger(R.styleable.ThreeRoundProgressBar_bigRoundProgress, 0);
        middleRoundProgress = typedArray.getInteger(R.styleable.ThreeRoundProgressBar_middleRoundProgress, 0);
        littleRoundProgress = typedArray.getInteger(R.styleable.ThreeRoundProgressBar_littleRoundProgress, 0);

        bigRoundDisplayable = typedArray.getBoolean(R.styleable.ThreeRoundProgressBar_bigRoundDisplayable, true);
        middleRoundDisplayable = typedArray.getBoolean(R.styleable.ThreeRoundProgressBar_middleRoundDisplayable, true);
        littleRoundDisplayable = typedArray.getBoolean(R.styleable.ThreeRoundProgressBar_littleRoundDisplayable, true);
        middleTextDisplayable = typedArray.getBoolean(R.styleable.ThreeRoundProgressBar_middleTextDisplayable, true);
        middleTitleTextDisplayable = typedArray.getBoolean(R.styleable.ThreeRoundProgressBar_middleTitleTextDisplayable, true);
        leftCornerTextDisplayable = typedArray.getBoolean(R.styleable.ThreeRoundProgressBar_leftCornerTextDisplayable, true);

        roundSpacing = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_roundSpacing, 50);

        middleText = typedArray.getString(R.styleable.ThreeRoundProgressBar_middleText);
        middleTopText = typedArray.getString(R.styleable.ThreeRoundProgressBar_middleTopText);
        littleRoundText = typedArray.getString(R.styleable.ThreeRoundProgressBar_littleRoundText);
        middleRoundText = typedArray.getString(R.styleable.ThreeRoundProgressBar_middleRoundText);
        bigRoundText = typedArray.getString(R.styleable.ThreeRoundProgressBar_bigRoundText);


        padding = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_padding, 10);
        leftCornerPaddingLeft = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_leftCornerPaddingLeft, 5);
        leftCornerPaddingTop = typedArray.getDimension(R.styleable.ThreeRoundProgressBar_leftCornerPaddingTop, 5);

        // recycle hands the TypedArray back for reuse, so every read must come before it.
        typedArray.recycle();
    }

    // 当该view获得或者失去焦点时回调： false -> true/true -> false
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }

    /**
     * One animation step. While animationSchedule is below 100, it requests a redraw, adds 2 and
     * reposts itself 5 ms later, so a run from 0 takes 50 steps and stops once the value reaches
     * 100.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (animationSchedule < 100) {
                ThreeRoundProgressBar.this.setAnimationSchedule(animationSchedule);
                ThreeRoundProgressBar.this.postInvalidate();
                animationSchedule += 2;
                handler.postDelayed(this, 5);
            }
        }
    };

    // 视图开启动画
    public void startMyAnimation() {
        // Resetting to 0 collapses every arc before the first step. Removing pending callbacks
        // first keeps a second call from running two loops that each add 2, so a restart begins
        // again from 0 after 100 ms.
        this.setAnimationSchedule(0);
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The smaller of width and height is the square side that every radius is derived from.
        int side = this.getWidth() > this.getHeight() ? this.getHeight() : this.getWidth();
        ViewGroup.LayoutParams parames = this.getLayoutParams();
        // 控制宽高相等
        parames.height = side;
        parames.width = side;
        // Writing the square size back into the layout params requests a new layout pass that
        // makes the view side by side. This overrides setHeight and setWidth on each draw.
        this.setLayoutParams(parames);

        // count is a ring's slot among the visible rings only, so hiding an outer ring moves the
        // inner ones outward.
        int count = 0;
        if (bigRoundDisplayable) {
            count += 1;
            // Radius of the stroke's centre line: half the side, minus half the track width so the
            // stroke stays inside, minus one spacing plus one width per outer slot, minus padding.
            // With side 400, roundWidth 5, roundSpacing 50 and padding 10, the three slots get
            // 187, 132 and 77 after truncation.
            int radius = (int) (side / 2 - roundWidth / 2 - roundSpacing * (count - 1) - roundWidth * (count - 1) - padding);
            drawCircle(getWidth() / 2, getHeight() / 2, radius, roundWidth, bigRoundColor, canvas);
            // Progress above max is clamped to max and then scaled by animationSchedule/100. For
            // max 360, progress 180 and schedule 50 the arc gets 90, which drawCircleArc turns
            // into a 90 degree sweep; at schedule 100 it gets 180 degrees.
            drawCircleArc(radius, roundWidth, bigRoundProgressStartColor, bigRoundProgressEndColor,
                    bigRoundProgress > bigRoundMax ? bigRoundMax / 100f * animationSchedule : bigRoundProgress / 100f * animationSchedule, bigRoundMax, canvas);
        }

        if (middleRoundDisplayable) {
            count++;
            int radius = (int) (side / 2 - roundWidth / 2 - roundSpacing * (count - 1) - roundWidth * (count - 1) - padding);
            drawCircle(getWidth() / 2, getHeight() / 2, radius, roundWidth, middleRoundColor, canvas);
            // Same slot radius and clamping as the first ring, using the second ring's colours,
            // progress and max.
            drawCircleArc(radius, roundWidth, middleRoundProgressStartColor, middleRoundProgressEndColor,
                    middleRoundProgress > middleRoundMax ? middleRoundMax / 100f * animationSchedule : middleRoundProgress / 100f * animationSchedule, middleRoundMax, canvas);
        }

        if (littleRoundDisplayable) {
            count++;
            int radius = (int) (side / 2 - roundWidth / 2 - roundSpacing * (count - 1) - roundWidth * (count - 1) - padding);
            drawCircle(getWidth() / 2, getHeight() / 2, radius, roundWidth, littleRoundColor, canvas);
            // Same slot radius and clamping again, for the third ring's values.
            drawCircleArc(radius, roundWidth, littleRoundProgressStartColor, littleRoundProgressEndColor,
                    littleRoundProgress > littleRoundMax ? littleRoundMax / 100f * animationSchedule : littleRoundProgress / 100f * animationSchedule, littleRoundMax, canvas);
        }

        if (middleTextDisplayable) {
            // A null text from an unset attribute or setter becomes an empty string, which is
            // stored back into the field.
            middleText = middleText == null ? "" : middleText;
            drawMiddleText(middleText, canvas);
        }

        if (middleTitleTextDisplayable) {
            middleTopText = middleTopText == null ? "" : middleTopText;
            drawCenterTopText(middleTopText, canvas);
        }

        // 画三个颜色指引圆
        if (leftCornerTextDisplayable) {
            // The first legend dot's centre is half a text size down, and each visible row adds
            // 1.5 text sizes; the dot x is textSize/2 plus paddingLeft. With text size 20 and both
            // paddings 5, the dots land at (15, 15), (15, 45) and (15, 75).
            int circlePositionY = (int) (leftCornerTextSize / 2);
            // count is reused here to number the visible legend rows, separately from the ring
            // slots.
            count = 0;
            if (bigRoundDisplayable) {
                count++;
                drawLeftCornerRound(
                        (int) (leftCornerTextSize / 2 + leftCornerPaddingLeft),
                        (int) (circlePositionY + leftCornerPaddingTop),
                        bigRoundProgressStartColor, canvas);

                bigRoundText = bigRoundText == null ? "" : bigRoundText;
                // The label starts 1.5 text sizes plus paddingLeft from the edge, clear of the
                // dot. Its baseline at 0.9 text size sits near the dot's lower edge, so text and
                // dot share a row. With size 20 and padding 5, the baselines are 23, 53 and 83 for
                // rows one to three.
                drawLeftCornerText(bigRoundText,
                        (int) (leftCornerTextSize * 1.5 + leftCornerPaddingLeft),
                        (int) (leftCornerTextSize * 0.9 + leftCornerPaddingTop),
                        leftCornerTextColor == -1 ? bigRoundProgressStartColor : leftCornerTextColor, canvas);
                circlePositionY = (int) (circlePositionY + leftCornerTextSize * 1.5);
            }
            if (middleRoundDisplayable) {
                count++;
                drawLeftCornerRound(
                        (int) (leftCornerTextSize / 2 + leftCornerPaddingLeft),
                        (int) (circlePositionY + leftCornerPaddingTop),
                        middleRoundProgressStartColor, canvas);
                middleRoundText = middleRoundText == null ? "" : middleRoundText;
                drawLeftCornerText(middleRoundText,
                        (int) (leftCornerTextSize * 1.5 + leftCornerPaddingLeft),
                        (int) (leftCornerTextSize * (count == 1 ? 0.9 : 2.4) + leftCornerPaddingTop),
                        leftCornerTextColor == -1 ? middleRoundProgressStartColor : leftCornerTextColor, canvas);
                circlePositionY = (int) (circlePositionY + leftCornerTextSize * 1.5);
            }
            if (littleRoundDisplayable) {
                count++;
                drawLeftCornerRound(
                        (int) (leftCornerTextSize / 2 + leftCornerPaddingLeft),
                        (int) (circlePositionY + leftCornerPaddingTop),
                        littleRoundProgressStartColor, canvas);

                littleRoundText = littleRoundText == null ? "" : littleRoundText;
                drawLeftCornerText(littleRoundText,
                        (int) (leftCornerTextSize * 1.5 + leftCornerPaddingLeft),
                        (int) (leftCornerTextSize * (count == 1 ? 0.9 : (count == 2 ? 2.4 : 3.9)) + leftCornerPaddingTop),
                        leftCornerTextColor == -1 ? littleRoundProgressStartColor : leftCornerTextColor, canvas);
            }
        }
    }

    /**
     * Changes only the height in the layout params; the next onDraw resets both sides to the
     * smaller dimension.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams parames = this.getLayoutParams();
        parames.height = height;
        this.setLayoutParams(parames);
    }

    /**
     * Changes only the width; the next onDraw likewise squares the view again.
     */
    public void setWidth(int width) {
        ViewGroup.LayoutParams parames = this.getLayoutParams();
        parames.width = width;
        this.setLayoutParams(parames);
    }

    /**
     * 画圆
     *
     * @param centreX
     * @param centreY
     * @param radius
     * @param roundWidth
     * @param roundColor
     * @param canvas
     */
    private void drawCircle(int centreX, int centreY, int radius, float roundWidth, int roundColor, Canvas canvas) {
        // Draws the full track as a stroke centred on radius, so it extends roundWidth/2 to each
        // side. The STROKE style and width stay on the shared paint afterwards, which is why the
        // text methods reset them.
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centreX, centreY, radius, paint);
    }

    /**
     * 画圆环进度
     *
     * @param radius
     * @param roundWidth
     * @param roundProgressStartColor
     * @param roundProgressEndColor
     * @param roundProgress
     * @param roundMax
     * @param canvas
     */
    private void drawCircleArc(int radius, float roundWidth, int roundProgressStartColor, int roundProgressEndColor, float roundProgress, int roundMax, Canvas canvas) {
        // Zero or negative progress draws nothing here, leaving only the track.
        if (roundProgress > 0) {
            // Fresh Paint objects keep the gradient shader off the shared paint used for the
            // tracks and the text.
            Paint paint = new Paint();
            // 画进度起点的圆头
            double startRadian = -Math.PI / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(roundProgressStartColor);
            // A filled dot of diameter roundProgressWidth at angle -π/2 rounds off the arc's start
            // at the top of the ring. Here cos gives 0 and sin gives -1, so the dot sits at
            // (centreX, centreY - radius).
            canvas.drawCircle((float) (getWidth() / 2 + radius * Math.cos(startRadian)), (float) (getHeight() / 2 + radius * Math.sin(startRadian)), roundProgressWidth / 2, paint);
            Paint arcPaint = new Paint();
            arcPaint.setAntiAlias(true);

            // SweepGradient runs clockwise from three o'clock. Rotating it 270 degrees about the
            // centre makes it begin at twelve o'clock, where the arc starts, so the start colour
            // lies at the arc's start.
            SweepGradient sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, roundProgressStartColor, roundProgressEndColor);
            Matrix matrix = new Matrix();
            matrix.setRotate(270, getWidth() / 2, getHeight() / 2);
            sweepGradient.setLocalMatrix(matrix);
            arcPaint.setShader(sweepGradient);

            // End angle in degrees, shifted by -90 so that progress 0 points to twelve o'clock,
            // then converted to radians for cos and sin. For progress 90 of max 360 this gives 0
            // degrees, which is three o'clock.
            double roundRadian = roundProgress * 360 / roundMax - 90;
            roundRadian = roundRadian * Math.PI / 180;
            arcPaint.setStyle(Paint.Style.FILL);
            // The end dot is drawn with the gradient paint, so its colour matches the gradient at
            // that angle.
            canvas.drawCircle((float) (getWidth() / 2 + radius * Math.cos(roundRadian)), (float) (getHeight() / 2 + radius * Math.sin(roundRadian)), roundProgressWidth / 2, arcPaint);

            arcPaint.setStrokeWidth(roundProgressWidth);
            RectF oval = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius,
                    getWidth() / 2 + radius, getHeight() / 2 + radius);
            arcPaint.setStyle(Paint.Style.STROKE);
            // The sweep is progress/max of a full turn, clockwise from 270 degrees. The arc stroke
            // uses roundProgressWidth, which can differ from the track's roundWidth.
            canvas.drawArc(oval, 270, roundProgress * 360 / roundMax, false, arcPaint);
        }
    }

    /**
     * 画圆中间文字（百分比）
     *
     * @param middleText
     * @param canvas
     */
    private void drawMiddleText(String middleText, Canvas canvas) {

        // Resets the stroke state that drawCircle leaves on the shared paint. It also sets bold,
        // which stays on the paint for later text.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(middleTextColor);
        paint.setTextSize(middleTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth = paint.measureText(middleText);
        // The text is centred horizontally by subtracting half its measured width. Its baseline is
        // one text size plus 10 px below the centre, so it sits in the lower half, under the
        // title.
        canvas.drawText(middleText, getWidth() / 2 - textWidth / 2, getHeight() / 2 + middleTextSize + 10, paint);
    }


    /**
     * 画圆中间标题文字
     *
     * @param middleTopText
     * @param canvas
     */
    private void drawCenterTopText(String middleTopText, Canvas canvas) {

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(titleTextColor);
        paint.setTextSize(titleTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth = paint.measureText(middleTopText);
        // The baseline is exactly at the vertical centre, so the title sits just above it and over
        // the percentage text.
        canvas.drawText(middleTopText, getWidth() / 2 - textWidth / 2, getHeight() / 2, paint);
    }


    /**
     * 画左上角三颜色指引圆
     *
     * @param circlePositionX
     * @param circlePositionY
     * @param circleColor
     * @param canvas
     */
    private void drawLeftCornerRound(int circlePositionX, int circlePositionY, int circleColor, Canvas canvas) {
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The dot radius is half the legend text size, so its diameter equals the text size.
        canvas.drawCircle(circlePositionX, circlePositionY, leftCornerTextSize / 2, paint);
    }

    /**
     * 画左上角三颜色指引文字
     *
     * @param leftCornerText
     * @param leftCornerTextX
     * @param leftCornerTextY
     * @param leftCornerTextColor
     * @param canvas
     */
    private void drawLeftCornerText(String leftCornerText, int leftCornerTextX, int leftCornerTextY, int leftCornerTextColor, Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(leftCornerTextColor);
        paint.setAntiAlias(true);
        // The typeface is not set here, so labels use whatever the shared paint holds; that is
        // bold once either centre text has been drawn.
        paint.setTextSize(leftCornerTextSize);
        canvas.drawText(leftCornerText, leftCornerTextX, leftCornerTextY, paint);
    }

    /**
     * Setters from here on only store values; nothing invalidates the view, so a change appears on
     * the next draw.
     */
    public synchronized float getRoundWidth() {
        return roundWidth;
    }

    /**
     * A new width changes both the ring radii and the track stroke.
     */
    public synchronized void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public synchronized int getMiddleRoundColor() {
        return middleRoundColor;
    }

    public synchronized void setMiddleRoundColor(int middleRoundColor) {
        this.middleRoundColor = middleRoundColor;
    }

    public synchronized int getBigRoundColor() {
        return bigRoundColor;
    }

    public synchronized void setBigRoundColor(int bigRoundColor) {
        this.bigRoundColor = bigRoundColor;
    }

    public synchronized int getLittleRoundColor() {
        return littleRoundColor;
    }

    public synchronized void setLittleRoundColor(int littleRoundColor) {
        this.littleRoundColor = littleRoundColor;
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

    /**
     * -1, which is also opaque white, makes each label use its ring's start colour.
     */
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
     * Also the denominator of the sweep angle; progress above it is drawn as a full ring.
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
     * Values above the ring's max are clamped at draw time.
     */
    public synchronized void setBigRoundProgress(int bigRoundProgress) {
        this.bigRoundProgress = bigRoundProgress;
    }

    public synchronized int getMiddleRoundProgress() {
        return middleRoundProgress;
    }

    public synchronized void setMiddleRoundProgress(int middleRoundProgress) {
        this.middleRoundProgress = middleRoundProgress;
    }

    public synchronized int getLittleRoundProgress() {
        return littleRoundProgress;
    }

    public synchronized void setLittleRoundProgress(int littleRoundProgress) {
        this.littleRoundProgress = littleRoundProgress;
    }

    public synchronized boolean isBigRoundDisplayable() {
        return bigRoundDisplayable;
    }

    /**
     * Hiding a ring also removes its legend row, so inner rings and later rows move up a slot.
     */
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
     * Takes a float, so it does not override View's four-int setPadding. It sets the gap between
     * the outer ring and the view edge.
     */
    public synchronized void setPadding(float padding) {
        this.padding = padding;
    }

    public synchronized String getMiddleText() {
        return middleText;
    }

    /**
     * A null value is drawn as an empty string.
     */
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
     * Replaces the paint used for tracks, centre text and legend. drawCircleArc is unaffected
     * because it builds its own paints.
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
     * Sets both the arc stroke width and the diameter of the arc's end dots.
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
     * The expected range is 0 to 100. Values above 100 stretch arcs past their progress, because
     * the clamp in onDraw applies before the scaling.
     */
    public void setAnimationSchedule(float animationSchedule) {
        this.animationSchedule = animationSchedule;
    }

}
