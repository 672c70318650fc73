/*
 * Shows the gateway's contacts in a swipeable list with section titles and an alphabet index bar,
 * and opens the add, edit, import and call-history screens. loadData asks the presenter for the
 * contacts of the cached gateway id. The presenter answers through onDatas, which refills the
 * shared datas list, rebuilds the title decoration and feeds the index bar. Swiping a row shows a
 * delete button that asks the presenter to delete that contact, and onDelContractCallback then
 * reloads. loadData is called from both initData and onResume, so the list is fetched again each
 * time the screen comes back to the front.
 */
package com.elvadex.usercenter.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.adapter.ContactsAdapter;
import com.elvadex.usercenter.contract.ContactsContract;
import com.elvadex.usercenter.decoration.DividerItemDecoration;
import com.elvadex.usercenter.decoration.TitleItemDecoration;
import com.elvadex.usercenter.entity.ContactsInfo;
import com.elvadex.usercenter.indexbar.widget.IndexBar;
import com.elvadex.usercenter.presenter.ContactsPresenter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录.
 *
 */
public class ContactsActivity extends BaseMVPActivity<ContactsPresenter> implements ContactsContract.View, ContactsContract.DelContractCallback {
    private SwipeRecyclerView mRv;
    private LinearLayoutManager mManager;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private NavigationBar navigationBar;
    private ContactsAdapter mAdapter;
    private AppCache appCache = AppCache.getInstance();

    /**
     * One list object serves the adapter, the title decoration and the index bar; onDatas clears
     * and refills it instead of assigning a new list.
     */
    private List<ContactsInfo> datas = new ArrayList<>();
    /**
     * Held so that onDatas can remove the previous title decoration before adding a new one;
     * otherwise every reload would stack another decoration on the RecyclerView.
     */
    private TitleItemDecoration mDecoration;


    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected ContactsPresenter createPresenter() {
        return new ContactsPresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.contact);
        navigationBar.setRightBnContent(NavigationBar.textBn(getApplicationContext(), R.string.recent_calls));
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                gotoEditConversation();
            }
        });

        mRv = findViewById(R.id.rv);
        // The manager is kept in a field because the index bar is given the same instance at the
        // end of initView.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mRv.setSwipeMenuCreator(swipeMenuCreator);
        mRv.setOnItemMenuClickListener(mMenuItemClickListener);
        mRv.setAdapter(mAdapter = new ContactsAdapter(R.layout.item_contact, datas));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                gotoEditContact(mAdapter.getItem(position));
            }
        });
        mRv.addItemDecoration(new DividerItemDecoration(this, 1));
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    /**
     * 右侧菜单。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // One width taken from the dp_70 dimension is used for the delete button on every row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(ContactsActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
        }
    };

    private void loadData() {
        presenter.getContracts(appCache.getGwid());
    }

    /**
     * 菜单点击。
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before the delete request, so the row returns to normal while the
            // presenter works.
            menuBridge.closeMenu();

            menuBridge.getDirection(); // 左侧还是右侧菜单。
            menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // The contact is looked up in datas by the adapter position; the list is not changed
            // here, and the refresh comes later through onDelContractCallback.
            presenter.deleteContract(appCache.getGwid(), datas.get(adapterPosition).getId());
        }
    };

    /**
     * Takes a View so it matches the signature of a layout click handler; the same applies to
     * importContact.
     */
    public void addContact(View view) {
        // Passing null makes EditContactsActivity open in add mode, because it checks the "info"
        // extra for null.
        gotoEditContact(null);
    }

    public void importContact(View view) {
        gotoImportContact();
    }


    private void gotoImportContact() {
        ARouter.getInstance().build("/user/MyContactsActivity")
                .navigation();
    }

    private void gotoEditContact(ContactsInfo info) {
        // The "info" key must match the key that EditContactsActivity reads with
        // getParcelableExtra.
        ARouter.getInstance().build("/user/EditContactsActivity")
                .withParcelable("info", info)
                .navigation();
    }

    private void gotoEditConversation() {
        ARouter.getInstance().build("/user/ConversationActivity")
                .navigation();
    }

    @Override
    public void onDatas(List<ContactsInfo> data) {
        // Clearing first means a null or empty result leaves an empty list rather than the old
        // contacts.
        datas.clear();
        if (data != null) {
            if (data.size() > 0) {
                datas.addAll(data);

                // The decoration is null before the first non-empty result, so the removal is
                // skipped on that first load.
                if (mDecoration != null) {
                    mRv.removeItemDecoration(mDecoration);
                }
                mRv.addItemDecoration(mDecoration = new TitleItemDecoration(this, datas));
                //使用indexBar
                mIndexBar.setmSourceDatas(datas);//设置数据
            }
        }
        // Runs for every result, including empty ones, so the adapter always shows the current
        // contents of datas.
        mAdapter.setNewData(datas);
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
    public void onDelContractCallback(int resCode) {
        // The result code is not checked; the list is reloaded whether or not the delete
        // succeeded.
        loadData();
    }
}
