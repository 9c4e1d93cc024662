/*
 * Shows the about screen without an action bar, with the version, build code and an environment
 * letter, and opens a fixed website when its link view is clicked.
 */
package com.velsatro.vmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsatro.vmobile.BuildConfig;
import com.velsatro.vmobile.ConfigHelper;
import com.velsatro.vmobile.R;

public class About extends ActivityBase implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideActionBar();
		setContentView(R.layout.about);

		findViewById(R.id.about_website).setOnClickListener(this);

		TextView tvVersion = findViewById(R.id.about_version_id);
		// Approval builds get "H" and all others "P"; with the build values shown, a non-approval
		// run prints "Versão 2.1.4 Build(21004) - P".
		String sRev = ConfigHelper.isApproval() ? "H" : "P";
		tvVersion.setText( String.format("Versão %s Build(%s) - %s", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, sRev));
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.about_website)
			txtLinkClick();
	}
	
	private void txtLinkClick(){
        showUrl("http://www.company.example");
    }

}
