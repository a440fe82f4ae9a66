/*
 * Contract for BaseActivity subclasses: a layout hook, a setup hook and a click handler.
 */
package com.zaldavex.library.activity;

import android.view.View;

public interface IActivity extends View.OnClickListener {

	/** 设置布局 */
	void setContentView();

	/** 初始化控件和数据 */
	void init();
}
