// Stand-in for the ShareSDK, which no registry serves: the WeChat platform (sign-in and share to a friend).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
