package com.velsatro.vmobile.api.task;

/** What a task hands back: the transfer object that it read, null when it read none. */
public class TaskResponse {

	private final Object to;

	public TaskResponse(Object to) {
		this.to = to;
	}

	/**
	 * Cast to the task's response type, after checking for null.
	 */
	public Object getTo() {
		return to;
	}
}
