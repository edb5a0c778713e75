/*
 * Wraps this app's link events as package-scoped intents and sends them plain or ordered. All four
 * senders build their intent through intentOf, so the package and the extras are set in one place.
 */
package com.syvilor.carlink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The link's broadcasts. Each intent names this app's package, so it reaches this app's own
 * receivers, including those registered as not exported, and no other app.
 */
public class CarLinkBroadcast {
    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, action, null);
    }

    public static void sendBroadcast(Context context, String action, Bundle bundle) {
        context.sendBroadcast(intentOf(context, action, bundle));
    }

    public static void sendOrderedBroadcast(Context context, String action) {
        sendOrderedBroadcast(context, action, null);
    }

    public static void sendOrderedBroadcast(Context context, String action, Bundle bundle) {
        // The null permission lets any of this app's matching receivers get it, called one at a
        // time in priority order.
        context.sendOrderedBroadcast(intentOf(context, action, bundle), null);
    }

    private static Intent intentOf(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        // The one-argument overloads pass null, which leaves the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
