package com.cyratro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyratro.sdk.banner.InterstitialBanner;
import com.cyratro.sdk.banner.listener.InterstitialBannerListener;
import com.cyratro.sdk.core.Ads;
import com.cyratro.sdk.core.actions.DecoratorManager;
import com.cyratro.sdk.core.banner.BannerParser;
import com.cyratro.sdk.core.data.BannerData;
import com.cyratro.sdk.core.data.DecoratorsExecutor;
import com.cyratro.sdk.core.types.BannerType;
import com.cyratro.sdk.core.types.ClickType;
import com.cyratro.sdk.utils.ClickLogger;
import com.cyratro.sdk.utils.PlayServicesUtils;
import com.cyratro.sdk.utils.PreferencesManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Each parser result, a banner array or an error message, is appended here. The tests read the
	 * first.
	 */
	private final List<Object> answers = new ArrayList<>();

	private BannerParser parser() {
		return new BannerParser(context) {
			@Override
			public void onBannersLoaded(BannerData[] banners) {
				answers.add(banners);
			}

			@Override
			public void onError(String message) {
				answers.add(message);
			}
		};
	}

	private void waitForAnswer() throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 s, stopping at the first answer. Idling the main
		// looper lets posted callbacks run.
		for (int i = 0; i < 100 && answers.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void bannerParserTurnsAResponseIntoBanners() throws Exception {
		// The path is relative, so the test must run from the project's root directory.
		JSONObject response = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/inventory.json")), "UTF-8"));
		// No waiting happens here: the result must be in answers as soon as loadBanners returns.
		parser().loadBanners(response);
		BannerData banner = ((BannerData[]) answers.get(0))[0];
		JSONObject json = response.getJSONArray("banners").getJSONObject(0);
		assertEquals(BannerType.ANDROID_FULLSCREEN, banner.bannerType);
		assertEquals(json.getString("html"), banner.content);
		assertEquals(json.getString("url"), banner.clickUrl);
		assertEquals(json.getJSONArray("clickUrl").getString(0), banner.eventUrls.get(0));
		assertEquals(ClickLogger.OpenMode.Internal, banner.openMode);
		assertEquals(ClickType.REDIRECT, banner.clickAction);
		// Loading the response also stores its config version under "configVersion".
		assertEquals(3L, (long) PreferencesManager.INSTANCE.get(context, "configVersion", 0L));
		assertEquals(response.getJSONArray("decorators").getJSONObject(0).getString("close"),
				DecoratorManager.INSTANCE.getDecoratorCloseByBannerType(context, BannerType.ANDROID_FULLSCREEN));
	}

	@Test
	public void aResponseWithoutBannersReachesTheCallerAsAnError() throws Exception {
		StandInServer.start();
		// This endpoint answers JSON without a "banners" key, so the parser reports an error that
		// names it and stores no config version.
		parser().execute("http://127.0.0.1:18089/location");
		waitForAnswer();
		assertTrue(((String) answers.get(0)).contains("banners"));
		assertEquals(0L, (long) PreferencesManager.INSTANCE.get(context, "configVersion", 0L));
	}

	@Test
	public void decoratorsFallBackFromTheExactTypeToTheGenericOne() throws Exception {
		DecoratorManager decorators = DecoratorManager.INSTANCE;
		BannerType video = BannerType.ANDROID_VIDEO_FULLSCREEN;
		// Before anything is saved, close falls back to an empty string, and a null context gives
		// a null border.
		assertEquals("", decorators.getDecoratorCloseByBannerType(context, video));
		assertNull(decorators.getDecoratorBorderByBannerType(null, video));

		// Only a generic fullscreen entry exists, so the video type takes its close and border.
		new DecoratorsExecutor(new JSONArray("[{\"bannerType\":\"ANDROID_FULLSCREEN\",\"close\":\"g\",\"border\":\"gb\"}]")).execute(context);
		assertEquals("g", decorators.getDecoratorCloseByBannerType(context, video));
		assertEquals("gb", decorators.getDecoratorBorderByBannerType(context, video));

		decorators.saveDecorator(context, new JSONObject("{\"bannerType\":\"ANDROID_VIDEO_FULLSCREEN\",\"close\":\"e\"}"));
		assertEquals("e", decorators.getDecoratorCloseByBannerType(context, video));
		// Once the exact type has an entry, a field it lacks gives an empty string, not the
		// generic value.
		assertEquals("", decorators.getDecoratorBorderByBannerType(context, video));

		// An inactive exact entry is ignored and the generic one applies again. A type with no
		// matching entry still gives an empty string.
		decorators.saveDecorator(context, new JSONObject("{\"bannerType\":\"ANDROID_VIDEO_FULLSCREEN\",\"active\":false}"));
		assertEquals("g", decorators.getDecoratorCloseByBannerType(context, video));
		assertEquals("", decorators.getDecoratorCloseByBannerType(context, BannerType.LINK));
	}

	@Test
	public void initLoadsQueuedBannersOnceTheAdIdLookupEnds() throws Exception {
		StandInServer.start();
		InterstitialBanner banner = new InterstitialBanner(context);
		banner.setListener(new InterstitialBannerListener() {
			public void onLoaded() { answers.add("loaded"); }
			public void onShown() {}
			public void onClick() {}
			public void onClose() {}
			public void onError(String message) { answers.add(message); }
			public void onNoAd() { answers.add("no ad"); }
		});
		// The banner is queued before init, and init loads it once the advertising ID lookup ends.
		Ads.addBanner(banner);
		Ads.init(context, "test-app");
		assertEquals("test-app", Ads.getAppId());
		waitForAnswer();
		assertEquals("loaded", answers.get(0));
		// In this test the lookup yields an empty ID and tracking that is not limited.
		assertEquals("", PlayServicesUtils.INSTANCE.getAdId());
		assertFalse(PlayServicesUtils.INSTANCE.isLimitAdTrackingEnabled());
	}
}
