/*
 * Pages a ViewPager through product-detail Picture entries, one image per page, using the
 * item_slider_detail layout with its info label removed. Pages follow the PagerAdapter contract.
 * instantiateItem adds the inflated view and returns it as the key, isViewFromObject compares by
 * identity, and destroyItem removes that view. showAlert opens a full-screen dialog that is built
 * on its first call and reused on later ones, filled from the title and image passed in.
 */
package com.zenrovik.sohateb.majazi_type.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Picture;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class SliderAdapterDetail extends PagerAdapter {
    private Context context;
    private List<Picture> data;
    private Dialog infoDialog;

    public SliderAdapterDetail(Context context, List<Picture> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_slider_detail, null);
        TextView txtInfo = view.findViewById(R.id.txtInfo);
        ImageView imageView = view.findViewById(R.id.imageview);

        // GONE, unlike INVISIBLE, frees the label's space so the image can take the page.
        txtInfo.setVisibility(View.GONE);

        // A null media URL throws on toString and falls to the catch, which shows the placeholder.
        // A URL that fails to load gets the error drawable.
        try {
            PicassoTrustAll.getInstance(context)
                    .load(data.get(position).getMediaUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(imageView);
            System.out.println("Error " + e.getMessage());
        }
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    public void showAlert(String title, String image) {

        // The dialog is built only when the field is still null. Later calls reuse this Dialog and
        // only refresh its content.
        if (infoDialog == null) {
            infoDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.dialog_show_info);
            infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            // With FLAG_DIM_BEHIND added next, a dim amount of 0.7 darkens the screen behind the
            // dialog on a scale from 0 for none to 1 for full.
            infoDialog.getWindow().getAttributes().dimAmount = 0.7f;
            infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Fullscreen through window flags before API 16, through system UI visibility after
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = infoDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        // The views are looked up on each call because only the Dialog itself is stored.
        TextView txtTitle = infoDialog.findViewById(R.id.txtTitle);
        TextView txtDesc = infoDialog.findViewById(R.id.txtDesc);
        TextView txtClose = infoDialog.findViewById(R.id.txtClose);
        RoundedImageView img = infoDialog.findViewById(R.id.image);

        txtTitle.setText(title);
        txtDesc.setText(title);
        // An exception while building the request makes the catch load the placeholder drawable
        // directly into the dialog image.
        try {
            PicassoTrustAll.getInstance(context)
                    .load(image)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(img);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(context)
                    .load(R.drawable.placeholder)
                    .into(img);

        }

        // The listener is reassigned on every call. Dismissing keeps the Dialog instance, so a
        // later call can fill it and show it again.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                infoDialog.dismiss();
            }
        });
        infoDialog.show();

    }



    /**
     * Removes the view that instantiateItem returned as this page's key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
