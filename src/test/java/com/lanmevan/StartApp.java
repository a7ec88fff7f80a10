/*
 * Launches the activity the manifest's launcher intent names and waits for its menu tree to fill.
 * It then lays the window out at 480×800, draws it into a bitmap saved as target/start.png, and
 * prints the path and the visible texts. Nothing beyond the start and the tree loading is
 * asserted.
 */
package com.lanmevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start (./start): the manifest's launcher screen against the replacement server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanmevan");
		// The class is resolved at run time from the intent, so the test follows any change of
		// launcher activity.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		ListView tree = screen.findViewById(R.id.menu_tree);
		waitFor(() -> tree.getAdapter() != null && tree.getChildCount() > 0);
		View root = screen.getWindow().getDecorView();
		// Explicit measure and layout give the view tree a definite 480×800 size before drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// Drawing yields real pixels because the class runs in native graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
		System.out.println("texts: " + texts(screen));
	}
}
