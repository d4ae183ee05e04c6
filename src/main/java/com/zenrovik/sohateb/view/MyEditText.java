/*
 * Gives an EditText the IranSans asset font at construction, and each instance reads the font file
 * from assets again.
 */
package com.zenrovik.sohateb.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn in the bundled IranSans font.
 */
public class MyEditText extends EditText {

    /**
     * Supports inflation from layouts only, not new MyEditText(context).
     */
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans_fa_num_medium.ttf");
        setTypeface(myTypeface);
    }
}
