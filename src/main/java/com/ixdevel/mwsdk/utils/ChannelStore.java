/*
 * Saves the channel id in the private mwsdk_channel preferences; apply writes it to disk in the
 * background.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;

public class ChannelStore {
    public static void saveChannelId(Context context, String channelId){
        context.getSharedPreferences("mwsdk_channel", Context.MODE_PRIVATE).edit().putString("channel_id", channelId).apply();
    }
}
