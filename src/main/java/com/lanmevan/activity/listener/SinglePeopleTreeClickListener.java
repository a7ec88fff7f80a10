/*
 * Makes a tree leaf the single selected person. Each click hides the marker image of every leaf in
 * the adapter's shared static list, then shows this leaf's marker, then records its id and name in
 * SessionApp, replacing the previous choice.
 */
package com.lanmevan.activity.listener;

import android.view.View;
import android.widget.ImageView;

import com.lanmevan.session.SessionApp;
import com.zgwl.component.tree.business.SinglePeopleTreeViewAdapter;

import java.util.List;

public class SinglePeopleTreeClickListener implements View.OnClickListener {

    /**
     * Null by default and not set by the constructor; it must be assigned before a click.
     */
    public ImageView iv     = null;
    String           tid;
    String           tname;

    public SinglePeopleTreeClickListener(String id, String name) {
        tid = id;
        tname = name;
    }

    // 树的点击事件
    @Override
    public void onClick(View v) {
        List<ImageView> leaf = SinglePeopleTreeViewAdapter.leafViewList;
        for (ImageView leafView : leaf) {
            leafView.setVisibility(View.INVISIBLE);
        }
        iv.setVisibility(View.VISIBLE);
        SessionApp.selectid = tid;
        SessionApp.selectname = tname;
    }
}
