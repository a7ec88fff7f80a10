/*
 * Login screen. teacherLogin validates the two fields; login then passes the password through
 * PasswordUtil.encrypt and posts a parameterised query to appController.do?commonSql through
 * LoginAsyncTask. That task's handler copies the returned user row into SessionApp and starts the
 * background service. For usertype "1" it chains StudentAsyncTask to fetch the student record (id,
 * class name, photo path) before opening MainActivity; for other types MainActivity opens at once.
 * Every failure only shows a toast and leaves this screen open.
 */
package com.lanmevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.main.MainActivity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.PasswordUtil;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setHeadTitle(getString(R.string.login_label));
        setButtonView() ;
    }
    
    /**
     * Both return controls go to MainActivity. Making return_text visible also makes
     * BaseActivity.onKeyDown send Back to the same listener.
     */
    void setButtonView(){
        ImageView rb = (ImageView)findViewById(R.id.return_button) ;
        TextView rtv = (TextView)findViewById(R.id.return_text) ;
        rb.setVisibility(View.VISIBLE);
        rtv.setVisibility(View.VISIBLE);
        rb.setOnClickListener(new ToBackClickListener(this, MainActivity.class));
        rtv.setOnClickListener(new ToBackClickListener(this, MainActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }
    
    /**
     * Has the public (View) signature that a layout's android:onClick requires. loginType is set
     * only after validation passes, so a rejected form leaves the previous value in place.
     */
    public void teacherLogin(View view){
        if(vailForm()){
            SessionApp.loginType = "2" ;
            login() ;
        }
    }

    /**
     * Reads both fields again instead of taking them from vailForm. The query compares the
     * password column with the encrypt output, which is built from the username, the typed
     * password and the static salt.
     */
    void login() {
        EditText usertext = (EditText)findViewById(R.id.login_user_text);
        EditText passtext = (EditText)findViewById(R.id.login_pwd_text);
        
        String username = usertext.getText().toString() ; 
        String password = passtext.getText().toString() ; 
        
        LoginAsyncTask login = new LoginAsyncTask();
        login.method = HttpRequest.HttpMethod.POST ;
        login.url = "appController.do?commonSql" ;
        // islist is false because the handler parses the body as one JSON object, not an array.
        login.islist = false ;
        login.usesql = true ;
        password = PasswordUtil.encrypt(username, password, PasswordUtil.getStaticSalt());
        login.sql = " select u.id , username , realname , usertype , clazzid  from t_s_base_user b , t_s_user u  where b.id = u.id "
                + "and username = ? and password = ?" ;
        // Binds in order to the two ? placeholders: username first, encrypted password second.
        login.sqlparams = new Object[]{username, password};
        login.execute();
        
    }

    /**
     * Checks the username before the password and stops at the first empty field, so at most one
     * toast appears.
     */
    boolean vailForm() {
        boolean valid = true;
        EditText usertext = (EditText)findViewById(R.id.login_user_text);
        EditText passtext = (EditText)findViewById(R.id.login_pwd_text);
        
        String username = usertext.getText().toString() ; 
        String password = passtext.getText().toString() ; 
        if(username == null || "".equals(username)){
            Toast.makeText(getApplicationContext(), R.string.username_text_tip, Toast.LENGTH_LONG).show(); 
            valid = false ;
        }else if(password == null || "".equals(password)){
            Toast.makeText(getApplicationContext(), R.string.password_text_tip, Toast.LENGTH_LONG).show(); 
            valid = false ;
        }
        
        return valid ;
    }

    class LoginAsyncTask extends BaseAsyncTask {
        /**
         * Status 200 with an empty body means no row matched, so the bad-credentials toast is
         * shown. A non-200 status or an unparseable reply gives the generic error instead.
         */
        @Override
        protected void handler(String result) {
            System.out.println(result);
            CommunBean bean = GsonUtils.parseJsonRoot(result) ;
            if (bean != null && bean.getStatus() == 200) {
                try {
                    if (StringUtils.isEmpty(bean.getBody())){
                        Toast.makeText(getApplicationContext(), R.string.no_user_error_password_tip, Toast.LENGTH_LONG).show(); 
                    }else{
                        JSONObject userObj = new JSONObject(bean.getBody()) ;
                        // get with a (String) cast requires a JSON string, while getString
                        // converts other values; for example, a numeric id 42 becomes "42".
                        String username = (String)userObj.get("username") ;
                        String realname = (String)userObj.get("realname") ;
                        String id = userObj.getString("id") ;
                        String usertype = userObj.getString("usertype") ;
                        String clazzid = userObj.getString("clazzid") ;
                        SessionApp.username = username ;
                        SessionApp.realname = realname ;
                        SessionApp.userid = id ;
                        SessionApp.usertype = usertype ;
                        SessionApp.clazzid = clazzid ;
                        // peopleid starts out pointing at the logged-in user, matching what
                        // setUserInfoButton sets later.
                        SessionApp.peopleid = id;
                        SessionApp.setLoginTime();
                        // setPackage turns the action-only intent into one aimed at this app's
                        // package; Android rejects implicit service intents that have no package.
                        startService(new Intent("com.yyjy.service.SystemService").setPackage(getPackageName()));
                        // Only usertype "1" needs the second lookup. In that branch MainActivity
                        // opens from StudentAsyncTask's handler, so this screen stays up until
                        // that reply arrives.
                        if("1".equals(usertype)){
                            StudentAsyncTask student = new StudentAsyncTask();
                            student.method = HttpRequest.HttpMethod.POST ;
                            student.url = "appController.do?commonSql" ;
                            student.islist = false ;
                            student.usesql = true ;
                            student.sql = " select s.id , s.xm , c.name ,s.dahh from l_student s , l_clazz c  where s.xh = ? and c.id = s.bj " ;
                            // The student row is matched by xh equal to the login username.
                            student.sqlparams = new Object[]{username};
                            student.execute() ;
                        }else{
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class) ;
                            startActivity(intent);
                            finish() ;
                        }
                        
                    }
    
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.system_error_info, Toast.LENGTH_LONG).show(); 
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.system_error_info, Toast.LENGTH_LONG).show(); 
            }
        }
    }
    
    class StudentAsyncTask extends BaseAsyncTask {
        /**
         * This handler has no empty-body check. An empty body makes new JSONObject throw
         * JSONException, which shows the generic error, and the user stays on the login screen
         * even though SessionApp already holds the user fields.
         */
        @Override
        protected void handler(String result) {
            CommunBean bean = GsonUtils.parseJsonRoot(result) ;
            if (bean != null && bean.getStatus() == 200) {
                try {
                    JSONObject userObj = new JSONObject(bean.getBody()) ;
                    String studentid = (String)userObj.get("id") ;
                    String clazzname = (String)userObj.get("name") ;
                    // dahh is optional: it is stored only when present and non-empty, otherwise
                    // studentPhoto keeps its earlier value.
                    if(userObj.has("dahh")  && StringUtils.isNotEmpty(userObj.getString("dahh"))) {
                        String dahh = userObj.getString("dahh") ;
                        SessionApp.studentPhoto = dahh;
                    }
                    SessionApp.studentid = studentid ;
                    SessionApp.clazzname = clazzname ;
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class) ;
                    startActivity(intent);
                    finish() ;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.system_error_info, Toast.LENGTH_LONG).show(); 
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.system_error_info, Toast.LENGTH_LONG).show(); 
            }
            
        }
    }
}
