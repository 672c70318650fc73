/*
 * The main screen. It hosts four tab fragments chosen by a radio group, shows a horizontal camera
 * list above them, and shows video in a 16:9 area. Entry 0 of the list is a synthetic xiaoke entry
 * that starts a call. playXiaoke sends a MONITOR request on a fresh GUID channel. OnMessageEvent
 * joins an RTC channel when a matching response arrives, and the first decoded remote frame
 * attaches a renderer view. Other entries play a stored camera through PlayView. channelName,
 * pendingCall and callTimeout are shared by these paths, and stopXiaoke cancels the pending work
 * and clears channelName.
 */
package com.elvadex.main.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.camerview.IPCameraManager;
import com.elvadex.camerview.PlayView;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.event.IDataEvent;
import com.elvadex.commonbase.listener.PlayViewTouchListener;
import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.util.Utils;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SingleRbHorizontalAdapter;
import com.elvadex.main.constants.CallUtil;
import com.elvadex.main.constants.ReqCode;
import com.elvadex.main.contract.HealthContract;
import com.elvadex.main.fragment.main.ControlFragment;
import com.elvadex.main.fragment.main.HealthFragment;
import com.elvadex.main.fragment.main.MyFragment;
import com.elvadex.main.fragment.main.SectorFragment;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.main.presenter.MainPresenter;
import com.elvadex.monitor.bean.CameraInfo;
import com.elvadex.monitor.db.CameraInfoDao;
import com.elvadex.monitor.db.DbManager;
import com.elvadex.mqtt.MQTTService;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;
import com.elvadex.mqtt.util.MqUtils;
import com.tencent.bugly.beta.Beta;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives MQTT messages through IMessageEvent and data-change notices through IDataEvent. Both
 * interceptors are registered in initView and removed in onDestroy.
 */
public class MainActivity extends BaseMVPActivity<MainPresenter> implements HealthContract.View, RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        PlayViewTouchListener.PlayViewTouchListenerCallback, IMessageEvent, IDataEvent {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Created with the activity on the main thread, so every runnable posted here (pendingCall,
     * callTimeout, the delayed login) runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    private RadioGroup radioGroup;

    private FragmentManager mFragmentMan;
    private Fragment curFragment;
    private HealthFragment healthFragment;
    private ControlFragment controlFragment;
    private MyFragment myFragment;
    private SectorFragment sectorFragment;

    private RadioButton healthRadioButton;
    private RelativeLayout mRemoteContainer;
    /**
     * Width and height units of the 16:9 ratio used to derive a view height from its width.
     */
    public static final float SCALE_WIDTH = 16;
    public static final float SCALE_HEIGHT = 9;

    private SingleRbHorizontalAdapter cameraAdapter;
    private RecyclerView rvCamera;
    private PlayView playView;

    /**
     * Position 0 is the entry loadData inserts at the head of cameras, so any other position
     * indexes cameras directly.
     */
    BaseQuickAdapter.OnItemClickListener cameraClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (position == 0) {
                playXiaoke();
            } else {
                playCamera(position);
            }
            cameraAdapter.setClickPosition(view);
        }
    };

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Registers the push alias as the stored phone number, using sequence number 1.
        JPushInterface.setAlias(getApplicationContext(), 1, appCache.getTelphone());

        // The login update is delayed 10 s after the view is built.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MqUtils.sendUpdateToApp(Cmd.SYSTEM_MSG_LOGIN, AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid(), appCache.getTelphone());
            }
        }, 10 * 1000);

        DataEvent.getInstance().addInterceptor(this);
        MessageEvent.getInstance().addInterceptor(this);

        mFragmentMan = getSupportFragmentManager();
        radioGroup = findViewById(R.id.radioGroup);
        healthRadioButton = radioGroup.findViewById(R.id.tab_health);
        radioGroup.setOnCheckedChangeListener(this);

        mRemoteContainer = findViewById(R.id.layout_camera);
        // The container is sized from the screen width less 30 pixels. For example, 1080 becomes
        // 1050, and the height is 1050 / 16 * 9 = 590.625, truncated to 590.
        int screenWid = getWindowManager().getDefaultDisplay().getWidth();
        screenWid = screenWid - 30;
        float screenHei;
        if (screenWid > 0) {
            ViewGroup.LayoutParams params = mRemoteContainer.getLayoutParams();//获取控件LayoutParams
            screenHei = screenWid / SCALE_WIDTH * SCALE_HEIGHT;//计算控件高度
            params.height = (int) screenHei;//为控件高度重新赋值，控件会按照等比例拉伸
            mRemoteContainer.setLayoutParams(params);//给控件布局属性重新赋值，生效
        }
        // Starts the chain of permission prompts: camera, then audio, then storage and location,
        // then vibrate.
        requestCameraPermission();
        // Asks the upgrade library to check for a new app version.
        Beta.checkUpgrade(false, false);
        rvCamera = findViewById(R.id.rv_cameras);
        playView = findViewById(R.id.play_view);
        playView.setIpCameraPTZ(IPCameraManager.ipCameraPTZ);
        // A measure with both specs 0 (UNSPECIFIED) yields the view's own wanted width rather than
        // its laid-out width. If that width is 0, the layout height is left as it is.
        playView.measure(0, 0);
        screenWid = playView.getMeasuredWidth();
        if (screenWid != 0) {
            ViewGroup.LayoutParams params = playView.getLayoutParams();//获取控件LayoutParams
            screenHei = screenWid / SCALE_WIDTH * SCALE_HEIGHT;//计算控件高度
            params.height = (int) screenHei;//为控件高度重新赋值，控件会按照等比例拉伸
            playView.setLayoutParams(params);//给控件布局属性重新赋值，生效
        }

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCamera.setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        super.initData();
        // loadData must run first because it replaces the cameras list that the adapter is built
        // on.
        loadData();
        cameraAdapter = new SingleRbHorizontalAdapter(R.layout.item_main_camera, cameras);
        rvCamera.setAdapter(cameraAdapter);
        cameraAdapter.setOnItemClickListener(cameraClick);
    }

    private String curStrDID = null;
    private List<CameraInfo> cameras = new ArrayList<>();
    private int curCameraIndex = 0;

    private void loadData() {
        // Loads the cameras stored for the current gateway id. The entry added below carries only
        // a name, so database cameras start at list position 1.
        cameras = DbManager.getInstance().getCameraInfoDao().queryBuilder().where(CameraInfoDao.Properties.Gwid.eq(AppCache.getInstance().getGwid())).list();
        CameraInfo xiaoke = new CameraInfo();
        xiaoke.setName(getString(R.string.xiaoke));
        cameras.add(0, xiaoke);
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends CallUtil.MONITOR_END only if a call channel is still set. stopXiaoke below sends
        // it again for the same channel.
        if (!TextUtils.isEmpty(channelName)) {
            MqUtil.sendCall(AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid(), CallUtil.MONITOR_END, appCache.getUid(), channelName);
        }
        stopXiaoke();
        // Also stops camera playback. stopXiaoke has already called playView.stop through
        // leaveChannel.
        stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only on the first resume: checking the health tab fires onCheckedChanged, which shows
        // HealthFragment and sets curFragment. Later resumes keep whichever tab is current.
        if (curFragment == null) {
            healthRadioButton.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().removeInterceptor(this);
        DataEvent.getInstance().removeInterceptor(this);
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the toast sends a home intent instead of finishing the
        // activity. For example, presses at 5000 and 6500 ms differ by 1500, so the second one
        // goes home.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtil.makeTextShow(this, R.string.press_again_to_return_to_the_interface_of_mobile_home);
            exitTime = System.currentTimeMillis();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab creates its fragment lazily, once, and reuses it afterwards.
        if (checkedId == R.id.tab_health) {
            if (healthFragment == null) {
                healthFragment = new HealthFragment();
            }
            switchContent(curFragment, healthFragment);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            StatusBarUtil.setLightMode(this);
            mRemoteContainer.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.tab_control) {
            if (controlFragment == null) {
                controlFragment = new ControlFragment();
            }
            switchContent(curFragment, controlFragment);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            StatusBarUtil.setLightMode(this);
            mRemoteContainer.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.tab_guard) {
            if (sectorFragment == null) {
                sectorFragment = new SectorFragment();
            }
            switchContent(curFragment, sectorFragment);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            StatusBarUtil.setLightMode(this);
            mRemoteContainer.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.tab_my) {
            if (myFragment == null) {
                myFragment = new MyFragment();
            }
            StatusBarUtil.setColor(this, getResources().getColor(R.color.mime_status_bar_color), 0);
            StatusBarUtil.setDarkMode(this);
            mRemoteContainer.setVisibility(View.GONE);
            stop();
            stopXiaoke();
            switchContent(curFragment, myFragment);
        }
    }

    /**
     * Fragments are never replaced. Each one is added to fl_content once and is later only hidden
     * or shown, so it keeps its state across tab switches. Switching to the current fragment does
     * nothing.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (curFragment != null && curFragment == to)
            return;
        curFragment = to;
        FragmentTransaction transaction = mFragmentMan.beginTransaction();

        // A fragment that is already added is only shown, because adding it a second time makes
        // the fragment manager throw.
        if (to == null || to.isAdded()) {
            if (from != null)
                transaction.hide(from);
            transaction.show(to).commit();
            return;
        }
        if (from != null)
            transaction.hide(from);
        transaction.add(R.id.fl_content, to).commit();

    }

    /**
     * Each permission array is paired with a request code below, which onRequestPermissionsResult
     * uses to tell which step of the chain answered.
     */
    String[] perms = {Manifest.permission.CAMERA};
    String[] PERMISSION_AUDIO = {Manifest.permission.RECORD_AUDIO};
    String[] PERMISSION_WRITE_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};   //存储权限
    String[] PERMISSION_VIBRATE = {Manifest.permission.VIBRATE};           //震动器权限
    public static final int REQUEST_CAMERA = 0x08;
    public static final int REQUEST_AUDIO = 0x09;
    public static final int REQUEST_STORAGE = 0x0a;
    public static final int REQUEST_VIBRATE = 0x0b;

    /**
     * Each step of the chain works the same way. If the permissions are held, it moves to the next
     * step at once. Otherwise a rationale dialog appears: Accept issues the system request, whose
     * result continues the chain, and Cancel moves to the next step directly.
     */
    private void requestCameraPermission() {
        if (!Utils.hasPermissions(this, perms)) {
            Log.i(TAG, "权限未被授予，需要申请！");
            showDoubleBtnDialog(getString(R.string.permission_camera_rationale), R.string.cancel, R.string.accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(MainActivity.this, perms, REQUEST_CAMERA);
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        requestPermissionAudio();
                    }
                }
            });
        } else {
            requestPermissionAudio();
        }
    }

    private void requestPermissionAudio() {
        if (!Utils.hasPermissions(this, PERMISSION_AUDIO)) {
            Log.i(TAG, "权限未被授予，需要申请！");
            showDoubleBtnDialog(getString(R.string.permission_audio_rationale), R.string.cancel, R.string.accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSION_AUDIO, REQUEST_AUDIO);
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        requestPermissionStorage();
                    }
                }
            });
        } else {
            requestPermissionStorage();
        }
    }

    private void requestPermissionStorage() {
        if (!Utils.hasPermissions(this, PERMISSION_WRITE_EXTERNAL_STORAGE)) {
            Log.i(TAG, "权限未被授予，需要申请！");
            showDoubleBtnDialog(getString(R.string.permission_storage_rationale), R.string.cancel, R.string.accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSION_WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        requestPermissionVibrate();
                    }
                }
            });
        } else {
            requestPermissionVibrate();
        }
    }

    /**
     * The last step: after this, cancelling or answering the request ends the chain.
     */
    private void requestPermissionVibrate() {
        if (!Utils.hasPermissions(this, PERMISSION_VIBRATE)) {
            Log.i(TAG, "权限未被授予，需要申请！");
            showDoubleBtnDialog(getString(R.string.permission_vibrate_rationale), R.string.cancel, R.string.accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSION_VIBRATE, REQUEST_VIBRATE);
                    }
                }
            });
        }
    }

    /**
     * A denial only shows the rationale toast, and the chain moves on whether or not the
     * permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (!Utils.hasPermissions(this, perms)) {
                Toast.makeText(this, R.string.permission_camera_rationale, Toast.LENGTH_SHORT).show();
            }
            requestPermissionAudio();
        } else if (requestCode == REQUEST_AUDIO) {
            if (!Utils.hasPermissions(this, PERMISSION_AUDIO)) {
                Toast.makeText(this, R.string.permission_audio_rationale, Toast.LENGTH_SHORT).show();
            }
            requestPermissionStorage();
        } else if (requestCode == REQUEST_STORAGE) {
            if (!Utils.hasPermissions(this, PERMISSION_WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, R.string.permission_storage_rationale, Toast.LENGTH_SHORT).show();
            }
            requestPermissionVibrate();
        } else if (requestCode == REQUEST_VIBRATE) {
            if (!Utils.hasPermissions(this, PERMISSION_VIBRATE)) {
                Toast.makeText(this, R.string.permission_vibrate_rationale, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * GUID of the call in progress, or null when there is none. Call responses whose cmd differs
     * from it are ignored.
     */
    private String channelName;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private RtcEngine mRtcEngine;
    private SurfaceView mRemoteView;
    /**
     * Creates the engine with the app id from resources, and events go to mRtcEventHandler. A
     * creation failure is rethrown as a RuntimeException, which ends the app.
     */
    private void initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.private_app_id), mRtcEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Sets the engine up as a viewer only: video on, audio off, local camera and microphone off,
     * audience role. The encoder settings are 360x640 at 15 fps with adaptive orientation.
     */
    private void setupVideoConfig() {
        mRtcEngine.enableVideo();
        mRtcEngine.disableAudio();
        mRtcEngine.enableLocalVideo(false);
        mRtcEngine.enableLocalAudio(false);
        mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(360, 640),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
    }

    private void joinChannel(String channelName) {
        // An empty token or the placeholder text left in resources becomes null, so the join is
        // made without a token.
        String token = getString(R.string.agora_access_token);
        if (TextUtils.isEmpty(token) || TextUtils.equals(token, "#YOUR ACCESS TOKEN#")) {
            token = null; // default, no token
        }
        // Uid 0 lets the engine assign a uid. A nonzero result is only logged, and callTimeout
        // still ends the call if no video arrives.
        int error = mRtcEngine.joinChannel(token, channelName, "Extra Optional Data", 0);
        if (error != 0) {
            LogUtil.writeLogs("joinChannel:" + error);
        }

    }

    private AppCache appCache = AppCache.getInstance();

    /**
     * Returns without doing anything if a view tagged with this uid is already in the container,
     * or if the engine has already been torn down. Otherwise it creates a renderer and binds it to
     * the remote uid.
     */
    private void setupRemoteVideo(int uid) {
        int count = mRemoteContainer.getChildCount();
        View view = null;
        for (int i = 0; i < count; i++) {
            View v = mRemoteContainer.getChildAt(i);
            if (v.getTag() instanceof Integer && ((int) v.getTag()) == uid) {
                view = v;
            }
        }

        if (view != null || mRtcEngine == null) {
            return;
        }

        mRemoteView = RtcEngine.CreateRendererView(getBaseContext());
        // Gestures on the video are reported through the onLeft, onRight, onUp, onDown and onClick
        // callbacks implemented in this class.
        mRemoteView.setOnTouchListener(new PlayViewTouchListener(this));
        mRemoteView.setLongClickable(true);
        // Added at child index 1, which puts it above the container's first child and below any
        // children after it.
        mRemoteContainer.addView(mRemoteView, 1);

        // RENDER_MODE_HIDDEN fills the view and crops any part of the video that does not fit.
        mRtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));

        // The tag is what the duplicate check at the top of this method matches on.
        mRemoteView.setTag(uid);
    }

    private void onRemoteUserLeft() {
        removeRemoteVideo();
    }

    /**
     * Always leaves the channel as well, so any removal of the video ends the RTC session.
     */
    private void removeRemoteVideo() {
        if (mRemoteView != null) {
            mRemoteContainer.removeView(mRemoteView);
        }
        mRemoteView = null;
        leaveChannel();
    }

    private void leaveChannel() {
        // Stops camera playback too, so starting or ending a call always stops any camera that is
        // playing.
        playView.stop();

        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            mRtcEngine.removeHandler(mRtcEventHandler);
        }
        // Runs even when mRtcEngine is null. mRtcEngine is cleared afterwards, and the next call
        // creates a new one.
        RtcEngine.destroy();
        mRtcEngine = null;
    }


    /**
     * Engine callbacks arrive off the UI thread, so any view work they trigger is posted with
     * runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            LogUtil.d("onJoinChannelSuccess", uid + "");
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            // Video has arrived, so the pending hang-up is cancelled before the view is attached.
            mHandler.removeCallbacks(callTimeout);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft();
                }
            });
        }
    };

    /**
     * Fires when no response (10 s) or no video (30 s) arrives in time. It shows a toast, stops
     * camera playback, sends MONITOR_END for the current channel and clears channelName, so a late
     * response is dropped.
     */
    private Runnable callTimeout = new Runnable() {
        @Override
        public void run() {
            ToastUtil.makeTextShow(getApplicationContext(), R.string.connect_timeout);
            stop();
            MqUtil.sendCall(AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid(), CallUtil.MONITOR_END, appCache.getUid(), channelName);
            channelName = null;
        }
    };

    @Override
    public void onLeft() {
        // Each direction callback sends a control request keyed by phone number, gateway id and
        // uid.
        MqUtil.sendControl(appCache.getTelphone(), appCache.getGwid(), ReqCode.CONTROL_LEFT, appCache.getUid());
    }

    @Override
    public void onRight() {
        MqUtil.sendControl(appCache.getTelphone(), appCache.getGwid(), ReqCode.CONTROL_RIGHT, appCache.getUid());
    }

    @Override
    public void onUp() {
        // Up and down use the numeric control codes as written, not ReqCode constants.
        MqUtil.sendControl(appCache.getTelphone(), appCache.getGwid(), 30003, appCache.getUid());
    }

    @Override
    public void onDown() {
        MqUtil.sendControl(appCache.getTelphone(), appCache.getGwid(), 30002, appCache.getUid());
    }

    @Override
    public void onClick() {
        // A tap on the video ends the call.
        stopXiaoke();
    }

    /**
     * The most recently scheduled call start, kept so that a later click or stopXiaoke can cancel
     * it before it runs.
     */
    private Runnable pendingCall;

    /**
     * Tears down any current video, then schedules the call start after 500 ms. Each tap cancels
     * the previous pending start, so taps at 0 and 300 ms produce a single call, sent at 800 ms.
     */
    private void playXiaoke() {
        removeRemoteVideo();
        mHandler.removeCallbacks(pendingCall);
        mHandler.postDelayed(pendingCall = new Runnable() {
            @Override
            public void run() {
                stop();
                // channelName is set inside the argument list, so the GUID sent is the same one
                // that OnMessageEvent will match responses against.
                MqUtil.sendCall(AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid(), CallUtil.MONITOR, appCache.getUid(), channelName = Utils.getGUID());
                // If no call response arrives within 10 s, callTimeout shows a timeout and sends
                // CallUtil.MONITOR_END for this channel.
                mHandler.postDelayed(callTimeout, 10 * 1000);
                // The loading animation is shown while the call waits for a response and then for
                // video.
                playView.ivLoad.setVisibility(View.VISIBLE);
                playView.ivLoad.startAnimation(playView.animation);
            }
        }, 500);
    }

    private void stopXiaoke() {
        removeRemoteVideo();

        // Both the pending start and the timeout are cancelled, so neither can run after the call
        // has been stopped.
        mHandler.removeCallbacks(pendingCall);
        mHandler.removeCallbacks(callTimeout);
        // channelName is cleared after the CallUtil.MONITOR_END is sent, so a late reply for this
        // call is dropped.
        MqUtil.sendCall(AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid(), CallUtil.MONITOR_END, appCache.getUid(), channelName);
        channelName = null;
    }

    @Override
    public void onClick(final View v) {

    }

    /**
     * Handles only messages on the call-response topic. MONITOR opens the RTC session for the
     * channel named in cmd, BUSY tears the call down, and other types are ignored.
     */
    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        if (messageInfo.getTopic().endsWith(MQTTService.CALLRES)) {
            if (messageInfo.getType() == CallUtil.MONITOR) {
                // Responses whose cmd is not the current channelName belong to an ended or
                // replaced call and are dropped.
                if (channelName == null || !channelName.equals(messageInfo.getCmd())) {
                    return;
                }
                initializeEngine();
                setupVideoConfig();
                joinChannel(messageInfo.getCmd());
                mHandler.removeCallbacks(callTimeout);
                // Joining restarts the timeout with a longer 30 s window.
                // onFirstRemoteVideoDecoded cancels it once video arrives; otherwise callTimeout
                // hangs up.
                mHandler.postDelayed(callTimeout, 30 * 1000);
            } else if (messageInfo.getType() == CallUtil.BUSY) {
                if (channelName == null || !channelName.equals(messageInfo.getCmd())) {
                    return;
                }
                // The toast and view removal must run on the UI thread. channelName is not cleared
                // on this path.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeTextShow(getApplicationContext(), R.string.chat_busy);
                        onRemoteUserLeft();

                        mHandler.removeCallbacks(callTimeout);
                    }
                });
            }
        }
    }

    /**
     * Ends any call first. A position past the end of the list clears the player's device info and
     * stops it; with the synthetic entry plus two cameras, position 3 takes that branch. If the
     * same camera is already playing, nothing is restarted.
     */
    public void playCamera(int position) {
        stopXiaoke();
        if (playView == null || cameras == null || cameras.size() <= position) {
            if (playView != null) {
                playView.initDeviceInfo("", "", "");
                playView.stop();
            }
            return;
        }
        CameraInfo cameraInfo = cameras.get(position);
        // Camera codes are compared case-insensitively. If playback has stopped for the same code,
        // the camera is restarted.
        if (curStrDID != null
                && curStrDID.equalsIgnoreCase(cameraInfo.getCode()) && playView.isPlayState()) {
            return;
        }
        // 设置设备信息
        playView.stop();
        playView.initDeviceInfo(cameraInfo.getCode(), cameraInfo.getAccount(), cameraInfo.getPassword());
        playView.start();
        // The code is saved after start, and the next call compares against it to skip a restart.
        curStrDID = cameraInfo.getCode();
        curCameraIndex = position;
    }

    /**
     * Stops camera playback only. The RTC channel is left as it is.
     */
    public void stop() {
        if (playView != null) {
            playView.stop();
        }
    }

    @Override
    public void OnDataEvent(int dataType) {
        // Only data event Cmd.PROFILE_TYPE_CAMERA triggers a camera list reload. Other types are
        // ignored.
        if (dataType == Cmd.PROFILE_TYPE_CAMERA) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // loadData replaces the list and adds the synthetic entry again, so the
                    // adapter must be handed the new list reference.
                    loadData();
                    cameraAdapter.setNewData(cameras);
                }
            });
        }
    }
}
