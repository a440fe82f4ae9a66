/*
 * Shows one violation entry passed in through the launching Intent under the key "item", fills
 * seven text views from its fields, and closes when the back view is tapped. WeiZhangMainAdapter
 * starts this screen and puts the entry in the Intent when a row of its nested list is tapped.
 */
package com.mibetix.car.client.weizhang.activity;

import android.view.View;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.weizhang.entity.WeiZhangItem;

public class WeiZhangDetailActivity extends BaseActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_wei_zhang_detail);
    }

    @Override
    public void init() {
        // The activity itself is the listener, so the tap is handled by onClick below.
        findViewById(R.id.back).setOnClickListener(this);

        // The entry comes in as a serialized WeiZhangItem. If the extra is missing,
        // getSerializableExtra returns null and the first getter call below throws.
        WeiZhangItem weiZhangItem = (WeiZhangItem) getIntent()
                .getSerializableExtra(
                        "item");

        TextView tv_car_name = (TextView) findViewById(R.id.car_name);
        tv_car_name.setText(weiZhangItem.getCarName());
        TextView tv_address = (TextView) findViewById(R.id.address);
        tv_address.setText(weiZhangItem.getAddress());
        TextView tv_name = (TextView) findViewById(R.id.name);
        tv_name.setText(weiZhangItem.getName());
        TextView tv_date = (TextView) findViewById(R.id.date);
        tv_date.setText(weiZhangItem.getDate());
        TextView tv_state = (TextView) findViewById(R.id.state);
        tv_state.setText(weiZhangItem.getState());
        TextView tv_price = (TextView) findViewById(R.id.price);
        // Appends the currency unit 元 to the price text, so 200 is shown as 200元.
        tv_price.setText(weiZhangItem.getPrice() + "元");
        TextView tv_number = (TextView) findViewById(R.id.number);
        tv_number.setText(weiZhangItem.getNumber());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }
}
