/*
 * Posts a form map to the given URL off the main thread; because back is passed in, a 200 reply
 * sends the activity back through toHistory in BaseCommitAsyncTask.onPostExecute.
 */
package com.lanmevan.task;

import com.lanmevan.activity.BaseActivity;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.util.BaseCommitAsyncTask;

import java.util.Map;

public class ApplyCommitAsyncTask extends BaseCommitAsyncTask{

	public ApplyCommitAsyncTask(String url,Map<String,String> params,
			BaseActivity activity,boolean back) {
		super();
		this.url=url;
		this.params=params;
		this.activity=activity;
		this.back=back;

	}

	@Override
	protected String doInBackground(Void... params) {
		return CommunicationUtil.commitToServiceByPost(url,this.params);
	}

}
