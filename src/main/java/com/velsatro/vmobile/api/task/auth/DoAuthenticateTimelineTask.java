/*
 * Posts credentials JSON to the auth_timeline_url resource and reads an AuthTimelineResponse; that
 * URL is read once at construction, and a second execute argument overrides it.
 */
package com.velsatro.vmobile.api.task.auth;

import com.velsatro.vmobile.R;
import com.velsatro.vmobile.VMApplication;
import com.velsatro.vmobile.api.task.JsonPostTask;
import com.velsatro.vmobile.api.task.TaskResult;
import com.velsatro.vmobile.api.to.auth.AuthTimelineResponse;

/** execute(credentialsJson) */
public class DoAuthenticateTimelineTask extends JsonPostTask {

	public DoAuthenticateTimelineTask(TaskResult taskResult) {
		super(taskResult, AuthTimelineResponse.class, VMApplication.getInstance().getString(R.string.auth_timeline_url));
	}
}
