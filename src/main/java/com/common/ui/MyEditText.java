package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field in the people and feedback forms. */
public class MyEditText extends EditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
