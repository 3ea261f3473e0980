package com.cyratro.sdk.core.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyratro.sdk.core.data.BannerData;
import com.cyratro.sdk.core.events.PresenterEvent;
import com.cyratro.sdk.core.features.bridge.JsBridge;
import com.cyratro.sdk.core.presenter.layout.BannerLayout;
import com.cyratro.sdk.core.presenter.layout.BorderBannerLayout;
import com.cyratro.sdk.core.presenter.layout.CloseButtonLayout;
import com.cyratro.sdk.core.presenter.layout.LayoutBehavior;
import com.cyratro.sdk.core.presenter.vast.VastPresenter;
import com.cyratro.sdk.core.types.BannerCloseReason;
import com.cyratro.sdk.core.types.BannerType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * xhdpi means density 2, so sizes given in dp double in pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PresenterTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<PresenterEvent> events = new ArrayList<>();
	private final PresenterListener listener = new PresenterListener(context) {
		@Override
		public void onEvent(PresenterEvent event) {
			events.add(event);
		}
	};

	@Test
	public void anAdWithoutContentFinishesAtOnceAndOneNotShownCanBeDestroyed() {
		// Started with no banner content, the activity finishes itself at once.
		assertTrue(Robolectric.buildActivity(BannerActivity.class).setup().get().isFinishing());
		// Destroying a presenter that never showed, over an activity already destroyed, must not
		// throw.
		new ActivityBannerPresenter(Robolectric.buildActivity(Activity.class).setup().destroy().get(), new BannerData()).destroy();
	}

	@Test
	public void vastPresenterReportsReadyClicksAndCloses() throws Exception {
		StandInServer.start();
		BannerData banner = new BannerData();
		banner.content = "<p>video</p>";
		banner.clickUrl = "http://127.0.0.1:18089/click/vast";
		VastPresenter presenter = new VastPresenter(listener, banner);
		WebView web = presenter.getWebView();
		presenter.load(banner);
		assertEquals("<p>video</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		((JsBridge) shadowOf(web).getJavascriptInterface("VastBridge")).ready();
		// The bridge posts its event to the main thread, and idling delivers it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(PresenterEvent.OnPresenterReady), events);

		// The hit count is taken first, so the check covers this click alone.
		int before = StandInServer.hits("/click/vast");
		// Both the banner's click URL and any other URL are taken over, not loaded in the WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, banner.clickUrl));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/video"));
		// The hit comes from another thread. The loop waits up to 5 s for it, then 200 ms more so
		// that a second hit would show.
		for (int i = 0; i < 100 && StandInServer.hits("/click/vast") == before; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		assertEquals(before + 1, StandInServer.hits("/click/vast"));
		// Three events so far, the third being the click.
		assertEquals(3, events.size());
		assertEquals(PresenterEvent.OnPresenterClick, events.get(2));

		// Closing once per reason still gives a single close event.
		for (BannerCloseReason reason : BannerCloseReason.values()) {
			presenter.close(reason);
		}
		assertEquals(4, events.size());
		assertEquals(PresenterEvent.OnPresenterClose, events.get(3));
	}

	@Test
	public void thePageMovesAndSizesItsViewInDp() throws Exception {
		View view = new View(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		VastPresenter presenter = new VastPresenter(listener, new BannerData());
		presenter.setLayoutBehavior(new BannerLayout(view));
		LayoutBehavior page = (LayoutBehavior) shadowOf(presenter.getWebView()).getJavascriptInterface("Banner");
		// 100x50 dp at density 2 becomes 200x100 px, and the position 10,20 dp becomes 20,40 px.
		page.setSize(100, 50);
		page.setPosition(10, 20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(200, view.getLayoutParams().width);
		assertEquals(100, view.getLayoutParams().height);
		assertEquals(20f, view.getX(), 0f);
		assertEquals(40f, view.getY(), 0f);

		// A 500x500 banner at ratio 2 on 1080x1920 gives width 500/2 = 250, left (540 - 250)/2 =
		// 145 and top (960 - 250)/2 = 355.
		JSONObject info = new JSONObject(new BorderBannerLayout(view, BannerType.ANDROID_FULLSCREEN, 500, 500, 1080, 1920).getInfo());
		assertEquals(250, info.getDouble("bannerWidth"), 0);
		assertEquals(355, info.getDouble("top"), 0);
		assertEquals(145, info.getDouble("left"), 0);
		assertEquals(2, info.getDouble("ratio"), 0);
		assertEquals("ANDROID_FULLSCREEN", info.getString("bannerType"));

		// A close through the close button layout reaches the listener as one close event.
		new CloseButtonLayout(view, listener).close("");
		assertEquals(Arrays.asList(PresenterEvent.OnPresenterClose), events);
	}
}
