/*
 * Immutable entry in the file list, holding one saved file's path.
 */
package com.raysharp.camviewplus.tv.model.data;

public class FileItemData {
    public final String path;

    public FileItemData(String path) {
        this.path = path;
    }
}
