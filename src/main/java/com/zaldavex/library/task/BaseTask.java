/*
 * AsyncTask with no parameters or result that starts itself from run(): on the parallel thread
 * pool from API 11 on, and through execute() on older versions.
 */
package com.zaldavex.library.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class BaseTask extends AsyncTask<Void, Void, Void> implements Runnable {

	@Override
	@SuppressLint("NewApi")
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			this.execute(new Void[0]);
		}
	}
}
