package com.evvario.rootcheck;

import static com.evvario.rootcheck.Support.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the pager's pending fragment transactions so the chosen page's views exist before
	 * lookups.
	 */
	private static void showTab(MainActivity activity, int position) {
		((ViewPager) activity.findViewById(R.id.tabanim_viewpager)).setCurrentItem(position);
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void threeTabsOverTheirPages() {
		MainActivity activity = start();
		TabLayout tabs = activity.findViewById(R.id.tabanim_tabs);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.tabanim_viewpager)).getAdapter();
		String[] titles = {"Root Info", "Build Info", "About Root"};
		Class<?>[] types = {RootInfoFragment.class, BuildInfoFragment.class, AboutRootFragment.class};
		assertEquals(3, tabs.getTabCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
			assertEquals(types[i], pages.getItem(i).getClass());
		}
	}

	@Test
	public void buildInfoShowsTheDevicesBuild() {
		MainActivity activity = start();
		showTab(activity, 1);
		// Compared with the runtime's own Build values, so this holds under any SDK level
		// Robolectric runs.
		assertEquals(Build.MODEL, text(activity, R.id.text13));
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), text(activity, R.id.text22));
	}

	@Test
	public void rootInfoVerdictFollowsWhatItFinds() {
		// Looks for su on the PATH of the machine running the tests, so the expected verdict
		// follows that machine.
		boolean suOnPath = false;
		for (String folder : System.getenv("PATH").split(File.pathSeparator)) {
			suOnPath |= new File(folder, "su").exists();
		}
		// With release-keys the tag gives no evidence, leaving su to decide.
		ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
		MainActivity activity = start();
		assertEquals(activity.getString(suOnPath ? R.string.root_yes : R.string.root_no), text(activity, R.id.root_verdict));
		assertEquals(suOnPath, text(activity, R.id.root_evidence).contains("su binary found"));

		// test-keys alone gives a yes, whatever su shows.
		ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
		activity = start();
		assertEquals(activity.getString(R.string.root_yes), text(activity, R.id.root_verdict));
		assertTrue(text(activity, R.id.root_evidence).contains(activity.getString(R.string.root_test_keys)));
	}

	@Test
	public void aboutRootShowsItsText() {
		MainActivity activity = start();
		showTab(activity, 2);
		ViewPager pager = activity.findViewById(R.id.tabanim_viewpager);
		ScrollView page = (ScrollView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
		TextView about = (TextView) page.getChildAt(0);
		assertEquals(activity.getString(R.string.about_root_text), about.getText().toString());
	}

	@Test
	public void shareStartsAChooser() {
		MainActivity activity = start();
		// A fake item carrying only the id.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent travels inside the chooser as EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
