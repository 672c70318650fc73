/*
 * Shows a call-history list under a navigation bar that has only a back button. initView builds
 * the adapter over the datas list and attaches it to the RecyclerView. initData then calls
 * getTestData three times; each call appends five fixed entries and hands the same list to the
 * adapter again, so the screen ends with fifteen rows.
 */
package com.elvadex.usercenter.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.adapter.ConversationAdapter;
import com.elvadex.usercenter.entity.ConversasionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录.
 *
 */
public class ConversationActivity extends BaseActivity {
    private ConversationAdapter conversationAdapter;
    private RecyclerView recyclerView;
    private NavigationBar navigationBar;
    /**
     * getTestData calls setNewData on the adapter, so initView must have created the adapter
     * before initData runs.
     */
    private List<ConversasionBean> datas = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initView() {
        // The adapter is built over datas itself, so later appends to that list are what the
        // adapter displays.
        conversationAdapter = new ConversationAdapter(R.layout.item_conversation, datas);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(conversationAdapter);

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.recent_calls);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
            }
        });
    }

    /**
     * Appends five entries without clearing datas, so every call grows the list by five; only the
     * second and third entries set an image resource.
     */
    private void getTestData() {
        ConversasionBean bean_1 = new ConversasionBean();
        bean_1.setName("马云");
        bean_1.setShowDate("17:50");
        datas.add(bean_1);

        ConversasionBean bean_2 = new ConversasionBean();
        bean_2.setName("李彦宏");
        bean_2.setShowDate("13:34");
        bean_2.setImgRes(R.drawable.btn_call_in);
        datas.add(bean_2);

        ConversasionBean bean_3 = new ConversasionBean();
        bean_3.setName("土豪");
        bean_3.setImgRes(R.drawable.btn_call_miss);
        bean_3.setShowDate("17:50");
        datas.add(bean_3);

        ConversasionBean bean_4 = new ConversasionBean();
        bean_4.setName("Jackson");
        bean_4.setShowDate("10:50");
        datas.add(bean_4);

        ConversasionBean bean_5 = new ConversasionBean();
        bean_5.setName("马云");
        bean_5.setShowDate("11:29");
        datas.add(bean_5);

        // The same list object is passed back to the adapter after each batch of appends, which
        // refreshes the display with all rows added so far.
        conversationAdapter.setNewData(datas);
    }

    @Override
    protected void initData() {
        super.initData();
        // After the three calls the list holds 5, then 10, then 15 rows, because datas is never
        // cleared between calls.
        getTestData();
        getTestData();
        getTestData();
    }
}
