/*
 * Hosts one FragmentBase at a time in R.id.container, starting with ExternalWebAccess1, and lets
 * that fragment take Back first.
 */
package com.velsatro.vmobile.ui;

import android.os.Bundle;

import com.velsatro.vmobile.R;
import com.velsatro.vmobile.ui.fragment.ExternalWebAccess1;
import com.velsatro.vmobile.ui.fragment.FragmentBase;

public class Home extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// Only on first creation; after recreation the fragment manager restores the former
		// fragment, which replacing would discard.
		if(savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.container, ExternalWebAccess1.newInstance(this)).commit();
	}

	public FragmentBase getCurrentContext() {
		return (FragmentBase)getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@Override
	public void onBackPressed() {
		FragmentBase current = getCurrentContext();
		// With no fragment, or one that gives Back away, the default handling closes the activity.
		if(current != null && current.cancelCloseApp())
			current.onBackPressed();
		else
			super.onBackPressed();
	}
}
