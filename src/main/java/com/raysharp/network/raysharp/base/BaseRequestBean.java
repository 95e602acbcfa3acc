/*
 * Generic request wrapper; data has only a setter, because Gson reads the private field when
 * serializing.
 */
package com.raysharp.network.raysharp.base;

public class BaseRequestBean<T> {
    private T data;

    public void setData(T data) {
        this.data = data;
    }
}
