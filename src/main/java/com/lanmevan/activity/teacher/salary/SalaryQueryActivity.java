package com.lanmevan.activity.teacher.salary;

import com.lanmevan.activity.BaseActivity;

public class SalaryQueryActivity extends BaseActivity {

}
