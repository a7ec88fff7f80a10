/*
 * Shows a grid of question cells for jumping within an exam. The number of cells comes from the
 * "itemnum" intent extra. Tapping a cell stores its zero-based position in
 * SessionApp.questionPosition and finishes with result 1001, which ExamActivity.onActivityResult
 * uses to move its pager.
 */
package com.lanmevan.activity.student.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.QuestionItemAdapter;
import com.lanmevan.session.SessionApp;

import java.util.ArrayList;
import java.util.List;

public class SelectItemActivity extends BaseActivity {


    public static List<Integer> nolist = new ArrayList<Integer>();
    public static List<Integer> rightlist = new ArrayList<Integer>();
    public static List<Integer> errorlist = new ArrayList<Integer>();
    private GridView gridview;
    QuestionItemAdapter itemAdapter;
    public int itemnum;
    public  SelectItemActivity()
    {

    }

    /**
     * Any value passed here is replaced in onCreate by the intent extra.
     */
    public  SelectItemActivity(int itemnum)
    {
        this.itemnum = itemnum;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
        TextView title = (TextView) findViewById(R.id.app_title);
        title.setText("选择题目");
        // Defaults to 0 when the extra is absent.
        itemnum = this.getIntent().getIntExtra("itemnum",0);

        gridview = (GridView) findViewById(R.id.question_item_view);
        itemAdapter = new QuestionItemAdapter(this,itemnum);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> daapter,View view,int pos,long arg3)
            {
                // The zero-based cell position is used directly as the pager page index by
                // ExamActivity.
                SessionApp.questionPosition = pos;
                Intent intent=new Intent();
                // ExamActivity checks result code 1001. The empty Intent carries no data.
                SelectItemActivity.this.setResult(1001,intent);
                SelectItemActivity.this.finish();
            }

        });
        gridview.setAdapter(itemAdapter);

    }

}
