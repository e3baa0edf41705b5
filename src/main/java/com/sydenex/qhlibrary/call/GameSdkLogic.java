/*
 * Runs the game SDK's client side: one-time initialization, login, payment, identity verification,
 * role reporting, a floating web menu and an in-app APK update. sdkInit must run first, because it
 * asynchronously sets the shared checkInit flag; sdkLogin, sdkPay, sdkVerify and sdkGameRoleInfo
 * check that flag before doing anything. Login first tries a cached account, then SecVerify
 * one-tap verification, then falls back to the SDK's own login screens. Screens that finish later
 * receive the caller's callback through Delegate.listener. Login results are kept in SPUtils under
 * "qh_uid", "qh_token" and the key named by the "qh_login_cache" string resource, and the floating
 * menu and server calls read them back from there.
 */
package com.sydenex.qhlibrary.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.leon.channel.helper.ChannelReaderUtil;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.sydenex.qhlibrary.bean.ClientCallBackBean;
import com.sydenex.qhlibrary.bean.GameRoleBean;
import com.sydenex.qhlibrary.bean.LoginCallXhBean;
import com.sydenex.qhlibrary.bean.PayBean;
import com.sydenex.qhlibrary.bean.ServiceBaseBean;
import com.sydenex.qhlibrary.callback.LogoutNotifier;
import com.sydenex.qhlibrary.callback.SdkCallbackListener;
import com.sydenex.qhlibrary.config.ConfigInfo;
import com.sydenex.qhlibrary.ui.SdkLoginActivity;
import com.sydenex.qhlibrary.ui.SdkPayActivity;
import com.sydenex.qhlibrary.ui.SdkQuickLoginActivity;
import com.sydenex.qhlibrary.ui.SdkUserVerifyActivity;
import com.sydenex.qhlibrary.utils.AppUtils;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.ScreenUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.view.floating_view.EnContext;
import com.sydenex.qhlibrary.view.floating_view.FlaotingViewJsInterFace;
import com.sydenex.qhlibrary.view.floating_view.FloatingMagnetView;
import com.sydenex.qhlibrary.view.floating_view.FloatingView;
import com.sydenex.qhlibrary.view.floating_view.FloatingWebView;
import com.sydenex.qhlibrary.view.floating_view.MagnetViewListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.download.Callback;
import com.yanzhenjie.kalle.download.Download;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkLogic {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance never hands
     * out a partly built object to another thread.
     */
    private static volatile GameSdkLogic sdkLogic;
    private ProgressDialog progressDialog;
    /**
     * Becomes true only when MobSDK accepts the privacy-grant submission in sdkInit; sdkLogin uses
     * it to decide whether one-tap verification may be tried at all.
     */
    private boolean preVerify=false;
    private boolean isDebug;
    /**
     * Set true only by a code-1 init response; stays false (or keeps its previous value for code
     * 6) otherwise, and gates every public entry point except role reporting's network call.
     */
    private boolean checkInit;
    String TAG = "QHSDK";
    private LogoutNotifier logoutNotifier = null;

    private GameSdkLogic() {
    }


    /**
     * Double-checked locking: the unsynchronized first test avoids locking after creation, and the
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static GameSdkLogic getInstance() {
        if (sdkLogic == null) {
            synchronized (GameSdkLogic.class) {
                if (sdkLogic == null) {
                    sdkLogic = new GameSdkLogic();
                }
            }
        }
        return sdkLogic;
    }


    /**
     * Both the privacy-grant submission and the init request complete asynchronously, so checkInit
     * and preVerify are not yet settled when this method returns; callers should wait for the
     * callback before logging in or paying.
     */
    public void sdkInit(Activity activity, final boolean isDebug, final String gid, final SdkCallbackListener<String> callback) {
        this.isDebug = isDebug;
        // An empty gid fails at once with code 600 and skips all SDK and network setup.
        if (StringUtils.isEmpty(gid)) {
            checkInit = false;
            callback.onFailure(600, "gid为空");
            return;
        }
        // Installs the global Kalle config, so every later request in this class logs through the
        // same interceptor when isDebug is true.
        Kalle.setConfig(KalleConfig.newBuilder()
                .addInterceptor(new LoggerInterceptor(TAG, isDebug))
                .build()
        );

        //  提交隐私授权结果
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            // Records whether the grant was accepted; sdkLogin reads this flag later, so a login
            // that runs before this callback still sees false and skips one-tap verification.
            @Override
            public void onComplete(Void data) {
                preVerify = true;
                if (isDebug){
                    Log.e(TAG, "submitPolicyGrantResult:onComplete");
                }
            }
            @Override
            public void onFailure(Throwable t) {
                preVerify = false;
                if (isDebug){
                    Log.e(TAG, "submitPolicyGrantResult:onFailure");
                }
            }
        });



        //UI
        UiSettings settings=new UiSettings.Builder()
                .setDialogTheme(true)   //设置为Dialog的主题样式，false则为Activity的主题样式
                .setLogoImgId(ResourceUtils.getMipmapIdByName("qh_logo"))    //设置Logo图标的id
                .setLoginBtnTextId("一键登录")    //登录按钮文案
                .setCheckboxDefaultState(true)
                .setSwitchAccText("平台账户登陆")
                .build();
        //自定义UI配置
        SecVerify.setUiSettings(settings);
        // Landscape counterpart of the portrait settings above, with the same values so both
        // orientations look alike.
        LandUiSettings land=new LandUiSettings.Builder()
                .setDialogTheme(true)   //设置为Dialog的主题样式，false则为Activity的主题样式
                .setLogoImgId(ResourceUtils.getMipmapIdByName("qh_logo"))    //设置Logo图标的id
                .setLoginBtnTextId("一键登录")    //登录按钮文案
                .setCheckboxDefaultState(true)
                .setSwitchAccText("平台账户登陆")
                .build();
        SecVerify.setLandUiSettings(land);


        //  调试模式
        SecVerify.setDebugMode(isDebug);
        //预登录，提升一键登录速度
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                // 预登录成功
                if (isDebug){
                    Log.e(TAG, "preVerify = onComplete");
                }

            }

            @Override
            public void onFailure(VerifyException e) {
                // 预登录失败
                if (isDebug){
                    Log.e(TAG, "preVerify = " + e.toString());
                }
            }

        });

        // The "isnew" preference defaults to "1" and is set to "-1" after the first successful
        // init, so only the first init on a device reports isnew=1; any stored value other than
        // "1" is sent as "-1".
        String isnew = SPUtils.getInstance().getString("isnew", "1");
        isnew = isnew.equals("1")?"1":"-1";
        // An empty channel from the APK is sent as "-1" so the unid parameter is never blank.
        String unionid = StringUtils.isEmpty(ChannelReaderUtil.getChannel(activity.getApplicationContext()))?"-1":ChannelReaderUtil.getChannel(activity.getApplicationContext());



        // Parameters are joined into the URL as they are, without encoding; the server receives
        // package name, SDK version, app version code and the app's SHA-256 signature along with
        // gid.
        String url = "https://m.gamesdk.example/unionapp/api.html" + "?cmd=gameinit" + "&gid=" + gid + "&pn=" + AppUtils.getPackageName(activity) + "&sdkver=" + qhSdkVersionName() + "&gamever=" + AppUtils.getVersionCode(activity) + "&unid=" + unionid + "&isnew="+ isnew + "&sign=" + AppUtils.getAppSignatureSHA256(activity);
        Kalle.get(url).perform(new SimpleCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                // Server codes: 1 marks init done and clears the first-run flag; 6 starts an APK
                // download and leaves checkInit as it was; any other code fails with a JSON body
                // carrying the server message. A non-success HTTP response or an exception fails
                // with 500.
                if (response.isSucceed()) {
                    ServiceBaseBean baseBean = GsonUtils.fromJson(response.succeed(), ServiceBaseBean.class);

                    ClientCallBackBean clientCallBackBean = new ClientCallBackBean();
                    clientCallBackBean.setMsg(baseBean.getMsg());
                    if (baseBean.getCode() == 1) {
                        checkInit = true;
                        callback.onSuccess("初始化成功");
                        SPUtils.getInstance().put("isnew","-1");
                    } else if (baseBean.getCode() == 6) {
                        //下载
                        downloadApk(baseBean.getDlurl(),baseBean.getDltitle(),baseBean.getDlcontent(),baseBean.getApksize(),activity,callback);
                    } else {
                        checkInit = false;
                        callback.onFailure(baseBean.getCode(), GsonUtils.toJson(clientCallBackBean));
                    }
                } else {
                    checkInit = false;
                    callback.onFailure(500, response.failed());
                }
            }

            @Override
            public void onException(Exception e) {
                checkInit = false;
                callback.onFailure(500, e.toString());
            }
        });

    }


    /**
     * Stored uid and token are wiped before the init check, so even a rejected call logs the
     * previous user out locally.
     */
    public void sdkLogin(final Context context, final String gid, final SdkCallbackListener<String> callback) {

        //每次调用登录清除原来的登录信息
        SPUtils.getInstance().remove("qh_uid");
        SPUtils.getInstance().remove("qh_token");

        if (!checkInit) {
            callback.onFailure(500, "初始化失败");
            return;
        }

        // The floating button is added before any login route is chosen, so it appears whether
        // login later succeeds or not.
        showFloatingView(context,gid);

        // The cached account JSON lives under a key taken from the "qh_login_cache" string
        // resource, not a literal, so the resource and the writes below must agree.
        String localUser = SPUtils.getInstance().getString(context.getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");


        // A cached account always wins: the quick-login screen opens and neither one-tap
        // verification nor the full login screen is tried.
        if (!StringUtils.isEmpty(localUser)){
            Intent intent = new Intent(context, SdkQuickLoginActivity.class);
            intent.putExtra("qh_gid",gid);
            context.startActivity(intent);
            // On this and the other screen-launch paths this method never calls the callback
            // itself; it is parked in Delegate.listener for the launched screen's flow.
            Delegate.listener = callback;
            return;
        }

        // One-tap verification needs both the accepted privacy grant and SecVerify support; if
        // either is missing, the account-cache check decides the screen instead.
        if (preVerify) {
            if (SecVerify.isVerifySupport()) {
                /**
                 * 开始免密登录
                 */
                SecVerify.verify(new VerifyCallback() {
                    // The user chose another login method in the verification dialog; the cache is
                    // read again here rather than reusing the earlier value.
                    @Override
                    public void onOtherLogin() {
                        //其他登录方式
                        String localUser = SPUtils.getInstance().getString(context.getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
                        if (StringUtils.isEmpty(localUser)) {
                            //之前没有登录过  显示登录界面
                            Intent intent = new Intent(context, SdkLoginActivity.class);
                            intent.putExtra("qh_gid",gid);
                            context.startActivity(intent);
                            Delegate.listener = callback;
                            return;
                        } else {
                            //登录过 显示快速登录界面
                            Intent intent = new Intent(context, SdkQuickLoginActivity.class);
                            intent.putExtra("qh_gid",gid);
                            context.startActivity(intent);
                            Delegate.listener = callback;
                        }
                    }

                    @Override
                    public void onUserCanceled() {
                        //点击取消按钮
                        callback.onFailure(60001, "登录取消");
                    }

                    // Exchanges the operator token for an SDK account on the server, passing the
                    // channel (empty becomes "-1"), gid and operator data.
                    @Override
                    public void onComplete(VerifyResult data) {
                        Log.e(TAG, data.getOperator());
                        String unionid = StringUtils.isEmpty(ChannelReaderUtil.getChannel(context.getApplicationContext()))?"-1":ChannelReaderUtil.getChannel(context.getApplicationContext());
                        Kalle.get("https://m.gamesdk.example/unionapp/syphonelogin.html")
                                .param("token", data.getToken())
                                .param("channel",unionid)
                                .param("gid",gid)
                                .param("opToken", data.getOpToken())
                                .param("operator", data.getOperator())
                                .param("type","my")
                                .perform(new SimpleCallback<String>() {
                                    @Override
                                    public void onResponse(SimpleResponse<String, String> response) {
                                        if (response.isSucceed()) {

                                            LoginCallXhBean loginCallXhBean = GsonUtils.fromJson(response.succeed(),LoginCallXhBean.class);
                                            // The server's code is a string and is parsed as an
                                            // int here, so a non-numeric code throws instead of
                                            // reaching onFailure.
                                            if (Integer.parseInt(loginCallXhBean.getCode())==1){
                                                //保存登录信息
                                                callback.onSuccess(response.succeed());
                                                // onSuccess gets the raw response body, and only
                                                // after that call is the parsed bean cached and
                                                // uid/token stored, which is what the floating menu
                                                // URL and the next quick login read.
                                                SPUtils.getInstance().put(context.getString(ResourceUtils.getStringIdByName("qh_login_cache")),GsonUtils.toJson(loginCallXhBean));
                                                //保存uid 和token
                                                SPUtils.getInstance().put("qh_uid",loginCallXhBean.getUid());
                                                SPUtils.getInstance().put("qh_token",loginCallXhBean.getToken());
                                            }else{
                                                callback.onFailure(500, loginCallXhBean.getMsg());
                                            }

                                        } else {
                                            callback.onFailure(500, response.failed());
                                        }
                                    }

                                    @Override
                                    public void onException(Exception e) {
                                        callback.onFailure(500, e.toString());
                                    }
                                });
                    }

                    // Any verification failure falls back to the full login screen, never to quick
                    // login.
                    @Override
                    public void onFailure(VerifyException e) {
                        //一键登录失败
                        Intent intent = new Intent(context, SdkLoginActivity.class);
                        intent.putExtra("qh_gid",gid);
                        context.startActivity(intent);
                        Delegate.listener = callback;
                    }
                });
                return;
            } else {
                // Verification is unsupported on this device, so the account cache picks between
                // the full login screen and quick login.
                String localUser1 = SPUtils.getInstance().getString(context.getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
                if (StringUtils.isEmpty(localUser1)) {
                    //之前没有登录过  显示登录界面
                    Intent intent = new Intent(context, SdkLoginActivity.class);
                    intent.putExtra("qh_gid",gid);
                    context.startActivity(intent);
                    Delegate.listener = callback;
                } else {
                    //登录过 显示快速登录界面

                    Intent intent = new Intent(context, SdkQuickLoginActivity.class);
                    intent.putExtra("qh_gid",gid);
                    context.startActivity(intent);
                    Delegate.listener = callback;
                }
            }
        }else{
            // The privacy grant was not accepted, so the same cache-based choice is made without
            // trying verification.
            String localUser2 = SPUtils.getInstance().getString(context.getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
            if (StringUtils.isEmpty(localUser2)) {
                //之前没有登录过  显示登录界面
                Intent intent = new Intent(context, SdkLoginActivity.class);
                intent.putExtra("qh_gid",gid);
                context.startActivity(intent);
                Delegate.listener = callback;
            } else {
                //登录过 显示快速登录界面
                Intent intent = new Intent(context, SdkQuickLoginActivity.class);
                intent.putExtra("qh_gid",gid);
                context.startActivity(intent);
                Delegate.listener = callback;
            }
        }
    }

    /**
     * The order is sent to SdkPayActivity as JSON in the "PayBean" extra; the listener is only
     * parked, and the pay screen's flow decides what it receives.
     */
    public void sdkPay(Context context, PayBean payBean, SdkCallbackListener<String> listener) {
        if (checkInit) {
            Intent payIntent = new Intent(context, SdkPayActivity.class);
            payIntent.putExtra("PayBean", GsonUtils.toJson(payBean));
            context.startActivity(payIntent);
            Delegate.listener = listener;
        } else {
            listener.onFailure(500, "初始化失败");
        }
    }


    /**
     * Opens the identity-verification screen for the given uid when init succeeded; otherwise
     * fails at once with 500.
     */
    public void sdkVerify(Context context, String uid, SdkCallbackListener<String> listener){

        if (checkInit) {
            Intent verifyIntent = new Intent(context, SdkUserVerifyActivity.class);
            verifyIntent.putExtra("uid",uid);
            context.startActivity(verifyIntent);
            Delegate.listener = listener;
        } else {
            listener.onFailure(500, "初始化失败");
        }

    }



    /**
     * Reports role data in two steps: this request looks up the client's public IP, then gameLog
     * sends the report; nothing is sent before init succeeds.
     */
    public void sdkGameRoleInfo(GameRoleBean roleInfo){
        if (checkInit){
            Kalle.get("http://pv.sohu.com/cityjson?ie=utf-8")
                    .param("qhSdkVersion", qhSdkVersionName())
                    .perform(new SimpleCallback<String>() {
                        @Override
                        public void onResponse(SimpleResponse<String, String> response) {
                            if (response.isSucceed()) {
                                String resp = response.succeed();
                                int start = resp.indexOf("{"), end = resp.indexOf("}");
                                // With no brace, or a "}" before the first "{", there is nothing
                                // to parse and "-1" is sent as the IP; a JSON parse error and a
                                // failed response also send "-1".
                                String cur = start >= 0 && end > start ? resp.substring(start,end+1) : null;
                                if (cur != null){
                                    try {
                                        JSONObject jsonObject = new JSONObject(cur);
                                        String ip = jsonObject.optString("cip");
                                        gameLog(ip,roleInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        gameLog("-1",roleInfo);
                                    }
                                }else{
                                    gameLog("-1",roleInfo);
                                }
                            }else{
                                gameLog("-1",roleInfo);
                            }
                        }
                    });
        }
    }


    /**
     * Sends the role report as query parameters; the result is only logged in debug mode and is
     * never passed back to the game.
     */
    private void gameLog(String ip,GameRoleBean roleInfo){

        Kalle.get("https://m.gamesdk.example/unionapp/api.html")
                .param("cmd","gamelog")
                .param("act",roleInfo.getAct())
                .param("uid",roleInfo.getUid())
                .param("gid",roleInfo.getGid())
                .param("ip",ip)
                .param("serverid",roleInfo.getServerid())
                .param("rolename",roleInfo.getRolename())
                .param("roleid",roleInfo.getRoleid())
                .param("level",roleInfo.getLevel())
                .param("power",roleInfo.getPower())
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            if (isDebug){
                                Log.e(TAG,"succeed = "+response.succeed());
                            }
                        }else{
                            if (isDebug){
                                Log.e(TAG,"failed = "+response.failed());
                            }
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        if (isDebug){
                            Log.e(TAG,e.toString());
                        }
                    }
                });

    }

    public void sdkPushDownloadNotifier(){

    }


    /**
     * Registers the floating button on the given context and builds the menu WebView only when the
     * button is tapped, so each tap creates a new web page.
     */
    private void showFloatingView(final Context context, final String gid) {
        FloatingView.get().add(context);
        FloatingView.get().listener(new MagnetViewListener() {
            @SuppressLint("JavascriptInterface")
            @Override
            public void onClick(FloatingMagnetView magnetView) {
                initFloatingView(context,gid);
            }

            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }
        });
    }





    /**
     * The context must be an Activity: it is cast to reach the window's decor view, which the
     * full-screen WebView is added to and removed from.
     */
    private void initFloatingView(final Context context, final String gid) {


        final ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();

        // Dismissal is moved to the UI thread because view removal must happen there; the WebView
        // is destroyed right after removal.
        final FloatingWebView floatingWebView = new FloatingWebView(context){
            @Override
            public void dismiss(final WebView v) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(v);
                        v.destroy();
                    }
                });
            }
        };




        // isPortrait is "1" in portrait and "2" otherwise; uid and token come from the values
        // stored by login, and each becomes "-1" when no login has stored it yet.
        floatingWebView.loadUrl("https://m.gamesdk.example/unionapp/left.html"+"?gid="+gid+"&isPortrait="+(ScreenUtils.isPortrait(context)?"1":"2")+"&qhSdkVersion="+qhSdkVersionName() + "&uid=" + SPUtils.getInstance().getString("qh_uid","-1")+"&token="+SPUtils.getInstance().getString("qh_token","-1"));


        // Page script reaches these methods through the JavaScript object named "android"; the
        // bridge methods are called off the UI thread, so each one posts its view work to the
        // Activity's UI thread.
        floatingWebView.addJavascriptInterface(new FlaotingViewJsInterFace(decorView) {
            // Closes the menu and then tells the registered LogoutNotifier, if setLogOutNotifier
            // set one; the stored login data is not cleared here.
            @Override
            @JavascriptInterface
            public void gameLogOut() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(floatingWebView);
                        floatingWebView.destroy();
                        if (logoutNotifier!=null){
                            logoutNotifier.onSuccess();
                        }
                    }
                });
            }

            // Closes and destroys the menu WebView without notifying anyone.
            @Override
            @JavascriptInterface
            public void btnBack() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(floatingWebView);
                        floatingWebView.destroy();
                    }
                });
            }

            // Opens the given address in a browser picked by the user through a chooser.
            @Override
            @JavascriptInterface
            public void downloadNotifier(final String downloadUrl) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent =new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(downloadUrl);
                        intent.setData(uri);
                        // If no installed app can view the address, a short toast asks the user to
                        // install a browser instead of starting the chooser.
                        if(intent.resolveActivity(context.getPackageManager())!=null){
                            context.startActivity(Intent.createChooser(intent,"请选择浏览器"));
                        }else{
                            Toast.makeText(context.getApplicationContext(),"请下载浏览器", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

            }
        }, "android");


        floatingWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        decorView.addView(floatingWebView);


    }

    /**
     * Downloads an update APK with a progress dialog and starts the installer when it finishes. An
     * empty URL ends the call with no callback to the caller, and a finished download does not
     * call back either; only a download exception reaches the callback, with code 500.
     */
    private void downloadApk(String dlurl,final String dltitle,final String content,final String apkSize,final Activity activity,final SdkCallbackListener<String> callback) {
        if (StringUtils.isEmpty(dlurl)){
            return;
        }
        // The file goes to the root of external storage under a millisecond-timestamp name, so
        // repeated downloads do not overwrite each other.
        Kalle.Download.get(dlurl)
                .directory(Environment.getExternalStorageDirectory().getPath())
                .fileName(System.currentTimeMillis()+".apk")
                .onProgress(new Download.ProgressBar(){

                    @Override
                    public void onProgress(int progress, long byteCount, long speed) {
                        // apkSize is the package size in megabytes as a numeric string. For
                        // example, "50" gives 52,428,800 bytes, and 26,214,400 bytes received
                        // shows 50 percent.
                        long totalBytes = Long.parseLong(apkSize)*1024*1024;


                        // Speed is divided by 1024 only while the quotient is above 1, with
                        // integer division: 1,500 shows "1500B/S", 2,048 shows "2KB/S", 3,000,000
                        // shows "2MB/S".
                        long overallSpeed = speed;
                        String byteSpeed = overallSpeed + "B/S";
                        if (overallSpeed/1024>1){
                            overallSpeed = overallSpeed/1024;
                            byteSpeed =  overallSpeed +"KB/S";
                            if (overallSpeed/1024>1){
                                overallSpeed = overallSpeed/1024;
                                byteSpeed  = overallSpeed + "MB/S";
                            }
                        }

                        progressDialog.setMessage(content+":"+byteSpeed);
                        progressDialog.setProgress((int) (byteCount*100/totalBytes));
                    }
                })
                .perform(new Callback() {
                    @Override
                    public void onStart() {
                        // The dialog is created in onStart and used by onProgress, onFinish and
                        // onException through the shared field, so those callbacks rely on onStart
                        // having run first.
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setTitle(dltitle);
                        progressDialog.setMessage(content);
                        progressDialog.setMax(100);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.show();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish(String path) {
                        // The dialog is dismissed before the installer opens so it does not stay
                        // on screen behind it.
                        progressDialog.dismiss();
                        install(path);
                    }

                    @Override
                    public void onException(Exception e) {

                        progressDialog.dismiss();
                        callback.onFailure(500, e.toString());
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }


    /**
     * The same version string goes out in the init, floating-menu and role-IP requests.
     */
    public String qhSdkVersionName(){
        return ConfigInfo.SDK_VERSION;
    }

    private void install(String path) {
        File file = new File(path);

        // The installer is started from EnContext rather than an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From Android 7.0 on, a plain file Uri cannot be handed to another app, so a FileProvider
        // content Uri with a temporary read grant is used; older versions take Uri.fromFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".fileProvider" and must match a provider
            // declared in the app manifest, or getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(EnContext.get(), AppUtils.getPackageName(EnContext.get())+".fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }


        EnContext.get().startActivity(intent);
    }


    /**
     * Stores the handler that the floating menu's logout call invokes and returns the singleton so
     * calls can be chained; passing null turns that notification off.
     */
    public GameSdkLogic setLogOutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return getInstance();
    }
}
