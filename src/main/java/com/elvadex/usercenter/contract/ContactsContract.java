/*
 * Contract for the contacts screen. The View receives the fetched list through onDatas, and the
 * Presenter declares the operations to fetch, delete, add, edit and batch-import contacts. Each
 * write operation has its own callback interface that reports an int code, so a screen implements
 * only the results it handles.
 */
package com.elvadex.usercenter.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.usercenter.entity.ContactsInfo;

import java.util.List;

public interface ContactsContract {
    interface View extends IView {
        void onDatas(List<ContactsInfo> contacts);
    }

    interface Presenter {
        void getContracts(int usergwid);

        void deleteContract(int gwid, int relationshipId);

        void addContract(int gwid, String name, String phone);

        void editContract(int gwid, int relationshipId, String name, String phone);

        void addContracts(int gwid, String jsonList);
    }

    interface DelContractCallback extends IView {
        void onDelContractCallback(int code);
    }

    interface EditContractCallback extends IView {
        void onEditContractCallback(int code);
    }

    interface AddContractsCallback extends IView {
        void onAddContractsCallback(int code);
    }

    interface AddContractCallback extends IView {
        void onAddContractCallback(int code);
    }


}
