/*
 * Listener that JsonPostTask calls on the main thread with its response.
 */
package com.velsatro.vmobile.api.task;

import android.os.AsyncTask;

public interface TaskResult {

	void onTaskResult(AsyncTask<?, ?, ?> task, TaskResponse response);
}
