// Stand-in for the ShareSDK one-key-share UI, which no registry serves: shares to the set platform without any UI.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Title, text, image and URLs are not looked at. show() answers the callback with onCancel (nothing is shared)
 * unless a test called Platform.completeNextWith for the set platform, then with onComplete(platform,
 * Platform.ACTION_SHARE, ...).
 */
public class OnekeyShare {
    private String platform;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Ignored here, like the other content setters; the real OnekeyShare puts them into the shared
     * content.
     */
    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform plat = QQ.NAME.equals(platform) ? new QQ() : WechatMoments.NAME.equals(platform) ? new WechatMoments() : new Wechat();
        plat.share(callback);
    }
}
