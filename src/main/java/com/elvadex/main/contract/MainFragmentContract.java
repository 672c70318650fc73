/*
 * The presenter loads a gateway's rooms; the list reaches the view through onRooms rather than as
 * a return value.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.RoomInfo;

import java.util.List;

public interface MainFragmentContract {
    interface View extends IView{
        void onRooms(List<RoomInfo> datas);
    }

    interface Presenter{
        void getRooms(int gwid);
    }
}
