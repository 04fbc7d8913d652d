/*
 * Robolectric tests that drive WebDisActivity through its intent extras, WebView clients, top bar
 * and JavaScript bridge. They check the screens it starts, the toasts and dialogs it shows, and
 * the URLs or scripts it sends to the page. Network-backed steps rely on the local ApiServer stub
 * and on awaitAnswer, which keeps idling the main looper until the asynchronous reply becomes
 * visible. PayTask and the installed-package list are stubbed per test, and close() resets the
 * Alipay status so each test starts from the same state.
 */
package com.valrira.repmmath.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valrira.repmmath.R;
import com.valrira.repmmath.net.TokenStore;
import com.valrira.repmmath.utils.SpUtils;

import apistub.ApiServer;
import jsbridge.JsBridge;
import prefs.PrefsHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebDisActivityTest {
    /**
     * Host that counts as the app's own site, so token parameters are appended to its URLs.
     */
    private static final String SITE = "https://m.mathsite.example/c";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WebDisActivity> controller;
    private WebDisActivity activity;

    @BeforeClass
    public static void startServer() {
        try {
            // Started once per class; an IOException means the port is already taken by a running
            // stub, which the tests then share.
            ApiServer.start(8090);
        } catch (IOException alreadyRunning) {
        }
    }

    @After
    public void close() {
        // Resets the stubbed Alipay status so one payment test cannot leak its outcome into the
        // next.
        PayTask.setStatusForTest("6001");
        if (controller != null) {
            controller.destroy();
        }
    }

    private void open(Bundle extras) {
        // Destroys any earlier activity first, so one test can open several pages in turn.
        close();
        // setup() runs create, start and resume, so the page is already loading when this returns.
        controller = Robolectric.buildActivity(WebDisActivity.class, new Intent(app, WebDisActivity.class).putExtras(extras)).setup();
        activity = controller.get();
    }

    private Bundle extras(String url, String jumpType) {
        Bundle extras = new Bundle();
        extras.putString("jump_url", url);
        extras.putString("jump_type", jumpType);
        return extras;
    }

    private void open(String url, String jumpType) {
        open(extras(url, jumpType));
    }

    private JsBridge page() {
        // The bridge the activity registered under the name android, called here as the page would
        // call it.
        return (JsBridge) web().getJavascriptInterface("android");
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ShadowWebView web() {
        return shadowOf(activity.webView);
    }

    private ShadowActivity screen() {
        return shadowOf(activity);
    }

    private String started() {
        Intent intent = screen().getNextStartedActivity();
        // Consumes the next started intent, so each call sees a later start; returns null when
        // nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void installed(String packageName) {
        // Adds the package to the shadow PackageManager so that isAppInstalled reports it.
        shadowOf(app.getPackageManager()).addPackage(packageName);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    //等到出现新的提示、对话框或启动的页面
    private void awaitAnswer() throws InterruptedException {
        List<Object> before = seen();
        // Polls up to 300 times at 10 ms, about three seconds. Idling the main looper runs the
        // Retrofit callbacks that BaseActivity posts there.
        for (int i = 0; i < 300 && seen().equals(before); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<Object> seen() {
        // Uses peek rather than get, so checking does not consume the started intent the test
        // reads afterwards.
        return Arrays.asList(ShadowToast.getLatestToast(), dialog(), screen().peekNextStartedActivity());
    }

    private void clickShare() throws InterruptedException {
        // The right-hand top bar label is the share button.
        activity.topbar.getTv_right().performClick();
        awaitAnswer();
    }

    private Intent share() throws InterruptedException {
        clickShare();
        // Picks the first platform; the returned intent is null when the share could not start.
        shadowOf(dialog()).clickOnItem(0);
        return screen().getNextStartedActivity();
    }

    @Test
    public void openPageAppendsTokenOnSiteHostsAndShowsShareOnlyWithJumpType() {
        TokenStore.getTokenStore().setToken("tk");
        open(SITE + "?id=3", "sid=1");
        // A URL that already has a query gets token and apptoken after &&; a bare URL gets them
        // after ?, still joined by &&.
        assertEquals(SITE + "?id=3&&token=tk&&apptoken=tk", web().getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        // A sid jump type shows the share guide and stores 2 under APP_SHARE_KEY; share shows the
        // button, hides the guide and stores 1.
        assertEquals(View.VISIBLE, activity.ivGuideShare.getVisibility());
        assertEquals(2, SpUtils.get(activity, "APP_SHARE_KEY", 0));
        open(SITE, "share");
        assertEquals(SITE + "?token=tk&&apptoken=tk", web().getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.topbar.getTv_right().getVisibility());
        assertEquals(View.GONE, activity.ivGuideShare.getVisibility());
        assertEquals(1, SpUtils.get(activity, "APP_SHARE_KEY", 0));
        // Another host gets no token and, with no jump type, no share button.
        open("https://other.example/a", null);
        assertEquals("https://other.example/a", web().getLastLoadedUrl());
        assertEquals(View.GONE, activity.topbar.getTv_right().getVisibility());
        // TokenStore is process-wide, so the token is cleared to keep it out of other tests.
        TokenStore.getTokenStore().setToken("");
    }

    @Test
    public void backGoesThroughHistoryThenLeavesOrOpensTheNextScreen() {
        open(SITE, null);
        // With history, the back key steps back in the WebView; without it, the left label
        // finishes the screen.
        web().setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        web().setCanGoBack(false);
        activity.topbar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());

        Bundle extras = extras(SITE, null);
        // guideAds pages open the login screen on back, or the screen named by nextActivity with
        // the bundleForMain extras.
        extras.putString("fromType", "guideAds");
        open(extras);
        activity.onBackPressed();
        assertEquals(LoginActivity.class.getName(), started());
        extras.putString("nextActivity", "MainActivity");
        // In this inner bundle jump_url is null; only jump_type is checked on the main screen.
        extras.putBundle("bundleForMain", extras(null, "tab"));
        open(extras);
        activity.onBackPressed();
        Intent main = screen().getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("tab", main.getStringExtra("jump_type"));
    }

    @Test
    public void linksLoadInTheWebViewButCustomSchemesSslErrorsAndOtherSitesOnPadsAreHeld() {
        open(SITE, null);
        WebViewClient client = web().getWebViewClient();
        // On a phone, links to the site and to other hosts both load in place, while custom
        // schemes are taken over.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://www.mathsite.example/b"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://other.example/"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mathsite://course/3"));
        final boolean[] cancelled = {false};
        // Any SSL error is cancelled, so the page never proceeds past a certificate failure.
        client.onReceivedSslError(activity.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        web().getWebChromeClient().onReceivedTitle(activity.webView, "课程");
        // Page titles go to the top bar's middle child.
        assertEquals("课程", ((TextView) activity.topbar.getChildAt(1)).getText().toString());
        // DeviceUtils counts xlarge as a pad, and on a pad links to other hosts are held back.
        RuntimeEnvironment.setQualifiers("xlarge");
        open(SITE, null);
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://other.example/"));
    }

    private void playVideo(int networkType) {
        open(SITE, null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network; any other value gives a connected network of
        // that type.
        shadowOf(cm).setActiveNetworkInfo(networkType < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        // A page URL carrying pl_id is treated as a video link when it starts loading.
        web().getWebViewClient().onPageStarted(activity.webView, SITE + "?pl_id=42", null);
    }

    private void clickDialogButton(int which) {
        dialog().getButton(which).performClick();
        // Idles the looper so the work posted by the click runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoLinksPlayByNetworkAndAskBeforeUsingMobileData() {
        // With no network the screen shows a toast and finishes; on Wi-Fi it starts the video with
        // the pl_id value.
        playVideo(-1);
        assertEquals("无网络连接", toast());
        assertTrue(activity.isFinishing());
        playVideo(ConnectivityManager.TYPE_WIFI);
        Intent video = screen().getNextStartedActivity();
        assertEquals(VideoFullActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("42", video.getStringExtra("pl_id"));

        // Mobile data asks first: the negative button finishes, and the positive one opens
        // settings for a result with request code 38.
        playVideo(ConnectivityManager.TYPE_MOBILE);
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        playVideo(ConnectivityManager.TYPE_MOBILE);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = screen().getNextStartedActivityForResult();
        assertEquals(38, settings.requestCode);
        // Simulates allowing mobile data in settings; on the result, the video starts and a
        // warning toast is shown.
        PrefsHelper.putBoolean(app, "CARD_NET_SWITCH", true);
        screen().receiveResult(settings.intent, 0, null);
        assertEquals(VideoFullActivity.class.getName(), started());
        assertEquals("您正在使用流量观看", toast());
        // Restored so that later steps read the default of false.
        PrefsHelper.putBoolean(app, "CARD_NET_SWITCH", false);
    }

    @Test
    public void settingsSwitchKeepsMobileDataChoice() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch is the only content child; one click turns the stored flag from false to
        // true.
        settings.<ViewGroup>findViewById(android.R.id.content).getChildAt(0).performClick();
        assertTrue(PrefsHelper.getBoolean(app, "CARD_NET_SWITCH"));
        PrefsHelper.putBoolean(app, "CARD_NET_SWITCH", false);
    }

    @Test
    public void sharingThePageStartsThePlatformAndReportsItsResult() throws Exception {
        Bundle extras = extras(SITE, "share");
        extras.putString("title", "好课");
        open(extras);
        // Without WeChat installed, the share starts nothing and reports a failure toast.
        assertNull(share());
        assertTrue(toast().startsWith("分享失败"));
        installed("com.tencent.mm");
        Intent shared = share();
        // The shared intent carries the page URL and the title extra.
        assertEquals(SITE, shared.getStringExtra("url"));
        assertEquals("好课", shared.getStringExtra("title"));
        // RESULT_OK from the platform screen yields the success toast.
        screen().receiveResult(shared, Activity.RESULT_OK, null);
        assertEquals("分享成功", toast());
    }

    @Test
    public void packageShareUsesThePackageDetailAndToastsApiErrors() throws Exception {
        installed("com.tencent.mm");
        open(SITE, "sid=1");
        // A sid page fetches the package detail, whose title and image fill the share card.
        clickShare();
        assertEquals(View.GONE, activity.ivGuideShare.getVisibility());
        shadowOf(dialog()).clickOnItem(1);
        Intent shared = screen().getNextStartedActivity();
        assertEquals("思维训练营", shared.getStringExtra("title"));
        assertEquals("https://img.mathsite.example/p1.png", shared.getStringExtra("thumb"));

        // sid=99 gets an API error, and its message is shown as a toast.
        open(SITE, "sid=99");
        clickShare();
        assertEquals("课程包不存在", toast());
    }

    private AlertDialog couponAfterShare(String jumpType) throws InterruptedException {
        installed("com.tencent.mm");
        open(SITE, jumpType);
        clickShare();
        shadowOf(dialog()).clickOnItem(0);
        // Feeding RESULT_OK back fires the success event, after which the coupon request runs and
        // awaitAnswer waits for its dialog.
        screen().receiveResult(screen().getNextStartedActivity(), Activity.RESULT_OK, null);
        awaitAnswer();
        return dialog();
    }

    @Test
    public void couponDialogFollowsAShareOnCouponPages() throws Exception {
        View coupon = couponAfterShare("sid=1").getWindow().getDecorView();
        // The ticket's value, expiry days and filter amount are formatted into the three labels.
        assertEquals("¥ 20", text(coupon, R.id.tv_reduction_coupon_dialog_value));
        assertEquals("7天有效期", text(coupon, R.id.tv_coupon_dialog_peroid));
        assertEquals("订单满¥ 100可用", text(coupon, R.id.tv_coupon_dialog_condition));
        coupon.findViewById(R.id.itv_reduction_coupon_dialog_enter).performClick();
        assertEquals(UseCouponActivity.class.getName(), started());
        // A reply with no ticket shows no dialog, so the picker is still the latest one.
        assertNotNull("no ticket: the picker stays the latest dialog", couponAfterShare("sid=2").getListView());
    }

    private String submitOrder(String param) throws InterruptedException {
        page().submitOrder(param);
        awaitAnswer();
        Intent confirm = screen().getNextStartedActivity();
        // The confirm screen's id extra, or null when no screen started.
        return confirm == null ? null : confirm.getStringExtra("id");
    }

    @Test
    public void submittingAnOrderOpensConfirmOrderWithTheNewId() throws Exception {
        open(SITE, null);
        // A valid param yields a numeric order id; an empty one gets the server's error message as
        // a toast.
        assertTrue(submitOrder("1").matches("\\d+"));
        assertNull(submitOrder(""));
        assertEquals("订单参数无效", toast());
    }

    @Test
    public void openConfirmOrderSkipsUndefined() {
        open(SITE, null);
        page().openConfirmOrder("7");
        assertEquals("7", screen().getNextStartedActivity().getStringExtra("id"));
        // The literal string undefined starts nothing.
        page().openConfirmOrder("undefined");
        assertNull(started());
    }

    @Test
    public void copyWechatIdThenOpensWechatWhenInstalled() {
        open(SITE, null);
        // The id is copied to the clipboard even when WeChat is absent; once WeChat is installed,
        // its launcher screen opens.
        page().copyWechatIdAndOpen("teacher_li");
        assertEquals("teacher_li", clipboard());
        assertEquals("未检测到微信，请先安装微信~", toast());
        installed("com.tencent.mm");
        page().copyWechatIdAndOpen("teacher_li");
        assertEquals("com.tencent.mm.ui.LauncherUI", started());
    }

    @Test
    public void serviceDialogShowsTheIdAndOpensQqOrWechat() {
        open(SITE, null);
        // The dialog shows and copies the service id; the QQ row, with QQ not installed, shows a
        // toast and dismisses the dialog.
        page().showServiceDialog(1);
        AlertDialog dialog = dialog();
        assertEquals("微信号：service_example", text(dialog.getWindow().getDecorView(), R.id.tv_wechat_id));
        assertEquals("service_example", clipboard());
        dialog.findViewById(R.id.ll_jump_qq).performClick();
        assertEquals("未检测到QQ，请先安装QQ~", toast());
        assertFalse(dialog.isShowing());
        installed("com.tencent.mm");
        // Showing again reuses the same dialog instance, so the earlier reference is showing
        // again.
        page().showServiceDialog(1);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_jump_wechat).performClick();
        assertEquals("com.tencent.mm.ui.LauncherUI", started());
        page().showServiceDialog(1);
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void miniProgramLaunchSendsTheCampPathToWechat() {
        installed("com.tencent.mm");
        open(SITE, null);
        // The camp id is appended to the training camp path as camp_id.
        page().launchMiniProgram(5);
        assertEquals("page/trainingcamp/trainingcamp?camp_id=5", screen().getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void wechatPayHandsTheServersPayInfoToWechat() throws Exception {
        open(SITE, null);
        String orderId = submitOrder("1");
        // payWay 0 is WeChat. Without it installed a toast appears; with it, the stub's pay info
        // reaches WeChat, and prepayId is built from the order id.
        page().startPayment(orderId, 0);
        assertEquals("请先安装微信应用", toast());
        installed("com.tencent.mm");
        page().startPayment(orderId, 0);
        awaitAnswer();
        Intent pay = screen().getNextStartedActivity();
        assertEquals("wxT" + orderId, pay.getStringExtra("prepayId"));
    }

    private String payWithAlipay(String orderId, String status) throws InterruptedException {
        // Sets the stubbed PayTask outcome; payWay 1 goes through Alipay.
        PayTask.setStatusForTest(status);
        page().startPayment(orderId, 1);
        awaitAnswer();
        return toast();
    }

    @Test
    public void alipayResultDecidesTheToastAndTellsThePage() throws Exception {
        open(SITE, null);
        String orderId = submitOrder("1");
        assertEquals("支付失败用户取消", payWithAlipay(orderId, "6001"));
        // The first log under the tag result holds the order string, in which body must appear
        // only once.
        String order = ShadowLog.getLogsForTag("result").get(0).msg;
        assertEquals(order.indexOf("&body="), order.lastIndexOf("&body="));
        assertEquals("支付结果确认中", payWithAlipay(orderId, "8000"));
        assertEquals("报名成功", payWithAlipay(orderId, "9000"));
        // A success also reports to the page through paymentComplete.
        assertEquals("javascript:paymentComplete('1')", web().getLastEvaluatedJavascript());
    }

    @Test
    public void purchaseResultTellsThePage() {
        open(SITE, null);
        // Request code 1 with result code 30 counts as a completed purchase and calls the page's
        // buySuccess.
        screen().callOnActivityResult(1, 30, null);
        assertEquals("javascript:buySuccess()", web().getLastLoadedUrl());
    }
}
