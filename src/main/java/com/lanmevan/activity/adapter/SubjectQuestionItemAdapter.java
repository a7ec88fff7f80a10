/*
 * Renders question records from a JSONArray as subject_question_item rows: the asker XSXM with WT,
 * and the answer DA behind JLJS. A delete control appears only on the current student's own
 * questions and runs one delete statement through ExecSqlClickListener after a confirmation. The
 * up and down controls, each driven by an UpAndDownListener, collapse and expand the answer line
 * by swapping which control is visible. Every bind first resets these visibilities, because rows
 * are recycled.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.ExecSqlClickListener;
import com.lanmevan.activity.listener.MenuClickListener;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectQuestionItemAdapter  extends BaseAdapter{

	private Activity activity;
	public JSONArray array;
	private static LayoutInflater inflater = null;

	public SubjectQuestionItemAdapter(Activity a, JSONArray array) {
		activity = a;
		this.array = array;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
	    if(convertView==null)
	    	vi = inflater.inflate(R.layout.subject_question_item, null);
	    
	    try {
			JSONObject obj = array.getJSONObject(position);
			
			final String id = obj.getString("ID");
			String wt = obj.getString("WT");
			String xsxm = obj.getString("XSXM");
			String xsid = obj.getString("XSID");
			String jljs = obj.getString("JLJS");
			String da = obj.getString("DA");
			
			LinearLayout del_button = (LinearLayout) vi.findViewById(R.id.del_button_ll);
			LinearLayout down_button = (LinearLayout) vi.findViewById(R.id.down_button_ll);
			LinearLayout up_button = (LinearLayout) vi.findViewById(R.id.up_button_ll);
			
	    	// INVISIBLE rather than GONE keeps the delete control's space in the layout on other
	    	// users' rows.
	    	if(SessionApp.studentid.equals(xsid)){
	    		del_button.setVisibility(View.VISIBLE);
	    	}else{
	    		del_button.setVisibility(View.INVISIBLE);
	    	}
	    	List<String> sqllist = new ArrayList<String>();
	    	// escape single quotes so the id cannot break out of the SQL literal
	    	String sql = " delete from exam_subject_question where id = '"+id.replace("'", "''")+"' ";
	    	sqllist.add(sql);
	    	// The list holds just this one statement. The activity is passed as both BaseActivity
	    	// arguments, and the confirmation text comes from del_confirm_tip.
	    	del_button.setOnClickListener(new ExecSqlClickListener(sqllist, (BaseActivity)activity, false, (BaseActivity)activity, true, activity.getString(R.string.del_confirm_tip)));
	    	
	    	TextView tv_wt = (TextView) vi.findViewById(R.id.tv_wt);
	    	TextView tv_hd = (TextView) vi.findViewById(R.id.tv_hd);
	    	// a recycled row starts from the layout's states
	    	up_button.setVisibility(View.VISIBLE);
	    	down_button.setVisibility(View.GONE);
	    	tv_hd.setVisibility(View.VISIBLE);
	    	// Question texts of 50 or more characters keep only the first 49. A 60-character WT
	    	// shows characters 0 to 48, with no ellipsis added.
	    	if(StringUtils.isNotEmpty(wt)){
	    		if(wt.length()>=50)
	    			wt = wt.substring(0, 49);
	    	}
	    	tv_wt.setText(xsxm+"："+wt);
	    	// With no answer, the up control is hidden and the answer text is cleared. Down stays
	    	// GONE from the reset above, so neither toggle can be reached on such a row.
	    	if(StringUtils.isNotEmpty(da)){
	    		tv_hd.setText( jljs+"："+ da);
	    	}else{
	    		up_button.setVisibility(View.INVISIBLE);
	    		tv_hd.setText("");
	    	}
	    	
	    	tv_wt.setOnClickListener(new MenuClickListener("subjectquestionview", "课堂交流", activity, obj));
	    	tv_hd.setOnClickListener(new MenuClickListener("subjectquestionview", "课堂交流", activity, obj));
	    	
	    	List<View> downShowList = new ArrayList<View>();
	    	List<View> downHiddenList = new ArrayList<View>();
	    	
	    	// Clicking down hides down itself and shows up plus the answer line, the answer line
	    	// only when JLJS is non-empty. Its hidden list stays empty.
	    	downShowList.add(up_button);
	    	if(StringUtils.isNotEmpty(jljs))
	    		downShowList.add(tv_hd);
			UpAndDownListener downListener = new UpAndDownListener(down_button, downShowList, downHiddenList);
	    	down_button.setOnClickListener(downListener);
	    	
	    	
	    	List<View> upShowList = new ArrayList<View>();
	    	List<View> upHiddenList = new ArrayList<View>();
	    	
	    	// Clicking up mirrors this: it hides itself, shows down, and, when JLJS is non-empty,
	    	// hides the answer line, collapsing the row.
	    	upShowList.add(down_button);
	    	if(StringUtils.isNotEmpty(jljs))
	    		upHiddenList.add(tv_hd);
	    	UpAndDownListener upListener = new UpAndDownListener(up_button, upShowList, upHiddenList);
	    	up_button.setOnClickListener(upListener);
	    	
	    } catch (Exception e) {
			e.printStackTrace();
		}
	      
		return vi;
	}
	
	/**
	 * Click handler for one toggle control. It sets its own control GONE, then makes every view in
	 * showList VISIBLE and every view in hiddenList GONE. Null or empty lists are skipped, and the
	 * lists are fixed when the row is bound.
	 */
	class UpAndDownListener implements View.OnClickListener{
		
		View view;
		List<View> showList;
		List<View> hiddenList;
		public UpAndDownListener(View view, List<View> showList, List<View> hiddenList){
			this.view = view;
			this.showList = showList;
			this.hiddenList = hiddenList;
		}
		@Override
		public void onClick(View v) {
			view.setVisibility(View.GONE);
			if(showList!=null && showList.size()>0){
				for(View vi:showList){
					vi.setVisibility(View.VISIBLE);
				}
			}
			if(hiddenList!=null && hiddenList.size()>0){
				for(View vi: hiddenList){
					vi.setVisibility(View.GONE);
				}
			}
		}
		
	}
}
