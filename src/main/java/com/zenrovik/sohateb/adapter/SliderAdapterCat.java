/*
 * Feeds a ViewPager with one page per CategorySliderModel. Each page shows the item's image from
 * its URL and an info text. Tapping that text opens a fullscreen dialog with the item's name,
 * description and the same image. instantiateItem builds a page, attaches it and returns the page
 * view itself as its key; isViewFromObject matches that key by identity, and destroyItem removes
 * the view again. One Dialog is kept in infoDialog: the first showAlert call builds it and every
 * later call refills it.
 */
package com.zenrovik.sohateb.adapter;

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
import com.zenrovik.sohateb.model.CategorySliderModel;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;

import java.util.List;

public class SliderAdapterCat extends PagerAdapter {

    private Context context;
    private List<CategorySliderModel> data;
    /**
     * When true, the info text on every page is made invisible but keeps its layout space. An
     * invisible view takes no taps, so no page can open the dialog.
     */
    private Boolean flag_empty_cat;
    /**
     * Created lazily by showAlert and reused afterwards, so its window setup runs only once per
     * adapter.
     */
    private Dialog infoDialog;


    public SliderAdapterCat(Context context, List<CategorySliderModel> data,Boolean flag_empty_cat) {
        this.context = context;
        this.data = data;
        this.flag_empty_cat=flag_empty_cat;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflate view
        View v = ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_slider_detail, null);
        // The page was inflated with no parent, so nothing attaches it until the addView call just
        // before the return.
        TextView txtInfo= v.findViewById(R.id.txtInfo);
        ImageView imageView = v.findViewById(R.id.imageview);
        if (flag_empty_cat){
            txtInfo.setVisibility(View.INVISIBLE);
        }
        // The listener captures position and reads data only when tapped, so it shows whatever
        // item is at that index at click time.
        txtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(data.get(position).getName(),data.get(position).getDesc(),data.get(position).getUrl());

            }
        });
        // If getUrl() returns null, toString() throws and the catch loads the placeholder drawable
        // instead. Otherwise Picasso shows the placeholder while loading and if the load fails.
        try {
            PicassoTrustAll.getInstance(this.context)
                    .load(data.get(position).getUrl().toString())
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(this.context)
                    .load(R.drawable.placeholder)
                    .into(imageView);
            System.out.println("Error " + e.getMessage());
        }



        ((ViewPager) container).addView(v, 0);
        // The page view itself is returned as the page key. That is what lets isViewFromObject
        // compare by identity and destroyItem cast the key back to a View.
        return v;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }



    /**
     * Shows the shared dialog for one item. The first call builds it with a translucent fullscreen
     * theme, no title bar, a custom window animation and a 0.7 dim behind it.
     */
    public void showAlert(String title, String desc, String url) {

            if (infoDialog == null) {
                infoDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                infoDialog.setContentView(R.layout.dialog_show_info);
                infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                infoDialog.getWindow().getAttributes().dimAmount = 0.7f;
                infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Below API 16, fullscreen is set through the window flag. From API 16 on, it is
                // requested through the decor view's system UI visibility.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                else
                    infoDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }


            // These lookups run on every call, but because the dialog is reused they return the
            // same views. The new item's values overwrite the previous item's.
            TextView txtTitle = infoDialog.findViewById(R.id.txtTitle);
            TextView txtDesc = infoDialog.findViewById(R.id.txtDesc);
            TextView txtClose = infoDialog.findViewById(R.id.txtClose);
            RoundedImageView image = infoDialog.findViewById(R.id.image);


            txtTitle.setText(title);
            txtDesc.setText(desc);
            // Picasso shows the placeholder while loading and when the load fails. The catch
            // covers an exception thrown while the request is being started.
            try {
                PicassoTrustAll.getInstance(context)
                        .load(url)
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .into(image);
            } catch (Exception e) {
                PicassoTrustAll.getInstance(context)
                        .load(R.drawable.placeholder)
                        .into(image);

            }

            // Each call replaces the old listener with a new one. Dismissing only hides the
            // dialog, so the next showAlert can show it again.
            txtClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    infoDialog.dismiss();
                }
            });


            infoDialog.show();
        }
    }
