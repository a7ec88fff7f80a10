/*
 * Loads one exam paper from the server and runs it as a timed, paged quiz. onCreate posts a
 * request for the paper of SessionApp.applyid. TestAsyncTask.handler turns the response into an
 * ordered list of TopicEntity objects and gives it to an ExtraTopicAdapter on the shared
 * questionPager. It then calls startCountTime, whose MyCount replaces the header title every
 * second with the time left. When SelectItemActivity returns result 1001 for request 1000,
 * onActivityResult moves the pager to the question index stored in SessionApp.questionPosition.
 */
package com.lanmevan.activity.student.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.adapter.ExtraTopicAdapter;
import com.lanmevan.activity.listener.CloseSelfClickListener;
import com.lanmevan.activity.listener.ToBackClickListener;
import com.lanmevan.activity.student.lesson.CoursewareActivity;
import com.lanmevan.bean.TopicEntity;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.BaseAsyncTask;
import com.lanmevan.util.GsonUtils;
import com.lanmevan.util.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamActivity extends BaseActivity {

    /**
     * Public and static, so it always refers to the pager of the most recently created exam
     * screen; it is assigned in onCreate and later read in onActivityResult.
     */
    public static ViewPager questionPager;
    /**
     * Stays null until the paper response has been parsed.
     */
    PagerAdapter adapter = null;

    /**
     * The running countdown; it stays null if the paper never loads, which is why onDestroy checks
     * it before cancelling.
     */
    CountDownTimer mc = null;

    /**
     * Records when the countdown was started.
     */
    Date starttime = null;

    /**
     * Seconds remaining, set from the exam length and reduced by one on every tick; the header
     * title is built from it.
     */
    long leaftime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        setButtonView();

        // The menu name is shown only until the first timer tick replaces it with the remaining
        // time.
        this.setHeadTitle(SessionApp.menuname);

        questionPager = (ViewPager)findViewById(R.id.vp_question_page);


        // Sent empty; the paper is chosen by the id in the URL query string.
        Map<String,Object> params = new HashMap<String, Object>();

        TestAsyncTask clist = new TestAsyncTask();
        clist.method = HttpRequest.HttpMethod.POST;
        clist.url = "appController.do?test&id="+SessionApp.applyid;
        clist.params = params;

        // Runs asynchronously, so the pager stays empty and no timer runs until handler processes
        // the response.
        clist.execute();

    }

    /**
     * Converts minutes to both seconds and milliseconds. For example, 30 gives leaftime 1800 and a
     * 1,800,000 ms timer that ticks every 1000 ms.
     */
    public void startCountTime(int minute)
    {
        System.out.println("start count time ....");
        leaftime = minute * 60;
        mc = new MyCount(minute * 60 * 1000,1000);
        starttime = new Date();
        mc.start();
    }

    /**
     * Counts down by decrementing the activity's leaftime on each tick rather than reading
     * millisUntilFinished, so the title shows how many ticks remain.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture,long countDownInterval)
        {
            super(millisInFuture,countDownInterval);
        }
        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            leaftime = leaftime - 1;

            // When the count is exactly -1, the title is left unchanged.
            if(leaftime != -1) {

                // Whole minutes come from integer division and seconds from the remainder. For
                // example, 125 shows 2 and 5.
                setHeadTitle(leaftime / 60 + "分" + leaftime % 60 + "秒");

                // Because this is an equality test, the long toast appears only once, on the tick
                // that leaves exactly 180 seconds (three minutes).
                if(leaftime == 180)
                {
                    Toast.makeText(getApplicationContext(),"考试只剩3分钟了，注意了！",Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * Makes the back image and text visible. If SessionApp.jobclose is set, both navigate to
     * CoursewareActivity for SessionApp.subjectid; otherwise both just close this screen.
     * JobListActivity clears the flag, so an exam opened from there closes itself.
     */
    void setButtonView()
    {
        ImageView rb = (ImageView)findViewById(R.id.return_button);
        TextView rtv = (TextView)findViewById(R.id.return_text);
        rb.setVisibility(View.VISIBLE);
        rtv.setVisibility(View.VISIBLE);

        if(SessionApp.jobclose)
        {
            rb.setOnClickListener(new ToBackClickListener(this, CoursewareActivity.class,SessionApp.subjectid));
            rtv.setOnClickListener(new ToBackClickListener(this, CoursewareActivity.class,SessionApp.subjectid));
        } else {
            rb.setOnClickListener(new CloseSelfClickListener(this));
            rtv.setOnClickListener(new CloseSelfClickListener(this));
        }
    }

    class TestAsyncTask extends BaseAsyncTask {

        @Override
        protected String doInBackground(Void... ps) {
            // Runs off the main thread using the url, method, islist and params fields that were
            // set before execute.
            return CommunicationUtil.communToService(url, method, islist, params);
        }

        @Override
        protected void handler(String result) {

            CommunBean bean = GsonUtils.parseJsonRoot(result);

            // An empty body leaves the pager empty and starts no timer.
            if (StringUtils.isNotEmpty(bean.getBody()))
            {
                try
                {
                    JSONObject map = new JSONObject(bean.getBody());
                    JSONObject paper = map.getJSONObject("paper");

                    JSONArray multiItems = null;

                    // A missing key leaves the array null, so that category adds no questions.
                    if(map.has("multiItems") && (map.get("multiItems") != null)) {
                        multiItems = map.getJSONArray("multiItems");
                    }

                    JSONArray judgeItems = null;

                    if(map.has("judgeItems") && map.get("judgeItems") != null) {
                        judgeItems = map.getJSONArray("judgeItems");
                    }

                    JSONArray singleItems = null;

                    if(map.has("singleItems") && map.get("singleItems") != null) {
                        singleItems = map.getJSONArray("singleItems");
                    }


                    JSONArray questionItems = null;

                    if(map.has("questionItems") && map.get("questionItems") != null) {
                        questionItems = map.getJSONArray("questionItems");
                    }


                    // Questions are added in a fixed order: judgement, single choice, multiple
                    // choice, then compute. index runs on across categories, so 3 judgement and 2
                    // single-choice items get numbers 1–3 and 4–5.
                    List<TopicEntity> topicList = new ArrayList<TopicEntity>();

                    int index = 1;

                    if(judgeItems != null && judgeItems.length() >= 0)
                    {

                        for(int i=0;i<judgeItems.length();++i)
                        {
                            JSONObject question = judgeItems.getJSONObject(i);
                            TopicEntity topic = new TopicEntity();
                            topic.id = question.getString("id");
                            topic.index = index;
                            topic.title = question.getString("content");
                            topic.rightanswer = question.getString("answer");
                            topic.type = TopicEntity.TopicType.JUDGE;
                            // Judgement questions always get exactly two options, with keys Y and
                            // N.
                            topic.addAnswer("Y", "对");
                            topic.addAnswer("N", "错");
                            topicList.add(topic);
                            ++index;
                        }
                    }

                    if(singleItems != null && singleItems.length() >= 0)
                    {
                        for(int i=0;i<singleItems.length();++i)
                        {
                            JSONObject question = singleItems.getJSONObject(i);
                            TopicEntity topic = new TopicEntity();
                            topic.id = question.getString("id");
                            topic.index = index;
                            topic.title = question.getString("content");
                            topic.rightanswer = question.getString("answer");
                            topic.type = TopicEntity.TopicType.SINGLE_CHOICE;
                            // Each option from selectA to selectF is added only when it is
                            // non-empty. A question with four filled fields therefore shows A–D.
                            // getString throws when a key is absent, and that ends the whole load
                            // in the catch block.
                            if(StringUtils.isNotEmpty(question.getString("selectA")))
                            {
                                topic.addAnswer("A", question.getString("selectA"));
                            }

                            if(StringUtils.isNotEmpty(question.getString("selectB")))
                            {
                                topic.addAnswer("B", question.getString("selectB"));
                            }

                            if(StringUtils.isNotEmpty(question.getString("selectC")))
                            {
                                topic.addAnswer("C", question.getString("selectC"));
                            }

                            if(StringUtils.isNotEmpty(question.getString("selectD")))
                            {
                                topic.addAnswer("D", question.getString("selectD"));
                            }

                            if(StringUtils.isNotEmpty(question.getString("selectE")))
                            {
                                topic.addAnswer("E", question.getString("selectE"));
                            }

                            if(StringUtils.isNotEmpty(question.getString("selectF")))
                            {
                                topic.addAnswer("F", question.getString("selectF"));
                            }

                            topicList.add(topic);
                            ++index;
                        }
                    }

                    if(multiItems != null && multiItems.length() >= 0)
                    {
                        for(int i=0;i<multiItems.length();++i)
                        {
                            JSONObject question = multiItems.getJSONObject(i);
                            TopicEntity topic = new TopicEntity();
                            topic.id = question.getString("id");
                            topic.index = index;
                            topic.title = question.getString("content");
                            topic.rightanswer = question.getString("answer");
                            // Built like a single-choice question; only the type differs.
                            topic.type = TopicEntity.TopicType.MULTIPLE_CHOICE;
                            if(StringUtils.isNotEmpty(question.getString("selectA")))
                            {
                                topic.addAnswer("A", question.getString("selectA"));
                            }

                            if(StringUtils.isNotEmpty(question.getString("selectB")))
                            {
                                topic.addAnswer("B", question.getString("selectB"));
                            }

                            if(StringUtils.isNotEmpty(question.getString("selectC")))
                            {
                                topic.addAnswer("C", question.getString("selectC"));
                            }

                            if(StringUtils.isNotEmpty(question.getString("selectD")))
                            {
                                topic.addAnswer("D", question.getString("selectD"));
                            }

                            if(StringUtils.isNotEmpty(question.getString("selectE")))
                            {
                                topic.addAnswer("E", question.getString("selectE"));
                            }

                            if(StringUtils.isNotEmpty(question.getString("selectF")))
                            {
                                topic.addAnswer("F", question.getString("selectF"));
                            }

                            topicList.add(topic);
                            ++index;
                        }
                    }

                    if(questionItems != null && questionItems.length() >= 0)
                    {
                        for(int i=0;i<questionItems.length();++i)
                        {
                            JSONObject question = questionItems.getJSONObject(i);
                            TopicEntity topic = new TopicEntity();
                            topic.id = question.getString("id");
                            topic.index = index;
                            topic.title = question.getString("content");
                            topic.rightanswer = question.getString("answer");
                            // Compute questions carry no options, only the title and the right
                            // answer.
                            topic.type = TopicEntity.TopicType.COMPUTE;

                            topicList.add(topic);
                            ++index;
                        }
                    }


                    // The adapter is created once, after every category has been collected.
                    adapter = new ExtraTopicAdapter(ExamActivity.this, topicList);

                    questionPager.setAdapter(adapter);

                    // examTime is read as minutes. If it is absent, getInt throws after the pager
                    // has already been filled, so the questions show but no timer runs.
                    startCountTime(paper.getInt("examTime"));

                } catch (Exception e) {
                    // Any parse failure is only printed, leaving the screen with whatever had been
                    // set before the failure.
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 离开考试页面时停止计时
        if(mc != null)
        {
            // Stops further ticks from rewriting the title of a screen that is gone.
            mc.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the result SelectItemActivity sets after a grid cell is tapped. The chosen
        // position travels through SessionApp, not through the Intent.
        if (requestCode == 1000)
        {
            if (resultCode == 1001)
            {
                questionPager.setCurrentItem(SessionApp.questionPosition);
                // Reset so that a later return cannot reuse a stale position.
                SessionApp.questionPosition = 0;
            }

        }
    }

}
