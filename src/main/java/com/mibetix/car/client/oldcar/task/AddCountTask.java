/*
 * Sends a GET that records a call for the listing with the given id; the reply is ignored and any
 * failure is only printed.
 */
package com.mibetix.car.client.oldcar.task;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;

public class AddCountTask extends BaseTask {
	
	private String id;
	
	public AddCountTask(String id){
		this.id = id;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		try {
			HttpUtil.get("http://203.0.113.10/api/oldcar/callrecord?id="+id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
