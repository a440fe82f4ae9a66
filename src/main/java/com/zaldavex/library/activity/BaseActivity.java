/*
 * Template activity: onCreate calls the subclass's setContentView() and then init(), so the views
 * exist before init looks them up.
 */
package com.zaldavex.library.activity;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity implements IActivity {

	protected final String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		init();
	}
}
