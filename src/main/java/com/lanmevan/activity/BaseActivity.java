/*
 * Shared base for the app's screens. It resets the paging counters kept in SessionApp, wires the
 * student side menu, the header title, the user and menu buttons and the five bottom-bar buttons,
 * and sends Back through a visible return_text view when one exists. Every setup method looks
 * views up by id, so a subclass must call setContentView with a layout holding those views before
 * calling it; otherwise findViewById returns null and the first setter throws. The navigation
 * helpers start the target screen and then finish the current one, so they replace the screen
 * rather than stack on it. Screens pass state to each other only through SessionApp static fields.
 */
package com.lanmevan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.listener.ButtomMenuClickListener;
import com.lanmevan.activity.listener.MenuClickListener;
import com.lanmevan.activity.main.FeiXueliActivity;
import com.lanmevan.activity.main.JiaoxueActivity;
import com.lanmevan.activity.main.MainActivity;
import com.lanmevan.activity.main.WorkActivity;
import com.lanmevan.activity.main.XueliActivity;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.menu.SlidingMenu;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.DowdloadImage;
import com.lanmevan.util.StringUtils;

public class BaseActivity extends Activity {
    
    /**
     * Runs for every new screen instance, so each screen starts paging at row 0 with pages of 10
     * and a total of 0. This overwrites whatever the previous screen left in these shared fields.
     */
    public BaseActivity(){
        SessionApp.startrow = 0 ;
        SessionApp.pagenum = 10 ;
        SessionApp.maxrow = 0 ;
    }
    /**
     * Subclasses assign this; setMenuButton's click handler toggles it, so it must be set before
     * that button is tapped or the click throws NullPointerException.
     */
    protected SlidingMenu mMenu;
    /**
     * Gives each of the eight menu rows a MenuClickListener with a key and a title. Name, class
     * and avatar all open the same "person001" entry. The current layout must contain every one of
     * these ids.
     */
    public void setStudentLeftMenu(){
       
       RelativeLayout rl_quanbukecheng = (RelativeLayout) findViewById(R.id.rl_quanbukecheng);  
       RelativeLayout rl_wodekecheng = (RelativeLayout) findViewById(R.id.rl_wodekecheng);  
       RelativeLayout rl_ketangwenda = (RelativeLayout) findViewById(R.id.rl_ketangwenda);  
       RelativeLayout rl_wodezuoye = (RelativeLayout) findViewById(R.id.rl_wodezuoye);  
       RelativeLayout rl_wodekaoshi = (RelativeLayout) findViewById(R.id.rl_wodekaoshi);  
       RelativeLayout rl_wodexuefen = (RelativeLayout) findViewById(R.id.wodexuefen);  
       RelativeLayout rl_xuefenduihuan = (RelativeLayout) findViewById(R.id.rl_xuefenduihuan);  
       RelativeLayout rl_wodezhangshu = (RelativeLayout) findViewById(R.id.rl_wodezhangshu);  
       TextView tv_xm = (TextView) findViewById(R.id.tv_xm);
       TextView tv_bj = (TextView) findViewById(R.id.tv_bj);
       ImageView iv_tx = (ImageView) findViewById(R.id.iv_tx);
       rl_quanbukecheng.setOnClickListener(new MenuClickListener("quanbukecheng", "全部课程", BaseActivity.this));
       rl_wodekecheng.setOnClickListener(new MenuClickListener("wodekecheng", "我的课程", BaseActivity.this));
       rl_ketangwenda.setOnClickListener(new MenuClickListener("ketangjiaoliu", "课堂交流", BaseActivity.this));
       rl_wodexuefen.setOnClickListener(new MenuClickListener("wodexuefen", "我的学分", BaseActivity.this));
       rl_xuefenduihuan.setOnClickListener(new MenuClickListener("xuefenduihuan", "学分兑换", BaseActivity.this));
       rl_wodezhangshu.setOnClickListener(new MenuClickListener("wodezhengshu", "我的证书", BaseActivity.this));
       rl_wodezuoye.setOnClickListener(new MenuClickListener("wodezuoye", "我的作业", BaseActivity.this));
       rl_wodekaoshi.setOnClickListener(new MenuClickListener("wodekaoshi", "我的考试", BaseActivity.this));
       // realname is filled at login, but clazzname is filled only by LoginActivity's student
       // lookup, so for other users this shows whatever SessionApp already held.
       tv_xm.setText(SessionApp.realname);
       tv_bj.setText(SessionApp.clazzname);
       tv_xm.setOnClickListener(new MenuClickListener("person001", "用户中心", BaseActivity.this));
       tv_bj.setOnClickListener(new MenuClickListener("person001", "用户中心", BaseActivity.this));
       iv_tx.setOnClickListener(new MenuClickListener("person001", "用户中心", BaseActivity.this));
       // Downloads the avatar only when a photo path is stored. The URL is SUFFIX_URL with the
       // path appended directly, e.g. a path "a.jpg" gives SUFFIX_URL + "a.jpg".
       if(StringUtils.isNotEmpty(SessionApp.studentPhoto)) {
           DowdloadImage imageLoader = new DowdloadImage(getApplicationContext());
           imageLoader.DisplayImage(CommunicationUtil.SUFFIX_URL+SessionApp.studentPhoto, iv_tx);
       }
    }
    /**
     * Default paging hook: it ignores its arguments and only shows the loading toast. Screens that
     * page data override it.
     */
    public void query(int startrow,int pagenum){
        Toast.makeText(getApplicationContext(), R.string.loading_data_tip, Toast.LENGTH_SHORT).show(); 
    }
    
    /**
     * When the layout has a visible return_text view, Back runs that view's click listener, so
     * Back does the same as the on-screen return control. Otherwise the screen finishes. Returning
     * true consumes the event in both cases, so the default Back handling never also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // replaces the default 'Back' button action
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断该view是否可见并有点击事件，如果有点击事件，并且可见状态，执行该view的点击事件。
            if(findViewById(R.id.return_text)!=null && findViewById(R.id.return_text).getVisibility()==View.VISIBLE){
                // callOnClick calls the registered listener directly; with no listener set it does
                // nothing, and the screen stays open.
                findViewById(R.id.return_text).callOnClick();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Requires app_title in the current layout.
     */
    public void setHeadTitle(String title){
        TextView head = (TextView)findViewById(R.id.app_title) ;
        head.setText(title) ;
    }
    /**
     * Opens the screen class stored in SessionApp.historyActivity and closes this one.
     */
    public void toHistory(){
        Intent intent = new Intent(this, SessionApp.historyActivity) ;
        startActivity(intent);
        finish() ;
    }
    
    /**
     * Only the runtime class of the argument is used, and the instance itself is never shown.
     * Creating that instance still runs the BaseActivity constructor, which resets the shared
     * paging fields.
     */
    public void toNext(BaseActivity toactivity){
        Intent intent = new Intent(this, toactivity.getClass()) ;
        startActivity(intent);
        finish() ;
    }
    
    public void toNextClass(Class toactivityClass){
        Intent intent = new Intent(this, toactivityClass) ;
        startActivity(intent);
        finish() ;
    }
    
    /**
     * Before showing the button, points the peopleid and peopletype fields at the logged-in user,
     * so the user centre opens for that user and not for a profile another screen stored.
     */
    public void setUserInfoButton(){
        ImageView rfb = (ImageView)findViewById(R.id.right_frist_button) ;
        rfb.setVisibility(View.VISIBLE);
        rfb.setImageResource(R.drawable.user_btn);
        SessionApp.peopleid = SessionApp.userid ;
        SessionApp.peopletype = SessionApp.usertype ;
        rfb.setOnClickListener(new MenuClickListener("person001", "用户中心", BaseActivity.this));
        
    }
    public void setMenuButton(){
    	
       ImageView rfb = (ImageView)findViewById(R.id.right_sec_button) ;
       rfb.setVisibility(View.VISIBLE);
       rfb.setImageResource(R.drawable.bt_liebiao);
       rfb.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mMenu.toggle();
		}
	});
    }
    /**
     * Each bottom-bar button gets its target screen and an index from 0 to 4. These are the same
     * indices that setHoverButton highlights.
     */
    public void setButtomEvent(){
        ImageView zoujin = (ImageView)findViewById(R.id.zoujindianda_button) ;
        zoujin.setOnClickListener(new ButtomMenuClickListener(this, MainActivity.class, 0));
        ImageView jiaoxue = (ImageView)findViewById(R.id.jiaoxuejiaoyu_button) ;
        jiaoxue.setOnClickListener(new ButtomMenuClickListener(this, JiaoxueActivity.class, 1));
        ImageView yidong = (ImageView)findViewById(R.id.yidongbanggong_button) ;
        yidong.setOnClickListener(new ButtomMenuClickListener(this, WorkActivity.class, 2));
        ImageView xueli = (ImageView)findViewById(R.id.xuelijiaoyu_button) ;
        xueli.setOnClickListener(new ButtomMenuClickListener(this, XueliActivity.class, 3));
        ImageView fxueli = (ImageView)findViewById(R.id.feixuelijiaoyu_button) ;
        fxueli.setOnClickListener(new ButtomMenuClickListener(this, FeiXueliActivity.class, 4));
        
        // usertype "2" hides column 1 and "1" hides column 2; any other value, including null,
        // shows both. Both branches set the state explicitly instead of relying on the layout
        // default.
        TableLayout tableLayout = (TableLayout) findViewById(R.id.table_layout);
        if("2".equals(SessionApp.usertype)){
            tableLayout.setColumnCollapsed(1, true);
        }else {
            tableLayout.setColumnCollapsed(1, false);
        }
        if("1".equals(SessionApp.usertype)){
            tableLayout.setColumnCollapsed(2, true);
        }else {
            tableLayout.setColumnCollapsed(2, false);
        }
        
    }
    
    /**
     * Stores the index in SessionApp and swaps in the hover image for that button only, leaving
     * the others as the layout drew them. For example, setHoverButton(2) gives
     * yidongbanggong_button btn3_hover. An index outside 0..4 only stores the value.
     */
    public void setHoverButton(int index){
    	SessionApp.select_button_index = index ;
        if(index == 0){
            ImageView zoujin = (ImageView)findViewById(R.id.zoujindianda_button) ;
            zoujin.setImageResource(R.drawable.btn1_hover);
        }
        if(index == 1){
            ImageView jiaoxue = (ImageView)findViewById(R.id.jiaoxuejiaoyu_button) ;
            jiaoxue.setImageResource(R.drawable.btn2_hover);
        }
        if(index == 2){
            ImageView yidong = (ImageView)findViewById(R.id.yidongbanggong_button) ;
            yidong.setImageResource(R.drawable.btn3_hover);
        }
        if(index == 3){
            ImageView xueli = (ImageView)findViewById(R.id.xuelijiaoyu_button) ;
            xueli.setImageResource(R.drawable.btn4_hover);
        }
        if(index == 4){
            ImageView fxueli = (ImageView)findViewById(R.id.feixuelijiaoyu_button) ;
            fxueli.setImageResource(R.drawable.btn5_hover);
        }
    }
    
    
}
