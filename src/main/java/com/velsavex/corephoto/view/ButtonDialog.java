/*
 * Builds themed alert dialogs of two kinds. One has a single button that only closes the dialog.
 * The other has positive and negative buttons that report the choice by sending a caller-supplied
 * Message, with arg1 set to the DialogInterface constant of the pressed button.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import app.editor.core.StyleRes;

import com.crashlytics.android.Crashlytics;

public class ButtonDialog extends AlertDialog.Builder {
    private Message resultMessage;
    /**
     * Set only after a successful send, so the result Message is dispatched at most once even if a
     * button fires again.
     */
    private boolean dismissed;

    public ButtonDialog(Context context, String title, String message, String btnText) {
        super(context, StyleRes.AppDialogTheme);
        setTitle(title);
        setMessage(message);
        // A null listener means the button only dismisses the dialog.
        setPositiveButton(btnText, null);
    }

    public ButtonDialog(Context context, int title, int message, int negativeText, int positiveText, Message onclick) {
        super(context, StyleRes.AppDialogTheme);
        setTitle(title);
        setMessage(context.getString(message));
        setPositiveButton(positiveText, (dialog, which) -> {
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
        setNegativeButton(negativeText, (dialog, which) -> {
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
        // Assigned after the listeners are built; the lambdas read the field only when clicked, so
        // they see this value.
        resultMessage = onclick;
    }
}
