package com.elvadex.commonbase.widget.pickerview;

/**
 * One entry of a PickerView; the wheel shows toString(), i.e. the text it was made with.
 */
public class DataInfo {

    private String value;

    public DataInfo(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
