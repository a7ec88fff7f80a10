/*
 * Holds the app's process-wide session state in static fields that live as long as the process.
 * onCreate copies the service URL suffix into CommunicationUtil and initializes ToastUtils, so
 * request tasks that build URLs or show toasts rely on it having run. The timestamp methods record
 * when messages and process lists were last read. The remaining methods keep a multi-person
 * selection model: a person belongs to a department when the person's id starts with the
 * department id plus "_". The selection lists start as null, so clearMultiPeople must run before
 * any add, remove or lookup.
 */
package com.lanmevan.session;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.lanmevan.R;
import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.util.StringUtils;
import com.lanmevan.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SessionApp extends Application {
	public static Class<Activity> historyActivity;
	public static Class<Activity> secondHistoryActivity;

	public static String loginType = "1";

	public static String teacherid = "";
	public static String studentid = "402881e44dedc2a8014dedd1caee0005";
	public static String userid = "402881e44dedc2a8014dedd1cf86024a";
	public static String peopletype;
	public static String studentPhoto;
	public static String clazzid;
	public static String clazzname = "2014秋工商管理本科班";
	public static String realname = "张三";

	public static String selectid;
	public static String selectname;
	public static String menuid;
	public static String menuname;
	public static JSONObject object;
	public static int maxrow;
	public static int pagenum;
	public static int startrow;
	public static String subjectid;
	public static String subjectname;
	public static String lessonType;
	public static boolean canlearn;

	public static String applyid = "4028e49f4d5a8ba5014d625499960217";
	public static String usertype;

	public static String username = "10001";

	public static boolean issend;

	public static String coursewareid;
	public static String coursewarename;
	// 作业id
	public static String detailid;
	public static String jobtype;
	public static boolean jobclose;
	public static boolean isStudent;

	public static String peopleid = "402881e44dedc2a8014dedd1cf86024a";

	/**
	 * alllist and namelist are parallel, so the name for alllist.get(i) is namelist.get(i), and
	 * the add and remove methods find names through indexOf. selectids and selectnames hold the
	 * chosen people, and sdeptlist holds the departments whose every member is chosen.
	 */
	public static List<String> alllist;
	public static List<String> deptlist;
	public static List<String> selectids;
	public static List<String> selectnames;
	public static List<String> namelist;
	public static List<String> sdeptlist;

	public static boolean hasMessage;
	public static boolean hasProcess;

	public static Activity home_activity;
	public static Activity frist_activity;

	public static Date loginDate;
	public static Date lastProDate;
	public static Date lastMesDate;

	public static int select_button_index;

	public static String swfpath;
	public static TextView fillTextView;

	public static boolean containStudent;

	public static String APK_FILE_PATH = "/sdcard/yydd/";

	public static String pdfUrl;
	public static String videoUrl;
	public static int questionPosition = 0;
	public static Map<String, String> queryMap;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here first because BaseExecAsyncTask reads SUFFIX_URL in its constructor.
		CommunicationUtil.SUFFIX_URL = getString(R.string.service_suffix_url);
		ToastUtils.init(getApplicationContext());
	}

	public static void setProcessTime() {
		lastProDate = new Date();

		hasProcess = false;
	}

	public static void setMessageTime() {
		lastMesDate = new Date();

		hasMessage = false;
	}

	/**
	 * Starts both polling clocks at the login instant and clears both flags, so nothing from
	 * before login counts as new.
	 */
	public static void setLoginTime() {
		loginDate = new Date();
		lastMesDate = loginDate;
		lastProDate = loginDate;

		hasMessage = false;
		hasProcess = false;
	}

	/**
	 * Resets only the candidate lists; the current selection and the fully selected departments
	 * survive, so a new candidate list can be loaded while the choices are kept.
	 */
	public static void clearOtherMultiPeople() {
		alllist = new ArrayList<String>();
		deptlist = new ArrayList<String>();
		namelist = new ArrayList<String>();
	}

	public static void clearMultiPeople() {
		alllist = new ArrayList<String>();
		selectids = new ArrayList<String>();
		selectnames = new ArrayList<String>();
		deptlist = new ArrayList<String>();
		sdeptlist = new ArrayList<String>();
		namelist = new ArrayList<String>();
	}

	public static String getIds() {
		return StringUtils.getString4List(selectids);
	}

	/**
	 * Adds to selectnames the name of every selected id found in alllist, skipping names already
	 * present, then joins them. Example: alllist ["d1_a","d1_b"], namelist ["A","B"] and selectids
	 * ["d1_b"] give "B,".
	 */
	public static String getNames() {
		for (int i = 0; i < alllist.size(); i++) {
			if (selectids.contains(alllist.get(i))) {
				if (!selectnames.contains(namelist.get(i))) {
					selectnames.add(namelist.get(i));
				}
			}
		}
		return StringUtils.getString4List(selectnames);
	}

	public static boolean containParent(String id) {
		return sdeptlist.contains(id);
	}

	/**
	 * Unmarks the department and deselects each member whose id starts with id plus "_"; the
	 * underscore keeps "d1" from matching "d10_x". Matches go into rlist and are removed after the
	 * loop, since removing from selectids while iterating it would throw
	 * ConcurrentModificationException.
	 */
	public static void removeParent(String id) {
		sdeptlist.remove(id);

		List<String> rlist = new ArrayList<String>();
		for (String child : selectids) {
			if (child.startsWith(id + "_")) {
				if (selectids.contains(child)) {
					rlist.add(child);
					selectnames.remove(namelist.get(alllist.indexOf(child)));
				}
			}
		}
		selectids.removeAll(rlist);
	}

	/**
	 * Marks the department and selects every candidate with the id plus "_" prefix that is not yet
	 * selected, taking its name from namelist at the same index.
	 */
	public static void addParent(String id) {
		sdeptlist.add(id);

		for (String child : alllist) {
			if (child.startsWith(id + "_")) {
				if (!selectids.contains(child)) {
					selectids.add(child);
					selectnames.add(namelist.get(alllist.indexOf(child)));
				}
			}
		}
	}

	/**
	 * After adding the person, rechecks every department and marks it in sdeptlist once all its
	 * members are selected; a department with no members in alllist keeps all true and is marked
	 * too.
	 */
	public static void addMultiPeople(String id, String name) {
		selectids.add(id);
		selectnames.add(name);

		for (String dept : deptlist) {
			boolean all = true;
			for (String child : alllist) {
				if (child.startsWith(dept + "_")) {
					if (!selectids.contains(child)) {
						all = false;
						break;

					}

				}

			}
			if (all && !sdeptlist.contains(dept)) {
				sdeptlist.add(dept);
			}

		}
	}

	/**
	 * Rechecks each marked department and collects into rlist those that now miss a member; they
	 * are removed after the loop so sdeptlist is not changed while it is being iterated.
	 */
	public static void removeMultiPeople(String id, String name) {

		selectids.remove(id);
		selectnames.remove(name);
		List<String> rlist = new ArrayList<String>();

		for (String dept : sdeptlist) {
			boolean all = true;
			for (String child : alllist) {
				if (child.startsWith(dept + "_")) {
					if (!selectids.contains(child)) {
						all = false;
						break;
					}

				}

			}
			if (!all) {
				rlist.add(dept);
			}

		}
		sdeptlist.removeAll(rlist);
	}

	/**
	 * Checks both the person and the department selections, so the same call serves either kind of
	 * row.
	 */
	public static boolean containMultiPeople(String id) {
		return selectids.contains(id) || sdeptlist.contains(id);
	}

}
