/*
 * Checks that the home screen loads its column tree from the server, and that tapping a parent row
 * expands it in place with two more rows.
 */
package com.lanmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanmevan.activity.main.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void homeShowsColumnTreeAndOpensParent() {
		MainActivity main = launch(MainActivity.class);
		ListView tree = main.findViewById(R.id.menu_tree);
		waitFor(() -> tree.getAdapter() != null && tree.getChildCount() > 0);
		assertTrue(texts(main).contains("走进电大"));
		assertTrue(texts(tree).contains("招生报名"));
		assertFalse(texts(tree).contains("我要报名"));
		int rows = tree.getAdapter().getCount();

		// Text index equals child index only while each row gives one visible text and every row
		// is on screen.
		tree.getChildAt(texts(tree).indexOf("招生报名")).performClick();
		waitFor(() -> texts(tree).contains("我要报名"));
		assertEquals(rows + 2, tree.getAdapter().getCount());
	}
}
