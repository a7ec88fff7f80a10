package com.lanmevan.activity.common.map;

import com.lanmevan.activity.BaseActivity;

public class MapActivity extends BaseActivity {

}
