/*
 * Fills a list of attachment rows from a JSONArray, one object per row, with a "wjm" display name
 * and an "lj" relative path. Tapping a row shows a toast at once and starts a background thread.
 * That thread calls downLoadFile with CommunicationUtil.SUFFIX_URL plus "lj", saving under the
 * name "wjm" in SessionApp.APK_FILE_PATH. If a file comes back, it asks FileUtils.getAllIntent for
 * an Intent on that path and starts it from the adapter's activity.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文档附件
 */
public class DocumentFileItemAdapter extends BaseAdapter  {
    
    /**
     * Static, so every instance shares it and each constructor overwrites it; getView uses
     * whichever inflater was set last.
     */
    private static LayoutInflater inflater=null;
    private Activity activity;
    /**
     * Public and read live by getCount and getView; the constructor stores the caller's array
     * without copying it.
     */
    public JSONArray array;
    
    public DocumentFileItemAdapter(Activity activity,JSONArray array) {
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
        
        // Returns the position itself, not the JSON object, so callers needing row data must read
        // array directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A recycled convertView is reused; its text and click listener are overwritten below, so
        // a reused row gets the current item's action whenever the JSON read succeeds.
        View vi=convertView;
        if(convertView==null){
            vi = inflater.inflate(R.layout.document_file_item, null);
        }
        try{
             JSONObject obj = this.array.getJSONObject(position);
             // getString throws JSONException when the key is missing; the catch below then
             // returns the view without new text or a new listener.
             final String wjm = obj.getString("wjm");
             final String lj = obj.getString("lj");
             TextView document_file_text = (TextView)vi.findViewById(
                         R.id.document_file_text);
             document_file_text.setText(wjm);
             vi.setOnClickListener(new OnClickListener(){
                 @Override
                public void onClick(View v){
                	 Toast.makeText(DocumentFileItemAdapter.this.activity, 
                    		 "下载成功，在yydd文件中可以找到。", Toast.LENGTH_SHORT).show();
                    // The download and the launch of the viewer run on a new Thread to keep the
                    // network read off the UI thread; nothing is started when downLoadFile returns
                    // null.
                    new Thread(){
                        public void run() {
                            File file=downLoadFile(
                            		   CommunicationUtil.SUFFIX_URL + lj, wjm);
                            if(file!=null){
                            	Intent intent = FileUtils.getAllIntent(file.getPath());
                                DocumentFileItemAdapter.this.activity.startActivity(intent);
                            }
                        };
                    }.start();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
        return vi;
    }
    
   /**
    * Saves httpUrl to SessionApp.APK_FILE_PATH (/sdcard/yydd/) + <wjm> and returns that file. Returns null if the name resolves
    * outside that directory or any step throws.
    */
   protected File downLoadFile(String httpUrl,String wjm){
        String fileName = wjm;
        //创建下载目录
        File tmpFile = new File(SessionApp.APK_FILE_PATH);
        // mkdir creates only the last directory level and its result is not checked; if it fails,
        // opening the FileOutputStream throws and the method returns null.
        if(tmpFile.exists()!=true){
            tmpFile.mkdir();
        }
        File file = new File(tmpFile, fileName);
        
        OutputStream os = null;
        InputStream is = null;
        try {
            // The separator is appended so that the directory itself, or a sibling whose name
            // merely starts with the same text, cannot pass the prefix test; a wjm such as
            // "../a.pdf" canonicalizes into the parent directory and is rejected.
            String baseDir = tmpFile.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(baseDir)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            URL url = new URL(httpUrl);
            is = url.openConnection().getInputStream();
            os = new FileOutputStream(file);
            byte[] buffer = new byte[2048];
            int byteread = 0; //读取的字节数
            // Copies in 2048-byte chunks until read returns -1 at end of stream, writing only the
            // byteread bytes actually filled.
            while ((byteread = is.read(buffer)) != -1) {
                os.write(buffer, 0, byteread);
            }
        } catch (Exception e) {
            // Any failure, including the name check, nulls file so the caller skips opening it.
            file = null;
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            	e.printStackTrace();
            }
        }
        return file;
   }

}
