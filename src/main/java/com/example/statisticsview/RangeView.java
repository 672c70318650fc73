/*
 * Draws a bar chart in which each item of rangeDataInfoList is a vertical rounded bar running from
 * its min value to its max value, over horizontal grid lines and optional Y labels. onDraw first
 * shrinks the bar radius if the bars cannot fit, then draws the grid, then the titles and bars.
 * Drawing changes shared fields: it reduces xScaleIconRadius and can widen
 * graphViewPaddingLeft/Right, and these changes persist into later draws. A Handler-driven
 * runnable steps animationSchedule from 0 to 100 so that each bar grows from its min toward its
 * max.
 */
package com.example.statisticsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.statisticsview.pojo.RangeDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 统计范围柱形视图
 */
public class RangeView extends View {
    //数据集合
    List<RangeDataInfo> rangeDataInfoList = new ArrayList<>();

    //Y轴各分割线宽度
    private float yDivisionLineSize;

    //Y轴上刻度最大值
    private float yMax = 100;

    //Y刻度文字是否对齐父控件右边
    private boolean yScaleTextAlignParentRight = false;
    //Y刻度文字是否对齐父控件左边
    private boolean yScaleTextAlignParentLeft = false;
    //Y刻度文字是否显示
    private boolean yScaleTextDisplayable = false;

    //Y刻度文字上下左边距
    //Y刻度顶部文字距离上一个刻度
    private float yScaleTextMarginTop;
    //Y刻度底部文字距离上一个刻度
    private float yScaleTextMarginBottom;

    //Y刻度文字距离父控件左边距离
    private float yScaleTextMarginLeft;
    //Y刻度文字距离父控件右边距离
    private float yScaleTextMarginRight;

    //X刻度文字大小
    private float xScaleTextSize;
    //Y刻度文字大小
    private float yScaleTextSize;

    //X刻度图形大小(半径方形一边的大小)
    private float xScaleIconRadius;

    //X轴线大小
    private float xLineSize;

    //充色透明度
    private int fillAlpha;

    //Y轴均分份数
    private int yPortionCount;

    //X轴刻度文字距离X轴间距
    private float xScaleTextMarginTop;

    //整个图形视图顶部距离上一个View距离
    private float graphViewPaddingTop;
    //整个图形视图底部距离下一个View距离
    private float graphViewPaddingBottom;
    //整个图形视图左部距离上一个View距离
    private float graphViewPaddingLeft;
    //整个图形视图右部距离下一个View距离
    private float graphViewPaddingRight;

    //X刻度文字颜色
    private int xScaleColor;

    //X轴颜色
    private int xLineColor;

    //X刻度下的标题文字颜色
    private int xScaleTitleColor;

    //Y轴颜色
    private int yLineColor;

    //Y刻度文字颜色
    private int yScaleTextColor;

    //柱形渐变起始颜色
    private int dataLineStartColor;

    //柱形渐变结束颜色
    private int dataLineEndColor;

    //充色颜色
    private int fillColor;

    //控制动画进度的变量
    private float animationSchedule = 100;

    //y轴各分割线颜色
    private int yDivisionLineColor;

    //大画笔
    private Paint paint;
    //填充画笔
    private Paint fillpaint;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds the
     * view, and the animation runnable runs on that thread.
     */
    private Handler handler = new Handler();

    public RangeView(Context context) {
        this(context, null);
    }

    /**
     * Inflation from XML goes through this constructor; it passes defStyle 0 on to the full
     * constructor.
     */
    public RangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //读取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GraphView);
        // Values come from the GraphView styleable; getDimension returns a given default
        // unchanged, so defaults such as 12 or 6 are raw pixels, not dp.
        yDivisionLineSize = ta.getDimension(R.styleable.GraphView_yDivisionLineSize, 0.0f);
        // Read as an integer; yMax is the value that maps to the top grid line and is used as a
        // divisor when bars are placed.
        yMax = ta.getInteger(R.styleable.GraphView_yMax, 100);
        yScaleTextMarginTop = ta.getDimension(R.styleable.GraphView_yScaleTextMarginTop, 0.0f);
        yScaleTextMarginBottom = ta.getDimension(R.styleable.GraphView_yScaleTextMarginBottom, 0.0f);
        yScaleTextMarginLeft = ta.getDimension(R.styleable.GraphView_yScaleTextMarginLeft, 0.0f);
        yScaleTextMarginRight = ta.getDimension(R.styleable.GraphView_yScaleTextMarginRight, 0.0f);

        xScaleTextSize = ta.getDimension(R.styleable.GraphView_xScaleTextSize, 12);
        yScaleTextSize = ta.getDimension(R.styleable.GraphView_yScaleTextSize, 12);
        xScaleIconRadius = ta.getDimension(R.styleable.GraphView_xScaleIconRadius, 6);
        xLineSize = ta.getDimension(R.styleable.GraphView_xLineSize, 2);
        fillAlpha = ta.getInt(R.styleable.GraphView_fillAlpha, 128);
        yPortionCount = ta.getInt(R.styleable.GraphView_yPortionCount, 5);

        graphViewPaddingTop = ta.getDimension(R.styleable.GraphView_graphViewPaddingTop, 0f);
        // The bottom padding defaults to the bar radius because each bar extends one radius below
        // its min value, so a bar starting at 0 still fits above the view's bottom edge.
        graphViewPaddingBottom = ta.getDimension(R.styleable.GraphView_graphViewPaddingBottom, xScaleIconRadius);
        graphViewPaddingLeft = ta.getDimension(R.styleable.GraphView_graphViewPaddingLeft, 0f);
        graphViewPaddingRight = ta.getDimension(R.styleable.GraphView_graphViewPaddingRight, 0f);

        xScaleColor = ta.getColor(R.styleable.GraphView_xScaleTextColor, Color.GRAY);
        xLineColor = ta.getColor(R.styleable.GraphView_xLineColor, Color.GRAY);
        xScaleTitleColor = ta.getColor(R.styleable.GraphView_xScaleTitleColor, Color.BLACK);
        yLineColor = ta.getColor(R.styleable.GraphView_yLineColor, Color.GRAY);
        yScaleTextColor = ta.getColor(R.styleable.GraphView_yScaleTextColor, Color.BLACK);
        dataLineStartColor = ta.getColor(R.styleable.GraphView_dataLineStartColor, Color.GREEN);
        dataLineEndColor = ta.getColor(R.styleable.GraphView_dataLineEndColor, Color.GREEN);
        yDivisionLineColor = ta.getColor(R.styleable.GraphView_yDivisionLineColor, Color.GRAY);
        xScaleTextMarginTop = ta.getDimension(R.styleable.GraphView_xScaleTextMarginTop, 15);
        yScaleTextAlignParentRight = ta.getBoolean(R.styleable.GraphView_yScaleTextAlignParentRight, false);
        // Left alignment defaults to true here and overrides the field initializer, so labels sit
        // on the left unless the layout sets otherwise.
        yScaleTextAlignParentLeft = ta.getBoolean(R.styleable.GraphView_yScaleTextAlignParentLeft, true);
        yScaleTextDisplayable = ta.getBoolean(R.styleable.GraphView_yScaleTextDisplayable, false);
        // Every attribute is read before this recycle call; no read may follow it.
        ta.recycle();

        // Shared by Y labels and X titles; each use sets its own text size and color first, so
        // nothing carries over between them.
        paint = new Paint();
        paint.setAntiAlias(true);
        fillpaint = new Paint();
        fillpaint.setAntiAlias(true); //不显示锯齿
        fillpaint.setStyle(Paint.Style.FILL_AND_STROKE); //设置填满
    }

    /**
     * Steps run in a fixed order: the radius check, the vertical step and grid, then the
     * horizontal step, which uses any padding widened by the labels. Example: width 400, left
     * padding 40, right padding 0 and 5 items give (400-40)/4 = 90, so bars are centred at x = 40,
     * 130, 220, 310 and 400. With 0 or 1 item the divisor is 1.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs before any bar geometry is computed, so the radius it may reduce applies to this
        // draw.
        validateColumnWidth();
        //求出Y轴各块的高度
        float yOortion = (getHeight() - graphViewPaddingTop - graphViewPaddingBottom) / yPortionCount;
        //绘制出y坐标
        drawYScaleLine(yOortion, canvas);
        //求出X轴各块的宽度 (after the y labels, which can widen the side padding)
        float xOortion = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / Math.max(rangeDataInfoList.size() - 1, 1);
        //绘制出图形
        drawColumn(canvas, xOortion, yOortion);
    }

    /**
     * 合法性判断并调整控件尺寸
     */
    private void validateColumnWidth() {
        float allWidth = getWidth() - graphViewPaddingLeft - graphViewPaddingRight; // 整个X坐标尺寸-左-右
        float cw = xScaleIconRadius * 2 * (rangeDataInfoList.size()); // 用户设置的宽度和 = 圆半径2 * 圆数量
        float space = allWidth - cw; // 未使用空间尺寸 = 整个X坐标尺寸 - 用户设置的宽度和
        // If the bar diameters together exceed the drawable width, the radius drops to
        // width/(count*3), so each bar takes two thirds of its share. Example: width 300, 10 bars
        // of radius 20 need 400 > 300, so the radius becomes 10. The field is overwritten and is
        // not restored on later draws.
        if (space < 0.0) {
            xScaleIconRadius = allWidth / (rangeDataInfoList.size() * 3);
        }

    }

    /**
     * 绘制出所有的柱形
     *
     * @param canvas  画布
     * @param xOortion X刻度间隔
     * @param yOortion Y刻度间隔
     */
    private void drawColumn(Canvas canvas, float xOortion, float yOortion) {
        // A separate paint carries each bar's gradient shader, so the shared text paint never
        // picks up a shader.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < rangeDataInfoList.size(); i++) {
            RangeDataInfo rangeDataInfo = rangeDataInfoList.get(i);
            //X轴刻度标题
            String xScaleTitle = rangeDataInfo.getxScaleTitle();
            float maxValue = rangeDataInfo.getMaxValue();
            float minValue = rangeDataInfo.getMinValue();
            // An item with an empty title only changes the paint color; no text is drawn for it.
            if (TextUtils.isEmpty(xScaleTitle)) {
                this.paint.setColor(xScaleColor);
            } else {
                this.paint.setColor(xScaleTitleColor);
                this.paint.setTextSize(xScaleTextSize);
                float xScaleTitleWidth = this.paint.measureText(xScaleTitle);
                // Centred horizontally on the bar's x position; the baseline sits
                // xScaleTextMarginTop plus one text size below the bottom grid line.
                canvas.drawText(xScaleTitle, graphViewPaddingLeft + i * xOortion - xScaleTitleWidth / 2, graphViewPaddingTop + yPortionCount * yOortion + xScaleTextMarginTop +xScaleTextSize, this.paint);
            }
            // Only an exact zero max skips the bar, and its title has already been drawn; a
            // negative max is clamped to 0 below and still draws.
            if (maxValue == 0f) {
                continue;
            }
            // Clamps max into [0, yMax] and then min into [0, max], so the bar never inverts or
            // leaves the grid.
            if (maxValue > yMax) {
                maxValue = yMax;
            } else if (maxValue < 0f) {
                maxValue = 0f;
            }
            if (minValue > maxValue) {
                minValue = maxValue;
            } else if (minValue < 0f) {
                minValue = 0f;
            }
            //动画，展示min到max的数据
            maxValue = minValue + (maxValue - minValue)/100 * animationSchedule;
            // maxValue is already scaled by the animation: min 20, max 60 and schedule 50 give 20
            // + 40/100*50 = 40. The gradient runs vertically from the bar top in the start color
            // to the min point in the end color.
            LinearGradient linearGradient = new LinearGradient(
                    graphViewPaddingLeft + i * xOortion,
                    graphViewPaddingTop + yPortionCount * yOortion - yPortionCount * yOortion / yMax * maxValue,
                    graphViewPaddingLeft + i * xOortion,
                    graphViewPaddingTop + yPortionCount * yOortion - yPortionCount * yOortion / yMax * minValue,
                    dataLineStartColor,
                    dataLineEndColor,
                    Shader.TileMode.MIRROR);
            paint.setStrokeWidth(xScaleIconRadius * 2);
            paint.setShader(linearGradient);
            // A value v maps to bottomLine - plotHeight/yMax*v. Example: top padding 0, yOortion
            // 58.8 and 5 portions give a plot height of 294, so with yMax 100 a value of 60 lands
            // at 294 - 176.4 = 117.6. The bottom is pushed one radius lower so the rounded cap
            // sits below the min value.
            RectF rectF = new RectF(
                    graphViewPaddingLeft + i * xOortion - xScaleIconRadius,
                    graphViewPaddingTop + yPortionCount * yOortion - yPortionCount * yOortion / yMax * maxValue,
                    graphViewPaddingLeft + i * xOortion + xScaleIconRadius,
                    graphViewPaddingTop + yPortionCount * yOortion - yPortionCount * yOortion / yMax * minValue + xScaleIconRadius);
            // Uses the radius as the corner radius in both directions, so a bar as wide as 2r gets
            // fully rounded ends.
            canvas.drawRoundRect(rectF, xScaleIconRadius, xScaleIconRadius, paint);
        }
    }

    /**
     * 绘制出Y轴刻度
     *
     * @param yOortion Y刻度尺寸
     * @param canvas   大画布
     */
    private void drawYScaleLine(float yOortion, Canvas canvas) {
        // Runs yPortionCount+1 times, one pass per horizontal line from the top (i = 0) to the
        // bottom axis (i = yPortionCount).
        for (int i = 0; i <= yPortionCount; i++) {
            // Only interior lines get a label; the top and bottom lines never do.
            if (yScaleTextDisplayable && i < yPortionCount && i != 0) {
                // With yMax 100 and 5 portions the labels read 80, 60, 40, 20 from top to bottom,
                // truncated to int.
                float text = yMax - (yMax / yPortionCount) * i;
                String ming = String.valueOf((int) text);
                paint.setTextSize(yScaleTextSize);
                paint.setColor(yScaleTextColor);
                float alot = paint.measureText(ming);
                // Centres the text roughly on the line by adding half the text size, then shifts
                // it up by twice the axis width and by the top/bottom margins.
                float yStart = graphViewPaddingTop + i * yOortion - yScaleTextMarginBottom + yScaleTextSize / 2 - xLineSize * 2 + yScaleTextMarginTop;
                float y;
                // Right alignment wins when both flags are set. In either aligned case the side
                // padding only grows, to the widest label measured so far, and this happens before
                // the line below is drawn so that line starts at the new padding.
                if (yScaleTextAlignParentRight) {
                    if (alot > graphViewPaddingRight) {
                        graphViewPaddingRight = alot;
                    }
                    // Despite its name, y holds the label's x position: the right edge minus the
                    // text width, adjusted by the margins.
                    y = getWidth() - alot - yScaleTextMarginRight + yScaleTextMarginLeft;
                } else if (yScaleTextAlignParentLeft) {
                    if (alot > graphViewPaddingLeft) {
                        graphViewPaddingLeft = alot;
                    }
                    // Left-aligned labels start at x = marginLeft - marginRight; the third case
                    // draws at x = 0 and changes no padding.
                    y = 0 + yScaleTextMarginLeft - yScaleTextMarginRight;
                } else {
                    y = 0;
                }
                canvas.drawText(ming, y, yStart, this.paint);
            }
            // A fresh paint for each line keeps the dash effect set for interior lines from
            // reaching the solid axis lines.
            Paint lpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            //画水平刻度线
            Path path = new Path();
            //首尾两条线画X大轴，其余线画虚线分割线
            if (i == yPortionCount || i == 0) {
                // The top and bottom lines are solid and span the full width from x = 0, in the
                // axis color and width.
                lpaint.setColor(xLineColor);
                lpaint.setStrokeWidth(xLineSize);
                path.moveTo(0, graphViewPaddingTop + i * yOortion);
            } else {
                // Interior lines start 20 px left of the left padding and are dashed 4 on, 4 off,
                // in the division color and width.
                path.moveTo(graphViewPaddingLeft - 20, graphViewPaddingTop + i * yOortion);
                lpaint.setColor(yDivisionLineColor);
                lpaint.setStrokeWidth(yDivisionLineSize);
                //虚线
                lpaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 1));
            }
            lpaint.setStyle(Paint.Style.STROKE);
            // Every line runs to the view's right edge, regardless of the right padding.
            path.lineTo(getWidth(), graphViewPaddingTop + i * yOortion);
            canvas.drawPath(path, lpaint);

        }
    }


    /**
     * Returns the list the view draws from; changes to it appear on the next redraw.
     */
    public List<RangeDataInfo> getRangeDataInfoList() {
        return rangeDataInfoList;
    }

    /**
     * Stores the caller's list by reference; no setter in this class requests a redraw, so the
     * caller must invalidate or start the animation.
     */
    public void setRangeDataInfoList(List<RangeDataInfo> rangeDataInfoList) {
        this.rangeDataInfoList = rangeDataInfoList;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getFillpaint() {
        return fillpaint;
    }

    public void setFillpaint(Paint fillpaint) {
        this.fillpaint = fillpaint;
    }

    public float getxScaleTextSize() {
        return xScaleTextSize;
    }

    public void setxScaleTextSize(float xScaleTextSize) {
        this.xScaleTextSize = xScaleTextSize;
    }

    public float getyScaleTextSize() {
        return yScaleTextSize;
    }

    public void setyScaleTextSize(float yScaleTextSize) {
        this.yScaleTextSize = yScaleTextSize;
    }

    /**
     * Shares the xScaleColor field with getxScaleColor/setxScaleColor; the two pairs are
     * interchangeable.
     */
    public int getxScaleTextColor() {
        return xScaleColor;
    }

    public void setxScaleTextColor(int xScaleTextColor) {
        this.xScaleColor = xScaleTextColor;
    }

    public int getxLineColor() {
        return xLineColor;
    }

    public void setxLineColor(int xLineColor) {
        this.xLineColor = xLineColor;
    }

    public int getxScaleTitleColor() {
        return xScaleTitleColor;
    }

    public void setxScaleTitleColor(int xScaleTitleColor) {
        this.xScaleTitleColor = xScaleTitleColor;
    }

    public int getyLineColor() {
        return yLineColor;
    }

    public void setyLineColor(int yLineColor) {
        this.yLineColor = yLineColor;
    }

    public int getyScaleTextColor() {
        return yScaleTextColor;
    }

    public void setyScaleTextColor(int yScaleTextColor) {
        this.yScaleTextColor = yScaleTextColor;
    }

    public int getxScaleColor() {
        return xScaleColor;
    }

    public void setxScaleColor(int xScaleColor) {
        this.xScaleColor = xScaleColor;
    }

    public int getDataLineStartColor() {
        return dataLineStartColor;
    }

    public void setDataLineStartColor(int dataLineStartColor) {
        this.dataLineStartColor = dataLineStartColor;
    }

    public int getDataLineEndColor() {
        return dataLineEndColor;
    }

    public void setDataLineEndColor(int dataLineEndColor) {
        this.dataLineEndColor = dataLineEndColor;
    }

    public float getyDivisionLineSize() {
        return yDivisionLineSize;
    }

    public void setyDivisionLineSize(float yDivisionLineSize) {
        this.yDivisionLineSize = yDivisionLineSize;
    }

    public boolean isyScaleTextAlignParentRight() {
        return yScaleTextAlignParentRight;
    }

    public void setyScaleTextAlignParentRight(boolean yScaleTextAlignParentRight) {
        this.yScaleTextAlignParentRight = yScaleTextAlignParentRight;
    }

    public boolean isyScaleTextAlignParentLeft() {
        return yScaleTextAlignParentLeft;
    }

    public void setyScaleTextAlignParentLeft(boolean yScaleTextAlignParentLeft) {
        this.yScaleTextAlignParentLeft = yScaleTextAlignParentLeft;
    }

    public boolean isyScaleTextDisplayable() {
        return yScaleTextDisplayable;
    }

    public void setyScaleTextDisplayable(boolean yScaleTextDisplayable) {
        this.yScaleTextDisplayable = yScaleTextDisplayable;
    }

    public float getyScaleTextMarginTop() {
        return yScaleTextMarginTop;
    }

    public void setyScaleTextMarginTop(float yScaleTextMarginTop) {
        this.yScaleTextMarginTop = yScaleTextMarginTop;
    }

    public float getyScaleTextMarginBottom() {
        return yScaleTextMarginBottom;
    }

    public void setyScaleTextMarginBottom(float yScaleTextMarginBottom) {
        this.yScaleTextMarginBottom = yScaleTextMarginBottom;
    }

    public float getyScaleTextMarginLeft() {
        return yScaleTextMarginLeft;
    }

    public void setyScaleTextMarginLeft(float yScaleTextMarginLeft) {
        this.yScaleTextMarginLeft = yScaleTextMarginLeft;
    }

    public float getyScaleTextMarginRight() {
        return yScaleTextMarginRight;
    }

    public void setyScaleTextMarginRight(float yScaleTextMarginRight) {
        this.yScaleTextMarginRight = yScaleTextMarginRight;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public float getxScaleIconRadius() {
        return xScaleIconRadius;
    }

    /**
     * The next draw overwrites this value if the bars at this radius do not fit the width.
     */
    public void setxScaleIconRadius(float xScaleIconRadius) {
        this.xScaleIconRadius = xScaleIconRadius;
    }

    public float getxLineSize() {
        return xLineSize;
    }

    public void setxLineSize(float xLineSize) {
        this.xLineSize = xLineSize;
    }

    public int getyPortionCount() {
        return yPortionCount;
    }

    public void setyPortionCount(int yPortionCount) {
        this.yPortionCount = yPortionCount;
    }


    public int getyDivisionLineColor() {
        return yDivisionLineColor;
    }

    public void setyDivisionLineColor(int yDivisionLineColor) {
        this.yDivisionLineColor = yDivisionLineColor;
    }

    public float getxScaleTextMarginTop() {
        return xScaleTextMarginTop;
    }

    public void setxScaleTextMarginTop(float xScaleTextMarginTop) {
        this.xScaleTextMarginTop = xScaleTextMarginTop;
    }

    public float getyMax() {
        return yMax;
    }

    /**
     * Used as a divisor when values are mapped to pixels, and as the top label value.
     */
    public void setyMax(float yMax) {
        this.yMax = yMax;
    }

    public float getGraphViewPaddingTop() {
        return graphViewPaddingTop;
    }

    public void setGraphViewPaddingTop(float graphViewPaddingTop) {
        this.graphViewPaddingTop = graphViewPaddingTop;
    }

    public float getGraphViewPaddingBottom() {
        return graphViewPaddingBottom;
    }

    public void setGraphViewPaddingBottom(float graphViewPaddingBottom) {
        this.graphViewPaddingBottom = graphViewPaddingBottom;
    }

    public float getGraphViewPaddingLeft() {
        return graphViewPaddingLeft;
    }

    /**
     * Drawing may raise this value to fit left-aligned Y labels; it never lowers it.
     */
    public void setGraphViewPaddingLeft(float graphViewPaddingLeft) {
        this.graphViewPaddingLeft = graphViewPaddingLeft;
    }

    public float getGraphViewPaddingRight() {
        return graphViewPaddingRight;
    }

    public void setGraphViewPaddingRight(float graphViewPaddingRight) {
        this.graphViewPaddingRight = graphViewPaddingRight;
    }

    public float getAnimationSchedule() {
        return animationSchedule;
    }

    /**
     * Any value outside [0, 100] becomes 100, which shows full bars: -3 and 150 both give 100.
     */
    public void setAnimationSchedule(float animationSchedule) {
        this.animationSchedule = (animationSchedule < 0 || animationSchedule > 100) ? 100 : animationSchedule;
    }

    /**
     * Restarts the grow animation on every focus change, whether the window gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        startMyAnimation();
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }

    /**
     * Resets progress to 0 and drops any pending step before posting the first step 100 ms later,
     * so repeated calls never run two step chains at once.
     */
    public void startMyAnimation() {
        setAnimationSchedule(0);
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }
    /**
     * Each run while progress is below 100 requests a redraw, advances progress by 5 and reposts
     * itself after 1 ms. Starting from 0, it takes 20 steps to reach 100 and stop.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Once progress reaches 100 the runnable stops reposting itself, ending the chain.
            if (animationSchedule < 100) {
                setAnimationSchedule(animationSchedule);
                postInvalidate();
                animationSchedule += 5;
                handler.postDelayed(this, 1);
            }
        }
    };
}
