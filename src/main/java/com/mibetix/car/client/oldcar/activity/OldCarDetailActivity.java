/*
 * Shows one used-car listing received as the serialized "oldCar" intent extra: a photo pager plus
 * text rows for type, price, city, mileage, colour, owner and call count. init builds the image
 * list from the non-empty pic1–pic5 fields and creates one ImageView per image. The inner
 * PagerAdapter loads each URL into its view when that page is instantiated. Swiping updates a
 * "current/total" counter, and tapping the phone row runs AddCountTask for the listing id before
 * opening the dialer.
 */
package com.mibetix.car.client.oldcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.DensityUtil;
import com.zaldavex.library.util.SmartLog;
import com.zaldavex.library.util.TextColorUtil;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.MainTabHostActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.OldCar;
import com.mibetix.car.client.oldcar.task.AddCountTask;

import java.util.ArrayList;
import java.util.List;

public class OldCarDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    
    private OldCar oldCar;
    
    private TextView tv_name;
    
    private TextView tv_price;
    
    private TextView tv_city;
    
    private TextView tv_km;
    
    private TextView tv_color;
    
    private TextView tv_phone;
    
    private TextView tv_contact;
    
    private TextView tv_call_count;
    
    private ViewPager viewPager;
    
    private List<String> imageList;
    
    /**
     * Matched to imageList by index; the adapter adds and removes these same views instead of
     * creating new ones.
     */
    private List<ImageView> imageViews;
    
    private OldCarDetailAdapter adapter;
    
    private TextView tv_image_info;
    
    /**
     * Read from the "type" extra with default 0; it only decides which title string is shown.
     */
    private int type;
    
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_old_car_detail);
    }

    @Override
    public void init() {
        oldCar = (OldCar) getIntent().getSerializableExtra("oldCar");
        type = getIntent().getIntExtra("type", 0);
        
        TextView tv_title = (TextView) findViewById(R.id.title);
        if(type == 1){
        	tv_title.setText(R.string.old_car_detail_title1);
        }else{
        	tv_title.setText(R.string.old_car_title_detail);
        }
        
        // pager is screen width minus margins, with a 4:3 aspect ratio
        int imageWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(this, 32.0f);
        int imageHeight = imageWidth * 3 / 4;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, 
                imageHeight);
        
        imageList = new ArrayList<String>();
        // Empty picture fields are skipped, so the pager has between zero and five pages in
        // pic1–pic5 order.
        if(!TextUtils.isEmpty(oldCar.getPic1())){
        	imageList.add(oldCar.getPic1());
        }
        if(!TextUtils.isEmpty(oldCar.getPic2())){
        	imageList.add(oldCar.getPic2());
        }
        if(!TextUtils.isEmpty(oldCar.getPic3())){
        	imageList.add(oldCar.getPic3());
        }
        if(!TextUtils.isEmpty(oldCar.getPic4())){
        	imageList.add(oldCar.getPic4());
        }
        if(!TextUtils.isEmpty(oldCar.getPic5())){
        	imageList.add(oldCar.getPic5());
        }
        imageViews = new ArrayList<ImageView>();
        for (int i=0; i<imageList.size(); i++) {
            imageViews.add(new ImageView(this));
        }
        
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setLayoutParams(params);
        adapter = new OldCarDetailAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        
        tv_image_info = (TextView) findViewById(R.id.image_info);
        // The first page is shown as "1/total", with only the part before "/" drawn red, e.g. "1"
        // in "1/3".
        String info = (viewPager.getCurrentItem() + 1) + "/" +imageList.size();
        tv_image_info.setText(TextColorUtil.updateTextColor(info, Color.RED, 0, info.indexOf("/")));
        
        tv_name = (TextView) findViewById(R.id.type_name);
        tv_price = (TextView) findViewById(R.id.price);
        tv_city = (TextView) findViewById(R.id.city);
        tv_km = (TextView) findViewById(R.id.mile);
        tv_color = (TextView) findViewById(R.id.color);
        tv_phone = (TextView) findViewById(R.id.phone);
        tv_contact = (TextView) findViewById(R.id.contact);
        tv_phone.setOnClickListener(this);
        tv_call_count = (TextView) findViewById(R.id.callcount);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
        
        setData();
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.home:
            Intent intent = new Intent(this, MainTabHostActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        case R.id.phone:
            goPhone();
            break;
        }
    }
    
    /**
     * The count task runs before the dialer starts, whether or not the dialer opens. ACTION_DIAL
     * only fills in the number, and a failure to start it, such as no dialer app, is logged.
     */
    private void goPhone(){
        new AddCountTask(oldCar.getId()).run();
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + oldCar.getPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            SmartLog.w(TAG, "goPhone", e);
        }
    }
    
    private void setData(){
        tv_name.setText("车辆信息：" + oldCar.getTypeName());
        String price = "预售价格：" + oldCar.getPrice() + "万元";
        // The red range starts after the full-width colon and ends before "万". In "预售价格：12.5万元"
        // that is indices 5 to 9, so only "12.5" turns red.
        tv_price.setText(TextColorUtil.updateTextColor(price, Color.RED, price.indexOf("：") + 1, 
                price.indexOf("万")));
        // Besides null and empty, the literal strings "null" and "(null)" are also treated as a
        // missing city.
        if(oldCar.getCityName() == null || TextUtils.isEmpty(oldCar.getCityName()) ||
        		"null".equals(oldCar.getCityName()) || "(null)".equals(oldCar.getCityName())){
        	tv_city.setText("所在城市：暂无城市");
        }else{
        	tv_city.setText("所在城市：" + oldCar.getCityName());
        }
        String km = "行驶里程：" + oldCar.getMile() + "万公里";
        // Same red-number highlighting as the price, applied to the mileage value.
        tv_km.setText(TextColorUtil.updateTextColor(km, Color.RED, km.indexOf("：") + 1, 
                km.indexOf("万")));
        tv_color.setText("车辆颜色：" + oldCar.getColorName());
        tv_contact.setText("车主姓名：" + oldCar.getContact());
        tv_phone.setText("联系车主：" + oldCar.getPhone());
        tv_call_count.setText("已有" + oldCar.getCallcount() + "人咨询过此车");
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reads the pager's current item rather than position; after a selection both give the
        // same index.
        String info = (viewPager.getCurrentItem() + 1) + "/" +imageList.size();
        tv_image_info.setText(TextColorUtil.updateTextColor(info, Color.RED, 0, info.indexOf("/")));
    }

    
    private class OldCarDetailAdapter extends PagerAdapter{
        

        @Override
        public int getCount() {
            // Page count equals the number of non-empty picture fields found in init.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager only; it stays in imageViews so instantiateItem can
            // add it back.
            container.removeView(imageViews.get(position));
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = imageViews.get(position);
            // The image is loaded again each time a page is recreated. The view is inserted at
            // child index 0 of the container.
            CarClientApplication.disPlayUrIImage(imageList.get(position), view);
            container.addView(view, 0);
            return view;
        }
        
    }
    
}
