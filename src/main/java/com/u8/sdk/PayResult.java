/*
 * A payment outcome that carries only an extension string, set at construction.
 */
package com.u8.sdk;

public class PayResult {

	private String extension;

	public PayResult(String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}
}
