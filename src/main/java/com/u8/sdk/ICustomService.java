/*
 * A service plug-in that reports its supported method names and can be shown or closed.
 */
package com.u8.sdk;

public interface ICustomService {

	boolean isSupportMethod(String methodName);

	void show();

	void close();
}
