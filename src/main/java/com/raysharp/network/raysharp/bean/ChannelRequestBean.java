/*
 * Request data naming one API channel, which Gson serializes as a channel member.
 */
package com.raysharp.network.raysharp.bean;

public class ChannelRequestBean {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
