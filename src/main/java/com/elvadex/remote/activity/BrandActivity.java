/*
 * Shows a list of brands for one infrared device type, grouped by letter, and opens a control
 * screen when a brand is tapped. The type id and logo path come from the intent in initView, and
 * initData requests the brands for whatever typeId then holds. brandListCallback builds and sorts
 * entries in brandBeanList, installs the adapter, and only then requests the English names;
 * brandListEnCallback copies those names onto entries with the same id. A tapped row requests that
 * brand's models, and modleListCallback forwards them to AirControlActivity when typeId is 1, or
 * to ButtonActivity for any other type.
 */
package com.elvadex.remote.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.PinyinUtils;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.util.azlist.AZBaseAdapter;
import com.elvadex.commonbase.util.azlist.AZItemEntity;
import com.elvadex.commonbase.util.azlist.AZSideBarView;
import com.elvadex.commonbase.util.azlist.BrandBean;
import com.elvadex.commonbase.util.azlist.LettersComparatorBrandBean;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.R;
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.contract.RemoteContract;
import com.elvadex.remote.presenter.RemotePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BrandActivity extends BaseMVPActivity<RemotePresenter> implements
        RemoteContract.BrandListCallback,RemoteContract.BrandListEnCallback,RemoteContract.ModleListCallback {

    private AZSideBarView mBarList;
    private RecyclerView brand_list;
    private BrandAdapter brandAdapter;
    /**
     * Sorted rows shared by the adapter, the letter side bar and the English-name merge. The
     * adapter indexes this field directly, so adding to it without notifying the adapter would
     * desynchronise the list.
     */
    private List<AZItemEntity<BrandBean>>brandBeanList = new ArrayList<>();
    private NavigationBar navigationBar;
    /**
     * Infrared device type from the "id" extra, 0 when absent. It decides routing: 1 leads to the
     * air-conditioner screens, and every other value leads to the TV/button screens.
     */
    private int typeId = 0;
    /**
     * Image path from the "imagePath" extra, passed on unchanged to the control screen.
     */
    private String logo = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_brand;
    }

    @Override
    protected RemotePresenter createPresenter() {
        return new RemotePresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initData() {
        super.initData();
        getData(typeId);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.select_brand);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setRightBnContent(NavigationBar.textBn(getApplicationContext(), R.string.code_learning));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {

            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                learning();
            }
        });
        if (getIntent() != null && getIntent().hasExtra("id")) {
            typeId = getIntent().getIntExtra("id",0);
        }
        if (getIntent() != null && getIntent().hasExtra("imagePath")) {
            logo = getIntent().getStringExtra("imagePath");
        }
        brand_list = findViewById(R.id.brand_list);
        mBarList = findViewById(R.id.bar_list);
        brand_list.setLayoutManager(new LinearLayoutManager(this));
        mBarList.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // 列表尚未加载
                if (brandAdapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = brandAdapter.getSortLettersFirstPosition(letter);
                // -1 means no row has that letter, so the list keeps its current position.
                if (position != -1) {
                    if (brand_list.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager)brand_list.getLayoutManager();
                        // An offset of 0 pins the letter's first row to the top edge, whereas
                        // plain scrollToPosition only scrolls it into view.
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    } else {
                        brand_list.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    /**
     * 获取品牌列表信息
     * @param typeId 红外设备类型ID
     */
    private void getData(final int typeId) {
        presenter.getBrandList(typeId);
    }

    private void getDataEn(int typeId) {
        presenter.getBrandListEn(typeId);
    }

    /**
     * Receives brandBeanList itself, so the rows bound here and the positions the side bar looks
     * up come from the same list.
     */
    class BrandAdapter extends AZBaseAdapter<BrandBean, BrandHolder> {

        public BrandAdapter(List<AZItemEntity<BrandBean>> dataList) {
            super(dataList);
        }

        @Override
        public BrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new BrandHolder(View.inflate(BrandActivity.this,R.layout.item_brand,null));
        }

        @Override
        public void onBindViewHolder(BrandHolder holder,final  int position) {

            holder.textView.setText(brandBeanList.get(position).getValue().getBn());
            // Shows whatever getBnEn holds; it changes only after brandListEnCallback merges the
            // English names and calls notifyDataSetChanged.
            holder.textViewEv.setText(brandBeanList.get(position).getValue().getBnEn());
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the row is bound; the tap sends that brand's id
                    // together with the current typeId to the model request.
                    getModelNo(brandBeanList.get(position).getValue().getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return brandBeanList.size();
        }
    }

    class BrandHolder extends RecyclerView.ViewHolder{

        TextView textView;
        TextView textViewEv;
        RelativeLayout item;

        public BrandHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.text);
            textViewEv = view.findViewById(R.id.text_en);
            item = view.findViewById(R.id.item);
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

    /**
     * 品牌列表数据回调处理
     * @param infos  品牌数据
     */
    @Override
    public void brandListCallback(int type, BrandBean[] infos) {
        if(infos!=null){
            for (int i = 0; i < infos.length; i++) {
                BrandBean m =  infos[i];
                AZItemEntity<BrandBean> b = new AZItemEntity<>();
                b.setValue(m);
                // The sort letter is the first character of the name's pinyin, upper-cased: a
                // pinyin starting "xiao" gives "X", while a leading digit or symbol fails the
                // [A-Z] test and gives "#".
                String py = PinyinUtils.getPingYin(m.getBn());
                String sortStr = py.substring(0, 1).toUpperCase();

                if (sortStr.matches("[A-Z]")) {
                    b.setSortLetters(sortStr.toUpperCase());
                } else {
                    b.setSortLetters("#");
                }
                brandBeanList.add(b);
            }
            // Sorting keeps rows that share a letter next to each other, so the first position of
            // a letter marks the start of its whole group.
            Collections.sort(brandBeanList, new LettersComparatorBrandBean());
            brandAdapter = new BrandAdapter(brandBeanList);
            brand_list.setAdapter(brandAdapter);
            // Chaining the English request here means it is made only after a successful Chinese
            // list, so brandAdapter already exists when the merge calls notifyDataSetChanged.
            getDataEn(type);

        }else {
            // A null array leaves the adapter unset, so the side bar listener returns early and no
            // English request is made.
            ToastUtil.makeTextShow(this,R.string.operation_fail);
        }
    }

    @Override
    public void brandListEnCallback(BrandBean[] infos) {
        if(infos!=null){
            List<AZItemEntity<BrandBean>>list = new ArrayList<>();
            for (int i = 0; i < infos.length; i++) {
                BrandBean m =  infos[i];
                AZItemEntity<BrandBean> b = new AZItemEntity<>();
                b.setValue(m);
                String py = PinyinUtils.getPingYin(m.getBn());
                String sortStr = py.substring(0, 1).toUpperCase();

                if (sortStr.matches("[A-Z]")) {
                    b.setSortLetters(sortStr.toUpperCase());
                } else {
                    b.setSortLetters("#");
                }
                list.add(b);
            }
            // Each existing row is compared with every English entry by string id, and a matching
            // entry's getBn becomes that row's English name. Rows without a match keep their
            // earlier value, and if ids repeat the last match wins.
            for (int i = 0; i < brandBeanList.size(); i++) {
                AZItemEntity<BrandBean>b1 = brandBeanList.get(i);
                for (int j = 0; j < list.size(); j++) {
                    AZItemEntity<BrandBean>b2 = list.get(j);
                    if (b1.getValue().getId().equals(b2.getValue().getId())){
                        b1.getValue().setBnEn(b2.getValue().getBn());
                    }
                }
            }
            brandAdapter.notifyDataSetChanged();

        }else {
            ToastUtil.makeTextShow(this,R.string.operation_fail);
        }
    }


    @Override
    public void modleListCallback(BrandBean[] info) {
        // Copied into an ArrayList because withParcelableArrayList only accepts that type.
        ArrayList<BrandBean>infos = new ArrayList<>();
        infos.addAll(Arrays.asList(info));
        // Any codeType other than TYPE_CONTROL keeps ButtonActivity's previous/next/save bar
        // visible.
        gotoControl(infos,Cmd.TYPE_TEST);
    }

    /**
     * 点击码库学习的按钮
     */
    private void learning() {
        // A typeId of 1 opens the air-conditioner learning screen, and any other value opens the
        // TV learning screen. Both screens get TYPE_LEARNING and an info object carrying only the
        // gateway id from AppCache.
        if (typeId==1){
            MyAirInfo myAirInfo = new MyAirInfo();
            myAirInfo.setGwid(AppCache.getInstance().getGwid());
            ARouter.getInstance().build("/main/MyAirControlActivity")
                    .withInt("codeType",Cmd.TYPE_LEARNING)
                    .withParcelable("info",myAirInfo).navigation();
        }else {
            MyTvInfo myTvInfo = new MyTvInfo();
            myTvInfo.setGwid(AppCache.getInstance().getGwid());
            ARouter.getInstance().build("/main/MyTvControlActivity")
                    .withInt("codeType",Cmd.TYPE_LEARNING)
                    .withParcelable("info",myTvInfo).navigation();
        }

    }

    /**
     * Puts the extras "codeType", "id", "imagePath" and "info" into the route, the same keys
     * ButtonActivity reads back in initData. Passing this as the navigation context starts the
     * screen from this activity.
     */
    private void gotoControl(ArrayList<BrandBean> infos,int codeType) {
        if (typeId==1){
            ARouter.getInstance().build("/main/AirControlActivity")
                    .withInt("codeType",codeType).withInt("id",typeId).withString("imagePath",logo)
                    .withParcelableArrayList("info",infos).navigation(this);
        }else {
            ARouter.getInstance().build("/main/ButtonActivity")
                    .withInt("codeType",codeType).withInt("id",typeId).withString("imagePath",logo)
                    .withParcelableArrayList("info",infos).navigation(this);
        }
    }

    /**
     * The request is asynchronous; the model list arrives in modleListCallback, which opens the
     * control screen.
     */
    private void getModelNo(String id) {
        presenter.getModleList(typeId, id);
    }
}
