package com.velsatro.vmobile.api.to.auth;

/** An external web service that the school offers in the app, and how to sign in to it. */
public class ExternalWebAccessPayload {

	private String title;
	private String applicationName;
	private String url;
	/**
	 * False when absent from the JSON.
	 */
	private boolean autoLoginEnabled;
	/**
	 * With auto login these name the login and password fields; HomeTest expects
	 * "usr=aluno&pwd=s%26nha", values URL-encoded.
	 */
	private String autoLoginFormKeyNameUsr;
	private String autoLoginFormKeyNamePwd;

	public String getTitle() {
		return title;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getUrl() {
		return url;
	}

	public boolean isAutoLoginEnabled() {
		return autoLoginEnabled;
	}

	public String getAutoLoginFormKeyNameUsr() {
		return autoLoginFormKeyNameUsr;
	}

	public String getAutoLoginFormKeyNamePwd() {
		return autoLoginFormKeyNamePwd;
	}
}
