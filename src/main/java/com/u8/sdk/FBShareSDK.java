/*
 * Connects Facebook to the U8 SDK for link sharing, app invites and purchase analytics through a
 * lazily created singleton. initSDK is expected to run before share, because only initSDK routes
 * activity results to the callbackManager that share creates. initSDK installs a listener that
 * logs payments and add-to-cart events and shows invites. share validates its parameters, then
 * opens a link share dialog whose outcome is reported as code 23 or 24.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.u8.sdk.log.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class FBShareSDK {

	private static FBShareSDK instance;
	private DefaultU8SDKListener listener;
	private CallbackManager callbackManager;

	private FBShareSDK() {

	}

	public static FBShareSDK getInstance() {
		if (instance == null) {
			instance = new FBShareSDK();
		}
		return instance;
	}

	public void initSDK(SDKParams params) {
		try {
			// 注册分享回调
			U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					super.onActivityResult(requestCode, resultCode, data);
					// callbackManager stays null until the first share, so results that arrive
					// earlier reach only the adapter.
					if (callbackManager != null) {
						callbackManager.onActivityResult(requestCode, resultCode, data);
					}
				}
			});

			// The listener is built and registered only on the first pass, but every initSDK call
			// still registers a new activity callback.
			if (listener == null) {
				listener = new DefaultU8SDKListener() {

					@Override
					public void onPayResult(PayResult result) {
						PayParams payParams = null;
						try {
							// The payment extension is read as PayParams JSON. If parsing fails,
							// payParams stays null and no purchase is logged.
							payParams = new Gson().fromJson(result.getExtension(), PayParams.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (payParams != null) {
							AppEventsLogger logger = AppEventsLogger.newLogger(U8SDK.getInstance().getContext());
							Log.d("FB", "onPayResult");
							// The price is divided by 100.0, so 499 is logged as 4.99. USD is used
							// when no currency code is set.
							logger.logPurchase(BigDecimal.valueOf(payParams.getPrice() / 100.0),
									Currency.getInstance(TextUtils.isEmpty(payParams.getCurrencyCode()) ? "USD"
											: payParams.getCurrencyCode()));
						}
					}

					@Override
					public void onAddedToCart(PayParams params) {
						try {
							Log.d("FB", "onAddedToCart");
							AppEventsLogger logger = AppEventsLogger.newLogger(U8SDK.getInstance().getContext());

							Bundle parameters = new Bundle();
							parameters.putString("fb_currency",
									TextUtils.isEmpty(params.getCurrencyCode()) ? "USD" : params.getCurrencyCode());

							parameters.putString("fb_content_type", params.getProductName());
							parameters.putString("fb_content_id", params.getProductId());
							// Uses the same hundredths conversion as purchases. Any exception,
							// such as one from null params, is printed and the event is dropped.
							logger.logEvent("fb_mobile_add_to_cart", params.getPrice() / 100.0,
									parameters);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onInvite() {
						Log.e("U8SDK", "调用invite()成功！");
						String appLink = U8SDK.getInstance().getSDKParams().getString("inviteAppLinkUrl");
						String previewImageUrl = U8SDK.getInstance().getSDKParams().getString("previewImageUrl");
						System.out.println(appLink);
						System.out.println(previewImageUrl);
						// Both URLs get the app ID appended as an appID query parameter before the
						// invite content is built.
						appLink = appLink + "?appID=" + U8SDK.getInstance().getAppID();
						previewImageUrl = previewImageUrl + "?appID=" + U8SDK.getInstance().getAppID();
						// When the invite dialog cannot be shown, nothing happens and no result is
						// reported.
						if (AppInviteDialog.canShow()) {
							AppInviteContent content = new AppInviteContent.Builder()
									.setApplinkUrl(appLink)
									.setPreviewImageUrl(previewImageUrl)
									.build();
							AppInviteDialog.show(U8SDK.getInstance().getContext(), content);
						}
					}
					
				};

				U8SDK.getInstance().setSDKListener(listener);
			}
			// Code 1 reports a successful init, and code 2 reports any exception thrown while
			// registering.
			U8SDK.getInstance().onResult(1, "plugin share of share sdk init successfully");
		} catch (Exception e) {
			U8SDK.getInstance().onResult(2, "plugin share of share sdk init failed");
		}
	}

	public void share(Activity context, ShareParams params) {
		// 检查参数完整性
		if (params == null) {
			U8SDK.getInstance().onResult(21, "The method share params is null of plugin share.");
		} else if (SDKTools.isNullOrEmpty(params.getTitle()) || SDKTools.isNullOrEmpty(params.getTitleUrl())
				|| SDKTools.isNullOrEmpty(params.getContent()) || SDKTools.isNullOrEmpty(params.getImgUrl())) {
			U8SDK.getInstance().onResult(22, "The method share params is not complete of plugin share.");
		} else {
			ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(params.getTitleUrl()))
					.setContentTitle(params.getTitle()).setImageUrl(Uri.parse(params.getImgUrl()))
					.setContentDescription(params.getContent()).build();
			ShareDialog dialog = new ShareDialog(context);

			// Each share creates a new CallbackManager that replaces the previous one, so
			// forwarded activity results reach only the latest dialog.
			callbackManager = CallbackManager.Factory.create();
			dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
				@Override
				public void onCancel() {
					U8SDK.getInstance().onResult(24, "plugin share:share failed. user canceled.");
				}

				@Override
				public void onError(FacebookException e) {
					U8SDK.getInstance().onResult(24, "plugin share:share failed." + e.getMessage());
				}

				@Override
				public void onSuccess(Sharer.Result result) {
					U8SDK.getInstance().onResult(23, "plugin share:share successfully.");
				}
			});
			dialog.show(content, ShareDialog.Mode.AUTOMATIC);
		}
	}
}
