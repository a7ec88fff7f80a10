package com.lanmevan.activity.teacher.sms;

import com.lanmevan.activity.BaseActivity;

public class SendSmsActivity extends BaseActivity {

}
