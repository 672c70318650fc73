/*
 * Sector contract that splits a gateway's sectors into inner, outside and forever lists, each
 * fetched by its own presenter call and delivered to its own view callback, plus a remote fetch.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.SectorInfo;

import java.util.List;

public interface SectorContractOld {
    interface View  extends IView {
        void onInnerSector(List<SectorInfo> datas);

        void onOutsideSector(List<SectorInfo> datas);

        void onForeverSector(List<SectorInfo> datas);
    }

    interface Presenter{
        void getInnerSectorList(int gwid);

        void getOutsideSectorList(int gwid);

        void getForeverSectorList(int gwid);

        void getSectorListForRemote(int gwid);
    }
}
