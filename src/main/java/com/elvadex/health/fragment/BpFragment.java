/*
 * Lists a device's blood-pressure records and opens a detail screen for the tapped one. The device
 * id arrives through newInstance's arguments. initData asks the presenter for BP records from time
 * 0 to now, and onHealthDataCallback refills the list shared with the adapter in reverse of the
 * received order. It registers with MessageEvent in initView and unregisters in onDestroy,
 * reloading when a BP update message arrives.
 */
package com.elvadex.health.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.health.R;
import com.elvadex.health.adapter.BpAdapter;
import com.elvadex.health.contract.SleepContract;
import com.elvadex.health.entity.HealthDataInfo;
import com.elvadex.health.presenter.SleepPresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class BpFragment extends BaseMVPFragment<SleepPresenter> implements SleepContract.View, IMessageEvent {

  private static final String ARG_PARAM1 = "param1";
  private RecyclerView recyclerView;
  private AppCache appCache = AppCache.getInstance();
  private BpAdapter adapter;
  /**
   * Backing list shared by the adapter and the click listener, so a tapped position indexes the
   * record shown in that row.
   */
  private List<HealthDataInfo> datas = new ArrayList<>();

  public static BpFragment newInstance(int param1) {
    BpFragment fragment = new BpFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_PARAM1, param1);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_bp;
  }

  @Override
  protected void initView(View rootView) {
    adapter = new BpAdapter(R.layout.list_item_blo_prs, datas);
    recyclerView = rootView.findViewById(R.id.recycler_view);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        gotoBpInfo(datas.get(position));
      }
    });
    // Paired with removeInterceptor in onDestroy. Without it, MessageEvent would go on holding
    // this fragment and calling OnMessageEvent.
    MessageEvent.getInstance().addInterceptor(this);
  }

  private void gotoBpInfo(HealthDataInfo healthDataInfo) {
    // Passes the whole record under the key "info" as a Parcelable.
    ARouter.getInstance().build("/healths/BloPrsInfoActivity")
        .withParcelable("info", healthDataInfo)
        .navigation();
  }

  @Override
  protected void initData() {
    // Requests BP records from 0 to the current time, covering the full range, for the device id
    // given to newInstance.
    presenter.getHealthData(getArguments().getInt(ARG_PARAM1), HealthDataInfo.DATA_TYPE_BP, 0, TimeUtil.GetCurrTime());
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    MessageEvent.getInstance().removeInterceptor(this);
  }

  @Override
  protected SleepPresenter createPresenter() {
    return new SleepPresenter();
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void onHealthDataCallback(int type, List<HealthDataInfo> data) {
    // Cleared first so a reload replaces the rows instead of appending. Null or empty data leaves
    // an empty list.
    datas.clear();
    if (null != data && data.size() > 0) {
      // Walks backwards, so records [a, b, c] display as c, b, a.
      for (int i = data.size() - 1; i >= 0; i--) {
        datas.add(data.get(i));
      }
    }
    adapter.setNewData(datas);
  }

  @Override
  public void OnMessageEvent(MessageInfo messageInfo) {
    // Reloads only when the topic ends in "app", the command is update_health in any letter case,
    // and the type is BP. Other messages are ignored.
    if (messageInfo.getTopic().endsWith("app")
        && "update_health".equalsIgnoreCase(messageInfo.getCmd())
        && HealthDataInfo.DATA_TYPE_BP == messageInfo.getType()) {
      initData();
    }
  }

  @Override
  public void onError(int errcode, String errmsg) {

  }

  @Override
  public void onError(int type, int errcode, String errmsg) {

  }
}
