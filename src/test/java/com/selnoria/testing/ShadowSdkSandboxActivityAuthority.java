package com.selnoria.testing;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric on SDK 35 can't answer the SDK-sandbox check that an embedded launch
 * (LocalActivityManager, used by the ActivityGroup screens HomeMainActivity, MarketActivity and
 * MainDataManageActivity) makes: no activity of this app is a sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Every intent counts as an ordinary launch, so LocalActivityManager starts the embedded
        // screens the normal way.
        return false;
    }
}
