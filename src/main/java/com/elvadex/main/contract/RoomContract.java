/*
 * The presenter loads a gateway's rooms for a user and saves an edited room list; onRooms and
 * onEditRoom report back.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.RoomInfo;

import java.util.List;

public interface RoomContract {
    interface View extends IView{
        void onRooms(List<RoomInfo> datas);

        void onEditRoom();
    }

    interface Presenter{
        void editRoom(int gwid, List<RoomInfo> roomInfos);

        void getRoomsForRemote(int uid, int gwid);
    }
}
