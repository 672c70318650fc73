/*
 * Builds the personal menu screen. Each row opens another screen by ARouter path, and the exit row
 * opens a bottom popup that offers to switch user, exit the app or cancel. initView finds the
 * rows, inflates the popup layout with the application context and wraps it in a full-screen
 * focusable PopupWindow. It then routes every row and popup button to onClick. onResume reloads
 * the nickname and avatar from MyPresenter each time the screen comes back, and onDestroyView
 * dismisses the popup.
 */
package com.elvadex.main.fragment.main;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.util.ImageLoad;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.main.R;
import com.elvadex.main.presenter.MyPresenter;

public class MyFragment extends BaseMVPFragment<MyPresenter> implements View.OnClickListener {

    private TextView tvNickName;
    private ImageView imgView;
    private View tvUserList;
    private View tvHealthDevice;
    private View tvContact;
    private View tvDeviceSetting;
    private View tvRemote;
    private View tvCamera;
    private View tvScene;
    private View tvSmartPanel;
    private View tvAbout;
    private View tvAddFriend;
   private View imgEditInfo;
    private View tvExit;
    private View tvBleBinding,tvRobotManager;
    /**
     * One popup per view, built in initView. onClick shows it, and appExit and the cancel button
     * dismiss it.
     */
    private PopupWindow mPopupWindow;
    private View mPopView;
    private TextView textviewAppChange;
    private TextView textviewAppExit;
    private TextView textviewAppCancel;
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my;
    }

    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter();
    }

    @Override
    protected void initView(View mBaseView) {
        tvRobotManager=mBaseView.findViewById(R.id.tv_robot_manager);
        tvNickName=mBaseView.findViewById(R.id.tv_nickname);
        imgView=mBaseView.findViewById(R.id.imageview_face);
        tvDeviceSetting=mBaseView.findViewById(R.id.tv_device_setting);
        tvHealthDevice=mBaseView.findViewById(R.id.tv_healthy_device);
        tvBleBinding=mBaseView.findViewById(R.id.tv_ble_binding);
        tvAbout=mBaseView.findViewById(R.id.tv_about);
        tvUserList=mBaseView.findViewById(R.id.tv_user_manager);
        tvContact=mBaseView.findViewById(R.id.tv_contacts);
        tvRemote=mBaseView.findViewById(R.id.tv_remote);
        tvCamera=mBaseView.findViewById(R.id.tv_camera_manager);
        imgEditInfo=mBaseView.findViewById(R.id.img_edit_info);
        tvAddFriend=mBaseView.findViewById(R.id.tv_invite_friend);
        tvExit=mBaseView.findViewById(R.id.tv_exit);
        tvScene=mBaseView.findViewById(R.id.tv_scene);
        tvSmartPanel=mBaseView.findViewById(R.id.tv_smart_panel);
        // Inflated with no parent because the PopupWindow supplies its own window. The application
        // context is used rather than the activity.
        mPopView = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.popup_window_app_exit, null);
        textviewAppCancel = mPopView.findViewById(R.id.textview_app_cancle);
        textviewAppChange = mPopView.findViewById(R.id.textview_app_change_user);
        textviewAppExit = mPopView.findViewById(R.id.textview_app_exit);
        // Full-screen and focusable, so while it shows it takes touches and the back key instead
        // of the screen below.
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The popup buttons are registered here too, so one onClick handles both the menu rows and
        // the popup.
        bindOnClick(this, imgEditInfo, tvAbout, tvUserList, tvBleBinding, tvHealthDevice, tvAddFriend, tvContact, tvDeviceSetting,tvExit,tvRobotManager,textviewAppCancel,textviewAppChange,textviewAppExit,tvRemote,tvCamera,tvScene,tvSmartPanel);

    }



    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the name and avatar reflect what the presenter returns at that
        // moment, not only at first display.
        tvNickName.setText(presenter.getUserName());
        // The avatar loads only when the presenter returns a non-null image. Otherwise the view
        // keeps what it showed before.
        if(presenter.getUserImg()!=null){
        ImageLoad.showImageIntoView(BaseApplication.getApplication(), presenter.getUserImg(), R.drawable.default_head_man, imgView);

        }
    }


    @Override
    public void onClick(View v) {
        // Rows are matched by view reference or by view id, and the first matching branch wins.
        if (v==tvRobotManager){
            gotoRobotAbout();
        }else  if (v == tvBleBinding) {
            gotoEditWifi();
        } else if (v == tvRemote) {
            gotoRemoteList();
        } else if (v == imgEditInfo) {
            gotoUserInfo();
        } else if (v == tvAddFriend) {
            gotoAddFriend();
        } else if (v == tvAbout) {
            gotoAbout();
        } else if (v == tvUserList) {
            gotoUserList();
        } else if (v == tvHealthDevice) {
            gotoHealthDevice();
        } else if (v.getId() == tvContact.getId()) {
            gotoContact();
        } else if (v.getId() == tvDeviceSetting.getId()) {
            gotoDeviceSetting();
        }
        else if (v.getId() == tvDeviceSetting.getId()) {
            gotoDeviceSetting();
        }
        else if (v.getId() == textviewAppCancel.getId()) {
            mPopupWindow.dismiss();

        }else if (v==tvCamera){
            gotoCamera();
        }else if (v == tvScene) {
            gotoScene();
        } else if (v == tvSmartPanel) {
            gotoSmartPanel();
        }
        else if (v.getId() == textviewAppExit.getId()) {
            // Both popup actions pass the clicked view's id so appExit can tell switching user
            // from exiting.
            appExit(v.getId());
        } else if (v.getId() == textviewAppChange.getId()) {
            appExit(v.getId());
        } else if (v.getId() == tvExit.getId()) {
            // Sets the animation before showing, then anchors the popup to the bottom of the
            // activity's decor view. The outside-touch and focus settings come after showing, and
            // update() applies them to the shown popup.
            mPopupWindow.setAnimationStyle(R.style.app_pop);
            mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.update();
        }


    }



    private void appExit(int type) {
        // Dismisses the popup first on both paths, so it is not left showing while activities
        // close.
        mPopupWindow.dismiss();
        // Only the switch-user id takes this branch. Any other id, here the exit button's, closes
        // the whole app through AppManager.
        if (type == R.id.textview_app_change_user) {
            // Switching user clears the saved password and auto-login before returning to login
            AppManager.getAppManager().finishAllActivity();
            SPUtils.put(getContext(), "password", "");
            SPUtils.put(getContext(), "autoLogin", false);
            gotoLogin();
        } else {
            AppManager.getAppManager().AppExit(getContext());
        }
    }

    /**
     * Opened from the Bluetooth binding row, and leads to the Wi-Fi edit route.
     */
    public void gotoEditWifi() {
        ARouter.getInstance()
                .build("/main/EditWifiActivity")
                .navigation();
    }

    public void gotoUserInfo() {
        ARouter.getInstance()
                .build("/user/UserInfoActivity")
                .navigation();
    }

    public void gotoAddFriend() {
        ARouter.getInstance()
                .build("/main/AddFriendActivity")
                .navigation();
    }

    public void gotoAbout() {
        ARouter.getInstance()
                .build("/main/AboutActivity")
                .navigation();
    }

    public void gotoCamera(){
        ARouter.getInstance()
                .build("/monitor/CameraListActivity")
                .navigation();

    }

    public void gotoSmartPanel(){
        ARouter.getInstance()
                .build("/main/SmartPanelActivity")
                .navigation();

    }

    public void gotoScene(){
        ARouter.getInstance()
                .build("/main/SceneListActivity")
                .navigation();

    }


    /**
     * The user list and health device routes sit under the /healths group, while the others use
     * /main, /user or /monitor.
     */
    public void gotoUserList() {
        ARouter.getInstance()
                .build("/healths/UserListActivity")
                .navigation();
    }

    public void gotoRemoteList() {
        ARouter.getInstance()
                .build("/main/RemoteListActivity")
                .navigation();
    }

    public void gotoHealthDevice() {
        ARouter.getInstance()
                .build("/healths/HealthDeviceActivity")
                .navigation();
    }

    /**
     * Called from appExit only after the stored password and auto-login flag have been reset.
     */
    public void gotoLogin() {
        ARouter.getInstance()
                .build("/user/LoginActivity")
                .navigation();
    }

    public void gotoContact() {
        ARouter.getInstance()
                .build("/user/ContactsActivity")
                .navigation();
    }


    public void gotoDeviceSetting(){
        ARouter.getInstance()
                .build("/main/DeviceListActivity")
                .navigation();
    }

    /**
     * Opened from the robot manager row.
     */
    public void gotoRobotAbout(){
        ARouter.getInstance()
                .build("/main/RobotAboutActivity")
                .navigation();
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where initView never ran. Dismissing here keeps a showing
        // popup from outliving the fragment's view.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int errcode, String errmsg) {

    }
}
