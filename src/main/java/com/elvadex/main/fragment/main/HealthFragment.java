/*
 * Shows a grid of health cards and turns each tap into navigation to another screen by ARouter
 * path. initView looks up the card views and registers this fragment as their click listener.
 * onClick tells the cards apart by view id. For most cards with an action it calls the host
 * MainActivity's onClick() and then navigates. The video call card instead shows the host's
 * loading indicator and waits one second on a Handler before opening the call screen with a fresh
 * GUID as its channel. The loading and error callbacks required by HealthContract.View do nothing
 * here.
 */
package com.elvadex.main.fragment.main;

import android.os.Handler;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.util.Utils;
import com.elvadex.main.R;
import com.elvadex.main.activity.MainActivity;
import com.elvadex.main.contract.HealthContract;
import com.elvadex.main.presenter.AlertPresenter;

public class HealthFragment extends BaseMVPFragment<AlertPresenter> implements HealthContract.View, View.OnClickListener {

    /**
     * Host activity, stored in initView. onClick uses it for the loading indicator and the shared
     * onClick() call, so clicks must not be handled before initView has run.
     */
    private MainActivity mainActivity;
    private View card_item_call,
            card_item_watch,
            card_item_heart_rate,
            card_item_step,
            card_item_sleep,
            card_item_analyze,
            card_item_video_call;
    private View card_item_timer;
    private View card_item_bloodsg;
    private View card_item_blood;
    private View card_item_temp;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_health;
    }

    @Override
    protected AlertPresenter createPresenter() {
        return new AlertPresenter();
    }

    @Override
    protected void initView(View mBaseView) {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        mainActivity = (MainActivity) getActivity();
        card_item_call = mBaseView.findViewById(R.id.card_item_video_call);
        card_item_watch = mBaseView.findViewById(R.id.card_item_watch);
        card_item_heart_rate = mBaseView.findViewById(R.id.card_item_heart_rate);
        card_item_step = mBaseView.findViewById(R.id.card_item_step);
        card_item_sleep = mBaseView.findViewById(R.id.card_item_sleep);
        card_item_analyze = mBaseView.findViewById(R.id.card_item_analyze);
        card_item_video_call = mBaseView.findViewById(R.id.card_item_video_call);
        card_item_timer = mBaseView.findViewById(R.id.card_item_timer);

        card_item_bloodsg = mBaseView.findViewById(R.id.card_item_bloodsg);
        card_item_blood = mBaseView.findViewById(R.id.card_item_blood);
        card_item_temp = mBaseView.findViewById(R.id.card_item_temp);
        // Registers this fragment for the listed cards' taps, which onClick then tells apart by
        // view id.
        bindOnClick(this, card_item_call, card_item_watch, card_item_heart_rate, card_item_step, card_item_sleep, card_item_analyze,card_item_video_call,card_item_timer,card_item_bloodsg,card_item_blood,card_item_temp);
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

    @Override
    public void onClick(View v) {
        // The analyze and blood sugar cards have no action
        if (v.getId() != card_item_analyze.getId()) {

            // Video call shows loading at once. After 1000 ms it builds a new GUID, opens the call
            // screen on it and hides loading, so the indicator stays up for about one second.
            if (v.getId() == card_item_video_call.getId()) {
                mainActivity.showBaseLoading();
                mainActivity.onClick();
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A new GUID per tap gives each call a fresh channel name, passed to
                        // gotoCall.
                        String guid = Utils.getGUID();
                        gotoCall(guid);
                        mainActivity.hideBaseLoading();
                    }
                }, 1000);
            } else if (v.getId() == card_item_timer.getId()) {

                // Every other card with an action calls the host's onClick() first and then
                // navigates immediately, with no delay or loading indicator.
                mainActivity.onClick();
                gotoRemind();

            } else if (v.getId() == card_item_watch.getId()) {

                mainActivity.onClick();
                gotoWatch();
            } else if (v.getId() == card_item_step.getId()) {

                mainActivity.onClick();
                gotoSport();

            } else if (v.getId() == card_item_sleep.getId()) {

                mainActivity.onClick();
                gotoSleep();

            } else if (v.getId() == card_item_heart_rate.getId()) {

                mainActivity.onClick();
                gotoHeartRate();

            } else if (v.getId() == card_item_bloodsg.getId()) {

            } else if (v.getId() == card_item_blood.getId()) {
                mainActivity.onClick();
                gotoBp();

            } else if (v.getId() == card_item_temp.getId()) {

                mainActivity.onClick();
                gotoTemp();

            }
        }

    }

    private void gotoRemind() {
        // Each goto method builds an ARouter request for one fixed path and starts the screen
        // registered for it. A mistyped path string shows up only at run time.
        ARouter.getInstance()
                .build("/main/RemindActivity")
                .navigation();
    }

    private void gotoWatch() {
        ARouter.getInstance()
                .build("/main/FzdWatchActivity")
                .navigation();
    }

    /**
     * Opens the video chat route with the channel name attached as the string extra "id".
     */
    private void gotoCall(String channelName) {
        ARouter.getInstance()
                .build("/main/VideoChatViewActivity")
                .withString("id",channelName)
                .navigation();
    }

    private void gotoSport() {
        ARouter.getInstance()
                .build("/healths/SportActivity")
                .navigation();
    }

    private void gotoSleep() {
        ARouter.getInstance()
                .build("/healths/LeSleepListActivity")
                .navigation();
    }

    private void gotoHeartRate() {
        ARouter.getInstance()
                .build("/healths/HeartRateActivity")
                .navigation();
    }

    private void gotoBp() {
        ARouter.getInstance()
                .build("/healths/BpActivity")
                .navigation();
    }

    private void gotoTemp() {
        ARouter.getInstance()
                .build("/healths/TempActivity")
                .navigation();
    }


    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. The delayed call-screen runnable runs there.
     */
    private Handler myHandler = new Handler();
}
