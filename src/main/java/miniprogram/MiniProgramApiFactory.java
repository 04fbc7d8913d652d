/*
 * Creates one WeChat API handle per create call and returns a launcher that wraps each options
 * object in a WXLaunchMiniProgramReq and sends it through that handle.
 */
package miniprogram;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import wxlaunch.WXLaunchMiniProgramReq;

public class MiniProgramApiFactory {
    public static MiniProgramApi create(Context context, String appId) {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
        return new MiniProgramApi() {
            @Override
            public void launch(WXLaunchMiniProgramReq.Options options) {
                wxApi.sendReq(new WXLaunchMiniProgramReq(options));
            }
        };
    }
}
