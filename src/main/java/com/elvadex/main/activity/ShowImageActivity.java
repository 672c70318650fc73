/*
 * Shows a QR code for the string passed in the "info" extra. initView looks up the ImageView, and
 * initData encodes the string into a 220 dp square bitmap placed in that view.
 */
package com.elvadex.main.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.DensityUtil;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.main.R;
import com.yzq.zxinglibrary.encode.CodeCreator;

public class ShowImageActivity extends BaseActivity{
    private ImageView imageView;
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_image;
    }

    @Override
    protected void initView() {
        imageView=findViewById(R.id.img);
    }

    @Override
    protected void initData() {
        super.initData();
        String info=getIntent().getStringExtra("info");
        // A missing or empty extra leaves the image view blank.
        if(!TextUtils.isEmpty(info)){
            showQRCode(info);
        }
    }
    // 展示二维码图片
    private void showQRCode(String uuid) {
        try {
            // Width and height are given in dp and converted to pixels, so the code keeps the same
            // physical size across screen densities; if encoding throws, the trace is printed and
            // nothing is shown.
            Bitmap mBitmap = CodeCreator.createQRCode(uuid, DensityUtil.dp2px(getApplicationContext(),220), DensityUtil.dp2px(getApplicationContext(),220),null);
            imageView.setImageBitmap(mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
