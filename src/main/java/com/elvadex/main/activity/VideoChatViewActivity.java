package com.elvadex.main.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.main.R;
import com.elvadex.main.constants.CallUtil;
import com.elvadex.main.mqtt.MqUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Two-way video call with the robot (route /main/VideoChatViewActivity, extra "id" = the Agora
 * channel). The own camera shows in the small local container, the robot in the large remote
 * one. The end button, back, or the robot leaving ends the call: the channel is left and the
 * screen closes.
 */
public class VideoChatViewActivity extends BaseActivity {
    private static final String TAG = VideoChatViewActivity.class.getSimpleName();

    private FrameLayout mLocalContainer;
    private FrameLayout mRemoteContainer;
    private SurfaceView mLocalView;
    private SurfaceView mRemoteView;
    private RtcEngine mRtcEngine;
    private String channelName;
    private AppCache appCache = AppCache.getInstance();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_chat_view;
    }

    @Override
    protected void initView() {
        channelName = getIntent().getStringExtra("id");
        mLocalContainer = findViewById(R.id.local_video_view_container);
        mRemoteContainer = findViewById(R.id.remote_video_view_container);
        findViewById(R.id.btn_end_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (TextUtils.isEmpty(channelName)) {
            finish();
            return;
        }
        if (!initializeEngine()) {
            finish();
            return;
        }
        setupVideoConfig();
        setupLocalVideo();
        joinChannel(channelName);
        // Tells the robot which channel the call is on.
        MqUtil.sendCall(appCache.getAppId(), appCache.getGwid(), CallUtil.CALL_REQ, appCache.getUid(), channelName);
    }

    private boolean initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.private_app_id), mRtcEventHandler);
            return true;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    private void setupVideoConfig() {
        // Camera and microphone both stay on: this is a call, not the receive-only monitor view.
        mRtcEngine.enableVideo();
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(360, 640),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
    }

    private void setupLocalVideo() {
        mLocalView = RtcEngine.CreateRendererView(getBaseContext());
        // The local preview is drawn above the remote video that fills the screen.
        mLocalView.setZOrderMediaOverlay(true);
        mLocalContainer.addView(mLocalView);
        // uid 0 is the local user.
        mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    private void joinChannel(String channelName) {
        String token = getString(R.string.agora_access_token);
        // A missing or placeholder token is sent as null, and the channel is joined without one.
        if (TextUtils.isEmpty(token) || TextUtils.equals(token, "#YOUR ACCESS TOKEN#")) {
            token = null;
        }
        // uid 0 lets the SDK assign one.
        int error = mRtcEngine.joinChannel(token, channelName, "Extra Optional Data", 0);
        if (error != 0) {
            Log.e(TAG, "joinChannel:" + error);
        }
    }

    private void setupRemoteVideo(int uid) {
        // One remote view only; a repeated first-frame event for the same user adds nothing.
        if (mRemoteView != null && mRemoteView.getTag() instanceof Integer && ((int) mRemoteView.getTag()) == uid) {
            return;
        }
        if (mRemoteView != null) {
            mRemoteContainer.removeView(mRemoteView);
        }
        mRemoteView = RtcEngine.CreateRendererView(getBaseContext());
        mRemoteContainer.addView(mRemoteView);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        mRemoteView.setTag(uid);
    }

    private void leaveChannel() {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.leaveChannel();
        mRtcEngine.removeHandler(mRtcEventHandler);
        RtcEngine.destroy();
        mRtcEngine = null;
        // Tells the robot the call is over.
        MqUtil.sendCall(appCache.getAppId(), appCache.getGwid(), CallUtil.CALL_END, appCache.getUid(), channelName);
    }

    @Override
    protected void onDestroy() {
        // Every way out (end button, back, robot gone) passes here.
        leaveChannel();
        super.onDestroy();
    }

    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.d(TAG, "onJoinChannelSuccess " + channel + " " + uid);
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // The robot hung up: the call ends here too.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    };
}
