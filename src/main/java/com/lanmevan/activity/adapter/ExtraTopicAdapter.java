/*
 * Builds one ViewPager page per TopicEntity in an exam, each with a header (index and type label),
 * answer widgets chosen by type, a position counter, previous/next buttons and a submit button.
 * The answer widgets write straight into the shared TopicEntity objects, setting isChecked on each
 * AnswerEntity or stuanswer for written answers, so the entities hold the answers between pages.
 * Previous/next move the static ExamActivity.questionPager, which must be set before a button is
 * tapped. Submit asks for confirmation, turns every topic into a ScoreDetailEntity, serializes the
 * list with GsonUtils and posts it with studentid through SubmitPaperTask.
 */
package com.lanmevan.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevan.R;
import com.lanmevan.activity.BaseActivity;
import com.lanmevan.activity.student.exam.AppSetting;
import com.lanmevan.activity.student.exam.ExamActivity;
import com.lanmevan.activity.student.exam.SelectItemActivity;
import com.lanmevan.bean.AnswerEntity;
import com.lanmevan.bean.ScoreDetailEntity;
import com.lanmevan.bean.TopicEntity;
import com.lanmevan.bean.TopicEntity.TopicType;
import com.lanmevan.communication.CommunBean;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;
import com.lanmevan.task.CommitAyncTask;
import com.lanmevan.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 增加题目view
 */
public class ExtraTopicAdapter extends PagerAdapter {
	
	/**
	 * Static, shared by every instance and replaced by each constructor; the answer builders
	 * inflate through it too.
	 */
	private static LayoutInflater mInflater = null;
    /**
     * Static, so every instance and every click handler reads the latest constructor's list;
     * submit and getCount both read it live.
     */
    static List<TopicEntity> topicList;
    Activity parentActivity;
    /**
     * Every page built by instantiateItem is appended here until destroyItem drops it.
     */
    List<View>  viewList; //存储题目页面的list
    
	private Vibrator mVirator;
    /**
     * Captured once in the constructor for the "n/size" label, while getCount reads
     * topicList.size() on each call, so the two differ if the list changes after construction.
     */
    int size=0;

    public ExtraTopicAdapter(Activity mainActivity, List<TopicEntity> topicList) {
        this.parentActivity = mainActivity;
        ExtraTopicAdapter.topicList = topicList;
        this.viewList = new ArrayList<View>();
        mInflater = (LayoutInflater) this.parentActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.mVirator = (Vibrator) mainActivity.getSystemService(
                Context.VIBRATOR_SERVICE);
        this.size=topicList.size();
    }

    /**
     * A page the pager lets go of leaves the container and viewList.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        // Removal matches the page object itself, which works because instantiateItem returns the
        // page view as its key.
        viewList.remove(object);
    }
  
    @Override
    public int getCount() {
        return topicList.size();
    }
    
    @Override
    public Object instantiateItem(View container, final int position) {
        
    		LinearLayout topicCell = (LinearLayout) mInflater.inflate(
	                    R.layout.topic_cell, null);
        // The header number comes from topic.index, not from position, while the counter below
        // uses position+1.
        TopicEntity topic = topicList.get(position);
        TextView content = (TextView) topicCell //设置题目内容
                .findViewById(R.id.topic_content);
        String indexStr = String.format("第%d题", topic.index);
        String contentStr = indexStr + "、";
        // A type outside these four adds no label, leaving just the "第N题、" prefix before the
        // title.
        if (topic.type.equals(TopicType.MULTIPLE_CHOICE)) { //显示题目类型
            contentStr += "多项选择题";
        } else if(topic.type.equals(TopicType.SINGLE_CHOICE)) {
            contentStr += "单项选择题";
        }else if(topic.type.equals(TopicType.JUDGE)) {
        	contentStr += "判断题";
        }else if(topic.type.equals(TopicType.COMPUTE)) {
            contentStr += "问答题";
        }
        contentStr+="\n"+topic.title;
        content.setText(contentStr); //显示题目内容
        
        LinearLayout answerLayout = (LinearLayout) topicCell.
                findViewById(R.id.topic_answer_layout);
        LinearLayout answer_all_layout=(LinearLayout)topicCell.
        		 findViewById(R.id.all_answer_layout);
        
        // Fills answerLayout in place and replaces topic.layoutList each time the page is built.
        createAnswerGroup(answerLayout, topic); //显示答案选项组
        
        TextView selectText=(TextView)topicCell.findViewById(R.id.select_text);
        // position is 0-based, so the first of 12 pages reads "1/12".
        selectText.setText((position+1)+"/"+size);
        ImageView selectIv=(ImageView)topicCell.findViewById(R.id.icon_set);
        selectIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// parentActivity receives SelectItemActivity's result under request code 1000;
				// itemnum passes the live topic count.
				Intent intent=new Intent(parentActivity,SelectItemActivity.class);
				intent.putExtra("itemnum", topicList.size());
				parentActivity.startActivityForResult(intent, 1000);
			}
		});
        
        ImageView preButton = (ImageView) topicCell.
                findViewById(R.id.pre_topic_button);
        ImageView nextButton = (ImageView) topicCell.
                findViewById(R.id.next_topic_button);
        
        preButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is the page index captured when the page was built; page 0 only shows a
				// toast, and any other page moves the pager to position-1.
				if(position==0){
					Toast.makeText(parentActivity, R.string.is_frist_now,Toast.LENGTH_LONG).show();
				}else{
					int item_position=position;
					ExamActivity.questionPager.setCurrentItem(--item_position);
				}
			}
		});
        
        nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The last-page test reads the pager adapter's current count: with 12 pages,
				// position 11 shows the toast and any lower position moves to position+1.
				if((position+1)==ExamActivity.questionPager.getAdapter().getCount()){
					Toast.makeText(parentActivity, R.string.is_last_now,Toast.LENGTH_LONG).show();
				}else{
					int item_position=position;
					ExamActivity.questionPager.setCurrentItem(++item_position);
				}
			}
		});
        
        
        ImageView topic_submit_button=(ImageView)topicCell.
                findViewById(R.id.topic_submit_button);
        
        //点击提交事件
        topic_submit_button.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {	
                // Nothing is sent until the user confirms; the negative button only closes the
                // dialog.
                new AlertDialog.Builder(parentActivity).
                    setMessage("您确定要提交试卷吗？").
                    setPositiveButton("是", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            
                            //进行服务调用提交数据到服务器
                        	
                        	//用于存放所有的题集合
	                    	List<TopicEntity> allTopicList = 
	                    		new ArrayList<TopicEntity>();
	                        //用于存放每个题的答案的实体集合
	                        List<ScoreDetailEntity> detailList =
	                        		new ArrayList<ScoreDetailEntity>();
	                        
	                        // setAnswerStr runs on each topic before that topic's stuanswer is
	                        // read. Each ScoreDetailEntity also carries SessionApp.applyid and the
	                        // type's getType value.
	                        for (int i=0;i<topicList.size();i++){
	                        	topicList.get(i).setAnswerStr();
	                        	//封装单个问题实体
	                        	ScoreDetailEntity scoreEntity =
	                        			new ScoreDetailEntity(topicList.get(i).id, 
	                        					SessionApp.applyid, topicList.get(i).stuanswer,
	                        					topicList.get(i).type.getType() );
	                        	detailList.add(scoreEntity);//把单题实体添加到集合中
	                        }
	                        
	                        GsonUtils<List<ScoreDetailEntity>> gu=
	 	                    		new GsonUtils<List<ScoreDetailEntity>>();
	 	                    String json=gu.toJson(detailList);
	 	                    	
	 	                    // The request carries two form values: studentid and the JSON array of
	 	                    // score details.
	 	                    Map<String,String> params = new HashMap<String, String>();
	 	                    params.put("studentid", SessionApp.studentid);
	 	                    params.put("json", json);
	 	                    // The cast requires parentActivity to be a BaseActivity; any other
	 	                    // Activity throws ClassCastException here.
	 	                    SubmitPaperTask clist = new SubmitPaperTask(
	 	                                                  CommunicationUtil.SUFFIX_URL+"appController.do?submitPaper",
	 	                                                  params, 
	 	                                                  (BaseActivity)parentActivity);
	 	                      clist.execute();//进行数据请求 
                        }
	
							
						}).setNegativeButton("否",null).show();

            }
        }); 
        // The page stays in viewList until destroyItem removes it. addView at index 0 puts the
        // newest page first among the container's children.
        viewList.add(topicCell);
        ((ViewPager) container).addView(topicCell, 0);
        return topicCell;
    }
    
    /**
     * Dispatches on topic.type; a type matching none of the four adds no answer widgets and leaves
     * the layout empty.
     */
    private void createAnswerGroup(LinearLayout answerLayout, TopicEntity topic) {
        if (topic.type.equals(TopicEntity.TopicType.MULTIPLE_CHOICE)) {
            createMultipleChoiceView(answerLayout, topic);
        } else if(topic.type.equals(TopicEntity.TopicType.SINGLE_CHOICE)) {
            createSingleChoiceView(answerLayout, topic);
        } else if(topic.type.equals(TopicEntity.TopicType.JUDGE)){
        	createJudgeView(answerLayout,topic);
        } else if(topic.type.equals(TopicEntity.TopicType.COMPUTE)){
        	createQuestionView(answerLayout,topic);
        }
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
    
    /**
     * 问答题视图呈现
     */
    public void createQuestionView(LinearLayout answerLayout, final TopicEntity topic) {
        // qtext shows topic.choiceItem as the prompt above the edit box.
        RelativeLayout questionCell = (RelativeLayout) mInflater.
                inflate(R.layout.answer_question_cell, null);
        answerLayout.addView(questionCell);
        TextView questionText=(TextView)questionCell.findViewById(R.id.question_edit_text);
        TextView qtext=(TextView)questionCell.findViewById(R.id.question_text);
        qtext.setText(topic.choiceItem);
        questionText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Copies the whole text on every change, so stuanswer follows the box; clearing it
				// leaves an empty string.
				topic.stuanswer = s.toString();
				
			}
        	
        });
    }
    
    private void createJudgeView(LinearLayout answerLayout, TopicEntity topic) {
        // answerSet is the topic's own list, so checks made here stay in the TopicEntity after the
        // page is destroyed.
        final List<AnswerEntity> answerSet = topic.answers;
        final int size=answerSet.size();
        
        // The icons are gathered here so that any option's click handler can reset every option's
        // icon.
        final ImageView[] tempIconArray=new ImageView[size];
        
        topic.layoutList = new ArrayList<RelativeLayout>();
        for (int i = 0; i < size; i++) {
            final RelativeLayout answer = (RelativeLayout) mInflater.
                inflate(R.layout.answer_selection_cell, null);
            topic.layoutList.add(answer);
            final ImageView icon = (ImageView) answer.findViewById(R.id.answer_icon);
            
            //临时视图组件变量,解决点击事件内部类不能修改外部变量的问题
            tempIconArray[i]=icon;
            
            TextView content = (TextView) answer.findViewById(R.id.answer_content);
            final AnswerEntity answerEntity = answerSet.get(i);
            // The starting icon reflects the saved isChecked, so a rebuilt page shows the earlier
            // choice.
            int iconResId = answerEntity.isChecked ?
                    R.drawable.exercise_option_s : R.drawable.exercise_option_n;
            icon.setImageResource(iconResId);
            content.setText(answerEntity.content);
            answerLayout.addView(answer);
            answer.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// A repeat index of -1 plays the AppSetting.VIRATOR_PARAMS pattern once.
					mVirator.vibrate(AppSetting.VIRATOR_PARAMS, -1); //振动
		            boolean tempState;
					// Clearing all options first and then applying the inverted state makes the
					// group single-select with deselect: tapping the checked option leaves none
					// checked, and tapping another leaves only that one checked.
					tempState=answerEntity.isChecked ? false : true;
					
					for(int i=0;i<size;i++){
						tempIconArray[i].setImageResource(R.drawable.exercise_option_n);
						answerSet.get(i).isChecked=false;
					}
					answerEntity.isChecked = tempState;
					int iconResId=answerEntity.isChecked ? 
			                R.drawable.exercise_option_s : R.drawable.exercise_option_n;
					icon.setImageResource(iconResId);
				}
            });
        }
    }

    /**
     * Options toggle independently; each AnswerEntity keeps its own isChecked and shows the m_
     * icon pair.
     */
    private void createMultipleChoiceView(LinearLayout answerLayout, TopicEntity topic) {
        List<AnswerEntity> answerSet = topic.answers;
        topic.layoutList = new ArrayList<RelativeLayout>();
        for (int i = 0; i < answerSet.size(); i++) {
            final RelativeLayout answer = (RelativeLayout) mInflater.inflate(
                    R.layout.answer_selection_cell, null);
            topic.layoutList.add(answer);
            final ImageView icon = (ImageView) answer.findViewById(R.id.answer_icon);
            TextView content = (TextView) answer.findViewById(R.id.answer_content);
            final AnswerEntity answerEntity = answerSet.get(i);
            int iconResId = answerEntity.isChecked ? 
                    R.drawable.exercise_m_option_s : R.drawable.exercise_m_option_n;
            icon.setImageResource(iconResId);
            // 65 is 'A', so option i=2 is labelled "C、" followed by its content.
            content.setText(String.valueOf((char)(65+i)) + "、" + answerEntity.content);
            answerLayout.addView(answer);
            answer.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    mVirator.vibrate(AppSetting.VIRATOR_PARAMS, -1); //振动
                    

                        // Flips only this option and leaves the others untouched, so any number
                        // may be checked, including none.
                        answerEntity.isChecked = !answerEntity.isChecked;
                        int iconResId = answerEntity.isChecked ? 
                            R.drawable.exercise_m_option_s : R.drawable.exercise_m_option_n;
                        icon.setImageResource(iconResId);
                    
                    
                }
                
            });
        }
    }

    /**
     * Follows the same single-select rule as createJudgeView, but options carry letter labels as
     * in createMultipleChoiceView.
     */
    private void createSingleChoiceView(LinearLayout answerLayout, TopicEntity topic) {
        final List<AnswerEntity> answerSet = topic.answers;
        final int size=answerSet.size();
        
        final ImageView[] tempIconArray=new ImageView[size]; //临时按钮数组
        
        topic.layoutList = new ArrayList<RelativeLayout>();
        for (int i = 0; i < size; i++) {
            final RelativeLayout answer = (RelativeLayout) mInflater.inflate(
                    R.layout.answer_selection_cell, null); 
            topic.layoutList.add(answer);
            final ImageView icon = (ImageView) answer.findViewById(R.id.answer_icon);
            
            tempIconArray[i]=icon;
            
            TextView content = (TextView) answer.findViewById(R.id.answer_content);
            final AnswerEntity answerEntity = answerSet.get(i);
            int iconResId = answerEntity.isChecked ? 
                R.drawable.exercise_option_s : R.drawable.exercise_option_n;
            icon.setImageResource(iconResId);
            content.setText(String.valueOf((char)(65+i)) + "、" + answerEntity.content);
            answerLayout.addView(answer);
            answer.setOnClickListener(new OnClickListener(){
                
                @Override
                public void onClick(View v) {
                    mVirator.vibrate(AppSetting.VIRATOR_PARAMS, -1); //振动
                    boolean tempState;//临时状态
                    
                        // Worked case: A is checked and B is not. Tapping B sets tempState true,
                        // clears A and B, then checks B. Tapping A instead sets tempState false,
                        // so after the clear nothing is checked.
                        tempState=answerEntity.isChecked ? false : true;
                    
                    for(int i=0;i<size;i++){
                    	tempIconArray[i].setImageResource(R.drawable.exercise_option_n);
                    	answerSet.get(i).isChecked=false;
                    }
                    answerEntity.isChecked = tempState;
                    int iconResId=answerEntity.isChecked ? 
			                R.drawable.exercise_option_s : R.drawable.exercise_option_n;
			                icon.setImageResource(iconResId);
                }
                
            });
        }
        
    }
    
  //提交试卷任务
    class SubmitPaperTask extends CommitAyncTask{
        public SubmitPaperTask(String url, Map<String, String> params, BaseActivity activity) {
			super(url, params, activity);
        }

        /**
         * The parsed body is shown as a toast; the activity passed to the task is finished only
         * when the status is 200 and SessionApp.jobclose is true.
         */
        protected void onPostExecute(String result) {
        	CommunBean bean=GsonUtils.parseJsonRoot(result);
        	Toast.makeText(activity, bean.getBody(), Toast.LENGTH_SHORT).show();
        	
        	if(bean.getStatus()==200&&SessionApp.jobclose){
        		activity.finish();
        	}
        	
        }
    }
 
}
