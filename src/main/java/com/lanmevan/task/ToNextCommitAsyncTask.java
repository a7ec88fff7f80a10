/*
 * Posts a form map to the given URL and, when tonextclass is true and the reply status is 200, has
 * BaseCommitAsyncTask.onPostExecute open toActivityClass through toNextClass.
 */
package com.lanmevan.task;

import com.lanmevan.activity.BaseActivity;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.util.BaseCommitAsyncTask;

import java.util.Map;

public class ToNextCommitAsyncTask extends BaseCommitAsyncTask{

	public ToNextCommitAsyncTask(String url,Map<String,String> params,
			BaseActivity activity,boolean tonextclass,Class toActivityClass) {
		super();
		this.url=url;
		this.params=params;
		this.activity=activity;
		this.tonextclass=tonextclass;
		this.toActivityClass=toActivityClass;

	}

	@Override
	protected String doInBackground(Void... params) {
		// this.params is needed because the Void varargs parameter shadows the map field.
		return CommunicationUtil.commitToServiceByPost(url,this.params);
	}

}
