/*
 * Serializable holder for several float values and an array of fill colors under one x-axis label.
 * Setters store the given array references without copying, so later changes to an array show
 * through the getters.
 */
package com.example.statisticsview.pojo;

import java.io.Serializable;

/**
 * 多数据信息：图表数据
 * 
 */
public class GraphVariedDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 数据 */
	private float[] yDatas;

	/** 可变刻度 */
	private String xScaleTitle;

	/** 填充颜色 */
	private int[] fillColors;

	public float[] getyDatas() {
		return yDatas;
	}

	public void setyDatas(float[] yData) {
		this.yDatas = yData;
	}

	public String getxScaleTitle() {
		return xScaleTitle;
	}

	public void setxScaleTitle(String xScaleTitle) {
		this.xScaleTitle = xScaleTitle;
	}

	public int[] getFillColors() {
		return fillColors;
	}

	public void setFillColors(int[] fillColor) {
		this.fillColors = fillColor;
	}

}
