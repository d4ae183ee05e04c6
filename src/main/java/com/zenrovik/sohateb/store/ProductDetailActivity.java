/*
 * Shows one store product loaded from the server by the "product_id" intent extra: name,
 * description, a picture slider, a price per variety, and entry points to aerial pictures, videos
 * and attribute details. Tapping a variety row shows its price and makes it the variety that the
 * buy, plus and minus controls act on. Buying adds the variety to the server cart for a logged-in
 * user and otherwise opens a profile form. Quantities are kept in a list that runs parallel to the
 * variety list and are sent to the server on each plus or minus. The profile form is posted
 * through editProfile, and a 400 reply leads to a mobile code check that posts the same form
 * again.
 */
package com.zenrovik.sohateb.store;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.MainActivityTabbar;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.adapter.SpinnerInsuranceAdapter;
import com.zenrovik.sohateb.api_model.PostFeedback;
import com.zenrovik.sohateb.api_model.VerifyMobile;
import com.zenrovik.sohateb.api_model.add_to_basket.AddTobasket;
import com.zenrovik.sohateb.cart.MyOrderActivity;
import com.zenrovik.sohateb.majazi_type.adapter.VideoListAdapter;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.AerialPicture;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Attribute;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.GetProductDetail;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Picture;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Variety;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Video;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.ExoPlayerActivity;
import com.zenrovik.sohateb.utility.MyDeviceId;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.FormatHelper;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pushpole.sdk.PushPole;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Acts as the slider click listener, the slider page listener and the general click listener;
 * onClick dispatches on the clicked view's id for the controls wired up in initUI.
 */
public class ProductDetailActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, View.OnClickListener {

    /**
     * Section headers for videos and aerial pictures. getDetail shows each one only when its list
     * is non-empty. Clicking them opens the video dialog or the picture screen.
     */
    private LinearLayout linear_video, linear_pictures;
    private RecyclerView recyclerVideo;

    private VideoListAdapter adapterVideo;

    /**
     * Aerial pictures from the last successful detail response. The field is public static, so its
     * value outlives this instance and can be read without a reference to the activity. It stays
     * null until getDetail succeeds.
     */
    public static List<AerialPicture> arrayDataGallery_aerial;
    /**
     * Videos from the last successful detail response. initListVideo gives this list to the video
     * adapter and reads media URLs from it by row position.
     */
    private List<Video> arrayDataVideo;

    private CircularImageView image_user_dialog;

    /**
     * One progress dialog shared by every request on this screen. It is shown before a request is
     * enqueued and dismissed in each callback; onPause, onStop and onDestroy cancel it if it is
     * still showing.
     */
    private Dialog loadDialog;

    private FrameLayout frameLayoutCart;
    private ImageView plus, minus, img_back;
    /**
     * number and txt_count are always set to the same text. number sits in the linear_count row,
     * and txt_count is the clickable summary that opens that row again.
     */
    public TextView number;
    private LinearLayout linear_gotoBasket;
    public TextView txt_count;
    public TextView txtGotoBasket;

    TextView txt_name;
    TextView txt_desc;
    TextView txt_name2;
    TextView txt_price;

    private TextView tryAgain;
    public TextView txtCartNumber;
    private RelativeLayout noNet;

    /**
     * Each of these dialogs is created on first use and reused afterwards; its child views and
     * listeners are looked up and set again every time it is shown.
     */
    private Dialog videoDialog, profileDialog, verifyDialog;

    private File attach_file;
    private String pictureImagePath = "";
    /**
     * Path of the profile picture picked from the gallery; the literal "empty" means no picture
     * was picked. editProfile checks for this value to choose between the multipart upload call
     * and the text-only call. The field is static, so it survives across instances of this
     * activity.
     */
    public static String pictureImagePath1 = "empty";
    /**
     * Gender code sent with the profile: "1" or "2" from the spinner positions. Selecting the
     * first entry leaves it unchanged.
     */
    String genderType = "";
    /**
     * Birthday chosen in the date picker, in "year/month/day" form. cardEdit refuses to submit
     * while it is empty.
     */
    String txtDate = "";
    private String phone2 = "", gender = "", nationalCode = "", birthday = "", code_post = "";
    /**
     * bloodType holds the blood spinner position plus one, as text, so it can be turned back into
     * a selection with parseInt minus one.
     */
    private String bloodType = "", address = "", baseInsurance = "", supplementaryInsurance = "";
    private String f_name = "", l_name = "", phone = "", email = "", pic = "", phone_ = "";
    /**
     * Set once the storage permissions are granted; after that, avatar taps go straight to the
     * picker.
     */
    private Boolean flag_permission = false;

    TextView txt_info, txt_buy, txt_comments;

    LinearLayoutManager HorizontalLayout;

    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;
    /**
     * Server cart id as text, where "0" means no cart is known yet and addToBasket then sends an
     * empty cart id. It is set from the detail response when that response carries a cart, and
     * from each successful add reply.
     */
    private String Cart_id = "0";
    /**
     * Id of the variety that the buy and quantity controls act on. After loading it is the first
     * variety ("0" when there are none); after that it is whichever row was tapped last.
     */
    String variety_id = "";
    String variety_price = "";
    /**
     * Index of the last tapped row in both varietyList and varietyCount. It starts at 0, so
     * actions taken before any tap target the first variety.
     */
    int var_selected_position = 0;
    private View currentSelectedView;
    /**
     * Static copy of the tapped row index, used by highlightCurrentRow and passed to the adapter's
     * update.
     */
    public static int selected_position = 0;
    /**
     * Slide image URLs keyed by their picture index as text ("0", "1", ...). initSlider makes one
     * slide per entry, and the key is what a slide click shows.
     */
    HashMap<String, String> Hash_file_maps = new HashMap<>();
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    /**
     * Attributes of the loaded product. Like the aerial picture list it is public static, and each
     * successful detail load replaces it as a whole.
     */
    public static List<Attribute> arrayDataAttrs = new ArrayList<>();
    /**
     * varietyCount is kept the same length as varietyList, with one quantity per variety, and
     * every successful load resets all entries to 0. A 0 means the variety is not in the cart yet,
     * so its row shows the buy button.
     */
    List<Variety> varietyList = new ArrayList<>();
    List<Integer> varietyCount = new ArrayList<>();
    RecyclerViewHorizontalVarietyAdapter RecyclerViewHorizontalAdapter;
    RecyclerView recyclerView, recyclerview_commentList;
    /**
     * Server id of the product, read from the intent in onCreate before any request is made.
     */
    private String product_id = "0";
    SliderLayout sliderLayout;
    Spinner SpinnerBimeTakmily;
    RelativeLayout rl_addToCart;
    Dialog dialog;

    /**
     * The preferences file "key" holds the login flag, the language name and the rolling access
     * token used by every call. Views, the empty slider and the variety list are set up before the
     * fetch because the response handler writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_product_detail);
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();


        initToolbar();
        initUI();
        initSlider();
        initHorizontalList();

        // The intent must carry extras with "product_id". The fetch is posted to run 100 ms later
        // on the main thread instead of running inline.
        Bundle extras = getIntent().getExtras();
        product_id = extras.getString("product_id");

        //---------------------------------- get product detail ----------------------------------
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDetail();
            }
        }, 100);
        //---------------------------------- get product detail ----------------------------------

    }

    /**
     * Loads the product and fills the screen. Each request builds a fresh token and nonce pair
     * through Utility.newToken. Every reply carries a new access token, and it is written back to
     * preferences whatever the result code, so the next call uses it. A non-200 code, an exception
     * while reading the body, an HTTP error and a network failure all show the noNet panel, whose
     * tryAgain button calls this method again.
     */
    private void getDetail() {
        Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);

        // Language name from preferences, empty if it was never stored, sent as a text request
        // body.
        RequestBody LangName = Utility.createFromString(mShared.getString("lang_name", "").toString());

        // A new service proxy is created from the shared Retrofit client for each call.
        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        retrofit2.Call<GetProductDetail> call = service.getProductDetail2(myTokenParam.getToken(), myTokenParam.getNonce(), product_id,
                LangName);
        call.enqueue(new retrofit2.Callback<GetProductDetail>() {
            @Override
            public void onResponse(retrofit2.Call<GetProductDetail> call, retrofit2.Response<GetProductDetail> response) {

                Log.e("GetProductDetail", new Gson().toJson(response.body()));

                // HTTP success is not enough on its own; the body's own code must also be 200
                // before the data is used.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {

                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            //-----------------------------------------------------------------------

                            arrayDataVideo = response.body().getData().getVideos();
                            arrayDataGallery_aerial = response.body().getData().getAerialPictures();

                            // Each section is only ever made visible here and never hidden again,
                            // so an empty list leaves the section as it already was.
                            if (arrayDataVideo.size() > 0) {
                                linear_video.setVisibility(View.VISIBLE);
                            }
                            if (arrayDataGallery_aerial.size() > 0) {
                                linear_pictures.setVisibility(View.VISIBLE);
                            }

                            //-----------------------------------------------------------------------

                            varietyList = response.body().getData().getVarieties();
                            //-----------------------------------------------------------------------

                            varietyCount.clear();
                            // Rebuilds the quantity list with one 0 per variety. For three
                            // varieties it becomes [0, 0, 0], so every row starts with the buy
                            // button.
                            for (int ii = 0; ii < varietyList.size(); ii++)
                                varietyCount.add(0);


                            // The adapter gets the new list with row 0 as the selected row,
                            // matching var_selected_position's default.
                            RecyclerViewHorizontalAdapter.update(varietyList, 0);

                            txt_name.setText(response.body().getData().getName());
                            // The description comes from the server as HTML and is rendered with
                            // Html.fromHtml after a fixed label prefix.
                            txt_desc.setText(Html.fromHtml("توضیحات: " + response.body().getData().getDescription()));
                            txt_name2.setText(response.body().getData().getName());

                            // With no varieties the price text is left as it was and variety_id
                            // becomes "0".
                            if (varietyList.size() > 0) {
                                // The first variety's price is converted to Persian digits by
                                // FormatHelper and followed by the currency word.
                                txt_price.setText(FormatHelper.toPersianNumber("" + varietyList.get(0).getPrice().getPrice()) + " تومان");
                                variety_id = "" + varietyList.get(0).getId();
                            } else {
                                variety_id = "" + 0;
                            }

//-----------------------------------------------------------------------

                            arrayDataAttrs.clear();
                            // The static list is cleared and then replaced by the response's list,
                            // so readers of arrayDataAttrs see this product's attributes.
                            arrayDataAttrs = response.body().getData().getAttributes();

//-----------------------------------------------------------------------

                            Hash_file_maps = new HashMap<>();
                            // A new map is built on each load, so keys run from 0 to the picture
                            // count minus one; three pictures give keys "0", "1" and "2".
                            List<Picture> arrayData = response.body().getData().getPictures();
                            for (int i = 0; i < arrayData.size(); i++) {
                                Hash_file_maps.put("" + i, arrayData.get(i).getMediaUrl());
                            }

//-----------------------------------------------------------------------

                            initSlider();

//-----------------------------------------------------------------------

                            noNet.setVisibility(View.GONE);


                        } else {
                            // For a non-200 reply the error panel is shown, the returned token is
                            // still saved and the server message is shown as a toast. Returning
                            // here skips the cart id read below.
                            noNet.setVisibility(View.VISIBLE);

                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), ProductDetailActivity.this);
                            return;
                        }
                    } catch (Exception e) {

                        // Any exception while reading the body, including a null body, ends up
                        // here. A message containing "Not a valid API request" triggers
                        // Utility.loginRequest.
                        noNet.setVisibility(View.VISIBLE);
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getApplicationContext());
                        }
                        return;
                    }

                    // The cart is read in its own try so that a product without a cart still
                    // displays. On any exception Cart_id keeps its previous value, which is "0" on
                    // a first load.
                    try {
                        Log.e("cart_", response.body().getData().getCart().toString());
                        Cart_id = "" + response.body().getData().getCart().getId();

                    } catch (Exception e) {

                    }

                } else {
                    // This HTTP-error toast ends in 1 and the network-failure toast below ends in
                    // 2, which tells the two cases apart.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.1", ProductDetailActivity.this);
                    loadDialog.dismiss();
                    noNet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GetProductDetail> call, Throwable t) {
                noNet.setVisibility(View.VISIBLE);
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.2", ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Cancels the shared dialog if it is still showing, so it does not stay attached to a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
    }

    /**
     * Hides the progress dialog whenever the screen is paused, even though the request it covers
     * keeps running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
    }

    /**
     * Sets up the variety row list and its tap handling. The adapter starts on an empty list and
     * only gets data when getDetail calls update.
     */
    private void initHorizontalList() {
        recyclerView = findViewById(R.id.recyclerview_varietyList);
        RecyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(RecyclerViewLayoutManager);
        varietyList = new ArrayList<>();

        RecyclerViewHorizontalAdapter = new RecyclerViewHorizontalVarietyAdapter(getApplicationContext(), varietyList, 0);


        HorizontalLayout
                = new LinearLayoutManager(
                ProductDetailActivity.this,
                LinearLayoutManager.HORIZONTAL,
                false);
        // This horizontal manager replaces the vertical one set above, so the rows scroll
        // sideways.
        recyclerView.setLayoutManager(HorizontalLayout);

        recyclerView.setAdapter(RecyclerViewHorizontalAdapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);


        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {

                        // A tap makes this row the active variety for buy, plus, minus and the
                        // count summary.
                        var_selected_position = position;

                        // If this variety already has a quantity, the quantity row shows for five
                        // seconds and is then swapped for the go-to-basket link. Otherwise only
                        // the buy button is shown.
                        if (varietyCount.get(var_selected_position) > 0) {
                            findViewById(R.id.linear_count).setVisibility(View.VISIBLE);
                            findViewById(R.id.txt_buy).setVisibility(View.GONE);
                            linear_gotoBasket.setVisibility(View.GONE);
                            number.setText("" + String.valueOf(varietyCount.get(var_selected_position)));
                            txt_count.setText("" + String.valueOf(varietyCount.get(var_selected_position)));

                            // The switch to the go-to-basket link runs 5000 ms later on the main
                            // thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.linear_count).setVisibility(View.GONE);
                                    txt_buy.setVisibility(View.GONE);
                                    linear_gotoBasket.setVisibility(View.VISIBLE);

                                }
                            }, 5000);
                        } else {
                            findViewById(R.id.linear_count).setVisibility(View.GONE);
                            findViewById(R.id.txt_buy).setVisibility(View.VISIBLE);
                            linear_gotoBasket.setVisibility(View.GONE);

                        }

                        // Only the previously highlighted row view is reset, and only when a
                        // different row was tapped; tapping the same row again leaves it
                        // highlighted.
                        selected_position = position;
                        if (currentSelectedView != null && currentSelectedView != view) {
                            unhighlightCurrentRow(currentSelectedView);
                        }
                        currentSelectedView = view;
                        highlightCurrentRow(currentSelectedView, position);

                        // Price and id are read from varietyList at the tapped position; tapping
                        // the second row, for example, shows varietyList.get(1)'s price.
                        txt_price.setText(FormatHelper.toPersianNumber("" + varietyList.get(position).getPrice().getPrice()) + " تومان");
                        variety_id = "" + varietyList.get(position).getId();
                        variety_price = "" + varietyList.get(position).getPrice().getPrice();

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {


                    }
                })
        );

    }

    /**
     * Adds one TextSliderView per map entry and configures transitions. onCreate calls it with an
     * empty map, which only applies the settings; getDetail calls it again after filling the map.
     * Slides are added in the HashMap's key iteration order, and each call adds to the slides
     * already in the layout.
     */
    public void initSlider() {
        sliderLayout = findViewById(R.id.slider);

        for (String name : Hash_file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            // initialize a SliderLayout
            textSliderView
                    .description("")
                    .image(Hash_file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The map key travels in the slide's bundle under "extra", and onSliderClick reads it
            // back from there.
            textSliderView.getBundle()
                    .putString("extra", name);

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // A 3000 ms cycle duration is set, but auto-cycling is stopped right after, so slides
        // change only when swiped.
        sliderLayout.setDuration(3000);
        sliderLayout.addOnPageChangeListener(ProductDetailActivity.this);
        sliderLayout.stopAutoCycle();
    }

    /**
     * Looks up the views used elsewhere and routes their clicks to onClick. loadDialog is created
     * here, so initUI must run before any method that shows it.
     */
    public void initUI() {
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        txtGotoBasket = findViewById(R.id.txtGotoBasket);


        linear_gotoBasket = findViewById(R.id.linear_gotoBasket);
        txt_count = findViewById(R.id.txt_count);
        linear_video = findViewById(R.id.linear_video);
        linear_pictures = findViewById(R.id.linear_pictures);

        number = findViewById(R.id.number);
        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);
        img_back = findViewById(R.id.img_back);

        frameLayoutCart = findViewById(R.id.frameLayoutCart);
        txtCartNumber = findViewById(R.id.txtCartNumber);

        txt_info = findViewById(R.id.txt_info);
        txt_comments = findViewById(R.id.txt_comments);
        txt_buy = findViewById(R.id.txt_buy);

        noNet = findViewById(R.id.noNet);
        tryAgain = findViewById(R.id.tryAgain);

        txt_name = findViewById(R.id.txt_name);
        txt_desc = findViewById(R.id.txt_desc);
        txt_name2 = findViewById(R.id.txt_name2);
        txt_price = findViewById(R.id.txt_price);
        rl_addToCart = findViewById(R.id.rl);
        //---------------------------------------------------------------------------------------

        frameLayoutCart.setOnClickListener(this);
        txtGotoBasket.setOnClickListener(this);
        txt_count.setOnClickListener(this);
        txt_buy.setOnClickListener(this);
        txt_info.setOnClickListener(this);
        img_back.setOnClickListener(this);
        txt_comments.setOnClickListener(this);

        rl_addToCart.setOnClickListener(this);
        tryAgain.setOnClickListener(this);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        linear_pictures.setOnClickListener(this);
        linear_video.setOnClickListener(this);
    }

    /**
     * Stops the slider and cancels the progress dialog before calling the superclass.
     */
    @Override
    protected void onStop() {
        sliderLayout.stopAutoCycle();

        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
        super.onStop();
    }

    /**
     * Shows the slide's map key, which is its picture index such as "0", as a short toast.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        Toast.makeText(this, slider.getBundle().get("extra") + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        Log.d("Slider Demo", "Page Changed: " + i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Routes each registered click by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_pictures: {
                // No extras are attached to this intent.
                Intent i = new Intent(this, ImageSliderActivity2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            }

            case R.id.linear_video: {
                showAlertVideoList();
                break;
            }

            case R.id.minus: {
                // Minus is ignored at a quantity of 1, so this button never sends 0. From 3 it
                // sends 2; from 1 nothing happens.
                if (varietyCount.get(var_selected_position) != 1)
                    updateBasket(2);
                break;
            }
            case R.id.plus: {
                // Plus sends the selected variety's count plus one through updateBasket.
                updateBasket(1);
                break;
            }
            case R.id.txtGotoBasket: {
                Intent intent = new Intent(getApplicationContext(), MyOrderActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.img_back: {
                finish();
                break;
            }
            case R.id.tryAgain: {
                // Hides the error panel and repeats the detail fetch with the same product id.
                noNet.setVisibility(View.GONE);
                getDetail();
                break;
            }
            case R.id.txt_info: {
                // The attribute screen is opened without extras; the attributes are held in the
                // static arrayDataAttrs.
                Intent intent = new Intent(getApplicationContext(), ProductDetailListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.txt_buy: {

                // The "login" flag defaults to false, so a user never marked as logged in gets the
                // profile form instead of an add-to-cart request.
                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                } else {
                    addToBasket();
                }
                break;
            }
            case R.id.txt_count: {
                // Opens the quantity row for the selected variety for five seconds and then shows
                // the go-to-basket link again.
                findViewById(R.id.linear_count).setVisibility(View.VISIBLE);
                txt_buy.setVisibility(View.GONE);
                linear_gotoBasket.setVisibility(View.GONE);
                number.setText("" + String.valueOf(varietyCount.get(var_selected_position)));
                txt_count.setText("" + String.valueOf(varietyCount.get(var_selected_position)));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.linear_count).setVisibility(View.GONE);
                        txt_buy.setVisibility(View.GONE);
                        linear_gotoBasket.setVisibility(View.VISIBLE);

                    }
                }, 5000);
                break;
            }
        }
    }


    /**
     * Adds one unit of the selected variety to the server cart. The count sent is always 1 and the
     * language field is always 0, and the cart id is empty when Cart_id is "0". On a 200 reply the
     * returned cart id replaces Cart_id, so later updateBasket calls address the same cart, and
     * the local quantity becomes 1.
     */
    private void addToBasket() {
        Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);

        RequestBody CartID = null;

        if (Cart_id.equals("0")) {
            CartID = Utility.createFromString("");
        } else {
            CartID = Utility.createFromString("" + Cart_id);
        }

        RequestBody var_id = Utility.createFromString("" + variety_id);
        RequestBody count = Utility.createFromString("" + 1);
        RequestBody Lang = Utility.createFromString("" + 0);
        Log.e("req_var_id", "" + variety_id);
        Log.e("Cart_id", "" + Cart_id);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        retrofit2.Call<AddTobasket> call = service.addToBasket(myTokenParam.getToken(), myTokenParam.getNonce(), var_id,
                count, Lang, CartID);
        call.enqueue(new retrofit2.Callback<AddTobasket>() {
            @Override
            public void onResponse(retrofit2.Call<AddTobasket> call, retrofit2.Response<AddTobasket> response) {

                Log.e("AddTobasket", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();


                            // The cart id from this reply is what updateBasket sends next.
                            Cart_id = "" + response.body().getData().getCartId();

                            // Marks the variety as in the cart with quantity 1, so taps on its row
                            // now show the quantity controls.
                            varietyCount.set(var_selected_position, 1);

                            findViewById(R.id.linear_count).setVisibility(View.VISIBLE);
                            findViewById(R.id.txt_buy).setVisibility(View.GONE);
                            linear_gotoBasket.setVisibility(View.GONE);
                            number.setText("" + String.valueOf(varietyCount.get(var_selected_position)));
                            txt_count.setText("" + String.valueOf(varietyCount.get(var_selected_position)));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.linear_count).setVisibility(View.GONE);
                                    txt_buy.setVisibility(View.GONE);
                                    linear_gotoBasket.setVisibility(View.VISIBLE);

                                }
                            }, 5000);

                        } else {
                            // For a non-200 reply the token is saved, the server message is shown
                            // as a toast and the local quantity stays as it was.
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), ProductDetailActivity.this);
                        }
                    } catch (Exception e) {

                        // A missing body or a read error ends up here; as in getDetail, a message
                        // containing "Not a valid API request" sends the user to login.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getApplicationContext());
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AddTobasket> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });
    }


    /**
     * Changes the selected variety's quantity by one and sends the new total, not the difference,
     * with the current cart and variety ids. A pos_ of 1 adds one and 2 subtracts one; any other
     * value sends the unchanged count. The local count and both labels change before the request
     * and stay changed whatever the server replies. For example, quantity 2 with pos_ 1 sets both
     * labels to 3 and posts count 3.
     */
    private void updateBasket(int pos_) {

        int count_ = varietyCount.get(var_selected_position);

        switch (pos_) {
            case 1: {
                count_++;
                number.setText("" + count_);
                txt_count.setText("" + count_);
                break;
            }
            case 2: {
                count_--;
                number.setText("" + count_);
                txt_count.setText("" + count_);
                break;
            }
        }

        // Stores the new quantity at var_selected_position so that row taps and the count summary
        // show it.
        varietyCount.set(var_selected_position, count_);


        Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, this);

        RequestBody cartid = Utility.createFromString("" + Cart_id);
        RequestBody varid = Utility.createFromString("" + variety_id);
        RequestBody cnt = Utility.createFromString("" + count_);

        Log.e("req_cart_id", "" + Cart_id);
        Log.e("req_var_id", "" + variety_id);
        Log.e("req_count_id", "" + count_);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        retrofit2.Call<PostFeedback> call = service.updateItemInBasket(myTokenParam.getToken(), myTokenParam.getNonce(), cartid,
                varid, cnt);
        call.enqueue(new retrofit2.Callback<PostFeedback>() {
            @Override
            public void onResponse(retrofit2.Call<PostFeedback> call, retrofit2.Response<PostFeedback> response) {

                Log.e("updateItemInBasket", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // On success only the token is refreshed; the quantity the server holds is
                        // not read back.
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                        } else {

                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), ProductDetailActivity.this);
                        }
                    } catch (Exception e) {

                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getApplicationContext());
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<PostFeedback> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Restores a row view to the white rounded background with grey text. The row layout must
     * contain the ids relative and textview1.
     */
    private void unhighlightCurrentRow(View view) {
        RelativeLayout relative = view.findViewById(R.id.relative);
        TextView textview1 = view.findViewById(R.id.textview1);
        relative.setBackgroundResource(R.drawable.white_round);
        textview1.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Paints the tapped row red with white text when position equals selected_position, which the
     * click handler has just set to the same value. It then passes the list and the selected index
     * to the adapter.
     */
    private void highlightCurrentRow(View view, int position) {
        if (position == selected_position) {
            RelativeLayout relative = view.findViewById(R.id.relative);
            TextView textview1 = view.findViewById(R.id.textview1);
            relative.setBackgroundResource(R.drawable.red_round);
            textview1.setTextColor(getResources().getColor(R.color.white));
        }

        RecyclerViewHorizontalAdapter.update(varietyList, selected_position);
    }

    //------------------------------------------------------------------------------------------------------------------

    private void initSpinnerInsurance() {

        // Fills the supplementary insurance spinner from Utility's image and name arrays. It must
        // run after showAlert has looked up SpinnerBimeTakmily; showAlert is its only caller.
        SpinnerInsuranceAdapter mCustomAdapter;
        mCustomAdapter = new SpinnerInsuranceAdapter(getApplicationContext(),
                R.layout.spinner_layout,
                Utility.arrayDataAttrsBimeImage,
                Utility.arrayDataAttrsBimeName);
        SpinnerBimeTakmily.setAdapter(mCustomAdapter);
        // A stored value is matched by its text through getPosition; an empty value keeps the
        // spinner's first entry.
        if (!supplementaryInsurance.equals("")) {
            SpinnerBimeTakmily.setSelection(mCustomAdapter.getPosition(supplementaryInsurance));
        }
    }

    /**
     * Opens the full-screen profile form shown on buy when the user is not logged in. The dialog
     * is built once. Each call finds its views again, prefills each field whose backing string is
     * non-empty, sets up the gender, blood and insurance spinners, and rewires the buttons.
     * Submitting checks the fields in a fixed order and passes the values to editProfile. Tapping
     * the avatar picks a gallery image and asks for storage permission until it has been granted.
     */
    public void showAlert() {
        if (null == profileDialog) {
            profileDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            profileDialog.setContentView(R.layout.dialog_edit_profile);
            profileDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            profileDialog.getWindow().getAttributes().dimAmount = 0.7f;
            profileDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below Jelly Bean the window flag hides the status bar; from Jelly Bean on, the decor
            // view's system UI flag is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                profileDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = profileDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        image_user_dialog = profileDialog.findViewById(R.id.image_user_dialog);
        EditText input_name = profileDialog.findViewById(R.id.input_name);
        EditText input_lname = profileDialog.findViewById(R.id.input_lname);
        EditText input_phone = profileDialog.findViewById(R.id.input_phone);
        EditText input_phone2 = profileDialog.findViewById(R.id.input_phone2);
        EditText input_email = profileDialog.findViewById(R.id.input_email);
        EditText input_nCode = profileDialog.findViewById(R.id.input_nCode);
        EditText input_address = profileDialog.findViewById(R.id.input_address);
        EditText input_post = profileDialog.findViewById(R.id.input_post);
        TextView txt_date = profileDialog.findViewById(R.id.txt_date);
        Spinner SpinnerSex = profileDialog.findViewById(R.id.SpinnerSex);
        Spinner SpinnerBlood = profileDialog.findViewById(R.id.SpinnerBlood);
        CardView cardEdit = profileDialog.findViewById(R.id.cardView_edit);
        CardView cardCancel = profileDialog.findViewById(R.id.cardView_cancel);
        final TextInputLayout input_layout_name = profileDialog.findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = profileDialog.findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = profileDialog.findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_phone2 = profileDialog.findViewById(R.id.input_layout_phone2);
        final TextInputLayout input_layout_nCode = profileDialog.findViewById(R.id.input_layout_nCode);
        final TextInputLayout input_layout_address = profileDialog.findViewById(R.id.input_layout_address);


        // Hides the soft keyboard for the first three inputs, using their window tokens.
        InputMethodManager imm = (InputMethodManager)
                getSystemService(ProductDetailActivity.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);

        // pic is the avatar URL. While loading and on error, the sick_logo drawable is shown. If
        // starting the load throws, that drawable is loaded directly instead.
        try {
            PicassoTrustAll.getInstance(this)
                    .load(pic)
                    .error(R.drawable.sick_logo)
                    .placeholder(R.drawable.sick_logo)
                    .into(image_user_dialog);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(this)
                    .load(R.drawable.sick_logo)
                    .into(image_user_dialog);
        }

        // Each field is filled only when its string is non-empty, so in a reused dialog a field
        // with an empty backing string keeps whatever text it already had.
        if (!phone.equals("")) {
            input_phone.setText(phone);
        }

        if (!f_name.equals("")) {
            input_name.setText(f_name);
        }

        if (!l_name.equals("")) {
            input_lname.setText(l_name);
        }

        if (!email.equals("")) {
            input_email.setText(email);
        }

        if (!phone2.equals("")) {
            input_phone2.setText(phone2);
        }

        if (!nationalCode.equals("")) {
            input_nCode.setText(nationalCode);
        }

        if (!address.equals("")) {
            input_address.setText(address);
        }

        // A stored birthday also sets txtDate, so the date check in cardEdit passes without
        // opening the picker again.
        if (!birthday.equals("")) {
            txt_date.setText(birthday);
            txtDate = birthday;
        }

        if (!code_post.equals("")) {
            input_post.setText(code_post);
        }

        //------------------------------------------------------------------------------------------------------------------
        final Spinner SpinnerBime = profileDialog.findViewById(R.id.SpinnerBime);

        SpinnerInsuranceAdapter mCustomAdapter;
        mCustomAdapter = new SpinnerInsuranceAdapter(getApplicationContext(),
                R.layout.spinner_layout,
                Utility.arrayDataAttrsBimeImage2,
                Utility.arrayDatab);
        // Base insurance choices come from a second pair of Utility arrays, and a stored value is
        // selected by matching its text.
        SpinnerBime.setAdapter(mCustomAdapter);
        if (!baseInsurance.equals("")) {
            SpinnerBime.setSelection(mCustomAdapter.getPosition(baseInsurance));
        }
        //------------------------------------------------------------------------------------------------------------------

        final LinearLayout linear_bime = profileDialog.findViewById(R.id.linear_bime);
        final CheckBox mCheckBoxBime = profileDialog.findViewById(R.id.MyCheckBoxBime);

        // Checking the box hides the insurance section, and cardEdit then sends both insurance
        // values as empty strings.
        mCheckBoxBime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCheckBoxBime.isChecked()) {
                    linear_bime.setVisibility(View.GONE);
                } else {
                    linear_bime.setVisibility(View.VISIBLE);
                }
            }
        });

        //------------------------------------------------------------------------------------------------------------------
        SpinnerBimeTakmily = profileDialog.findViewById(R.id.SpinnerBimeTakmily);
        initSpinnerInsurance();
        //------------------------------------------------------------------------------------------------------------------


        List<String> list = new ArrayList<String>();
        // Index 0 is a prompt entry; indexes 1 and 2 map to the gender codes "1" and "2".
        list.add("انتخاب کنید");
        list.add("آقا");
        list.add("خانم");


        // Both view methods load the typeface from assets on every call and set the text size to
        // 12sp. The drop-down view is built with super.getView, so drop-down rows use the same
        // item layout as the closed spinner.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list) {
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTypeface(font);
                tv.setTextSize(12);

                return tv;
            }

            @NonNull
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTypeface(font);
                tv.setTextSize(12);
                return tv;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerSex.setAdapter(adapter);
        SpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    genderType = "" + 1;
                } else if (position == 2) {
                    genderType = "" + 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A stored gender code of "1" or "2" preselects the matching entry and sets genderType
        // directly.
        if (gender.equals("1")) {
            SpinnerSex.setSelection(1);
            genderType = "" + 1;
        } else if (gender.equals("2")) {
            SpinnerSex.setSelection(2);
            genderType = "" + 2;
        }


        //------------------------------------------------------------------------------------------------------------------

        String country[] = {"انتخاب کنید", "A+", "A-", "B-", "O+", "O-", "AB+", "AB-", "B+"};
        // Position 0 is the prompt and the blood types sit at positions 1 to 8 in this fixed
        // order. The stored code is the position plus one, so "A+" at position 1 is sent as "2"
        // and the prompt is sent as "1".
        List<String> country_list = new ArrayList<String>(Arrays.asList(country));
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, country_list) {
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTypeface(font);
                tv.setTextSize(12);
                // Padding is 100 px on the left and 50 px on the right, in both the closed view
                // and the drop-down rows.
                tv.setPadding(100, 0, 50, 0);

                return tv;
            }

            @NonNull
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTypeface(font);
                tv.setTextSize(12);
                tv.setPadding(100, 0, 50, 0);
                return tv;
            }
        };

        spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerBlood.setAdapter(spinnerArrayAdapter1);
        SpinnerBlood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bloodType = "" + (position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Restores the selection from the stored code; "3" selects position 2.
        if (!bloodType.equals("")) {
            SpinnerBlood.setSelection(Integer.parseInt(bloodType) - 1);
        }
        //------------------------------------------------------------------------------------------------------------------
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date in the Persian calendar.
                final PersianCalendar persianCalendar = new PersianCalendar();

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so the first month gives m_ = 1. The
                                // text has no zero padding, so day 5 of the third month becomes
                                // year/3/5.
                                int m_ = 0 + monthOfYear + 1;
                                txt_date.setText(year + "/" + m_ + "/" + dayOfMonth);
                                txtDate = year + "/" + m_ + "/" + dayOfMonth;
                            }
                        },
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );

                // Only years 1300 to 1500 can be chosen.
                datePickerDialog.setYearRange(1300, 1500);
                datePickerDialog.show(getFragmentManager(), "tpd");
            }
        });

        //------------------------------------------------------------------------------------------------------------------

        profileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        profileDialog.show();

        // The full-screen flags are applied again on the shown dialog's window, with the same
        // version split as at creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            profileDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = profileDialog.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        cardCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileDialog.dismiss();
            }
        });

        cardEdit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {

                // Old errors are cleared first, and the checks stop at the first failure, so only
                // one error shows at a time. The phone must be exactly 11 characters and the
                // national code exactly 10. A 10-character phone, for example, fails with the
                // phone error even if everything else is valid.
                input_layout_name.setError(null);
                input_layout_lname.setError(null);
                input_layout_phone.setError(null);
                input_layout_nCode.setError(null);

                if (input_name.getText().toString().length() <= 0) {
                    input_layout_name.setError("وارد کردن نام الزامی است.");
                } else if (input_lname.getText().toString().length() <= 0) {
                    input_layout_lname.setError("وارد کردن نام خانوادگی الزامی است.");
                } else if (input_phone.getText().toString().length() <= 0) {
                    input_layout_phone.setError("وارد کردن شماره همراه الزامی است.");
                } else if (input_phone.getText().toString().length() != 11) {
                    input_layout_phone.setError("شماره همراه اشتباه است.");
                } else if (input_nCode.getText().toString().length() <= 0) {
                    input_layout_nCode.setError("وارد کردن کد ملی الزامی است.");
                } else if (input_nCode.getText().toString().length() != 10) {
                    input_layout_nCode.setError("کد ملی بایستی 10 رقمی باشد.");
                } else if (txtDate.length() <= 0) {
                    Toast.makeText(getApplicationContext(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                } else {

                    // These locals shadow the fields of the same names, which stay as they were.
                    // Each value is sent only when the spinner's selected text differs from the
                    // prompt text used at index 0 of the gender and blood lists and the insurance
                    // box is unchecked.
                    String baseInsurance = "";
                    String supplementaryInsurance = "";

                    if (!SpinnerBime.getSelectedItem().toString().equals("انتخاب کنید") && !mCheckBoxBime.isChecked()) {
                        baseInsurance = SpinnerBime.getSelectedItem().toString();
                    }

                    if (!SpinnerBimeTakmily.getSelectedItem().toString().equals("انتخاب کنید") && !mCheckBoxBime.isChecked()) {
                        supplementaryInsurance = SpinnerBimeTakmily.getSelectedItem().toString();
                    }


                    // The dialog closes before the request is sent. phone_ keeps the entered
                    // number so that verifyMobile can store it under "mobile" after a successful
                    // check.
                    profileDialog.dismiss();
                    String phone = input_phone.getText().toString();
                    phone_ = input_phone.getText().toString();

                    editProfile(
                            input_name.getText().toString(),
                            input_lname.getText().toString(),
                            phone,
                            input_email.getText().toString(),
                            input_phone2.getText().toString(),
                            genderType,
                            input_nCode.getText().toString(),
                            txtDate,
                            bloodType,
                            input_address.getText().toString(),
                            baseInsurance,
                            supplementaryInsurance,
                            input_post.getText().toString());
                }

            }
        });

        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The permission check runs until the permission has been granted once; after
                // that, taps open the picker directly.
                if (flag_permission) selectImage();
                else
                    checkPermission();
            }
        });

    }

    /**
     * Asks for read and write access to external storage through the permissions library. Only the
     * granted callback is supplied; it records the grant and opens the picker.
     */
    private void checkPermission() {
        Permissions.check(this/*context*/, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();
            }
        });
    }

    /**
     * Offers two items. The first starts a gallery pick with request code 2, which
     * onActivityResult matches; the second only closes the list.
     */
    private void selectImage() {
        final CharSequence[] options = {"انتخاب", "لغو"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("انتخاب عکس از گالری!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("انتخاب")) {
                    try {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickPhoto, 2);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(ProductDetailActivity.this, "Out Of Memory Error", Toast.LENGTH_SHORT).show();
                    }
                } else if (options[item].equals("لغو")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Handles only the gallery pick: request code 2 with RESULT_OK. The picked image's file path
     * is read from the MediaStore DATA column, the file is decoded, cropped to a centred square
     * and scaled to 70 by 70 for the avatar preview, and its absolute path is kept in
     * pictureImagePath1 for upload. Any exception, including a null cursor or a file that cannot
     * be decoded, shows an error toast and leaves pictureImagePath1 as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 2) {
                try {
                    Uri selectedImage = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePath, null, null, null);
                    try {
                        cursor.moveToFirst();
                        pictureImagePath = cursor.getString(cursor
                                .getColumnIndex(filePath[0]));
                    } finally {
                        // The cursor is closed even when reading the path throws.
                        cursor.close();
                    }

                    Bitmap bitmap_ = BitmapFactory.decodeFile(pictureImagePath);
                    Bitmap bitmap = cropAndScale(bitmap_, 70);

                    attach_file = new File(pictureImagePath);
                    image_user_dialog.setImageBitmap(bitmap);
                    try {
                        pictureImagePath1 = attach_file.getAbsolutePath();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pictureImagePath1 = "empty";
                    }

                } catch (Exception e) {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", this);
                } catch (OutOfMemoryError e) {
                    Toast.makeText(this, "خطای پر بودن حافظه", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Cuts the largest centred square from source and scales it to scale by scale pixels without
     * filtering. factor is the shorter side, and the offset along the longer side is half the
     * difference. For width 400 and height 300, factor is 300, longer is 400, x is 50 and y is 0,
     * so a 300 by 300 crop from (50, 0) is scaled to 70 by 70 when scale is 70. Integer division
     * drops the half pixel when the difference is odd.
     */
    public static Bitmap cropAndScale(Bitmap source, int scale) {
        int factor = 0;
        if (source.getHeight() <= source.getWidth()) {
            factor = source.getHeight();
        } else {
            factor = source.getWidth();
        }

        int longer = 0;
        if (source.getHeight() >= source.getWidth()) {
            longer = source.getHeight();
        } else {
            longer = source.getWidth();
        }
        int x = 0;
        if (source.getHeight() >= source.getWidth()) {
            x = 0;
        } else {
            x = (longer - factor) / 2;
        }
        int y = 0;
        if (source.getHeight() <= source.getWidth()) {
            y = 0;
        } else {
            y = (longer - factor) / 2;
        }
        source = Bitmap.createBitmap(source, x, y, factor, factor);
        source = Bitmap.createScaledBitmap(source, scale, scale, false);
        return source;
    }

    private void editProfile(
            String name, String lname, String phone, String email, String mobile2,
            String sex, String code_melli, String birthday, String BloodType,
            String address, String BaseInsurance, String SupplementaryInsurance, String postalCode) {
        // The size is checked before any request. file.length() / 1024 gives the size in whole
        // KiB, and anything over 2048 stops with a toast. For example, 3,145,728 bytes is 3072 KiB
        // and is refused, while exactly 2,097,152 bytes is 2048 KiB and passes.
        if (!pictureImagePath1.equals("empty")) {
            File file = new File(pictureImagePath1);
            int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
            if (file_size > 2048) {
                Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", this);
                return;
            }
        }


        // Initializes the push library and asks it for this device's id before the request.
        PushPole.initialize(ProductDetailActivity.this, true);
        PushPole.getId(ProductDetailActivity.this);
//------------------------------------------------------------------------------------------------------------------

        Utility.MyTokenParam myTokenParam = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, this);

        RequestBody phone_ = Utility.createFromString(phone);
        RequestBody email_ = Utility.createFromString(email);
        RequestBody firstName = Utility.createFromString(name);
        RequestBody lname_ = Utility.createFromString(lname);
        RequestBody mobile2_ = Utility.createFromString(mobile2);
        RequestBody sex_ = Utility.createFromString(sex);
        RequestBody code_melli_ = Utility.createFromString(code_melli);
        RequestBody birthday_ = Utility.createFromString(birthday);
        RequestBody BloodType_ = Utility.createFromString(BloodType);
        RequestBody address_ = Utility.createFromString(address);
        RequestBody BaseInsurance_ = Utility.createFromString(BaseInsurance);
        RequestBody SupplementaryInsurance_ = Utility.createFromString(SupplementaryInsurance);
        RequestBody postalCode_ = Utility.createFromString(postalCode);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        // There are two editUser overloads. With a picked picture, every field is sent as a
        // multipart/form-data body plus a "profile_pic" file part under a fixed file name. Without
        // a picture, the Utility-built bodies are sent with no file.
        retrofit2.Call<JsonObject> call;
        if (!pictureImagePath1.equals("empty")) {

            File file = new File(pictureImagePath1);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("profile_pic", "kjkfdj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));

            RequestBody phone1 = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody email1 = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody firstName1 = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            RequestBody lname1 = RequestBody.create(MediaType.parse("multipart/form-data"), lname);
            RequestBody mobile21 = RequestBody.create(MediaType.parse("multipart/form-data"), mobile2);
            RequestBody sex1 = RequestBody.create(MediaType.parse("multipart/form-data"), sex);
            RequestBody code_melli1 = RequestBody.create(MediaType.parse("multipart/form-data"), code_melli);
            RequestBody birthday1 = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
            RequestBody BloodType1 = RequestBody.create(MediaType.parse("multipart/form-data"), BloodType);
            RequestBody address1 = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody BaseInsurance1 = RequestBody.create(MediaType.parse("multipart/form-data"), BaseInsurance);
            RequestBody SupplementaryInsurance1 = RequestBody.create(MediaType.parse("multipart/form-data"), SupplementaryInsurance);
            RequestBody postalCode1 = RequestBody.create(MediaType.parse("multipart/form-data"), postalCode);

            call = service.editUser(myTokenParam.getToken(), myTokenParam.getNonce(), phone1, email1, firstName1,
                    lname1, mobile21, sex1, code_melli1, birthday1, BloodType1, address1, BaseInsurance1,
                    SupplementaryInsurance1, postalCode1, fileToUpload);
        } else {
            call = service.editUser(myTokenParam.getToken(), myTokenParam.getNonce(), phone_, email_, firstName,
                    lname_, mobile2_, sex_, code_melli_, birthday_, BloodType_, address_, BaseInsurance_,
                    SupplementaryInsurance_, postalCode_);
        }


        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                Log.e("edit", "" + response.body());
//--------------------------------------------------------------------------------------------------------------

                // code--------200  edit done
                // code--------400  verify


                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The body is parsed again into an org.json JSONObject, and "code" and
                        // "token" are read as strings, so a numeric code of 200 reads back as
                        // "200". A missing key throws, and the generic error toast is shown.
                        JsonElement jsonElement = new JsonParser().parse("" + response.body().toString());
                        final JsonObject jsonfile = jsonElement.getAsJsonObject();
                        final JSONObject jsonObject = new JSONObject(jsonfile.toString());
                        String code = jsonObject.getString("code");
                        String accessToken = jsonObject.getString("token");

                        // A 200 saves the token, shows a success toast and restarts the main tab
                        // screen with NEW_TASK and CLEAR_TOP before finishing this activity.
                        if (code.equals("200")) {
                            Log.e("edit", "200");

                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage("با موفقیت به روز شد.", ProductDetailActivity.this);

                            Intent intent = new Intent(ProductDetailActivity.this, MainActivityTabbar.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //using for clean Activity Stack
                            startActivity(intent);
                            finish();


                        } else if (code.equals("400")) {
                            // A 400 means the mobile number must be verified. The same thirteen
                            // form values go to the code dialog so that the edit can be sent again
                            // after verification.
                            Log.e("edit", "400");

                            mShared.edit().putString("accessToken", accessToken).commit();

                            showAlertMobile(name, lname, phone, email, mobile2,
                                    sex, code_melli, birthday, BloodType,
                                    address, BaseInsurance, SupplementaryInsurance, postalCode);


                        } else {
                            Log.e("edit", "else");

                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(jsonObject.getString("message"), ProductDetailActivity.this);
                        }
                    } catch (Exception e) {
                        Log.e("edit", "2");

                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);

                    }
                } else {
                    Log.e("edit", "3");
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Log.e("edit", "4");
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Sends the entered code and the phone number to the verify endpoint. On code 200 it saves the
     * new token and, under "mobile", the number kept in the phone_ field, then calls editProfile
     * again with the same form values; this closes the loop started by a 400 reply. Other codes
     * save the token and show the server's message.
     */
    private void verifyMobile(
            String name, String lname, String phone, String email, String mobile2,
            String sex, String code_melli, String birthday, String BloodType,
            String address, String BaseInsurance, String SupplementaryInsurance,
            String postalCode, String code) {

        // A MyDeviceId is built before the token; the object itself is not kept.
        new MyDeviceId(this);
        Utility.MyTokenParam myTokenParam = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, this);
        RequestBody verifyCode = Utility.createFromString(code);
        RequestBody phone_ = Utility.createFromString(phone);

        ApiInterfaceService service_verify = RetrofitClientInstance.getClient()
                .create(ApiInterfaceService.class);
        retrofit2.Call<VerifyMobile> call = service_verify.verifyMobile(myTokenParam.getToken(), myTokenParam.getNonce(),
                verifyCode, phone_);
        call.enqueue(new retrofit2.Callback<VerifyMobile>() {
            @Override
            public void onResponse(retrofit2.Call<VerifyMobile> call, retrofit2.Response<VerifyMobile> response) {

                Log.e("result_verify", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200f) {

                            // This local editor shadows the mEditor field, and each put is
                            // committed on its own.
                            SharedPreferences.Editor mEditor = mShared.edit();
                            mEditor.putString("accessToken", response.body().getToken()).commit();
                            mEditor.putString("mobile", ProductDetailActivity.this.phone_).commit();

                            editProfile(name, lname, phone, email, mobile2,
                                    sex, code_melli, birthday, BloodType,
                                    address, BaseInsurance, SupplementaryInsurance, postalCode);
                        } else {

                            mShared.edit().putString("accessToken", response.body().getToken()).commit();

                            Utility.showToastMessage(response.body().getMessage().toString(),
                                    ProductDetailActivity.this);
                        }
                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",
                                ProductDetailActivity.this);
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",
                            ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<VerifyMobile> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",
                        ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });


    }

    /**
     * Opens the code-entry dialog after editProfile gets a 400. The form values are captured as
     * finals so that the confirm button can pass them on to verifyMobile. Confirm needs a
     * non-empty code, closes the dialog and starts verification; the other button only closes it.
     */
    public void showAlertMobile(final String name, final String lname, final String phone, final String email, final String mobile2,
                                final String sex, final String code_melli, final String birthday, final String BloodType,
                                final String address, final String BaseInsurance, final String SupplementaryInsurance, final String postalCode) {

        if (null == verifyDialog) {
            verifyDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            verifyDialog.setContentView(R.layout.dialog_verify_mobile);
            verifyDialog.getWindow().getAttributes().dimAmount = 0.7f;
            verifyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                verifyDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = verifyDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }


        final EditText edt_Code = verifyDialog.findViewById(R.id.edt_Code);
        TextView main_timer_text = verifyDialog.findViewById(R.id.main_timer_text);
        TextView txtView_yes = verifyDialog.findViewById(R.id.txtView_yes);
        TextView txtView_no = verifyDialog.findViewById(R.id.txtView_no);


        InputMethodManager imm = (InputMethodManager)
                getSystemService(ProductDetailActivity.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);


        // The animation and soft input mode are set on every open, after the one-time setup.
        verifyDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        verifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        verifyDialog.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });
        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("وارد کردن کد الزامی است.", ProductDetailActivity.this);
                } else {
                    verifyDialog.dismiss();
                    verifyMobile(name, lname, phone, email, mobile2,
                            sex, code_melli, birthday, BloodType,
                            address, BaseInsurance, SupplementaryInsurance, postalCode, edt_Code.getText().toString());
                }
            }
        });
    }

    /**
     * Opens the video list dialog, which is built once and reused. Each open rebinds the close
     * button and rebuilds the list from arrayDataVideo.
     */
    public void showAlertVideoList() {

        if (null == videoDialog) {
            videoDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            videoDialog.setContentView(R.layout.dialog_video_list);
            videoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            videoDialog.getWindow().getAttributes().dimAmount = 0.7f;
            videoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                videoDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = videoDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }


        TextView txtClose = videoDialog.findViewById(R.id.txtClose);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
            }
        });


        recyclerVideo = videoDialog.findViewById(R.id.recyclerVideo);

        initListVideo();

        videoDialog.show();

    }

    /**
     * Creates a new adapter over arrayDataVideo with a vertical layout and adds a touch listener.
     * Tapping a row opens ExoPlayerActivity on that video's media URL.
     */
    private void initListVideo() {

        adapterVideo = new VideoListAdapter(ProductDetailActivity.this, arrayDataVideo, true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerVideo.setLayoutManager(mLayoutManager);
        recyclerVideo.setAdapter(adapterVideo);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        recyclerVideo.setDrawingCacheEnabled(true);
        recyclerVideo.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_AUTO);

        recyclerVideo.addOnItemTouchListener(
                new RecyclerItemClickListener(ProductDetailActivity.this, recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {

                        Intent intent = ExoPlayerActivity.getStartIntent(ProductDetailActivity.this, arrayDataVideo.get(position).getMediaUrl());
                        startActivity(intent);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );
    }

    private void initToolbar() {
    }
}
