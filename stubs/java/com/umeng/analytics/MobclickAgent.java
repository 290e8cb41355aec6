// Stand-in for Umeng analytics, which no registry here serves: it only logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    /**
     * Only writes a log line under the tag MobclickAgent, whereas Umeng's agent records the event
     * and uploads it to its analytics service.
     */
    public static void onEvent(Context context, String eventId, String value) {
        Log.i("MobclickAgent", eventId + " " + value);
    }
}
