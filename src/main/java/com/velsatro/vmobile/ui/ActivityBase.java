/*
 * Adds two helpers to FragmentActivity for its subclasses.
 */
package com.velsatro.vmobile.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

public class ActivityBase extends FragmentActivity {

	protected void hideActionBar() {
		ActionBar actionBar = getActionBar();
		// getActionBar is null when the activity has no action bar, so hiding is then skipped.
		if(actionBar != null)
			actionBar.hide();
	}

	protected void showUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
