/*
 * Settings for one app id. The channel id and server URL come from the channel_id and server_url
 * properties; a missing key leaves that value null.
 */
package com.ixdevel.mwsdk.internal;

import java.util.Properties;

public class SDKParams {
    private String appId;
    private String channelId;
    private String serverUrl;

    public SDKParams(String appId, Properties props) {
        this.appId = appId;
        this.channelId = props.getProperty("channel_id");
        this.serverUrl = props.getProperty("server_url");
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
