/*
 * Starts whatever activity the manifest's launch intent names, loading its class by name, and
 * drains the main looper so setup, billing and ad callbacks run. It then prints the package,
 * version, banner height and ad readiness rather than asserting anything.
 */
package com.evvolia.mrbaduki.google_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import host.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The start: the manifest's launcher activity on a landscape phone, with the Play Store stand-in.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class RunMrBaduki {
	@Test
	public void run() throws Exception {
		PlayStore.install();
		Context app = RuntimeEnvironment.getApplication();
		String pkg = app.getPackageName();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
		// asSubclass makes a launcher class that is not an Activity fail here, before any build
		// starts.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("started " + launch.getComponent().getShortClassName() + ": " + pkg + " " + app.getPackageManager().getPackageInfo(pkg, 0).versionName);
		// adView stays null when the activity placed no banner for this screen.
		if (MrBaduki.adView == null) {
			System.out.println("banner: none");
		} else {
			// measure(0, 0) runs AdView's onMeasure, which takes its height from the AdSize
			// whatever specs are passed.
			MrBaduki.adView.measure(0, 0);
			System.out.println("banner placed: " + MrBaduki.adView.getMeasuredHeight() + " px high");
		}
		System.out.println("banner ready: " + MrBaduki.mbBannerAdReady + "\ninterstitial ready: " + MrBaduki.mbInterAdReady);
	}
}
