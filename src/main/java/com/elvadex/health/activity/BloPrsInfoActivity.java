/*
 * Shows one blood pressure record passed as the parcelable "info" extra. The record's JSON is
 * parsed into a BpDataInfo, and its values and date are written to text views. The reading is
 * plotted on a SectionView as a single point over four colored bands, and the underlined link
 * opens a text screen through ARouter.
 */
package com.elvadex.health.activity;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.statisticsview.SectionView;
import com.example.statisticsview.pojo.SectionDataInfo;
import com.google.gson.Gson;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.health.R;
import com.elvadex.health.entity.BpDataInfo;
import com.elvadex.health.entity.HealthDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppressed because the numbers are turned into text by string concatenation instead of
 * resources.
 */
@SuppressLint("SetTextI18n")
public class BloPrsInfoActivity extends BaseActivity implements View.OnClickListener {
    private SectionView sectionView;
    private TextView tvDiastolic;
    private TextView tvSystolic;
    private TextView tvDate;
    private TextView tvMedicalKnowledge;
    private BpDataInfo bpDataInfo = null;
    private HealthDataInfo healthDataInfo;
    private NavigationBar navigationBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_blood_pressure;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.blood_text_color),0);
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        sectionView = findViewById(R.id.section_view);
        tvDiastolic = findViewById(R.id.tv_diastolic);
        tvSystolic = findViewById(R.id.tv_systolic);
        tvDate = findViewById(R.id.tv_date);
        tvMedicalKnowledge = findViewById(R.id.tv_medical_knowledge);
        // setFlags replaces the whole set of paint flags with the underline flag, so the text is
        // drawn underlined like a link.
        tvMedicalKnowledge.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvMedicalKnowledge.setOnClickListener(this);

        navigationBar.setBackgroundColor(getResources().getColor(R.color.blood_text_color));
        navigationBar.setTitle(R.string.blood);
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

    @Override
    protected void initData() {
        super.initData();
        healthDataInfo = getIntent().getParcelableExtra("info");
        // Without the extra the screen closes at once, and the return keeps the JSON parsing below
        // from running.
        if(healthDataInfo ==null){
            finish();
            return;
        }
        Gson gson = new Gson();
        // The record's JSON is parsed into an object that gives the diastolic and systolic values.
        bpDataInfo = gson.fromJson(healthDataInfo.getRecodeJson(),BpDataInfo.class);
        // The x axis runs from 50 to 180 and holds systolic values; the y axis runs from 40 to 120
        // and holds diastolic values. This matches how the point below is built.
        sectionView.setxMax(180);
        sectionView.setxMin(50);
        sectionView.setyMax(120);
        sectionView.setyMin(40);
        List<SectionDataInfo> sectionDataInfos = new ArrayList<>();
        SectionDataInfo sectionDataInfo;
        // Each band is given as an upper x/y corner plus a color, listed from largest to smallest:
        // 180/120, 150/100, 120/80, then 90/60.
        sectionDataInfo = new SectionDataInfo();
        sectionDataInfo.setColor(getResources().getColor(R.color.hypertension_color));
        sectionDataInfo.setxData(180);
        sectionDataInfo.setyData(120);
        sectionDataInfos.add(sectionDataInfo);

        sectionDataInfo = new SectionDataInfo();
        sectionDataInfo.setColor(getResources().getColor(R.color.pre_hypertension_color));
        sectionDataInfo.setxData(150);
        sectionDataInfo.setyData(100);
        sectionDataInfos.add(sectionDataInfo);
        sectionDataInfo = new SectionDataInfo();
        sectionDataInfo.setColor(getResources().getColor(R.color.normal_color));
        sectionDataInfo.setxData(120);
        sectionDataInfo.setyData(80);
        sectionDataInfos.add(sectionDataInfo);
        sectionDataInfo = new SectionDataInfo();
        sectionDataInfo.setColor(getResources().getColor(R.color.hypoglycemia_color));
        sectionDataInfo.setxData(90);
        sectionDataInfo.setyData(60);
        sectionDataInfos.add(sectionDataInfo);

        sectionView.setSections(sectionDataInfos);
        // Concatenating with an empty string turns the numeric reading into text.
        tvDiastolic.setText(""+bpDataInfo.getDia());
        tvSystolic.setText(""+bpDataInfo.getSys());
        tvDate.setText(TimeUtil.showYMDHMS(healthDataInfo.getCreated()));

        List<SectionDataInfo> pointDatas = new ArrayList<>();
        // The single point plots the reading: a reading of 130/85 becomes x=130 (systolic) and
        // y=85 (diastolic), drawn in white.
        sectionDataInfo = new SectionDataInfo();
        sectionDataInfo.setyData(bpDataInfo.getDia());
        sectionDataInfo.setxData(bpDataInfo.getSys());
        sectionDataInfo.setColor(getResources().getColor(R.color.white));
        pointDatas.add(sectionDataInfo);
        sectionView.setDatas(pointDatas);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Resource ids are passed rather than text, so the target screen looks up the title and
        // body strings itself.
        if (v.getId() == R.id.tv_medical_knowledge) {
            ARouter.getInstance().build("/healths/TextInfoActivity").withInt("action",
                    R.string.medical_knowledge).withInt("info",R.string.blo_pre_medical_knowledge).navigation();
        }
    }
}
