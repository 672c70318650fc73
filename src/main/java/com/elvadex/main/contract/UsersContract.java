/*
 * Pairs presenter requests for listing, deleting and adding the users of a gateway with the view
 * callbacks that receive the results; both views extend IView.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayUserInfo;

import java.util.List;

public interface UsersContract {

    interface Presenter {
        void getUsers(int gatewayId);
        void gatewayDelUser(int gatewayId,int uid);
    }

    interface AddPresenter {
        void gatewayAddUserForUid(int gatewayId, int uid, String nickName, int userType);
    }

    interface View extends IView {
        void onUsers(List<GatewayUserInfo> letterSortFriends);
        void onDelete();
    }

    interface AddView extends IView {
        void onAddUser();
    }

}
