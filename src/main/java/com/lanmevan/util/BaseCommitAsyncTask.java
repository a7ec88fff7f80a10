/*
 * Base for form-posting tasks: subclasses fill the fields and implement doInBackground.
 * onPostExecute toasts the reply body and then, only on status 200, runs each navigation whose
 * flag is set.
 */
package com.lanmevan.util;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lanmevan.activity.BaseActivity;
import com.lanmevan.communication.CommunBean;

import java.util.Map;

public abstract class BaseCommitAsyncTask extends AsyncTask<Void, Void, String> {
	public String url;
	public Map<String, String> params;
	public boolean back;
	public boolean tonext;
	public boolean tonextclass;
	public Class toActivityClass;
	public BaseActivity toActivity;
	public BaseActivity activity;

	@Override
	protected abstract String doInBackground(Void... params);

	@Override
	protected void onPostExecute(String result) {
		CommunBean bean = GsonUtils.parseJsonRoot(result);
		// 响应无法解析（如网络失败）时不再继续
		if(bean == null){
			return;
		}
		Toast.makeText(activity, bean.getBody(), Toast.LENGTH_LONG).show();
		// 提交失败时留在当前页面
		if(bean.getStatus() != 200){
			return;
		}
		// The flags are checked in the order back, tonext, tonextclass and are not exclusive, so
		// several navigations may run.
		if(back){
			activity.toHistory();
		}
		if(tonext){
			activity.toNext(toActivity);
		}
		if(tonextclass){
			activity.toNextClass(toActivityClass);
		}
	};

}
