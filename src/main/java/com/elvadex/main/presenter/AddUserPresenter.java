/*
 * Sends the request that adds a member to a gateway with a nickname and a role, then reports the
 * result to the attached view. On success it calls onAddUser; on failure it passes on the server's
 * code and message.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.UsersContract;

public class AddUserPresenter extends BasePresenter<UsersContract.AddView>
        implements UsersContract.AddPresenter{

    public AddUserPresenter()
    {

    }


    @Override
    public void gatewayAddUserForUid(final int gateawayId, final int memberId, final String nickname,final int role){

        addSubscribe(create(GatewayApiService.class).gatewayAddUserForUid(gateawayId,memberId,nickname,role), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {

                // The response string is ignored. The attachment check skips the callback when the
                // view has detached before the request finished.
                if(isViewAttached()){
                    getView().onAddUser();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                if(isViewAttached()){
                    getView().onError(code,msg);
                }
            }
        });
    }
}
