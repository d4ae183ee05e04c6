/*
 * Applies the IranSans asset font to a CheckBox as it is created, loading a new Typeface for every
 * instance.
 */
package com.zenrovik.sohateb.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox drawn in the bundled IranSans font.
 */
public class MyCheckBox extends CheckBox {

    /**
     * Only this XML-inflation constructor exists.
     */
    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans_fa_num_medium.ttf");
        setTypeface(myTypeface);
    }
}
