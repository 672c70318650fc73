/*
 * Looks up single device and sector records in the local database for the add-device flow. Both
 * DAOs are fetched once from the shared database manager when the presenter is built, and the
 * lookups reuse them. Each lookup filters by address code and gateway id, and sometimes also by
 * device type. It returns the first matching row, or null when nothing matches.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.main.contract.AddDeviceContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.db.SectorInfoDao;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.SectorInfo;

import java.util.List;

public class AddDevciePresenter extends BasePresenter<AddDeviceContract.View>
        implements AddDeviceContract.Presenter {

    private GatewayDeviceResultDao deviceDao;

    private SectorInfoDao sectorDao;

    public AddDevciePresenter()
    {
        deviceDao = DbManager.getInstance().getDeviceResultDao();
        sectorDao = DbManager.getInstance().getSectorDao();
    }


    @Override
    public GatewayDeviceResult getDeviceByCodeAndGwid(String deviceid, int gwid) {

        // Chained where() conditions must all hold, and in() with a single value acts as equality
        // on the gateway id. When several rows match, only the first row the query returns is
        // used.
        List<GatewayDeviceResult> list = deviceDao.queryBuilder().where(GatewayDeviceResultDao.Properties.AddrCode.eq(deviceid))
                .where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public SectorInfo getSectorByCodeAndGwidAndType(String deviceid, int gwid,int deviceType) {

        // For sectors, the device type argument is compared against the DType column. The gateway
        // id is compared against Gwid.
        List<SectorInfo> list = sectorDao.queryBuilder().where(SectorInfoDao.Properties.Code.eq(deviceid))
                .where(SectorInfoDao.Properties.DType.in(deviceType))
                .where(SectorInfoDao.Properties.Gwid.in(gwid)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public GatewayDeviceResult getDeviceByCodeAndGwidAndType(String deviceid, int gwid,int deviceType) {

        List<GatewayDeviceResult> list = deviceDao.queryBuilder().where(GatewayDeviceResultDao.Properties.AddrCode.eq(deviceid))
                .where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid))
                .where(GatewayDeviceResultDao.Properties.DeviceType.in(deviceType)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
