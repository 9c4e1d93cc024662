/*
 * Gson fills token from the answer; null when the JSON lacks it.
 */
package com.velsatro.vmobile.api.to.auth;

public class AuthStudeoResponse {

	private String token;

	public String getToken() {
		return token;
	}
}
