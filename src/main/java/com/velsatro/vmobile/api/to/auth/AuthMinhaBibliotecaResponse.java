/*
 * Gson fills authUrl from the answer; null when the JSON lacks it.
 */
package com.velsatro.vmobile.api.to.auth;

public class AuthMinhaBibliotecaResponse {

	private String authUrl;

	public String getAuthUrl() {
		return authUrl;
	}
}
