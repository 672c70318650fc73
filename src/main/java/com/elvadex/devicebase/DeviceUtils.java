/*
 * Turns the raw device type codes from Cmd into display data: localized names, drawable icons and
 * text colors. getDeviceImage picks one of two drawables per type, one for status 0 and one for
 * any other status. The X82 case also reads a count. getDeviceTextColor returns a single color for
 * any nonzero status and a per-type color only when the status is 0. Types not listed fall back to
 * fixed defaults: the unknown string, a fixed light icon and the x9a color. Name lookups need a
 * Context so the text follows its resources.
 */
package com.elvadex.devicebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    /**
     * The order of these resource ids sets the order of the list getTimingType returns, so index i
     * of the result is the text for timingType[i].
     */
    public static final int[] timingType = new int[]{
            R.string.scene, R.string.sector, R.string.lighting, R.string.curtains,
            R.string.electrical_equipment
    };

    public static final int[] deviceTypeName = new int[]{
            R.string.lamp, R.string.conditioner,R.string.vedio,R.string.purify,
            R.string.curtains, R.string.window, R.string.door_lock, R.string.tv
    };

    /**
     * Builds a new list on each call, holding five strings in array order and resolved through the
     * given context. Index 0 is the scene text and index 4 is the electrical equipment text.
     */
    public static synchronized List<String> getTimingType(Context context) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < timingType.length; i++) {
            // Resources.getString throws Resources.NotFoundException if an id has no matching
            // resource.
            list.add(context.getResources().getString(timingType[i]));
        }
        return list;
    }

    /**
     * Codes are compared as plain ints. For example, 0x81 returns the lighting text and 0x80 falls
     * to the unknown text, because X80 has no case here.
     */
    public static String getDeviceType(int type, Context context) {
        switch (type) {
            case Cmd.X30:
                return context.getString(R.string.electrical_equipment);
            // X31 and X81 both return the lighting text, so the name alone does not tell the two
            // types apart.
            case Cmd.X31:
                return context.getString(R.string.lighting);
            case Cmd.X79:
                return context.getString(R.string.conditioner);
            case Cmd.X7A:
                return context.getString(R.string.fenweideng);
            case Cmd.X7B:
                return context.getString(R.string.diaodeng);
            case Cmd.X7C:
                return context.getString(R.string.shedeng);
            case Cmd.X7D:
                return context.getString(R.string.tv);
            case Cmd.X7E:
                return context.getString(R.string.purify);
            case Cmd.X7F:
                return context.getString(R.string.camera1);
            case Cmd.X81:
                return context.getString(R.string.lighting);
            case Cmd.X82:
                return context.getString(R.string.curtains);
            case Cmd.X83:
                return context.getString(R.string.socket);
            case Cmd.X85:
                return context.getString(R.string.infrared_alarm);
            case Cmd.X86:
                return context.getString(R.string.infrared_transmitter);
            case Cmd.X87:
                return context.getString(R.string.door_lock);
            case Cmd.X88:
                return context.getString(R.string.gate_magnetism);
            case Cmd.X89:
                return context.getString(R.string.voice_control);
            case Cmd.X8A:
                return context.getString(R.string.smoke_sensation);
            case Cmd.X8B:
                return context.getString(R.string.qi_sensation);
            case Cmd.X8C:
                return context.getString(R.string.wind_rain_sensor);
            case Cmd.X8D:
                return context.getString(R.string.temperature_and_humidity_sensor);
            case Cmd.X8E:
                return context.getString(R.string.glass_crushing_detector);
            case Cmd.X8F:
                return context.getString(R.string.emergency_button);
            case Cmd.X90:
                return context.getString(R.string.robotic_arm);
            case Cmd.X91:
                return context.getString(R.string.alarm_bell);
            case Cmd.X94:
                return context.getString(R.string.lamp_dimming);
            case Cmd.X96:
                return context.getString(R.string.scene_panel);
            case Cmd.X9A:
                return context.getString(R.string.water_immersion);
            case Cmd.X9D:
                return context.getString(R.string.window);
            // Any code without a case lands here, including X80, X95 and X9B.
            default:
                return context.getString(R.string.unknown);
        }
    }

    /**
     * Any type other than REMOTE_TYPE_AIRC and REMOTE_TYPE_TV falls through to the alarm icon.
     */
    public static int getRemountImage(int type) {
        // This switch takes the REMOTE_TYPE codes 1 and 2, a different code space from the hex
        // device types. Passing Cmd.X79 returns the alarm icon, not the air conditioner icon.
        switch (type) {
            case Cmd.REMOTE_TYPE_AIRC:
                return R.drawable.icon_control_air;
            case Cmd.REMOTE_TYPE_TV:
                return R.drawable.icon_control_tv;
        }
        return R.drawable.icon_protec_callthepolice;
    }

    /**
     * Any nonzero status, positive or negative, selects the second drawable of a pair. For
     * example, X7C with status 1 returns icon_control_spolight_white. count is read only in the
     * X82 case.
     */
    public static int getDeviceImage(int type, int status, int count) {
        switch (type) {
            //射灯
            case Cmd.X7C:
                if (status == 0) {
                    return R.drawable.icon_control_spolight;
                } else {
                    return R.drawable.icon_control_spolight_white;
                }
            //吊灯
            case Cmd.X7B:
                if (status == 0) {
                    return R.drawable.icon_control_uplight;
                } else {
                    return R.drawable.icon_control_uplight_white;
                }
            //空调
            case Cmd.X79:
                if (status == 0) {
                    return R.drawable.icon_control_air;
                } else {
                    return R.drawable.icon_control_air_white;
                }
            // For X7A, X7E and X7F, the status 0 icon is a "_pro" drawable and the other status
            // gets a "_normal" or "_normen" one, rather than the "_white" pair the other types
            // use.
            case Cmd.X7A:
                if (status == 0) {
                    return R.drawable.icon_fenweidneg_pro;
                } else {
                    return R.drawable.icon_fenweideng_normen;
                }
            //窗户
            case Cmd.X9D:
                if (status == 0) {
                    return R.drawable.icon_control_window;
                } else {
                    return R.drawable.icon_control_window_white;
                }

            // X82 uses the same two window drawables as X9D, but a nonzero status alone is not
            // enough to pick the white one.
            case Cmd.X82:
                if (status == 0) {
                    return R.drawable.icon_control_window;
                } else {
                    // With a nonzero status, a count of zero or less still gives the status 0
                    // icon. For example, status 1 with count 0 returns icon_control_window, while
                    // status 1 with count 3 returns icon_control_window_white.
                    if (count <= 0)
                        return R.drawable.icon_control_window;
                    else
                        return R.drawable.icon_control_window_white;
                }
            //灯
            case Cmd.X81:
            // The empty X81 label falls through, so X81 and X31 share the light icons.
            case Cmd.X31:
                if (status == 0) {
                    return R.drawable.icon_control_light;
                } else {
                    return R.drawable.icon_control_light_white;
                }
            //电视
            case Cmd.X7D:
                if (status == 0) {
                    return R.drawable.icon_control_tv;
                } else {
                    return R.drawable.icon_control_tv_white;
                }
            //净化器
            case Cmd.X7E:
                if (status == 0) {
                    return R.drawable.icon_purifier_pro;
                } else {
                    return R.drawable.icon_purifier_normal;
                }
            //防盗锁
            case Cmd.X87:
                if (status == 0) {
                    return R.drawable.icon_control_doorlock;
                } else {
                    return R.drawable.icon_control_doorlock_white;
                }
            //插座
            case Cmd.X83:
                if (status == 0) {
                    return R.drawable.icon_control_socket;
                } else {
                    return R.drawable.icon_control_socket_white;
                }
            //摄像头
            case Cmd.X7F:
                if (status == 0) {
                    return R.drawable.icon_camera_pro;
                } else {
                    return R.drawable.icon_camera_normal;
                }
            //机械手
            case Cmd.X90:
                if (status == 0) {
                    return R.drawable.icon_control_arm;
                } else {
                    return R.drawable.icon_control_arm_white;
                }
            //警铃
            case Cmd.X91:
                if (status == 0) {
                    return R.drawable.icon_control_warningsign;
                } else {
                    return R.drawable.icon_control_warningsign_white;
                }
            //声控
            case Cmd.X89:
                if (status == 0) {
                    return R.drawable.icon_control_sound;
                } else {
                    return R.drawable.icon_control_sound_white;
                }
            //红外探测器
            case Cmd.X85:
                if (status == 0) {
                    return R.drawable.icon_protec_infrared;
                } else {
                    return R.drawable.icon_protec_infrared_white;
                }
            //门磁
            case Cmd.X88:
                if (status == 0) {
                    return R.drawable.icon_protec_door;
                } else {
                    return R.drawable.icon_protec_door_white;
                }
            //烟感
            case Cmd.X8A:
                if (status == 0) {
                    return R.drawable.icon_protec_warn;
                } else {
                    return R.drawable.icon_protec_warn_white;
                }
            //气感
            case Cmd.X8B:
                if (status == 0) {
                    return R.drawable.icon_protec_gas;
                } else {
                    return R.drawable.icon_protec_gas_white;
                }
            //风雨传感器
            case Cmd.X8C:
                if (status == 0) {
                    return R.drawable.icon_protec_rain;
                } else {
                    return R.drawable.icon_protec_rain_white;
                }
            //温湿度传感器
            case Cmd.X8D:
                if (status == 0) {
                    return R.drawable.icon_protec_temp;
                } else {
                    return R.drawable.icon_protec_temp_white;
                }

            //玻璃破碎探测器
            case Cmd.X8E:
                if (status == 0) {
                    return R.drawable.icon_protec_glass;
                } else {
                    return R.drawable.icon_protec_glass_white;
                }
            //急紧按钮
            case Cmd.X8F:
                if (status == 0) {
                    return R.drawable.icon_protec_button;
                } else {
                    return R.drawable.icon_protec_button_white;
                }
        }
        // Fallback for codes with no case above, such as X94, X96 and X9A. getDeviceType gives
        // these codes names, but here they all get this one icon.
        return R.drawable.icon_light_pro;
    }


    /**
     * A nonzero status returns before the switch, so the type is ignored: every type with status 1
     * gets R.color.normal.
     */
    public static int getDeviceTextColor(int type, int status) {
        if (status != 0) {
            return R.color.normal;
        }
        // Reached only when status is 0; each listed code returns the color whose name matches its
        // hex value.
        switch (type) {
            case Cmd.X80:
                return R.color.x80;
            case Cmd.X30:
                return R.color.x30;
            case Cmd.X31:
                return R.color.x31;
            case Cmd.X79:
                return R.color.x79;
            case Cmd.X94:
                return R.color.x94;
            case Cmd.X95:
                return R.color.x95;
            case Cmd.X96:
                return R.color.x96;
            case Cmd.X9A:
                return R.color.x9a;
            case Cmd.X7A:
                return R.color.x7a;
            case Cmd.X81:
                return R.color.x81;
            case Cmd.X82:
                return R.color.x82;
            case Cmd.X83:
                return R.color.x83;
            case Cmd.X85:
                return R.color.x85;
            case Cmd.X86:
                return R.color.x86;
            case Cmd.X87:
                return R.color.x87;
            case Cmd.X88:
                return R.color.x88;
            case Cmd.X89:
                return R.color.x89;
            case Cmd.X8A:
                return R.color.x8a;
            case Cmd.X8B:
                return R.color.x8b;
            case Cmd.X8C:
                return R.color.x8c;
            case Cmd.X8D:
                return R.color.x8d;
            case Cmd.X8E:
                return R.color.x8e;
            case Cmd.X8F:
                return R.color.x8f;
            case Cmd.X90:
                return R.color.x90;
            case Cmd.X91:
                return R.color.x91;
            case Cmd.X7F:
                return R.color.x7f;
            case Cmd.X7E:
                return R.color.x7e;
            case Cmd.X7D:
                return R.color.x7d;
            case Cmd.X7C:
                return R.color.x7c;
            case Cmd.X7B:
                return R.color.x7b;
        }
        // The fallback is the same color as X9A, so an unlisted code such as X9B or X9C looks
        // identical to X9A when its status is 0.
        return R.color.x9a;
    }
}
