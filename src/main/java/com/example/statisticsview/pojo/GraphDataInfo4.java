package com.example.statisticsview.pojo;

import java.io.Serializable;

/**
 * 位置数据信息：图表数据. A point of the line chart GraphView2: its value and its x position in
 * the view's steps; index -1 places it by its position in the list.
 */
public class GraphDataInfo4 implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 数据 */
	private float data;

	/** 位置, -1 表示使用列表中的位置 */
	private int index;

	public GraphDataInfo4() {
	}

	public GraphDataInfo4(float data, int index) {
		this.data = data;
		this.index = index;
	}

	public float getData() {
		return data;
	}

	public void setData(float data) {
		this.data = data;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
