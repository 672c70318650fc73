/*
 * Shows the gateway's rooms twice, as a horizontal strip of room names and as a ViewPager with one
 * control page per room, and keeps both on the same room. loadData asks the presenter for the
 * rooms of the cached gateway id. onRooms refills the shared rooms list that the strip adapter,
 * the pager adapter and both listeners read by index. Tapping a room marks its background and
 * moves the pager. Swiping the pager marks the room, scrolls the strip to it and runs stop,
 * initCamera and playCamera in that order.
 */
package com.elvadex.main.fragment.main;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.adapter.MyFragmentPagerAdapter;
import com.elvadex.commonbase.base.BaseLazyFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.main.R;
import com.elvadex.main.adapter.SingleTextAdapter;
import com.elvadex.main.contract.MainFragmentContract;
import com.elvadex.main.entity.RoomInfo;
import com.elvadex.main.fragment.NewControlFragment;
import com.elvadex.main.presenter.MainFragPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends BaseLazyFragment<MainFragPresenter> implements MainFragmentContract.View {

    private RecyclerView rvRoom, rvCamera;
    private View layoutCamera;
    private SingleTextAdapter roomAdapter;
    private ViewPager viewPager;
    private MyPagerAdapter myPagerAdapter;
    private AppCache appCache = AppCache.getInstance();
    private int curCameraIndex = 0;
    /**
     * Index of the room drawn with the checked background. onRooms resets it to 0 when the new
     * list is too short for it.
     */
    private int curPosition = 0;
    private String roomKey;
    private List<RoomInfo> rooms = new ArrayList<>();
    /**
     * Last selected pager page. onRooms restores it after reloading, or falls back to the last
     * room when it is out of range.
     */
    private int curItem = 0;


    @Override
    protected MainFragPresenter createPresenter() {
        return new MainFragPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View mBaseView) {
        layoutCamera = mBaseView.findViewById(R.id.layout_camera);
        viewPager = mBaseView.findViewById(R.id.vp_control);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                curItem = position;
                roomKey = rooms.get(curItem).getRoomKey();

                // Clears the old room's checked background before moving curPosition, then marks
                // the new one. Swapping these steps would leave the old room marked as well.
                rooms.get(curPosition).setBackgroundRes(R.drawable.rb_bg_unchecked_transparent3);

                curPosition = position;

                rooms.get(curPosition).setBackgroundRes(R.drawable.rb_bg_checked3);

                rvRoom.smoothScrollToPosition(position);

                // Passes the same list again so the adapter redraws the changed backgrounds.
                roomAdapter.setNewData(rooms);

                stop();
                initCamera();
                playCamera(curCameraIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rvRoom = mBaseView.findViewById(R.id.rv_rooms);
        LinearLayoutManager roomLayoutManager = new LinearLayoutManager(getActivity());
        roomLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRoom.setLayoutManager(roomLayoutManager);

        rvCamera = mBaseView.findViewById(R.id.rv_cameras);
        LinearLayoutManager cameraLayoutManager = new LinearLayoutManager(getActivity());
        cameraLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCamera.setLayoutManager(cameraLayoutManager);
    }


    @Override
    protected void initData() {

        roomAdapter = new SingleTextAdapter(R.layout.item_main_room, rooms);
        roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Updates the highlight itself and then moves the pager. When the page actually
                // changes, onPageSelected repeats the highlight on the same index, which changes
                // nothing, and also syncs roomKey and the camera.
                rooms.get(curPosition).setBackgroundRes(R.drawable.rb_bg_unchecked_transparent3);

                curPosition = position;

                rooms.get(curPosition).setBackgroundRes(R.drawable.rb_bg_checked3);

                roomAdapter.setNewData(rooms);

                viewPager.setCurrentItem(curPosition);
            }
        });
        rvRoom.setAdapter(roomAdapter);
    }

    @Override
    protected void loadData() {
        presenter.getRooms(appCache.getGwid());

    }




    @Override
    public void onRooms(List<RoomInfo> tempRooms) {

        rooms.clear();
        // A null or empty result leaves rooms empty. The pager then has no pages and no page is
        // selected below.
        if (tempRooms != null && tempRooms.size() > 0) {
            rooms.addAll(tempRooms);
        }
        if (curPosition >= rooms.size()) {
            curPosition = 0;
        }

        roomAdapter.setNewData(rooms);

        // A new adapter picks up the new room count. Pages come from the fragments map, so rooms
        // seen before keep their NewControlFragment.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        // Keeps every room's page alive rather than only the neighbours of the current one.
        viewPager.setOffscreenPageLimit(rooms.size());

        if (curItem >= 0 && curItem < rooms.size()) {
            viewPager.setCurrentItem(curItem);
        } else {
            // Example: curItem 4 with 3 rooms lands here and becomes 2, the last room.
            if (rooms.size() > 0) {
                curItem = rooms.size() - 1;
                viewPager.setCurrentItem(curItem);
            }
        }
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


  private   void initCamera() {

    }

    private void playCamera(int index){

    }
    private void stop(){

    }

    public class MyPagerAdapter extends MyFragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return rooms.get(position).getRoomName();
        }

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Looks up the page by room key, creating and caching a NewControlFragment on first
            // use. Two rooms with the same key would share one page.
            String roomKey = rooms.get(position).getRoomKey();
            NewControlFragment fragment = fragments.get(roomKey);
            if (fragment == null) {
                fragment = NewControlFragment.newInstance(roomKey);
                fragments.put(roomKey, fragment);
            }
            return fragment;

        }
    }

    /**
     * Maps room key to control page. Nothing here removes entries, so it grows with every distinct
     * key shown.
     */
    Map<String, NewControlFragment> fragments = new HashMap<>();
}
