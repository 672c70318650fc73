/*
 * Holds the index tag string for one entry; it stays null until setBaseIndexTag is called.
 */
package com.elvadex.usercenter.indexbar.bean;

/**
 * @Description 基础索引标签
 */

public class BaseIndexTagBean{
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String tag) {
        this.baseIndexTag = tag;
    }
}
