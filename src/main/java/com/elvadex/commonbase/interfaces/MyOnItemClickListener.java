/*
 * Click callback that hands the listener the clicked item's data object.
 */
package com.elvadex.commonbase.interfaces;

public interface MyOnItemClickListener<T> {
    void onClick(T data);
}
