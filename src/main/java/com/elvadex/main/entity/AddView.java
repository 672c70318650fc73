/*
 * Declares isAdd. SceneResult's implementation returns false whatever its own isAdd field holds.
 */
package com.elvadex.main.entity;

public interface AddView {
    public boolean isAdd();
}
