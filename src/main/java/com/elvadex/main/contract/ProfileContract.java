/*
 * The profile presenter lists, adds, modifies and deletes a gateway's profiles; no view is
 * declared to receive results.
 */
package com.elvadex.main.contract;

public interface ProfileContract {
    interface Presenter{
        void getProfileList(int gwid,int profileType);

        void profileAdd(int gwid, String name, int profileType, String s);

        void profileModify(int gwid, int pid, String s);

        void profileDelete(int gwid, int pid);
    }
}
