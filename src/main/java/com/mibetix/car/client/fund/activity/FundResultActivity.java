/*
 * Shows the result screen after a fund application. Its title comes from the intent's title extra,
 * or a default fund-application title when the extra is missing or empty, and back closes the
 * screen.
 */
package com.mibetix.car.client.fund.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;

public class FundResultActivity extends BaseActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_fund_result);
    }

    @Override
    public void init() {
        findViewById(R.id.back).setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        // FundMainActivity starts this screen with no extras, so that path always shows the
        // default title.
        if (TextUtils.isEmpty(title))
            title = "基金申请";
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
            default:
                break;
        }
    }

}
