/*
 * Works out the device's country for SMSSDK: getMCC reads the operator code from TelephonyManager,
 * and getCurrentCountry trims it to its first three digits and asks SMSSDK for the matching
 * country, falling back to a fixed default id.
 */
package com.elvadex.usercenter.mob;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.smssdk.SMSSDK;

import com.elvadex.commonbase.util.LogUtil;

public class MobUtils {
    private static final String DEFAULT_COUNTRY_ID = "42";

    /**
     * 获取当前国家编码
     */
    public static String[] getCurrentCountry(Context context) {
        String mcc = getMCC(context);
        String[] country = null;
        // An empty code skips the lookup, so country stays null and the default below is used.
        if (!TextUtils.isEmpty(mcc)) {
            // Operator strings are MCC+MNC, five or six digits, e.g. "12345"; the first three
            // characters, "123", are the MCC passed to SMSSDK.
            if (mcc.length() >= 3) {
                mcc = mcc.substring(0, 3);
            }
            country = SMSSDK.getCountryByMCC(mcc);
        }
        // Covers both an empty code and an MCC that SMSSDK has no country for.
        if (country == null) {
            LogUtil.w("SMSSDK", "no country found by MCC: " + mcc);
            country = SMSSDK.getCountry(DEFAULT_COUNTRY_ID);
        }
        return country;
    }

    public static String getMCC(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 返回当前手机注册的网络运营商所在国家的MCC+MNC. 如果没注册到网络就为空. 结果算法是 MCC+MNC, 非标准ISO国家码
        String operator = tm.getNetworkOperator();
        if (!TextUtils.isEmpty(operator)) {
            return operator;
        }
        // 返回SIM卡运营商所在国家的MCC+MNC. 5位或6位. 结果算法是 MCC+MNC, 非标准ISO国家码
        return tm.getSimOperator();
    }
}
