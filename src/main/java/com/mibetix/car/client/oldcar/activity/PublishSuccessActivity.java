/*
 * Shown after a car is published, it offers to close, to preview the car or to publish another;
 * each choice finishes this screen so that Back does not return to it.
 */
package com.mibetix.car.client.oldcar.activity;

import android.content.Intent;
import android.view.View;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.OldCar;

/**
 * 发布成功后的界面
 * 
 */
public class PublishSuccessActivity extends BaseActivity {

	private OldCar oldCar;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_publish_success);
	}

	@Override
	public void init() {
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.publish_success_preview).setOnClickListener(this);
		findViewById(R.id.publish_success_again).setOnClickListener(this);

		// The published car passed in by the caller; only the preview uses it.
		oldCar = (OldCar) getIntent().getSerializableExtra("oldCar");
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.publish_success_preview:
			intent = new Intent(this, OldCarDetailActivity.class);
			intent.putExtra("oldCar", oldCar);
			// Passes the car on under the same key it arrived with, plus type 1.
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.publish_success_again:
			startActivity(new Intent(this, AddOldCarActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

}
