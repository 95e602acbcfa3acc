/*
 * Shared enums: the actions that ActionEvent carries between the menu, the live screen and the
 * activity, and the result of starting a recording.
 */
package com.raysharp.camviewplus.tv.model.data;

public class RSDefine {
    public enum ActionEventType {
        OpenOrClosePTZView, StartPreviewDevice, StartPreviewChannel, SplitPlayWindows, StopPreviewChannel, StopAllPreviewChannel,
        ProcessLiveRecord, ProcessLiveSnapshot, ProcessFloodLight, ProcessAlert, ProcessSound, ProcessFullScreen, ProcessMainTitle
    }

    public enum RSErrorCode {
        rs_success, rs_fail
    }
}
