package com.example.statisticsview.pojo;

import java.io.Serializable;

/**
 * 坐标数据信息：图表数据. A point of the line chart GraphView1 at (xData, yData), with the x
 * scale title of its slot.
 */
public class GraphDataInfo2 implements Serializable {
	private static final long serialVersionUID = 1L;

	/** x 数据 */
	private float xData;

	/** y 数据 */
	private float yData;

	/** 可变刻度 */
	private String xScaleTitle;

	public float getxData() {
		return xData;
	}

	public float getyData() {
		return yData;
	}

	public String getxScaleTitle() {
		return xScaleTitle;
	}

}
