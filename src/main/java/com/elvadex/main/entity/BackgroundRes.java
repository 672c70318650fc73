/*
 * Gets and sets an int resource id; SectorInfo backs both with its imgRes field.
 */
package com.elvadex.main.entity;

public interface BackgroundRes {
    public int getBackgroundRes();

    public void setBackgroundRes(int resId);

}
