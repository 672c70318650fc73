package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.SectorInfo;

import java.util.List;

public interface SectorContract {
    /**
     * 添加防区成功 回调
     */
    interface AddView  extends IView {
        /**
         *
         * @param result 20000 on success, else the server's errcode
         */
        void onAddSector(int result);
    }
    /**
     * 删除防区成功 回调
     */
    interface DelView  extends IView {
        void onDelSector(int result);
    }
    /**
     * 修改防区成功 回调
     */
    interface EditView  extends IView {
        void onEditSector(int result);
    }

    interface View  extends IView {
        void onSector(List<SectorInfo> datas);
    }

    interface Presenter{
        void getSectorList(int gwid);

        void addSector(SectorInfo sectorInfo);

        void delSector(int id);

        void editSector(SectorInfo sectorInfo);

        /**
         * getSectorsForRemote and getSectorListForRemote both take only a gateway id. They are
         * separate methods, and an implementer must supply both.
         */
        void getSectorsForRemote(int gwid);

        void getSectorListForRemote(int gwid);

        /**
         * 根据设备的mac 和类型查找对应防区，如果找到则进行改进行删除操作
         * 如果没有找到这个 code 类型 查sectorService
         * @param deviceCode
         * @param gwid
         * @return
         */
        SectorInfo getSectorByCodeAndGwidAndType(String deviceCode,int gwid,int type);

        /**
         * Keys on the device code alone, with no gateway id or type.
         */
        void deleteSectorInfo(String deviceCode);
    }
}
