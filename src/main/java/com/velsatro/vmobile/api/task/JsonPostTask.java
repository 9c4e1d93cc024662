package com.velsatro.vmobile.api.task;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs the JSON of its first parameter to its endpoint (the second parameter, when given)
 * and reads the JSON answer into the response type; the TaskResult hears it on the main thread.
 */
public class JsonPostTask extends AsyncTask<String, Void, TaskResponse> {

	private final TaskResult taskResult;
	private final Class<?> responseType;
	private final String endpoint;

	protected JsonPostTask(TaskResult taskResult, Class<?> responseType, String endpoint) {
		this.taskResult = taskResult;
		this.responseType = responseType;
		this.endpoint = endpoint;
	}

	@Override
	protected TaskResponse doInBackground(String... params) {
		try {
			// A second parameter overrides the constructor's endpoint; with neither, the URL is
			// null and the call ends in the catch.
			HttpURLConnection connection = (HttpURLConnection)new URL(params.length > 1 ? params[1] : endpoint).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				// params[0] is the body, sent as UTF-8 to match the header; without it the call
				// fails into the catch.
				out.write(params[0].getBytes(StandardCharsets.UTF_8));
			}
			// getInputStream throws on HTTP error statuses, so error replies also come back as a
			// null response.
			try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				return new TaskResponse(new Gson().fromJson(in, responseType));
			}
		} catch (Exception e) {
			// Every failure gives a TaskResponse holding null instead of an exception; an empty
			// answer body also reads as null.
			Log.e(getClass().getSimpleName(), "POST failed", e);
			return new TaskResponse(null);
		}
	}

	@Override
	protected void onPostExecute(TaskResponse response) {
		// Runs on the main thread; the task argument tells the listener which request answered.
		taskResult.onTaskResult(this, response);
	}
}
