/*
 * Shows gateway operation logs one page at a time in a single-column list, and replaces the list
 * on each reply. initLog sends pageNow, pageSize and pagecode with every request. onLogs sets
 * pageCount, which nextPage checks before moving forward.
 */
package com.elvadex.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.adapter.OperationLogAdapter;
import com.elvadex.main.contract.OperationLogContract;
import com.elvadex.main.entity.GatewayLogResult;
import com.elvadex.main.presenter.OperationLogPersenter;

import java.util.ArrayList;
import java.util.List;

public class OperationLogActivity extends BaseMVPActivity<OperationLogPersenter> implements OperationLogContract.View {


    private NavigationBar navigationBar;

    /**
     * Pages are 1-based; after a reply pageCount is either pageNow or pageNow + 1.
     */
    private int pageNow = 1;
    private int pageSize = 10;
    private int pagecode = 100;
    private int pageCount = 1;
    private int rowCount = 1;

    private RecyclerView rvLogs;
    TextView tvPageCode;
    private int uid = 0;
    private List<GatewayLogResult> datas = new ArrayList<>();
    private OperationLogAdapter logAdapter;


    private AppCache appCache = AppCache.getInstance();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_operation_log;
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        tvPageCode = findViewById(R.id.text_view_page_code);
        rvLogs = findViewById(R.id.rv_logs);
        navigationBar.setTitle(R.string.operation_log);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setRightBnContent(NavigationBar.iconBn(getApplicationContext(), R.drawable.icon_refresh));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                // Refresh returns to the first page rather than reloading the current one.
                pageNow = 1;
                initLog();
            }
        });
        Intent intent = getIntent();
        // User id from the launching intent's "id" extra, 0 when the extra is absent; it is sent
        // with every log request.
        uid = intent.getIntExtra("id", 0);

        rvLogs.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        logAdapter = new OperationLogAdapter(R.layout.item_operation_log, datas);
        rvLogs.setAdapter(logAdapter);

    }


    public void initLog() {
        presenter.getLogs(appCache.getGwid(), uid, pageNow, pageSize, pagecode);
    }

    @Override
    protected void initData() {
        super.initData();
        initLog();
    }

    @Override
    protected OperationLogPersenter createPresenter() {
        return new OperationLogPersenter();
    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }



    /**
     * With pageSize 10, a reply of 10 rows on page 1 sets pageCount to 2, so nextPage may ask for
     * page 2. A reply of 7 rows sets it to 1, so nextPage returns early.
     */
    @Override
    public void onLogs(List<GatewayLogResult> data) {
        // Clearing first means each reply replaces the rows, and a null or empty reply shows an
        // empty list.
        datas.clear();
        if (data != null && data.size() > 0)
            datas.addAll(data);
        // A full page means a further page may exist.
        pageCount = (data != null && data.size() >= pageSize) ? pageNow + 1 : pageNow;
        logAdapter.setNewData(datas);
    }


    /**
     * On page 1 this returns without a request; otherwise it steps back one page and reloads.
     */
    public void lastPage(View view) {
        if (pageNow <= 1)
            return;
        pageNow = (pageNow - 1 == 0) ? 1 : pageNow - 1;
        initLog();
    }

    /**
     * Moves forward only while pageCount says a further page may exist; the reply to the new
     * request then recomputes pageCount.
     */
    public void nextPage(View view) {
        if (pageNow >= pageCount)
            return;
        pageNow = (pageCount > pageNow) ? pageNow + 1 : pageNow;
        initLog();
    }
}
