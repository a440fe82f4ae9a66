/*
 * Lists the car types of the series passed in the intent, then either returns the tapped type to
 * the caller or moves on to colour selection. init reads type and the series, binds the list to an
 * adapter and starts getData. getData fills the list from GetCarTypeTask behind a progress dialog.
 * With type 1 or 2 a tap ends the page with RESULT_OK and the CarType; otherwise CarColorActivity
 * opens and this page stays.
 */
package com.mibetix.car.client.buycar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.MainActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.adapter.CarTypeAdapter;
import com.mibetix.car.client.buycar.task.GetCarTypeTask;
import com.mibetix.car.client.data.entity.CarSerie;
import com.mibetix.car.client.data.entity.CarType;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型
 */
public class CarTypeActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private ListView typeListView;
    private List<CarType> carTypeList;
    private CarTypeAdapter typeAdapter;
    private CarSerie carSeries;
    private int type;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_car_type);
    }

    @Override
    public void init() {
        // A missing extra gives 0, the browsing mode that opens colours and shows the home button.
        type = getIntent().getIntExtra("type", 0);
        SmartLog.i("devlog", "type = "+type);
        // The series must be present, since getData calls getId on it.
        carSeries = (CarSerie) getIntent().getSerializableExtra("carSeries");
        typeListView = (ListView) findViewById(R.id.lv_types);
        carTypeList = new ArrayList<CarType>();
        typeAdapter = new CarTypeAdapter(this, carTypeList);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        // Only type 0 uses the home button; every other value hides it.
        if (type == 0) {
            findViewById(R.id.home).setOnClickListener(this);
        } else {
            findViewById(R.id.home).setVisibility(View.GONE);
        }

        getData();
    }

    /** 获取数据 */
    private void getData() {
        // The list is cleared here, but the adapter is notified only once a non-null result
        // arrives.
        carTypeList.clear();
        // type goes to the task along with the series id.
        new GetCarTypeTask(carSeries.getId(), type) {
            private ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(CarTypeActivity.this);
                dialog.setMessage("正在加载车型信息...");
                dialog.show();
            }

            @Override
            protected void onPostExecute(List<CarType> result) {
                // Dismissed before the null check so the dialog closes on failure too; a null
                // result leaves the list empty.
                dialog.dismiss();
                if (result != null) {
                    carTypeList.addAll(result);
                    typeAdapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.home:
                // Returns to MainActivity and clears the activities above it if it is already in
                // the task.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        CarType carType = (CarType) parent.getItemAtPosition(position);

        // type 为 1 或 2 时把车型返回给上一页面
        if (type == 1 || type == 2) {
            Intent intent = new Intent();
            intent.putExtra("carType", carType);
            setResult(RESULT_OK, intent);
            finish();
        }
        else {
            // Browsing mode passes the chosen CarType on to CarColorActivity.
            Intent intent = new Intent(this, CarColorActivity.class);
            intent.putExtra("carType", carType);
            startActivity(intent);
        }
    }
}
