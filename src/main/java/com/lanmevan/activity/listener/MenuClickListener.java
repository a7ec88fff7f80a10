/*
 * Routes a tapped menu entry to its screen by comparing the menu id string, passing data to the
 * next screen through static fields of SessionApp rather than Intent extras. The constructor fixes
 * the id, the display name and the host activity, plus an optional JSON object or extra attribute
 * that a few branches read. A click first calls setFormId, then records the id and name in
 * SessionApp, then runs a run of independent id checks followed by one if/else-if chain. No id
 * matches more than one branch, so at most one screen opens per click. Every branch that finishes
 * the host, except those in the first run, first stores the host's class in
 * SessionApp.historyActivity, which ToBackClickListener uses when it has no explicit target.
 */
package com.lanmevan.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanmevan.activity.RegProActivity;
import com.lanmevan.activity.common.bbs.BbsListActivity;
import com.lanmevan.activity.common.bbs.BbsPostListActivity;
import com.lanmevan.activity.common.bbs.PostFormActivity;
import com.lanmevan.activity.common.bbs.PostReplyActivity;
import com.lanmevan.activity.common.cms.DetailListActivity;
import com.lanmevan.activity.common.cms.NewDetailActivity;
import com.lanmevan.activity.common.cms.ReplyDetailActivity;
import com.lanmevan.activity.common.contact.ContactActivity;
import com.lanmevan.activity.common.document.DocumentFormActivity;
import com.lanmevan.activity.common.document.DocumentListActivity;
import com.lanmevan.activity.common.map.MapActivity;
import com.lanmevan.activity.common.person.PersonActivity;
import com.lanmevan.activity.common.yueke.BbsYuekeActivity;
import com.lanmevan.activity.common.yueke.BbsYuekeListActivity;
import com.lanmevan.activity.common.yueke.BbsYuekeReplyActivity;
import com.lanmevan.activity.student.cert.StudentCertActivity;
import com.lanmevan.activity.student.credit.CreditExchangeActivity;
import com.lanmevan.activity.student.credit.StudentCreditActivity;
import com.lanmevan.activity.student.exam.ExamActivity;
import com.lanmevan.activity.student.exam.JobListActivity;
import com.lanmevan.activity.student.kbcx.KbcxQueryActivity;
import com.lanmevan.activity.student.ktjl.SubjectQuestionActivity;
import com.lanmevan.activity.student.ktjl.SubjectQuestionFormActivity;
import com.lanmevan.activity.student.ktjl.SubjectQuestionViewActivity;
import com.lanmevan.activity.student.lesson.CoursewareActivity;
import com.lanmevan.activity.student.lesson.LessonActivity;
import com.lanmevan.activity.student.lesson.LessonAllActivity;
import com.lanmevan.activity.student.score.PlaceQueryActivity;
import com.lanmevan.activity.student.score.ScoreQueryActivity;
import com.lanmevan.activity.teacher.apply.AduitFormActivity;
import com.lanmevan.activity.teacher.apply.AduitListActivity;
import com.lanmevan.activity.teacher.apply.ApplyCommitFormActivity;
import com.lanmevan.activity.teacher.apply.ApplyFromActivity;
import com.lanmevan.activity.teacher.apply.ApplyListActivity;
import com.lanmevan.activity.teacher.apply.ProcessLogActivity;
import com.lanmevan.activity.teacher.meet.MeetFormActivity;
import com.lanmevan.activity.teacher.meet.MeetListActivity;
import com.lanmevan.activity.teacher.message.MessageActivity;
import com.lanmevan.activity.teacher.message.MessageFormActivity;
import com.lanmevan.activity.teacher.message.SendRecvMessActivity;
import com.lanmevan.activity.teacher.salary.SalaryQueryActivity;
import com.lanmevan.activity.teacher.sign.SignListActivity;
import com.lanmevan.activity.teacher.sms.SendSmsActivity;
import com.lanmevan.session.SessionApp;
import com.lanmevan.util.SystemUtil;

import org.json.JSONObject;

public class MenuClickListener implements View.OnClickListener {

    /**
     * Host screen that every Intent is built from; branches that call finish on it replace it, the
     * others leave it on the back stack under the new screen.
     */
    private Activity    activity;
    /**
     * Must be non-null: onClick calls menuid.equals on it before any other check, so a null id
     * throws NullPointerException.
     */
    private String    menuid;
    private String    menuname;
    /**
     * Set only by the third constructor, otherwise null. When it equals "2", ids starting with
     * cmstype001, cmstype004 or cmstype005 open the article list instead of their usual screen;
     * the test is written as "2".equals(otherAttri), so a null value simply fails it.
     */
    private String    otherAttri;
    /**
     * Set by the second constructor or later through this public field; only the
     * subjectquestionview branch reads it.
     */
    public JSONObject obj;

    /**
     * Leaves obj and otherAttri null, so the subjectquestionview branch hands on null and the "2"
     * list variant is never chosen.
     */
    public MenuClickListener(String menu,String menuname, Activity activity) {
        this.menuid = menu;
        this.menuname = menuname;
        this.activity = activity;
    }
    
    public MenuClickListener(String menu,String menuname, Activity activity,JSONObject obj) {
        this.menuid = menu;
        this.menuname = menuname;
        this.activity = activity;
        this.obj=obj;
    }

    /**
     * The argument order differs from the other two constructors: otherAttri comes before the
     * activity here.
     */
    public MenuClickListener(String menu,String menuname, String otherAttri, Activity activity) {
        this.menuid = menu;
        this.menuname = menuname;
        this.activity = activity;
        this.otherAttri = otherAttri;
    }

    @Override
    public void onClick(View v) {

        // Runs before SessionApp is written, so an override of setFormId still sees the menuid and
        // menuname of the previous click.
        setFormId();
        Intent intent;
        // Written on every click, even when the id matches no branch, and before any screen is
        // started, so the started screen can read them from SessionApp.
        SessionApp.menuid = menuid;
        SessionApp.menuname = menuname;
        // 全部课程
        if (menuid.equals("quanbukecheng")) {
            intent = new Intent(activity, LessonAllActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
        // 我的课程
        if (menuid.equals("wodekecheng")) {
            intent = new Intent(activity, LessonActivity.class);
            // wodekecheng and ketangjiaoliu open the same LessonActivity and differ only by
            // SessionApp.lessonType, "1" here and "2" below; it must be set before startActivity.
            SessionApp.lessonType = "1";
            activity.startActivity(intent);
            activity.finish();
        }
        // 课堂交流
        if (menuid.equals("ketangjiaoliu")) {
            intent = new Intent(activity, LessonActivity.class);
            SessionApp.lessonType = "2";
            activity.startActivity(intent);
            activity.finish();
        }
        //课堂交流详情
        if(menuid.equals("subjectquestionlist")) {
            intent = new Intent(activity, SubjectQuestionActivity.class);
            // SubjectQuestionFormActivity sends the course name as SessionApp.subjectname.
            SessionApp.subjectname = menuname;
            // The host is not finished, so this screen opens on top of it and back returns to it.
            activity.startActivity(intent);
        }
        // 我的证书
        if (menuid.equals("wodezhengshu")) {
            intent = new Intent(activity, StudentCertActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
        //我的学分
        if(menuid.equals("wodexuefen")) {
            intent = new Intent(activity, StudentCreditActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
        //学分兑换
        if(menuid.equals("xuefenduihuan")) {
            intent = new Intent(activity, CreditExchangeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
        // 课件列表
        if (menuid.equals("coursewarelist")) {
            intent = new Intent(activity, CoursewareActivity.class);
            activity.startActivity(intent);
        }

        // -----------在线考试
        if (menuid.equals("exam")) {
            // exam and job both open ExamActivity and differ by SessionApp.jobclose: true here,
            // where the host is finished, false for job, where the host stays below.
            SessionApp.jobclose = true;
            intent = new Intent(activity, ExamActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
        // 设置作业

        if (menuid.equals("job")) {
            SessionApp.jobclose = false;
            intent = new Intent(activity, ExamActivity.class);
            activity.startActivity(intent);
        }
        // 作业列表
        if (menuid.equals("wodezuoye")) {
            intent = new Intent(activity, JobListActivity.class);
            // JobListActivity serves both wodezuoye and wodekaoshi; SessionApp.jobtype is "2" here
            // and "1" for wodekaoshi.
            SessionApp.jobtype = "2";
            activity.startActivity(intent);
            activity.finish();
        }
        // 考试列表
        if (menuid.equals("wodekaoshi")) {
            intent = new Intent(activity, JobListActivity.class);
            SessionApp.jobtype = "1";
            activity.startActivity(intent);
            activity.finish();
        }
        //课堂交流申请
        if(menuid.equals("applysubjectquestion")) {
            intent = new Intent(activity, SubjectQuestionFormActivity.class);
            // The host class is stored before the host is finished, so a later back action can
            // start that class again.
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        }
        //课堂交流申请详情
        if(menuid.equals("subjectquestionview")) {
            intent = new Intent(activity, SubjectQuestionViewActivity.class);
            // Passes the JSON object by shared reference rather than as an extra; it is null
            // unless the second constructor or the public obj field supplied it.
            SessionApp.object = this.obj;
            activity.startActivity(intent);
        }
        // The chain starts here, and its order matters because later tests are prefixes of each
        // other. Example: "cmstype004001002" with otherAttri "2" matches this first test (prefix
        // cmstype004 and "2") and opens DetailListActivity, while the same id with otherAttri null
        // falls through to the PlaceQueryActivity branch below.
        if (menuid.equals("cmstype003002") || menuid.equals("cmstype003003")
                || ((menuid.startsWith("cmstype001") || menuid.startsWith("cmstype005") || menuid
                        .startsWith("cmstype004")) && "2".equals(otherAttri))) {// 文章列表
            intent = new Intent(activity, DetailListActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        }
        else if (menuid.startsWith("cmstype001_detail")) {
            intent = new Intent(activity, NewDetailActivity.class);
            activity.startActivity(intent);
        } else if (menuid.equals("cmstype001009")) {
            intent = new Intent(activity, MapActivity.class);
            activity.startActivity(intent);
        }
        // 意见箱
        else if (menuid.equals("cmstype001008003")) {
            // Worked case: "cmstype001008003" with otherAttri null fails the list test and the
            // cmstype001_detail prefix, is not cmstype001009, and lands here;
            // "cmstype001008003_form" is not equal to it and reaches the next branch.
            intent = new Intent(activity, ReplyDetailActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("cmstype001008003_form")) {
            intent = new Intent(activity, RegProActivity.class);
            activity.startActivity(intent);
        } else if (menuid.equals("cmstype002002") || menuid.equals("cmstype004001002")) {// 考场查询
            intent = new Intent(activity, PlaceQueryActivity.class);
            activity.startActivity(intent);// 考场查询跳转
        } else if (menuid.equals("cmstype002003") || menuid.equals("cmstype004001003")) {// 课室查询
            intent = new Intent(activity, KbcxQueryActivity.class);
            activity.startActivity(intent);// 课室查询跳转
        } else if (menuid.equals("cmstype004001004") || menuid.equals("cmstype002007")) {// 约课信息
            intent = new Intent(activity, BbsYuekeListActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            // Both history fields get the same host class, here and in the forum branch below.
            SessionApp.secondHistoryActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("cmstype004001005") || menuid.equals("cmstype002008")) {// 论坛显示
            intent = new Intent(activity, BbsListActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            SessionApp.secondHistoryActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        }
        // 文章列表页面 都是详细页面
        else if ((menuid.startsWith("cmstype001") || menuid.startsWith("cmstype005")
                || menuid.startsWith("cmstype004") || menuid.startsWith("cmstype002006")
                || menuid.startsWith("cmstype003001"))) {
            // Catch-all for article ids: any cmstype001, cmstype004 or cmstype005 id not caught
            // above, plus the cmstype002006 and cmstype003001 prefixes, opens the detail screen.
            // Other cmstype002 ids are not covered and are handled below.
            intent = new Intent(activity, NewDetailActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        }
        else if (menuid.startsWith("cmstype002004")) {
            // Reuses LessonAllActivity, the same screen as quanbukecheng, but unlike that branch
            // it records the host as the return target.
            intent = new Intent(activity, LessonAllActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("oa071")) {// 申请审批
            intent = new Intent(activity, ApplyListActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("oa007")) {// 申请审批
            intent = new Intent(activity, AduitListActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("oa07101")) {
            intent = new Intent(activity, ApplyFromActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("oa07102")) {
            intent = new Intent(activity, ApplyCommitFormActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("oa07109")) {// 申请日志
            // The process log and the meeting form branches start their screen without finishing
            // the host or recording history.
            intent = new Intent(activity, ProcessLogActivity.class);
            activity.startActivity(intent);

        } else if (menuid.equals("oa00701")) {
            intent = new Intent(activity, AduitFormActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("oa008")) {// 短信直接跳过去
            intent = new Intent(activity, SendSmsActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("oa009")) {// 会议列表
            intent = new Intent(activity, MeetListActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("oa00901")) {// 会议 申请表
            intent = new Intent(activity, MeetFormActivity.class);
            activity.startActivity(intent);

        } else if (menuid.equals("oa010")) {// 签到
            intent = new Intent(activity, SignListActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("person001")) { // 个人信息
            intent = new Intent(activity, PersonActivity.class);
            // Stores the host instance itself rather than its class, and keeps the host running
            // instead of finishing it.
            SessionApp.frist_activity = activity;
            activity.startActivity(intent);
        } else if (menuid.equals("cmstype002005")) {// 消息列表 发送和接收
            intent = new Intent(activity, MessageActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("oa011")) {// 消息列表 发送和接收
            intent = new Intent(activity, SendRecvMessActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("cmstype002005001")) {// 消息列表 发送
            intent = new Intent(activity, MessageFormActivity.class);
            activity.startActivity(intent);
        }
        // 网络通迅录
        else if (menuid.equals("oa004")) { // 邮箱通讯录
            intent = new Intent(activity, ContactActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        }
        // 公文传输
        else if (menuid.equals("oa006")) {
            intent = new Intent(activity, DocumentListActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        }
        // 公文传输 表单
        else if (menuid.startsWith("oa006_detail")) {
            intent = new Intent(activity, DocumentFormActivity.class);
            activity.startActivity(intent);
        }
        // 邮件
        else if (menuid.equals("oa001")) {
            System.out.println("test 163 app");
            // Starts an external mail app by explicit package and launcher class instead of an
            // Intent built here; nothing is finished and no history is stored.
            String packageName = "com.netease.mail";
            String className = "com.netease.mobimail.activity.LaunchActivity";

            // Three outcomes: not installed shows a toast; installed but not running starts it
            // through SystemUtil.startApk; already running only shows a toast asking the user to
            // switch to it.
            if (!SystemUtil.isAppInstalled(activity, packageName)) {
                Toast.makeText(activity, "邮箱大师还未安装，请去官方下载安装", Toast.LENGTH_SHORT).show();
            } else {

                if (!SystemUtil.isRunning(activity, packageName)) {
                    SystemUtil.startApk(activity, packageName, className);
                } else {
                    Toast.makeText(activity, "163已经在运行了，请自行切换", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (menuid.equals("bbs_post_list")) {
            intent = new Intent(activity, BbsPostListActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("bbs_post_form")) {
            intent = new Intent(activity, PostFormActivity.class);
            activity.startActivity(intent);
        } else if (menuid.equals("post_form_reply")) {
            intent = new Intent(activity, PostReplyActivity.class);
            activity.startActivity(intent);
        } else if (menuid.equals("oa005")) {// 工资查询
            intent = new Intent(activity, SalaryQueryActivity.class);
            activity.startActivity(intent);// 工资查询跳转
        } else if (menuid.equals("cmstype002001")) {// 成绩查询
            intent = new Intent(activity, ScoreQueryActivity.class);
            activity.startActivity(intent);// 成绩查询跳转
        } else if (menuid.equals("yueke_form")) {
            intent = new Intent(activity, BbsYuekeActivity.class);
            SessionApp.historyActivity = (Class<Activity>) activity.getClass();
            activity.startActivity(intent);
            activity.finish();
        } else if (menuid.equals("yueke_form_reply")) {
            intent = new Intent(activity, BbsYuekeReplyActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Hook called first in every onClick; it is empty here, and public and non-final, so a
     * subclass can override it.
     */
    public void setFormId() {

    }

}
