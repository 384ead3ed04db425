/*
 * Runs MrBaduki under Robolectric with PlayStore bound as the billing service and the Game shadow
 * recording each delivery to the native side. The tests check launch settings, banner sizing and
 * visibility, interstitial reload, purchase delivery and logging, and the KakaoTalk invite. setUp
 * resets the store and the recorded deliveries before each test, because both live in static
 * fields. Tests start the activity and then drain the main looper, since IabHelper and the ad
 * classes post their callbacks there.
 */
package com.evvolia.mrbaduki.google_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.evvolia.constants.SettingApp;
import com.evvolia.kakao.kakao;

import host.Game;
import host.PlayStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class MrBadukiTest {
	@Before
	public void setUp() {
		PlayStore.install();
		Game.mDone.clear();
	}

	/**
	 * Runs every task queued on the main looper, including tasks those tasks post.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MrBaduki start() {
		MrBaduki act = Robolectric.buildActivity(MrBaduki.class).setup().get();
		idle();
		return act;
	}

	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void launcherStartsMrBaduki() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evvolia.mrbaduki.google_free");
		assertEquals(MrBaduki.class.getName(), launch.getComponent().getClassName());
		MrBaduki act = Robolectric.buildActivity(MrBaduki.class, launch).setup().get();
		assertSame(act, MrBaduki.mAct);
		assertNotEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(AudioManager.STREAM_MUSIC, act.getVolumeControlStream());
	}

	// ads

	@Test
	public void bannerFitsTheScreen() {
		// These are the expected measured banner heights, one per screen; a screen for which the
		// activity makes no banner counts as 0.
		String[] screens = {"w640dp-h360dp", "w1280dp-h800dp", "w853dp-h480dp"};
		int[] heights = {32, 50, 0};
		for (int i = 0; i < screens.length; i++) {
			// The new qualifiers apply to the next activity started, so each pass starts a fresh
			// activity and reads the static adView it left.
			RuntimeEnvironment.setQualifiers(screens[i]);
			start();
			int height = 0;
			if (MrBaduki.adView != null) {
				MrBaduki.adView.measure(0, 0);
				height = MrBaduki.adView.getMeasuredHeight();
			}
			assertEquals(screens[i], heights[i], height);
		}
	}

	@Test
	public void bannerShowsAndHides() {
		start();
		// The banner is loaded but hidden after start: loadAd's posted onAdLoaded has already run
		// during idle.
		assertEquals(View.GONE, MrBaduki.adView.getVisibility());
		assertTrue(MrBaduki.mbBannerAdReady);
		// The handlers act only through queued messages, so the visibility changes only after the
		// looper runs them.
		MrBaduki.adViewOnHandler.sendEmptyMessage(0);
		idle();
		assertEquals(View.VISIBLE, MrBaduki.adView.getVisibility());
		MrBaduki.adViewOffHandler.sendEmptyMessage(0);
		idle();
		assertEquals(View.GONE, MrBaduki.adView.getVisibility());
	}

	@Test
	public void interstitialShowsClosesAndReloads() {
		start();
		assertTrue(MrBaduki.mbInterAdReady);
		MrBaduki.fullAdViewHandler.sendEmptyMessage(0);
		// The first task runs the show message, which posts onAdClosed; the second runs that
		// close, which per the asserts clears readiness and starts a reload; idle then runs the
		// load callback.
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask(); // shown and closed: loading again
		assertFalse(MrBaduki.mbInterAdReady);
		idle();
		assertTrue(MrBaduki.mbInterAdReady);
	}

	// billing

	@Test
	public void paidPurchaseIsDeliveredAndLogged() throws Exception {
		URL url = new URL(SettingApp.BILL_LOG_URL);
		// Listening on the bill log URL's own host and port lets the test read the request BillLog
		// sends; the 10-second timeout bounds the wait in accept.
		try (ServerSocket server = new ServerSocket(url.getPort(), 1, InetAddress.getByName(url.getHost()))) {
			server.setSoTimeout(10000);
			MrBaduki act = start();
			PlayStore.pay();
			// The message code picks the item index, as the expected delivery of 2 and the logged
			// code GOOGLEPLAY_CODE[1][2] show.
			act.purchaseGoogleOnHandler.sendEmptyMessage(2);
			idle();
			// Closes the purchase screen as paid, feeding the result to the activity's
			// onActivityResult.
			PlayStore.answer(act);
			idle();
			assertEquals(Arrays.asList(2), Game.mDone);
			// Only the first line of the request is read, so just the method, path with query, and
			// protocol are compared.
			assertEquals("GET " + url.getPath() + "?appid=1148&code=" + MrBaduki.GOOGLEPLAY_CODE[1][2] + "&money="
				+ MrBaduki.MONEY_INDEX[2] + "&kind=5&test=false HTTP/1.1", new Scanner(server.accept().getInputStream()).nextLine());
		}
	}

	@Test
	public void unpaidPurchaseFails() {
		MrBaduki act = start();
		// Without pay(), answer returns RESULT_CANCELED, which IabHelper reports as
		// USER_CANCELLED.
		act.purchaseGoogleOnHandler.sendEmptyMessage(0);
		idle();
		PlayStore.answer(act);
		idle();
		assertEquals("Failed to purchase the item", dialog());
		assertTrue(Game.mDone.isEmpty());
	}

	@Test
	public void itemOwnedBeforeStartIsDelivered() {
		// Owned before start, so the inventory query made during setup finds the item and index 3
		// is delivered without any purchase screen.
		PlayStore.own(MrBaduki.GOOGLEPLAY_CODE[1][3]);
		start();
		assertEquals(Arrays.asList(3), Game.mDone);
	}

	@Test
	public void buyAfterDestroyIsIgnored() {
		// The activity is destroyed before the message arrives; the check is that no purchase
		// screen was requested.
		MrBaduki act = Robolectric.buildActivity(MrBaduki.class).setup().pause().stop().destroy().get();
		act.purchaseGoogleOnHandler.sendEmptyMessage(1);
		idle();
		assertNull(shadowOf(act).getLastIntentSenderRequest());
	}

	// KakaoTalk invite

	private static void invite() throws Exception {
		kakao.goKakao("http://mrbaduki.test/", "market://inst", "mrbaduki://run", "ios://inst", "ios://run");
		idle();
	}

	@Test
	public void withoutKakaoTalkAnAlertShows() throws Exception {
		MrBaduki act = start();
		// By default nothing resolves the kakaolink intent here, so isAvailableIntent is false.
		invite();
		assertEquals(kakao.KAKAO_NOT_AVAILABLE_MSG, dialog());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void inviteSendsTheAppLink() throws Exception {
		MrBaduki act = start();
		ResolveInfo talk = new ResolveInfo();
		talk.activityInfo = new ActivityInfo();
		// Registering a match for exactly this intent is what makes isAvailableIntent return true.
		shadowOf(act.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND, Uri.parse("kakaolink://sendurl")), talk);
		invite();
		Uri link = shadowOf(act).getNextStartedActivity().getData();
		// The four parameters are joined to compare in one assert; per the expected string, appid
		// is the package name and appver is "1.0".
		assertEquals(kakao.KAKAO_MSG + kakao.KAKAO_APPNAME + act.getPackageName() + "1.0", link.getQueryParameter("msg")
			+ link.getQueryParameter("appname") + link.getQueryParameter("appid") + link.getQueryParameter("appver"));
		JSONArray meta = new JSONObject(link.getQueryParameter("metainfo")).getJSONArray("metainfo");
		assertEquals(1, meta.length());
		// Only the install and execute URLs of the single entry are checked.
		assertEquals("market://inst mrbaduki://run", meta.getJSONObject(0).getString("installurl") + " " + meta.getJSONObject(0).getString("executeurl"));
	}
}
