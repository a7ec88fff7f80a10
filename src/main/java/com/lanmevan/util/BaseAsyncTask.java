/*
 * Runs a query request in the background and screens the reply before handing it on.
 * doInBackground sends the four query settings to CommunicationUtil.communToService. onPostExecute
 * shows a toast for an empty, unparseable or non-200 reply, and passes only a 200 reply's raw text
 * to handler, which subclasses override.
 */
package com.lanmevan.util;

import android.os.AsyncTask;

import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAsyncTask extends AsyncTask<Void, Void, String>{
	public String url;
	public Map<String,Object> params;
	public HttpRequest.HttpMethod method;
	public boolean islist;
	public boolean usesql;
	public String sql;
	// the values of the sql's ? marks, in order
	public Object[] sqlparams;



	@Override
	protected String doInBackground(Void... params) {
		// Builds a new map on each run, so only these four keys are sent and whatever params held
		// before execute is discarded.
		this.params=new HashMap<String,Object>();
		this.params.put("islist", this.islist);
		this.params.put("usesql", this.usesql);
		this.params.put("sql", this.sql);
		this.params.put("sqlparams", this.sqlparams == null ? null : GsonUtils.toJson(this.sqlparams));
		return CommunicationUtil.communToService(url, this.method,islist, this.params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// isEmpty also treats the text "null", in any case, as empty.
		if(StringUtils.isEmpty(result)){
			ToastUtils.show("无法连接到网络或当前网络不稳定，请检查！");
		}else{
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(bean==null){
				ToastUtils.show("无法连接到网络或当前网络不稳定，请检查！");
			}else if(bean.getStatus()!=200){
				ToastUtils.show("请求服务器失败！");
			}else if(bean != null && bean.getStatus() == 200) {
				handler(result);
			}

		}


	};
	protected void handler(String result){

	}


}
