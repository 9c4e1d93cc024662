package com.velsatro.vmobile.api.to.auth;

import com.google.gson.Gson;

public class UserCredentials {

	private String login;
	private String password;
	private String token;

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public String getToken() {
		return token;
	}

	/** The credentials as JSON, as the authentication tasks send them. */
	@Override
	public String toString() {
		// Gson omits null fields by default; the password and token go in whenever they are set.
		return new Gson().toJson(this);
	}
}
