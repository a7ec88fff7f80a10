/*
 * Posts a form map to the given URL; with no navigation flag set, a parsed reply only shows its
 * body as a toast and the activity stays where it is.
 */
package com.lanmevan.task;

import com.lanmevan.activity.BaseActivity;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.util.BaseCommitAsyncTask;

import java.util.Map;

public class CommitAyncTask extends BaseCommitAsyncTask{

	public CommitAyncTask(String url,Map<String,String> params,
			BaseActivity activity) {
		super();
		this.url=url;
		this.params=params;
		this.activity=activity;

	}
	@Override
	protected String doInBackground(Void... params) {
		return CommunicationUtil.commitToServiceByPost(url, this.params);
	}

}
