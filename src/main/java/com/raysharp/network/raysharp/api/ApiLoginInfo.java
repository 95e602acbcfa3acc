/*
 * Connection details for a device's HTTP API. Host and port build the URL in CommonUtils.buildUrl,
 * and the cookie and token fill the Cookie and Token headers of ApiService.post.
 */
package com.raysharp.network.raysharp.api;

public class ApiLoginInfo {
    public final String host;
    public final int port;
    private final String cookie;
    private final String token;

    public ApiLoginInfo(String host, int port, String cookie, String token) {
        this.host = host;
        this.port = port;
        this.cookie = cookie;
        this.token = token;
    }

    public String getCookie() {
        return cookie;
    }

    public String getToken() {
        return token;
    }
}
