package com.lanmevan.activity.teacher.sign;

import com.lanmevan.activity.BaseActivity;

public class SignListActivity extends BaseActivity {

}
