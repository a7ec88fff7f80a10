/*
 * Shows one question and its answer from the shared SessionApp.object JSON record, which must be
 * set before this screen starts. The keys KCMC, WT, XSXM, DA and JLJS fill five text views in that
 * order, and the return controls close the screen.
 */
package com.lanmevan.activity.student.ktjl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.session.SessionApp;

import org.json.JSONException;

public class SubjectQuestionViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_question_view);
        setHeadTitle("课堂交流");
        setButtonView();

        TextView tv_kcmc = (TextView) findViewById(R.id.tv_kcmc);
        TextView tv_question = (TextView) findViewById(R.id.tv_question);
        TextView tv_xs = (TextView) findViewById(R.id.tv_xs);
        TextView tv_answer = (TextView) findViewById(R.id.tv_answer);
        TextView tv_js = (TextView) findViewById(R.id.tv_js);

        // getString throws JSONException at the first missing key, so the views before it are
        // filled and the rest keep their layout text. For example, if DA is missing, tv_kcmc,
        // tv_question and tv_xs show values while tv_answer and tv_js stay unset.
        try {
            tv_kcmc.setText(SessionApp.object.getString("KCMC"));
            tv_question.setText(SessionApp.object.getString("WT"));
            tv_xs.setText(SessionApp.object.getString("XSXM"));
            tv_answer.setText(SessionApp.object.getString("DA"));
            tv_js.setText(SessionApp.object.getString("JLJS"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    void setButtonView() {
        ImageView rb = (ImageView) findViewById(R.id.return_button);
        TextView rtv = (TextView) findViewById(R.id.return_text);
        rb.setVisibility(View.VISIBLE);
        rtv.setVisibility(View.VISIBLE);
        rb.setOnClickListener(new CloseSelfClickListener(this));
        rtv.setOnClickListener(new CloseSelfClickListener(this));
    }
}
