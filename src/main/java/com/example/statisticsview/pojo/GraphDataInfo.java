/*
 * Serializable holder pairing one float value with the text label of its x-axis scale position;
 * the accessors only read and store the two fields.
 */
package com.example.statisticsview.pojo;

import java.io.Serializable;

/**
 * 可变刻度数据信息：图表数据
 * 
 */
public class GraphDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 数据 */
	private float yData;

	/** 可变刻度 */
	private String xScaleTitle;

	public float getyData() {
		return yData;
	}

	public void setyData(float yData) {
		this.yData = yData;
	}

	public String getxScaleTitle() {
		return xScaleTitle;
	}

	public void setxScaleTitle(String xScaleTitle) {
		this.xScaleTitle = xScaleTitle;
	}

}
