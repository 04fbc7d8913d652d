/*
 * Starts the local API server on port 8090 and opens WebDisActivity under Robolectric. The jump
 * URL and jump type come from system properties, and the URL defaults to the site home page. The
 * test then prints the top bar title, the WebView's last loaded URL and whether the share button
 * and guide image are visible.
 */
package com.valrira.repmmath.activity;

import android.content.Intent;
import android.widget.TextView;

import apistub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebDisStart {
    @Test
    public void start() throws Exception {
        ApiServer.start(8090);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDisActivity.class)
                .putExtra("jump_url", System.getProperty("jump_url", "https://m.mathsite.example/"))
                .putExtra("jump_type", System.getProperty("jump_type"));
        WebDisActivity activity = Robolectric.buildActivity(WebDisActivity.class, intent).setup().get();
        // Casts the top bar's second child to TextView, so any other layout throws
        // ClassCastException; the test only prints, so it passes whatever the values are.
        System.out.println("title: " + ((TextView) activity.topbar.getChildAt(1)).getText()
                + "\nloaded url: " + shadowOf(activity.webView).getLastLoadedUrl()
                + "\nshare button shown: " + activity.topbar.getTv_right().isShown()
                + "\nguide image shown: " + activity.ivGuideShare.isShown());
    }
}
