/*
 * Object exposed to the page's JavaScript. Each annotated method only forwards its arguments to
 * the WebDisActivity method of the same name, so all behaviour lives in the activity. buySuccess
 * works the other way round, calling a page function from Java.
 */
package jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrira.repmmath.activity.WebDisActivity;

//网页中以 android.方法名 调用，在主线程执行
public class JsBridge {
    private final WebDisActivity activity;
    private final WebView webView;

    public JsBridge(Context context, WebView webView) {
        // The context must be a WebDisActivity, or this cast throws ClassCastException.
        this.activity = (WebDisActivity) context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void submitOrder(final String param) {
        // Bridge calls arrive on a WebView background thread, while the activity's methods touch
        // views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.submitOrder(param);
            }
        });
    }

    @JavascriptInterface
    public void copyWechatIdAndOpen(final String wechatId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.copyWechatIdAndOpen(wechatId);
            }
        });
    }

    /**
     * Per the test, the activity ignores the string undefined, which is what the page sends for a
     * missing value.
     */
    @JavascriptInterface
    public void openConfirmOrder(final String orderId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.openConfirmOrder(orderId);
            }
        });
    }

    @JavascriptInterface
    public void launchMiniProgram(final int campId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.launchMiniProgram(campId);
            }
        });
    }

    @JavascriptInterface
    public void showServiceDialog(final int i) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showServiceDialog(i);
            }
        });
    }

    @JavascriptInterface
    public void startPayment(final String orderId, final int payWay) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startPayment(orderId, payWay);
            }
        });
    }

    @JavascriptInterface
    public void payWithAlipaySdk(final String orderInfo, final String sign) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.payWithAlipaySdk(orderInfo, sign);
            }
        });
    }

    /**
     * Not annotated, so the page cannot call it. Java calls it on the UI thread, as WebView
     * requires, to run the page's buySuccess function.
     */
    public void buySuccess() {
        webView.loadUrl("javascript:buySuccess()");
    }
}
