/*
 * Draws a column chart in which each entry gets a bar pair on a shared baseline: its first value
 * grows upward in the start color and its second grows downward in the end color. Dashed division
 * lines, optional y labels, and a dot with an optional title under each entry complete the chart.
 * onDraw first shrinks the dot radius if the columns cannot fit. It then draws the division lines
 * and labels, which may widen the side padding, and only after that computes the column spacing
 * and draws the columns. The shared paint carries text size and color from step to step, so each
 * step sets them before drawing.
 */
package com.example.statisticsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.statisticsview.pojo.GraphDataInfo1;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ColumnStatisticsView1 extends View{
	/**
	 * Entries in drawing order; entry i is centered at graphViewPaddingLeft + i *
	 * xDivisionSpacing.
	 */
	List<GraphDataInfo1> graphDataInfoList = new ArrayList<GraphDataInfo1>();
	
	private float xScaleTextSize;//x刻度标题字号
	private float yScaleTextSize;// y刻度字号
	
	private float yMax = 100;// y坐标轴最大刻度
	private float animationSchedule = 100;// 进度条
	private float yDivisionLineSize;// y轴虚线宽度
	private int yDivisionLineColor;// y轴虚线颜色
	private float yScaleTextMarginLeft;// y轴刻度到统计视图左边的边距
	private float yScaleTextMarginBottom;// y轴刻度到两边线下的边距
	private float yScaleTextMarginRight;// y轴刻度到统计视图右边的边距
	private float yScaleTextMarginTop;// y轴刻度到两边线上的边距
	private float xScaleTextMarginTop;// x轴刻度到x轴线的边距
	private int yScaleTextColor;// y轴刻度字体颜色
	/**
	 * Also half of each bar's width; validateColumnWidth may shrink it for good when entries crowd
	 * the width.
	 */
	private float xScaleIconRadius; // x轴刻度icon半径
	
	private int yScaleProportion; // y轴刻度比例
	private int xScaleColor;// x轴正常刻度颜色
	private int xScaleTitleColor;// x轴突出 的标题颜色
	private boolean xHighlightScale = true; // x坐标轴突出显示刻度
	/**
	 * -1 turns titles off; otherwise only entries whose index is a multiple of this value get a
	 * title.
	 */
	private int xScaleDivisionCount = -1; // X坐标轴刻度分割线(显示x轴标题)
	private int yPortionCount;// y轴块数
	private int xLineColor;// x线颜色	
	private float xLineSize;// x线宽度	
	private float graphViewPaddingTop; // 统计视图距上面的边距	
	private float graphViewPaddingBottom; // 统计视图距下面的边距	
	private float graphViewPaddingLeft; // 统计视图距左边的边距	
	private float graphViewPaddingRight; // 统计视图距右边的边距	
	private int yLineColor;// y线颜色
	private int fillAlpha;// 渐变透明度	
	private int fillColor;// 填充颜色
	private int dataLineStartColor; // 进度线起始颜色
	private int dataLineEndColor; // 进度线结束颜色
	private boolean yScaleTextAlignParentRight = false;
	private boolean yScaleTextAlignParentLeft = false;
	private boolean yScaleTextDisplayable = false; 
	private Handler handler = new Handler();
	/**
	 * Adds 5 per tick and reposts after 1 ms until the value reaches 100; from startMyAnimation's
	 * 90 it redraws at 90 and 95, then stops.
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
	private Paint paint,fillpaint;

	public ColumnStatisticsView1(Context context) {
		this(context, null);
	}

	public ColumnStatisticsView1(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColumnStatisticsView1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 获取自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GraphView);
		// Each setting comes from the GraphView styleable, with the default shown beside it; the
		// TypedArray is recycled once all values are read.
		yDivisionLineSize = typedArray.getDimension(R.styleable.GraphView_yDivisionLineSize, 0);
		yScaleTextMarginTop = typedArray.getDimension(R.styleable.GraphView_yScaleTextMarginTop, 0);
		yScaleTextMarginBottom = typedArray.getDimension(R.styleable.GraphView_yScaleTextMarginBottom, 0);
		yScaleTextMarginLeft = typedArray.getDimension(R.styleable.GraphView_yScaleTextMarginLeft, 0);
		yScaleTextMarginRight = typedArray.getDimension(R.styleable.GraphView_yScaleTextMarginRight, 0);
		yMax = typedArray.getInteger(R.styleable.GraphView_yMax, 100);
		xScaleTextSize = typedArray.getDimension(R.styleable.GraphView_xScaleTextSize, 12);
		yScaleTextSize = typedArray.getDimension(R.styleable.GraphView_yScaleTextSize, 12);
		xScaleIconRadius = typedArray.getDimension(R.styleable.GraphView_xScaleIconRadius, 6);
		xLineSize = typedArray.getDimension(R.styleable.GraphView_xLineSize, 2);
		fillAlpha = typedArray.getInt(R.styleable.GraphView_fillAlpha, 128);
		yPortionCount = typedArray.getInt(R.styleable.GraphView_yPortionCount, 5);
		yScaleProportion = typedArray.getInteger(R.styleable.GraphView_yScaleProportion, 1);
		graphViewPaddingTop = typedArray.getDimension(R.styleable.GraphView_graphViewPaddingTop, 0);
		// Defaults to the icon radius, so the radius must be read before this line.
		graphViewPaddingBottom = typedArray.getDimension(R.styleable.GraphView_graphViewPaddingBottom, xScaleIconRadius);
		graphViewPaddingLeft = typedArray.getDimension(R.styleable.GraphView_graphViewPaddingLeft, 0);
		graphViewPaddingRight = typedArray.getDimension(R.styleable.GraphView_graphViewPaddingRight, 0);
		xScaleDivisionCount = typedArray.getInteger(R.styleable.GraphView_xScaleDivisionCount, 12);
		xScaleColor = typedArray.getColor(R.styleable.GraphView_xScaleTextColor, 0xFF888888);
		xHighlightScale = typedArray.getBoolean(R.styleable.GraphView_xHighlightScale, true);
		xLineColor = typedArray.getColor(R.styleable.GraphView_xLineColor, 0xFF888888);
		xScaleTitleColor = typedArray.getColor(R.styleable.GraphView_xScaleTitleColor, 0xFF000000);
		yLineColor = typedArray.getColor(R.styleable.GraphView_yLineColor, 0xFF888888);		
		yScaleTextColor = typedArray.getColor(R.styleable.GraphView_yScaleTextColor, 0xFF000000);
		dataLineStartColor = typedArray.getColor(R.styleable.GraphView_dataLineStartColor, 0xFF00FF00);
		dataLineEndColor = typedArray.getColor(R.styleable.GraphView_dataLineEndColor, 0xFF00FF00);	
		yDivisionLineColor = typedArray.getColor(R.styleable.GraphView_yDivisionLineColor, 0xFF888888);
		xScaleTextMarginTop = typedArray.getDimension(R.styleable.GraphView_xScaleTextMarginTop, 15);
		yScaleTextAlignParentRight = typedArray.getBoolean(R.styleable.GraphView_yScaleTextAlignParentRight, false);
		// Left alignment defaults on here although the field starts false; when both are set,
		// right alignment wins because drawYScaleLine tests it first.
		yScaleTextAlignParentLeft= typedArray.getBoolean(R.styleable.GraphView_yScaleTextAlignParentLeft, true);
		yScaleTextDisplayable= typedArray.getBoolean(R.styleable.GraphView_yScaleTextDisplayable, false);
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
		validateColumnWidth();
		// The plot height is split into yPortionCount bands; e.g. height 500, padding 25 top and
		// bottom, and 5 portions give 90 px per band.
		float yDivisionSpacing = (getHeight() - graphViewPaddingTop - graphViewPaddingBottom) / yPortionCount;
		// 画纵坐标线
		drawYScaleLine(yDivisionSpacing, canvas);
		// Computed after the y labels, which can widen the side padding. The first and last
		// entries sit on the left and right padding edges. With fewer than two entries the
		// divisor is taken as 1.
		float xDivisionSpacing = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / Math.max(graphDataInfoList.size() - 1, 1);
		// 画柱子
		drawColumn(canvas,xDivisionSpacing,yDivisionSpacing);
	}
	
	/**
	 * 画柱子
	 * @param canvas 
	 * @param xDivisionSpacing
	 * @param yDivisionSpacing
	 */
	private void drawColumn(Canvas canvas, float xDivisionSpacing, float yDivisionSpacing){
		Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);//消除锯齿
        
		for (int i = 0; i < graphDataInfoList.size(); i++) {
			GraphDataInfo1 graphDataInfo1 = graphDataInfoList.get(i);
			String xScaleTitle = graphDataInfo1.getxScaleTitle();
			// A title needs non-empty text, titles switched on, and an index that is a multiple of
			// the count; e.g. count 12 titles entries 0, 12 and 24.
			if (!TextUtils.isEmpty(xScaleTitle) && xScaleDivisionCount != (-1) && i % xScaleDivisionCount == 0) {
				paint.setColor(xScaleTitleColor);
				paint.setTextSize(xScaleTextSize);
				float len = paint.measureText(xScaleTitle);
				// Centered on the dot, with its baseline below the plot by the top margin, one
				// text size and one dot diameter.
				canvas.drawText(xScaleTitle, graphViewPaddingLeft + i * xDivisionSpacing - len / 2, graphViewPaddingTop + yPortionCount * yDivisionSpacing + xScaleTextMarginTop + xScaleTextSize + xScaleIconRadius * 2, paint);
				// With highlighting off, a titled entry's dot goes back to the normal color;
				// otherwise it keeps the title color.
				if (!xHighlightScale) {
					paint.setColor(xScaleColor);
				}
			} else {
				paint.setColor(xScaleColor);
			}
		
			float y1 = graphDataInfo1.getyData();
			float y2 = graphDataInfo1.getyData1();
			// Entries whose two values sum to zero get no bars, only the dot.
			if (y1 + y2 != 0) {
				// The upward value is clamped to 0..yMax/2, and the downward value is cut so the
				// two together stay within yMax/2; e.g. yMax 100 with values 30 and 40 gives 30
				// and 20.
				if (y1 > yMax / 2) {
					y1 = yMax / 2;
				} 
				if (y1 < 0) {
					y1 = 0;
				} 
				if ((y1 + y2) > yMax / 2) {
					y2 = yMax / 2 - y1;
				}
				if (y2 < 0) {
					y2 = 0;
				}
				// Length is the value's share of yMax times the full plot height, so a value of
				// yMax/2 fills half the plot.
				float start = yPortionCount * yDivisionSpacing * y1 / yMax;
				mPaint.setStrokeWidth(xScaleIconRadius * 2);
				mPaint.setColor(dataLineStartColor);
				canvas.drawRect(new RectF(graphViewPaddingLeft + (i * xDivisionSpacing) - xScaleIconRadius, graphViewPaddingTop + yPortionCount / 2 * yDivisionSpacing - start,
						graphViewPaddingLeft + (i * xDivisionSpacing) + xScaleIconRadius, graphViewPaddingTop + yPortionCount / 2 * yDivisionSpacing), mPaint);
				
	            float end = yPortionCount * yDivisionSpacing * y2 / yMax;
				mPaint.setColor(dataLineEndColor);
				canvas.drawRect(new RectF(graphViewPaddingLeft + (i * xDivisionSpacing) - xScaleIconRadius, graphViewPaddingTop + yPortionCount / 2 * yDivisionSpacing,
						graphViewPaddingLeft + (i * xDivisionSpacing) + xScaleIconRadius, graphViewPaddingTop + yPortionCount / 2 * yDivisionSpacing + end), mPaint);
	            
			} 
			// The dot is drawn for each entry in whatever color the title check above left in
			// paint.
			canvas.drawCircle(graphViewPaddingLeft + i * xDivisionSpacing, graphViewPaddingTop + yPortionCount * yDivisionSpacing + xScaleTextMarginTop, xScaleIconRadius, paint);
		}
	}
	
	/**
	 * 各数据间间隔不能为负数，线段宽度自动调整
	 */
	private void validateColumnWidth(){
		// This is the width left after giving each entry one dot diameter; with an empty list,
		// only the padding is subtracted.
		float space = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight - xScaleIconRadius * 2 * graphDataInfoList.size());
		if(space < 0){
			// 设置x轴刻度icon半径
			xScaleIconRadius = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / (graphDataInfoList.size() * 3);	
		}
	}

	/**
	 * 画Y轴的横线
	 * @param yDivisionSpacing
	 * @param canvas
	 */
	private void drawYScaleLine(float yDivisionSpacing, Canvas canvas) {
		// Runs yPortionCount + 1 times, once per division line from top to bottom.
		for (int i = 0; i <= yPortionCount; i++) {
			String yScaleTitle = "";
			float len = 0;
			if(yScaleTextDisplayable){
				// With a proportion set, labels fall from yMax / proportion at the top to 0 at the
				// bottom, with one decimal; e.g. yMax 100, 5 portions and proportion 10 give 10.0,
				// 8.0 … 0.0.
				if (yScaleProportion != 1) {
					DecimalFormat df = new DecimalFormat("0.0");
					yScaleTitle = df.format((yMax - i * yMax / yPortionCount) / yScaleProportion);
				} else {
					// Otherwise labels mirror around the middle to show distance from the
					// baseline; e.g. yMax 100 with 4 portions gives 50, 25, 0, 25, 50 from top to
					// bottom.
					int j = i;
					if (i < yPortionCount / 2) {
						j = yPortionCount / 2 + i;
					} else {
						j = yPortionCount + yPortionCount / 2 - i;
					}
					yScaleTitle = String.valueOf((int) (yMax - j * yMax / yPortionCount));
				}
				paint.setTextSize(yScaleTextSize);
				paint.setColor(yScaleTextColor);
				len = paint.measureText(yScaleTitle);
				float x = 0;
				// Half a text size centers the label on its line; the margins and twice the x line
				// size then shift it.
				float y = graphViewPaddingTop + i * yDivisionSpacing - yScaleTextMarginBottom + (yScaleTextSize / 2) - xLineSize * 2 + yScaleTextMarginTop;
				if (yScaleTextAlignParentRight) {
					// Padding grows to the widest label and keeps that size. onDraw computes the
					// x spacing after this, so this frame's columns already use it.
					if (len > graphViewPaddingRight) {
						graphViewPaddingRight = len;
					}
					// The label ends yScaleTextMarginRight short of the view's right edge, then
					// shifts right by yScaleTextMarginLeft.
					x = getWidth() - len - yScaleTextMarginRight + yScaleTextMarginLeft;
				} else if (yScaleTextAlignParentLeft) {
					if (len > graphViewPaddingLeft) {
						graphViewPaddingLeft = len;
					}
					x = yScaleTextMarginLeft - yScaleTextMarginRight;
				}
				canvas.drawText(yScaleTitle, x, y, paint);
			}
			// 画y轴左右横线
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			Path mPath = new Path();
			// Each dashed line starts 20 px left of the plot edge and runs to the full view width,
			// without regard to the right padding.
			mPath.moveTo(graphViewPaddingLeft-20, graphViewPaddingTop+i*yDivisionSpacing);
			mPaint.setColor(yDivisionLineColor);
			mPaint.setStrokeWidth(yDivisionLineSize);
			// Dashes 4 px long with 4 px gaps, starting 1 px into the pattern.
			PathEffect effects = new DashPathEffect(new float[] { 4, 4 }, 1);  
	        mPaint.setPathEffect(effects);
	        
			mPaint.setStyle(Paint.Style.STROKE);
			mPath.lineTo(getWidth(), graphViewPaddingTop+i*yDivisionSpacing);
			canvas.drawPath(mPath, mPaint);
		}
	}
	
	/**
	 * Sums both raw values of all entries, before the clamping applied when drawing, so the total
	 * can exceed what the bars show.
	 */
	public float getTotal(){
		float total = 0;
		for (int i = 0; i < graphDataInfoList.size(); i++) {
			GraphDataInfo1 graphDataInfo1 = graphDataInfoList.get(i);
			total += (graphDataInfo1.getyData() + graphDataInfo1.getyData1());
		}
		return total;
	}

	public float getAnimationSchedule() {
		return animationSchedule;
	}

	/**
	 * A value outside 0..100 resets to 100 rather than to the nearest bound; e.g. -5 becomes 100.
	 */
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
	
	public void startMyAnimation(){
		 setAnimationSchedule(90);
         // Removing any pending step first keeps two runs from advancing the same field at once;
         // the first step comes 100 ms later.
         handler.removeCallbacks(runnable);
         handler.postDelayed(runnable, 100);
	}
}
