/*
 * Builds one DAO per entity table over a shared database. Each DaoConfig taken from the master's
 * map is cloned, given the session's identity scope, and passed to a new DAO along with this
 * session. Each DAO is then registered under its entity class, so generic session calls can find
 * it by the entity's type. Because the configs are cloned, the identity caches belong to this
 * session alone, and clear empties all eleven together. The getters hand out the same DAO
 * instances for the session's whole lifetime.
 */
package com.elvadex.main.db;

import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.GatewayResult;
import com.elvadex.main.entity.RoomInfo;
import com.elvadex.main.entity.SceneResult;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.entity.TaskInfo;
import com.elvadex.main.entity.TimingInfo;
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.bean.RemoteInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 持有所有DAO的会话，每个DAO使用各自克隆的配置和给定的IdentityScopeType。
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * These are clones, so the identity scope set up in the constructor is not shared with other
     * sessions made from the same DaoMaster.
     */
    private final DaoConfig fzdDeviceInfoDaoConfig;
    private final DaoConfig gatewayDeviceResultDaoConfig;
    private final DaoConfig gatewayResultDaoConfig;
    private final DaoConfig roomInfoDaoConfig;
    private final DaoConfig sceneResultDaoConfig;
    private final DaoConfig sectorInfoDaoConfig;
    private final DaoConfig taskInfoDaoConfig;
    private final DaoConfig timingInfoDaoConfig;
    private final DaoConfig myAirInfoDaoConfig;
    private final DaoConfig myTvInfoDaoConfig;
    private final DaoConfig remoteInfoDaoConfig;

    /**
     * Created once in the constructor. Each DAO holds its own config and a reference back to this
     * session.
     */
    private final FzdDeviceInfoDao fzdDeviceInfoDao;
    private final GatewayDeviceResultDao gatewayDeviceResultDao;
    private final GatewayResultDao gatewayResultDao;
    private final RoomInfoDao roomInfoDao;
    private final SceneResultDao sceneResultDao;
    private final SectorInfoDao sectorInfoDao;
    private final TaskInfoDao taskInfoDao;
    private final TimingInfoDao timingInfoDao;
    private final MyAirInfoDao myAirInfoDao;
    private final MyTvInfoDao myTvInfoDao;
    private final RemoteInfoDao remoteInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db and the entity-class-to-DAO map that registerDao fills below.
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and clone then throws
        // NullPointerException. The scope must be set before the DAO is constructed, because the
        // DAO takes the scope from its config at that moment.
        fzdDeviceInfoDaoConfig = daoConfigMap.get(FzdDeviceInfoDao.class).clone();
        // IdentityScopeType.None leaves the DAO without a cache; Session gives it a cache keyed by
        // primary key.
        fzdDeviceInfoDaoConfig.initIdentityScope(type);

        gatewayDeviceResultDaoConfig = daoConfigMap.get(GatewayDeviceResultDao.class).clone();
        gatewayDeviceResultDaoConfig.initIdentityScope(type);

        gatewayResultDaoConfig = daoConfigMap.get(GatewayResultDao.class).clone();
        gatewayResultDaoConfig.initIdentityScope(type);

        roomInfoDaoConfig = daoConfigMap.get(RoomInfoDao.class).clone();
        roomInfoDaoConfig.initIdentityScope(type);

        sceneResultDaoConfig = daoConfigMap.get(SceneResultDao.class).clone();
        sceneResultDaoConfig.initIdentityScope(type);

        sectorInfoDaoConfig = daoConfigMap.get(SectorInfoDao.class).clone();
        sectorInfoDaoConfig.initIdentityScope(type);

        taskInfoDaoConfig = daoConfigMap.get(TaskInfoDao.class).clone();
        taskInfoDaoConfig.initIdentityScope(type);

        timingInfoDaoConfig = daoConfigMap.get(TimingInfoDao.class).clone();
        timingInfoDaoConfig.initIdentityScope(type);

        myAirInfoDaoConfig = daoConfigMap.get(MyAirInfoDao.class).clone();
        myAirInfoDaoConfig.initIdentityScope(type);

        myTvInfoDaoConfig = daoConfigMap.get(MyTvInfoDao.class).clone();
        myTvInfoDaoConfig.initIdentityScope(type);

        remoteInfoDaoConfig = daoConfigMap.get(RemoteInfoDao.class).clone();
        remoteInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because AbstractDao reads the
        // scope from its config when it is constructed.
        fzdDeviceInfoDao = new FzdDeviceInfoDao(fzdDeviceInfoDaoConfig, this);
        gatewayDeviceResultDao = new GatewayDeviceResultDao(gatewayDeviceResultDaoConfig, this);
        gatewayResultDao = new GatewayResultDao(gatewayResultDaoConfig, this);
        roomInfoDao = new RoomInfoDao(roomInfoDaoConfig, this);
        sceneResultDao = new SceneResultDao(sceneResultDaoConfig, this);
        sectorInfoDao = new SectorInfoDao(sectorInfoDaoConfig, this);
        taskInfoDao = new TaskInfoDao(taskInfoDaoConfig, this);
        timingInfoDao = new TimingInfoDao(timingInfoDaoConfig, this);
        myAirInfoDao = new MyAirInfoDao(myAirInfoDaoConfig, this);
        myTvInfoDao = new MyTvInfoDao(myTvInfoDaoConfig, this);
        remoteInfoDao = new RemoteInfoDao(remoteInfoDaoConfig, this);

        // Maps each entity class to its DAO, so session-level calls that take only an entity
        // object, such as insert or delete, reach the right table.
        registerDao(FzdDeviceInfo.class, fzdDeviceInfoDao);
        registerDao(GatewayDeviceResult.class, gatewayDeviceResultDao);
        registerDao(GatewayResult.class, gatewayResultDao);
        registerDao(RoomInfo.class, roomInfoDao);
        registerDao(SceneResult.class, sceneResultDao);
        registerDao(SectorInfo.class, sectorInfoDao);
        registerDao(TaskInfo.class, taskInfoDao);
        registerDao(TimingInfo.class, timingInfoDao);
        registerDao(MyAirInfo.class, myAirInfoDao);
        registerDao(MyTvInfo.class, myTvInfoDao);
        registerDao(RemoteInfo.class, remoteInfoDao);
    }

    /**
     * Empties the cached entities of every DAO, so later loads read rows from the database again
     * instead of returning earlier instances. Table contents are not touched.
     */
    public void clear() {
        fzdDeviceInfoDaoConfig.clearIdentityScope();
        gatewayDeviceResultDaoConfig.clearIdentityScope();
        gatewayResultDaoConfig.clearIdentityScope();
        roomInfoDaoConfig.clearIdentityScope();
        sceneResultDaoConfig.clearIdentityScope();
        sectorInfoDaoConfig.clearIdentityScope();
        taskInfoDaoConfig.clearIdentityScope();
        timingInfoDaoConfig.clearIdentityScope();
        myAirInfoDaoConfig.clearIdentityScope();
        myTvInfoDaoConfig.clearIdentityScope();
        remoteInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor; every call gives the same object.
     */
    public FzdDeviceInfoDao getFzdDeviceInfoDao() {
        return fzdDeviceInfoDao;
    }

    public GatewayDeviceResultDao getGatewayDeviceResultDao() {
        return gatewayDeviceResultDao;
    }

    public GatewayResultDao getGatewayResultDao() {
        return gatewayResultDao;
    }

    public RoomInfoDao getRoomInfoDao() {
        return roomInfoDao;
    }

    public SceneResultDao getSceneResultDao() {
        return sceneResultDao;
    }

    public SectorInfoDao getSectorInfoDao() {
        return sectorInfoDao;
    }

    public TaskInfoDao getTaskInfoDao() {
        return taskInfoDao;
    }

    public TimingInfoDao getTimingInfoDao() {
        return timingInfoDao;
    }

    public MyAirInfoDao getMyAirInfoDao() {
        return myAirInfoDao;
    }

    public MyTvInfoDao getMyTvInfoDao() {
        return myTvInfoDao;
    }

    public RemoteInfoDao getRemoteInfoDao() {
        return remoteInfoDao;
    }

}
