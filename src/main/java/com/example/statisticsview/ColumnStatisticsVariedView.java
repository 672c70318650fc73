/*
 * Draws a stacked column chart on a Canvas, with one column per GraphVariedDataInfo and one
 * coloured segment per value in its yDatas. Styling, padding and scale come from GraphView XML
 * attributes read once in the constructor. Each onDraw first shrinks the column radius if the
 * columns cannot fit. It then draws the horizontal scale lines, which can widen the side padding,
 * and only after that places the columns. setGraphDataInfoList supplies the data, and
 * startMyAnimation drives animationSchedule from 0 to 100 through a Handler so that the columns
 * grow upward.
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
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.statisticsview.pojo.GraphVariedDataInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ColumnStatisticsVariedView extends View {
	//构造方法
	public ColumnStatisticsVariedView(Context context) {
		this(context, null);
	}

	// X轴图标半径（柱宽的一半）单位pix
	private float xScaleIconRadius;

	// 文本显示大小单位（sp）pix，X刻度数据字体大小
	private float xScaleTextSize;

	// 文本显示大小单位（sp）pix，Y刻度数据字体大小
	private float yScaleTextSize;

	private float yDivisionLineSize;// y轴分隔线大小单位pix

	private boolean isXScaleIconRadius;//无数据时X刻度点画圆点，否则画短线

	private boolean xScaleDivision;

	// X线大小线条像素
	private float xLineSize;

	private int fillAlpha; // 填充透明度
	private int fillColor; // 填充颜色

	// 构造方法带参数
	public ColumnStatisticsVariedView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GraphView);
		yDivisionLineSize = a.getDimension(R.styleable.GraphView_yDivisionLineSize, 0);
		yScaleTextMarginTop = a.getDimension(R.styleable.GraphView_yScaleTextMarginTop, 0);
		yScaleTextMarginBottom = a.getDimension(R.styleable.GraphView_yScaleTextMarginBottom, 0);
		yScaleTextMarginLeft = a.getDimension(R.styleable.GraphView_yScaleTextMarginLeft, 0);
		yScaleTextMarginRight = a.getDimension(R.styleable.GraphView_yScaleTextMarginRight, 0);
		yMax = a.getInteger(R.styleable.GraphView_yMax, 100);
		xScaleTextSize = a.getDimension(R.styleable.GraphView_xScaleTextSize, 12);
		isXScaleIconRadius = a.getBoolean(R.styleable.GraphView_isXScaleIconRadius, true);
		xScaleDivision = a.getBoolean(R.styleable.GraphView_xScaleDivision, false);
		yScaleTextSize = a.getDimension(R.styleable.GraphView_yScaleTextSize, 12);
		xScaleIconRadius = a.getDimension(R.styleable.GraphView_xScaleIconRadius, 6);
		xLineSize = a.getDimension(R.styleable.GraphView_xLineSize, 2);
		fillAlpha = a.getInt(R.styleable.GraphView_fillAlpha, 128);
		yPortionCount = a.getInt(R.styleable.GraphView_yPortionCount, 5);
		yScaleProportion = a.getInteger(R.styleable.GraphView_yScaleProportion, 1);
		graphViewPaddingTop = a.getDimension(R.styleable.GraphView_graphViewPaddingTop, 0);
		// The default bottom padding reuses xScaleIconRadius, so that attribute must be read
		// before this line.
		graphViewPaddingBottom = a.getDimension(R.styleable.GraphView_graphViewPaddingBottom, xScaleIconRadius);
		graphViewPaddingLeft = a.getDimension(R.styleable.GraphView_graphViewPaddingLeft, 0);
		graphViewPaddingRight = a.getDimension(R.styleable.GraphView_graphViewPaddingRight, 0);
		xScaleDivisionCount = a.getInteger(R.styleable.GraphView_xScaleDivisionCount, 12);
		xScaleColor = a.getColor(R.styleable.GraphView_xScaleTextColor, Color.GRAY);
		xHighlightScale = a.getBoolean(R.styleable.GraphView_xHighlightScale, true);
		xScaleRounded = a.getBoolean(R.styleable.GraphView_xScaleRounded, true);
		xLineColor = a.getColor(R.styleable.GraphView_xLineColor, Color.GRAY);
		xScaleTitleColor = a.getColor(R.styleable.GraphView_xScaleTitleColor, Color.BLACK);
		yLineColor = a.getColor(R.styleable.GraphView_yLineColor, Color.GRAY);
		yScaleTextColor = a.getColor(R.styleable.GraphView_yScaleTextColor, Color.BLACK);
		dataLineStartColor = a.getColor(R.styleable.GraphView_dataLineStartColor, Color.GREEN);
		dataLineEndColor = a.getColor(R.styleable.GraphView_dataLineEndColor, Color.GREEN);
		yDivisionLineColor = a.getColor(R.styleable.GraphView_yDivisionLineColor, Color.GRAY);
		xScaleTextMarginTop = a.getDimension(R.styleable.GraphView_xScaleTextMarginTop, 15);
		yScaleTextAlignParentRight = a.getBoolean(R.styleable.GraphView_yScaleTextAlignParentRight, false);
		yScaleTextAlignParentLeft = a.getBoolean(R.styleable.GraphView_yScaleTextAlignParentLeft, true);
		yScaleTextDisplayable = a.getBoolean(R.styleable.GraphView_yScaleTextDisplayable, false);
		a.recycle();
		// The field paint is shared by the title, y-label and empty-marker drawing, so the colour
		// one step leaves behind is still set for the next.
		paint = new Paint();
		paint.setAntiAlias(true);
		fillpaint = new Paint();
		fillpaint.setAntiAlias(true);
		fillpaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	private Paint paint;// 画笔
	private Paint fillpaint; // 填充画笔
	/**
	 * Percentage from 0 to 100 by which every column height is scaled; 100 draws full height.
	 */
	private float animationSchedule = 100F;// 曲线动画比例

	/**
	 * Held by reference, not copied; the list passed to the setter is the one drawn.
	 */
	List<GraphVariedDataInfo> graphDataInfoList = new ArrayList<>();

	// 重写父类的onDraw方法
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		validateColumnWidth();
		// Height of one scale band; for example, a 240 px view with 20 px top and bottom padding
		// and 5 portions gives 40 px.
		float yPortion = (this.getHeight() - graphViewPaddingTop - graphViewPaddingBottom) / yPortionCount;//y轴分隔值
		// xPortion is computed after drawYScaleLine, which can widen the side padding.
		drawYScaleLine(yPortion, canvas);//绘制y轴刻度线 与数据
		// With n items the column centres run from the left padding to the right padding edge,
		// spaced (width minus side padding)/(n-1); max(...,1) keeps one item from dividing by
		// zero.
		float xPortion = (this.getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / Math.max(graphDataInfoList.size()-1, 1);//x轴分隔值
		drawColumn(canvas,xPortion,yPortion);
	}

	/**
	 * Segment j of column i is drawn from the previous segment's top up to the height of the
	 * running sum of yDatas[0..j], so the segments stack.
	 */
	private void drawColumn(Canvas canvas,float xPortion,float yPortion) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		float columListTotalValue = 0f;//每组数据总值
		for (int i = 0; i < graphDataInfoList.size(); i++) {
			GraphVariedDataInfo graphVariedDataInfo = graphDataInfoList.get(i);
			String xScaleTitle = graphVariedDataInfo.getxScaleTitle();//x刻度点标题
			// 无标题或不在分段刻度点上时只设置刻度颜色，否则绘制标题
			if (TextUtils.isEmpty(xScaleTitle) || xScaleDivisionCount == -1 || (i % xScaleDivisionCount) != 0) {
				// A title is drawn only at indexes that are multiples of xScaleDivisionCount; -1
				// turns titles off.
				this.paint.setColor(xScaleColor);
			} else {
				this.paint.setColor(xScaleTitleColor);
				this.paint.setTextSize(xScaleTextSize);
				float iconWidth = this.paint.measureText(xScaleTitle);
				canvas.drawText(xScaleTitle,
						graphViewPaddingLeft + i * xPortion - iconWidth / 2,
						graphViewPaddingTop + yPortionCount * yPortion + xScaleTextMarginTop + xScaleTextSize, this.paint);
				// With highlighting on, this.paint keeps the title colour, which the empty-data
				// tick below checks to choose a longer mark.
				if (!xHighlightScale) {
					this.paint.setColor(xScaleColor);
				}
			}
			float[] yDatas = graphVariedDataInfo.getyDatas();//y轴数据
			if (yDatas!=null&&yDatas.length>0) {
				float lastTop = 0.0f;
				float barBottom = 0.0f;
				// Reset per column so that sums never carry over between columns.
				columListTotalValue = 0f;
				for(int j=0;j<yDatas.length;j++){
					columListTotalValue = columListTotalValue + yDatas[j];
					// The running sum is clamped into 0..yMax, so a negative value lowers the
					// later tops and overflow is flattened at the top line.
					float columnValue = columListTotalValue;// 限制在0到yMax之间
					if(columnValue > yMax){
						columnValue = yMax;
					}
					if(columnValue < 0){
						columnValue = 0;
					}
					// Example: yMax 100, 5 portions of 40 px, a cumulative 50 and schedule 100
					// give 200*(50/100*100)/100 = 100 px; at schedule 50 this drops to 50 px.
					float columnHeight = yPortionCount * yPortion * (columnValue / 100f * animationSchedule) / yMax;

					// The start and end colours are the same, so the shader paints a solid fill;
					// getFillColors() needs at least as many entries as yDatas.
					Shader mShader2 =new LinearGradient(graphViewPaddingLeft + i * xPortion,
							yPortionCount * yPortion + graphViewPaddingTop - columnHeight,
							graphViewPaddingLeft + i * xPortion,
							graphViewPaddingTop + yPortionCount * yPortion,
							graphDataInfoList.get(i).getFillColors()[j],
							graphDataInfoList.get(i).getFillColors()[j], Shader.TileMode.MIRROR);   //渲染器

					// A stroke width of two radii matches the column width set by the rectangle
					// bounds below.
					paint.setStrokeWidth(xScaleIconRadius * 2);
					paint.setShader(mShader2);
					if(xScaleRounded){//圆角矩形
						// j 0 marks the first segment. Its bottom sits one radius below the
						// axis line.
						if(j == 0){
							lastTop = graphViewPaddingTop + yPortionCount * yPortion + xScaleIconRadius;//设置圆角矩形-底部
						}
						// Despite the name, this is the segment's top edge; the next segment
						// starts from it as its bottom.
						barBottom = graphViewPaddingTop + yPortionCount * yPortion - columnHeight;
						canvas.drawRoundRect(new RectF(graphViewPaddingLeft + i * xPortion-xScaleIconRadius,
								barBottom,
								graphViewPaddingLeft + i * xPortion+xScaleIconRadius,
								lastTop), xScaleIconRadius,xScaleIconRadius, paint);//画圆角柱状图
						lastTop = barBottom;
					}else{//普通矩形
						if(j == 0){
							// Square columns start exactly on the axis line, unlike the rounded
							// branch.
							lastTop = yPortionCount * yPortion + graphViewPaddingTop;//设置矩形-底部
						}
						barBottom = graphViewPaddingTop + yPortionCount * yPortion - columnHeight;
						canvas.drawRect(new RectF(graphViewPaddingLeft + i * xPortion-xScaleIconRadius,
								barBottom,
								graphViewPaddingLeft + i * xPortion+xScaleIconRadius,
								lastTop),paint);
						lastTop = barBottom;
					}
				}
			}else{
				// Columns with no data get only a marker below the axis: a dot, or a tick that is
				// 4 radii long when the title colour is active and 2 otherwise.
				if (isXScaleIconRadius) {// 自动画圆点
					canvas.drawCircle(graphViewPaddingLeft + i * xPortion,
							getHeight() - graphViewPaddingBottom + xScaleTextMarginTop, xScaleIconRadius, this.paint);
				} else {
					canvas.drawLine(graphViewPaddingLeft + i * xPortion,
							getHeight() - graphViewPaddingBottom + xScaleTextMarginTop,
							graphViewPaddingLeft + i * xPortion,
							getHeight() - graphViewPaddingBottom + xScaleTextMarginTop + (this.paint.getColor() == xScaleTitleColor ? 4 * xScaleIconRadius : 2 * xScaleIconRadius),
							this.paint);
				}
			}
		}
	}

	/**
	 * 验证列宽度是否过大
	 */
	private void validateColumnWidth() {
		// The radius is written back into the field, so it only ever shrinks and stays small on
		// later draws.
		if((getWidth() - graphViewPaddingLeft - graphViewPaddingRight - this.xScaleIconRadius*2 * graphDataInfoList.size())<0){
			// Example: a 300 px width, no padding, 10 items and radius 20 need 400 px, so the
			// radius becomes 300/30 = 10, and columns fill two thirds of the space.
			this.xScaleIconRadius = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight)/(graphDataInfoList.size()*3);
		}
	}

	/**
	 * 绘制y轴刻度线 与数据
	 * 
	 * @param yPortion
	 * @param canvas
	 */
	private void drawYScaleLine(float yPortion, Canvas canvas) {
		String tempString;
		// Draws yPortionCount+1 lines from top (i = 0) to the axis (i = yPortionCount).
		for (int i = 0; i <= yPortionCount; i++) {
			// Labels go only on inner lines; the top and bottom lines are never labelled.
			if (yScaleTextDisplayable && i < yPortionCount && i > 0) {
				// Example: yMax 100 and 5 portions give 80, 60, 40, 20 as integers; with a
				// proportion of 10 they become 8.0, 6.0, 4.0, 2.0.
				if (yScaleProportion == 1)
					tempString = String.valueOf((int) ((yMax - (yMax / yPortionCount) * i) / yScaleProportion));
				else {
					DecimalFormat df = new DecimalFormat("0.0");
					tempString = df.format((yMax - (yMax / yPortionCount) * i) / yScaleProportion);
				}
				this.paint.setTextSize(yScaleTextSize);
				this.paint.setColor(yScaleTextColor);
				float dis = this.paint.measureText(tempString);
				float left = 0;
				float bottom = graphViewPaddingTop + i * yPortion - yScaleTextMarginBottom + yScaleTextSize / 2
						- xLineSize * 2 + yScaleTextMarginTop;
				// Labels wider than the side padding enlarge that padding so the columns leave
				// room for them.
				if (yScaleTextAlignParentRight) {
					if (dis > graphViewPaddingRight) {
						// The widened padding persists in the field and is the one onDraw uses
						// next for xPortion.
						graphViewPaddingRight = dis;
					}
					left = getWidth() - dis - yScaleTextMarginRight + yScaleTextMarginLeft;
				} else if (yScaleTextAlignParentLeft) {
					if (dis > graphViewPaddingLeft) {
						graphViewPaddingLeft = dis;
					}
					left = yScaleTextMarginLeft - yScaleTextMarginRight;
				}
				canvas.drawText(tempString, left, bottom, this.paint);
			}
			Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			Path path = new Path();
			// The outer two lines are solid, span the full width from x = 0 and use xLineColor;
			// inner lines are dashed and start 20 px left of the left padding.
			if (i == yPortionCount || i == 0) {
				levelPaint.setColor(xLineColor);
				levelPaint.setStrokeWidth(xLineSize);
				path.moveTo(0, graphViewPaddingTop + i * yPortion);
			} else {
				path.moveTo(graphViewPaddingLeft - 20, graphViewPaddingTop + i * yPortion);
				levelPaint.setColor(yDivisionLineColor);
				levelPaint.setStrokeWidth(yDivisionLineSize);
				PathEffect effect = new DashPathEffect(new float[] { 4, 4 }, 1);
				levelPaint.setPathEffect(effect);
			}
			levelPaint.setStyle(Paint.Style.STROKE);
			path.lineTo(getWidth(), graphViewPaddingTop + i * yPortion);
			canvas.drawPath(path, levelPaint);
		}
	}

	/**
	 * postInvalidate lets this be called from a thread other than the UI thread.
	 */
	public void setGraphDataInfoList(List<GraphVariedDataInfo> graphDataInfoList) {
		this.graphDataInfoList = graphDataInfoList;
		this.postInvalidate();
	}

	// 由0到100曲线变化
	public void setAnimationSchedule(float animationSchedule) {
		// Out-of-range values fall back to 100 (full height) rather than to the nearest bound.
		if (animationSchedule < 0 || animationSchedule > 100) {
			this.animationSchedule = 100F;
		} else {
			this.animationSchedule = animationSchedule;
		}
	}

	private int xScaleColor;// x轴刻度颜色
	private int xScaleDivisionCount;// 每隔多少个X刻度点显示标题
	private boolean xHighlightScale;// x轴比例尺颜色是否醒目
	private boolean xScaleRounded;// 柱状图是否为圆角矩形
	private int xLineColor;// x轴线颜色
	private int xScaleTitleColor;// X轴大分段颜色
	private float xScaleTextMarginTop;// X轴刻度文本上间隔
	private int yLineColor;// y轴线颜色
	private int yScaleTextColor;// y轴刻度颜色
	private int yDivisionLineColor;// y轴线分隔颜色

	private float yScaleTextMarginTop;// y轴刻度文本上间隔
	private float yScaleTextMarginBottom;// y轴刻度文本下间隔
	private float yScaleTextMarginLeft;// y轴刻度文本左间隔
	private float yScaleTextMarginRight;// y轴刻度文本右间隔

	private float yMax;// y轴最大数值
	private int yPortionCount;// y轴分度个数
	private boolean yScaleTextAlignParentRight = false; // y轴刻度文本值右对齐
	private boolean yScaleTextAlignParentLeft = false; // y轴刻度文本值左对齐
	private boolean yScaleTextDisplayable = false;// y轴刻度文本是否显示

	private int dataLineStartColor;// 数据线开始颜色
	private int dataLineEndColor;// 数据线结束颜色

	private float graphViewPaddingTop;// x轴线顶部距离
	private float graphViewPaddingBottom;// x轴线底部距离
	private float graphViewPaddingLeft;// x轴线左部距离
	private float graphViewPaddingRight;// x轴线右部距离

	//y刻度值的缩小比例默认为1,而且显示为整型
	private int yScaleProportion;

	// 构造方法带参数
	public ColumnStatisticsVariedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
	}

	// 设置动画效果
	private Handler handler = new Handler();
	/**
	 * Each run redraws, adds 5 and reposts itself after 1 ms, stopping once the schedule reaches
	 * 100, which is twenty steps from 0.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Only values of 100 or more stop the loop; the step after 95 reaches exactly 100.
			if (animationSchedule < 100) {
				setAnimationSchedule(animationSchedule);
				postInvalidate();
				animationSchedule = animationSchedule + 5F;
				handler.postDelayed(this, 1);// 指定延时后Runnable对象所在线程执行的函数
			}
		}
	};

	// 使得曲线按画线动态显示
	public void startMyAnimation() {
		// The reset to 0 comes before the post, so the first run sees a value below 100 and begins
		// stepping.
		setAnimationSchedule(0);
		// Removing any pending run keeps two animation loops from stepping the same schedule at
		// once.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 100);
	}
}
