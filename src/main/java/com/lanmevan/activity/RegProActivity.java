/*
 * Registration form. On create, ProfessionAsyncTask loads the professions with status '1' ordered
 * by sortnum and fills two spinners from that one list, with a placeholder first entry whose id is
 * empty. rpSubmit runs vail, which checks rp_xm_text, an rp_sfz_text of exactly 18 characters,
 * rp_sj_text and the first spinner, in that order. It then posts the fields to savePlan through
 * ToNextCommitAsyncTask, which is given ReplyDetailActivity as its next screen. The title comes
 * from SessionApp.menuname, set by the screen that opened this one.
 */
package com.lanmevan.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.common.cms.ReplyDetailActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.activity.listener.SpinnerClickListener;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.task.ToNextCommitAsyncTask;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RegProActivity extends BaseActivity {
    /**
     * Relative path; rpSubmit prepends CommunicationUtil.SUFFIX_URL before handing it to the
     * commit task.
     */
    static String COMMIT_URL = "appController.do?savePlan" ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_pro);
        setHeadTitle(SessionApp.menuname);
        setButtonView() ;
        setSelector() ;
    }
    
    /**
     * Until this reply arrives the spinners have no adapter and getSelectedItem returns null,
     * which vail treats as no selection.
     */
    void setSelector(){
        ProfessionAsyncTask llist = new ProfessionAsyncTask() ;
        llist.method = HttpRequest.HttpMethod.POST ;
        llist.url = "appController.do?commonSql" ;
        llist.islist = true ;
        llist.usesql = true ;
        llist.sql = "  select id , name from l_profession where status = '1' order by sortnum " ;
        llist.execute();
    }
    
    /**
     * valid stays false unless every check passes. Checking stops at the first failure, so only
     * one toast is shown.
     */
    boolean vail(){
        boolean valid = false ;
        EditText rp_xm_text = (EditText)findViewById(R.id.rp_xm_text) ;
        if(StringUtils.isEmpty(rp_xm_text.getText().toString())){
            Toast.makeText(getApplicationContext(), R.string.empty_xm_label, Toast.LENGTH_LONG).show(); 
        }else{
            EditText rp_sfz_text = (EditText)findViewById(R.id.rp_sfz_text) ;
            if(StringUtils.isEmpty(rp_sfz_text.getText().toString())){
                Toast.makeText(getApplicationContext(), R.string.empty_sfz_label, Toast.LENGTH_LONG).show(); 
            }else if(rp_sfz_text.getText().toString().length() != 18 ) {
                Toast.makeText(getApplicationContext(), R.string.sfz_format_label, Toast.LENGTH_LONG).show(); 
            }else{
                EditText rp_sj_text = (EditText)findViewById(R.id.rp_sj_text) ;
                if(StringUtils.isEmpty(rp_sj_text.getText().toString())){
                    Toast.makeText(getApplicationContext(), R.string.empty_sj_label, Toast.LENGTH_LONG).show(); 
                }else{
                    Spinner zyo_spinner = (Spinner)findViewById(R.id.zyo_spinner) ;
                    @SuppressWarnings("unchecked")
                    Map<String, Object> smap = (Map<String, Object>)zyo_spinner.getSelectedItem();
                    // The placeholder entry has id "", so leaving it selected counts as no
                    // selection.
                    if(smap == null || smap.get("id") == null || "".equals(smap.get("id"))){
                        Toast.makeText(getApplicationContext(), R.string.empty_zyo_msg, Toast.LENGTH_LONG).show(); 
                    }else{
                        valid = true ;
                    }
                }
            }
           
        }
        return valid ;
    }
    
    
    public void rpSubmit(View view){
        if(vail()){
            Map<String,String> params = new HashMap<String, String>() ;
            params.put("xm", ((EditText)findViewById(R.id.rp_xm_text)).getText().toString()) ;
            params.put("fybs", ((EditText)findViewById(R.id.rp_sfz_text)).getText().toString()) ;
            params.put("sj", ((EditText)findViewById(R.id.rp_sj_text)).getText().toString()) ;
            Spinner zyo_spinner = (Spinner)findViewById(R.id.zyo_spinner) ;
            // The cast is safe to reach because vail already confirmed that this spinner's
            // selected item is a map with an id.
            params.put("sbzyy", (String)((Map<String, Object>)zyo_spinner.getSelectedItem()).get("id")) ;
            Spinner zye_spinner = (Spinner)findViewById(R.id.zye_spinner) ;
            // vail never checks zye_spinner, so its placeholder id "" can be sent. It always has
            // an adapter here, because the same handler sets both spinners and vail required the
            // first one.
            params.put("sbzye", (String)((Map<String, Object>)zye_spinner.getSelectedItem()).get("id")) ;
            params.put("qtyq", ((EditText)findViewById(R.id.rp_qtyq_text)).getText().toString()) ;
            //提交
            ToNextCommitAsyncTask task = new ToNextCommitAsyncTask(CommunicationUtil.SUFFIX_URL+COMMIT_URL, params, this, true, ReplyDetailActivity.class) ;
            task.execute();
        }
    }

    /**
     * Both controls close the screen. The visible return_text makes BaseActivity route Back to the
     * same listener.
     */
    void setButtonView(){
        ImageView rb = (ImageView)findViewById(R.id.return_button) ;
        TextView rtv = (TextView)findViewById(R.id.return_text) ;
        rb.setVisibility(View.VISIBLE);
        rtv.setVisibility(View.VISIBLE);
        rb.setOnClickListener(new CloseSelfClickListener(this));
        rtv.setOnClickListener(new CloseSelfClickListener(this));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reg, menu);
        return true;
    }
    
    class ProfessionAsyncTask extends BaseAsyncTask {
        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result) ;
            // A missing body or a null parse leaves both spinners empty, and no message is shown.
            if(bean != null && StringUtils.isNotEmpty(bean.getBody())){
                try {
                    JSONArray types = new JSONArray(bean.getBody()) ;
                    List<Map<String, Object>> datalist = GsonUtils.toList(types) ;
                    Map<String, Object> fmap = new HashMap<String,Object> () ;
                    fmap.put("id", "") ;
                    fmap.put("name", "请选择专业") ;
                    // Putting the placeholder at index 0 makes it the default selection, which
                    // forces the user to pick a profession.
                    datalist.add(0, fmap) ;
                    Spinner zyo_spinner = (Spinner)findViewById(R.id.zyo_spinner) ;
                    zyo_spinner.setAdapter(new SimpleAdapter(RegProActivity.this, datalist,
                            R.layout.spinner_item,
                            new String[] { "name" },
                            new int[] { R.id.spinner_item_textview }));
                    ImageView zyo_spinner_pic = (ImageView)findViewById(R.id.zyo_spinner_pic) ;
                    zyo_spinner_pic.setOnClickListener(new SpinnerClickListener(zyo_spinner));
                    
                    
                    Spinner zye_spinner = (Spinner)findViewById(R.id.zye_spinner) ;
                    // Both spinners share the same datalist instance, so they offer identical
                    // options, including the placeholder.
                    zye_spinner.setAdapter(new SimpleAdapter(RegProActivity.this, datalist,
                            R.layout.spinner_item,
                            new String[] { "name" },
                            new int[] { R.id.spinner_item_textview }));
                    ImageView zye_spinner_pic = (ImageView)findViewById(R.id.zye_spinner_pic) ;
                    zye_spinner_pic.setOnClickListener(new SpinnerClickListener(zye_spinner));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        }
    } 
    
}
