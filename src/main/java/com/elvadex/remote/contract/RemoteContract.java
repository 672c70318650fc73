/*
 * Declares the MVP contract for remote-control screens: one shared constant, fourteen view
 * interfaces that each extend IView with a single result callback, and one Presenter listing the
 * requests. Every Presenter method returns void except getAllList, which hands its list back
 * directly.
 */
package com.elvadex.remote.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.commonbase.util.azlist.BrandBean;
import com.elvadex.main.entity.AirCodeInfo;
import com.elvadex.remote.bean.DeviceCate;
import com.elvadex.remote.bean.KeyBean;
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.bean.RemoteInfo;

import java.util.List;

public interface RemoteContract {
    /**
     * Interface fields are implicitly public static final, so this value is a compile-time
     * constant that every implementer can read.
     */
    String MAC = "200e1c6ab94b08fb";

    interface View extends IView {
        void onRemoteList(List<RemoteInfo> data);
    }

    interface CateView extends IView {
        void onCateList(List<DeviceCate> data);
    }

    interface AddView extends IView {
        void addCallback(int result);
    }

    interface EditView extends IView {
        void editCallback(int result);
    }

    interface DelView extends IView {
        void delCallback(int result);
    }

    interface KeyListCallback extends IView {
        void keyListCallback(KeyBean result);
    }

    interface KeyEventCallback extends IView {
        void keyEventCallback(AirCodeInfo result);
    }

    interface BrandListCallback extends IView {
        /**
         * The category id comes with the brand array, so a receiver handling several categories
         * can tell which one the array belongs to; BrandListEnCallback receives no such id.
         */
        void brandListCallback(int cateId, BrandBean[] result);
    }

    interface BrandListEnCallback extends IView {
        void brandListEnCallback(BrandBean[] result);
    }

    interface ModleListCallback extends IView {
        void modleListCallback(BrandBean[] brands);
    }

    interface DeviceCateCallback extends IView {
        void deviceCateCallback(DeviceCate[] cates);
    }

    interface AllView extends IView {
        void onAllList(List<Object> data);
    }

    interface MyTvView extends IView {
        void onMyTvList(List<MyTvInfo> data);
    }

    interface MyAriView extends IView {
        void onMyAriList(List<MyAirInfo> data);
    }


    interface Presenter {
        void getList(int id);

        void getMyTvList(int id);

        void getMyAirList(int id);

        List<Object> getAllList(int id);

        /**
         * add and edit are overloaded on RemoteInfo, MyTvInfo and MyAirInfo, and Java picks the
         * overload from the argument's static type, so a null argument needs a cast.
         */
        void add(RemoteInfo info);

        void edit(RemoteInfo info);

        void add(MyTvInfo info);

        void edit(MyTvInfo info);

        void add(MyAirInfo info);

        void edit(MyAirInfo info);

        void delMyTv(MyTvInfo info);

        void delMyAri(MyAirInfo info);

        /**
         * delete takes a bare id, while delMyTv and delMyAri take whole info objects.
         */
        void delete(int id);

        //根据mac地址获得管家下遥控器的映射
        void getKeyList(String mac);

        //根据按键ID，红外库编号获得按键信息
        void getKeyEvent(int keyCodeId, String soLibNo);

        //获取遥控器品牌列表
        void getBrandList(int cate);


        void getBrandListEn(int cate);

        void getModleList(int cate, String brandId);

        void getDeviceCate(String brandId);

    }

}
