/*
 * Builds About under Robolectric and checks its action bar, version text and website button.
 */
package com.velsatro.vmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velsatro.vmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void showsTheVersionAndOpensTheSite() {
		About about = Robolectric.buildActivity(About.class).setup().get();

		// setup brings the activity to resumed, so what is checked here is its state after
		// startup.
		assertFalse(about.getActionBar().isShowing());
		assertEquals("Versão 2.1.4 Build(21004) - P", ((TextView)about.findViewById(R.id.about_version_id)).getText().toString());

		about.findViewById(R.id.about_website).performClick();
		// Robolectric records started activities instead of launching them; getNextStartedActivity
		// returns the intent the click sent.
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.company.example", intent.getDataString());
	}
}
