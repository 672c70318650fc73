/*
 * Settings screen that always embeds a user-info child fragment. For admin accounts it also adds
 * room, device, remote-control and user child fragments into their containers; for other accounts
 * it hides those containers and their paired layouts. The about entry opens the about screen
 * through its route. initUsers lets a caller refresh the embedded user list, and it only has an
 * effect after initData has added UsersFragment for an admin.
 */
package com.elvadex.main.fragment.main;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.main.R;
import com.elvadex.main.fragment.setting.DeviceFragment;
import com.elvadex.main.fragment.setting.EditRemoteFragment;
import com.elvadex.main.fragment.setting.RoomFragment;
import com.elvadex.main.fragment.setting.UserInfoFragment;
import com.elvadex.main.fragment.setting.UsersFragment;

public class SettingFragment extends BaseFragment {
    private UsersFragment usersFragment;
    /**
     * Created eagerly because it is added for every account, unlike usersFragment.
     */
    private UserInfoFragment userInfoFragment = new UserInfoFragment();
    private TextView tvAbout;
    private AppCache appCache = AppCache.getInstance();
    /**
     * Each fl* container is paired with an rl* layout, and non-admin accounts hide each pair
     * together.
     */
    private View flRoom, rlRoom, flDevice, rlDevice, flRemote, rlRemote, flUsers, rlUsers;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(View view) {
        tvAbout = view.findViewById(R.id.tv_about);
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAbout();
            }
        });
        flRoom = view.findViewById(R.id.fl_room);
        rlRoom = view.findViewById(R.id.rl_room_layout);
        flDevice = view.findViewById(R.id.fl_device);
        rlDevice = view.findViewById(R.id.rl_device_layout);
        flRemote = view.findViewById(R.id.fl_remote_control);
        rlRemote = view.findViewById(R.id.rl_remote_control_layout);
        flUsers = view.findViewById(R.id.fl_user);
        rlUsers = view.findViewById(R.id.rl_user_layout);
    }

    @Override
    protected void initData() {
        // Each child is added in its own committed transaction. Running initData again would add
        // further copies into the same containers.
        getChildFragmentManager().beginTransaction().add(R.id.fl_user_info, userInfoFragment).commit();
        // appCache.isAdmin() is read once here, so a later change of role is not reflected until
        // the fragment is built again.
        if (appCache.isAdmin()) {
            RoomFragment roomFragment = new RoomFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_room, roomFragment).commit();
            DeviceFragment deviceFragment = new DeviceFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_device, deviceFragment).commit();
            EditRemoteFragment remoteFragment = new EditRemoteFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_remote_control, remoteFragment).commit();
            usersFragment = new UsersFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_user, usersFragment).commit();
        } else {
            flRoom.setVisibility(View.GONE);
            rlRoom.setVisibility(View.GONE);
            flDevice.setVisibility(View.GONE);
            rlDevice.setVisibility(View.GONE);
            flRemote.setVisibility(View.GONE);
            rlRemote.setVisibility(View.GONE);
            flUsers.setVisibility(View.GONE);
            rlUsers.setVisibility(View.GONE);
        }
    }

    /**
     * usersFragment stays null for non-admins and before initData, and in that case this call does
     * nothing.
     */
    public void initUsers() {
        if (usersFragment == null) {
            return;
        }
        usersFragment.initUsers();
    }

    private void gotoAbout() {
        ARouter.getInstance()
                .build("/main/AboutActivity")
                .navigation();
    }
}
