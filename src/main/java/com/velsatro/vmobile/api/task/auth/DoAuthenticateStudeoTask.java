/*
 * Posts credentials JSON to the auth_studeo_url resource and reads an AuthStudeoResponse; that URL
 * is read once at construction, and a second execute argument overrides it.
 */
package com.velsatro.vmobile.api.task.auth;

import com.velsatro.vmobile.R;
import com.velsatro.vmobile.VMApplication;
import com.velsatro.vmobile.api.task.JsonPostTask;
import com.velsatro.vmobile.api.task.TaskResult;
import com.velsatro.vmobile.api.to.auth.AuthStudeoResponse;

/** execute(credentialsJson) */
public class DoAuthenticateStudeoTask extends JsonPostTask {

	public DoAuthenticateStudeoTask(TaskResult taskResult) {
		super(taskResult, AuthStudeoResponse.class, VMApplication.getInstance().getString(R.string.auth_studeo_url));
	}
}
