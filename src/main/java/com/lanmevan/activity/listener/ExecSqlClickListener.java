/*
 * Runs a list of SQL statements through BaseExecAsyncTask when clicked, passing on the back and
 * next-screen options it was built with. When a message is set, a dialog shows it first and the
 * task starts only on confirm; cancel does nothing.
 */
package com.lanmevan.activity.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lanmevan.activity.BaseActivity;
import com.lanmevan.util.BaseExecAsyncTask;
import com.lanmevan.util.StringUtils;

import java.util.List;

/**
 * @说明：点击事件执行多个sql
 * */
public class ExecSqlClickListener implements View.OnClickListener {
	List<String> sqllist;
	BaseActivity activity;
	BaseActivity toActivity;
	boolean back;
	boolean tonext;
	String message;
	public ExecSqlClickListener(List<String> sqllist,BaseActivity activity,boolean back,BaseActivity toActivity,boolean tonext, String meg){
		this.sqllist = sqllist;
		this.activity = activity;
		this.back = back;
		this.toActivity = toActivity;
		this.tonext = tonext;
		this.message = meg;
	}
	@Override
	public void onClick(View v) {
		// When isNotEmpty rejects the message, the statements run at once with no prompt.
		if(StringUtils.isNotEmpty(message)){
			new AlertDialog.Builder(v.getContext()).setTitle("系统提示").setMessage(message)
		     .setNeutralButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A new task is built on each confirm, since an AsyncTask instance can be
					// executed only once.
					BaseExecAsyncTask task = new BaseExecAsyncTask(sqllist,activity,back,toActivity,tonext); 
			    	task.execute();
				}
			
		}).setNegativeButton("取消",null).show();
		}else{
			BaseExecAsyncTask task = new BaseExecAsyncTask(sqllist,activity,back,toActivity,tonext); 
	    	task.execute();
		}
	}

}
