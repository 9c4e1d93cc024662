/*
 * Posts credentials JSON and reads an AuthMinhaBibliotecaResponse; with no default endpoint, the
 * URL must be the second execute argument, or the request fails and getTo is null.
 */
package com.velsatro.vmobile.api.task.auth;

import com.velsatro.vmobile.api.task.JsonPostTask;
import com.velsatro.vmobile.api.task.TaskResult;
import com.velsatro.vmobile.api.to.auth.AuthMinhaBibliotecaResponse;

/** execute(credentialsJson, authUrl) */
public class DoAuthenticateMinhaBibliotecaTask extends JsonPostTask {

	public DoAuthenticateMinhaBibliotecaTask(TaskResult taskResult) {
		super(taskResult, AuthMinhaBibliotecaResponse.class, null);
	}
}
