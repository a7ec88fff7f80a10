/*
 * Toggles one parent node id in SessionApp's parent selection, so a second click undoes the first.
 * It then redraws the tree to show the new state.
 */
package com.lanmevan.activity.listener;

import android.view.View;

import com.lanmevan.session.SessionApp;
import com.zgwl.component.tree.business.MultiPeopleTreeViewAdapter;

/**
 * 多人选择事件监听--父节点的选择
 */
public class MultiPeopleTreeParentClickListener implements View.OnClickListener {
	
    /**
     * Must be assigned after construction and before any click, because onClick uses it without a
     * null check.
     */
    public MultiPeopleTreeViewAdapter treeViewAdapter;
    String            tid;
    String            tname;

    public MultiPeopleTreeParentClickListener(String id, String name) {
        tid = id;
        tname = name;
    }

    // 树的点击事件
    @Override
    public void onClick(View v) {
    	if(SessionApp.containParent(tid)){
    		//如果被选择，将其去除
    		SessionApp.removeParent(tid);
    	}else{
    		//如果没有选择，则设置为已选择
    		SessionApp.addParent(tid);
    	}
    	
    	//刷新列表，点击后才显示勾选状态
    	treeViewAdapter.notifyDataSetChanged();
    }
}
