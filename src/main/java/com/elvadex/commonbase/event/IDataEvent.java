/*
 * Callback that receives one integer value per dispatched data event.
 */
package com.elvadex.commonbase.event;

public interface IDataEvent {
    void OnDataEvent(int data);
}
