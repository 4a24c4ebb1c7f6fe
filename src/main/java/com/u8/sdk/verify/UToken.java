/*
 * Holds a login's SDK user id, user name and extension, fixed at construction. GoogleGameSDKTest
 * also uses these three fields for an update prompt: a forced flag, a message and a URL.
 */
package com.u8.sdk.verify;

public class UToken {

	private String sdkUserID;
	private String sdkUsername;
	private String extension;

	public UToken(String sdkUserID, String sdkUsername, String extension) {
		this.sdkUserID = sdkUserID;
		this.sdkUsername = sdkUsername;
		this.extension = extension;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getSdkUsername() {
		return sdkUsername;
	}

	public String getExtension() {
		return extension;
	}
}
