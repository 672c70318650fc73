/*
 * Draws a line chart in which each entry is placed horizontally by its own xData value on a fixed
 * 0..xMax scale, not by its list index. The constructor reads the GraphView attribute set, with
 * the y range read as integers. onDraw rebuilds the grid, y labels, x markers, data segments and
 * optional fill from those fields and graphDataInfoList on each pass. Segments join entries in
 * list order, so the line runs left to right only when the list is sorted by xData.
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

import com.example.statisticsview.pojo.GraphDataInfo2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GraphView1 extends View {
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
     * Integer y range read with getInt. Clamping and the pixel mapping treat yMax - yMin as the
     * full plot height.
     */
    private int yMax = 100;
    private int yMin = 0;
    /**
     * Fixed width of the x scale in data units: xData 0 maps to the plot's left edge and xData 24
     * to its right edge. No attribute changes it.
     */
    private float xMax = 24;
    private boolean yScaleTextAlignParentRight = false;
    private boolean yScaleTextAlignParentLeft = false;
    private boolean yScaleTextDisplayable = false;
    private boolean fill = true;
    private int fillAlpha;
    /**
     * Band count for the plot height. yPortionCount + 1 grid lines are drawn, and the y mapping
     * divides by it.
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
     * Each entry carries its own x position in xData. onDraw reads the list on every pass, so
     * changes show on the next draw.
     */
    List<GraphDataInfo2> graphDataInfoList = new ArrayList<>();

    DecimalFormat df = new DecimalFormat("###.0");

    //第一个参数为上下文，第二个参数为AttributeSet，第三个参数defStyle是指向style格式的指针
    public GraphView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.GraphView);

        // Defaults passed here are raw pixel values, used when the attribute is absent.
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
        // Both ends of the range are read as ints, so the y arithmetic below mixes int differences
        // with float data.
        yMax = mTypedArray.getInt(R.styleable.GraphView_yMax, yMax);
        yMin = mTypedArray.getInt(R.styleable.GraphView_yMin, yMin);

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
        // The data line colour is taken from the dataLineStartColor attribute.
        dataLineColor = mTypedArray.getColor(R.styleable.GraphView_dataLineStartColor, Color.GRAY);
        yDivisionLineColor = mTypedArray.getColor(R.styleable.GraphView_yDivisionLineColor, Color.GRAY);
        xScaleTextMarginTop = mTypedArray.getDimension(R.styleable.GraphView_xScaleTextMarginTop, 15);

        yScaleTextAlignParentRight = mTypedArray.getBoolean(R.styleable.GraphView_yScaleTextAlignParentRight, false);
        yScaleTextAlignParentLeft = mTypedArray.getBoolean(R.styleable.GraphView_yScaleTextAlignParentLeft, false);
        yScaleTextDisplayable = mTypedArray.getBoolean(R.styleable.GraphView_yScaleTextDisplayable, false);

        // Every attribute has to be read before this point, because the array must not be used
        // after recycling.
        mTypedArray.recycle();  //回收,防止内存泄露

        // One Paint serves the labels, markers, titles and data lines. Each stage sets the colour
        // and size it needs before drawing.
        paint = new Paint();
        paint.setAntiAlias(true); //设置抗锯齿
        fillpaint = new Paint();
        fillpaint.setAntiAlias(true);
        fillpaint.setStyle(Paint.Style.FILL_AND_STROKE); //描边填充

    }

    //主要在代码中引用
    public GraphView1(Context context){
        // Passes a null attribute set, so no layout attributes are read.
        this(context, null);
    }

    //主要在xml布局中引用，指定AttributeSet参数
    public GraphView1(Context context, AttributeSet attrs){
        // Forwards to the three-argument constructor with defStyle 0.
        this(context, attrs, 0);
    }

    //主要负责view的绘制
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制X轴各刻度线
        float area = getHeight() - graphViewPaddingTop - graphViewPaddingBottom;
        // A 300 px view with 50 px top and bottom padding and 5 portions gives area 200 and grid
        // lines every 40 px.
        float yPortion = area / yPortionCount;

        for (int i = 0; i <= yPortionCount; i++) {
            // A new Paint per line stops the dashed effect from reaching the solid top and bottom
            // lines.
            Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The inner lines are dashed in yDivisionLineColor, and the two outer lines are solid
            // in xLineColor.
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
                // The float cast in the label matters because yMax, yMin and yPortionCount are all
                // ints. Without it, 0..10 in 4 portions would step by 2 instead of 2.5.
                if (i != yPortionCount) {
                    // A range of 0..10 with 4 portions gives the labels "10.0", "7.5", "5.0",
                    // "2.5", the values at their grid lines. The bottom line gets no label.
                    String yValue = (yMax - ((yMax - yMin) / (float) yPortionCount * i)) + "";
                    paint.setTextSize(yScaleTextSize);
                    paint.setColor(yScaleTextColor);
                    float txtWidth = paint.measureText(yValue);
                    // Adding the text size drops the baseline one text height below the grid line.
                    // The top and bottom margins then nudge it down or up.
                    float txtStartY = graphViewPaddingTop + ((area / yPortionCount) * i) + yScaleTextSize - yScaleTextMarginBottom + yScaleTextMarginTop;

                    float txtStartX;
                    // The right flag wins over the left flag. With neither set, labels start at x
                    // 0 of the view, ignoring the left padding.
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

        // Pixels per x unit. A 480 px plot over xMax 24 gives 20 px per unit, so xData 6 lands 120
        // px past the left padding, however many entries there are.
        float xPortion = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / xMax;
        //x轴
        for (int i = 0; i < graphDataInfoList.size(); i++) {
            String xScaleTitle = graphDataInfoList.get(i).getxScaleTitle();
            // An empty title gives a bare dot at the entry's xData. A non-null title gives centred
            // text below the axis plus a dot. A null title draws nothing.
            if (xScaleTitle != null && xScaleTitle.equals("")) {
                paint.setColor(xScaleTextColor);
                // Markers are placed by xData, so entry i's marker sits under its plotted point.
                canvas.drawCircle(graphViewPaddingLeft + (xPortion * graphDataInfoList.get(i).getxData()),
                        graphViewPaddingTop + (area / yPortionCount * yPortionCount),
                        xScaleIconRadius,
                        paint);
            } else if (xScaleTitle != null) {
                paint.setColor(xScaleTitleColor);
                paint.setTextSize(xScaleTextSize);
                float txtWidth = paint.measureText(xScaleTitle);
                // Half the measured width is subtracted so the title is centred on the entry's x
                // position.
                float txtStartX = graphViewPaddingLeft + (xPortion * graphDataInfoList.get(i).getxData()) - txtWidth / 2;
                // The baseline is xScaleTextMarginTop plus one text height below the bottom axis.
                float txtStartY = graphViewPaddingTop + (area / yPortionCount * yPortionCount) + xScaleTextMarginTop + xScaleTextSize;

                canvas.drawText(xScaleTitle, txtStartX, txtStartY, paint);
                canvas.drawCircle(graphViewPaddingLeft + (xPortion * graphDataInfoList.get(i).getxData()),
                        graphViewPaddingTop + (area / yPortionCount * yPortionCount),
                        xScaleIconRadius,
                        paint);
            }
        }

        // A fresh path on every draw keeps the fill from accumulating earlier outlines.
        path1 = new Path();
        // 绘制连接折线
        for (int i = 1; i < graphDataInfoList.size(); i++) {
            float yData1 = graphDataInfoList.get(i).getyData();
            float yData1Temp = yData1 - yMin;
            float yData2 = graphDataInfoList.get(i-1).getyData();
            float yData2Temp = yData2 - yMin;

            // Segment ends take x from the entries' own xData, so a larger gap in xData gives a
            // wider segment.
            float yDataX1 = graphDataInfoList.get(i-1).getxData();
            float yDataX2 = graphDataInfoList.get(i).getxData();

            // Clamps keep points between the bottom and top lines. With range 0..100, 130 plots on
            // the top line and -5 on the bottom line.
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
            // Each end's y is the bottom axis minus area times the clamped fraction. With area 200
            // and range 0..50, a value of 10 sits 40 px above the axis.
            canvas.drawLine(graphViewPaddingLeft + (xPortion * (yDataX1)),
                    graphViewPaddingTop + (area / yPortionCount * yPortionCount) - ((area / yPortionCount * yPortionCount) * yData2Temp / (yMax - yMin)),
                    graphViewPaddingLeft + (xPortion * yDataX2),
                    graphViewPaddingTop + (area / yPortionCount * yPortionCount) - ((area / yPortionCount * yPortionCount) * yData1Temp / (yMax - yMin)),
                    paint);

            if (fill) {
                // The outline begins on the bottom axis under the first entry's xData, so the
                // shape reaches down to the axis.
                if (i == 1) {
                    path1.moveTo(graphViewPaddingLeft + (xPortion * ((yDataX1))),
                            graphViewPaddingTop + (area / yPortionCount * yPortionCount));
                }

                // Both ends of each segment are added. The first repeats the previous end point
                // and adds no area.
                path1.lineTo(graphViewPaddingLeft + (xPortion * (yDataX1)),
                        graphViewPaddingTop + (area / yPortionCount * yPortionCount) - ((area / yPortionCount * yPortionCount) * yData2Temp / (yMax - yMin)));

                path1.lineTo(graphViewPaddingLeft + (xPortion * (yDataX2)),
                        graphViewPaddingTop + (area / yPortionCount * yPortionCount) - ((area / yPortionCount * yPortionCount) * yData1Temp / (yMax - yMin)));

                // At the last entry, the outline drops to the axis under its xData and closes.
                if (i == graphDataInfoList.size() - 1) {
                    path1.lineTo(graphViewPaddingLeft + (xPortion * (yDataX2)),
                            graphViewPaddingTop + (area / yPortionCount * yPortionCount));
                    path1.close();
                }
            }

        }

        // The fill is drawn after the lines and markers. fillAlpha, 128 unless set, leaves them
        // visible underneath.
        if (fill) {
            fillpaint.setColor(fillColor);
            fillpaint.setAlpha(fillAlpha);
            canvas.drawPath(path1, fillpaint);
        }
    }


}
