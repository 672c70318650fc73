package com.example.statisticsview.pojo;

import java.io.Serializable;

/**
 * 双数据信息：图表数据. Two values stacked in one column (ColumnStatisticsView1), with the
 * column's x scale title.
 */
public class GraphDataInfo1 implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 数据 */
	private float yData;

	/** 第二个数据 */
	private float yData1;

	/** 可变刻度 */
	private String xScaleTitle;

	public float getyData() {
		return yData;
	}

	public float getyData1() {
		return yData1;
	}

	public String getxScaleTitle() {
		return xScaleTitle;
	}

}
