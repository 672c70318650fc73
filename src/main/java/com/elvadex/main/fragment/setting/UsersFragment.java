/*
 * Lists the users of the cached gateway and shows the selected user's account and role in a detail
 * panel. initData requests the users; onUsers rebuilds the list, clamps and highlights
 * curPosition, reveals the list and detail layouts and fills the detail through initUserInfo,
 * which also sets curBean. onError hides both and shows the error layout, whose reload button
 * requests again. Delete and operation log act on curBean: delete asks for confirmation through
 * the host activity, and once the presenter reports success in onDelete the list is fetched again.
 * Adding a user opens another screen for a result.
 */
package com.elvadex.main.fragment.setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.base.BaseMVPFragment;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.main.R;
import com.elvadex.main.constants.ReqCode;
import com.elvadex.main.adapter.SingleTextAdapter;
import com.elvadex.main.contract.UsersContract;
import com.elvadex.main.entity.GatewayUserInfo;
import com.elvadex.main.presenter.UsersPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表
 */
public class UsersFragment extends BaseMVPFragment<UsersPresenter> implements UsersContract.View, View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageButton btnAdd;
    private View tvPower;
    private Button btnDelete, btnReload, btnOperationLog;
    private AppCache appCache = AppCache.getInstance();
    private List<GatewayUserInfo> users = new ArrayList<>();
    /**
     * Set only by initUserInfo; while it is still null, deleteUser and gotoLog return without
     * doing anything.
     */
    private GatewayUserInfo curBean;
    private TextView tvAccount;
    private TextView tvType;
    private SingleTextAdapter userAdapter;
    private BaseActivity baseActivity;
    private View errorLayout, userLayout, infoLayout;
    /**
     * Index of the highlighted user in users; onUsers resets it to 0 when a reload returns a
     * shorter list.
     */
    private int curPosition=0;

    @Override
    protected UsersPresenter createPresenter() {
        return new UsersPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_users;
    }

    @Override
    protected void initView(View rootView) {
        baseActivity = (BaseActivity) getActivity();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        btnAdd = rootView.findViewById(R.id.btn_add);
        tvAccount = rootView.findViewById(R.id.tv_account);
        tvType = rootView.findViewById(R.id.tv_user_type);
        errorLayout = rootView.findViewById(R.id.error_layout);
        userLayout = rootView.findViewById(R.id.user_layout);
        infoLayout = rootView.findViewById(R.id.info_layout);
        tvPower = rootView.findViewById(R.id.tv_power);
        btnDelete = rootView.findViewById(R.id.btn_delete);
        btnReload = rootView.findViewById(R.id.btn_reload);
        btnOperationLog = rootView.findViewById(R.id.btn_operation_log);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        userAdapter = new SingleTextAdapter<GatewayUserInfo>(R.layout.item_single_text_vertical1, users);
        recyclerView.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(userClick);
        bindOnClick(this, btnAdd, tvPower, btnDelete, btnReload, btnOperationLog);

    }

    /**
     * Same highlight swap as a type list: the old row loses its checked background before the new
     * row gets it, then the detail panel is refilled.
     */
    BaseQuickAdapter.OnItemClickListener userClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            users.get(curPosition).setBackgroundRes(R.drawable.rb_bg_unchecked_white);
            curPosition = position;
            users.get(curPosition).setBackgroundRes(R.drawable.rb_bg_checked5);
            userAdapter.setNewData(users);
            initUserInfo();
        }
    };

    private void initUserInfo() {
        GatewayUserInfo table = users.get(curPosition);
        curBean = table;
        tvAccount.setText(table.getTelphone());
        // Type 0 shows ordinary user, 1 shows admin and any other value administrator, e.g. 2
        // gives administrator.
        tvType.setText(curBean.getType() == 0 ? R.string.ordinary_user : curBean.getType() == 1 ? R.string.admin : R.string.administrator);
    }

    @Override
    protected void initData() {
        initUsers();
    }

    public void initUsers() {
        presenter.getUsers(appCache.getGwid());
    }

    @Override
    public void onUsers(List<GatewayUserInfo> data) {
        users.clear();
        if (data != null && data.size() > 0) {
            users.addAll(data);
            if (curPosition >= users.size()) {
                curPosition = 0;
            }
            users.get(curPosition).setBackgroundRes(R.drawable.rb_bg_checked5);
        }
        userAdapter.setNewData(users);
        // A successful response reveals the list and detail panels even when the list is empty.
        errorLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        userLayout.setVisibility(View.VISIBLE);

        // After the clamp above this calls initUserInfo only for a non-empty list; a null or empty
        // list leaves the account and role text and curBean unchanged.
        if (data != null && curPosition < data.size()) {
            initUserInfo();
        } else if (data != null && data.size() > 0) {
            curPosition = 0;
            initUserInfo();
        }
    }

    @Override
    public void onDelete() {
        // Refreshes after a deletion; curPosition is kept and clamped in onUsers if the list got
        // shorter.
        presenter.getUsers(AppCache.getInstance().getGwid());
    }

    @Override
    public void onError(int errcode, String errmsg) {
        // Any failure swaps both panels for the error layout, whose reload button calls initData.
        errorLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.GONE);
        userLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reload) {
            initData();
        } else if (v.getId() == R.id.btn_delete) {
            deleteUser();
        } else if (v.getId() == R.id.btn_add) {
            addUser();
        } else if (v.getId() == R.id.btn_operation_log) {
            gotoLog();
        }
    }

    /**
     * Holds the user chosen when the dialog opened; only the positive button removes that uid
     * from the current gateway.
     */
    class DelUserListener implements DialogInterface.OnClickListener {
        GatewayUserInfo bean;

        public DelUserListener(GatewayUserInfo bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                //删除
                presenter.gatewayDelUser(AppCache.getInstance().getGwid(), bean.getUid());
            }
        }
    }

    private void deleteUser() {
        if (curBean == null) {
            return;
        }
        // The listener captures curBean now, so selecting another user while the dialog is open
        // does not change who gets deleted.
        baseActivity.showDoubleBtnDialog(getString(R.string.delete_user_message, curBean.getTelphone()), R.string.delete, R.color.white, R.drawable.button_red_rounded, new DelUserListener(curBean));
    }

    public void addUser() {
        // Started for a result on the host activity with request code ADD_USER_CODE.
        ARouter.getInstance().build("/main/AddUserActivity").navigation(getActivity(), ReqCode.ADD_USER_CODE);
    }

    public void gotoLog() {
        if (curBean == null) {
            return;
        }
        // Opens the operation log for the selected user, passing its uid as "id".
        ARouter.getInstance().build("/main/OperationLogActivity").withInt("id", curBean.getUid()).navigation();
    }


}
