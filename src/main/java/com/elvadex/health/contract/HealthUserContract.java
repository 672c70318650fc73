/*
 * MVP contract for managing the users of a gateway's health devices. The presenter loads, adds,
 * renames and deletes users, and the list and each change result go to separate view interfaces.
 */
package com.elvadex.health.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.health.entity.DeviceUserInfo;

import java.util.List;

/**
 * 智能健康云平台
 */

public interface HealthUserContract {
    public interface Presenter{
        void getUsers(int gwid);
        void addUser(int gwid,String name);
        /**
         * Users are identified by equipmentUserId within a gateway.
         */
        void editUser(int gwid,int equipmentUserId,String name);
        void delUser(int gwid,int equipmentUserId);

    }

    public interface View extends IView{
        void onUsers(List<DeviceUserInfo> users);
    }

    public interface AddUserCallback extends IView{
        void onAddUserCallback(int status);
    }

    public interface DelUserCallback extends IView{
        void onDelUserCallback(int status);
    }

    public interface EditUserCallback extends IView{
        void onEditUserCallback(int status);
    }
}
