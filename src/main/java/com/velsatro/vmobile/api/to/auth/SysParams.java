/*
 * Outer wrapper matching the JSON's top-level sysParameters member.
 */
package com.velsatro.vmobile.api.to.auth;

public class SysParams {

	private SysParameters sysParameters;

	public SysParameters getSysParameters() {
		return sysParameters;
	}
}
