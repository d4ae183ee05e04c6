/*
 * Button that draws its text in the IranSans medium font loaded from the app's assets. Each of the
 * three standard View constructors loads the font and applies it, so the font is set whether the
 * button is made in code or inflated from XML, with or without a default style.
 */
package com.zenrovik.sohateb.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button {


    public CustomButton(Context context) {
        super(context);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans_fa_num_medium.ttf");
        setTypeface(myTypeface);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans_fa_num_medium.ttf");
        setTypeface(myTypeface);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans_fa_num_medium.ttf");
        setTypeface(myTypeface);
    }


}
