/*
 * Draws a chart inside a padded plot area: each entry of sections becomes a solid band rising from
 * the plot's bottom edge, and each entry of datas becomes a filled circle drawn on top. onDraw
 * works out pixels per unit for both axes from the view size, the padding and the min/max bounds,
 * and passes them to both draw methods. Each draw method pins its values into range before mapping
 * them to pixels. Both methods share one Paint, and each sets its own style before use. Setters
 * only store values and list references, so a redraw must be requested before a change shows.
 */
package com.example.statisticsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.example.statisticsview.pojo.SectionDataInfo;

import java.util.ArrayList;
import java.util.List;

public class SectionView extends View {

	// 固定刻度
	private float yMax;// y轴最大刻度
	private float yMin;// y轴最小刻度
	private float yScaleTextSize;// y轴刻度字体大小
	private int yScaleTextColor;// y轴刻度字体颜色

	// 可变刻度
	private float xMax;// 可变刻度的最大值
	private float xMin;// 可变刻度的最小值
	private float xScaleTextSize;// x轴刻度字体大小
	private int xScaleTitleColor;// x轴刻度字体颜色

	// 边距
	private float graphViewPaddingTop;// 绘图区域距屏幕上边框
	private float graphViewPaddingBottom;// 绘图区域距屏幕下边框
	private float graphViewPaddingLeft;// 绘图区域距屏幕左边框
	private float graphViewPaddingRight;// 绘图区域距屏幕右边框

	/**
	 * Bands are drawn in list order, so a later entry paints over earlier ones where they overlap.
	 */
	List<SectionDataInfo> sections = new ArrayList<SectionDataInfo>();
	List<SectionDataInfo> datas = new ArrayList<SectionDataInfo>();
	private Paint paint;
	/**
	 * Circle radius in pixels; it stays 10 unless the radius attribute or setRadius gives another
	 * value.
	 */
	private float radius = 10;// 数据点半径

	public SectionView(Context context) {
		this(context, null);
	}

	public SectionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes absent from XML keep a fallback: 0 for the paddings and the field values for
		// the rest, so yMin, yMax, xMin and xMax are all 0 unless set here or through a setter.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GraphView);
		graphViewPaddingTop = ta.getDimension(R.styleable.GraphView_graphViewPaddingTop, 0);
		graphViewPaddingBottom = ta.getDimension(R.styleable.GraphView_graphViewPaddingBottom, 0);
		graphViewPaddingLeft = ta.getDimension(R.styleable.GraphView_graphViewPaddingLeft, 0);
		graphViewPaddingRight = ta.getDimension(R.styleable.GraphView_graphViewPaddingRight, 0);
		yMax = ta.getFloat(R.styleable.GraphView_yMax, yMax);
		yMin = ta.getFloat(R.styleable.GraphView_yMin, yMin);
		xMax = ta.getFloat(R.styleable.GraphView_xMax, xMax);
		xMin = ta.getFloat(R.styleable.GraphView_xMin, xMin);
		radius = ta.getDimension(R.styleable.GraphView_radius, radius);
		ta.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	/**
	 * Example: height 500, top padding 20, bottom padding 30, yMin 0 and yMax 90 give yScale 450 /
	 * 90 = 5 px per unit. Equal min and max divide by zero, so each pair of bounds must differ.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Y轴每个value(1)代表像素
		float yScale = (getHeight() - graphViewPaddingTop - graphViewPaddingBottom) / (yMax - yMin);

		// X轴每个value(1)代表像素
		float xScale = (getWidth() - graphViewPaddingLeft - graphViewPaddingRight) / (xMax - xMin);

		// Sections go first so that the data circles land on top of the bands.
		drawSection(canvas, yScale, xScale);
		drawDatas(canvas, yScale, xScale);

	}

	/**
	 * Each band is a stroked horizontal line whose stroke width is the value's height in pixels,
	 * centred half that width above the bottom edge. It therefore fills from the bottom edge up to
	 * the value, and from the left edge across to the x position.
	 */
	private void drawSection(Canvas canvas, float yScale, float xScale) {
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < sections.size(); i++) {
			float xData = sections.get(i).getxData();
			float yData = sections.get(i).getyData();
			// Out-of-range values are pinned to the nearest bound, so yData 120 with yMax 90 is
			// drawn at the top edge of the plot area.
			if (xData > xMax) {
				xData = xMax;
			} else if (xData < xMin) {
				xData = xMin;
			}
			if (yData > yMax) {
				yData = yMax;
			} else if (yData < yMin) {
				yData = yMin;
			}
			paint.setColor(sections.get(i).getColor());
			// Example: yScale 5, yMin 0, height 500 and bottom padding 30 with yData 40 give width
			// 200 and a line at 500 - 30 - 100 = 370, covering 270 to 470.
			float width = (yData - yMin) * yScale;
			paint.setStrokeWidth(width);
			// A new Path on each pass holds only this section's line.
			Path path = new Path();
			path.moveTo(graphViewPaddingLeft, getHeight() - graphViewPaddingBottom - width / 2);
			path.lineTo(graphViewPaddingLeft + (xData - xMin) * xScale, getHeight() - graphViewPaddingBottom - width / 2);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Maps each point to x = left padding + (x - xMin) * xScale, with y counted up from the bottom
	 * edge; left padding 10, xMin 0, xScale 20 and x 3 put the centre at 70.
	 */
	private void drawDatas(Canvas canvas, float yScale, float xScale) {
		// FILL must be set here because drawSection leaves the shared paint in STROKE with a wide
		// stroke width.
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < datas.size(); i++) {
			float xData = datas.get(i).getxData();
			float yData = datas.get(i).getyData();
			// Same pinning as drawSection, so each circle centre stays inside the plot area.
			if (xData > xMax) {
				xData = xMax;
			} else if (xData < xMin) {
				xData = xMin;
			}
			if (yData > yMax) {
				yData = yMax;
			} else if (yData < yMin) {
				yData = yMin;
			}
			paint.setColor(datas.get(i).getColor());
			canvas.drawCircle(graphViewPaddingLeft + (xData - xMin) * xScale, getHeight() - graphViewPaddingBottom - (yData - yMin)
					* yScale, radius, paint);
		}
	}

	public List<SectionDataInfo> getSections() {
		return sections;
	}

	/**
	 * Stores the reference without copying, so later edits to the list show on the next draw; a
	 * null list throws when drawSection calls size().
	 */
	public void setSections(List<SectionDataInfo> sections) {
		this.sections = sections;
	}

	public List<SectionDataInfo> getDatas() {
		return datas;
	}

	/**
	 * Same reference rule as setSections; a null list throws in drawDatas.
	 */
	public void setDatas(List<SectionDataInfo> datas) {
		this.datas = datas;
	}

	public Paint getPaint() {
		return paint;
	}

	/**
	 * Each draw pass restyles the given paint, setting its style and colour, and for sections its
	 * stroke width.
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public float getyMin() {
		return yMin;
	}

	/**
	 * Bound setters only store the value; call invalidate() to redraw with it.
	 */
	public void setyMin(float yMin) {
		this.yMin = yMin;
	}

	public float getyMax() {
		return yMax;
	}

	public void setyMax(float yMax) {
		this.yMax = yMax;
	}

	public float getyScaleTextSize() {
		return yScaleTextSize;
	}

	public void setyScaleTextSize(float yScaleTextSize) {
		this.yScaleTextSize = yScaleTextSize;
	}

	public int getyScaleTextColor() {
		return yScaleTextColor;
	}

	public void setyScaleTextColor(int yScaleTextColor) {
		this.yScaleTextColor = yScaleTextColor;
	}

	public float getxMin() {
		return xMin;
	}

	public void setxMin(float xMin) {
		this.xMin = xMin;
	}

	public float getxMax() {
		return xMax;
	}

	public void setxMax(float xMax) {
		this.xMax = xMax;
	}

	public float getxScaleTextSize() {
		return xScaleTextSize;
	}

	public void setxScaleTextSize(float xScaleTextSize) {
		this.xScaleTextSize = xScaleTextSize;
	}

	public int getxScaleTitleColor() {
		return xScaleTitleColor;
	}

	public void setxScaleTitleColor(int xScaleTitleColor) {
		this.xScaleTitleColor = xScaleTitleColor;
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

	public void setGraphViewPaddingLeft(float graphViewPaddingLeft) {
		this.graphViewPaddingLeft = graphViewPaddingLeft;
	}

	public float getGraphViewPaddingRight() {
		return graphViewPaddingRight;
	}

	public void setGraphViewPaddingRight(float graphViewPaddingRight) {
		this.graphViewPaddingRight = graphViewPaddingRight;
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Used unscaled, in pixels, for every data circle.
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}

}
