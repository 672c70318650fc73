/*
 * Contract for objects that free their held resources on release.
 */
package com.elvadex.commonbase.manager;

public interface IRelease {
    void release();
}
