/*
 * Offers two ways to pay, plus a help dialog, in a centered popup. For Alipay, a click fetches an
 * order string from the server while a loading popup shows, strips "amp;", and starts a background
 * thread. The blocking payV2 result map is then posted to mHandler, which on status "9000" stores
 * the VIP flag, broadcasts 2 and dismisses. For WeChat, the server's JSON is copied field by field
 * into a PayReq and sent through the registered IWXAPI, and no result is handled here. The static
 * on*Click and payWithAlipay methods are the entry points other classes call, with this popup as
 * caller.
 */
package com.norvoDor.bin.Popups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoDor.bin.Activitys.Calculator.fragment.AlipayPaymentTask;
import com.norvoDor.bin.Activitys.Calculator.fragment.DialogButtonClickListener;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.Pay.PayResult;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.ListenerManager;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayCustomPopup extends CenterPopupView {
    /**
     * Created and registered on every WeChat click and read later in the response callback, so it
     * stays null until the first click.
     */
    private IWXAPI iwxapi;
    /**
     * Used for ripples, the result Toasts and the FAQ dialog size, kept apart from the context
     * passed to super.
     */
    private Activity activity;

    public PayCustomPopup(@NonNull Activity activity, @NonNull Context context) {
        super(context);
        this.activity = activity;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.pay_custom_popup;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Value doAlipayPay puts in msg.what so mHandler's switch treats the message as an Alipay
     * result; any other value is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the popup, so the
     * result handling below runs there rather than on the payment thread that calls sendMessage.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map payV2 returned, so the unchecked cast holds for every
                    // message doAlipayPay sends.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the exact status "9000" takes the success branch, which writes VIP as
                    // true, closes this popup after 300 ms and broadcasts 2. Any other status only
                    // shows a short failure Toast and leaves the popup open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        EditSharedPreferences.writeBooleanToConfig("VIP" , true );
                        //关闭loading
                        delayDismiss(300);
                        //发送开通会员的广播
                        ListenerManager.getInstance().sendBroadCast(2);
                        Toast.makeText(activity, "支付成功，重启即可享受净爽体验" ,
                                Toast.LENGTH_LONG).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Wires the Alipay row, the WeChat row and the help icon with identical ripple colours and a
     * PayOptionClickListener that holds this popup and the index 0, 1 or 2 respectively.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //支付宝支付
        LinearLayout buy_zfb = findViewById(R.id.buy_zfb);
        ItemOnClick.setRipple(activity,
                buy_zfb ,getResources().getColor(R.color.backgroundColor),
                getResources().getColor(R.color.rippleColor) , 0,0,0,0);
        buy_zfb.setOnClickListener(new PayOptionClickListener(this,0));
        //微信支付
        LinearLayout buy_wx = findViewById(R.id.buy_wx);
        ItemOnClick.setRipple(activity,
                buy_wx ,getResources().getColor(R.color.backgroundColor),
                getResources().getColor(R.color.rippleColor) , 0,0,0,0);
        buy_wx.setOnClickListener(new PayOptionClickListener(this,1));
        //帮助图片
        ImageView tv_tip=findViewById(R.id.wenhao);
        ItemOnClick.setRipple(activity,
                tv_tip ,getResources().getColor(R.color.backgroundColor),
                getResources().getColor(R.color.rippleColor) , 0,0,0,0);
        tv_tip.setOnClickListener(new PayOptionClickListener(this,2));
    }

    /**
     * 请求支付宝订单
     * @param view
     */
    private void requestAliPayOrder(View view) {
        //显示loading
        BasePopupView popupView = new XPopup.Builder(getContext())
                .asLoading("正在连接服务器")
                .show();
        // 向服务器请求支付数据
        HttpRequest.build(getContext(), ServerConfig.AliPay)
                .addHeaders("charset","UTF-8")
                .addHeaders("User-Name","sample_user")
                .addHeaders("userid", EditSharedPreferences.getUserId())
                .setResponseListener(new ResponseListener() {
            // The error argument is never read. A null response makes replace throw, and that
            // lands in the catch along with any failure from zfb_pay, so both paths close the
            // loading popup after 300 ms. Stripping "amp;" turns "a=1&amp;b=2" into "a=1&b=2".
            @Override
            public void onResponse(String response, Exception error) {
                try {
                    //关闭loading
                    popupView.delayDismiss(300);
                    //支付
                    response = response.replace("amp;" , "");
                    zfb_pay(activity, response);
                }catch(Exception e) {
                    //关闭loading
                    popupView.delayDismiss(300);
                    //toast提示
                    Toast.makeText(getContext(), "与服务器通信失败，稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }).doGet();
    }


    /**
     * 支付宝支付
     * @param activity activity
     * @param payInfo 支付请求信息
     */
    public void zfb_pay(Activity activity, String payInfo) {
        // 使用异步方式启动支付
        AlipayPaymentTask alipay = new AlipayPaymentTask(this, activity, payInfo , 2 );
        // The task runs on a fresh thread so the payment call does not hold the thread that called
        // zfb_pay; every call starts a new thread.
        Thread thread = new Thread(alipay);
        thread.start();
    }

    /**
     * 支付宝支付
     */
    public static void onAliPayClick(PayCustomPopup caller, View source) {
        // Static bridge that lets code outside the class start the private Alipay order request,
        // with this popup as caller.
        caller.requestAliPayOrder(source);
    }

    /**
     * 请求微信订单
     * @param view
     */
    private void requestWeChatPayOrder(View view) {
        //实例化微信支付接口
        iwxapi = WXAPIFactory.createWXAPI(getContext(), null);
        //注册 APP ID
        iwxapi.registerApp(ServerConfig.WxAppId);

        //显示loading
        BasePopupView popupView = new XPopup.Builder(getContext())
                .asLoading("正在连接服务器")
                .show();
        // 向服务器请求支付数据
        HttpRequest.build(getContext(), ServerConfig.WxPay)
                .addHeaders("charset","UTF-8")
                .addHeaders("User-Name","sample_user")
                .addHeaders("userid", EditSharedPreferences.getUserId())
                .setResponseListener(new ResponseListener() {
            // iwxapi was assigned before the request, so it is set here. String.valueOf turns a
            // missing key into the text "null" instead of failing. Malformed JSON, or a null
            // response that gives a null map, throws and lands in the catch, which closes the
            // loading popup and shows the Toast.
            @Override
            public void onResponse(String response, Exception error) {
                try {
                    //关闭loading
                    popupView.delayDismiss(300);
                    //解析参数
                    final PayReq req = new PayReq();
                    Gson gson = new Gson();
                    HashMap<String, Object> map= gson.fromJson(response,new TypeToken<HashMap<String,Object>>(){}.getType());
                    req.appId = String.valueOf(map.get("appid"));
                    //商户号
                    req.partnerId = String.valueOf(map.get("partnerid"));
                    //微信返回的支付交易会话ID
                    req.prepayId = String.valueOf(map.get("prepayid"));
                    req.packageValue = String.valueOf(map.get("package"));
                    //随机字符串
                    req.nonceStr = String.valueOf(map.get("noncestr"));
                    //时间戳
                    req.timeStamp = String.valueOf(map.get("timestamp"));
                    //签名
                    req.sign = "MD5";
                    // 发起请求，调起微信前去支付
                    iwxapi.sendReq(req);
                }catch(Exception e) {
                    //关闭loading
                    popupView.delayDismiss(300);
                    //toast提示
                    Toast.makeText(getContext(), "与服务器通信失败，稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }).doGet();
    }

    /**
     * 微信支付
     */
    public static void onWeChatPayClick(PayCustomPopup caller, View source) {
        // Static bridge to the private WeChat order request, with this popup as caller.
        caller.requestWeChatPayOrder(source);
    }

    /**
     * 常见问题
     */
    public static void onFaqClick(PayCustomPopup caller, View source) {
        // Static bridge that opens the FAQ dialog on this popup's context.
        caller.showFaqDialog(source);
    }

    /**
     * Static hook that closes the given dialog through closeDialog.
     */
    public static void onDialogButtonClick(AlertDialog dialog, View view) {
        closeDialog(dialog, view);
    }

    private static void closeDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Called from the show listener because getButton returns null until the dialog is shown.
     * Setting a click listener on the button replaces the dialog's own dismiss-on-click with a
     * DialogButtonClickListener tagged 6.
     */
    private static void setDialogButtonListener(AlertDialog dialog, DialogInterface dialogInterface) {
        Button bt1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        bt1.setOnClickListener(new DialogButtonClickListener(dialog, 6));
    }

    /**
     * The positive button is created with a null listener and wired only after show. The window
     * size is also applied after show.
     */
    private void showFaqDialog(View view) {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setPositiveButton("我知道了", null).create();
        //设置对话框标题
        dialog.setTitle("常见问题");
        //设置提示内容
        dialog.setMessage("问：会员都有什么用？\n答：可以终身使用会员功能，还可以免广告哦~\n\n" +
                "问：为什么我支付成功会员没有到账？\n答：重启一下APP就好啦~\n\n" +
                "问：会员可以退款吗？\n答：很抱歉，不支持退款哦~\n");
        //设置对话框显示监听
        dialog.setOnShowListener(dialog1 -> setDialogButtonListener(dialog, dialog1));
        //显示对话框
        dialog.show();
        //设置对话框的样式
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Integer division runs before the multiply. A 1080-pixel-wide screen gives 1080/5 = 216,
        // times 4.2 = 907.2, truncated to 907. A 2340-pixel height gives 468 times 2.3 = 1076.
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels/5 * 4.2);
        params.height = (int) (activity.getResources().getDisplayMetrics().heightPixels/5 * 2.3);
        //将属性设置给窗体
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 支付宝支付业务
     * @param activity 请求支付的activity
     * @param info 支付请求信息(从服务器获取的)
     */
    private void doAlipayPay(final Activity activity, final String info) {
        // 构造 PayTask 对象
        PayTask payTask = new PayTask(activity);
        // 调用支付接口，获取支付结果
        Map<String, String> result = payTask.payV2(info, true);
        // payV2 blocks the calling thread until the payment screen returns its result map, so this
        // must run off the main thread. The map is passed to mHandler instead of being used here.
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    /**
     * Static entry that runs doAlipayPay on whatever thread calls it.
     */
    public static void payWithAlipay(PayCustomPopup caller, Activity activity, String orderInfo) {
        caller.doAlipayPay(activity, orderInfo);
    }
}
