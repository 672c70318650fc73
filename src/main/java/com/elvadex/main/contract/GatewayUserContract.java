/*
 * MVP contract for a gateway's user list: the presenter lists, adds, removes and root-binds users
 * by gateway and user id. Add and delete results come back as int codes through their own callback
 * views.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayUserInfo;

import java.util.List;

public interface GatewayUserContract {
    interface View extends IView{
        void onDatas(List<GatewayUserInfo> datas);
    }

    interface AddUserCallback extends IView {
        void onAddUserCallback(int code);
    }

    interface DelUserCallback extends IView {
        void onDelUserCallback(int code);
    }

    interface Presenter{
        void getUsers(int gwid);

        void addUser(int gwid, int uid, String nickName, int type);

        void delUser(int gwid, int uid);

        void gatewayBindRoot(int gwid, int uid, int targetId);
    }
}
