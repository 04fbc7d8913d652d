/*
 * Hosts a WebView page whose URL comes from the launching intent, and turns page actions into
 * native flows: order submission, WeChat or Alipay payment, coupon sharing, customer-service
 * dialogs and mini-program launch. initView reads the extras, configures the WebView, appends the
 * stored token for the site's own hosts, registers a JsBridge under the name "android" and loads
 * the page. PageWebViewClient then watches navigations and sends video links to VideoFullActivity
 * after a network check. Alipay results arrive through payHandler from a worker thread, other
 * outcomes through onActivityResult and onEvent, and jumpType, packageId and payFrom are state
 * shared across these paths. Leaving goes through exitPage, which may forward to a configured
 * activity.
 */
package com.valrira.repmmath.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.valrira.repmmath.R;
import com.valrira.repmmath.baseclass.BaseResponse;
import com.valrira.repmmath.bean.AliPayInfoBean;
import com.valrira.repmmath.bean.GetReductionCouponBean;
import com.valrira.repmmath.bean.PackageDetailBean;
import com.valrira.repmmath.bean.SubmitOrderBean;
import com.valrira.repmmath.bean.WxPayInfoBean;
import com.valrira.repmmath.callback.HttpCallback;
import com.valrira.repmmath.net.TokenStore;
import com.valrira.repmmath.utils.AlipayResult;
import com.valrira.repmmath.utils.AppInstallUtils;
import com.valrira.repmmath.utils.DeviceUtils;
import com.valrira.repmmath.utils.NetworkUtils;
import com.valrira.repmmath.utils.RandomStringUtils;
import com.valrira.repmmath.utils.SpUtils;
import com.valrira.repmmath.utils.ToastUtils;
import com.valrira.repmmath.utils.dialog.MyDailogBuilder;
import com.valrira.repmmath.view.IconTextView;
import com.valrira.repmmath.view.TopBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import event.EventBus;
import event.EventMessage;
import event.EventSubscriber;
import jsbridge.JsBridge;
import miniprogram.MiniProgramApi;
import miniprogram.MiniProgramApiFactory;
import prefs.PrefsHelper;
import wxlaunch.WXLaunchMiniProgramReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

/**
 * Subscribes to Boolean events on the EventBus from initView until onDestroy; onEvent uses them to
 * decide whether a completed share should claim a reduction coupon.
 */
public class WebDisActivity extends ShareActivity implements EventSubscriber<Boolean> {
    @BindView(R.id.ivGuideShare)
    ImageView ivGuideShare;
    @BindView(R.id.webView)
    WebView webView;//加载网页
    @BindView(R.id.topbar)
    TopBar topbar;
    /**
     * Built in initView around this activity's context and webView; onActivityResult calls its
     * buySuccess when any started activity returns result code 30.
     */
    private JsBridge jsBridge;//js上下文对象
    /**
     * Holds the jump_url extra, and after initView possibly the token-extended form of it; that
     * extended value is what gets loaded.
     */
    private String url;//网址
    private String title;//标题
    private String description;
    private String imageUrl;
    private String fromType;
    /**
     * A null value hides the right top-bar button, so its click handler only runs when this is
     * set; a value containing "sid" also turns on coupon sharing in initShareMode.
     */
    private String jumpType;
    /**
     * When true, onPageFinished leaves the top-bar title alone instead of copying the page title
     * into it.
     */
    private boolean jumpToView=false;//是否跳转到所购买的列表中
    /**
     * Built on the first showServiceDialog call and reused afterwards.
     */
    private AlertDialog serviceDialog;
    /**
     * Built on the first showReductionCouponDialog call and reused afterwards.
     */
    private AlertDialog couponDialog;
    /**
     * Starts as a single space, which passes payHandler's null check but matches none of its named
     * cases, so a successful Alipay payment then reaches the branch that calls paymentComplete in
     * the page.
     */
    private String payFrom=" ";
    /**
     * Created in initView; startPayment's install and version checks and payWithWechat's sendReq
     * both need it, so initView must have run first.
     */
    private IWXAPI wxApi;
    /**
     * Set only by the right top-bar click; fetchReductionCoupon later sends whatever value it
     * holds then.
     */
    private String packageId;
    /**
     * Built in onPageStarted and started by checkNetworkAndPlay, including the rerun after
     * returning from SettingActivity.
     */
    private Intent videoIntent;
    /**
     * A simple class name in this package, resolved by reflection in exitPage; it defaults to
     * LoginActivity.
     */
    private String nextActivityName;
    /**
     * Passed on only when exitPage forwards to MainActivity.
     */
    private Bundle mainBundle;


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_dis;
    }

    @Override
    public void initView() {
        // The progress shown here is hidden in onPageFinished.
        showProgress("正在加载...");

        // Paired with the unregister call in onDestroy.
        EventBus.getInstance().register(this,Boolean.class);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras(); //得到传递的网址
            if (extras != null) {
                // Missing extras leave url, title, description and imageUrl as empty strings
                // rather than null.
                url = extras.getString("jump_url", "");
                title = extras.getString("title", "");
                description = extras.getString("description","");//分享需要
                imageUrl = extras.getString("image_url","");//分享需要
                // No default, so an absent jump_type stays null and the check below hides the
                // right button.
                jumpType=extras.getString("jump_type",null);
                jumpToView=extras.getBoolean("jump_to_view",false);
                // Read with no default, so it is null unless an ad launched this page; exitPage
                // checks for that null.
                fromType = extras.getString("fromType");//从引导页点击广告进来服务器传来数据,需要判断此处是否为空
                // Example: no nextActivity extra gives "LoginActivity", which exitPage resolves to
                // com.valrira.repmmath.activity.LoginActivity.
                nextActivityName = extras.getString("nextActivity","LoginActivity");//进入app后进入的下一个页面
                mainBundle = extras.getBundle("bundleForMain");//打开web对应的bundle
                if (jumpType==null){
                    topbar.getTv_right().setVisibility(View.GONE);
                }else {
                    topbar.getTv_right().setVisibility(View.VISIBLE);
                }
            }
        }

        jsBridge = new JsBridge(context, webView);
        wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID");
        String userAgent=webView.getSettings().getUserAgentString();
        // Adds a 500-character random suffix to the default agent string, so each time initView
        // runs the page sees a different agent.
        webView.getSettings().setUserAgentString(userAgent+ RandomStringUtils.getRandomString(500));
        // Installed before loadUrl so that the very first navigation already goes through
        // PageWebViewClient's checks.
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach the bridge as window.android; it is added before loading so the first
        // page can use it.
        webView.addJavascriptInterface(jsBridge, "android"); //添加js调用类

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String tempTitle) {
                super.onReceivedTitle(view, tempTitle);
                // Sets the top bar from every title the page reports, whatever jumpToView is.
                topbar.setTitle(tempTitle);
            }
        });

        //以下是配置webView的setting属性的代码
        WebSettings settings=webView.getSettings();
        settings.setDomStorageEnabled(true);
        // 1024*1024*8 bytes is 8,388,608, an 8 MB limit for the application cache kept in the
        // app's cache directory.
        settings.setAppCacheMaxSize(1024*1024*8);
        String appCachePath=getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, http resources inside an https page are refused.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); //禁止混合内容
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //优先使用缓存
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Tokens are added only for the site's own host or its subdomains. Example with token T: a
        // URL with query a=1 becomes ...?a=1&&token=T&&apptoken=T, while a URL without a query
        // gets ?token=T&&apptoken=T.
        if (isSiteHost(Uri.parse(url).getHost())){
            if (url.contains("?")){
                url=url+'&'+'&'+"token="+TokenStore.getTokenStore().getToken()+'&'+'&'+"apptoken="+TokenStore.getTokenStore().getToken();
            }else{
                url=url+"?"+"token="+TokenStore.getTokenStore().getToken()+'&'+'&'+"apptoken="+TokenStore.getTokenStore().getToken();
            }
        }

        webView.loadUrl(url);
    }

    /**
     * Compares in lower case with Locale.ROOT, so letter case cannot change the result. It accepts
     * the exact host or anything ending in a dot plus that host. A host that merely ends in the
     * same letters without the dot does not match, and a null host is never matched.
     */
    private static boolean isSiteHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals("mathsite.example") || h.endsWith(".mathsite.example");
    }

    /**
     * 初始化用于分享的界面和键值对
     */
    @Override
    public void initShareMode(){
        // Writes APP_SHARE_KEY only when jumpType is set: 2 marks a coupon share (and shows the
        // guide image), 1 a plain share. With jumpType null nothing is written, so onEvent reads
        // its default of 1.
        if (jumpType!=null){
            if (jumpType.contains("sid")){//包含此字符串优惠券可分享
                ivGuideShare.setVisibility(View.VISIBLE);
                SpUtils.put(this,"APP_SHARE_KEY",2);
            }else {
                SpUtils.put(this,"APP_SHARE_KEY",1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        // Removes the share mode written by initShareMode, so a value from this page is not left
        // in preferences after it closes.
        SpUtils.remove(this,"APP_SHARE_KEY");
        super.onDestroy();
    }

    @Override
    public void initListeners() {
        //设置左上角返回
        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the WebView history first and leaves the page only when there
                // is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    exitPage();
                }

            }
        });
        //设置右上角点击事件
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpType.contains("sid")){//包含此字符串优惠券可分享
                    // Takes the text from index 4 on as the package id; for example "sid=123"
                    // gives "123".
                    packageId = jumpType.substring(4);
                    loadPackageDetail(packageId);
                    // The share guide image is hidden once the button has been tapped.
                    ivGuideShare.setVisibility(View.GONE);
                }else {
                    showShareDialog(context);
                }
            }
        });

    }


    /**
     * Fetches the package title and image, then opens the package share dialog with them and the
     * id. Progress is hidden on both outcomes, and an error only shows the server message.
     */
    private void loadPackageDetail(String packageId) {
        //获得当前点击的包的详情
        apiService.getPackageDetailInfo(packageId).enqueue(new HttpCallback<BaseResponse<PackageDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PackageDetailBean>> call, BaseResponse<PackageDetailBean> response) {
                PackageDetailBean data = response.getData();
                String title = data.getTitle();
                String img = data.getImg();
                showPackageShareDialog(title,packageId,img);
                hideProgress();
            }

            @Override
            public void onError(int errCode, String msg) {
                hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Uses the same history-first rule as the top bar's left button.
        if (webView.canGoBack()) {
            webView.goBack();
        }else{
            exitPage();
        }
    }

    private void exitPage() {//包含是否是从引导页跳转过来的逻辑
        // Only a page opened from a guide ad forwards somewhere else on exit; every other case
        // just finishes.
        if (fromType!=null&&fromType.equals("guideAds")){
            if (nextActivityName.equals("MainActivity")){
                Intent intent=new Intent(context, MainActivity.class);
                // Carries bundleForMain on to MainActivity, so MainActivity receives whatever
                // extras the launcher put there.
                intent.putExtras(mainBundle);
                startActivity(intent);
                finish();
            }else{
                try {
                    Class<?> nextActivityClass = Class.forName("com.valrira.repmmath.activity."+nextActivityName);
                    Intent intent=new Intent(context,nextActivityClass);
                    startActivity(intent);
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }else{
            finish();
        }

    }

    /**
     * Routes navigations. Video links open the native player, the site's own links stay in the
     * WebView, foreign links are blocked on pads only, and any SSL error cancels the load.
     */
    class PageWebViewClient extends WebViewClient {
        //在页面加载之前判断网络以及跳转到视频播放页面
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The url parameter here hides the activity's url field. Only site URLs that also
                // contain pl_id are turned into video playback.
                if (url.contains("mathsite.example")){
                    if (url.contains("pl_id")){//跳转到视频播放页，拿到plid和标题传给videoFullActivity
                        // The WebView is hidden at once, because checkNetworkAndPlay finishes this
                        // activity on every path except the data-usage dialog.
                        webView.setVisibility(View.GONE);
                        String[] data = url.split("pl_id=");
                        // Keeps everything after the first "pl_id="; "...?pl_id=42" gives "42",
                        // and "...?pl_id=42&x=1" gives "42&x=1".
                        String plId=data[1];
                        videoIntent = new Intent(context, VideoFullActivity.class);
                        // This takes whatever title the WebView reports at the start of this
                        // navigation.
                        String videoTitle = view.getTitle();
                        Bundle bundle=new Bundle();
                        bundle.putString("pl_id",plId);
                        bundle.putString("title",videoTitle);
                        // The player is opened with sharing switched off.
                        bundle.putBoolean("canShare",false);
                        videoIntent.putExtras(bundle);
                        checkNetworkAndPlay();
                    }
                }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!jumpToView){
                topbar.setTitle(view.getTitle());
            }
            try {
                hideProgress();
                // Calls tooltip_bar_close in the page after every finished load. Any exception is
                // swallowed and only ends this callback.
                view.loadUrl("javascript:tooltip_bar_close()");
            } catch (Exception e) {
                return;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Starting from true means blocked; only the branches below clear it, so an empty
            // scheme or the site's own custom scheme is never loaded.
            boolean result = true;
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (!TextUtils.isEmpty(scheme)&&!scheme.equals("mathsite")) {
                if(scheme.equals("http")){
                }else if(scheme.equals("https")){
                }
                // Foreign hosts are blocked only when DeviceUtils reports a pad, where the attempt
                // is merely logged; on phones they load in the WebView like site links.
                if(!isSiteHost(host)){//非本站链接
                    if (DeviceUtils.isPad(context)) {//平板类app拦截语句
                        Log.e("TAG", "平板类app拦截非MATHSITE.EXAMPLE链接");
                    }else{
                        result = false;//非平板时不拦截
                    }
                }else{//本站链接继续在WebView中加载
                    result = false;
                }
            }
            return result;
        }

        /*交给字符串版本的shouldOverrideUrlLoading处理*/
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based callback, called from API 24 on, goes through the same string
            // rules.
            return shouldOverrideUrlLoading(view,request.getUrl().toString());
        }

        /*Ssl错误时取消加载*/
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate problem cancels the load, so the page is not shown over that
            // connection.
            handler.cancel();
        }
    }

    /**
     * Decides how to play videoIntent from the network type: -1 shows a message and closes, 1
     * plays and closes, and any other value is treated as mobile data. On mobile data it plays at
     * once only if CARD_NET_SWITCH is on; otherwise it asks the user. Choosing settings starts
     * SettingActivity with request code 38. On return, onActivityResult calls this method again
     * and re-reads the switch, so turning it on plays the video and leaving it off asks again.
     */
    private void checkNetworkAndPlay() {
        int networkType = NetworkUtils.getNetworkType(context);
        boolean isPlayedbyNet = PrefsHelper.getBoolean(context, "CARD_NET_SWITCH");//是否使用流量播放
        //无网络状态
        if (networkType == -1) {
            Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
            finish();
        } else if (networkType == 1) {
            //wifi状态
            startActivity(videoIntent);
            finish();
        } else {
            //流量状态
            if (isPlayedbyNet) {
                startActivity(videoIntent);
                Toast.makeText(context, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                new MyDailogBuilder(context)
                        .setTitle("提示")
                        .setMessage("当前无wifi，是否允许用流量播放")
                        .setNegativeButton("取消", new MyDailogBuilder.OnNegativeClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                dialog.dismiss();
                                // Declining data playback also closes the page, since the WebView
                                // has already been hidden.
                                finish();
                            }
                        }).setPositiveButton("前往设置", new MyDailogBuilder.OnPositiveClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        Intent intent = new Intent(context, SettingActivity.class);
                        startActivityForResult(intent,38);
                        dialog.dismiss();
                    }
                }).prepare().create();
            }
        }
    }

    //收到事件后，分享类型为优惠券时领取立减优惠券
    @Override
    public void onEvent(EventMessage<Boolean> eventMessage) {
        // Only true events count, and only in coupon share mode (APP_SHARE_KEY equal to 2), do
        // they claim a coupon.
        if (eventMessage.data) {
            if (SpUtils.get(this, "APP_SHARE_KEY", 1).equals(2)) {//优惠券
                fetchReductionCoupon();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are handed to UMShareAPI first, before this page's own codes are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Result code 30 is checked whatever the request code was; it tells the page through
        // jsBridge that a purchase succeeded.
        if (resultCode==30){
            jsBridge.buySuccess();
        }
        // Request code 38 is the return from the settings screen opened by checkNetworkAndPlay, so
        // the network and data-switch check runs again.
        if (requestCode==38){
            checkNetworkAndPlay();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void fetchReductionCoupon() {
        // Sends "2" together with the packageId last set by the right-button click.
        apiService.getReductionCoupon("2",packageId).enqueue(new HttpCallback<BaseResponse<GetReductionCouponBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<GetReductionCouponBean>> call, BaseResponse<GetReductionCouponBean> response) {
                GetReductionCouponBean data = response.getData();
                // The dialog appears only when a ticket comes back; an empty ticket shows nothing.
                if (data.getTicket()!=null){//不为空显示优惠券对话框
                    showReductionCouponDialog(data.getTicket().getValue(),data.getTicket().getExpire_day(),data.getTicket().getFilter());
                }
            }
            @Override
            public void onError(int errCode, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the dialog on the first call. Later calls re-show that same dialog and leave its
     * texts as they were. Example: value 10, expire_day 7 and filter 99 give "¥ 10", "7天有效期" and
     * "订单满¥ 99可用".
     */
    private void showReductionCouponDialog(String value, String expire_day, String filter) {
        if (couponDialog==null){
            View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_reduction_coupon_dialog, null, false);
            ImageView ivCancel = dialogView.findViewById(R.id.iv_reduction_coupon_dialog_cancel);
            TextView tvValue = dialogView.findViewById(R.id.tv_reduction_coupon_dialog_value);
            TextView tvPeroid = dialogView.findViewById(R.id.tv_coupon_dialog_peroid);
            TextView tvCondition = dialogView.findViewById(R.id.tv_coupon_dialog_condition);
            IconTextView itvEnter = dialogView.findViewById(R.id.itv_reduction_coupon_dialog_enter);

            tvValue.setText("¥ "+value);
            tvPeroid.setText(expire_day+"天有效期");
            tvCondition.setText("订单满¥ "+filter+"可用");

            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponDialog.dismiss();
                }
            });
            itvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到使用优惠券页面
                    Intent intent=new Intent(context, UseCouponActivity.class);
                    startActivity(intent);
                    // The dialog is dismissed after UseCouponActivity has been started, and this
                    // page stays open behind it.
                    couponDialog.dismiss();
                }
            });
            couponDialog= new MyDailogBuilder(context)
                    .setContentView(dialogView,true).setWidthRatio(1f).setCancelable(false).prepare().create();
        }else {
            couponDialog.show();
        }
    }

    public void submitOrder(final String param) {//提交订单
        // Sends param as the middle argument with empty strings on either side. On success the
        // numeric id, as text, opens ConfirmOrderActivity under the key "id".
        apiService.postSubmitOrder("",param,"").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                SubmitOrderBean data = response.getData();
                String orderId = String.valueOf(data.getId());
                Intent intent=new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("id",orderId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int errCode, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void copyWechatIdAndOpen(String wechatId){
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The id is copied before WeChat is checked, so it is on the clipboard even if the app is
        // missing.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label",wechatId));
        Toast.makeText(context, "微信号已复制！", Toast.LENGTH_SHORT).show();
        if(AppInstallUtils.isWechatInstalled(context)){
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // A new task is requested for the WeChat launcher activity, so it does not open inside
            // this app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        }else{
            Toast.makeText(context, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
        }

     }

    public void openConfirmOrder(String orderId) {//打开确认订单页面
        // Only the literal text "undefined" is skipped; any other id, including an empty one,
        // opens ConfirmOrderActivity.
        if (!orderId.equals("undefined")){
            Intent intent=new Intent(context,ConfirmOrderActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("id",orderId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
     }

    public void launchMiniProgram(int campId) {
        // The analytics event is logged before the launch, so it counts attempts whether or not
        // the launch succeeds.
        MobclickAgent.onEvent(context,"applets_entry");
        MiniProgramApi wxapi = MiniProgramApiFactory.create(context, "WX_APP_ID");

        WXLaunchMiniProgramReq.Options launchMiniProgramReqOptions =new WXLaunchMiniProgramReq.Options();
        launchMiniProgramReqOptions.userName ="MINI_PROGRAM_ID";  // 填小程序原始id
        // The camp id is added to the page path; campId 7 gives
        // page/trainingcamp/trainingcamp?camp_id=7.
        launchMiniProgramReqOptions.path ="page/trainingcamp/trainingcamp?camp_id="+campId;                  //拉起小程序页面的可带参路径
        launchMiniProgramReqOptions.miniprogramType =0;// 小程序版本类型
        wxapi.launch(launchMiniProgramReqOptions);
    }

    public void showServiceDialog(int i) {
        if (serviceDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.service_dialog_layout, null, false);
            ImageView iv_close = dialogView.findViewById(R.id.iv_close);//关闭按钮
            TextView tv_wechat_id = dialogView.findViewById(R.id.tv_wechat_id);//客服微信号
            tv_wechat_id.setText("微信号：service_example");
            LinearLayout ll_qq_add = dialogView.findViewById(R.id.ll_jump_qq);
            LinearLayout ll_wechat_add = dialogView.findViewById(R.id.ll_jump_wechat);

            // The service id is copied to the clipboard only while the dialog is first built;
            // later calls only show the dialog again.
            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器：
            ClipData clip = ClipData.newPlainText("Label", "service_example");
            clipboard.setPrimaryClip(clip);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serviceDialog.dismiss();
                }
            });
            ll_wechat_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppInstallUtils.isWechatInstalled(context)){
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    }else{
                        Toast.makeText(context, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                    }

                    // The dialog closes whether or not WeChat was found.
                    serviceDialog.dismiss();
                }
            });
            ll_qq_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either of the two packages checked is enough to open the chat URI with
                    // ACTION_VIEW; the dialog closes in both cases.
                    if(AppInstallUtils.isAppInstalled(context,"com.tencent.mobileqq")||AppInstallUtils.isAppInstalled(context,"com.tencent.tim")){
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                    }else{
                        Toast.makeText(context, "未检测到QQ，请先安装QQ~", Toast.LENGTH_SHORT).show();
                    }
                    serviceDialog.dismiss();
                }
            });
            serviceDialog = new MyDailogBuilder(context)
                    .setContentView(dialogView, true).setWidthRatio(0.86f).setCancelable(false).prepare().create();
        } else {
            serviceDialog.show();
        }
    }

    public void startPayment(String orderId,int payWay){
        // payWay 0 selects WeChat and any other value selects Alipay. Progress is hidden on each
        // failed check here, and by the request callbacks otherwise.
        if(payWay==0){
            //微信支付
            final boolean isPaySupported = wxApi.isWXAppInstalled();
            //检查是否安装微信
            if(!isPaySupported){
                ToastUtils.show(context,"请先安装微信应用",Toast.LENGTH_SHORT);
                hideProgress();
            }else{
                //检查是否更新微信版本
                if(!wxApi.isWXAppSupportAPI()){
                    ToastUtils.show(context,"请先更新微信应用",Toast.LENGTH_SHORT);
                    hideProgress();
                }else{
                    //开始请求接口获取微信返回的预付单信息
                    payWithWechat(orderId);
                }
            }

        }else{
            //支付宝支付
            payWithAlipay(orderId);
        }
    }

    private void payWithAlipay(String id) {
        // The order id must be numeric text; otherwise Integer.parseInt throws before any request
        // is sent.
        apiService.getVipAliPayInfo(Integer.parseInt(id),"uvip","alipay","app").enqueue(new HttpCallback<BaseResponse<AliPayInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<AliPayInfoBean>> call, BaseResponse<AliPayInfoBean> response) {
                hideProgress();
                AliPayInfoBean aliPayInfoBean = response.getData();
                buildAlipayOrder(aliPayInfoBean);
            }
            @Override
            public void onError(int errCode, String msg) {
                hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void payWithWechat(String id) {
        apiService.getVipWxPayInfo(Integer.parseInt(id),"uvip"
                ,"wxpay","app","APP",413).enqueue(new HttpCallback<BaseResponse<WxPayInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<WxPayInfoBean>> call, BaseResponse<WxPayInfoBean> response) {
                hideProgress();
                WxPayInfoBean wxPayInfoBean = response.getData();
                // With no data nothing is sent and only the progress is hidden. When data arrives,
                // each server field is copied into PayReq, with the timestamp turned into text.
                if (wxPayInfoBean!=null){
                    PayReq req = new PayReq();
                    req.appId= wxPayInfoBean.getAppid();
                    req.partnerId= wxPayInfoBean.getPartnerid();
                    req.prepayId= wxPayInfoBean.getPrepayid();
                    req.packageValue= wxPayInfoBean.getPackagevalue();
                    req.nonceStr= wxPayInfoBean.getNoncestr();
                    req.timeStamp= wxPayInfoBean.getTimestamp()+"";
                    req.sign= wxPayInfoBean.getSign();
                    wxApi.sendReq(req);//向微信服务器发送请求
                }
            }
            @Override
            public void onError(int errCode, String msg) {
                hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void buildAlipayOrder(AliPayInfoBean aliPayInfoBean) {
        // Joins the server fields as key="value" pairs with &; for example, partner P and seller S
        // start the string as partner="P"&seller_id="S".
        String orderInfo = "partner=" + "\"" + aliPayInfoBean.getPartner() + "\"";
        orderInfo += "&seller_id=" + "\"" + aliPayInfoBean.getSeller_id() + "\"";
        orderInfo += "&out_trade_no=" + "\"" + aliPayInfoBean.getOut_trade_no() + "\"";
        orderInfo += "&subject=" + "\"" + aliPayInfoBean.getSubject() + "\"";
        orderInfo += "&body=" + "\"" + aliPayInfoBean.getBody() + "\"";
        orderInfo += "&total_fee=" + "\"" + aliPayInfoBean.getTotal_fee() + "\"";
        orderInfo += "&notify_url=" + "\"" + aliPayInfoBean.getNotify_url() + "\"";
        // The service, payment type and charset are fixed values appended after the server fields.
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        payWithAlipaySdk(orderInfo,aliPayInfoBean.getSign());
    }


    public void payWithAlipaySdk(String orderInfo,String sign) {
        String encodedSign = sign;
        try {
            // The sign is URL-encoded as UTF-8; if that failed, the raw sign would be used
            // unchanged.
            encodedSign = URLEncoder.encode(encodedSign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The result has the form orderInfo&sign="encoded sign"&sign_type="RSA".
        final String fullOrderInfo = orderInfo + "&sign=" + "\"" + encodedSign + "\"" + "&"+getSignTypeParam();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WebDisActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(fullOrderInfo, true);
                // PayTask.pay blocks until the user finishes, which is why this runs on its own
                // thread. The result string is handed over as message 1.
                Log.i("result", result);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private String getSignTypeParam() {
        return "sign_type=\"RSA\"";
    }


    /**
     * 处理支付宝支付结果
     */
    private Handler payHandler = new Handler(){
        // Created in a field initializer with the default constructor, so it runs on the main
        // thread that constructs the activity. That lets it touch views and finish the activity
        // safely after the worker thread posts message 1.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    AlipayResult result = new AlipayResult((String) msg.obj);
                    String res=result.getResultInfo();//这里的resultinfo为错误信息
                    String resultStatus = result.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MobclickAgent.onEvent(WebDisActivity.this,"buy_success");
                        if (payFrom!=null){
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("chooseWay", "alipay");
                            MobclickAgent.onEvent(context, "order_pay", map);
                            Map<String,String> param=new HashMap<>();
                            param.put("chooseStatus","alipay");
                            // The logged value is the int stored under finalPayNum in preferences.
                            MobclickAgent.onEventValue(context, "pay_success",param, PrefsHelper.getInt(context,"finalPayNum"));
                            if (payFrom.equals("web")){
                                Toast.makeText(WebDisActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                Toast.makeText(WebDisActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                                // Result 30 lets a caller that started this page with
                                // startActivityForResult learn of the purchase, matching the code
                                // onActivityResult checks here.
                                setResult(30,new Intent());
                                finish();
                            }else if (payFrom.equals("onDemand")){
                                // "onDemand" closes silently with result 5013; "goOndemandList"
                                // also opens MyOndemandListActivity before returning the same
                                // code.
                                setResult(5013);
                                finish();
                            }else if (payFrom.equals("goOndemandList")){//已购买去点播列表页
                                Toast.makeText(WebDisActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                Toast.makeText(WebDisActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(WebDisActivity.this, MyOndemandListActivity.class);
                                startActivity(intent);
                                setResult(5013);
                                finish();
                            }else{//通知网页支付完成
                                Toast.makeText(WebDisActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                                // From API 19 on, evaluateJavascript is used and the returned
                                // value is only logged. Older versions run the same call through a
                                // javascript: URL.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    webView.evaluateJavascript("javascript:paymentComplete('1')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            logResult(value);
                                        }
                                        private void logResult(String value) {
                                            Log.d("test paymentComplete", "value: " + value);
                                        }
                                    });
                                } else {
                                    webView.loadUrl("javascript:paymentComplete('1')");
                                }
                            }
                        }
                    } else {
                        // “8000”代表支付结果确认中，其余为支付失败
                        if (TextUtils.equals(resultStatus, "8000") ) {
                            Toast.makeText(WebDisActivity.this, "支付结果确认中" , Toast.LENGTH_SHORT).show();
                        }else{
                            // The failure message adds the result info text to the message.
                            Toast.makeText(WebDisActivity.this, "支付失败"+res, Toast.LENGTH_SHORT).show();
                        }
                    }
                default:
                    break;
            }
        }
    };

}
