// Stand-in for Agora RTC 3.x io.agora.rtc.RtcEngine (video call service and renderer). There is no
// Agora network or native renderer here: joining a channel succeeds, and the other party of the
// call (the robot) then joins and its first video frame is reported, all on the engine's worker
// thread as the SDK reports events. Renderer views are plain SurfaceViews that stay blank.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The token and app ID are never checked, and the audio, local-video and client-role settings are
 * only stored without changing any event or view, unlike the SDK, where a token is checked by the
 * Agora servers and these settings decide what is captured and sent.
 */
public class RtcEngine {

    private static final int ERR_OK = 0;
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_REFUSED = -5;
    private static final int ERR_NOT_INITIALIZED = -7;

    private static RtcEngine instance;

    private final Context context;
    private final String appId;
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final ExecutorService worker;
    private final Random random = new Random();
    private final Map<Integer, VideoCanvas> remoteCanvases = new ConcurrentHashMap<>();
    private volatile VideoCanvas localCanvas;

    private boolean videoEnabled;
    private boolean audioEnabled = true;
    private boolean localVideoEnabled = true;
    private boolean localAudioEnabled = true;
    private int clientRole = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE;
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private volatile String channel;
    private volatile boolean destroyed;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        if (handler != null) {
            handlers.add(handler);
        }
        worker = Executors.newSingleThreadExecutor();
    }

    public static synchronized RtcEngine create(Context context, String appId,
                                                IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        if (instance == null) {
            instance = new RtcEngine(context, appId, handler);
        } else if (handler != null) {
            instance.addHandler(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.destroyed = true;
            instance.channel = null;
            instance.handlers.clear();
            instance.remoteCanvases.clear();
            instance.worker.shutdown();
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int enableVideo() {
        videoEnabled = true;
        return ERR_OK;
    }

    public int disableAudio() {
        audioEnabled = false;
        return ERR_OK;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return ERR_OK;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return ERR_OK;
    }

    public int setClientRole(int role) {
        if (role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER
                && role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        clientRole = role;
        return ERR_OK;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        videoEncoderConfiguration = config;
        return ERR_OK;
    }

    /**
     * uid 0 lets the engine pick one. The join and the remote party's arrival are reported on the
     * worker thread.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_REFUSED;
        }
        channel = channelName;
        final int localUid = optionalUid != 0 ? optionalUid : 1 + random.nextInt(Integer.MAX_VALUE - 1);
        final long joinedAt = System.currentTimeMillis();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (!channelName.equals(channel)) {
                    return;
                }
                for (IRtcEngineEventHandler h : handlers) {
                    h.onJoinChannelSuccess(channelName, localUid, elapsed(joinedAt));
                }
                // The remote uid is made up as the local uid plus one, or 1 when the local uid is
                // Integer.MAX_VALUE; the SDK reports the uid the other party actually joined with.
                int remoteUid = localUid == Integer.MAX_VALUE ? 1 : localUid + 1;
                for (IRtcEngineEventHandler h : handlers) {
                    h.onUserJoined(remoteUid, elapsed(joinedAt));
                }
                if (!videoEnabled || !channelName.equals(channel)) {
                    return;
                }
                // The reported remote frame size is a fixed 640x360 or this side's own encoder
                // dimensions, whereas the SDK reports the size of the frame it actually decoded.
                int width = 640;
                int height = 360;
                if (videoEncoderConfiguration != null && videoEncoderConfiguration.dimensions != null) {
                    width = videoEncoderConfiguration.dimensions.width;
                    height = videoEncoderConfiguration.dimensions.height;
                }
                for (IRtcEngineEventHandler h : handlers) {
                    h.onFirstRemoteVideoDecoded(remoteUid, width, height, elapsed(joinedAt));
                }
            }
        });
        return ERR_OK;
    }

    public int leaveChannel() {
        if (destroyed) {
            return ERR_NOT_INITIALIZED;
        }
        // Leaving reports no event here, while the SDK calls onLeaveChannel.
        channel = null;
        remoteCanvases.clear();
        return ERR_OK;
    }

    /** The view that shows this side's camera (blank here: there is no camera capture). */
    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return ERR_OK;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return ERR_INVALID_ARGUMENT;
        }
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return ERR_OK;
    }

    private static int elapsed(long since) {
        return (int) (System.currentTimeMillis() - since);
    }
}
