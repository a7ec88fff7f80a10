/*
 * Returns to an earlier screen by starting it and finishing the current one. The target is the
 * class given to the constructor or, when none was given, whatever class
 * SessionApp.historyActivity holds at click time.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmevan.session.SessionApp;
import com.lanmevan.util.StringUtils;

/**
 * 点back按钮监听
 */
public class ToBackClickListener implements View.OnClickListener {
    private Activity activity;
    Class            toActivityClass;
    String           applyid;

    public ToBackClickListener(Activity activity) {
        this.activity = activity;
    }

    public ToBackClickListener(Activity activity, Class cl) {
        this.activity = activity;
        this.toActivityClass = cl;
    }

    public ToBackClickListener(Activity activity, Class cl, String id) {
        this.activity = activity;
        this.toActivityClass = cl;
        this.applyid = id;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (toActivityClass == null) {
            intent = new Intent(activity, SessionApp.historyActivity);
        } else {
            intent = new Intent(activity, toActivityClass);

        }

        // Copied into SessionApp.applyid before the target starts, and only when non-empty, so a
        // listener built without an id leaves any earlier value in place.
        if (StringUtils.isNotEmpty(applyid)) {
            SessionApp.applyid = applyid;
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
