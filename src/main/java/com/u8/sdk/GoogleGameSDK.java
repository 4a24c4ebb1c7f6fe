/*
 * Signs the player in to Google Play Games and reports the result to the U8SDK singleton. initSDK
 * parses the params and builds a GoogleApiClient, then registers an activity callback for
 * auto-connect and sign-in results. It also registers an SDK listener that shows notice and update
 * dialogs. login first posts to a notice endpoint on a worker thread; a returned url shows a
 * WebView dialog, and sign-in starts when it is closed. With no url, or on any error, doLogin
 * connects at once. The connection callbacks turn player and device data into a JSON login result,
 * or start a resolution flow, steered by three shared flags.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.gson.Gson;
import com.u8.sdk.ggame.BaseGameUtils;
import com.u8.sdk.log.Log;
import com.u8.sdk.utils.U8HttpUtils;
import com.u8.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single instance is both the client's connection and failure listener, so all connect calls
 * end in onConnected, onConnectionSuspended or onConnectionFailed below.
 */
public class GoogleGameSDK implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that onActivityResult matches against resolution results; parseSDKParams
     * replaces this default with the configured value before the client is built.
     */
    private int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a resolution started from onConnectionFailed is pending; further failures are
     * ignored until onActivityResult clears it or the resolution could not start.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Lets the first connection failure start resolution even without an explicit request;
     * onConnectionFailed clears it, so later failures need mSignInClicked.
     */
    private boolean mAutoStartSignInflow = true;
    /**
     * Set by doLogin and switchLogin and cleared by logout and by the resolution steps; marks that
     * a sign-in was asked for.
     */
    private boolean mSignInClicked = false;
    /**
     * Activity handed to BaseGameUtils.resolveConnectionFailure to launch the resolution screen.
     */
    private Activity context;

    /**
     * Created on the first getInstance call and reused by every later call, including those from
     * GoogleGameUser.
     */
    private static GoogleGameSDK gameSDK;
    /**
     * When true, each onStart of the activity connects the client if it was built.
     */
    private boolean AUTO_SIGN_IN_ON_START;
    /**
     * Controls whether logDebug writes anything.
     */
    private boolean DEBUG_ENABLE;

    /**
     * Posted to by login before sign-in; a non-empty data.extension.url in the reply is shown as a
     * notice first.
     */
    private String firstNoticeUrl;

    /**
     * Posted to with role data from onUpdateRole; a non-empty data.extension.url in the reply is
     * shown as a notice.
     */
    private String secondNoticeUrl;

    /**
     * Private so the only instance comes from getInstance.
     */
    private GoogleGameSDK(){

    }

    public static GoogleGameSDK getInstance(){
        if (gameSDK == null)
            gameSDK = new GoogleGameSDK();

        return gameSDK;
    }

    /**
     * Params are parsed first so the request code, flags and URLs are set before the client and
     * callbacks that read them exist.
     */
    public void initSDK(SDKParams params){
        parseSDKParams(params);
        initSDK(U8SDK.getInstance().getContext());
    }

    /**
     * Can run again from doLogin, logout or switchLogin when the client is null. In that case the
     * client is rebuilt, the result is reported again, and both callbacks are registered anew.
     */
    private void initSDK(Activity context) {
        logDebug("google game init start");
        this.context = context;

        // Any builder exception leaves the client null, so isInit is false and the failure branch
        // below reports code 2.
        try {
            //初始化
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .build();

        }catch (Exception e){
            e.printStackTrace();
            logDebug("init ocur error");
            mGoogleApiClient = null;
        }

        if (mGoogleApiClient  == null) {
        	U8SDK.getInstance().onResult(2, "google game service sdk init fail");
            logDebug("googlegame init failed");
        } else {
            logDebug("googlegame init suc");
            U8SDK.getInstance().onResult(1, "google game service sdk init success");
        }

        // Activity lifecycle hook: auto-connect on start and handling of the sign-in resolution
        // result.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                if(AUTO_SIGN_IN_ON_START) {
                    if (isInit()) {
                        mGoogleApiClient.connect();
                    }
                }

                super.onStart();
            }
            
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            	
                // Both flags are cleared so a later failure can start resolution again. RESULT_OK
                // retries the connection; any other result falls back to the device-ID login in
                // onGoogleLoginFailed.
                if (requestCode == RC_SIGN_IN) {
                    mSignInClicked = false;
                    mResolvingConnectionFailure = false;
                    if (resultCode == Activity.RESULT_OK) {
                        mGoogleApiClient.connect();
                    } else {
                    	onGoogleLoginFailed();
                    }
                }
                logDebug("onActivityResult("+requestCode+","+resultCode+","+data);
            	
                super.onActivityResult(requestCode, resultCode, data);
            }
        });
        
        // Listener for role updates, which may show a notice page, and auth results, which may
        // prompt for an app update.
        U8SDK.getInstance().setSDKListener(new DefaultU8SDKListener() {

            @Override
            public void onUpdateRole(RoleExtraData roleData) {
                Log.d("U8SDK","updateRole() called :"+new Gson().toJson(roleData));
                // The network call runs off the main thread; the dialog is built later through
                // runOnMainThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Form fields sent to secondNoticeUrl: app and channel ids plus the role's
                        // id, name, level, cp channel and server.
                        Map<String, String> map = new HashMap<String, String>();
                        try {
                            map.put("appID",U8SDK.getInstance().getAppID()+"");
                            map.put("channelID",U8SDK.getInstance().getCurrChannel()+"");
                            map.put("roleID",roleData.getRoleID());
                            map.put("roleName",roleData.getRoleName());
                            map.put("roleLevel",""+roleData.getRoleLevel());
                            map.put("cpChannelID", roleData.getCpChannelID());
                            map.put("serverID", roleData.getServerID());
                            String result = U8HttpUtils.httpPost(secondNoticeUrl, map);
                            JSONObject jsonObject = new JSONObject(result);
                            // If the reply lacks data or extension, the chained call throws; the
                            // catch below then ends the task without a dialog.
                            final String url = jsonObject.optJSONObject("data").optJSONObject("extension").optString("url");
                            if (!TextUtils.isEmpty(url)) {
                                // The WebView and dialog must be created on the main thread.
                                U8SDK.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext());
                                        WebView wv = new WebView(U8SDK.getInstance().getContext());
                                        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                        wv.getSettings().setUseWideViewPort(true);
                                        wv.getSettings().setLoadWithOverviewMode(true);
                                        wv.setWebViewClient(new WebViewClient() {
                                            // A link containing "break" has that text removed and
                                            // opens in an external app through ACTION_VIEW. Any
                                            // other link loads in this WebView. Returning true
                                            // stops the WebView's own handling in both cases.
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                if (url.contains("break")) {
                                                    Uri uri = Uri.parse(url.replace("break", ""));
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                    // Clearing component and selector leaves the system
                                                    // to choose the handler by action, category and
                                                    // data.
                                                    intent.setComponent(null);
                                                    intent.setSelector(null);
                                                    U8SDK.getInstance().getContext().startActivity(intent);
                                                } else
                                                    view.loadUrl(url);

                                                return true;
                                            }

                                            // The dialog is shown only after the page loads, using
                                            // the field assigned by builder.create() at the end of
                                            // this runnable. It is then sized to 90% × 95% of the
                                            // display, so 1080×1920 gives 972×1824.
                                            public void onPageFinished(WebView view, String url) {
                                                secondNoticeDialog.show();
                                                DisplayMetrics dm = new DisplayMetrics();
                                                U8SDK.getInstance().getContext().getWindowManager().getDefaultDisplay().getMetrics(dm);
                                                secondNoticeDialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.95));
                                            }
                                        });
                                        wv.getSettings().setJavaScriptEnabled(true);
                                        wv.getSettings().setDomStorageEnabled(true);
                                        // Returning true for ACTION_MOVE consumes drag events so
                                        // the page cannot be dragged; taps and other events still
                                        // reach the WebView.
                                        wv.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                return event.getAction() == MotionEvent.ACTION_MOVE;
                                            }
                                        });
                                        wv.loadUrl(url);
                                        builder.setTitle(null);
                                        builder.setView(wv);
                                        // Not cancelable, so the Close button is the only way to
                                        // dismiss it.
                                        builder.setCancelable(false);
                                        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                        secondNoticeDialog = builder.create();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            
            // A token whose extension starts with "http" is taken as an update notice. The
            // username field holds the message, the user-id field says whether the update is
            // forced, and the extension is the link to open.
            @Override
            public void onAuthResult(UToken authResult) {  
                
                try {
                    if (authResult.getExtension() != null && authResult.getExtension().startsWith("http")) {
                        String update_msg = authResult.getSdkUsername();
                        // parseBoolean is true only for "true" in any case; null or any other text
                        // means the update is optional.
                        boolean update_force = Boolean.parseBoolean(authResult.getSdkUserID());
                        
                        if (!TextUtils.isEmpty(update_msg))  {
                        	
                        	// At most one update dialog per process: the flag is set once shown
                        	// and never reset in this class.
                        	if (isUpdateDialogShown) {
                        		return;
                        	}
                        	
                            AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext())
                                    .setTitle("Tips").setMessage(update_msg).setCancelable(false)
                                    .setPositiveButton(R.string.apk_pay_confirm, null);
                            
                            // A forced update gets no cancel button and the dialog is not
                            // cancelable, so it cannot be closed.
                            if(!update_force) {
                            	builder.setNegativeButton(R.string.apk_pay_cancel, new DialogInterface.OnClickListener() {  
                    				@Override  
                    				public void onClick(DialogInterface dialog, int which) {  
                    					dialog.dismiss();  
                    				}  
                    			});
                            }
                            
                            AlertDialog updateDialog = builder.create();
                            // getButton returns the button only after show, so the listener is
                            // attached here.
                            updateDialog.show();
                            // This listener replaces the dialog's own click handling, so tapping
                            // opens the link and leaves the dialog on screen.
                            updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri uri = Uri.parse(authResult.getExtension());  
                                    Intent intent = new Intent();  
                                    intent.setAction(Intent.ACTION_VIEW);  
                                    intent.setData(uri);  
                                    U8SDK.getInstance().getContext().startActivity(intent);  
                                    
                                }
                            });



                            isUpdateDialogShown = true;
                        }
                    }
                    			
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            
            
        });
    }

    /**
     * Keys read from the SDK params; the notice URLs come from the getFirstNoticeUrl and
     * getSecondNoticeUrl entries.
     */
    private void parseSDKParams(SDKParams params) {
        RC_SIGN_IN               = params.getInt("RC_SIGN_IN");
        AUTO_SIGN_IN_ON_START    = params.getBoolean("AUTO_SIGN_IN_ON_START");
        DEBUG_ENABLE             = params.getBoolean("DEBUG_ENABLE");
        firstNoticeUrl = params.getString("getFirstNoticeUrl");
        secondNoticeUrl = params.getString("getSecondNoticeUrl");
    }

    /**
     * Loading spinner shown by login. It is dismissed when the reply has no url, when any error
     * occurs, or when the notice page finishes loading.
     */
    ProgressDialog progressDialog ;

    /**
     * Starts at 0, so the first login always passes the throttle below.
     */
    private long lastLoginTime;
    public void login() {

        long currentTime = System.currentTimeMillis();

        // ignore repeated login requests within 3 seconds
        if((currentTime - lastLoginTime) < 3000){
            return;
        }else {
            lastLoginTime = currentTime;
        }

        progressDialog = new ProgressDialog(U8SDK.getInstance().getContext());
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        // A failure to show the spinner is only printed; the notice request and sign-in still go
        // ahead.
        try{
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                try{
                    map.put("appID",U8SDK.getInstance().getAppID()+"");
                    map.put("channelID",U8SDK.getInstance().getCurrChannel()+"");
                    String result = U8HttpUtils.httpPost(firstNoticeUrl, map);
                    JSONObject jsonObject = new JSONObject(result);
                    String url = jsonObject.optJSONObject("data").optJSONObject("extension").optString("url");
                    // An empty url means no notice, so sign-in starts directly from this worker
                    // thread.
                    if(TextUtils.isEmpty(url)) {
                        progressDialog.dismiss();
                        doLogin();
                    }else {
                        U8SDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext());
                                WebView wv = new WebView(U8SDK.getInstance().getContext());
                                // Same link handling as the role notice: "break" links open
                                // externally, others load in place.
                                wv.setWebViewClient(new WebViewClient(){
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        if (url.contains("break")) {
                                            Uri uri = Uri.parse(url.replace("break", ""));
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                            intent.setComponent(null);
                                            intent.setSelector(null);
                                            U8SDK.getInstance().getContext().startActivity(intent);
                                        }else view.loadUrl(url);

                                        return true;
                                    }

                                    // Loading ends here: the spinner is removed, and the notice is
                                    // shown and sized to 90% × 95% of the display.
                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        progressDialog.dismiss();
                                        firstNoticeDialog.show();
                                        DisplayMetrics dm = new DisplayMetrics();
                                        U8SDK.getInstance().getContext().getWindowManager().getDefaultDisplay().getMetrics(dm);
                                        firstNoticeDialog.getWindow().setLayout((int)(dm.widthPixels*0.9), (int)(dm.heightPixels*0.95));
                                    }
                                });
                                wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                wv.getSettings().setUseWideViewPort(true);
                                wv.getSettings().setLoadWithOverviewMode(true);
                                wv.getSettings().setJavaScriptEnabled(true);
                                wv.getSettings().setDomStorageEnabled(true);
                                wv.loadUrl(url);
                                builder.setTitle(null);
                                builder.setView(wv);
                                builder.setCancelable(false);
                                wv.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return event.getAction() == MotionEvent.ACTION_MOVE;
                                    }
                                });
                                // Sign-in waits for this button: dismissing the notice posts
                                // doLogin to the main thread.
                                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        U8SDK.getInstance().runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                doLogin();
                                            }
                                        });
                                    }
                                });

                                firstNoticeDialog = builder.create();

                            }
                        });
                    }

            }catch (Exception e){
                e.printStackTrace();
                // Any network, parse or missing-field error drops the notice and signs in
                // directly.
                progressDialog.dismiss();
                doLogin();
            }
        }}).start();
    }

    /**
     * Built inside the main-thread runnables and shown from onPageFinished; each new notice
     * replaces the previous reference.
     */
    AlertDialog firstNoticeDialog;
    AlertDialog secondNoticeDialog;

    /**
     * Marks an explicit request so onConnectionFailed will try resolution. A connected client is
     * reconnected, so onConnected reports the login again. When the client is null, this only
     * rebuilds it without connecting.
     */
    public void doLogin() {

        if (isInit()) {
            mSignInClicked = true;
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.reconnect();
                logDebug("relogin...");
            } else {
                mGoogleApiClient.connect();
                logDebug("login...");
            }
        }else {
            logDebug("not init...");
            initSDK(U8SDK.getInstance().getContext());
        }
    }

    /**
     * Signs out and disconnects only when connected; nothing is reported to U8SDK here.
     */
    public void logout() {	
        if (isInit()) {
	        if (mGoogleApiClient.isConnected()) {
	            mSignInClicked = false;
	            Games.signOut(mGoogleApiClient);
	            mGoogleApiClient.disconnect();
	        }
        }else {
            logDebug("not init...");
            initSDK(U8SDK.getInstance().getContext());
        }
    }

    /**
     * When connected, the client signs out and disconnects before connecting again. The new
     * attempt then ends in onConnected or onConnectionFailed like a fresh sign-in.
     */
    public void switchLogin() {
        if (isInit()) {
            mSignInClicked = true;
            if (mGoogleApiClient.isConnected()) {
                // sign out.
                Games.signOut(mGoogleApiClient);
                // disconnect.
                mGoogleApiClient.disconnect();
                mGoogleApiClient.connect();
                logDebug("swich account...");
            } else {
                // init login.
                mGoogleApiClient.connect();
                logDebug("login...");
            }
        }else {
            logDebug("not init...");
            initSDK(U8SDK.getInstance().getContext());
        }
    }

    /**
     * Guards onAuthResult so the update dialog appears at most once.
     */
    private boolean isUpdateDialogShown = false;
    
    /**
     * True once the client was built; says nothing about whether it is connected.
     */
    private boolean isInit() {
        return mGoogleApiClient != null;
    }

    /**
     * Writes at error level under a fixed tag, and only when DEBUG_ENABLE is set.
     */
    private void logDebug(String msg){
        if(DEBUG_ENABLE){
            Log.e("From_GoogleGameSDK", msg);
        }
    }

    /**
     * Fallback when the sign-in resolution returns anything other than RESULT_OK. It sends the
     * same kind of payload as onConnected through the same two calls, but without name and
     * playerId.
     */
    public void onGoogleLoginFailed(){
        logDebug("login by deviceID");
        //游戏服务不可用。  登录失败.
        JSONObject jsonObject = new JSONObject();
        try {
        	jsonObject.put("version", getVersionCode(U8SDK.getInstance().getContext()));
        	jsonObject.put("applicationID", U8SDK.getInstance().getContext().getPackageName());
        	jsonObject.put("deviceID", DeviceUtil.getMD5UniqueId(U8SDK.getInstance().getContext()));

        } catch (JSONException e) {
            logDebug("get user info error");
            e.printStackTrace();
        }
        logDebug(jsonObject.toString());
        //login for device ID.
        U8SDK.getInstance().onResult(4, jsonObject.toString());
        U8SDK.getInstance().onLoginResult(jsonObject.toString());
    }

    /**
     * Runs after every successful connect, including reconnects from doLogin, switchLogin, onStart
     * and onConnectionSuspended, so the login result can be reported more than once.
     */
    @Override
    public void onConnected(Bundle bundle) {

        logDebug("login suc");
        String name = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName();
        String playerId = Games.Players.getCurrentPlayer(mGoogleApiClient).getPlayerId();
        // Payload fields: display name, player id, app version code, package name and an MD5
        // device id.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("name",name );
            jsonObject.put("playerId",playerId);
            jsonObject.put("version", getVersionCode(U8SDK.getInstance().getContext()));
        	jsonObject.put("applicationID", U8SDK.getInstance().getContext().getPackageName());
        	jsonObject.put("deviceID", DeviceUtil.getMD5UniqueId(U8SDK.getInstance().getContext()));
            
        } catch (JSONException e) {
        	 logDebug("get user info error");
            e.printStackTrace();
        }
        logDebug(jsonObject.toString());
        U8SDK.getInstance().onResult(4, jsonObject.toString());
        U8SDK.getInstance().onLoginResult(jsonObject.toString());
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once; a successful reconnect reports the login again through onConnected.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        if (mResolvingConnectionFailure) {
            // 已经解析失败
            return;
        }
        // 判断是否用户点击登录操作 或者 游戏自动登录开启
        if (mSignInClicked || mAutoStartSignInflow) {
            // Both triggers are cleared before resolving, so only one resolution runs per request
            // or at first start.
            mAutoStartSignInflow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // 尝试解析登录错误
            if (!BaseGameUtils.resolveConnectionFailure(context,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, "login with error")) {
                // The resolution could not start, so the flag is cleared and code 5 is reported
                // with the error message. Failures with neither trigger set are ignored.
                mResolvingConnectionFailure = false;
                logDebug("login failed");
                U8SDK.getInstance().onResult(5, connectionResult.getErrorMessage());
            }
        }

    }

    /**
     * Version code of this app's own package, from getPackageInfo.
     */
    public static int getVersionCode(Context ctx){
        return getPackageInfo(ctx).versionCode;
    }

    /**
     * Looks up this app's package info; any exception is printed and null is returned.
     */
    private static PackageInfo getPackageInfo(Context ctx) {
        PackageInfo pi = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
