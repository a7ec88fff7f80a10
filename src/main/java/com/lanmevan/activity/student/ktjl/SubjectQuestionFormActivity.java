/*
 * Lets a student submit a question. The button calls submit, which checks that the text is not
 * empty, gathers it with student and course details from SessionApp, and posts them through
 * ApplyCommitAsyncTask to the save path prefixed by CommunicationUtil.SUFFIX_URL. The return
 * controls go to SubjectQuestionActivity through ToBackClickListener instead of only closing this
 * screen.
 */
package com.lanmevan.activity.student.ktjl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.task.ApplyCommitAsyncTask;
import com.lanmevan.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 学生提问
 */
public class SubjectQuestionFormActivity extends BaseActivity {

    /**
     * This is a relative path; submit prefixes CommunicationUtil.SUFFIX_URL to form the full
     * address.
     */
    static String QUESTION_SUBMIT_URL = "appController.do?saveSubjectQuestion";

    TextView tv_question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_subject_question_form);
	setHeadTitle("课堂交流");
	setButtonView();

	ImageView apply_question_button = (ImageView) findViewById(R.id.apply_question_button);

	tv_question = (TextView) findViewById(R.id.tv_question);

	apply_question_button.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		submit();
	    }
	});

    }

    /**
     * It returns true when the question text passes StringUtils.isNotEmpty. When it fails, submit
     * sends nothing and shows no message.
     */
    boolean vail() {
	return StringUtils.isNotEmpty(tv_question.getText().toString());
    }

    /**
     * 提交课堂提问
     */
    void submit() {
	if (vail()) {

	    Map<String, String> params = new HashMap<String, String>();

	    params.put("wt", tv_question.getText().toString());
	    // These fields come from SessionApp, so earlier screens must have set them. kcid uses the
	    // same applyid that SubjectQuestionActivity filters its list on.
	    params.put("xsid", SessionApp.studentid);
	    params.put("xsxm", SessionApp.realname);
	    params.put("kcid", SessionApp.applyid);
	    params.put("kcxm", SessionApp.subjectname);

	    ApplyCommitAsyncTask task = new ApplyCommitAsyncTask(
		    CommunicationUtil.SUFFIX_URL + QUESTION_SUBMIT_URL, params,
		    SubjectQuestionFormActivity.this, true);
	    task.execute();
	}
    }

    void setButtonView() {
	ImageView rb = (ImageView) findViewById(R.id.return_button);
	TextView rtv = (TextView) findViewById(R.id.return_text);
	rb.setVisibility(View.VISIBLE);
	rtv.setVisibility(View.VISIBLE);
	rb.setOnClickListener(new ToBackClickListener(this,
		SubjectQuestionActivity.class));
	rtv.setOnClickListener(new ToBackClickListener(this,
		SubjectQuestionActivity.class));
    }

}
