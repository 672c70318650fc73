/*
 * Holds string constants used as key names, with no methods, so callers read the fields directly.
 * Every value here differs from the others, so no two constants share a key. Spelling varies
 * between camel case such as "autoLogin" and snake case such as "cur_device", so callers must use
 * the constant and not retype the text.
 */
package com.elvadex.commonbase.constants;

public class KeyUtil {
    public static final String KEY_URL = "url";
    public static final String KEY_MODEL = "model";
    public static final String KEY_INFO = "info";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_UID = "uid";
    public static final String KEY_NICK = "nick";
    public static final String KEY_SSID = "ssid";
    public static final String KEY_GWID = "gwid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_APPID = "appid";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_STATUS = "status";
    public static final String KEY_AUTO_LOGIN = "autoLogin";
    public static final String KEY_ACTION = "action";
    public static final String KEY_ACTION_CODE = "actionCode";
    /**
     * The date keys carry a "key_" prefix in their values, unlike the other keys, so a lookup by
     * the bare word "month" would not match.
     */
    public static final String KEY_MONTH = "key_month";
    public static final String KEY_YEAR = "key_year";
    public static final String KEY_DAY = "key_day";
    public static final String KEY_CODE_TYPE = "codeType";
    public static final String KEY_VIBRATION = "vibration";


    public static final String KEY_CUR_DEVICE = "cur_device";
    public static final String KEY_PATIENT_TITLE = "patient_title";

    /**
     * Its value differs from KEY_PASSWORD's "password", so the two passwords stay separate when
     * stored in one container.
     */
    public static final String KEY_WIFI_PASSWORD = "wifi_password";

    public static final String KEY_DEVICE_ID = "device_id";
    //是否完善了信息
    public static final String KEY_PERFECT_INFO = "perfect_info";

    //是否是新加的设备
    public static final String KEY_NEW_INFO = "new_info";

    //隐私协议
    public static final String IS_PRIVACY_AGREEMENT = "is_privacy_agreement";
    //同意协议
    public static final String KEY_CONSENT_AGREEMENT = "consent_agreement ";

    public static final String KEY_BANNER = "banner";

    public static final String KEY_COMPRESS = "compress";

    public static final String KEY_ID = "id";

    //图片路径
    public static final String KEY_IMAGE_PATH = "imagePath";



}
