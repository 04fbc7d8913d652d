/*
 * Request sent to WeChat to open a mini program. The constructor copies the Options fields, so
 * later changes to that Options object leave a built request unchanged.
 */
package wxlaunch;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXLaunchMiniProgramReq extends BaseReq {
    public final String userName;
    public final String path;
    public final int miniprogramType;

    public WXLaunchMiniProgramReq(Options options) {
        userName = options.userName;
        path = options.path;
        miniprogramType = options.miniprogramType;
    }

    public static class Options {
        public String userName;
        public String path;
        public int miniprogramType;
    }
}
