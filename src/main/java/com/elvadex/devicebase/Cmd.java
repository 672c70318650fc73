/*
 * Defines the shared codes for this package. String keys name commands and messages. Int codes
 * cover profile types, actions, sector types, raw hex device types and weekday bit flags. Arrays
 * group device type codes into sets. Five static synchronized getters copy those arrays into
 * public static lists the first time the lists are found empty, then hand back the same list
 * object on every later call. The getters share one class lock, and callers receive the live
 * shared list, not a copy, so any change a caller makes is seen by every later caller.
 */
package com.elvadex.devicebase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cmd {

    public static final String GET_HOST = "gethost";
    public static final String CMD = "cmd";

    public static final String SEARCH = "search";
    public static final String DEVICES = "devices";
    public static final String CONTROL = "control";
    /**
     * The key carries "control_ret", not the constant's name, so compare incoming text against the
     * value.
     */
    public static final String CONTROL_RES = "control_ret";
    public static final String TYPE = "type";
    public static final String VALUE = "value";
    public static final String LEARN = "learn";
    /**
     * This value uses a hyphen where the other keys use underscores, so an exact string comparison
     * must keep the hyphen.
     */
    public static final String LEARN_RET = "learn-ret";
    public static final String FPADD = "fpadd";
    public static final String APP = "app";
    public static final String CALL = "call";

    /**
     * The string actually sent is "control_direction"; the same applies below, where each key is
     * the literal value and not the constant's name.
     */
    public static final String CONTROL_ROBOT = "control_direction";
    public static final String CONTROL_ROBOT_RES = "control_robot_res";
    public static final String REAL_TIME_DATA = "real_time_data";
    public static final String REAL_TIME_DATA_RES = "real_time_data_res";
    public static final String GET_HEALTH_BATTERY = "get_health_battery";
    public static final String GET_HEALTH_BATTERY_RES = "get_health_battery_res";

    /**
     * Profile type codes are not contiguous: they run 0x01 to 0x0B, then 0x14 to 0x18, then 0x32,
     * so code must not loop over a numeric range to list them.
     */
    public static final int PROFILE_TYPE_SCENE = 0x01;
    public static final int PROFILE_TYPE_SECTOR = 0x02;
    public static final int PROFILE_TYPE_TIMING = 0x03;
    public static final int PROFILE_TYPE_POWER = 0x04;
    public static final int PROFILE_TYPE_CAMERA = 0x05;
    public static final int PROFILE_TYPE_GATEWAY = 0x06;
    public static final int PROFILE_TYPE_DEVICE = 0x07;
    public static final int PROFILE_TYPE_GATEWAY_USER = 0x08;
    public static final int PROFILE_TYPE_REMOTE = 0x09;
    public static final int PROFILE_TYPE_SMART_PANEL = 0x0A;
    public static final int PROFILE_TYPE_LOCK_LINKAGE = 0x0B;
    public static final int PROFILE_TYPE_BLE_DEVICE = 0x15;
    public static final int PROFILE_TYPE_CONTACTS = 0x32;

    public static final int PROFILE_TYPE_REMOTE_CONTROL_NEW = 0x14;//遥控器
    public static final int PROFILE_TYPE_MY_TV = 0x16;//我的电视
    public static final int PROFILE_TYPE_MY_AIR = 0x17;//我的空调
    public static final int PROFILE_TYPE_FZD_WATCH = 0x18;//防走丢手表

    public static final int ACTION_CLOSE = 0x00;
    public static final int ACTION_LIGHT_CHANGEl = 0x01;
    public static final int ACTION_DEL = 0x67;
    public static final int ACTION_ADD = 0x66;
    public static final String STATES = "states";
    public static final String ALARM = "alarm";
    public static final String STATE = "state";

    public static final int SECTOR_TYPE_INNER = 0x00;
    public static final int SECTOR_TYPE_OURSIDE = 0x01;
    public static final int SECTOR_TYPE_FOREVER = 0x02;
    public static final String UPDATE = "update";
    public static final String UPDATE_HEALTH = "update_health";
    public static final String AIR_STATE = "airstate";

    /**
     * This value is written in decimal (600), unlike the neighbouring hex codes.
     */
    public static final int SYSTEM_MSG_LOGIN = 600;//离线/上线

    public static final int ACTION_BIND_DEVCIE = 0x70; //绑定蓝牙设备
    public static final int ACTION_UNBIND_DEVCIE = 0x75; //解绑蓝牙设备
    public static final int ACTION_SEARCH = 0x72; //搜索设备
    public static final int ACTION_OPEN = 0x65;
    public static final int ACTION_STOP = 0x68;

    public static final int ALL_DATA = 0x00;
    public static final int ALL_OPEN = -1;
    public static final int ALL_CLOSE = -2;
    public static final int SECTOR_LOG = -3;


    public static final int LEARN_SUCCESS = 1;
    public static final int LEARN_FAIL = 0;

    /**
     * Each constant's value is the hex number spelled in its name, and DeviceUtils switches on
     * these raw type codes. Every value is at most 0xFF, so it fits in one unsigned byte.
     */
    public static final int X01 = 0x01;
    public static final int X02 = 0x02;
    public static final int X03 = 0x03;
    public static final int X30 = 0x30;
    public static final int X31 = 0x31;
    public static final int X78 = 0x78;
    public static final int X79 = 0x79;
    public static final int X7A = 0x7A;
    public static final int X7B = 0x7B;
    public static final int X7C = 0x7C;
    public static final int X7D = 0x7D;
    public static final int X7E = 0x7E;
    public static final int X7F = 0x7F;
    public static final int X80 = 0x80;
    public static final int X81 = 0x81;
    public static final int X82 = 0x82;
    public static final int X83 = 0x83;
    public static final int X85 = 0x85;
    public static final int X86 = 0x86;
    public static final int X87 = 0x87;
    public static final int X88 = 0x88;
    public static final int X89 = 0x89;
    public static final int X8A = 0x8A;
    public static final int X8B = 0x8B;
    public static final int X8C = 0x8C;
    public static final int X8D = 0x8D;
    public static final int X8E = 0x8E;
    public static final int X8F = 0x8F;
    public static final int X90 = 0x90;
    public static final int X91 = 0x91;
    public static final int X94 = 0x94;
    public static final int X95 = 0x95;
    public static final int X96 = 0x96;
    public static final int X97 = 0x97;
    public static final int X98 = 0x98;
    public static final int X99 = 0x99;
    public static final int X9A = 0x9A;
    public static final int X9B = 0x9B;
    /**
     * The uppercase 0X prefix is valid Java and gives the same value as 0x9C.
     */
    public static final int X9C = 0X9C;
    public static final int X9D = 0X9D;
    public static final int XFF = 0xFF;


    /**
     * Each day takes one bit, so a day set is the OR of flags. For example, MONDAY | WEDNESDAY |
     * FRIDAY = 2 + 8 + 0x20 = 0x2A, and all seven days give 0x7F. Test a day with (mask & MONDAY)
     * != 0. Java widens bytes to int for |, so a combined result needs a cast to byte to be stored
     * as a byte.
     */
    public static final byte SUNDAY = 1;
    public static final byte MONDAY = 2;
    public static final byte TUESDAY = 4;
    public static final byte WEDNESDAY = 8;
    public static final byte THURSDAY = 0x10;
    public static final byte FRIDAY = 0x20;
    public static final byte SATURDAY = 0x40;

    public static final int REMOTE_TYPE_AIRC = 1;//空调
    public static final int REMOTE_TYPE_TV = 2;//电视

    //测试类型
    public static final int TYPE_CONTROL = 1111;
    public static final int TYPE_TEST = 2222;
    public static final int TYPE_LEARNING = 3333;


    public static final Integer[] deviceType = new Integer[]{
            X81, X82, X9D, X87,
            X7D, X79, X7F, X7E,
            X83
    };

    /**
     * 主架构风格
     */
    public static final Integer[] deviceTypes = new Integer[]{
            X31, X30, X82, X87, X94, X9D, X7A
    };

    public static final Integer[] mainDeviceType = new Integer[]{
            X7D, X79, X7E, X81, X7C, X7B, X7A, X9D, X82, X83, X87, X7F
    };

    /**
     * Public, non-final and empty until getMainDeviceType first fills it; reading the field
     * directly before that call sees an empty list.
     */
    public static List<Integer> mainDeviceTypes = new ArrayList<>();

    /**
     * Holds the same eight codes in the same order as searchSectorType, but they back two separate
     * lists (sectorList and searchSectorTypes), so changing one list leaves the other untouched.
     */
    public static final Integer[] sectors = new Integer[]{
            X8E, X8A, X8B, X85, X8F, X88, X8C, X9A
    };

    public static List<Integer> sectorList = new ArrayList<>();

    public static List<Integer> controlDeviceList = new ArrayList<>();
    /**
     * 控制设备风格
     */
    public static final Integer[] controlDeviceType = new Integer[]{
            X81, X82, X83, X87,
            X9D, X79, X7B, X7C,
            X7D, X7E,
            X90, X91
    };


    public static List<Integer> searchDeviceTypes = new ArrayList<>();
    /**
     * 搜索控制设备风格
     */
    public static final Integer[] searchDeviceType = new Integer[]{
            X81, X94, X82, X9D, X83, X8D, X87, X91, X90, X89
    };

    public static List<Integer> searchSectorTypes = new ArrayList<>();
    /**
     * 搜索传感器设备风格
     */
    public static final Integer[] searchSectorType = new Integer[]{
            X8E, X8A, X8B, X85, X8F, X88, X8C, X9A
    };

    /**
     * Fills the list whenever it is empty, not only once: if a caller clears it, the next call
     * adds the eight codes again. If a caller adds items before the first call, the array is never
     * copied in.
     */
    public static synchronized List<Integer> getSectorList() {
        if (sectorList.size() == 0) {
            Collections.addAll(sectorList, sectors);
        }
        return sectorList;
    }

    /**
     * The list holds the twelve codes of controlDeviceType in array order. For example,
     * contains(Cmd.X90) is true and contains(Cmd.X8E) is false.
     */
    public static synchronized List<Integer> getControlDeviceType() {
        if (controlDeviceList.size() == 0) {
            Collections.addAll(controlDeviceList, controlDeviceType);
        }
        return controlDeviceList;
    }

    /**
     * Twelve codes. X7F is in this set but not in the control set, while X90 and X91 are in the
     * control set but not in this one.
     */
    public static synchronized List<Integer> getMainDeviceType() {
        if (mainDeviceTypes.size() == 0) {
            Collections.addAll(mainDeviceTypes, mainDeviceType);
        }
        return mainDeviceTypes;
    }

    /**
     * Ten codes, including X8D and X89, which neither getControlDeviceType nor getMainDeviceType
     * returns.
     */
    public static synchronized List<Integer> getSearchDeviceType() {
        if (searchDeviceTypes.size() == 0) {
            Collections.addAll(searchDeviceTypes, searchDeviceType);
        }
        return searchDeviceTypes;
    }

    /**
     * Returns the same eight codes as getSectorList, but in a separate list instance.
     */
    public static synchronized List<Integer> getSearchSectorType() {
        if (searchSectorTypes.size() == 0) {
            Collections.addAll(searchSectorTypes, searchSectorType);
        }
        return searchSectorTypes;
    }
}
