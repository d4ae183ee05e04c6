package com.zenrovik.sohateb.majazi_type;

import android.app.Activity;
import android.os.Bundle;

import com.martin.ads.vrlib.ui.Pano360ConfigBundle;

/**
 * Opens the 360 picture or video of the extra configBundle (ProductDetailActivity's branch with
 * USE_DEFAULT_ACTIVITY off). The viewer is the library's: this screen hands the bundle on to it
 * and closes.
 */
public class DemoWithGLSurfaceView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pano360ConfigBundle bundle = (Pano360ConfigBundle) getIntent().getSerializableExtra("configBundle");
        if (bundle != null)
            bundle.startEmbeddedActivity(this);
        finish();
    }
}
