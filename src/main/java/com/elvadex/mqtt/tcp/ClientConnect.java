/*
 * Keeps one TCP connection and turns the incoming byte stream into JSON objects. Init connects in
 * blocking mode with a five-second timeout, switches the channel to non-blocking, registers it for
 * reads and starts two threads. RevPacket waits on the selector, reads up to 4096 bytes at a time
 * and passes them to ParserData, which cuts out complete objects and queues them.
 * receiveQueueThread takes them off receiveQueue and forwards each one to MessageEventTcp. Init,
 * Uninit and ParserData share the instance lock; send failures call Uninit, and both send and
 * receive failures call IHandler's OnReconnect.
 */
package com.elvadex.mqtt.tcp;

import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.mqtt.tcp.event.MessageEventTcp;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * tcp 连接，数据发送、解析
 */
public class ClientConnect {
    private static final String TAG = "0";
    /**
     * 监听通道可读事件的选择器
     */
    private Selector selector = null;

    /**
     * 通道接口类
     */
    private SocketChannel socketChannel = null;

    /**
     * Selector thread of the current connection. Uninit only clears its loop flag and keeps this
     * reference, which RevPacket compares against itself when its selector is found closed.
     */
    private RevPacket rev = null;

    private receiveQueueThread receiveThread = null;

    /**
     * 接收数据包队列
     */
    protected Queue<JSONObject> receiveQueue = null;

    /**
     * Start of the last Init attempt that passed the throttle, in epoch milliseconds; it starts at
     * 0, so the first call proceeds.
     */
    private long lastInitTime;

    /**
     * Received bytes that do not yet form a complete JSON object.
     */
    private ByteBuffer pendingData = ByteBuffer.allocate(0);

    /**
     * 构造方法，初始化所需数据成员
     */
    public ClientConnect() {
        // 优先使用ipv4连接
        System.setProperty("java.net.preferIPv4Stack", "true");
        System.setProperty("java.net.preferIPv6Addresses", "false");

        // LinkedList is not thread-safe, so every access to it here is inside synchronized
        // (receiveQueue), which is also the monitor for wait and notify.
        receiveQueue = new LinkedList<>();
    }

    /**
     * 初始化网络，开启接收数据线程，处理队列消息线程
     *
     * @param hostIp
     * @param HostListenningPort
     * @return 0：连接成功；-1：重复连接或连接失败；-2：UnknownHostException 连接失败；
     */
    public synchronized int Init(String hostIp, int HostListenningPort) {
        // status starts as the failure code -1 and becomes result (0) only after both threads
        // start. UnknownHostException gives -2, and the other caught exceptions leave -1.
        int status = -1;
        int result = 0;

        long nowTime = System.currentTimeMillis();
        // Throttle: a call within 60 seconds of the last attempt returns -1 and leaves the current
        // connection alone. Example: attempts at 0 s and 45 s give -1 for the second, while one at
        // 61 s proceeds. lastInitTime is set before connecting, so a failed attempt also starts
        // the minute.
        if (nowTime - lastInitTime < 60 * 1000) {
            return status;
        }
        lastInitTime = nowTime;

        try {
            // Any previous connection and its threads are stopped first, so a new connection never
            // runs beside an old one.
            Uninit();
            LogUtil.i(TAG, "开始网络初始化");

            // Resolves a host name to a literal address; an unresolvable name throws
            // UnknownHostException and returns -2.
            String hostAddress = InetAddress.getByName(hostIp).getHostAddress();
            InetSocketAddress socketAddress = new InetSocketAddress(hostAddress, HostListenningPort);
            socketChannel = SocketChannel.open();
            // Connects while still blocking and waits at most 5000 ms; a timeout is a
            // SocketTimeoutException, an IOException, so Init returns -1.
            socketChannel.socket().connect(socketAddress, 5000);
            LogUtil.i(TAG, "socketChannel.socket().connect:" + socketChannel.socket());
            // Non-blocking mode must be set before register, which throws
            // IllegalBlockingModeException for a blocking channel.
            socketChannel.configureBlocking(false);
            selector = Selector.open();
            socketChannel.register(selector, SelectionKey.OP_READ);
            // 消息处理线程，开始处理接收到的消息
            receiveThread = new receiveQueueThread();
            // 2.分发消息
            receiveThread.start();
            // RevPacket uses this selector until Uninit closes it.
            rev = new RevPacket(selector);
            rev.start();
            status = result;
            LogUtil.i(TAG, "网络初始化完成");
        } catch (UnknownHostException e) {
            status = -2;
            LogUtil.e(TAG, "UnknownHostException");
        } catch (SocketException e) {
            LogUtil.e(TAG, "SocketException");
            LogUtil.e(TAG, e.toString());
        } catch (IOException e) {
            LogUtil.e(TAG, "IOException");
        }

        return status;
    }

    /**
     * 关闭网络，释放资源
     */
    public synchronized void Uninit() {
        // 停止接收数据线程
        if (null != rev) {
            // Only clears the loop flag; the thread stops at its next loop check, after the select
            // in progress returns once the selector below is closed.
            rev.isRevPacket = false;
        }
        //停止接收队列线程
        if (null != receiveThread) {
            // The flag is cleared before notifying under the queue lock, so a consumer blocked in
            // wait wakes and sees it. Objects still queued stay in receiveQueue and are dispatched
            // by the consumer of the next Init.
            receiveThread.isRun = false;
            try {
                synchronized (receiveQueue) {
                    receiveQueue.notify();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != selector) {
            try {
                // Closing the selector also cancels the channel's registration with it.
                selector.close();
                selector = null;
            } catch (IOException e) {
                LogUtil.e(TAG, "关闭网络连接时出现异常，无法正常关闭!");
            }
        }

        if (socketChannel != null) {
            try {
                //先关闭socket,再关闭通道
                try {
                    if (socketChannel.socket() != null) {
                        // Any exception from closing the socket is swallowed so that the channel
                        // close below still runs.
                        socketChannel.socket().close();
                    }
                } catch (Exception e) {

                }
                // 关闭通道
                socketChannel.close();
                socketChannel = null;
            } catch (IOException e) {
                LogUtil.e(TAG, "关闭网络连接时出现异常，无法正常关闭!");
            }

        }

        // Drops any partial JSON from the old connection so it is not joined with the first bytes
        // of the next one.
        pendingData = ByteBuffer.allocate(0);
        System.gc();
        LogUtil.e(TAG, "已关闭网络连接");
    }

    /**
     * 向服务器发送数据包
     *
     * @param byteBuff 要发送的数据
     * @return 写入的字节数；-1：失败
     */
    public int SendData(ByteBuffer byteBuff) {
        // Returns the total bytes written, or -1 when there is no open connected channel or the
        // buffer's limit is 0.
        int ret = -1;
        try {
            if (socketChannel != null) {
                // Locking on the channel keeps two senders from interleaving their bytes. The
                // state is checked again inside because Uninit closes and clears the field without
                // taking this lock.
                synchronized (socketChannel) {
                    if (socketChannel != null && socketChannel.isOpen() && socketChannel.isConnected()) {

                        // A non-blocking write may take only part of the buffer, so it is
                        // repeated until the rest is sent.
                        int realLen = byteBuff.limit();
                        if (realLen > 0) {
                            ret = 0;
                            // A non-blocking write may take only part of the buffer. Example: a
                            // 12-byte buffer taken as 8 and then 4 bytes gives ret 12.
                            while (byteBuff.hasRemaining()) {
                                ret += socketChannel.write(byteBuff);
                            }
                            LogUtil.i(TAG, ret + "");
                        } else {
                            LogUtil.e(TAG, "Discover the null Packe ByteBuffer... " + realLen);
                        }
                    }  else {
                        // A closed or unconnected channel is torn down and a reconnect is
                        // requested; ret stays -1.
                        Uninit();
                        LogUtil.e(TAG, "socketchannel 已关闭,连接失效");
                        IHandler.getInstance().OnReconnect();
                    }
                }
            } else {
                Uninit();
                LogUtil.e(TAG, "socketchannel 已关闭,连接失效");
                IHandler.getInstance().OnReconnect();
            }
        } catch (AsynchronousCloseException e) {
            // The channel was closed by another thread mid-write. Nothing is torn down here, and
            // ret holds the bytes written before the close, possibly 0.
            LogUtil.e(TAG, "AsynchronousCloseException,another thread closes the channel during the write");
        } catch (IOException e) {
            // Any other I/O failure closes everything and asks for a reconnect.
            LogUtil.e(TAG, "IOException, 该socket已失效,正在发起重连。");
            Uninit();
            IHandler.getInstance().OnReconnect();
        } catch (NotYetConnectedException e) {
            LogUtil.e(TAG, "NotYetConnectedException,this channel is not connected yet");
        }
        return ret;
    }

    /**
     * 检查网络是否正常
     *
     * @return true:正常 false:失败
     */
    public boolean isConnect() {
        boolean bConnect = false;
        // Reflects only local channel state: a peer that went away stays reported as connected
        // until a read or write fails.
        if (socketChannel != null && socketChannel.isOpen() && socketChannel.isConnected()) {
            bConnect = true;
        }
        return bConnect;
    }

    private void addIncomingPacket(JSONObject oPacket) {
        // Null is skipped here, so this path never queues null for the consumer.
        if(oPacket == null) return;
        synchronized (receiveQueue) {
            receiveQueue.offer(oPacket);
            // Wakes the consumer if it is waiting on an empty queue.
            receiveQueue.notify();
        }
    }

    /**
     * Reads are joined and split into complete JSON objects; an incomplete tail is kept for the
     * next read. A complete object that does not parse is dropped after printing the stack trace.
     * Shares the instance lock with Init and Uninit.
     */
    public synchronized void ParserData(ByteBuffer byteBuf) {
        // Joins the carried-over tail and the new read into one buffer; e.g. a 10-byte tail plus a
        // 4096-byte read gives 4106 bytes to scan.
        ByteBuffer data = ByteBuffer.allocate(pendingData.remaining() + byteBuf.remaining());
        data.put(pendingData);
        data.put(byteBuf);
        data.flip();
        // start marks where the next object begins. depth counts unmatched braces outside strings,
        // and inString and escaped make braces and quotes inside string values be ignored.
        int start = 0;
        int depth = 0;
        boolean inString = false;
        boolean escaped = false;
        for (int i = 0; i < data.limit(); i++) {
            byte b = data.get(i);
            // Inside a string a backslash makes the next byte literal, so an escaped quote does
            // not end the string. Bytes of multi-byte UTF-8 characters are all 0x80 or above, so
            // they never match these ASCII tests.
            if (inString) {
                if (escaped) {
                    escaped = false;
                } else if (b == '\\') {
                    escaped = true;
                } else if (b == '"') {
                    inString = false;
                }
            } else if (b == '"') {
                inString = true;
            } else if (b == '{') {
                depth++;
            } else if (b == '}' && depth > 0 && --depth == 0) {
                // duplicate shares the bytes but has its own position and limit, so slicing
                // [start, i] leaves the scan of data untouched.
                ByteBuffer one = data.duplicate();
                one.limit(i + 1);
                one.position(start);
                try {
                    JSONObject jsonObject = new JSONObject(decode(one));
                    addIncomingPacket(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // start moves past the object even when parsing failed, so a bad object is
                // dropped, not retried.
                start = i + 1;
            }
        }
        // Example: 30 bytes whose only complete object ends at index 19 leave start at 20, so the
        // last 10 bytes become pendingData. With no complete object the whole buffer is kept.
        data.position(start);
        pendingData = data.slice();
    }

    public String decode(ByteBuffer bb) {
        Charset cs = Charset.forName("utf-8");
        // Decodes the buffer's remaining bytes as UTF-8 and advances its position to the limit;
        // malformed bytes are replaced, not rejected.
        return cs.decode(bb).toString();
    }

    private boolean isIPv6(String localIp) {
        if (null != localIp && localIp.length() > 0) {
            try {
                int first = Integer.parseInt(String.valueOf(localIp.charAt(0)));
                if (first > 2) {
                    return true;
                }

                int second = Integer.parseInt(String.valueOf(localIp.charAt(2)));
                if (second >= 3) {
                    return true;
                }
            } catch (NumberFormatException e) {
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }

        return false;
    }

    /**
     * Selector thread for one connection; it loops while isRevPacket is set and stops on a read
     * failure or a closed selector.
     */
    private class RevPacket extends Thread {

        private Selector selector = null;
        /**
         * Channel of the last readable key, kept only for the failure log.
         */
        private SocketChannel sc = null;
        private boolean isRevPacket = true;

        public RevPacket(Selector selector) {
            this.selector = selector;
        }

        @Override
        public void run() {

            // 循环监听是否有可读数据
            while (isRevPacket) {
                try {
                    // Blocks until the channel is readable or the selector is woken or closed; a
                    // count of 0 just loops back to the flag check.
                    int n = selector.select();
                    LogUtil.i(TAG, "select count:" + n);

                    if (n < 1) {
                        continue;
                    }

                    Iterator<SelectionKey> it = selector.selectedKeys().iterator();
                    while (it.hasNext()) {
                        SelectionKey key = it.next();
                        // A handled key must leave the selected set; otherwise the next select
                        // reports it again with no new data.
                        it.remove();

                        if (key.isReadable()) {
                            sc = (SocketChannel) key.channel();

                            // A fresh 4096-byte buffer per read, so a longer message arrives in
                            // several pieces that ParserData joins back together.
                            ByteBuffer buffer = ByteBuffer.allocate(4096);
                            int len = sc.read(buffer);
                            LogUtil.e(TAG, "收到包！Length ---> " + len);

                            // 接收数据时发现两种异常包情况：
                            // ①：服务器断开连接而造成的网络包
                            // ②：长度为0的错误包（无法明确导致此现象的原因）
                            if (len <= 0) {
                                // -1 is end of stream, meaning the server closed the connection,
                                // and is turned into an IOException below. 0 bytes means nothing
                                // was read, so this key is skipped.
                                if (len == -1) {
                                    LogUtil.e(TAG, "服务器主动断开客户端的网络连接！！！");
                                    throw new IOException();
                                } else {
                                    LogUtil.e(TAG, "收到长度小于0，但又不是服务器断开连接的包。放弃对该包的解析！continue");
                                    continue;
                                }
                            }
                            //limit设置为当前的position 把position设置为0
                            buffer.flip();
                            //这里进行数据的交互了
                            ParserData(buffer);

                            buffer.clear();
                        }
                        selector.selectedKeys().remove(key);
                    }
                } catch (IOException e) {
                    if (socketChannel != null) {
                        LogUtil.i(TAG, "socketChannel.socket()" + socketChannel.socket());
                    }
                    if (sc != null) {
                        LogUtil.i(TAG, "sc.socket()" + sc.socket());
                    }
                    // This path stops the loop and calls OnReconnect but does not call Uninit, so
                    // the channel and selector are not closed here.
                    isRevPacket = false;
                    IHandler.getInstance().OnReconnect();
                    LogUtil.e(TAG, "IOException异常, 网络断开！");
                    LogUtil.e(TAG, "服务器断开的连接与新连接相同，重连...");
                } catch (NullPointerException e) {
                    // Treated like an I/O failure: the loop stops and a reconnect is requested.
                    isRevPacket = false;
                    IHandler.getInstance().OnReconnect();
                    LogUtil.e(TAG, getErrorInfo(e) + "<<收包函数出现空指针异常！！！重连...>>");
                } catch (ClosedSelectorException e) {
                    isRevPacket = false;
                    // Under the connection lock, a thread that is no longer the current rev,
                    // because a newer Init replaced it, skips Uninit and OnReconnect so it cannot
                    // tear down the newer connection. The continue then ends the loop, since
                    // isRevPacket is already false.
                    synchronized (ClientConnect.this) {
                        if (rev != RevPacket.this) {
                            continue;
                        }
                        Uninit();
                    }
                    IHandler.getInstance().OnReconnect();
                    LogUtil.e(TAG, getErrorInfo(e) + "<<the selector is closed,重连...>>");
                }
            }
            super.run();
        }
    }

    /**
     * Consumer thread that dispatches one queued object at a time while holding the queue lock, so
     * addIncomingPacket, and with it ParserData, waits during each handler call.
     */
    private class receiveQueueThread extends Thread {
        private boolean isRun = false;

        public receiveQueueThread() {
            this.isRun = true;
        }

        @Override
        public void run() {
            try {
                // isRun is checked once per object or wakeup, so after Uninit clears it the loop
                // ends at the next check.
                while (isRun) {
                    synchronized (receiveQueue) {
                        if (receiveQueue.size() > 0) {
                            JSONObject recvPacket = receiveQueue.poll();
                            MessageEventTcp.getInstance().OnMessageEvent(recvPacket);
                        } else {
                            LogUtil.v(TAG, "receiveQueue 队列消息已处理完!");
                            // wait releases the queue lock and returns on a notify from
                            // addIncomingPacket or Uninit, or spuriously. The size and flag are
                            // then checked again.
                            receiveQueue.wait();
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt ends the thread.
                e.printStackTrace();
            }
        }
    }

    private String getErrorInfo(Throwable throwable) {
        // Renders the full stack trace, causes included, into a string for logging.
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        pw.close();

        return writer.toString();
    }

}
