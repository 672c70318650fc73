package com.example.statisticsview.pojo;

import java.io.Serializable;

/**
 * 区间数据信息：图表数据. A band of ColumnStatisticsView2 from startIndex to endIndex (in the
 * view's index units), filled with fillColor.
 */
public class GraphDataInfo3 implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 开始位置 */
	private int startIndex;

	/** 结束位置 */
	private int endIndex;

	/** 填充颜色 */
	private int fillColor;

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

}
