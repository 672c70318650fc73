package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.TimingInfo;

import java.util.List;

public interface TimingContract {
    interface View extends IView {
        void onTimingList(List<TimingInfo> data);

        void onSelectTitleInfos(List<SelectTitleInfo> data);
    }

    interface Presenter {
        /**
         * Loads the timing profiles (type PROFILE_TYPE_TIMING) of the gateway from the server.
         */
        void getTimingListForRemote(int gwid);

        /**
         * Lists the selectable targets of a category (0 = scenes) through onSelectTitleInfos.
         */
        void getSelectData(int type, int gwid);

        /**
         * Lists the stored timings of one target through onTimingList.
         */
        void getTimingData(int type, String key, int gwid);
    }

    /**
     * A selectable target of a timing category: its key, the title shown and the category type.
     */
    class SelectTitleInfo {
        private String key;
        private String title;
        private int type;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
