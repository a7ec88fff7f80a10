/*
 * Runs Robolectric tests of the app's screens against the local Server. Before each test it
 * restores SessionApp's public static fields to their values from before the first test, starts
 * the server and points CommunicationUtil at its port. Helpers set a teacher or student session,
 * launch an activity or follow the next started one, and idle the main looper until a condition
 * holds. Others collect the visible texts of a view tree for assertions.
 */
package com.lanmevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmevan.communication.CommunicationUtil;
import com.lanmevan.session.SessionApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.Server;

/** Starts the replacement server once per run and drives screens against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The port comes from the server.port system property, defaulting to 8080. The URL rewrite
	 * below looks for ":8080/" in the app's URL.
	 */
	static final int PORT = Integer.getInteger("server.port", 8080);

	static Map<Field, Object> session;

	@Before
	public void startServer() throws Exception {
		// SessionApp keeps the session in statics, which outlive a test: each test starts from the first one's.
		if (session == null) {
			session = new HashMap<Field, Object>();
			// getFields lists only public fields, including inherited ones. Finals are skipped
			// because they cannot be set.
			for (Field f : SessionApp.class.getFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					session.put(f, f.get(null));
				}
			}
		}
		for (Map.Entry<Field, Object> e : session.entrySet()) {
			// Restoring before every test undoes any session left by an earlier test, whether set
			// through asTeacher, asStudent or direct writes.
			e.getKey().set(null, e.getValue());
		}
		// The database name comes from db.name, defaulting to school.
		Server.start(PORT, System.getProperty("db.name", "school"));
		// After the first substitution ":8080/" is gone, so repeating the replace in later tests
		// changes nothing. When PORT is 8080 it changes nothing either.
		CommunicationUtil.SUFFIX_URL = CommunicationUtil.SUFFIX_URL.replace(":8080/", ":" + PORT + "/");
	}

	/** The seeded teacher 10001 (王老师), as LoginActivity leaves the session. */
	protected static void asTeacher() {
		SessionApp.userid = "u001";
		SessionApp.peopleid = "u001";
		SessionApp.username = "10001";
		SessionApp.realname = "王老师";
		SessionApp.usertype = "2";
		SessionApp.clazzid = "c01,c02";
	}

	/** The seeded student 20150001 (张三). */
	protected static void asStudent() {
		SessionApp.userid = "u101";
		SessionApp.peopleid = "u101";
		SessionApp.username = "20150001";
		SessionApp.realname = "张三";
		SessionApp.usertype = "1";
		SessionApp.clazzid = "c01";
		SessionApp.studentid = "s001";
		SessionApp.clazzname = "2014秋工商管理本科班";
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		// setup drives the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Starts the screen the given one asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Takes the next intent recorded by the shadow. A null intent, or one for another class,
		// fails the test before anything is built.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		// The started intent is passed on so the new screen sees the same extras.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Idles the main looper until the condition holds, for up to ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms, idling the looper each time so that work posted from background
		// threads runs. A bitmap posted by a download thread, for example, is set on the next
		// idle.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast() {
		// Waits until any toast has been shown.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every text shown under the view, in order. */
	protected static List<String> texts(View view) {
		List<String> list = new ArrayList<String>();
		collect(view, list);
		return list;
	}

	private static void collect(View view, List<String> list) {
		// Only visible TextViews are counted, which includes buttons and edit texts. The children
		// of a hidden group are still visited.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			list.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), list);
			}
		}
	}

	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
