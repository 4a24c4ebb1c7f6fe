/*
 * Holds one purchase's price in hundredths, currency code, product name and product id, all fixed
 * at construction. U8SDK passes it to listeners through onAddedToCart, and tests also turn it into
 * JSON for a pay result's extension.
 */
package com.u8.sdk;

public class PayParams {

	/** In hundredths of the currency unit: 499 is 4.99. */
	private int price;
	private String currencyCode;
	private String productName;
	private String productId;

	public PayParams(int price, String currencyCode, String productName, String productId) {
		this.price = price;
		this.currencyCode = currencyCode;
		this.productName = productName;
		this.productId = productId;
	}

	public int getPrice() {
		return price;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductId() {
		return productId;
	}
}
