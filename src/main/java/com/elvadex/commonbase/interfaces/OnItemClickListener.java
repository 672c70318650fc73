/*
 * Click callback that reports the clicked item by integer id.
 */
package com.elvadex.commonbase.interfaces;

public interface OnItemClickListener {
    void onClick(int id);
}
