/*
 * Parses timing profiles into TimingInfo records, stores them in the local database and passes
 * lists of them to a TimingContract view. parData does the parsing and batch insert on a new
 * thread, then delivers the list on the main thread. getTimingData later reads those stored rows
 * back, filtered by gateway, device type and key. getSelectData lists the gateway's stored scenes
 * for the view to choose from. Only the parData subscription is kept, so detachView cancels only
 * that work.
 */
package com.elvadex.main.presenter;

import com.google.gson.Gson;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.main.contract.TimingContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.SceneResultDao;
import com.elvadex.main.db.TimingInfoDao;
import com.elvadex.main.entity.ProfileResult;
import com.elvadex.main.entity.SceneResult;
import com.elvadex.main.entity.TimingInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TimingPresenter extends ProfilePresenter<TimingContract.View> implements TimingContract.Presenter {
    /**
     * Holds only the latest parData subscription. Each parData call overwrites it, and
     * subscriptions from getSelectData and getTimingData are never stored here.
     */
    private Disposable disposable;

    @Override
    public void parData(List<ProfileResult> profiles, int gwid, int profileType) {
        // Every call gets its own new thread for parsing and inserting; the result is observed on
        // the Android main thread.
        disposable = Observable.create(
                new ObservableOnSubscribe<List<TimingInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<TimingInfo>> e) throws Exception {

                        List<TimingInfo> timingInfos = new ArrayList<TimingInfo>();

                        Gson gson = new Gson();

                        // A null or empty profile list still goes through the insert and emit
                        // steps, so the view receives an empty list.
                        if (profiles != null) {
                            if (profiles.size() > 0) {
                                for (ProfileResult profile : profiles) {
                                    // Gson returns null for empty JSON input, so such profiles are
                                    // skipped. Malformed JSON throws, which ends the whole
                                    // emission in the error consumer, and no list reaches the
                                    // view.
                                    TimingInfo timingInfo = gson.fromJson(profile.getProfile(), TimingInfo.class);
                                    if (timingInfo != null) {
                                        timingInfo.setGwid(gwid);
                                        timingInfo.setPid(profile.getId());
                                        timingInfo.repeatInfo = getRepeatInfo(timingInfo.getRepeat());

                                        // Normalises "7:5" to "07:05". Text that does not split
                                        // into exactly two parts, or has non-numeric parts, keeps
                                        // its original form because the parse exception is
                                        // swallowed.
                                        String[] strs = timingInfo.getTime().split(":");
                                        if (strs != null && strs.length == 2) {
                                            try {
                                                int hours = Integer.parseInt(strs[0]);
                                                int min = Integer.parseInt(strs[1]);
                                                timingInfo.setTime(formatTime(hours, min));
                                            } catch (Exception e1) {
                                            }
                                        }
                                        timingInfos.add(timingInfo);

                                    }
                                }
                            }
                        }
                        // Every parsed record is written in one batch before being emitted. This
                        // is where the rows that getTimingData queries come from; if the insert
                        // throws, the view gets nothing.
                        DbManager.getInstance().getTimingDao().insertInTx(timingInfos);

                        e.onNext(timingInfos);
                        e.onComplete();
                    }
                }
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TimingInfo>>() {
                    @Override
                    public void accept(List<TimingInfo> data) throws Exception {
                        // The view may detach while the background thread is still working, so the
                        // callback is dropped in that case.
                        if (isViewAttached()) {
                            getView().onTimingList(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view is not updated when parsing or storing fails.
                    }
                });
    }

    /**
     * Pads each part below 10 with a leading zero: (9, 5) gives "09:05", and (12, 30) stays
     * "12:30".
     */
    private String formatTime(int hours, int minutes) {
        String hour, min;
        if (hours < 10) {
            hour = "0" + hours;
        } else {
            hour = hours + "";
        }
        if (minutes < 10) {
            min = "0" + minutes;
        } else {
            min = minutes + "";
        }
        return hour + ":" + min;
    }

    /**
     * Builds a readable description of the repeat days. Each index in values pairs with the same
     * index in repeatNames, so both arrays must keep the same Monday-to-Sunday order. Matched days
     * are joined by single spaces, e.g. only Monday and Friday gives "Monday Friday". All seven
     * days give the every_day text, and none gives no_repetition.
     */
    private String getRepeatInfo(int repeat) {
        Byte[] values = new Byte[]{
                Cmd.MONDAY,
                Cmd.TUESDAY,
                Cmd.WEDNESDAY,
                Cmd.THURSDAY,
                Cmd.FRIDAY,
                Cmd.SATURDAY,
                Cmd.SUNDAY
        };
        int[] repeatNames = new int[]{R.string.monday,
                R.string.tuesday,
                R.string.wednesday,
                R.string.thursday,
                R.string.friday,
                R.string.saturday,
                R.string.sunday};
        // isEveryDay turns false at the first unmatched day. isFrist stays true until a day is
        // appended, so it also signals that no day matched.
        boolean isEveryDay = true;
        StringBuffer repeatInfo = new StringBuffer();
        boolean isFrist = true;
        for (int i = 0; i < values.length; i++) {
            if (isRepeated(repeat, values[i])) {
                if (!isFrist) {
                    repeatInfo.append(" ");
                }
                repeatInfo.append(BaseApplication.getApplication().getResources().getString(repeatNames[i]));
                isFrist = false;
            } else {
                isEveryDay = false;
            }
        }
        if (isFrist) {
            return BaseApplication.getApplication().getString(R.string.no_repetition);
        } else {
            if (isEveryDay) {
                return BaseApplication.getApplication().getString(R.string.every_day);
            }
        }

        return repeatInfo.toString();
    }

    @Override
    public void onProfileAddSuccess() {
    }

    @Override
    public void onProfileModifySuccess() {
    }

    @Override
    public void onProfileDeleteSuccess() {
    }

    /**
     * Delegates to the inherited profile request with the timing profile type.
     */
    @Override
    public void getTimingListForRemote(int gwid) {
        getProfileList(gwid, Cmd.PROFILE_TYPE_TIMING);
    }

    /**
     * Only type 0 produces entries: each scene stored for the gateway becomes an item whose key is
     * the scene id as text and whose title is its profile key. Any other type emits an empty list.
     */
    @Override
    public void getSelectData(int type, int gwid) {
        Observable.create(
                new ObservableOnSubscribe<List<TimingContract.SelectTitleInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<TimingContract.SelectTitleInfo>> e) throws Exception {

                        List<TimingContract.SelectTitleInfo> titles = new ArrayList<TimingContract.SelectTitleInfo>();
                        if (type == 0) {//场景
                            List<SceneResult> sceneResults = getAllScene(gwid);
                            for (SceneResult sceneResult : sceneResults) {
                                TimingContract.SelectTitleInfo selectTitleInfo = new TimingContract.SelectTitleInfo();
                                selectTitleInfo.setKey(sceneResult.getId() + "");
                                selectTitleInfo.setTitle(sceneResult.getProfileKey());
                                selectTitleInfo.setType(type);
                                titles.add(selectTitleInfo);
                            }
                        }


                        e.onNext(titles);
                        e.onComplete();
                    }
                }
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TimingContract.SelectTitleInfo>>() {
                    @Override
                    public void accept(List<TimingContract.SelectTitleInfo> data) throws Exception {
                        if (isViewAttached()) {
                            getView().onSelectTitleInfos(data);
                        }
                    }
                });

    }

    /**
     * Maps the selection type to a stored device type (0 to 1, 1 to 2, anything else to 3). It
     * then returns stored timings matching the gateway, that device type and the exact key, using
     * the same view callback as parData.
     */
    @Override
    public void getTimingData(int type, String key, int gwid) {
        Observable.create(
                new ObservableOnSubscribe<List<TimingInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<TimingInfo>> e) throws Exception {
                        int deviceType = 3;
                        if (type == 0) {
                            deviceType = 1;
                        } else if (type == 1) {
                            deviceType = 2;
                        }

                        List<TimingInfo> timingInfos = DbManager.getInstance().getTimingDao().queryBuilder()
                                .where(TimingInfoDao.Properties.Gwid.in(gwid))
                                .where(TimingInfoDao.Properties.DeviceType.in(deviceType))
                                .where(TimingInfoDao.Properties.Key.eq(key))
                                .list();
                        e.onNext(timingInfos);
                        e.onComplete();
                    }
                }
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TimingInfo>>() {
                    @Override
                    public void accept(List<TimingInfo> data) throws Exception {
                        if (isViewAttached()) {
                            getView().onTimingList(data);
                        }
                    }
                });

    }

    private List<SceneResult> getAllScene(int gwid) {
        return DbManager.getInstance().getSceneDao().queryBuilder()
                .where(SceneResultDao.Properties.GatewayId.in(gwid))
                .list();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing after the base detach stops a running parData emission from delivering to the
        // view.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Tests whether any bit of the week mask is set in the cycle: cycle 5 with week 4 gives 4, so
     * true; with week 2 gives 0, so false.
     */
    public boolean isRepeated(int cycle, byte week) {
        return (cycle & week) != 0;
    }

}
