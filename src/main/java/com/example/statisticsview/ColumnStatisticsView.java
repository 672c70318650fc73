/*
 * Draws a vertical bar chart with one bar per GraphDataInfo entry, spread evenly across the width,
 * over horizontal grid lines that can carry value labels. The constructor reads sizes, colors and
 * paddings once from XML attributes. Each onDraw first shrinks the bar radius if the bars cannot
 * fit, then draws the grid and labels, which may widen the side padding, and only then computes
 * the column spacing and draws the bars, x titles and tick marks. setGraphDataInfoList swaps in
 * new data and redraws. startMyAnimation grows the bars from zero by stepping animationSchedule on
 * a Handler and posting a redraw for each step.
 */
package com.example.statisticsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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

import com.example.statisticsview.pojo.GraphDataInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ColumnStatisticsView extends View {

	private float yDivisionLineSize;
	private float yScaleTextMarginTop;
	private float yScaleTextMarginBottom;
	private float yScaleTextMarginLeft;
	private float yScaleTextMarginRight;
	private float xScaleTextSize;
	private float yScaleTextSize;
	private float xScaleIconRadius;
	private float xLineSize;
	private int fillAlpha;
	private int yPortionCount;
	private int yScaleProportion;
	private float graphViewPaddingTop;
	private float graphViewPaddingBottom;
	private float graphViewPaddingLeft;
	private float graphViewPaddingRight;

	private int xScaleColor;
	private int xLineColor;
	private int xScaleTitleColor;
	private int yLineColor;
	private int yScaleTextColor;
	private int dataLineStartColor;
	private int dataLineEndColor;
	private int fillColor;
	private int yDivisionLineColor;
	private float xScaleTextMarginTop;

	private Paint paint;
	private Paint fillpaint; // 用于填充曲线

	/**
	 * Percentage from 0 to 100 that scales every bar height; 100 draws bars at full height.
	 */
	private float animationSchedule = 100;

	/**
	 * Read on every draw and replaced as a whole reference by setGraphDataInfoList.
	 */
	List<GraphDataInfo> graphDataInfoList = new ArrayList<GraphDataInfo>();

	/**
	 * x轴高亮刻度
	 */
	private boolean xHighlightScale = true;
	/**
	 * x轴标题显示间隔
	 */
	public int xScaleDivisionCount = -1;
	/**
	 * true:圆形x轴刻度标记 false:直线x轴刻度标记
	 */
	private boolean xScaleRounded = true;
	/**
	 * y轴最大值
	 */
	private float yMax = 100;
	/**
	 * y轴刻度文字布局是否父布局右对齐
	 */
	private boolean yScaleTextAlignParentRight = false;
	/**
	 * y轴刻度文字布局是否父布局左对齐
	 */
	private boolean yScaleTextAlignParentLeft = false;
	/**
	 * y轴刻度文字是否显示
	 */
	private boolean yScaleTextDisplayable = false;

	public ColumnStatisticsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GraphView);
		// Y轴
		yDivisionLineSize = a.getDimension(R.styleable.GraphView_yDivisionLineSize, 0);
		yScaleTextMarginTop = a.getDimension(R.styleable.GraphView_yScaleTextMarginTop, 0);
		yScaleTextMarginBottom = a.getDimension(R.styleable.GraphView_yScaleTextMarginBottom, 0);
		yScaleTextMarginLeft = a.getDimension(R.styleable.GraphView_yScaleTextMarginLeft, 0);
		yScaleTextMarginRight = a.getDimension(R.styleable.GraphView_yScaleTextMarginRight, 0);
		// Top value of the axis, read as an integer; bar values above it are clamped to it, and
		// the grid labels count down from it.
		yMax = a.getInteger(R.styleable.GraphView_yMax, 100);
		xScaleTextSize = a.getDimension(R.styleable.GraphView_xScaleTextSize, 12);
		yScaleTextSize = a.getDimension(R.styleable.GraphView_yScaleTextSize, 12);
		xScaleIconRadius = a.getDimension(R.styleable.GraphView_xScaleIconRadius, 6);
		xLineSize = a.getDimension(R.styleable.GraphView_xLineSize, 2);
		fillAlpha = a.getInt(R.styleable.GraphView_fillAlpha, 128);
		yPortionCount = a.getInt(R.styleable.GraphView_yPortionCount, 5);
		// Divisor applied to label values; any value other than 1 switches labels to one-decimal
		// text.
		yScaleProportion = a.getInteger(R.styleable.GraphView_yScaleProportion, 1);
		graphViewPaddingTop = a.getDimension(R.styleable.GraphView_graphViewPaddingTop, 0);
		// The default equals the radius read two lines above, because rounded bars extend one
		// radius below the baseline and need that room; this line must stay after the radius is
		// read.
		graphViewPaddingBottom = a.getDimension(R.styleable.GraphView_graphViewPaddingBottom, xScaleIconRadius);
		graphViewPaddingLeft = a.getDimension(R.styleable.GraphView_graphViewPaddingLeft, 0);
		graphViewPaddingRight = a.getDimension(R.styleable.GraphView_graphViewPaddingRight, 0);
		// A title is drawn only for entries whose index is a multiple of this count, so the
		// default 12 labels entries 0, 12, 24 and so on; -1 hides all titles, and 0 must not be
		// used because the value is a modulus.
		xScaleDivisionCount = a.getInteger(R.styleable.GraphView_xScaleDivisionCount, 12);
		// X轴
		xScaleColor = a.getColor(R.styleable.GraphView_xScaleTextColor, 0xff888888);
		xHighlightScale = a.getBoolean(R.styleable.GraphView_xHighlightScale, true);
		xScaleRounded = a.getBoolean(R.styleable.GraphView_xScaleRounded, true);
		xLineColor = a.getColor(R.styleable.GraphView_xLineColor, 0xff888888);
		xScaleTitleColor = a.getColor(R.styleable.GraphView_xScaleTitleColor, 0xff000000);

		yLineColor = a.getColor(R.styleable.GraphView_yLineColor, 0xff888888);
		yScaleTextColor = a.getColor(R.styleable.GraphView_yScaleTextColor, 0xff000000);
		dataLineStartColor = a.getColor(R.styleable.GraphView_dataLineStartColor, 0xff00ff00);
		dataLineEndColor = a.getColor(R.styleable.GraphView_dataLineEndColor, 0xff00ff00);
		yDivisionLineColor = a.getColor(R.styleable.GraphView_yDivisionLineColor, 0xff888888);
		xScaleTextMarginTop = a.getDimension(R.styleable.GraphView_xScaleTextMarginTop, 15);
		yScaleTextAlignParentRight = a.getBoolean(R.styleable.GraphView_yScaleTextAlignParentRight, false);
		// Right alignment is checked first in drawYScaleLine, so it wins when both flags are true.
		yScaleTextAlignParentLeft = a.getBoolean(R.styleable.GraphView_yScaleTextAlignParentLeft, true);
		yScaleTextDisplayable = a.getBoolean(R.styleable.GraphView_yScaleTextDisplayable, false);

		a.recycle();
		paint = new Paint();
		paint.setAntiAlias(true);
		fillpaint = new Paint();
		fillpaint.setAntiAlias(true);
		fillpaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public ColumnStatisticsView(Context context) {
		this(context, null);
	}

	public ColumnStatisticsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		validateColumnWidth();
		// 计算X轴、Y轴间距
		float yPortionHeight = (getHeight() - graphViewPaddingTop - graphViewPaddingBottom) / yPortionCount;
		// The y labels can widen the side padding, so the column spacing is computed after them.
		drawYScaleLine(yPortionHeight, canvas);
		// The first column sits at the left padding and the last at the right padding edge; for
		// example, width 1000, paddings 40 and 0, and 11 entries give 960 / 10 = 96 px. Math.max
		// avoids dividing by zero when there are one or no entries.
		float xPortionHeight = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight)
				/ Math.max(graphDataInfoList.size() - 1, 1);
		drawColumn(canvas, xPortionHeight, yPortionHeight);
	}

	/**
	 * 绘制柱形图
	 */
	private void drawColumn(Canvas canvas, float xPortionHeight, float yPortionHeight) {
		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		for (int i = 0; i < graphDataInfoList.size(); i++) {
			GraphDataInfo graphDataInfo = graphDataInfoList.get(i);
			String xScaleTitle = graphDataInfo.getxScaleTitle();
			float yData = graphDataInfo.getyData();
			if (!TextUtils.isEmpty(xScaleTitle) && xScaleDivisionCount != -1 && i % xScaleDivisionCount == 0) {
				paint.setColor(xScaleTitleColor);
				paint.setTextSize(xScaleTextSize);
				float textWidth = paint.measureText(xScaleTitle);
				canvas.drawText(xScaleTitle, graphViewPaddingLeft + i * xPortionHeight - textWidth / 2,
						graphViewPaddingTop + yPortionCount * yPortionHeight + xScaleTextMarginTop + xScaleTextSize,
						paint);
				// With highlighting on, the paint keeps the title color, so the tick drawn below
				// uses it; the line tick later compares against that color to choose its length.
				if (!xHighlightScale) {
					paint.setColor(xScaleColor);
				}
			} else {
				paint.setColor(xScaleColor);
			}
			// Zero values draw no bar, only the tick.
			if (yData != 0) {
				if (yData > yMax) {
					yData = yMax;
				}
				if (yData < 0) {
					yData = 0;
				}
				// Scales by animation progress; for example, value 80 at schedule 50 becomes 40.
				yData = (yData / 100) * animationSchedule;
				// 柱显示高度
				float columiconTop = (yPortionCount * yPortionHeight * yData / yMax);
				// Small non-zero values are raised to one radius so that a rounded bar still shows
				// its cap.
				if (columiconTop < xScaleIconRadius && xScaleRounded) {
					columiconTop = xScaleIconRadius;
				}
				// 设置渐变色
				Shader shader = new LinearGradient(graphViewPaddingLeft + i * xPortionHeight,
						graphViewPaddingTop + yPortionCount * yPortionHeight - columiconTop,
						graphViewPaddingLeft + i * xPortionHeight,
						graphViewPaddingTop + yPortionCount * yPortionHeight, dataLineStartColor, dataLineEndColor,
						Shader.TileMode.MIRROR);
				linePaint.setStrokeWidth(xScaleIconRadius * 2);
				linePaint.setShader(shader);
				if (xScaleRounded) {
					// 绘制显示数量所占位置
					RectF oval = new RectF(graphViewPaddingLeft + i * xPortionHeight - xScaleIconRadius,
							graphViewPaddingTop + yPortionCount * yPortionHeight - columiconTop,
							graphViewPaddingLeft + i * xPortionHeight + xScaleIconRadius,
							graphViewPaddingTop + yPortionCount * yPortionHeight + xScaleIconRadius);
					canvas.drawRoundRect(oval, xScaleIconRadius, xScaleIconRadius, linePaint);
				} else {
					RectF oval = new RectF(graphViewPaddingLeft + i * xPortionHeight - xScaleIconRadius,
							graphViewPaddingTop + yPortionCount * yPortionHeight - columiconTop,
							graphViewPaddingLeft + i * xPortionHeight + xScaleIconRadius,
							graphViewPaddingTop + yPortionCount * yPortionHeight);
					canvas.drawRect(oval, linePaint);
				}
			}
			float columiconLeft = graphViewPaddingLeft + i * xPortionHeight;
			// 绘制刻度
			if (xScaleRounded) {
				// The baseline equals getHeight() minus the bottom padding, because the plot
				// height is exactly yPortionCount bands; the circle is centred xScaleTextMarginTop
				// below it.
				canvas.drawCircle(columiconLeft, getHeight() - (graphViewPaddingBottom) + xScaleTextMarginTop,
						xScaleIconRadius, paint);
			} else {
				// Titled, highlighted entries get a full-margin tick and all others a half-length
				// tick.
				canvas.drawLine(columiconLeft, getHeight() - graphViewPaddingBottom, columiconLeft,
						getHeight() - graphViewPaddingBottom
								+ (paint.getColor() == xScaleTitleColor ? xScaleTextMarginTop : xScaleTextMarginTop / 2),
						paint);
			}
		}
	}

	/**
	 * 验证显示滚动柱的宽度
	 */
	private void validateColumnWidth() {
		// Width left over after every bar takes 2 * radius. If it is negative, the radius becomes
		// one third of each entry's share; for example, width 300, no padding, 60 entries and
		// radius 6 give 300 - 720 < 0, so the radius becomes 300 / 180 ≈ 1.67. The field keeps
		// this smaller value for all later draws.
		float xScaleDivisionWidth = getWidth() - graphViewPaddingLeft - graphViewPaddingRight
				- xScaleIconRadius * 2 * graphDataInfoList.size();
		if (xScaleDivisionWidth < 0) {
			xScaleIconRadius = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / (graphDataInfoList.size()
					* 3);
		}
	}

	/**
	 * 绘制Y轴刻度
	 */
	private void drawYScaleLine(float avg, Canvas canvas) {
		// Draws yPortionCount + 1 lines, from the top (i = 0) down to the baseline (i =
		// yPortionCount).
		for (int i = 0; i <= yPortionCount; i++) {
			if (yScaleTextDisplayable && i < yPortionCount) {
				if(i > 0){
					String yScaleTitle;
					if (yScaleProportion != 1) {
						// Label value is yMax - (yMax / count) * i; for example, yMax 100 and
						// count 5 give 80 at i = 1, and a proportion of 10 turns that into "8.0".
						yScaleTitle = new DecimalFormat("0.0").format((yMax - (yMax / yPortionCount)
								* i)
								/ yScaleProportion);
					} else {
						yScaleTitle = String.valueOf((int) (yMax - (yMax / yPortionCount)
								* i));
					}
					paint.setTextSize(yScaleTextSize);
					paint.setColor(yScaleTextColor);
					float yScaleTitleWidth = paint.measureText(yScaleTitle);
					float yScaleTitleLeft = 0;
					float yScaleTitleTop = graphViewPaddingTop + i * avg - yScaleTextMarginBottom + yScaleTextSize / 2
							- xLineSize * 2 + yScaleTextMarginTop;
					if (yScaleTextAlignParentRight) {
						// The padding only grows here and is never reduced, so it holds the widest
						// label drawn so far across all draws.
						if (yScaleTitleWidth > graphViewPaddingRight) {
							// This widens the padding to fit the label; onDraw computes the
							// column spacing afterwards.
							graphViewPaddingRight = yScaleTitleWidth;
						}
						yScaleTitleLeft = getWidth() - yScaleTitleWidth - yScaleTextMarginRight + yScaleTextMarginLeft;
					} else if (yScaleTextAlignParentLeft) {
						if (yScaleTitleWidth > graphViewPaddingLeft) {
							graphViewPaddingLeft = yScaleTitleWidth;
						}
						yScaleTitleLeft = yScaleTextMarginLeft - yScaleTextMarginRight;
					}
					canvas.drawText(yScaleTitle, yScaleTitleLeft, yScaleTitleTop, paint);
				}
				
			}
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			Path path = new Path();// 画笔路径
			// The top line and the baseline are solid axis lines starting at x = 0; inner lines
			// are dashed and start 20 px left of the left padding.
			if (i == yPortionCount || i == 0) {
				p.setColor(xLineColor);
				p.setStrokeWidth(xLineSize);
				// 画Y轴刻度线
				path.moveTo(0, graphViewPaddingTop + i * avg);
			} else {
				p.setColor(yDivisionLineColor);
				p.setStrokeWidth(yDivisionLineSize);
				// 4 px dashes with 4 px gaps, phase 1.
				p.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 1));
				// 画Y轴刻度线
				path.moveTo(graphViewPaddingLeft - 20, graphViewPaddingTop + i * avg);
			}

			p.setStyle(Paint.Style.STROKE);
			path.lineTo(getWidth(), graphViewPaddingTop + i * avg);
			canvas.drawPath(path, p);
		}
	}

	/**
	 * postInvalidate lets this be called from a non-UI thread.
	 */
	public void setGraphDataInfoList(List<GraphDataInfo> graphDataInfoList) {
		this.graphDataInfoList = graphDataInfoList;
		postInvalidate();
	}

	/**
	 * Sums the raw values, with no clamping to yMax and no animation scaling.
	 */
	public float getTotal() {
		float total = 0;
		for (int i = 0; i < graphDataInfoList.size(); i++) {
			GraphDataInfo graphDataInfo = graphDataInfoList.get(i);
			total = total + graphDataInfo.getyData();
		}
		return total;
	}

	/**
	 * 设置动画进度
	 * 
	 * @param animationSchedule
	 *            动画进度 0-100
	 */
	public void setAnimationSchedule(float animationSchedule) {
		// Out-of-range input falls back to 100, so the chart shows fully grown.
		if (animationSchedule < 0 || animationSchedule > 100) {
			this.animationSchedule = 100;
		} else {
			this.animationSchedule = animationSchedule;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view.
	 */
	private Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Each step redraws at the current progress and then adds 5; starting from 0, the loop
			// stops after 20 steps, with 1 ms between them.
			if (animationSchedule < 100) {
				setAnimationSchedule(animationSchedule);
				postInvalidate();
				animationSchedule = animationSchedule + 5;
				handler.postDelayed(this, 1);
			}

		}
	};

	public void startMyAnimation() {
		setAnimationSchedule(0);
		// Removing pending callbacks first stops a restart from running two loops at once; the
		// first step comes after 100 ms.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 100);
	}

}
