/*
 * Sends a list of SQL statements, JSON-encoded as the sqlList field, to the execSql endpoint.
 * Success handling comes from BaseCommitAsyncTask, where back and tonext choose between history
 * and toActivity.
 */
package com.lanmevan.util;

import com.lanmevan.activity.BaseActivity;
import com.lanmevan.communication.CommunicationUtil;

import java.util.HashMap;
import java.util.List;

public class BaseExecAsyncTask extends BaseCommitAsyncTask {
	List<String> sqllist = null;

	public BaseExecAsyncTask(List<String> sqllist,
			BaseActivity activity,boolean back, BaseActivity toActivity, boolean tonext) {
		super();
		// SUFFIX_URL must already have been set by SessionApp.onCreate when this constructor runs.
		this.url = CommunicationUtil.SUFFIX_URL + "appController.do?execSql";
		this.sqllist = sqllist;
		this.params=new HashMap<String,String>();

		this.params.put("sqlList", GsonUtils.toJson(sqllist));

		this.activity = activity;
		this.back=back;
		this.toActivity=toActivity;
		this.tonext=tonext;

	}

	@Override
	protected String doInBackground(Void... params) {
		return CommunicationUtil.commitToServiceByPost(url,this.params);
	}
}
