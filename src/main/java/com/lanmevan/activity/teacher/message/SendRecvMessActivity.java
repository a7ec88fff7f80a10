package com.lanmevan.activity.teacher.message;

import com.lanmevan.activity.BaseActivity;

public class SendRecvMessActivity extends BaseActivity {

}
