/*
 * Adds nothing to EditText; it has only the context-and-attributes constructor that layout
 * inflation calls.
 */
package com.solvoza.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field, as its layouts inflate it. */
public class MyEditText extends EditText {
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
