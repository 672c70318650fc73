package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.BannerResult;

public interface MainContract {
    interface View extends IView {
        void onNews(String news);

        void onBanner(BannerResult banner);
    }

    interface Presenter {
        /**
         * gwid and uid select the news; the result reaches onNews as a raw String.
         */
        void getNews(int gwid, int uid);

        void getBanner();
    }
}
