/*
 * TextView that shows its text in the IranSans medium font from the app's assets. The font is
 * applied in every constructor, so it holds for views built in code and for views inflated from
 * XML. onDraw only calls the TextView drawing, so rendering is otherwise unchanged.
 */
package com.zenrovik.sohateb.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IranSansTxt extends TextView {


    public IranSansTxt(Context context) {
        super(context);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans_fa_num_medium.ttf");
        setTypeface(myTypeface);
    }

    public IranSansTxt(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans_fa_num_medium.ttf");
        setTypeface(myTypeface);
    }

    public IranSansTxt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iransans_fa_num_medium.ttf");
        setTypeface(myTypeface);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
    }


}
