/*
 * Live camera view that decodes H.264 frames onto a SurfaceView and turns direction callbacks into
 * pan-tilt commands. Callers set the device with initDeviceInfo and the camera with
 * setIpCameraPTZ, then call start. start connects on a background task and, on success, registers
 * the view with VoideDataInterceptor so frames arrive in onVoideDataForH264. The RtspDecoder is
 * built when the surface is created and dropped when it is destroyed, so hiding and re-showing the
 * surface in menuChange is how a failed decoder gets replaced. stop unregisters the view, shows
 * the placeholder and can ask the camera to stop streaming.
 */
package com.elvadex.camerview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvadex.camer.IPCameraPTZ;
import com.elvadex.camer.RtspDecoder;
import com.elvadex.camer.VoideDataEvent;
import com.elvadex.camer.VoideDataInterceptor;
import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.monitor.R;

public class PlayView extends RelativeLayout implements View.OnClickListener, SurfaceHolder.Callback, PlayViewTouchListener.PlayViewTouchListenerCallback, VoideDataEvent {
    private Context context;
    private SurfaceView surfaceView;
    private PopupWindow controlWindow;

    public ImageView ivRotate180;
    public ImageView ivLoad;
    public ImageView ivPaly;
    public ImageView ivFull;
    public ImageView ivClose;
    public ImageView ivAudio;
    public ImageView ivTalk;
    public ImageView ivTakePhotos;
    public ImageView ivBrightness;
    public ImageView ivContrast;
    private int popupWidth;
    private int popupHeight;
    private View rvControlView;
    private TextView control_item;
    /**
     * Null until the surface exists, and again after a failed initial() or a release; a frame that
     * arrives while it is null triggers a surface reset.
     */
    private RtspDecoder playDecoder;
    private IPCameraPTZ ipCameraPTZ;
    private String curStrDID;
    private String password = null;
    private String account = null;
    private AudioTrack m_AudioTrack = null;

    private boolean surfaceCreated = false;
    /**
     * Per-device flag loaded from SPUtils in initDeviceInfo; when set, pan and tilt directions are
     * swapped and video mode 0 is requested instead of 3.
     */
    private boolean isRotate180 = false;
    public Animation animation;
    /**
     * Command codes local to this view; the two AsyncTasks use them to pick which IPCameraPTZ call
     * to make.
     */
    private static final int CMD_PTZ_RIGHT = 1;
    private static final int CMD_PTZ_LEFT = 2;
    private static final int CMD_PTZ_DOWN = 3;
    private static final int CMD_PTZ_UP = 4;
    private static final int CMD_START = 5;
    private static final int CMD_STOP = 6;
    private static final int CMD_START_STREAM = 7;
    private static final int CMD_STOP_STREAM = 8;
    private int seekBarWidth = 0;
    private int seekBarHeigth = 0;
    private PopupWindow mPopupWindowProgress;
    private SeekBar seekBar;
    private View seekBarView;
    /**
     * Set while a background command runs; direction callbacks send nothing until onPostExecute
     * clears it.
     */
    private boolean isControlDevice = false;
    /**
     * True from start until stop or a failed connect result.
     */
    private boolean playState = false;
    private boolean remove = false;
    /**
     * Created on the thread that builds the view, so posted runnables run on that thread and may
     * touch views.
     */
    private Handler handler = new Handler();
    private View layoutPlay;
    /**
     * Time of the last reset requested while no decoder existed; it limits such resets to one per
     * 2000 ms.
     */
    private long lastReset = 0;
    private boolean isHorizontal;
    long playTime;
    /**
     * Counts consecutive failed decodes; a successful frame sets it back to 0.
     */
    private int decoderErr = 0;

    public PlayView(Context context) {
        super(context);
    }

    /**
     * Reads isHorizontal from the CameraPlayView attributes, inflates the layout into this view,
     * and wires the surface callback, click and touch handlers and both popups.
     */
    public PlayView(final Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraPlayView);
        isHorizontal = typedArray.getBoolean(R.styleable.CameraPlayView_isHorizontal, false);
        typedArray.recycle();
        View rootView = inflate(context, R.layout.play_view, this);
        surfaceView = rootView.findViewById(R.id.surfaceView);

        layoutPlay = rootView.findViewById(R.id.layout_play);
        ivPaly = rootView.findViewById(R.id.img_play);
        ivRotate180 = rootView.findViewById(R.id.rotate180);
        ivLoad = rootView.findViewById(R.id.img_load);
        ivFull = rootView.findViewById(R.id.iv_full);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivAudio = rootView.findViewById(R.id.iv_audio);
        ivTalk = rootView.findViewById(R.id.iv_talk);
        ivTakePhotos = rootView.findViewById(R.id.iv_take_photos);
        ivBrightness = rootView.findViewById(R.id.ptz_brightness);
        ivContrast = rootView.findViewById(R.id.ptz_contrast);
        rvControlView = rootView.findViewById(R.id.rl_control_view);

        animation = AnimationUtils.loadAnimation(context, R.anim.loading);

        // Surface lifetime drives the decoder: surfaceCreated builds it and surfaceDestroyed
        // releases it.
        surfaceView.getHolder().addCallback(this);

        bindClickListeners(ivPaly, ivRotate180, ivLoad, ivFull, ivClose, ivAudio, ivTalk, ivTakePhotos, ivBrightness, ivContrast);

        surfaceView.setOnTouchListener(new PlayViewTouchListener(this));
        surfaceView.setLongClickable(true);
        initControlDailog();
        initSeekView();
    }

    public PlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds a 0 to 255 seek bar inside a full-width popup. measure(0, 0) uses UNSPECIFIED specs,
     * so the bar's natural size is known before it is attached.
     */
    private void initSeekView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        seekBarView = inflater.inflate(R.layout.brightprogress, null);
        seekBar = seekBarView.findViewById(R.id.brightseekBar1);

        seekBar.measure(0, 0);
        seekBarHeigth = seekBar.getMeasuredHeight();
        seekBarWidth = seekBar.getMeasuredWidth();
        seekBar.setMax(255);
        seekBar.setOnSeekBarChangeListener(new MySeekBarChange());
        //描会话框大小
        mPopupWindowProgress = new PopupWindow(seekBarView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the control popup with a transparent background. Measuring with unspecified specs
     * records its natural size in popupWidth and popupHeight.
     */
    private void initControlDailog() {
        View upView = LayoutInflater.from(context).inflate(R.layout.control_device_view, null);
        upView.measure(0, 0);
        popupHeight = upView.getMeasuredHeight();
        popupWidth = upView.getMeasuredWidth();
        control_item = upView.findViewById(R.id.textView1_play);
        controlWindow = new PopupWindow(upView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        controlWindow.setBackgroundDrawable(new ColorDrawable(0));
        controlWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                controlWindow.dismiss();
            }
        });
        controlWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup closes it; returning false lets the event continue as
                // normal.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    controlWindow.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click on the surface toggles the control overlay.
        if (v.getId() == R.id.surfaceView) {
            rvControlView.setVisibility(rvControlView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.iv_audio) {
        } else if (v.getId() == R.id.rotate180) {
            // Toggles the flag, saves it under the device id so initDeviceInfo restores it, and
            // sends the camera the new mode: 0 when rotated, 3 otherwise.
            isRotate180 = !isRotate180;
            SPUtils.put(context, curStrDID, isRotate180);
            ipCameraPTZ.commandSetVideoModeReq(curStrDID, isRotate180 ? (byte) 0 : (byte) 3);
        } else if (v.getId() == R.id.iv_full) {
            // Opens the full-screen screen with the same extra keys FullMonitorActivity reads: id,
            // account and password.
            Intent intent = new Intent(AppManager.getAppManager().currentActivity(), FullMonitorActivity.class);
            intent.putExtra("id", curStrDID);
            intent.putExtra("account", account);
            intent.putExtra("password", password);
            AppManager.getAppManager().currentActivity().startActivity(intent);
        } else if (v.getId() == R.id.iv_close) {
            // Finishes whichever activity AppManager reports as current, if there is one.
            if (AppManager.getAppManager().currentActivity() != null) {
                AppManager.getAppManager().currentActivity().finish();
            }
        }
    }

    public boolean isPlayState() {
        return playState;
    }

    /**
     * Shows the close button in horizontal layouts and the full-screen button otherwise, then
     * toggles the overlay.
     */
    private void showMenu() {
        if (isHorizontal) {
            ivFull.setVisibility(GONE);
            ivClose.setVisibility(VISIBLE);
        } else {
            ivFull.setVisibility(VISIBLE);
            ivClose.setVisibility(GONE);
        }
        rvControlView.setVisibility(rvControlView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    public IPCameraPTZ getIpCameraPTZ() {
        return ipCameraPTZ;
    }

    public void setIpCameraPTZ(IPCameraPTZ ipCameraPTZ) {
        this.ipCameraPTZ = ipCameraPTZ;
    }

    private void bindClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Hides the surface and shows it again 500 ms later. Hiding a SurfaceView destroys its
     * surface, so this runs surfaceDestroyed, which releases the decoder, and then surfaceCreated,
     * which builds a new one.
     */
    public void menuChange() {
        if (surfaceView != null) {
            remove = false;
            surfaceView.setVisibility(GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setVisibility(VISIBLE);
                }
            }, 500);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        getPlayDecoder();
    }

    /**
     * Builds a decoder on the current surface with width and height 0. If initial() throws, the
     * field stays null, and the next incoming frame schedules a surface reset.
     */
    private synchronized RtspDecoder getPlayDecoder() {
        playDecoder = new RtspDecoder(surfaceView.getHolder().getSurface(), 0, 0);
        try {
            playDecoder.initial();
        } catch (Exception e) {
            playDecoder = null;
            e.printStackTrace();
        }
        return playDecoder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        Log.e(getClass().getName(), "surfaceDestroyed");
        releaseDecoder();
    }

    /**
     * Each direction callback sends the opposite-named command; for example, onLeft sends
     * CMD_PTZ_RIGHT and onUp sends CMD_PTZ_DOWN. ControlDeviceTask swaps the command back when the
     * image is rotated.
     */
    @Override
    public void onLeft() {
        if (!isControlDevice) {
            new ControlDeviceTask(CMD_PTZ_RIGHT).execute();
        }
    }

    @Override
    public void onRight() {
        if (!isControlDevice) {
            new ControlDeviceTask(CMD_PTZ_LEFT).execute();
        }
    }

    @Override
    public void onUp() {
        if (!isControlDevice) {
            new ControlDeviceTask(CMD_PTZ_DOWN).execute();
        }
    }

    @Override
    public void onDown() {
        if (!isControlDevice) {
            new ControlDeviceTask(CMD_PTZ_UP).execute();
        }
    }

    @Override
    public void onClick() {
        stop();
    }

    /**
     * Time of the last failed decode; frames that arrive within 1000 ms of it are skipped without
     * decoding.
     */
    private long lastErrTime;

    @Override
    public synchronized void onVoideDataForH264(final String id, final int[] frameinfo, final byte[] videobuf) {
        if (AppManager.getAppManager().currentActivity().onPause) {
            if (System.currentTimeMillis() - AppManager.getAppManager().currentActivity().lastTime > 5000) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                });
                return;
            }
        }
        // With no decoder, the frame is dropped and at most one surface reset runs per 2000 ms;
        // after a reset at time T, a frame at T+1500 does nothing and a frame at T+2100 triggers
        // the next reset.
        if (playDecoder == null) {
            if (System.currentTimeMillis() - lastReset > 2000) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        menuChange();
                    }
                });
                lastReset = System.currentTimeMillis();
            }
            return;
        }
        // Frames for other devices are ignored, but only after the decoder check above.
        if (!TextUtils.equals(id, curStrDID)) {
            return;
        }
        // The first decodable frame swaps the placeholder for the video surface.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (layoutPlay != null && layoutPlay.getVisibility() == VISIBLE) {
                    layoutPlay.setVisibility(GONE);
                }
                if (surfaceView != null && surfaceView.getVisibility() == GONE) {
                    surfaceView.setVisibility(VISIBLE);
                }
            }
        });
        try {
            if (System.currentTimeMillis() - lastErrTime < 1000) {
                return;
            }
            // frameinfo[0] is used as the number of bytes of videobuf to decode.
            boolean b = playDecoder.onFrame(videobuf, 0, frameinfo[0]);
            Log.d("onVoideDataForH264", "decoder:" + b);
            if (!b) {
                lastErrTime = System.currentTimeMillis();
                // After 10 counted failures, the next one releases the decoder and resets the
                // surface. Failures are at least 1000 ms apart, so this needs at least 10 seconds
                // of bad frames.
                if (decoderErr >= 10) {
                    releaseDecoder();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            menuChange();
                        }
                    });
                } else {
                    decoderErr++;
                }
            } else {
                decoderErr = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the decoder if one exists and clears the field; with no decoder, the call only leaves
     * the field null.
     */
    private synchronized void releaseDecoder() {
        if (playDecoder != null) {
            playDecoder.stop();
        }
        playDecoder = null;
    }

    /**
     * Call this before start: start needs all three values non-empty, and stop and the commands
     * use the id.
     */
    public void initDeviceInfo(String did, String account, String password) {
        curStrDID = did;
        this.account = account;
        this.password = password;
        // Restores the rotation flag the rotate button saved for this device, or false if none was
        // saved.
        isRotate180 = (Boolean) SPUtils.get(context, did, false);
    }

    public void stop() {
        stop(true);
    }

    /**
     * Unregisters first so no more frames reach the decoder, then hides the surface, which
     * releases the decoder through surfaceDestroyed, and shows the placeholder. A stream-stop
     * request goes out in the background only when isStopStream is true and a device id is set.
     */
    public void stop(boolean isStopStream) {
        playState = false;
        Log.e("PlayView", "stop");
        VoideDataInterceptor.getInstance().removeInterceptor(PlayView.this);
        if (surfaceView != null) {
            surfaceView.setVisibility(GONE);
        }
        rvControlView.setVisibility(GONE);

        layoutPlay.setVisibility(VISIBLE);
        layoutPlay.setBackgroundResource(R.drawable.camera_bg);

        ivLoad.clearAnimation();
        ivLoad.setVisibility(GONE);
        if (isStopStream && curStrDID != null) {
            new ControlDeviceStateTask(curStrDID, account, password, CMD_STOP_STREAM).execute();
        }
    }

    public void removeInterceptor() {
        VoideDataInterceptor.getInstance().removeInterceptor(PlayView.this);
    }

    public void addInterceptor() {
        VoideDataInterceptor.getInstance().addInterceptor(PlayView.this);
    }

    /**
     * Marks playback as active, resets the surface and starts the loading spinner, then connects
     * in the background. If the id, account or password is empty, it returns before connecting,
     * leaving the spinner running and playState true.
     */
    public void start() {
        playState = true;
        menuChange();
        ivLoad.setVisibility(VISIBLE);
        ivPaly.setVisibility(GONE);
        ivLoad.startAnimation(animation);
        playTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(curStrDID) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        new ControlDeviceStateTask(curStrDID, account, password, CMD_START).execute();
    }

    /**
     * Runs one connect or stream command off the main thread for the device and credentials
     * captured when the task was created, then handles the result on the main thread.
     */
    private class ControlDeviceStateTask extends AsyncTask<Void, Void, Integer> {
        private int cmd;
        private String did;
        private String account;
        private String password;

        public ControlDeviceStateTask(String did, String account, String password, int cmd) {
            this.cmd = cmd;
            this.did = did;
            this.account = account;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // With no id it returns 0, which onPostExecute treats as success.
            if (did == null) {
                return 0;
            }
            isControlDevice = true;
            int code = 0;
            if (cmd == CMD_START) {
                code = ipCameraPTZ.start(did, account, password, true);
            } else if (cmd == CMD_STOP) {
                code = ipCameraPTZ.stop(did);
            } else if (cmd == CMD_START_STREAM) {
                code = ipCameraPTZ.startIpcamStream(did);
            } else if (cmd == CMD_STOP_STREAM) {
                code = ipCameraPTZ.stopIpcamStream(did);
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            isControlDevice = false;
            if (cmd == CMD_START) {
                if (result >= 0) {
                    Log.e("PlayView", "onPostExecute:add");
                    VoideDataInterceptor.getInstance().addInterceptor(PlayView.this);
                    ipCameraPTZ.commandSetVideoModeReq(did, isRotate180 ? (byte) 0 : (byte) 3);
                } else {
                    Log.e("onPostExecute", "CMD_START:" + result);
                    playState = false;
                    ivLoad.clearAnimation();
                    ivLoad.setVisibility(GONE);
                    if (result == -90) {
                        ToastUtil.makeTextShow(context, R.string.not_online);// 接入点离线
                    } else {
                        ToastUtil.makeTextShow(context, R.string.connect_timeout);// 连接超时
                    }
                }
            } else if (cmd == CMD_START_STREAM) {
                if (result >= 0) {
                    VoideDataInterceptor.getInstance().addInterceptor(PlayView.this);
                } else {
                    playState = false;
                    ivLoad.clearAnimation();
                    ivLoad.setVisibility(GONE);
                }
            }
        }
    }

    public boolean isRotate180() {
        return isRotate180;
    }

    public void setRotate180(boolean rotate180) {
        isRotate180 = rotate180;
    }

    public void onDestroy() {

    }

    /**
     * Sends one pan-tilt move for the device id captured when the task is created.
     */
    private class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
        private int type;
        private String did = curStrDID;

        public ControlDeviceTask(int type) {
            this.type = type;
            // When the image is rotated 180 degrees, each direction becomes its opposite. For
            // example, onLeft gives CMD_PTZ_RIGHT, which is swapped here to CMD_PTZ_LEFT, so
            // ipCameraPTZ.left is called.
            if (isRotate180) {
                if (type == CMD_PTZ_RIGHT) {
                    this.type = CMD_PTZ_LEFT;
                } else if (type == CMD_PTZ_LEFT) {
                    this.type = CMD_PTZ_RIGHT;
                } else if (type == CMD_PTZ_UP) {
                    this.type = CMD_PTZ_DOWN;
                } else if (type == CMD_PTZ_DOWN) {
                    this.type = CMD_PTZ_UP;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // With no device id it sends nothing and returns 0.
            if (did == null) {
                return 0;
            }
            isControlDevice = true;
            int code = 0;
            if (type == CMD_PTZ_RIGHT) {
                code = ipCameraPTZ.right(did);
            } else if (type == CMD_PTZ_LEFT) {
                code = ipCameraPTZ.left(did);
            } else if (type == CMD_PTZ_UP) {
                code = ipCameraPTZ.up(did);
            } else if (type == CMD_PTZ_DOWN) {
                code = ipCameraPTZ.down(did);
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Clearing the flag lets the next direction callback send a command.
            isControlDevice = false;
        }
    }

    class MySeekBarChange implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBar.getProgress();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

    }
}
