package com.velsatro.vmobile.api.to.auth;

import com.velsatro.vmobile.R;

/** The signed-in user's session. The sign-in that fills it is not part of this code. */
public class UserSession {

	/**
	 * Created eagerly and shared app-wide; every field stays null until its setter runs.
	 */
	private static final UserSession instance = new UserSession();

	private UserCredentials userCredentials;
	private SysParams sysParams;
	private String urlId;

	public static UserSession getInstance() {
		return instance;
	}

	public UserCredentials getUserCredentials() {
		return userCredentials;
	}

	public void setUserCredentials(UserCredentials userCredentials) {
		this.userCredentials = userCredentials;
	}

	public SysParams getSysParams() {
		return sysParams;
	}

	public void setSysParams(SysParams sysParams) {
		this.sysParams = sysParams;
	}

	/** "1" or "2": which of the two LMS the user belongs to. */
	public String getUrlId() {
		return urlId;
	}

	public void setUrlId(String urlId) {
		this.urlId = urlId;
	}

	public int getLmsTitleId() {
		// Any urlId but "1", null included, gives the second title.
		return "1".equals(urlId) ? R.string.lms_title_1 : R.string.lms_title_2;
	}
}
