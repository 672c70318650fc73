// Stand-in for Mob's cn.smssdk.SMSSDK (SMS verification codes). There is no SMS service here:
// getVerificationCode accepts the request and reports it sent to every registered handler on a
// background thread, as the real SDK does. Checking a code is the app server's job (the cloud
// stand-in does it), so nothing is verified here. Countries come from a small built-in table.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    /** id, name, zone code, phone number rule, MCCs (comma separated). */
    private static final String[][] COUNTRIES = {
            {"42", "中国", "86", "^(86){0,1}1\\d{10}$", "460,461"},
            {"43", "中国香港", "852", "^\\d{8}$", "454"},
            {"44", "中国澳门", "853", "^\\d{8}$", "455"},
            {"45", "中国台湾", "886", "^\\d{9,10}$", "466"},
            {"1", "United States", "1", "^\\d{10}$", "310,311,312,313,314,315,316"},
            {"2", "United Kingdom", "44", "^\\d{10,11}$", "234,235"},
            {"3", "日本", "81", "^\\d{10,11}$", "440,441"},
            {"4", "대한민국", "82", "^\\d{9,11}$", "450"},
            {"5", "Singapore", "65", "^\\d{8}$", "525"},
    };

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public static void getVerificationCode(final String zone, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // data: false = an SMS was sent (true would mean "verified by smart verification").
                dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
            }
        }, "SMSSDK-getVerificationCode").start();
    }

    /** {name, zone code, rule} of the country with this MCC, or null. */
    public static String[] getCountryByMCC(String mcc) {
        if (mcc == null) {
            return null;
        }
        for (String[] c : COUNTRIES) {
            for (String m : c[4].split(",")) {
                if (m.equals(mcc)) {
                    return new String[]{c[1], c[2], c[3]};
                }
            }
        }
        return null;
    }

    /** {name, zone code, rule} of the country with this id, or null. */
    public static String[] getCountry(String id) {
        for (String[] c : COUNTRIES) {
            if (c[0].equals(id)) {
                return new String[]{c[1], c[2], c[3]};
            }
        }
        return null;
    }

    private static void dispatch(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (handlers) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.afterEvent(event, result, data);
        }
    }
}
