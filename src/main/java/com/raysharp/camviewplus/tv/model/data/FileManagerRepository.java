/*
 * Shared list of saved files; recordings are inserted at the front, newest first.
 */
package com.raysharp.camviewplus.tv.model.data;

import java.util.ArrayList;
import java.util.List;

public enum FileManagerRepository {
    INSTANCE;

    public final List<FileItemData> fileItems = new ArrayList<>();
}
