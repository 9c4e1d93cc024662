/*
 * Holds two optional web access payloads read by Gson; a missing member stays null, as with
 * "{sysParameters:{}}" in HomeTest.
 */
package com.velsatro.vmobile.api.to.auth;

public class SysParameters {

	private ExternalWebAccessPayload externalWebAccessPayload;
	private ExternalWebAccessPayload externalWebAccessPayload2;

	public ExternalWebAccessPayload getExternalWebAccessPayload() {
		return externalWebAccessPayload;
	}

	public ExternalWebAccessPayload getExternalWebAccessPayload2() {
		return externalWebAccessPayload2;
	}
}
