/*
 * Lists the users of the cached gateway and lets the user add, rename or delete them through
 * dialogs. Every change goes to the presenter. Each add, edit or delete callback reloads the whole
 * list when its result code is 20000. onUsers copies the loaded users into the adapter's backing
 * list.
 */
package com.elvadex.health.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.commonbase.widget.SingleInputDialog;
import com.elvadex.health.R;
import com.elvadex.health.adapter.DeviceUserAdapter;
import com.elvadex.health.contract.HealthUserContract;
import com.elvadex.health.entity.DeviceUserInfo;
import com.elvadex.health.presenter.HealthUserPresenter;

import java.util.ArrayList;
import java.util.List;

public class UserListActivity extends BaseMVPActivity<HealthUserPresenter> implements HealthUserContract.EditUserCallback,
        HealthUserContract.View, HealthUserContract.DelUserCallback, HealthUserContract.AddUserCallback {
    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    /**
     * Backing list of userAdapter; onUsers refills this same instance.
     */
    private List<DeviceUserInfo> datas = new ArrayList<>();
    private DeviceUserAdapter userAdapter;
    /**
     * Supplies the gateway id passed with every presenter request.
     */
    private AppCache appCache = AppCache.getInstance();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_health_device;
    }

    @Override
    protected HealthUserPresenter createPresenter() {
        return new HealthUserPresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {
        userAdapter = new DeviceUserAdapter(R.layout.item_health_user, datas);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(userAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.user_list);
        navigationBar.setRightBnContent(NavigationBar.textBn(getApplicationContext(), R.string.add));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                addUser();
            }
        });

        // Handles taps by the id of the child view: tv_edit_name opens a rename dialog filled with
        // the current name, tv_delete asks for confirmation, and tv_device_manager does nothing.
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Captured as final so the dialog callbacks act on the row that was tapped.
                final DeviceUserInfo item = userAdapter.getItem(position);
                if (view.getId() == R.id.tv_edit_name) {
                    SingleInputDialog.Builder builder = new SingleInputDialog.Builder(UserListActivity.this, getString(R.string.edit_name),
                            item.getUserName(), R.style.CustomDialog, R.layout.dialog_single_input);
                    builder.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {
                        @Override
                        public void onText(String content) {
                            // The name is trimmed, and a blank or whitespace-only name shows a
                            // toast and sends no request.
                            String userName = content.trim();
                            if (TextUtils.isEmpty(userName)) {
                                ToastUtil.makeTextShow(UserListActivity.this, R.string.hint_device_name);
                                return;
                            }
                            presenter.editUser(appCache.getGwid(), item.getId(), userName);
                        }
                    });
                    builder.create().show();
                } else if (view.getId() == R.id.tv_device_manager) {

                } else if (view.getId() == R.id.tv_delete) {
                    showDoubleBtnDialog(getString(R.string.delete_user), getString(R.string.delete_user_content, item.getUserName()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button deletes; any other button just closes the
                            // dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                presenter.delUser(appCache.getGwid(), item.getId());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        loadData();
    }

    /**
     * Reloads the full list; it is called at start and after each successful add, edit or delete.
     */
    private void loadData() {
        presenter.getUsers(appCache.getGwid());
    }

    private void addUser() {
        SingleInputDialog.Builder builder = new SingleInputDialog.Builder(UserListActivity.this, getString(R.string.add_user),
                "", R.style.CustomDialog, R.layout.dialog_single_input);
        builder.setBtnClickListener(new SingleInputDialog.MyOnClickListener() {
            @Override
            public void onText(String content) {
                // Same trim and blank check as renaming; a blank name shows the hint toast and
                // sends no request.
                String deviceName = content.trim();
                if (TextUtils.isEmpty(deviceName)) {
                    ToastUtil.makeTextShow(UserListActivity.this, R.string.hint_device_name);
                    return;
                }
                presenter.addUser(appCache.getGwid(), deviceName);
            }
        });
        builder.create().show();
    }

    @Override
    public void onDelUserCallback(int resCode) {
        // Only code 20000 reloads the list; any other code leaves the list as it was and shows no
        // message.
        if (resCode == 20000) {
            loadData();
        }
    }

    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

    @Override
    public void onUsers(List<DeviceUserInfo> data) {
        // Cleared before copying, so a null or empty result shows an empty list.
        datas.clear();
        if (data != null && data.size() > 0) {
            datas.addAll(data);
        }
        userAdapter.setNewData(datas);
    }

    @Override
    public void onEditUserCallback(int resCode) {
        if (resCode == 20000) {
            loadData();
        }
    }

    @Override
    public void onAddUserCallback(int resCode) {
        if (resCode == 20000) {
            loadData();
        }
    }
}
