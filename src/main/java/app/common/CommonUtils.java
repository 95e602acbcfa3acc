/*
 * Shared helpers for the UI and network code: one Gson instance, a plain-HTTP URL builder for a
 * device's API, and notice dialogs. Both dialog wrappers route to showNoticeDialog. It puts the
 * message in a TextView used as the dialog's view. It also adapts each button's View listener to
 * the dialog's own button callback.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raysharp.network.raysharp.api.ApiLoginInfo;

public class CommonUtils {
    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String buildUrl(ApiLoginInfo loginInfo, String path) {
        return "http://" + loginInfo.host + ":" + loginInfo.port + path;
    }

    public static void showDialog(Context context, String title, String content, String confirmText, View.OnClickListener confirmListener, String cancelText, View.OnClickListener cancelListener) {
        showNoticeDialog(context, title, content, Gravity.START, confirmText, confirmListener, cancelText, cancelListener, true);
    }

    public static void showConfirmDialog(Context context, String title, String content, String confirmText, View.OnClickListener confirmListener, String cancelText, View.OnClickListener cancelListener, boolean cancelable) {
        showNoticeDialog(context, title, content, Gravity.START, confirmText, confirmListener, cancelText, cancelListener, cancelable);
    }

    public static void showNoticeDialog(Context context, String title, String content, int gravity, String confirmText, View.OnClickListener confirmListener, String cancelText, View.OnClickListener cancelListener, boolean cancelable) {
        TextView text = new TextView(context);
        text.setText(content);
        text.setGravity(gravity);
        // The message is a TextView set as the dialog's view, so the given gravity applies to it
        // and the text can be read back from that view.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(text).setCancelable(cancelable);
        // A null button text leaves that button out. A non-null text with a null listener gives a
        // button that only dismisses.
        if (confirmText != null) {
            builder.setPositiveButton(confirmText, buttonListener(confirmListener));
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, buttonListener(cancelListener));
        }
        builder.show();
    }

    private static DialogInterface.OnClickListener buttonListener(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before calling the listener, so the listener sees a closed dialog and
                // may open another; the listener receives the pressed Button, looked up by which.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
