/*
 * Checks how the app starts under Robolectric. The first test confirms that the application class
 * is in place and has logged the end of its ad initialization. It then opens MainActivity from the
 * launcher intent and checks, once the main looper is idle, that the banner is hidden, consent
 * reads as non-personalized and no interstitial can be shown. The second test opens the dive form
 * on its own and checks its default oxygen value.
 */
package com.velvolin.diveplannerpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsAfterTheApplicationAndSettlesTheAds() {
        // Robolectric creates the manifest's application class before each test, so its startup,
        // including the log line checked next, has already run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
        assertTrue(ShadowLog.getLogsForTag("admobHelper").stream()
                .anyMatch(log -> log.msg.startsWith("on MobileAds Initialization Complete")));

        // Building with the package's launch intent starts the activity as a home screen would,
        // with the launcher action and category.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs what is queued on the main looper, so the banner, consent and interstitial state
        // below are read after their callbacks have landed.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        assertFalse(activity.adMobHelper.showInterstitial());
    }

    @Test
    public void nameDialogShowsTheDiveForm() {
        NameDialog dialog = Robolectric.buildActivity(NameDialog.class).setup().get();
        assertEquals("21", ((TextView) dialog.findViewById(R.id.oxygen)).getText().toString());
        assertTrue(dialog.findViewById(R.id.depth).isShown());
    }
}
