/*
 * Fills a list of exam papers from a JSONArray, one object per row, with the subject and paper
 * names and a result line chosen from "STATUS", "SCORELEVEL" and "SCORE". Status "1" marks a paper
 * still being graded, and tapping it only shows a toast. Otherwise, level "1" shows a pass with no
 * tap action. Any other level shows a fail with the score, and tapping the row gives
 * ApplyFormIdClickListener the key "job", the paper name, the activity and "PAPER_ID".
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.listener.ApplyFormIdClickListener;
import com.lanmevan.util.DowdloadImage;
import com.lanmevan.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择卷列表
 */
public class JobAdapter extends BaseAdapter  {
	
	/**
	 * Held per instance here, unlike the static inflaters in the other list adapters.
	 */
	private LayoutInflater inflater=null;
    private Activity activity;
    public JSONArray array;
    public DowdloadImage imageLoader;
    
    public JobAdapter(Activity activity,JSONArray array) {
        this.activity=activity;
        this.array=array;
        inflater = (LayoutInflater)this.activity.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new DowdloadImage(activity.getApplicationContext());
    }
    
    public int getCount() {
        return this.array.length();
    }
 
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent){
        View vi=convertView;
        if(convertView==null){
            vi = inflater.inflate(R.layout.job_item, null);
        }
        try{
        	TextView subject_name=(TextView)vi.findViewById(R.id.subject_name);
        	TextView job_name=(TextView)vi.findViewById(R.id.job_name);
        	TextView job_level=(TextView)vi.findViewById(R.id.job_level);
            // Each getString throws when its key is missing; the catch then returns the view with
            // whatever its labels and listener held before.
            JSONObject obj = this.array.getJSONObject(position);
            String level=obj.getString("SCORELEVEL");
            String status=obj.getString("STATUS");
            String score=obj.getString("SCORE");
            subject_name.setText(obj.getString("SUBJECT_NAME"));
            job_name.setText(obj.getString("PAPER_NAME"));
            final String paperid=this.array.getJSONObject(position).
        			getString("PAPER_ID");
            
            // STATUS is tested first, so a row still being graded shows that label even if
            // SCORELEVEL is already "1".
            if("1".equals(status)){
            	job_level.setText("正在评分");
            	vi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.show(activity, "正在评分...");
					}
				});
            }else if("1".equals(level)){//1，表示分数合格
            	job_level.setText("已经通过,分数："+score);
            	//复用的视图可能带有其他项的点击事件
            	vi.setOnClickListener(null);
            }else{
            	// Any level other than "1", including an empty string, lands here.
            	job_level.setText("未通过,分数："+score);
            	
            	vi.setOnClickListener(new ApplyFormIdClickListener
        				("job",this.array.getJSONObject(position).getString("PAPER_NAME"), activity,paperid));
            }
            
         }catch(Exception e){
              e.printStackTrace();
         }
        
         return vi;
     }

}
