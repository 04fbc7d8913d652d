// Stand-in for the WeChat SDK (not available here): requests go to WeChat's package by an Intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.lang.reflect.Field;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // Checks only that WeChat is installed; WeChat's SDK also checks the installed
                // version.
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                // Sends public fields as plain string extras, skipping WeChat's registerApp and
                // checkArgs steps.
                Intent intent = new Intent("com.tencent.mm.sdk.REQ").setPackage("com.tencent.mm").putExtra("appId", appId);
                for (Field field : req.getClass().getFields()) {
                    try {
                        intent.putExtra(field.getName(), String.valueOf(field.get(req)));
                    } catch (IllegalAccessException e) {
                        return false;
                    }
                }
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
