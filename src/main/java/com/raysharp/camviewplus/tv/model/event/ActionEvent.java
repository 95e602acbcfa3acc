/*
 * Immutable EventBus message: an action type plus optional data. The data's type depends on the
 * action, such as a Long id, an Integer split or a Boolean sound state.
 */
package com.raysharp.camviewplus.tv.model.event;

import com.raysharp.camviewplus.tv.model.data.RSDefine;

public class ActionEvent {
    public final RSDefine.ActionEventType type;
    public final Object data;

    public ActionEvent(RSDefine.ActionEventType type) {
        this(type, null);
    }

    public ActionEvent(RSDefine.ActionEventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
