// Stand-in for the ShareSDK, which no registry serves: a sign-in / share platform. No third-party service is reached:
// sign-in answers "cancelled" unless a test has called completeNextWith for that platform.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Map<String, PlatformDb> nextCompletions = new HashMap<>();

    private final String name;
    private PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    /**
     * For tests: the next sign-in (showUser) or share on the platform named platformName (Wechat.NAME, QQ.NAME,
     * WechatMoments.NAME) completes, with this user id (token "token-" + userId), user name and avatar URL.
     * Used once; without it the listener gets onCancel.
     */
    public static void completeNextWith(String platformName, String userId, String userName, String userIcon) {
        synchronized (nextCompletions) {
            nextCompletions.put(platformName, new PlatformDb(userId, "token-" + userId, userName, userIcon));
        }
    }

    /** The completion a test set for this platform, taken once; null when none. */
    private static PlatformDb takeCompletion(String platformName) {
        synchronized (nextCompletions) {
            return nextCompletions.remove(platformName);
        }
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True once this instance has completed a sign-in. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; in ShareSDK this setting chooses whether sign-in goes through the platform's
     * own client app.
     */
    public void SSOSetting(boolean disabled) {
    }

    /** Signs in and fetches the user; the listener is answered on the main thread. */
    public void showUser(String account) {
        PlatformDb completion = takeCompletion(name);
        if (completion != null) {
            db = completion;
        }
        answer(listener, completion != null, ACTION_USER_INFOR);
    }

    /** Answers listener (if any) on the main thread: onComplete when complete, else onCancel. */
    private void answer(final PlatformActionListener listener, final boolean complete, final int action) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (complete) {
                    HashMap<String, Object> res = new HashMap<>();
                    res.put("userId", db.getUserId());
                    res.put("nickname", db.getUserName());
                    res.put("icon", db.getUserIcon());
                    listener.onComplete(Platform.this, action, res);
                } else {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }

    /** Shares through this platform (used by OnekeyShare): completes only when a test set a completion. */
    public void share(PlatformActionListener listener) {
        PlatformDb completion = takeCompletion(name);
        if (completion != null) {
            db = completion;
        }
        answer(listener, completion != null, ACTION_SHARE);
    }
}
