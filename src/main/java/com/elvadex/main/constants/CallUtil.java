/*
 * Integer codes for call and monitor signals: negative values refuse, end or report busy, while
 * zero and positive values accept or start.
 */
package com.elvadex.main.constants;

public class CallUtil {

    public static final int REFUSE = -1;
    public static final int ACCEPT = 0;//静音操作响应呼叫
    public static final int CALL_REQ = 2;
    public static final int CALL_END = -2;
    public static final int MONITOR = 1;
    public static final int MONITOR_END = -3;
    public static final int BUSY = -4;
}
