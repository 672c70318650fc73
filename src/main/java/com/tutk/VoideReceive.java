/*
 * Forwards H.264 frames from one camera at a time to VoideDataInterceptor. setDid picks the
 * device: it looks up the channel in AvIndexUtil, stores ID and channel under the instance's
 * monitor, starts the reader thread on first use and notifies it. The thread copies ID and channel
 * under the same monitor on each pass, reads frames while the ID is non-empty and waits on the
 * monitor while it is empty. TutkCamera sets the ID after a stream starts and clears it before
 * stopping a stream or a connection.
 */
package com.tutk;

import android.text.TextUtils;

import com.elvadex.camer.VoideDataInterceptor;
import com.tutk.IOTC.AVAPIs;

public class VoideReceive {
    private static volatile VoideReceive instance;
    private ReceiveVoideThread receiveVoideThread;
    /**
     * Loop flag of the reader thread; it stays true, so once started the thread keeps running.
     */
    private boolean isRun = true;
    /**
     * Set when the reader thread is created, so later setDid calls do not start another.
     */
    private boolean isStart = false;
    /**
     * Device being read and its channel index; setDid writes both together under the instance
     * monitor and the thread reads both together.
     */
    private String did = "";
    private int curAvIndex = -1;

    private VoideReceive() {

    }

    class ReceiveVoideThread extends Thread {
        /**
         * Each received frame must fit in this 2,000,000-byte buffer.
         */
        static final int VIDEO_BUF_SIZE = 2000000;
        static final int FRAME_INFO_SIZE = 16;

        @Override
        public void run() {
            System.out.printf("[%s] Start\n", Thread.currentThread().getName());
            byte[] frameInfo = new byte[FRAME_INFO_SIZE];
            byte[] videoBuffer = new byte[VIDEO_BUF_SIZE];

            int[] outBufSize = new int[1];
            int[] outFrmSize = new int[1];
            int[] outFrmInfoBufSize = new int[1];
            while (isRun) {
                String curDid;
                int avIndex;
                // Copying both under the lock keeps an ID and an index from two different setDid
                // calls from being mixed.
                synchronized (VoideReceive.instance) {
                    curDid = did;
                    avIndex = curAvIndex;
                }
                if (!TextUtils.isEmpty(curDid)) {
                    int[] frameNumber = new int[1];
                    System.out.printf("[%s] avRecvFrameData2:start\n", Thread.currentThread().getName());
                    // Reads from the channel captured above; the frame size comes back in
                    // outBufSize[0], its header in frameInfo and its number in frameNumber[0] for
                    // the loss logs.
                    int ret = AVAPIs.avRecvFrameData2(avIndex, videoBuffer, VIDEO_BUF_SIZE,
                            outBufSize, outFrmSize, frameInfo,
                            FRAME_INFO_SIZE, outFrmInfoBufSize,
                            frameNumber);
                    System.out.printf("[%s] ret:[%d]\n", Thread.currentThread().getName(), ret);

                    // With no data ready, remote close, remote timeout or a closed session, waits 50 ms
                    // and polls again. The other error codes below are only logged. The same index is
                    // read again until the DID is cleared.
                    if (ret == AVAPIs.AV_ER_DATA_NOREADY) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            System.out.println(e.getMessage());
                        }
                        continue;
                    } else if (ret == AVAPIs.AV_ER_LOSED_THIS_FRAME) {
                        System.out.printf("[%s] Lost video frame number[%d]\n", Thread.currentThread().getName(),
                                frameNumber[0]);
                        continue;
                    } else if (ret == AVAPIs.AV_ER_INCOMPLETE_FRAME) {
                        System.out.printf("[%s] Incomplete video frame number[%d]\n", Thread.currentThread().getName(),
                                frameNumber[0]);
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
                        VoideDataInterceptor.getInstance().onVoideDataForH264(curDid, outBufSize, videoBuffer);
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            System.out.println(e.getMessage());
                        }
                        continue;
                    }
                } else {
                    // No device selected: wait until setDid() notifies
                    synchronized (VoideReceive.instance) {
                        try {
                            System.err.printf("[%s] ReceiveVoideThread:wait\n", Thread.currentThread().getName());
                            // did is checked again inside the lock: setDid writes it under this
                            // same monitor before notifying, so a notify sent before this thread
                            // reaches wait is not lost.
                            if (TextUtils.isEmpty(did)) {
                                VoideReceive.instance.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates and starts the reader thread; called only from setDid.
     */
    private void startVoideRunnable() {
        isStart = true;
        receiveVoideThread = new ReceiveVoideThread();
        receiveVoideThread.start();
    }

    public static VoideReceive getInstance() {
        if (instance == null) {
            synchronized (VoideReceive.class) {
                if (instance == null) {
                    instance = new VoideReceive();
                }
            }
        }
        return instance;
    }

    /**
     * An empty DID is only stored, and the thread parks on its next pass. A DID with no channel is
     * ignored, so the previous DID and curAvIndex stay.
     */
    public void setDid(String did) {
        // Starting from the current index lets an empty ID keep curAvIndex; example: setDid("")
        // after reading channel 3 leaves index 3 with an empty ID, and the thread stops reading on
        // its next pass.
        int avIndex = curAvIndex;
        if (!TextUtils.isEmpty(did)) {
            avIndex = AvIndexUtil.getInstance().getAvIndex(did);
            if (avIndex == -1) {
                return;
            }
        }
        synchronized (this) {
            this.did = did;
            curAvIndex = avIndex;
        }
        if (!TextUtils.isEmpty(did)) {
            if (receiveVoideThread != null) {
                Thread.State state = receiveVoideThread.getState();
                System.out.printf("[%s] Thread.State:[%s]\n", Thread.currentThread().getName(), state.toString());
            }
            // The first non-empty ID starts the thread; isStart keeps later calls from creating a
            // second one.
            if (!isStart || receiveVoideThread == null) {
                startVoideRunnable();
            }
            // notify wakes the thread if it is parked in wait; the new ID and index are already
            // stored, so it uses them on its next pass.
            synchronized (VoideReceive.instance) {
                VoideReceive.instance.notify();
            }
        }
    }

    public String getDid() {
        return did;
    }
}
