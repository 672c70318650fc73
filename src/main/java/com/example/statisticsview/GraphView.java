/*
 * Draws a line chart onto a custom Android view. The constructor reads sizes, colours, padding and
 * the y range from XML attributes, and onDraw redraws everything from those fields and
 * graphDataInfoList on every pass. onDraw works in three stages over one plot box, which is the
 * view minus the graphViewPadding values: horizontal grid lines with optional y labels, then an
 * x-axis marker and title per entry, then line segments between consecutive entries with an
 * optional translucent fill under them. Entries are spaced evenly by list index, and their y
 * values are clamped into yMin..yMax before being mapped to pixels.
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
import android.util.AttributeSet;
import android.view.View;

import com.example.statisticsview.pojo.GraphDataInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GraphView extends View {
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
    /**
     * Value range mapped onto the plot height. Values outside it are clamped while drawing, and
     * every mapping divides by yMax - yMin.
     */
    private float yMax = 100;
    private float yMin = 0;
    private boolean yScaleTextAlignParentRight = false;
    private boolean yScaleTextAlignParentLeft = false;
    private boolean yScaleTextDisplayable = false;
    private boolean fill = true;
    private int fillAlpha;
    /**
     * Number of bands the plot height is split into. yPortionCount + 1 grid lines are drawn, and
     * each pixel-y computation divides by it.
     */
    private int yPortionCount;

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
    private int yDivisionLineColor;
    private float xScaleTextMarginTop;

    private Paint paint;
    private Paint fillpaint;
    private Path path1;

    /**
     * Entries are drawn in list order. onDraw reads this list on each pass, so a change shows up
     * only on the next draw.
     */
    List<GraphDataInfo> graphDataInfoList = new ArrayList<>();

    DecimalFormat df = new DecimalFormat("###.0");

    //第一个参数为上下文，第二个参数为AttributeSet，第三个参数defStyle是指向style格式的指针
    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.GraphView);

        // Dimension defaults here are raw pixel values, used only when no value is set for the
        // attribute.
        lineSize = mTypedArray.getDimension(R.styleable.GraphView_lineSize, 2);
        yDivisionLineSize = mTypedArray.getDimension(R.styleable.GraphView_yDivisionLineSize, 0);
        fill = mTypedArray.getBoolean(R.styleable.GraphView_fill, true);
        yScaleTextMarginTop = mTypedArray.getDimension(R.styleable.GraphView_yScaleTextMarginTop, 0);
        yScaleTextMarginBottom = mTypedArray.getDimension(R.styleable.GraphView_yScaleTextMarginBottom, 0);
        yScaleTextMarginLeft = mTypedArray.getDimension(R.styleable.GraphView_yScaleTextMarginLeft, 0);
        yScaleTextMarginRight = mTypedArray.getDimension(R.styleable.GraphView_yScaleTextMarginRight, 0);
        xScaleTextSize = mTypedArray.getDimension(R.styleable.GraphView_xScaleTextSize, 12);
        yScaleTextSize = mTypedArray.getDimension(R.styleable.GraphView_yScaleTextSize, 12);
        xScaleIconRadius = mTypedArray.getDimension(R.styleable.GraphView_xScaleIconRadius, 6);
        xLineSize = mTypedArray.getDimension(R.styleable.GraphView_xLineSize, 2);

        fillAlpha = mTypedArray.getInt(R.styleable.GraphView_fillAlpha, 128);
        yPortionCount = mTypedArray.getInt(R.styleable.GraphView_yPortionCount, 4);
        yMax = mTypedArray.getFloat(R.styleable.GraphView_yMax, yMax);
        yMin = mTypedArray.getFloat(R.styleable.GraphView_yMin, yMin);

        graphViewPaddingTop = mTypedArray.getDimension(R.styleable.GraphView_graphViewPaddingTop, 0);
        graphViewPaddingBottom = mTypedArray.getDimension(R.styleable.GraphView_graphViewPaddingBottom, 0);
        graphViewPaddingLeft = mTypedArray.getDimension(R.styleable.GraphView_graphViewPaddingLeft, 0);
        graphViewPaddingRight = mTypedArray.getDimension(R.styleable.GraphView_graphViewPaddingRight, 0);

        fillColor = mTypedArray.getColor(R.styleable.GraphView_fillColor, Color.GREEN);
        xScaleTextColor = mTypedArray.getColor(R.styleable.GraphView_xScaleTextColor, Color.GRAY);
        xLineColor = mTypedArray.getColor(R.styleable.GraphView_xLineColor, Color.GRAY);
        xScaleTitleColor = mTypedArray.getColor(R.styleable.GraphView_xScaleTitleColor, Color.BLACK);
        yLineColor = mTypedArray.getColor(R.styleable.GraphView_yLineColor, Color.GRAY);
        yScaleTextColor = mTypedArray.getColor(R.styleable.GraphView_yScaleTextColor, Color.BLACK);
        // The data line colour comes from the dataLineStartColor attribute.
        dataLineColor = mTypedArray.getColor(R.styleable.GraphView_dataLineStartColor, Color.GRAY);
        yDivisionLineColor = mTypedArray.getColor(R.styleable.GraphView_yDivisionLineColor, Color.GRAY);
        xScaleTextMarginTop = mTypedArray.getDimension(R.styleable.GraphView_xScaleTextMarginTop, 15);

        yScaleTextAlignParentRight = mTypedArray.getBoolean(R.styleable.GraphView_yScaleTextAlignParentRight, false);
        yScaleTextAlignParentLeft = mTypedArray.getBoolean(R.styleable.GraphView_yScaleTextAlignParentLeft, false);
        yScaleTextDisplayable = mTypedArray.getBoolean(R.styleable.GraphView_yScaleTextDisplayable, false);

        // All attribute reads have to come before this call, because a recycled TypedArray must
        // not be read again.
        mTypedArray.recycle();  //回收,防止内存泄露

        // paint is shared by the y labels, x markers, x titles and data lines. Each stage sets its
        // own colour, and its text size or stroke width, before it draws.
        paint = new Paint();
        paint.setAntiAlias(true); //设置抗锯齿
        // fillpaint only paints the area under the data line. Its colour and alpha are set right
        // before use in onDraw.
        fillpaint = new Paint();
        fillpaint.setAntiAlias(true);
        fillpaint.setStyle(Paint.Style.FILL_AND_STROKE); //描边填充

    }

    //主要在代码中引用
    public GraphView(Context context){
        // Delegates with no attribute set, so no layout attributes are read.
        this(context, null);
    }

    //主要在xml布局中引用，指定AttributeSet参数
    public GraphView(Context context, AttributeSet attrs){
        // Chains to the three-argument constructor with defStyle 0.
        this(context, attrs, 0);
    }

    //主要负责view的绘制
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制X轴各刻度线
        float area = getHeight() - graphViewPaddingTop - graphViewPaddingBottom;
        // With a 240 px tall view, 20 px top and bottom padding and 4 portions, area is 200 and
        // the lines fall at y 20, 70, 120, 170 and 220.
        float yPortion = area / yPortionCount;

        for (int i = 0; i <= yPortionCount; i++) {
            // A fresh Paint for each line keeps the dash effect of the inner lines off the solid
            // outer ones.
            Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Only the top line (i = 0) and the bottom line (i = yPortionCount) are solid, in
            // xLineColor. The lines between them are dashed, 4 px on and 4 px off.
            if (i != yPortionCount && i != 0) {
                mLinePaint.setColor(yDivisionLineColor);
                mLinePaint.setStrokeWidth(yDivisionLineSize);
                PathEffect effect1 = new DashPathEffect(new float[]{4, 4}, 1);
                mLinePaint.setPathEffect(effect1);
            } else {
                mLinePaint.setColor(xLineColor);
                mLinePaint.setStrokeWidth(xLineSize);

            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            path.moveTo(graphViewPaddingLeft, graphViewPaddingTop + (yPortion * i));
            path.lineTo(getWidth() - graphViewPaddingRight, graphViewPaddingTop + (yPortion * i));
            canvas.drawPath(path, mLinePaint);

            //刻度
            if (yScaleTextDisplayable) {
                // The bottom line gets no label, so yMin itself is never printed.
                if (i != yPortionCount) {
                    // The label is the value at line i, counting down from yMax. Float
                    // concatenation gives text such as "100.0", "75.0", "50.0" and "25.0" for the
                    // range 0..100 in 4 portions.
                    String yValue = (yMax - ((yMax - yMin) / yPortionCount * i)) + "";
                    paint.setTextSize(yScaleTextSize);
                    paint.setColor(yScaleTextColor);
                    float txtWidth = paint.measureText(yValue);
                    // Adding yScaleTextSize puts the baseline one text height below the grid line,
                    // so each label sits just under its line. The bottom margin lifts the label
                    // and the top margin lowers it.
                    float txtStartY = graphViewPaddingTop + ((area / yPortionCount) * i) + yScaleTextSize - yScaleTextMarginBottom + yScaleTextMarginTop;

                    float txtStartX;
                    // Right alignment ends the text at the plot's right edge, and left alignment
                    // starts it at the plot's left edge. With neither flag set, the text starts at
                    // the view's left edge. The left margin moves the text right and the right
                    // margin moves it left.
                    if (yScaleTextAlignParentRight) {
                        txtStartX = getWidth() - graphViewPaddingRight - (txtWidth) - yScaleTextMarginRight + yScaleTextMarginLeft;
                    } else if (yScaleTextAlignParentLeft) {
                        txtStartX = graphViewPaddingLeft - yScaleTextMarginRight + yScaleTextMarginLeft;
                    } else {
                        txtStartX = 0;
                    }
                    canvas.drawText(yValue, txtStartX, txtStartY, paint);
                }
            }
        }

        // Step between entries, which puts the first entry on the left edge and the last on the
        // right. A 300 px plot with 4 entries gives 100 px steps (x = 0, 100, 200, 300 past the
        // padding). With one entry or none, the divisor is held at 1.
        float xPortion = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / Math.max(graphDataInfoList.size()-1, 1);
        //x轴
        for (int i = 0; i < graphDataInfoList.size(); i++) {
            String xScaleTitle = graphDataInfoList.get(i).getxScaleTitle();
            // An empty title draws only a dot on the bottom axis. A non-null title draws its text
            // centred below the axis, plus a dot in the title colour. A null title draws nothing
            // for that entry.
            if (xScaleTitle != null && xScaleTitle.equals("")) {
                paint.setColor(xScaleTextColor);
                canvas.drawCircle(graphViewPaddingLeft + (xPortion * i),
                        graphViewPaddingTop + (area / yPortionCount * yPortionCount),
                        xScaleIconRadius,
                        paint);
            } else if (xScaleTitle != null) {
                paint.setColor(xScaleTitleColor);
                paint.setTextSize(xScaleTextSize);
                float txtWidth = paint.measureText(xScaleTitle);
                // Subtracting half the measured width centres the text on the entry's x.
                float txtStartX = graphViewPaddingLeft + (xPortion * i) - txtWidth / 2;
                // The baseline sits xScaleTextMarginTop plus one text height below the axis line.
                float txtStartY = graphViewPaddingTop + (area / yPortionCount * yPortionCount) + xScaleTextMarginTop + xScaleTextSize;

                canvas.drawText(xScaleTitle, txtStartX, txtStartY, paint);
                canvas.drawCircle(graphViewPaddingLeft + (xPortion * i),
                        graphViewPaddingTop + (area / yPortionCount * yPortionCount),
                        xScaleIconRadius,
                        paint);
            }
        }

        // Rebuilt on every draw, so the fill never keeps points from an earlier pass.
        path1 = new Path();
        // 绘制连接折线
        for (int i = 1; i < graphDataInfoList.size(); i++) {
            float yData1 = graphDataInfoList.get(i).getyData();
            float yData1Temp = yData1 - yMin;
            float yData2 = graphDataInfoList.get(i-1).getyData();
            float yData2Temp = yData2 - yMin;

            // Clamping to 0..(yMax - yMin) keeps out-of-range points on the top or bottom line.
            // With 0..100, a value of 150 is drawn on the top line and -20 on the bottom line.
            if (yData1Temp > yMax-yMin) {
                yData1Temp = yMax-yMin;
            }

            if (yData2Temp > yMax - yMin) {
                yData2Temp = yMax - yMin;
            }
            if (yData1Temp < 0) {
                yData1Temp = 0;
            }
            if (yData2Temp < 0) {
                yData2Temp = 0;
            }
            paint.setColor(dataLineColor);
            paint.setStrokeWidth(lineSize);
            // Pixel y is the bottom line minus the plot height times the clamped fraction. With
            // area 200 and range 0..100, a value of 25 is drawn 50 px above the bottom line.
            canvas.drawLine(graphViewPaddingLeft + (xPortion * (i - 1)),
                    graphViewPaddingTop + (area / yPortionCount * yPortionCount) - ((area / yPortionCount * yPortionCount) * yData2Temp / (yMax - yMin)),
                    graphViewPaddingLeft + (xPortion * i),
                    graphViewPaddingTop + (area / yPortionCount * yPortionCount) - ((area / yPortionCount * yPortionCount) * yData1Temp / (yMax - yMin)),
                    paint);

            if (fill) {
                // The outline starts on the bottom line under the first point, so the closed shape
                // reaches down to the axis.
                if (i == 1) {
                    path1.moveTo(graphViewPaddingLeft + (xPortion * ((i - 1))),
                            graphViewPaddingTop + (area / yPortionCount * yPortionCount));
                }

                // Each pass adds both ends of its segment. The start repeats the previous pass's
                // end, which adds no area.
                path1.lineTo(graphViewPaddingLeft + (xPortion * (i - 1)),
                        graphViewPaddingTop + (area / yPortionCount * yPortionCount) - ((area / yPortionCount * yPortionCount) * yData2Temp / (yMax - yMin)));

                path1.lineTo(graphViewPaddingLeft + (xPortion * (i)),
                        graphViewPaddingTop + (area / yPortionCount * yPortionCount) - ((area / yPortionCount * yPortionCount) * yData1Temp / (yMax - yMin)));

                // After the last point, the outline drops back to the bottom line and closes,
                // giving a shape bounded by the data line and the axis.
                if (i == graphDataInfoList.size() - 1) {
                    path1.lineTo(graphViewPaddingLeft + (xPortion * (i)),
                            graphViewPaddingTop + (area / yPortionCount * yPortionCount));
                    path1.close();
                }
            }

        }

        // The fill is painted over the data lines and markers. fillAlpha, 128 by default, lets
        // them show through.
        if (fill) {
            fillpaint.setColor(fillColor);
            fillpaint.setAlpha(fillAlpha);
            canvas.drawPath(path1, fillpaint);
        }
    }


}
