// Stand-in for Umeng share (not available here): starts the platform's app for a result;
// UMShareAPI.onActivityResult hands that result to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(platform, new Throwable("未安装" + platform));
            return;
        }
        UMShareAPI.get(activity).await(platform, listener);
        // Sends a bare ACTION_SEND carrying the page's extras, instead of going through the
        // platform's own share SDK as Umeng does.
        activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(platform.packageName)
                .putExtras(web.toBundle()), UMShareAPI.REQUEST_CODE);
    }
}
