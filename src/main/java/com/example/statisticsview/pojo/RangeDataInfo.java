package com.example.statisticsview.pojo;

import java.io.Serializable;

/**
 * 范围数据信息：图表数据. A column of RangeView from minValue to maxValue, with its x scale
 * title.
 */
public class RangeDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 最大值 */
	private float maxValue;

	/** 最小值 */
	private float minValue;

	/** 可变刻度 */
	private String xScaleTitle;

	public float getMaxValue() {
		return maxValue;
	}

	public float getMinValue() {
		return minValue;
	}

	public String getxScaleTitle() {
		return xScaleTitle;
	}

}
