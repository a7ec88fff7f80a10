/*
 * Fills a document list from a JSONArray, one object per row, showing the title "bt" (clipped),
 * the send time "fssj" and the sender "fsry". Tapping a row hands ApplyFormIdClickListener the key
 * "oa006_detail", SessionApp.menuname, the activity and the row's "id".
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.listener.ApplyFormIdClickListener;
import com.lanmevan.session.SessionApp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文档
 */
public class DocumentItemAdapter extends BaseAdapter  {
    
    /**
     * Static and reassigned by each constructor, so all instances share the inflater set last.
     */
    private static LayoutInflater inflater=null;
    private Activity activity;
    public JSONArray array;
    
    public DocumentItemAdapter(Activity activity,JSONArray array) {
        this.activity=activity;
        this.array=array;
        inflater = (LayoutInflater)this.activity.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        
        return this.array.length();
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
    public View getView(int position, View convertView, ViewGroup parent){
        // Reused rows get fresh text and a fresh listener below, so no earlier item's id survives
        // recycling as long as the JSON read succeeds.
        View vi=convertView;
        if(convertView==null){
            vi = inflater.inflate(R.layout.document_item, null);
        }
        try{
             JSONObject obj = this.array.getJSONObject(position);
             String id = obj.getString("id");
             String bt = obj.getString("bt");
             String fssj = obj.getString("fssj");
             String fsry = obj.getString("fsry");
             TextView title_text = (TextView)vi.findViewById(
                         R.id.document_title_text);
             TextView fssj_text = (TextView)vi.findViewById(
                     R.id.document_fssj_text);
             TextView fsr_text = (TextView)vi.findViewById(
                     R.id.document_fsr_text);
             // Titles over 20 chars keep their first 20 and gain "...": a 25-char title becomes 23
             // chars, while a title of exactly 20 is left whole.
             if(bt.length()>20){
                 bt = bt.substring(0, 20)+"...";
             }
             title_text.setText(bt);
             fssj_text.setText(fssj);
             fsr_text.setText(fsry);
             // SessionApp.menuname is read when the row is bound, not when it is tapped.
             vi.setOnClickListener(new ApplyFormIdClickListener
     				("oa006_detail",SessionApp.menuname, activity,id));
        }catch(Exception e){
            e.printStackTrace();
        }
        return vi;
    }

}
