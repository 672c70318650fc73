package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.BannerResult;

public interface MainContract {
    interface View extends IView {
        void onNews(String temp);

        void onBanner(BannerResult banner);
    }

    interface Presenter {
        /**
         * type and page select the news; the result reaches onNews as a raw String.
         */
        void getNews(int type, int page);

        void getBanner();
    }
}
