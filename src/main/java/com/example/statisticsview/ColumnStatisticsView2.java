/*
 * Draws a horizontal timeline band. Each data entry becomes a colored block that spans the full
 * plot height between its start and end index, and the plot width is divided into max index units.
 * Below the blocks, a row of ticks with optional titles is spread evenly across the width. onDraw
 * draws the ticks and titles from graphTitleDatas first, then the blocks from graphDataInfoList.
 * max must be set before a draw for the blocks to be placed, and setting the data list also starts
 * the redraw steps.
 */
package com.example.statisticsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.statisticsview.pojo.GraphDataInfo3;

import java.util.ArrayList;
import java.util.List;

public class ColumnStatisticsView2 extends View {
	/**
	 * Blocks are drawn in list order, so later entries cover earlier ones where they overlap.
	 */
	List<GraphDataInfo3> graphDataInfoList = new ArrayList<GraphDataInfo3>();
	/**
	 * The number of titles, not of data entries, sets the tick spacing.
	 */
	List<String> graphTitleDatas = new ArrayList<String>();

	private float xScaleTextSize;// x刻度标题字号
	private float animationSchedule = 100;// 进度条
	private float xScaleTextMarginTop;// x轴刻度到x轴线的边距
	private float xScaleIconRadius; // x轴刻度icon半径

	private int xScaleColor;// x轴正常刻度颜色
	private int xScaleTitleColor;// x轴突出 的标题颜色
	private boolean xHighlightScale = true; // x坐标轴突出显示刻度
	private int xScaleDivisionCount = -1; // X坐标轴刻度分割线(显示x轴标题)
	private float graphViewPaddingTop; // 统计视图距上面的边距
	private float graphViewPaddingBottom; // 统计视图距下面的边距
	private float graphViewPaddingLeft; // 统计视图距左边的边距
	private float graphViewPaddingRight; // 统计视图距右边的边距
	private int fillAlpha;// 渐变透明度
	
	/**
	 * Number of index units across the plot width; each entry's startIndex and endIndex are
	 * measured in these units.
	 */
	private int max;
	
	/**
	 * When true, a full-width axis line is drawn through the tick row.
	 */
	private boolean xScaleDivision = false;
	/**
	 * True draws a dot at each tick; false draws a vertical tick line instead.
	 */
	private boolean isXScaleIconRadius = true;
	private int fillColor;// 填充颜色
	private Handler handler = new Handler();
	/**
	 * Adds 5 per tick and reposts after 1 ms until the value reaches 100, redrawing each time.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			if (animationSchedule < 100) {
				setAnimationSchedule(animationSchedule);
				postInvalidate();
				animationSchedule += 5;
				handler.postDelayed(this, 1);
			}
		}
	};
	private Paint paint, fillpaint;

	public ColumnStatisticsView2(Context context) {
		this(context, null);
	}

	public ColumnStatisticsView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColumnStatisticsView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 获取自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GraphView);
		xScaleTextSize = typedArray.getDimension(R.styleable.GraphView_xScaleTextSize, 12);
		fillAlpha = typedArray.getInt(R.styleable.GraphView_fillAlpha, 128);
		graphViewPaddingTop = typedArray.getDimension(R.styleable.GraphView_graphViewPaddingTop, 0);
		graphViewPaddingLeft = typedArray.getDimension(R.styleable.GraphView_graphViewPaddingLeft, 0);
		graphViewPaddingRight = typedArray.getDimension(R.styleable.GraphView_graphViewPaddingRight, 0);
		graphViewPaddingBottom = typedArray.getDimension(R.styleable.GraphView_graphViewPaddingBottom, 0);		
		// By default a title is drawn at every third tick.
		xScaleDivisionCount = typedArray.getInteger(R.styleable.GraphView_xScaleDivisionCount, 3);		
		xHighlightScale = typedArray.getBoolean(R.styleable.GraphView_xHighlightScale, true);
		isXScaleIconRadius = typedArray.getBoolean(R.styleable.GraphView_isXScaleIconRadius, true);
		xScaleDivision = typedArray.getBoolean(R.styleable.GraphView_xScaleDivision, false);
		xScaleTitleColor = typedArray.getColor(R.styleable.GraphView_xScaleTitleColor, 0xFF000000);
		xScaleTextMarginTop = typedArray.getDimension(R.styleable.GraphView_xScaleTextMarginTop, 15);
		xScaleIconRadius = typedArray.getDimension(R.styleable.GraphView_xScaleIconRadius, 6);
		xScaleColor = typedArray.getColor(R.styleable.GraphView_xScaleTextColor, 0xFF888888);
		typedArray.recycle();
		// 创建画笔
		paint = new Paint();
		// 设置抗锯齿为true
		paint.setAntiAlias(true);
		fillpaint = new Paint();
		fillpaint.setAntiAlias(true);
		fillpaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画X坐标轴标题
		drawXScaleTitle(canvas);
		//  画数据
		drawData(canvas);
	}

	/**
	 * 画X坐标轴标题
	 * @param canvas
	 */
	private void drawXScaleTitle(Canvas canvas){
		// Titles are spread so the first and last sit on the padding edges. With fewer than two
		// titles the divisor is taken as 1.
		float xDivisionSpacing = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / Math.max(graphTitleDatas.size() - 1, 1);
		// 画x轴
		if(xScaleDivision){
			// The tick row sits xScaleTextMarginTop below the plot's bottom edge; dots and tick
			// lines share this y.
			canvas.drawLine(0, getHeight() - graphViewPaddingBottom + xScaleTextMarginTop, getWidth(), getHeight() - graphViewPaddingBottom + xScaleTextMarginTop, paint);
		}
		
		for (int i = 0; i < graphTitleDatas.size(); i++) {
			String xScaleTitle = graphTitleDatas.get(i);
			// A title needs non-empty text, titles switched on, and an index that is a multiple of
			// the count; e.g. count 3 titles ticks 0, 3 and 6.
			if (!TextUtils.isEmpty(xScaleTitle) && xScaleDivisionCount != (-1) && i % xScaleDivisionCount == 0) {
				paint.setColor(xScaleTitleColor);
				paint.setTextSize(xScaleTextSize);
				float len = paint.measureText(xScaleTitle);
				// Centered on its tick, with its baseline one dot diameter plus three top margins
				// below the plot's bottom edge.
				canvas.drawText(xScaleTitle, graphViewPaddingLeft + i * xDivisionSpacing - len / 2,
						getHeight() - graphViewPaddingBottom + xScaleIconRadius * 2 + xScaleTextMarginTop * 3, paint);
				if (!xHighlightScale) {
					paint.setColor(xScaleColor);
				}
			} else {
				paint.setColor(xScaleColor);
			}
			if(isXScaleIconRadius){
				canvas.drawCircle(graphViewPaddingLeft + i * xDivisionSpacing, getHeight() - graphViewPaddingBottom + xScaleTextMarginTop, xScaleIconRadius, paint);
			} else {
				// 突出显示的刻度线更长
				canvas.drawLine(graphViewPaddingLeft + i * xDivisionSpacing, getHeight() - graphViewPaddingBottom + xScaleTextMarginTop, graphViewPaddingLeft + i * xDivisionSpacing, getHeight() - graphViewPaddingBottom  + xScaleTextMarginTop + ((paint.getColor() == xScaleTitleColor) ? xScaleIconRadius * 4 : xScaleIconRadius * 2), paint);
			}
		}
	}
	
	/**
	 * 画数据
	 * @param canvas
	 */
	private void drawData(Canvas canvas){
		Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);//消除锯齿
		// Pixels per index unit; e.g. width 600, no side padding and max 24 give 25, so an entry
		// from 6 to 9 covers x 150 to 225.
		float singleWidth = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight)/max;
		for (int i = 0; i < graphDataInfoList.size(); i++) {
			GraphDataInfo3 graphDataInfo2 = graphDataInfoList.get(i);
			Path mPath = new Path();
			// Each entry carries its own color.
			mPaint.setColor(graphDataInfoList.get(i).getFillColor());
			// The stroke is as thick as the plot area and runs along its vertical middle, so with
			// the default butt cap each entry fills a rectangle from the top padding edge to the
			// bottom padding edge.
			mPaint.setStrokeWidth(getHeight() - graphViewPaddingBottom - graphViewPaddingTop);
			mPath.moveTo(graphViewPaddingLeft + graphDataInfo2.getStartIndex()*singleWidth, graphViewPaddingTop + (getHeight() - graphViewPaddingBottom - graphViewPaddingTop)/2);
	        mPaint.setStyle(Paint.Style.STROKE);
	        mPath.lineTo(graphViewPaddingLeft + graphDataInfo2.getEndIndex()*singleWidth, graphViewPaddingTop + (getHeight() - graphViewPaddingBottom - graphViewPaddingTop)/2);
	        canvas.drawPath(mPath, mPaint);
		}
	}

	public float getAnimationSchedule() {
		return animationSchedule;
	}

	public void setAnimationSchedule(float animationSchedule) {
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
	 * Starts at 90 and clears any pending step first, so two runs never advance the field at once;
	 * the first step comes after 100 ms.
	 */
	public void startMyAnimation() {
		setAnimationSchedule(90);
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 100);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public Paint getPaint() {
		return paint;
	}

	/**
	 * Replaces the paint for the axis line, ticks and titles; the antialiasing set in the
	 * constructor does not carry over.
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public List<GraphDataInfo3> getGraphDataInfoList() {
		return graphDataInfoList;
	}

	public void setGraphDataInfoList(List<GraphDataInfo3> graphDataInfoList) {
		// Keeps the given list itself, not a copy, then starts the redraw steps so the new blocks
		// appear.
		this.graphDataInfoList = graphDataInfoList;
		startMyAnimation();
	}

	public List<String> getGraphTitleDatas() {
		return graphTitleDatas;
	}

	public void setGraphTitleDatas(List<String> graphTitleDatas) {
		// Only stores the titles; no redraw is requested here.
		this.graphTitleDatas = graphTitleDatas;
	}	

	public int getxScaleDivisionCount() {
		return xScaleDivisionCount;
	}

	public void setxScaleDivisionCount(int xScaleDivisionCount) {
		// -1 hides all titles.
		this.xScaleDivisionCount = xScaleDivisionCount;
	}

	public int getxScaleTitleColor() {
		return xScaleTitleColor;
	}

	public void setxScaleTitleColor(int xScaleTitleColor) {
		this.xScaleTitleColor = xScaleTitleColor;
	}
}
