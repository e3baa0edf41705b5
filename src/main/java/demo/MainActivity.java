/*
 * Hosts the game. On creation it shows the splash dialog, loads config.ini, checks the network and
 * an optional APK update, and only when that check reports 1 creates the game engine view; any
 * other result finishes the activity. Alongside this it initialises the channel SDK through
 * GameSdkLogic, offering a retry or exit on failure, and provides login, role-reporting and
 * payment methods that JSBridge calls on the main thread. Static fields such as instance,
 * mSplashDialog, the version strings and sdkUid are shared with JSBridge. sdkUid is filled only by
 * a successful login, so role and payment reports sent earlier carry an empty uid.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.sydenex.qhlibrary.bean.GameRoleBean;
import com.sydenex.qhlibrary.bean.PayBean;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.callback.LogoutNotifier;
import com.sydenex.qhlibrary.callback.SdkCallbackListener;
import com.sydenex.qhlibrary.view.floating_view.FloatingView;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Both stay null until initEngine runs; lifecycle methods check isLoad before touching
     * mPlugin.
     */
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set in onCreate and used by JSBridge, and as the Context for dialogs and toasts created
     * inside SDK callbacks.
     */
    public static MainActivity instance = null;
    public static SplashDialog mSplashDialog;  //加载界面
    /**
     * Becomes true at the end of initEngine; until then onPause, onResume and onDestroy skip the
     * engine calls.
     */
    boolean isLoad = false;
    boolean isExit = false;

    /**
     * Replaced by getAndroidInfo at the end of onCreate, e.g. versionCode 7 becomes "7".
     */
    public static String VersionCode = "1"; //如果继承MainActivity不覆盖getAndroidInfo则使用此版本号
    public static String VersionName = "1"; //如果继承MainActivity不覆盖getAndroidInfo则使用此版本名字
    public static final String Channel = "sydenex"; //渠道返回给js的信息

    //是否使用sdk
    public static final boolean USE_SDK = true;

    public static final String TAG = "MainActivity";
    public static final int AR_CHECK_UPDATE = 1;

    //趣嘿登入参数
    boolean isSydenexSdkDebug = false;
    /**
     * A login requested before init finishes is remembered in isSydenexSdkNeedLogin and replayed
     * once init succeeds.
     */
    boolean isSydenexSdkInitSuccess = false;
    boolean isSydenexSdkNeedLogin = false;

    /**
     * The same game id is passed to SDK init and login, and placed in role and payment beans.
     */
    public static final String SYDENEX_GID = "4838";//游戏id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags set below must come before any content view is
        // set; setContentView only happens later, in initEngine.
        super.onCreate(savedInstanceState);

        //去掉title栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //去掉状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // These static references are set before the engine is started, so JSBridge calls from
        // script always find an activity.
        JSBridge.mMainActivity = this;

        instance = this;
        Utils.setActivity(this);


        // The splash is shown before the update check and stays until script calls
        // JSBridge.hideSplash.
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();


        //启动更新流程
        checkApkUpdate(this);

        Utils.hideVirtualButton();

        // Started without waiting for the update check; login waits on isSydenexSdkInitSuccess
        // instead.
        initSydenexSdk();

        // A successful SDK logout is forwarded to script; a cancelled logout does nothing.
        GameSdkLogic.getInstance().setLogOutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                JSBridge.onSdkLogOut();
            }

            @Override
            public void onCancel() {

            }
        });

        // If reading the package info throws, the stack trace is printed and the default "1"
        // strings remain.
        getAndroidInfo();

    }

    /**
     *获取android信息
     */
    public void getAndroidInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            VersionName = info.versionName;
            // The int versionCode is turned into a string by concatenation with "".
            VersionCode = "" + info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化趣嘿sdk
     */
    public void initSydenexSdk()
    {
        // The callbacks record init success or show a retry dialog; login waits on that success
        // flag.
        GameSdkLogic.getInstance().sdkInit(this, isSydenexSdkDebug, SYDENEX_GID, new SdkCallbackListener<String>(){
            @Override
            public void onSuccess(String resultMsg)
            {
                isSydenexSdkInitSuccess = true;
                // The pending flag is cleared before the replay, so a later init success does not
                // replay the same login again.
                if(isSydenexSdkNeedLogin){
                    isSydenexSdkNeedLogin = false;
                    sdkLogin();
                }
                Log.i(TAG, "sydenex sdk init success! resultMsg:"+ resultMsg);
            }

            @Override
            public void onFailure(int code, String msg)
            {
                Log.i(TAG, "sydenex sdk init fail! code:"+ code + ",msg:" + msg);
                // Continue re-runs the whole init with a fresh listener, as many times as the user
                // chooses; exit finishes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                builder.setTitle("错误").setMessage("初始化失败，错误码 code:"+ code + ",错误信息："+ msg + "，是否继续初始化sdk?");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                        initSydenexSdk();
                    }
                });

                builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                        instance.finish();
                    }
                });
                AlertDialog adb = builder.create();
                // Touching outside the dialog does not dismiss it, so the user has to pick one of
                // the two buttons.
                adb.setCanceledOnTouchOutside(false);
                adb.show();
            }
        });
    }



    /**
     * Called only from the update-check callback when it reports 1. It configures the plugin with
     * its proxy and options before game_plugin_init, and attaches its view as content only after
     * init.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");

        mPlugin.game_plugin_init(3);

        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
    }

    //用于检测网络
    public boolean isOpenNetwork(Context context) {

        // When the config disables the network check, the network is treated as available.
        if (config.GetInstance().m_bCheckNetwork == false) return true;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network. Otherwise the result
        // must be both available and connected; each check queries the manager again.
        boolean isConnected = connManager.getActiveNetworkInfo() != null; //判断是否有数据
        if (isConnected) {
            isConnected = connManager.getActiveNetworkInfo().isAvailable(); //判断数据是否可用
            if (isConnected) {
                isConnected = connManager.getActiveNetworkInfo().isConnected(); //判断网络是否连接
            }
        }
        return isConnected;
    }

    /**
     * Yes opens the wireless settings for a result with requestCode, and onActivityResult then
     * re-runs the update check. No finishes the activity.
     */
    public void settingNetwork(final Context context, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = null;
                    // The SDK string is parsed as an API level. Above API 10 the public
                    // wireless-settings action is used; older systems address the settings
                    // component directly.
                    if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity)context).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity)context).finish();
            }
        });

        AlertDialog adb = builder.create();
        adb.setCanceledOnTouchOutside(false);
        adb.show();
    }

    /**
     * The callback receives 1 to continue. Without a network it is not called at all, and a later
     * retry comes through settingNetwork and onActivityResult.
     */
    public void checkApkUpdate(Context context, final ValueCallback<Integer> callback) {
        if (isOpenNetwork(context)) {
            // The property defaults to "0". "0" skips the updater and reports 1 at once; any other
            // value runs AutoUpdateAPK, which reports its own result through the callback.
            if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(value);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }
        } else {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    public void checkApkUpdate(Context context) {
        // The config is loaded from the classpath before isOpenNetwork reads config.GetInstance(),
        // and it is reloaded on every retry from onActivityResult.
        InputStream in = getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(in);

        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                // Only 1 starts the engine; any other update result closes the activity.
                if (value.intValue() == 1) {
                    initEngine();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so returning from the settings screen in any way re-runs the
        // check with a freshly loaded config.
        switch (requestCode) {
            case AR_CHECK_UPDATE:
                checkApkUpdate(this);
                break;
        }
    }

    //  生命周期.
    @Override
    protected void onPause() {
        super.onPause();
        if (isLoad)
            mPlugin.game_plugin_onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad)
            mPlugin.game_plugin_onResume();

        Utils.hideVirtualButton();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "====MainActivity onDestroy");
        super.onDestroy();
        if (isLoad)
            mPlugin.game_plugin_onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating view is attached while the activity is started and detached again in
        // onStop.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is reapplied each time focus changes, since the system bars can reappear
        // while focus is away.
        NavigationBarStatusBar(this, hasFocus);
    }



    //隐藏虚拟按键全贴图
    public static void NavigationBarStatusBar(Activity activity, boolean hasFocus)
    {
        // Applied only when focus is gained on API 19 (KitKat) or later, the level at which
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            //沉浸式：隐藏导航栏和状态栏
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    //渠道SDK-JSBridge相关

    static String sdkUid = "";
    /**
     * 登陆
     */
    public void sdkLogin(){
        // Before init succeeds the request is only recorded; the init success callback calls this
        // method again.
        if(!isSydenexSdkInitSuccess){
            isSydenexSdkNeedLogin = true;
            return;
        }

        GameSdkLogic.getInstance().sdkLogin(this, SYDENEX_GID, new SdkCallbackListener<String>()
        {
            @Override
            public void onSuccess(String resultJson)
            {
                Log.i(TAG, "sdkLogin success!");
                try{
                    JSONObject jsonObject = new JSONObject(resultJson);
                    // getString throws JSONException if a key is missing, so these lookups require
                    // every field. If any is missing, no toast is shown and script receives no
                    // login callback.
                    jsonObject.getString("code");
                    jsonObject.getString("msg");
                    jsonObject.getString("qhage");
                    String token = jsonObject.getString("token");
                    String uid = jsonObject.getString("uid");
                    jsonObject.getString("uname");
                    // Stored for later role and payment reports, which send it as the uid.
                    sdkUid = uid;

                    Toast.makeText(instance, "登陆成功!", Toast.LENGTH_LONG).show();

                    JSBridge.onSdkLoginSuccess(uid,token);

                }catch (JSONException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code, String msg)
            {
                Log.i(TAG, "sdkLogin fail! code :"+code + ",msg:"+msg);

                Toast.makeText(instance, "登陆失败!code:"+code + ",msg:"+msg, Toast.LENGTH_LONG).show();


                // Code 60001 is reported to script as a cancel and every other code as a failure;
                // both send the code as a string.
                if(code == 60001){
                    JSBridge.onSdkLoginCancel(code+"", msg);
                }else{
                    JSBridge.onSdkLoginFail(code+"", msg);
                }
            }

        });
    }



    public void sdkGameRoleInfo(String act, String zoneId, String roleName,String roleId, String level,String power){
        GameRoleBean gameRoleBean = new GameRoleBean();
        // act must be an integer string; otherwise NumberFormatException is thrown before anything
        // reaches the SDK.
        gameRoleBean.setAct(Integer.parseInt(act));//角色行为
        gameRoleBean.setUid(sdkUid);// sdk登陆返回的uid
        gameRoleBean.setGid(SYDENEX_GID);// 游戏id
        gameRoleBean.setServerid(zoneId);//区服id
        gameRoleBean.setRolename(roleName);//角色名称
        gameRoleBean.setRoleid(roleId);//角色id
        gameRoleBean.setLevel(level);//角色等级
        gameRoleBean.setPower(power);//战力


        Log.i(TAG, "=====sdkGameRoleInfo act:" + act);
            Log.i(TAG, "=====sdkGameRoleInfo sdkUid:" + sdkUid);
            Log.i(TAG, "=====sdkGameRoleInfo SYDENEX_GID:" + SYDENEX_GID);
         Log.i(TAG, "=====sdkGameRoleInfo zoneId:"+zoneId);
            Log.i(TAG, "=====sdkGameRoleInfo roleName:" + roleName);
             Log.i(TAG, "=====sdkGameRoleInfo roleId:" + roleId);
            Log.i(TAG, "=====sdkGameRoleInfo level:" + level);
            Log.i(TAG, "=====sdkGameRoleInfo power:" + power);

        GameSdkLogic.getInstance().sdkGameRoleInfo(gameRoleBean);

    }



    /**
     * 支付
     *
     * @param price   金额 元
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param serverId 区ID
     * @param goodsId  商品ID
     * @param productName 商品名称
     * @param gameOrderId 游戏自己的订单号
     * @param signStr  sign
     */
    public void sdkPay(String price,String roleId,String roleName, String serverId, String goodsId, String productName, String gameOrderId, String signStr){

        Log.i(TAG, "=====sdkPay price："+price);
            Log.i(TAG, "=====sdkPay roleId："+ roleId);
            Log.i(TAG, "=====sdkPay roleName："+roleName);
            Log.i(TAG, "=====sdkPay serverId："+ serverId);
            Log.i(TAG, "=====sdkPay itemId："+ goodsId);
            Log.i(TAG, "=====sdkPay itemName："+ productName);
            Log.i(TAG, "=====sdkPay ext："+ gameOrderId);
            Log.i(TAG, "=====sdkPay signStr："+signStr);
            PayBean bean = new PayBean();
            bean.setGoodsName( productName);//商品名
            // For example, "6" becomes 6.0; a non-numeric price throws here, so the SDK pay call
            // is never made.
            float priceFloat = Float.parseFloat(price);
            Log.i(TAG, "=====sdkPay priceFloat："+ priceFloat);
            bean.setMoney(priceFloat);//商品价格
            bean.setGoodsId(goodsId);//商品id
            bean.setUid(sdkUid);//sdkuid
            bean.setRoleId(roleId);//角色id
            bean.setRoleName(roleName);//角色名称
            bean.setServerId(serverId);//区服id
            // The game's own order id travels in the ext field.
            bean.setExt(gameOrderId);// 开发者自定义参数：游戏自己的订单号
            bean.setGid(SYDENEX_GID);//游戏id
            bean.setSign(signStr);//签名

        // Payment results are only logged; nothing is sent back to script from here.
        GameSdkLogic.getInstance().sdkPay(this, bean, new SdkCallbackListener<String>()
        {
            @Override
            public void onSuccess(String resultMsg)
            {
                Log.i(TAG, "=====sdkPay onSuccess："+resultMsg);
            }

            @Override
            public void onFailure(int code, String msg)
            {
                Log.i(TAG, "=====sdkPay onFailure："+"code:"+code + ",msg:"+msg);
            }

        });
    }


}
