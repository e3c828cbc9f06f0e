package com.velsavex.corephoto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import c.b.b.a.g.b_2;

import app.editor.core.StyleRes;

import com.crashlytics.android.Crashlytics;

public class ButtonDialog extends b_2 {
    private Message resultMessage;
    private boolean dismissed;

    public ButtonDialog(Context context, String title, String message, String btnText) {
        super(context, StyleRes.AppDialogTheme);
        b(title);
        a(message);
        b(btnText, null);
    }

    public ButtonDialog(Context context, int title, int message, int btnText1, int btnText2, Message onclick) {
        super(context, StyleRes.AppDialogTheme);
        a_6(title);
        a(context.getString(message));
        b(btnText2, (dialog, which) -> {
            if (!dismissed) {
                try {
                    resultMessage.arg1 = DialogInterface.BUTTON_POSITIVE;
                    resultMessage.sendToTarget();
                    dismissed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });
        a(btnText1, (dialog, which) -> {
            if (!dismissed) {
                try {
                    resultMessage.arg1 = DialogInterface.BUTTON_NEGATIVE;
                    resultMessage.sendToTarget();
                    dismissed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });
        resultMessage = onclick;
    }
}
