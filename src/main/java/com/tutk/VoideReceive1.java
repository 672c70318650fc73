/*
 * Keeps one background thread that reads video frames for the current device id over an AV channel
 * and hands each received frame to VoideDataInterceptor. setDid stores the id and its channel
 * index from AvIndexUtil under the instance lock. On the first valid call it starts the thread,
 * and it then notifies the thread. On each pass the thread copies the id and index under that same
 * lock. When either is unset, it waits on the instance monitor until setDid calls notify.
 */
package com.tutk;

import android.text.TextUtils;

import com.elvadex.camer.VoideDataInterceptor;
import com.tutk.IOTC.AVAPIs;

public class VoideReceive1 {

    /**
     * Besides holding the singleton, this object is the monitor that setDid and the receive thread
     * share, both to guard did and curAvIndex and for wait/notify.
     */
    private static volatile VoideReceive1 instance;

    /**
     * Created by startVoideRunnable on the first setDid call that has a non-empty id and a usable
     * index.
     */
    private ReceiveVoideThread receiveVoideThread;
    //循环退出
    private boolean isRun = true;
    //线程是否开启
    private boolean isStart = false;

    /**
     * An empty string means no device is selected, and the receive thread then parks in wait().
     */
    private volatile String did = "";

    /**
     * The value -1 is treated as having no usable channel; it is set whenever did is empty, or
     * when getAvIndex returns it.
     */
    private volatile int curAvIndex = -1;

    private VoideReceive1() {

    }

    /**
     * isStart is set before start() so that a later setDid does not start a second thread.
     */
    private void startVoideRunnable(){
        isStart = true;
        receiveVoideThread = new ReceiveVoideThread();
        receiveVoideThread.start();
    }

    public static VoideReceive1 getInstance() {
        if (instance == null) {
            synchronized (VoideReceive1.class) {
                if (instance == null) {
                    instance = new VoideReceive1();
                }
                return instance;
            }
        } else {
            return instance;
        }
    }

    /**
     * Writes did and index together under the lock, so the thread never sees one without the
     * other. Example: setDid("") sets curAvIndex to -1 and returns without notify; on its next
     * pass the thread sees the empty id and waits.
     */
    public void setDid(final String did){
        synchronized (instance) {
            this.did = did;
            this.curAvIndex = TextUtils.isEmpty(did) ? -1 : AvIndexUtil.getInstance().getAvIndex(did);
        }
        if (TextUtils.isEmpty(did)) {
            return;
        }
        if (curAvIndex == -1) {
            return;
        }
        // Logs the existing thread's state for diagnostics only.
        if (receiveVoideThread != null) {
            Thread.State state = receiveVoideThread.getState();
            System.out.printf("[%s] Thread.State:[%s]\n", Thread.currentThread().getName(),state.toString());
        }
        if (!isStart || receiveVoideThread == null){
            startVoideRunnable();
        }
        // Wakes the receive thread if it is blocked in wait() on stale empty state.
        synchronized (instance){
            instance.notify();
        }
    }

    public String getDid(){
        return did;
    }


    /**
     * Inner class, so it reads the outer did, curAvIndex and isRun directly.
     */
    class ReceiveVoideThread extends Thread{

        /**
         * Size of videoBuffer, also passed as the largest frame that avRecvFrameData2 may write.
         */
        static final int  VIDEO_BUF_SIZE  = 2000000;
        static final int  FRAME_INFO_SIZE = 16;

        @Override
        public void run() {
            System.out.printf("[%s] Start\n", Thread.currentThread().getName());
            // The buffers are allocated once per thread and reused for every frame; the
            // one-element arrays carry sizes and indexes back out of the native call.
            byte[] frameInfo = new byte[FRAME_INFO_SIZE];
            byte[] videoBuffer = new byte[VIDEO_BUF_SIZE];
            int[] outBufSize = new int[1];
            int[] outFrmSize = new int[1];
            int[] outFrmIdx = new int[1];
            while (isRun) {
                String curDid;
                int avIndex;
                // Snapshots both fields under the lock so that the read uses a consistent id and
                // index pair.
                synchronized (instance) {
                    curDid = did;
                    avIndex = curAvIndex;
                }
                if (!TextUtils.isEmpty(curDid) && avIndex != -1) {
                    // Receives the frame number that the lost-frame and incomplete-frame log lines
                    // print.
                    int[] frmNo = new int[1];
                    System.out.printf("[%s] avRecvFrameData2:start\n", Thread.currentThread().getName());
                    int ret = AVAPIs.avRecvFrameData2(avIndex, videoBuffer, VIDEO_BUF_SIZE, outBufSize, outFrmSize, frameInfo, FRAME_INFO_SIZE, outFrmIdx, frmNo);
                    System.out.printf("[%s] ret:[%d]\n", Thread.currentThread().getName(),ret);
                    // "Data not ready", remote close, remote timeout and a closed session back off for
                    // 50 ms. The other error codes below retry at once without sleeping.
                    if (ret == AVAPIs.AV_ER_DATA_NOREADY){ // Data not ready
                        try { Thread.sleep(50); } catch (InterruptedException ex) { System.out.println(ex.getMessage()); }
                        continue;
                    } else if (ret == AVAPIs.AV_ER_LOSED_THIS_FRAME) {
                        System.out.printf("[%s] Lost video frame number[%d]\n", Thread.currentThread().getName(),frmNo[0]);
                        continue;
                    } else if (ret == AVAPIs.AV_ER_INCOMPLETE_FRAME) {
                        System.out.printf("[%s] Incomplete video frame number[%d]\n", Thread.currentThread().getName(),frmNo[0]);
                        continue;
                    } else if (ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE) {
                       System.out.printf("[%s] AV_ER_SESSION_CLOSE_BY_REMOTE\n", Thread.currentThread().getName());
                       try { Thread.sleep(50); } catch (InterruptedException ex) { System.out.println(ex.getMessage()); }
                       continue;
                    } else if (ret == AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT) {
                        System.out.printf("[%s] AV_ER_REMOTE_TIMEOUT_DISCONNECT\n", Thread.currentThread().getName());
                        try { Thread.sleep(50); } catch (InterruptedException ex) { System.out.println(ex.getMessage()); }
                        continue;
                    } else if (ret == AVAPIs.AV_ER_INVALID_SID) {
                        System.out.printf("[%s] Session cant be used anymore\n", Thread.currentThread().getName());
                        try { Thread.sleep(50); } catch (InterruptedException ex) { System.out.println(ex.getMessage()); }
                        continue;
                    } else if (ret > 0) {
                        VoideDataInterceptor.getInstance().onVoideDataForH264(curDid,outFrmSize,videoBuffer);
                        try { Thread.sleep(30); } catch (InterruptedException ex) { System.out.println(ex.getMessage()); }
                    }
                }else {
                    // Rechecks the live fields under the lock, so a setDid that ran after the
                    // snapshot is not missed by waiting.
                    synchronized (instance){
                        try {
                            if (TextUtils.isEmpty(did) || curAvIndex == -1) {
                                System.err.printf("[%s] ReceiveVoideThread:wait\n", Thread.currentThread().getName());
                                instance.wait();
                            }
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop carries on.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
