/*
 * Single-method contract returning the text an index entry is matched by.
 */
package com.elvadex.usercenter.indexbar.bean;

public interface IIndexTargetInterface {
    /**
     * 匹配的目标参数，因为有些类，源字符可能不是中文，通过这个来匹配
     * 通过这个获取文字对应的拼音，从而进行分类显示或搜索
     */
    String getTarget();
}
