/*
 * Shows the share-reward web page through the parent web-page activity and adds a right-hand "分享"
 * button. Tapping it shares a fixed web link titled "分享有礼" to the SHARE_MEDIA.WEIXIN platform.
 * shareListener turns the success, error or cancel callback into a toast.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.os.Bundle;

import com.weldarex.e_card.card.person.person_main.activity.YouhuijuanShuomingActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享有礼：活动说明页，右上角分享到微信好友
 */
public class ShareGiveActivity extends YouhuijuanShuomingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", "http://api.service.example/Public/content/id/4").putExtra("title", "分享有礼");
        super.onCreate(savedInstanceState);
        setRightName("分享");
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        UMWeb web = new UMWeb("http://api.sample-portal.example");
        web.setTitle("分享有礼");
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(web).share();
    }

    /**
     * Built as a field initializer, so it exists before clickRight hands it to the share action.
     * onStart is empty, so only the outcome is reported.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            toast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast("分享取消");
        }
    };
}
