/*
 * Adds a stored pinyin string on top of the index tag, and leaves getTarget from
 * IIndexTargetInterface for subclasses to supply.
 */
package com.elvadex.usercenter.indexbar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexTagBean implements IIndexTargetInterface  {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String pinyin) {
        this.baseIndexPinyin = pinyin;
    }
}
