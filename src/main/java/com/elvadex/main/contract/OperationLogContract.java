/*
 * The presenter pages through a gateway's operation logs by user, start row, page size and page
 * number, and returns them through onLogs.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayLogResult;

import java.util.List;

public interface OperationLogContract {
    interface View  extends IView{
        void onLogs(List<GatewayLogResult> datas);
    }

    interface Presenter{
        void getLogs(int gwid, int uid, int start, int pageSize, int pagecode);
    }
}
