/*
 * Lists maintenance packages for the user's cars in three tiers, shown as three ViewPager pages
 * with matching tab views and a reference-amount line. init reads the service type, fills the car
 * spinner from the cache and builds one KeepInfoView per tier. Choosing a spinner item sets the
 * current car on all three views and loads its packages with GetKeepListTask. Tab clicks move the
 * pager, page changes update the tabs and text, and a goods pick returned with request code 1 goes
 * to the tier on the current page.
 */
package com.mibetix.car.client.keep.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.adapter.ViewPagerAdapter;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.keep.entity.Goods;
import com.mibetix.car.client.keep.entity.Keep;
import com.mibetix.car.client.keep.task.GetKeepListTask;
import com.mibetix.car.client.keep.view.KeepInfoView;

import java.util.ArrayList;
import java.util.List;

public class KeepListActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        AdapterView.OnItemSelectedListener {

    private View view_good, view_better, view_best;
    private TextView tv_info;
    private ViewPager viewPager;
    private KeepInfoView view1, view2, view3;
    /**
     * Service type read from the intent. KeepMainActivity sends 0101 or 0102, which pick the small
     * or big maintenance title.
     */
    private String type;
    private List<MyCar> myCars;
    private MyCar currentMyCar;
    /**
     * Reference amounts for the three tiers, copied from the last loaded Keep so that tab and page
     * changes can show them without reloading. They are null before the first load completes.
     */
    private String baseref;
    private String upref;
    private String goldref;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_keep_list);
    }

    public void init() {
        findViewById(R.id.back).setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        TextView tv_title = (TextView) findViewById(R.id.title);
        // The intent must carry a type extra, and any value other than 0101 or 0102 leaves the
        // layout's own title.
        if (type.equals("0101")) {
            tv_title.setText(R.string.keep_main_small_keep);
        } else if (type.equals("0102")) {
            tv_title.setText(R.string.keep_main_big_keep);
        }
        // 初始化车辆信息
        setMyCars();
        tv_info = (TextView) findViewById(R.id.keep_info);

        view_good = findViewById(R.id.good);
        view_good.setOnClickListener(this);
        view_better = findViewById(R.id.better);
        view_better.setOnClickListener(this);
        view_best = findViewById(R.id.best);
        view_best.setOnClickListener(this);

        // The first tier is marked selected to match the pager's starting page 0.
        view_good.setSelected(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        String mainkeppType = "保养";
        // setMyCars has already set currentMyCar to the first cached car, or left it null when the
        // cache holds none.
        view1 = new KeepInfoView(this, type, false, mainkeppType);
        view1.setCarInfo(currentMyCar);
        view2 = new KeepInfoView(this, type, false, mainkeppType);
        view2.setCarInfo(currentMyCar);
        view3 = new KeepInfoView(this, type, false, mainkeppType);
        view3.setCarInfo(currentMyCar);
        List<View> views = new ArrayList<View>();
        views.add(view1.getView());
        views.add(view2.getView());
        views.add(view3.getView());
        // The page order good, better, best gives indexes 0, 1 and 2, which onClick,
        // onPageSelected and updateKeepList all rely on.
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
    }

    /**
     * 初始化车辆信息
     */
    private void setMyCars() {
        Spinner spinner = (Spinner) findViewById(R.id.spinner);

        // 加载缓存的车辆信息
        myCars = LocalCache.getInstance(this).getMyCars();

        // 将车辆名放到列表中
        List<String> carNames = new ArrayList<String>();
        // currentMyCar takes the first car in cache order, and later cars only add names, so
        // spinner position i maps to myCars.get(i).
        for (MyCar myCar : myCars) {
            if (currentMyCar == null) {
                currentMyCar = myCar;
            }
            carNames.add(myCar.carInfo);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, carNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Once laid out, the spinner reports its initial selection to onItemSelected, and that is
        // how the first car's packages get loaded, since init starts no load itself. With an empty
        // car list nothing is selected and no load runs.
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.good:
                view_good.setSelected(true);
                view_better.setSelected(false);
                view_best.setSelected(false);
                // When the page actually changes, setCurrentItem also fires onPageSelected, which
                // repeats the tab and text updates made here.
                viewPager.setCurrentItem(0);
                tv_info.setText("该车型参考用量：" + baseref);
                SmartLog.i("cbw", "基础套餐:" + baseref);
                break;
            case R.id.better:
                view_good.setSelected(false);
                view_better.setSelected(true);
                view_best.setSelected(false);
                viewPager.setCurrentItem(1);
                tv_info.setText("该车型参考用量：" + upref);
                SmartLog.i("cbw", "基础套餐:" + upref);
                break;
            case R.id.best:
                view_good.setSelected(false);
                view_better.setSelected(false);
                view_best.setSelected(true);
                viewPager.setCurrentItem(2);
                tv_info.setText("该车型参考用量：" + goldref);
                SmartLog.i("cbw", "基础套餐:" + goldref);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors onClick for swipes, so the tab highlight and the reference text follow the
        // visible page.
        switch (position) {
            case 0:
                view_good.setSelected(true);
                view_better.setSelected(false);
                view_best.setSelected(false);
                tv_info.setText("该车型参考用量：" + baseref);
                break;
            case 1:
                view_good.setSelected(false);
                view_better.setSelected(true);
                view_best.setSelected(false);
                tv_info.setText("该车型参考用量：" + upref);
                break;
            case 2:
                view_good.setSelected(false);
                view_better.setSelected(false);
                view_best.setSelected(true);
                tv_info.setText("该车型参考用量：" + goldref);
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前车辆的保养套餐
     */
    private void getData() {
        // Only onItemSelected calls this, so currentMyCar is the car chosen in the spinner.
        new GetKeepListTask(type, currentMyCar.typeid) {
            private ProgressDialog dialog;

            protected void onPreExecute() {
                dialog = new ProgressDialog(KeepListActivity.this);
                dialog.show();
            }

            protected void onPostExecute(Keep result) {
                dialog.dismiss();
                // A null result leaves the previous tiers and reference amounts on screen.
                if (result != null) {
                    baseref = result.baseref;
                    upref = result.upref;
                    goldref = result.goldref;
                    tv_info.setText("该车型参考用量：" + result.baseref);
                    // 基础套餐列表
                    if (result.goodPackage != null && result.goodPackage.size() > 0) {
                        view1.updateView(result.baseworkprice, result.basediscount,
                                result.basediscname, result.goodPackage);
                    } else {
                        // A tier with no goods hides its page content instead of showing an empty
                        // list.
                        view1.getView().setVisibility(View.GONE);
                    }
                    // 升级套餐列表
                    if (result.betterPackage != null && result.betterPackage.size() > 0) {
                        view2.updateView(result.upworkprice, result.updiscount, result.updiscname,
                                result.betterPackage);
                    } else {
                        view2.getView().setVisibility(View.GONE);
                    }
                    // 高级套餐列表
                    if (result.bestPackage != null && result.bestPackage.size() > 0) {
                        view3.updateView(result.goldworkprice, result.golddiscount,
                                result.golddiscname, result.bestPackage);
                    } else {
                        view3.getView().setVisibility(View.GONE);
                    }
                }
            }
        }.run();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 1:
                    // The chosen Goods arrives under the key "good" with request code 1.
                    updateKeepList((Goods) data.getSerializableExtra("good"));
                    break;
            }
    }

    /**
     * 更新列表
     *
     * @param good 配件
     */
    private void updateKeepList(Goods good) {
        // The page index picks the tier, so the goods go to whichever tier is showing when the
        // result comes back.
        switch (viewPager.getCurrentItem()) {
            case 0:
                view1.changeList(good);
                break;
            case 1:
                view2.changeList(good);
                break;
            case 2:
                view3.changeList(good);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes myCars directly because the spinner's names were added in the same
        // order.
        currentMyCar = myCars.get(position);
        view1.setCarInfo(currentMyCar);
        view2.setCarInfo(currentMyCar);
        view3.setCarInfo(currentMyCar);
        // Every change of car reloads all three tiers from the server.
        getData();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
