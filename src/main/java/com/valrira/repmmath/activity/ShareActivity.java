/*
 * Adds a share flow on top of BaseActivity. A three-row platform picker builds a web link card and
 * hands it to the Umeng ShareAction, and every result comes back through one shared listener. A
 * successful share shows a toast and posts an EventMessage carrying Boolean true on the global
 * EventBus, so subscribers registered for Boolean react, as the coupon dialog does after a share.
 * Subclasses override initShareMode, which runs after BaseActivity has set the layout and bound
 * the views.
 */
package com.valrira.repmmath.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.valrira.repmmath.baseclass.BaseActivity;

import event.EventBus;
import event.EventMessage;

public abstract class ShareActivity extends BaseActivity {
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            // Only subscribers registered for Boolean receive this; errors and cancels post
            // nothing.
            EventBus.getInstance().post(new EventMessage<Boolean>(true));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initShareMode();
    }

    public void initShareMode() {
    }

    public void showShareDialog(Context context) {
        showPlatformPicker(context, getIntent().getStringExtra("title"), getIntent().getStringExtra("image_url"));
    }

    public void showPackageShareDialog(String title, String packageId, String img) {
        showPlatformPicker(context, title, img);
    }

    private void showPlatformPicker(Context context, final String title, final String img) {
        new AlertDialog.Builder(context).setTitle("分享到")
                .setItems(new String[]{"微信好友", "朋友圈", "QQ"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link and description are read from the intent when a row is clicked,
                        // not when the picker opens.
                        UMWeb web = new UMWeb(getIntent().getStringExtra("jump_url"));
                        web.setDescription(getIntent().getStringExtra("description"));
                        web.setTitle(title);
                        web.setThumb(img);
                        // The row index is used directly as an ordinal into SHARE_MEDIA.values(),
                        // which ties the row order to the enum's constant order.
                        new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.values()[which])
                                .withMedia(web).setCallback(shareListener).share();
                    }
                }).show();
    }
}
