// Stand-in for Umeng share (not available here): hands the platform app's result to the waiting listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final int REQUEST_CODE = 0x5348;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    void await(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        UMShareListener waiting = listener;
        listener = null;
        // Decides success only by RESULT_OK; Umeng reads the platform's result data.
        if (resultCode == Activity.RESULT_OK) {
            waiting.onResult(platform);
        } else {
            waiting.onCancel(platform);
        }
    }
}
