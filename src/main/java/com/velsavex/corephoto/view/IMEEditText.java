/*
 * An edit text that hides the soft keyboard itself when the back key arrives, before the input
 * method handles it.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.log.Log2;

public class IMEEditText extends AppCompatEditText {
    public IMEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        Log2.logInfo("IMEEditText", "onKeyPreIme()");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //hide keyboard
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
        // Returning false leaves the key unconsumed, so it is still passed on after the keyboard
        // is hidden.
        return false;
    }
}
