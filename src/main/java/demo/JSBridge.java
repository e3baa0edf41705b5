/*
 * Bridges the JavaScript game and native Android code in both directions. Static methods called
 * from script post their work to m_Handler, which is bound to the main looper, so splash-screen
 * updates, SDK login, payment, role reporting and TalkingData analytics run on the UI thread.
 * Those calls reach the splash dialog and the SDK wrappers through MainActivity's static
 * mSplashDialog and instance fields, so MainActivity.onCreate must have set them first. Replies
 * travel the other way as JavaScript source strings passed to ConchJNI.RunJS, each calling a
 * BridgeCall function ending in _java; MainActivity's SDK callbacks use these to report login
 * results and logout.
 */
package demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    /**
     * Set to the running activity in MainActivity.onCreate.
     */
    public static  Activity mMainActivity = null;

    /**
     * 关闭显示的splash
     */
    public static void hideSplash(){
        // The dialog is a view, so it is changed on the main thread. mSplashDialog already exists
        // here because onCreate creates it before the engine that runs script is started.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * 设置字体颜色
     * @param color 例如：#ffffff
     */
    public static void setFontColor(String color){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; an unparsable
                // string throws IllegalArgumentException inside the posted runnable, not in the
                // caller.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }

    public static void setTips(JSONArray tips){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Any JSONException while reading an element is printed, and the dialog keeps its
                // previous tips.
                try{
                    String[] array = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++){
                        array[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(array);
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 设置背景颜色
     * @param color 例如：#ffffff
     */
    public static void bgColor(String color){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    /**
     * 设置加载进度
     * @param percentage 进度百分比
     */
    public static void loading(double percentage){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The cast truncates toward zero, so 99.9 is shown as 99.
                MainActivity.mSplashDialog.setPercent((int)percentage);
            }
        });
    }


    public static void showTextInfo(boolean bShow){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(bShow);
            }
        });
    }


    /**
     * 发送消息给js：是否使用sdk
     */
    public static void getIsUseSdk() {
        // The boolean is concatenated as a JavaScript literal, producing
        // BridgeCall.getIsUseSdk_java(true).
        ConchJNI.RunJS("BridgeCall.getIsUseSdk_java(" + MainActivity.USE_SDK + ")");
    }

    /**
     * 发送消息给js：渠道
     */
    public static void getChannel() {
        ConchJNI.RunJS("BridgeCall" + ".getChannel_java(\"" + MainActivity.Channel + "\")");
    }

    /**
     * 发送消息给js：版本
     */
    public static void getVersion() {
        // Both values are sent as quoted strings, e.g. ("1.0.3","7"). They are the package values
        // read by getAndroidInfo, or "1" and "1" if that read failed.
        ConchJNI.RunJS("BridgeCall" + ".getVersion_java(\"" + MainActivity.VersionName + "\",\"" + MainActivity.VersionCode + "\")");
    }

    /**
     * Although it is declared after the methods that use it, static initialisation finishes before
     * any static method runs, so the handler exists whenever they post.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    public static void showRewardVideoAd(String adId) {
    }

    /**
     * 登陆
     */
    public static void sdkLogin() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // MainActivity.sdkLogin defers the request if SDK init has not yet succeeded.
                MainActivity.instance.sdkLogin();
            }
        });
    }

    public static void onSdkLoginSuccess(String userId, String token){
        ConchJNI.RunJS("BridgeCall" + ".onSdkLoginSuccess_java(\"" + userId + "\",\"" + token + "\")");
    }

    public static void onSdkLoginFail(String code,String errorMsgStr){
        // JSONObject.quote returns a quoted, escaped JavaScript string literal, so a message such
        // as He said "no" becomes "He said \"no\"" and the script stays valid; the code is wrapped
        // in plain quotes.
        ConchJNI.RunJS("BridgeCall" + ".onSdkLoginFailure_java(\"" + code + "\"," + JSONObject.quote(errorMsgStr) + ")");
    }

    public static void onSdkLoginCancel(String code,String errorMsgStr){
        ConchJNI.RunJS("BridgeCall" + ".onSdkLoginCancel_java(\"" + code + "\"," + JSONObject.quote(errorMsgStr) + ")");
    }


    /**
     * 退出
     */
    public static void sdkLogOutTest(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Sends the same script callback that the SDK's logout notifier triggers, but
                // without involving the SDK.
                onSdkLogOut();
            }
        });
    }

    /**
     * 注销回调
     */
    public static void onSdkLogOut(){
        // Also called from the LogoutNotifier registered in MainActivity.onCreate when the SDK
        // reports a successful logout.
        ConchJNI.RunJS("BridgeCall" + ".onSdkLogOut_java()");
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
    public static void sdkPay(final String price,final String roleId,final String roleName, final String serverId, final String goodsId, final String productName, final String gameOrderId, final String signStr) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // MainActivity.sdkPay packs these values into a PayBean together with the stored
                // sdkUid.
                MainActivity.instance.sdkPay(price,roleId,roleName,serverId,goodsId,productName,gameOrderId,signStr);
            }
        });
    }


    /**
     * talkingdata支付成功
     * @param tdOrderId 订单号
     * @param itemName 商品名称
     * @param itemId 商品id
     * @param currencyAmount 金额  元
     * @param virtualCurrencyAmount 返回虚拟币数量
     */
    public static void talkingdataPaySuccess(final String tdOrderId,final String itemName,final String itemId,final String currencyAmount,final String virtualCurrencyAmount){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Both amounts arrive as strings; a non-numeric value throws NumberFormatException
                // on the main thread, and nothing is recorded.
                double currencyAmountD     = Double.parseDouble(currencyAmount);
                double virtualCurrencyAmountD   = Double.parseDouble(virtualCurrencyAmount);

                Log.i("TALKINGDATA", "=====talkingdataPaySuccess orderId:" + tdOrderId +
                        ", itemId:" + itemId + ", currencyAmount:" + currencyAmountD
                        + ", currencyType:CNY, virtualCurrencyAmount:"
                        + virtualCurrencyAmountD + ", paymentType:" + MainActivity.Channel + " sdk支付");

                // For example, "Gems" and "g100" become "Gems(g100)".
                String itemFullName = itemName + "(" + itemId + ")";

                // The charge request and its success are recorded back to back under the same
                // order id. The currency is fixed to CNY, and the payment type is the channel name
                // followed by a fixed suffix.
                TDGAVirtualCurrency.onChargeRequest(tdOrderId, itemFullName, currencyAmountD, "CNY", virtualCurrencyAmountD, MainActivity.Channel + " sdk支付");
                TDGAVirtualCurrency.onChargeSuccess(tdOrderId);
            }
        });

    }

    /**
     * 虚拟币添加及消耗
     *
     * @param currencyAmount 虚拟币数量
     * @param reason 原因
     */
    public static void talkingdataOnReward(final String currencyAmount, final String reason) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                double currencyAmountD = Double.parseDouble(currencyAmount);
                Log.i("TALKINGDATA", "=====talkingdataOnReward currencyAmountD : "
                        + currencyAmountD + ",reason:" + reason);
                TDGAVirtualCurrency.onReward(currencyAmountD, reason);
            }
        });
    }


    /**
     * 游戏内道具购买
     *
     * @param itemName 道具名称
     * @param itemNumber 道具数量
     * @param priceInVirtualCurrency 道具支付的虚拟币数量
     */
    public static void talkingdataOnPurchase(final String itemName, final String itemNumber, final String priceInVirtualCurrency) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: itemNumber "3" and priceInVirtualCurrency "30" log a unit price of
                // 10.0, while "0" items with "30" are recorded as 1 item at 30.0. Replacing 0 with
                // 1 keeps the division from yielding Infinity.
                int itemNumberInt = Integer.parseInt(itemNumber);
                if(itemNumberInt == 0){
                    itemNumberInt = 1;
                }
                // The total is parsed as an int, so a decimal string such as "9.5" throws.
                // Widening it to double makes the next division fractional: 10 / 3 gives 3.333….
                double priceAllInt = Integer.parseInt(priceInVirtualCurrency);
                double priceInVirtualCurrencyD = priceAllInt/itemNumberInt;
                Log.i("TALKINGDATA", "=====talkingdataOnPurchase itemName："+itemName+",itemNumberInt:" + itemNumberInt + ",priceInVirtualCurrency:" + priceInVirtualCurrencyD);
                TDGAItem.onPurchase(itemName, itemNumberInt, priceInVirtualCurrencyD);
            }
        });
    }


    /**
     * 每个角色角色状态变化时调用此接口
     * @param act       角色行为
     * @param zoneId    游戏区id
     * @param roleName  角色名称
     * @param roleId    角色id
     * @param level     角色等级
     * @param power     战力
     */
    public static void sdkGameRoleInfo(final String act, final String zoneId, final String roleName,final String roleId, final String level,final String power) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.sdkGameRoleInfo(act,zoneId,roleName,roleId,level,power);
            }
        });
    }

    /**
     * talkingdata 用户登录信息接口
     *
     * @param openID 用户id
     * @param area 用户所在区服
     * @param nickName 显示名称
     * @param level 等级
     */
    public static void talkingDataLogin(final String openID,final String area,final String nickName,final String level){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                TDGAProfile profile = TDGAProfile.setProfile(openID);
                // The open id is used as both the profile key and its display name.
                profile.setProfileName(openID);
                // Channel is the constant "sydenex", so this branch is always taken.
                if(MainActivity.Channel.equals("qq") || MainActivity.Channel.equals("sydenex")){
                    profile.setProfileType(TDGAProfile.ProfileType.TYPE1);
                }
                // level must be an integer string; anything else throws NumberFormatException, and
                // the game-server field is then left unset.
                profile.setLevel( Integer.parseInt(level));
                // The area gets a fixed suffix, e.g. "3" becomes "3区".
                profile.setGameServer(area + "区");
            }
        });
    }



}
