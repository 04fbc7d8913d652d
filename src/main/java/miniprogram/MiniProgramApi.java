/*
 * Launches a mini program described by the given options.
 */
package miniprogram;

import wxlaunch.WXLaunchMiniProgramReq;

public interface MiniProgramApi {
    void launch(WXLaunchMiniProgramReq.Options options);
}
