// Stand-in for the TUTK AV SDK's com.tutk.IOTC.St_AVClientStartOutConfig: output of
// AVAPIs.avClientStartEx.
package com.tutk.IOTC;

public class St_AVClientStartOutConfig {

    public int resend;
    public int server_type;
}
