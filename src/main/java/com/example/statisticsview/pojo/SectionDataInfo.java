package com.example.statisticsview.pojo;

import java.io.Serializable;

/**
 * 分区数据信息：图表数据. For SectionView either a zone reaching up to (xData, yData) or a point
 * at (xData, yData), drawn in color.
 */
public class SectionDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** x 数据 */
	private float xData;

	/** y 数据 */
	private float yData;

	/** 颜色 */
	private int color;

	public float getxData() {
		return xData;
	}

	public void setxData(float xData) {
		this.xData = xData;
	}

	public float getyData() {
		return yData;
	}

	public void setyData(float yData) {
		this.yData = yData;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

}
