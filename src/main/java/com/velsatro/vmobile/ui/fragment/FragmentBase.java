package com.velsatro.vmobile.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Observer;

/**
 * Subclasses supply Observer.update as well as the three Back methods.
 */
public abstract class FragmentBase extends Fragment implements Observer {

	public abstract boolean canBack();

	public abstract void onBackPressed();

	/** True when Back belongs to the fragment and must not close the app. */
	public abstract boolean cancelCloseApp();

	/** support-v4 r7 has no Fragment.getContext(): the fragment's context is its activity. */
	public Context getContext() {
		// Null before attach and after detach.
		return getActivity();
	}
}
