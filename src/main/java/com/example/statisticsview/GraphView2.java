/*
 * Draws a line chart on a custom view. onDraw makes three passes in a fixed order: dashed
 * horizontal grid lines with optional y labels, then x-axis markers with optional titles and
 * dashed vertical lines, then the data segments with an optional filled area beneath them. Styling
 * and geometry come from XML attributes read once in the constructor, and data arrives through the
 * two list setters, which schedule a redraw. The four graphViewPadding values mark out the plot
 * rectangle that all passes share. Title positions are spaced by the title count, while data
 * points are spaced by max.
 */
package com.example.statisticsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.statisticsview.pojo.GraphDataInfo4;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GraphView2 extends View {
    /**
     * Points of the chart. Consecutive entries are joined by segments, so fewer than two entries
     * draw no line and no fill.
     */
    List<GraphDataInfo4> graphDataInfoList = new ArrayList<>();
    /**
     * X-axis titles, one marker per entry, spread evenly across the plot width. Empty or null
     * entries still get a marker but no text.
     */
    List<String> graphTitleDatas = new ArrayList<>();

    private Paint paint;
    private Paint fillpaint;
    private Path path1;
    /**
     * Value shown at the top grid line. yMin is the value at the bottom line, and their difference
     * is the divisor that turns data values into heights.
     */
    private float yMax = 100;
    private float yMin = 0;
    private boolean yScaleTextAlignParentRight = false;
    private boolean yScaleTextAlignParentLeft = false;
    private boolean yScaleTextDisplayable = false;

    private float lineSize;
    private float yDivisionLineSize;
    private float yScaleTextMarginTop;
    private float yScaleTextMarginBottom;
    private float yScaleTextMarginLeft;
    private float yScaleTextMarginRight;
    private float xScaleTextSize;
    private float yScaleTextSize;
    private float xScaleIconRadius;
    private float xLineSize;
    private boolean fill = true;
    private boolean xHighlightScale = true;
    private boolean xScaleLine = true;
    private int fillAlpha;
    /**
     * Number of x units across the plot width. A point with index n sits at left padding plus n
     * times width/max.
     */
    private int max;
    /**
     * Every xScaleDivisionCount-th title is drawn. At -1 no title text is drawn.
     */
    private int xScaleDivisionCount = -1;
    DecimalFormat df = new DecimalFormat("###.0");

    private float graphViewPaddingTop;
    private float graphViewPaddingBottom;
    private float graphViewPaddingLeft;
    private float graphViewPaddingRight;
    private int fillColor;
    private int xScaleTextColor;
    private int xLineColor;
    private int xScaleTitleColor;
    private int yLineColor;
    private int yScaleTextColor;
    private int dataLineColor;
    private int xScaleColor;
    private int yDivisionLineColor;
    private float xScaleTextMarginTop;
    private int yPortionCount;
    /**
     * When false, data values are clamped to the yMin..yMax band. When true, they are used as
     * given, so segments can leave the plot area.
     */
    private boolean limit;


    public GraphView2(Context context) {
        this(context, null);
    }

    public GraphView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GraphView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Dimension defaults are raw pixels, because getDimension returns the fallback unchanged
        // when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GraphView);
        lineSize = ta.getDimension(R.styleable.GraphView_lineSize, 2);
        yDivisionLineSize = ta.getDimension(R.styleable.GraphView_yDivisionLineSize, 0);
        fill = ta.getBoolean(R.styleable.GraphView_fill, true);
        xScaleLine = ta.getBoolean(R.styleable.GraphView_xScaleLine, true);
        yScaleTextMarginTop = ta.getDimension(R.styleable.GraphView_yScaleTextMarginTop, 0);
        yScaleTextMarginBottom = ta.getDimension(R.styleable.GraphView_yScaleTextMarginBottom, 0);
        yScaleTextMarginLeft = ta.getDimension(R.styleable.GraphView_yScaleTextMarginLeft, 0);
        yScaleTextMarginRight = ta.getDimension(R.styleable.GraphView_yScaleTextMarginRight, 0);
        xScaleTextSize = ta.getDimension(R.styleable.GraphView_xScaleTextSize, 12);
        yScaleTextSize = ta.getDimension(R.styleable.GraphView_yScaleTextSize, 12);
        xScaleIconRadius = ta.getDimension(R.styleable.GraphView_xScaleIconRadius, 6);
        xLineSize = ta.getDimension(R.styleable.GraphView_xLineSize, 2);
        fillAlpha = ta.getInt(R.styleable.GraphView_fillAlpha, 128);
        yPortionCount = ta.getInt(R.styleable.GraphView_yPortionCount, 4);
        // Unset max, yMax and yMin keep the field initializer values, since those fields are
        // passed as their own fallbacks.
        max = ta.getInteger(R.styleable.GraphView_max, max);
        yMax = ta.getFloat(R.styleable.GraphView_yMax, yMax);
        yMin = ta.getFloat(R.styleable.GraphView_yMin, yMin);
        graphViewPaddingTop = ta.getDimension(R.styleable.GraphView_graphViewPaddingTop, 0);
        graphViewPaddingBottom = ta.getDimension(R.styleable.GraphView_graphViewPaddingBottom, 0);
        graphViewPaddingLeft = ta.getDimension(R.styleable.GraphView_graphViewPaddingLeft, 0);
        graphViewPaddingRight = ta.getDimension(R.styleable.GraphView_graphViewPaddingRight, 0);
        fillColor = ta.getColor(R.styleable.GraphView_fillColor, Color.GREEN);
        xScaleTextColor = ta.getColor(R.styleable.GraphView_xScaleTextColor, Color.GRAY);
        xLineColor = ta.getColor(R.styleable.GraphView_xLineColor, Color.GRAY);
        xScaleTitleColor = ta.getColor(R.styleable.GraphView_xScaleTitleColor, Color.BLACK);
        yLineColor = ta.getColor(R.styleable.GraphView_yLineColor, Color.GRAY);
        yScaleTextColor = ta.getColor(R.styleable.GraphView_yScaleTextColor, Color.BLACK);
        dataLineColor = ta.getColor(R.styleable.GraphView_dataLineStartColor, Color.GRAY);
        yDivisionLineColor = ta.getColor(R.styleable.GraphView_yDivisionLineColor, Color.GRAY);
        xScaleTextMarginTop = ta.getDimension(R.styleable.GraphView_xScaleTextMarginTop, 15);
        yScaleTextAlignParentRight = ta.getBoolean(R.styleable.GraphView_yScaleTextAlignParentRight, false);
        yScaleTextAlignParentLeft = ta.getBoolean(R.styleable.GraphView_yScaleTextAlignParentLeft, false);
        yScaleTextDisplayable = ta.getBoolean(R.styleable.GraphView_yScaleTextDisplayable, false);
        xHighlightScale = ta.getBoolean(R.styleable.GraphView_xHighlightScale, true);
        limit = ta.getBoolean(R.styleable.GraphView_limit, false);
        xScaleDivisionCount = ta.getInteger(R.styleable.GraphView_xScaleDivisionCount, 3);
        xScaleColor = ta.getColor(R.styleable.GraphView_xScaleTextColor, Color.GRAY);
        // Recycle only after every attribute has been read, because the TypedArray must not be
        // used afterwards.
        ta.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        fillpaint = new Paint();
        fillpaint.setAntiAlias(true);
        // FILL_AND_STROKE paints the interior of the closed area path under the data line.
        fillpaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Later passes paint over earlier ones, so data lines and fill end up on top of the grid
        // and markers.
        super.onDraw(canvas);
        drawYTitleAndLine(canvas);
        drawXScaleTitle(canvas);
        drawData(canvas);
    }

    private void drawXScaleTitle(Canvas canvas) {
        // The spacing divides the width into gaps between titles. Example: width 400, left and
        // right padding 20 each, 5 titles give 360/4 = 90 px, so title 2 is centred at 200.
        // Math.max keeps a single title from dividing by zero.
        float unitW = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / Math.max(1, graphTitleDatas.size() - 1);


        for (int i = 0; i < graphTitleDatas.size(); i++) {
            String graphTitleData = graphTitleDatas.get(i);
            if (!TextUtils.isEmpty(graphTitleData)) {
                // Example: with a count of 3, indices 0, 3 and 6 get text. When xHighlightScale is
                // true their marker circles also keep the title colour.
                if (xScaleDivisionCount != -1 && i % xScaleDivisionCount == 0) {
                    paint.setColor(xScaleTitleColor);
                    paint.setTextSize(xScaleTextSize);
                    float textLen = paint.measureText(graphTitleData);
                    // The title baseline sits below the plot bottom by the marker diameter plus
                    // three times xScaleTextMarginTop. The marker centre sits only one margin
                    // below the bottom.
                    float titleY = getHeight() - graphViewPaddingBottom + xScaleIconRadius * 2 + xScaleTextMarginTop * 3;
                    // Subtracting half the measured width centres the text horizontally on its
                    // marker.
                    canvas.drawText(graphTitleData, graphViewPaddingLeft + unitW * i - textLen / 2, titleY, paint);
                    if (!xHighlightScale) {
                        paint.setColor(xScaleColor);
                    }
                } else {
                    paint.setColor(xScaleColor);
                }
            } else {
                paint.setColor(xScaleColor);
            }
            // The circle uses whatever colour the branches above left in the shared paint.
            canvas.drawCircle(graphViewPaddingLeft + i * unitW,
                    getHeight() - graphViewPaddingBottom + xScaleTextMarginTop,
                    xScaleIconRadius, paint);
            if (xScaleLine) {
                // A fresh dashed paint and path are built for each title. The vertical line runs
                // from the plot bottom to the very top of the view, ignoring top padding.
                Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                p1.setColor(yDivisionLineColor);
                p1.setStrokeWidth(yDivisionLineSize);
                float[] intervals = new float[]{4.0f, 4.0f};//先画4长度线，后画4长度空白，依次重复
                PathEffect effect = new DashPathEffect(intervals, 1);
                p1.setPathEffect(effect);
                p1.setStyle(Paint.Style.STROKE);
                Path p = new Path();
                p.moveTo(graphViewPaddingLeft + i * unitW, getHeight() - graphViewPaddingBottom);
                p.lineTo(graphViewPaddingLeft + i * unitW, 0);
                canvas.drawPath(p, p1);
            }
        }
    }

    private void drawYTitleAndLine(Canvas canvas) {
        // yPortionCount bands give yPortionCount + 1 lines, including both the top and bottom
        // edges.
        float unitH = (getHeight() - graphViewPaddingTop - graphViewPaddingBottom) / yPortionCount;
        Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path p = new Path();
        for (int i = 0; i <= yPortionCount; i++) {
            p1.setColor(yDivisionLineColor);
            p1.setStrokeWidth(yDivisionLineSize);
            float[] intervals = new float[]{4.0f, 4.0f};//先画4长度线，后画4长度空白，依次重复
            PathEffect effect = new DashPathEffect(intervals, 1);
            p1.setPathEffect(effect);
            p1.setStyle(Paint.Style.STROKE);
            // The one Path is reused, so it must be reset before each line or earlier lines would
            // be redrawn with it.
            p.reset();
            p.moveTo(graphViewPaddingLeft, graphViewPaddingTop + i * unitH);
            p.lineTo(getWidth() - graphViewPaddingRight, graphViewPaddingTop + i * unitH);
            canvas.drawPath(p, p1);


            if (yScaleTextDisplayable) {
                // The bottom line is never labelled, so yMin itself does not appear.
                if (i != yPortionCount) {
                    float titleData = yMax - ((yMax - yMin) / yPortionCount) * i;
                    String yTitle = "" + (int) titleData;
                    paint.setTextSize(yScaleTextSize);
                    paint.setColor(yScaleTextColor);
                    float titleWidth = paint.measureText(yTitle);
                    float titleX;
                    // Adding the text size moves the baseline down, so the label sits just under
                    // its grid line, shifted by the top and bottom margins.
                    float titleY = graphViewPaddingTop + (i * unitH) + yScaleTextSize - yScaleTextMarginBottom + yScaleTextMarginTop;

                    if (yScaleTextAlignParentRight) {
                        // Puts the label's right edge at the plot's right edge, then moves it left
                        // by the right margin and right by the left margin. Without either
                        // alignment flag the label starts at x = 0.
                        titleX = getWidth() - graphViewPaddingRight - titleWidth - yScaleTextMarginRight + yScaleTextMarginLeft;
                    } else if (yScaleTextAlignParentLeft) {
                        titleX = graphViewPaddingLeft - yScaleTextMarginRight + yScaleTextMarginLeft;
                    } else {
                        titleX = 0;
                    }
                    canvas.drawText(yTitle, titleX, titleY, paint);
                }
            }
        }

    }

    /**
     * 绘制每个数据坐标点
     *
     * @param canvas 画布
     */
    private void drawData(Canvas canvas) {
        float unitW = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / max;
        // yPortionCount * unitH below equals the plot height, so each y is plotBottom − plotHeight
        // × (value − yMin) / (yMax − yMin).
        float unitH = (getHeight() - graphViewPaddingTop - graphViewPaddingBottom) / yPortionCount;

        // The fill path is rebuilt on every draw, so nothing carries over from earlier data.
        path1 = new Path();
        for (int i = 1; i < graphDataInfoList.size(); i++) {

            // Each step handles the segment from point i−1 to point i, so both ends are offset by
            // yMin here.
            float heightValue1 = graphDataInfoList.get(i).getData() - yMin;
            float heightValue2 = graphDataInfoList.get(i - 1).getData() - yMin;

            if (!limit) {

                // Example: yMin 0, yMax 100 and data 130 clamp to 100 (top line), while −5 clamps
                // to 0 (bottom line).
                if (heightValue1 > yMax - yMin) {
                    heightValue1 = yMax - yMin;
                }
                if (heightValue2 > yMax - yMin) {
                    heightValue2 = yMax - yMin;
                }

                if (heightValue1 < 0) {
                    heightValue1 = 0;
                }

                if (heightValue2 < 0) {
                    heightValue2 = 0;
                }
            }


            paint.setColor(dataLineColor);
            paint.setStrokeWidth(lineSize);
            int index1 = i;
            // An entry's own index, when it is not −1, replaces its list position on the x axis.
            // This lets points skip x slots or sit out of order.
            if (graphDataInfoList.get(i).getIndex() != -1) {
                index1 = graphDataInfoList.get(i).getIndex();
            }
            int index2 = i - 1;
            if (graphDataInfoList.get(i - 1).getIndex() != -1) {
                index2 = graphDataInfoList.get(i - 1).getIndex();
            }
            // Example: plot height 300, top padding 0 and range 0..100 place a value of 25 at y =
            // 300 − 75 = 225.
            canvas.drawLine(graphViewPaddingLeft + index2 * unitW,
                    graphViewPaddingTop + (yPortionCount * unitH) - ((yPortionCount * unitH * heightValue2) / (yMax - yMin)),
                    graphViewPaddingLeft + index1 * unitW,
                    graphViewPaddingTop + (yPortionCount * unitH) - ((yPortionCount * unitH * heightValue1) / (yMax - yMin)), paint);

            if (fill) {
                if (i == 1) {
                    // The area starts on the baseline under the first point, so the closed shape
                    // runs down to the bottom of the plot.
                    path1.moveTo(graphViewPaddingLeft + index2 * unitW, graphViewPaddingTop + yPortionCount * unitH);
                }
                // Both ends are added for each segment. The repeated shared vertex adds nothing
                // visible to the filled outline.
                path1.lineTo(graphViewPaddingLeft + index2 * unitW, graphViewPaddingTop + (yPortionCount * unitH) - ((yPortionCount * unitH * heightValue2) / (yMax - yMin)));
                path1.lineTo(graphViewPaddingLeft + index1 * unitW, graphViewPaddingTop + (yPortionCount * unitH) - ((yPortionCount * unitH * heightValue1) / (yMax - yMin)));
                if (i == graphDataInfoList.size() - 1) {
                    // After the last segment the outline drops to the baseline under the final
                    // point, and close() joins it back to the start.
                    path1.lineTo(graphViewPaddingLeft + index1 * unitW, graphViewPaddingTop + yPortionCount * unitH);
                    path1.close();
                }
            }

        }
        if (fill) {
            fillpaint.setColor(fillColor);
            // Setting the alpha after the colour overrides the colour's own alpha, so fillAlpha
            // (0–255, default 128) decides the transparency.
            fillpaint.setAlpha(fillAlpha);
            canvas.drawPath(path1, fillpaint);
        }

    }

    public void setGraphDataInfoList(List<GraphDataInfo4> graphDataInfoList) {
        // The list is kept by reference, so later changes to it appear at the next redraw.
        this.graphDataInfoList = graphDataInfoList;
        postInvalidate();
    }

    public void setGraphTitleDatas(List<String> graphTitleDatas) {
        this.graphTitleDatas = graphTitleDatas;
        postInvalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // No redraw is scheduled here. The new spacing appears at the next draw, for example after
        // setGraphDataInfoList.
        this.max = max;
    }

    public int getxScaleDivisionCount() {
        return xScaleDivisionCount;
    }

    public void setxScaleDivisionCount(int xScaleDivisionCount) {
        // Also does not invalidate. A value of −1 turns off all title text at the next draw.
        this.xScaleDivisionCount = xScaleDivisionCount;
    }
}
