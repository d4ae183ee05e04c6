/*
 * Shows one item's detail screen: the launching intent supplies product_id and product_name, and
 * getDetail fetches the rest and fills an auto-advancing image slider, eight horizontal media
 * lists and a four-column grid of buttons built from whichever lists came back non-empty. Grid
 * clicks hide all media sections and reveal one, or open the contact, map, comments or description
 * screens, while list clicks open image sliders, a video player, a web view or a 360 viewer.
 * Pictures from the first 360 list are zip archives that are downloaded to external storage and
 * unpacked on a background thread before ProductView starts. Every network callback stores the
 * returned token under "accessToken" in the "key" preferences. A 401 from the favourite or score
 * calls opens a profile-edit dialog whose submit runs editProfile, and a 400 from that call
 * inserts a mobile-verification step that re-runs editProfile.
 */
package com.zenrovik.sohateb.majazi_type;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.os.Environment;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.MainActivityTabbar;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.adapter.SpinnerInsuranceAdapter;
import com.zenrovik.sohateb.api_model.VerifyMobile;
import com.zenrovik.sohateb.majazi_type.adapter.DetailButtonAdapter;
import com.zenrovik.sohateb.majazi_type.adapter.Gallery360ListAdapter;
import com.zenrovik.sohateb.majazi_type.adapter.GalleryAirListAdapter;
import com.zenrovik.sohateb.majazi_type.adapter.GalleryListAdapter;
import com.zenrovik.sohateb.majazi_type.adapter.Picture360_2ListAdapter;
import com.zenrovik.sohateb.majazi_type.adapter.SliderAdapterDetail;
import com.zenrovik.sohateb.majazi_type.adapter.TourListAdapter;
import com.zenrovik.sohateb.majazi_type.adapter.Video360ListAdapter;
import com.zenrovik.sohateb.majazi_type.adapter.VideoAerialListAdapter;
import com.zenrovik.sohateb.majazi_type.adapter.VideoListAdapter;
import com.zenrovik.sohateb.majazi_type.api_model.AddFav;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.AerialPicture;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.AerialVideo;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.GetProductDetail;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Picture;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Pictures360;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Pictures3602;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Tours360;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Video;
import com.zenrovik.sohateb.majazi_type.api_model.product_detail.Videos360;
import com.zenrovik.sohateb.majazi_type.model.Detail;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.ExoPlayerActivity;
import com.zenrovik.sohateb.utility.MyDeviceId;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;
import com.zenrovik.sohateb.view.RoundedImageView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.martin.ads.vrlib.ui.Pano360ConfigBundle;
import com.martin.ads.vrlib.utils.BitmapUtils;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pushpole.sdk.PushPole;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single activity that owns all of the screen's state. onClick handles the bookmark, the two
 * slider arrows and share. The slider's page changes are handled by the anonymous listener set in
 * initSlider, not by the page-change methods declared on this class.
 */
public class ProductDetailActivity extends Activity implements View.OnClickListener,BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener  {
    /**
     * One RecyclerView per media section; each is bound in its own initList method and refilled
     * from getDetail.
     */
    private RecyclerView recyclerGallery, recycler360,recyclerVideo_aerial,
            recyclerVideo360,recyclerButton,recyclerPicture360_2,recyclerGallery_aerial,recyclerTour,recyclerVideo;
    private GalleryListAdapter adapterGallery;
    private TourListAdapter adapterTour;
    private VideoAerialListAdapter adapterVideo_aerial;
    private Video360ListAdapter adapterVideo360;
    private GalleryAirListAdapter adapterGallery_aerial;
    private Gallery360ListAdapter adapter360;
    private Picture360_2ListAdapter adapterPicture360_2;
    private VideoListAdapter adapterVideo;
    private DetailButtonAdapter adapterButton;
    private Dialog loadDialog;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private List<Pictures360> arrayData360;
    private List<AerialVideo> arrayDataVideo_aerial;
    private List<Video> arrayDataVideo;
    private List<Videos360> arrayDataVideo360;
    private List<Pictures3602> arrayDataPicture360_2;
    /**
     * Static and replaced as a whole by getDetail and by pull-to-refresh. Gallery clicks pass only
     * an index into it, and showAlert(title, description) reads its first element for the dialog
     * image.
     */
    public static List<Picture> arrayDataGallery;
    /**
     * Static like arrayDataGallery; aerial-picture clicks pass only a position into it to
     * ImageSliderActivity2.
     */
    public static List<AerialPicture> arrayDataGallery_aerial;
    /**
     * Button entries for the grid, rebuilt by each successful detail response. The grid click
     * handler reads getType() by adapter position, so the order in this list is the order on
     * screen.
     */
    public static List<Detail> arrayDataButton;
    private List<Tours360> arrayDataTour;

    private ImageView imgBack,imgLeft,imgRight,img_bookmark,img_share;

    private ViewPager viewPager;
    private DotsIndicator indicator;
    private TextView txtName,txtProvinceName,txtView;
    private LinearLayout linear_gallery,linear_video,linear_video360,linear_360_2,linear_tour,linear_360,linear_aerial_pictures,linear_aerial_videos;

    private List<String> arrayDataAttrsBimeImage = new ArrayList();
    private List<String> arrayDataAttrsBimeName = new ArrayList();
    String genderType = "";String txtDate = "";private String phone2="";private String gender="";
    private String nationalCode="";
    private String birthday="";
    private String code_post="";
    private String bloodType="";
    private String address="";
    private String baseInsurance="";
    private String supplementaryInsurance="";
    private String f_name="";
    private String l_name="";
    private String phone="";
    private String email="";
    private String pic="";
    Spinner SpinnerBimeTakmily;
    private CircularImageView image_user_dialog;
    private MaterialRatingBar rateBar;
    /**
     * Index of the highlighted grid button; unhighlightAll sets it and it is handed to the button
     * adapter on every update.
     */
    public int selected_position = 0;
    /**
     * Grid cell whose frame is currently highlighted, kept so that the next selection can clear
     * its background.
     */
    private View currentSelectedView;


    // dialog
    private Dialog profileDialog,verifyDialog,scoreDialog,callDialog,infoDialog;
    /**
     * Drives slider auto-advance. A cancelled java.util.Timer cannot schedule again, so every
     * restart cancels this one and assigns a fresh Timer.
     */
    private Timer timer = new Timer();
    private String phone_ = "";
    private String pictureImagePath  = "";
    /**
     * Becomes true once the storage permissions are granted, so later taps on the avatar go
     * straight to the image chooser.
     */
    private Boolean flag_permission=false;
    private File attach_file;
    /**
     * Path of the picked avatar image, or the text "empty" when none was picked. editProfile
     * compares against "empty" to choose between the multipart upload and the plain request.
     */
    public static String pictureImagePath1 = "empty";

    //for zip extract
    private String imagezip="";
    /**
     * Progress dialog shared by the 360 flows; pictureFiles, downloadZipFile, unpackZip and the
     * second 360 list all show or dismiss this same field.
     */
    private ProgressDialog pd;
    /**
     * Media address passed to Pano360ConfigBundle; the video-360 click sets it before calling
     * start, and the second 360 list sets it inside its timer task.
     */
    private String filePath = "~(\uff5e\uffe3\u25bd\uffe3)\uff5e";
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * While true, the non-bitmap branch of the 360 launch uses the bundle's embedded activity
     * rather than DemoWithGLSurfaceView.
     */
    private boolean USE_DEFAULT_ACTIVITY = true;
    /**
     * Flag bits sent to the 360 viewer; start and the 360_2 click test bit 0x10 to choose the
     * bitmap launch.
     */
    private int mimeType;
    private String videoHotspotPath;
    private boolean planeModeEnabled;

    /**
     * Contact and description data copied from the detail response; each stays at its previous
     * value when the response field is null, and stays "" before the first response.
     */
    private String product_id="",product_name="",product_desc="",address_p="",tell_p="",insta_p="",telegram_p="",web_p="";
    /**
     * Slider pages, limited to the first seven pictures of the response.
     */
    private List<Picture> listSliderImages = new ArrayList<>();
    /**
     * Coordinates stored as text, where "0" means absent; the contact and route buttons are added
     * only when neither value is "0".
     */
    private String lat = "0";
    private String lng = "0";
    /**
     * Mirrors the server favourite state and decides whether a bookmark tap calls addFav or
     * removeFav.
     */
    private boolean flag_bookmark=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in this order because the adapters must exist before getDetail's callback
        // calls update on them, and arrayDataButton must be created before initListButton hands it
        // to DetailButtonAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        loadDialog= new Dialog(this,R.style.CustomDialogTheme);
        mShared = this.getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        arrayDataButton=new ArrayList<>();
        initUI();
        initListButton();
        initListPicture();
        initListPicture_aerial();
        initListTour();
        initList360();
        initListVideo();
        initListVideo_aerial();
        initListVideo360();
        initListPicture360_2();
        getDetail();
    }

    /**
     * Binds views and listeners and reads the intent extras. The launching intent must carry
     * extras: product_id is later sent by the detail, favourite, score and comment requests.
     */
    private void initUI() {
        rateBar=findViewById(R.id.rateBar);
        // The listener body is empty, so changing the stars here sends nothing to the server.
        rateBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
            }
        });
        txtView=findViewById(R.id.txtView);
        viewPager=findViewById(R.id.viewPager);
        indicator=findViewById(R.id.indicator);
        imgLeft=findViewById(R.id.img_left);
        imgRight=findViewById(R.id.img_right);
        img_bookmark=findViewById(R.id.img_bookmark);
        img_share=findViewById(R.id.img_share);
        txtName=findViewById(R.id.txtName);
        txtProvinceName=findViewById(R.id.txtProvinceName);
        linear_gallery=findViewById(R.id.linear_gallery);
        linear_360_2=findViewById(R.id.linear_360_2);
        linear_aerial_videos=findViewById(R.id.linear_aerial_videos);
        linear_aerial_pictures=findViewById(R.id.linear_aerial_pictures);
        linear_tour=findViewById(R.id.linear_tour);
        linear_360=findViewById(R.id.linear_360);
        linear_video=findViewById(R.id.linear_video);
        linear_video360=findViewById(R.id.linear_video360);

        img_bookmark.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        img_share.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        product_id=bundle.getString("product_id");
        product_name=bundle.getString("product_name");
        txtName.setText(product_name);
        // Both the title and the province text show the product name until more data arrives; the
        // detail response does not change either view.
        txtProvinceName.setText(product_name);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout=  findViewById(R.id.swipe);
        // Pull-to-refresh first empties every media list and its adapter so that stale items
        // disappear, then reloads. arrayDataButton is not touched here because getDetail clears
        // and rebuilds it.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        arrayDataGallery = new ArrayList<>();
                        adapterGallery.update(arrayDataGallery);
                        arrayDataGallery_aerial = new ArrayList<>();
                        adapterGallery_aerial.update(arrayDataGallery_aerial);
                        arrayDataTour = new ArrayList<>();
                        adapterTour.update(arrayDataTour);
                        arrayData360 = new ArrayList<>();
                        adapter360.update(arrayData360);
                        arrayDataVideo = new ArrayList<>();
                        adapterVideo.update(arrayDataVideo);
                        arrayDataVideo360 = new ArrayList<>();
                        adapterVideo360.update(arrayDataVideo360);
                        arrayDataPicture360_2 = new ArrayList<>();
                        adapterPicture360_2.update(arrayDataPicture360_2);
                        arrayDataVideo_aerial = new ArrayList<>();
                        adapterVideo_aerial.update(arrayDataVideo_aerial);
                        getDetail();
                    }
                }
        );
    }

    /// ------------------ init Slider ---------------------------
    public void  initSlider(){
        SliderAdapterDetail adapter = new SliderAdapterDetail(this,listSliderImages);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new ProductDetailActivity.SliderTimer(),4000, 6000);

            }

            @Override
            public void onPageSelected(int i) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new ProductDetailActivity.SliderTimer(),4000, 6000);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new ProductDetailActivity.SliderTimer(),4000, 6000);
            }
        });
        // getDetail cancels the previous timer before calling this method, so a new one is created
        // here rather than rescheduled.
        viewPager.setCurrentItem(0);
        timer = new Timer();
        timer.scheduleAtFixedRate(new ProductDetailActivity.SliderTimer(),4000, 6000);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Cancelling stops SliderTimer from posting page changes to a pager whose activity is gone.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Runs on the Timer's own thread and posts the page change to the UI thread, because the
     * ViewPager may only be changed there.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Advances one page and wraps to the start: with seven slides, index 6 is
                        // not below 6, so the pager goes back to 0. With an empty list the bound
                        // is -1, so the pager is set to 0 on each tick.
                        if (viewPager.getCurrentItem() < listSliderImages.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            }catch (Exception e){
            }
        }
    }

    // ------------------------- init RV --------------------------
    private void initListPicture() {
        recyclerGallery = findViewById(R.id.recyclerGallery);
        arrayDataGallery = new ArrayList<>();
        arrayDataGallery.clear();
        adapterGallery = new GalleryListAdapter(this, arrayDataGallery);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerGallery.setLayoutManager(mLayoutManager);
        recyclerGallery.setAdapter(adapterGallery);
        recyclerGallery.setHasFixedSize(true);
        recyclerGallery.setNestedScrollingEnabled(false);
        recyclerGallery.setDrawingCacheEnabled(true);
        recyclerGallery.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerGallery.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerGallery, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                if(arrayDataGallery.size()>0){
                    Intent intent = new Intent(ProductDetailActivity.this, ImageSliderActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }


    /**
     * Four-column grid of section buttons. A tap maps the entry's type to an action: types 1 to 7
     * and 9 hide every section through unhighlightAll and then show a single one, 8 shows all
     * eight, 10 opens the contact dialog, 11 a map page, 12 comments and 13 the description.
     */
    private void initListButton() {
        recyclerButton = findViewById(R.id.recyclerBottun);
        adapterButton = new DetailButtonAdapter(this, arrayDataButton,selected_position);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        recyclerButton.setLayoutManager(mLayoutManager);
        recyclerButton.setAdapter(adapterButton);
        recyclerButton.setHasFixedSize(true);
        recyclerButton.setNestedScrollingEnabled(false);
        recyclerButton.setDrawingCacheEnabled(true);
        recyclerButton.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerButton.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerButton, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // The cases must match the type numbers that getDetail assigns. Type 1 is
                // pictures, 2 the first 360 list, 3 videos, 4 360 videos, 5 aerial videos, 6
                // tours, 7 the second 360 list and 9 aerial pictures.
                switch (arrayDataButton.get(position).getType()){
                    case 1:
                        unhighlightAll(position,view);
                        linear_gallery.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        unhighlightAll(position,view);
                        linear_360.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        unhighlightAll(position,view);
                        linear_video.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        unhighlightAll(position,view);
                        linear_video360.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        unhighlightAll(position,view);
                        linear_aerial_videos.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        unhighlightAll(position,view);
                        linear_tour.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        unhighlightAll(position,view);
                        linear_360_2.setVisibility(View.VISIBLE);
                        break;
                    // Makes every section visible at once, including sections that getDetail hid
                    // because their lists were empty.
                    case 8:
                        unhighlightAll(position,view);
                        linear_tour.setVisibility(View.VISIBLE);
                        linear_360.setVisibility(View.VISIBLE);
                        linear_gallery.setVisibility(View.VISIBLE);
                        linear_360_2.setVisibility(View.VISIBLE);
                        linear_aerial_videos.setVisibility(View.VISIBLE);
                        linear_aerial_pictures.setVisibility(View.VISIBLE);
                        linear_video.setVisibility(View.VISIBLE);
                        linear_video360.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        unhighlightAll(position,view);
                        linear_aerial_pictures.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        showAlertCall();
                        break;
                    case 11:
                    Log.e("lat", ""+lat);
                    Log.e("lng", ""+lng);
                    // The map page gets a query built from the stored text coordinates, so lat
                    // "35.7" and lng "51.4" become the query 35.7,51.4. This button only exists
                    // when both values differ from "0".
                    Intent in = new Intent(getApplicationContext(), WebViewActivity2.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("url", ("http://maps.google.com/maps?q=" + lat + "," + lng));
                    in.putExtra("title", "آدرس مجموعه ورزشی");
                    startActivity(in);
                    break;
                    case 12:
                        // The comment screen receives the product id under the key "p_id".
                        Intent intent =new Intent(getApplicationContext(),CommentActivity.class);
                        intent.putExtra("p_id",product_id);
                        startActivity(intent);
                        break;
                    case 13:
                        showAlert(product_name,product_desc);
                        break;
                } }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }


    /**
     * Aerial picture strip; a tap opens ImageSliderActivity2 with the tapped position, and only
     * when the list has items.
     */
    private void initListPicture_aerial() {
        recyclerGallery_aerial = findViewById(R.id.recycleraerial_pictures);
        arrayDataGallery_aerial = new ArrayList<>();
        arrayDataGallery_aerial.clear();
        adapterGallery_aerial = new GalleryAirListAdapter(this, arrayDataGallery_aerial);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerGallery_aerial.setLayoutManager(mLayoutManager);
        recyclerGallery_aerial.setAdapter(adapterGallery_aerial);
        recyclerGallery_aerial.setHasFixedSize(true);
        recyclerGallery_aerial.setNestedScrollingEnabled(false);
        recyclerGallery_aerial.setDrawingCacheEnabled(true);
        recyclerGallery_aerial.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerGallery_aerial.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerGallery_aerial, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                if(arrayDataGallery_aerial.size()>0){
                    Intent intent = new Intent(ProductDetailActivity.this, ImageSliderActivity2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("position", position);
                    startActivity(intent); }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Virtual tour strip; a tap opens the tour's URL in WebViewActivity2.
     */
    private void initListTour() {
        recyclerTour = findViewById(R.id.recyclerTour);
        arrayDataTour = new ArrayList<>();
        arrayDataTour.clear();
        adapterTour = new TourListAdapter(this, arrayDataTour);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerTour.setLayoutManager(mLayoutManager);
        recyclerTour.setAdapter(adapterTour);
        recyclerTour.setHasFixedSize(true);
        recyclerTour.setNestedScrollingEnabled(false);
        recyclerTour.setDrawingCacheEnabled(true);
        recyclerTour.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerTour.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerTour, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                Intent in = new Intent(ProductDetailActivity.this, WebViewActivity2.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("url", arrayDataTour.get(position).getUrl());
                in.putExtra("title", "قوانین خرید");
                startActivity(in);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * First 360 picture list. A tap stores the item's zip URL in imagezip and then calls
     * pictureFiles, which downloads and unpacks the archive off the UI thread. The catch here only
     * covers setup failures, because the work itself runs on a separate thread.
     */
    private void initList360() {
        recycler360 = findViewById(R.id.recycler360);
        arrayData360 = new ArrayList<>();
        arrayData360.clear();
        adapter360 = new Gallery360ListAdapter(this, arrayData360);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler360.setLayoutManager(mLayoutManager);
        recycler360.setAdapter(adapter360);
        recycler360.setHasFixedSize(true);
        recycler360.setNestedScrollingEnabled(false);
        recycler360.setDrawingCacheEnabled(true);
        recycler360.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recycler360.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler360, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                try {
                    imagezip=arrayData360.get(position).getMediaUrl();
                    pictureFiles();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }


    /**
     * Plain video strip; a tap hands the item's media URL to ExoPlayerActivity through its
     * getStartIntent factory.
     */
    private void initListVideo() {
    recyclerVideo = findViewById(R.id.recyclerVideo);
    arrayDataVideo = new ArrayList<>();
    arrayDataVideo.clear();
    adapterVideo = new VideoListAdapter(this, arrayDataVideo);
    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerVideo.setLayoutManager(mLayoutManager);
    recyclerVideo.setAdapter(adapterVideo);
    recyclerVideo.setHasFixedSize(true);
    recyclerVideo.setNestedScrollingEnabled(false);
    recyclerVideo.setDrawingCacheEnabled(true);
    recyclerVideo.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
    recyclerVideo.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(final View view, final int position) {
            Intent intent = ExoPlayerActivity.getStartIntent(ProductDetailActivity.this, arrayDataVideo.get(position).getMediaUrl());
            startActivity(intent);
        }

        @Override
        public void onLongItemClick(View view, int position) {
        }
    }));
}

    /**
     * Aerial video strip; a tap plays the item's URL in ExoPlayerActivity, the same way as the
     * plain videos.
     */
    private void initListVideo_aerial() {
        recyclerVideo_aerial = findViewById(R.id.recycleraerial_videos);
        arrayDataVideo_aerial = new ArrayList<>();
        arrayDataVideo_aerial.clear();
        adapterVideo_aerial = new VideoAerialListAdapter(this, arrayDataVideo_aerial);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo_aerial.setLayoutManager(mLayoutManager);
        recyclerVideo_aerial.setAdapter(adapterVideo_aerial);
        recyclerVideo_aerial.setHasFixedSize(true);
        recyclerVideo_aerial.setNestedScrollingEnabled(false);
        recyclerVideo_aerial.setDrawingCacheEnabled(true);
        recyclerVideo_aerial.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerVideo_aerial.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerVideo_aerial, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                Intent intent = ExoPlayerActivity.getStartIntent(ProductDetailActivity.this, arrayDataVideo_aerial.get(position).getMediaUrl());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * 360 video strip. A tap fills the shared viewer fields and calls start. With mimeType 0x201,
     * the test 0x201 & 0x10 is 0, so start takes the non-bitmap branch.
     */
    private void initListVideo360() {
        recyclerVideo360 = findViewById(R.id.recyclerVideo360);
        arrayDataVideo360 = new ArrayList<>();
        arrayDataVideo360.clear();
        adapterVideo360 = new Video360ListAdapter(this, arrayDataVideo360);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo360.setLayoutManager(mLayoutManager);
        recyclerVideo360.setAdapter(adapterVideo360);
        recyclerVideo360.setHasFixedSize(true);
        recyclerVideo360.setNestedScrollingEnabled(false);
        recyclerVideo360.setDrawingCacheEnabled(true);
        recyclerVideo360.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerVideo360.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerVideo360, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                videoHotspotPath = null;
                filePath = arrayDataVideo360.get(position).getMediaUrl();
                mimeType = 0x200 + 0x01;
                planeModeEnabled = false;
                start();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Second 360 picture list. A tap shows the spinner and waits 1000 ms on a Timer thread. The
     * task then fills the viewer fields from the tapped item and launches the viewer.
     */
    private void initListPicture360_2() {
        recyclerPicture360_2 = findViewById(R.id.recycler360_2);
        arrayDataPicture360_2 = new ArrayList<>();
        arrayDataPicture360_2.clear();
        adapterPicture360_2 = new Picture360_2ListAdapter(this, arrayDataPicture360_2);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerPicture360_2.setLayoutManager(mLayoutManager);
        recyclerPicture360_2.setAdapter(adapterPicture360_2);
        recyclerPicture360_2.setHasFixedSize(true);
        recyclerPicture360_2.setNestedScrollingEnabled(false);
        recyclerPicture360_2.setDrawingCacheEnabled(true);
        recyclerPicture360_2.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerPicture360_2.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerPicture360_2, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                pd = new ProgressDialog(ProductDetailActivity.this);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setMessage("لطفا منتظر بمانید!");
                pd.setIndeterminate(true);
                pd.setCancelable(false);
                pd.show();
                Timer myTimer = new Timer();
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                    videoHotspotPath = null;
                    filePath = arrayDataPicture360_2.get(position).getMediaUrl();
                    // 0x101 & 0x10 is 0, so the else branch below runs, and pd is dismissed only
                    // in that branch.
                    mimeType = 0x100 + 0x01;
                    planeModeEnabled = false;
                            Pano360ConfigBundle bundle = Pano360ConfigBundle.newInstance()
                                    .setFilePath(filePath)
                                    .setMimeType(mimeType)
                                    .setPlaneModeEnabled(planeModeEnabled)
                                    .setRemoveHotspot(true)
                                    .setVideoHotspotPath(videoHotspotPath);

                            if ((mimeType & 0x10) != 0) { //Bitmap
                                Bitmap defaultBitmap = BitmapUtils.loadBitmapFromRaw(getApplicationContext(), R.mipmap.ic_launcher);
                                bundle.startEmbeddedActivityWithSpecifiedBitmap(getApplicationContext(), defaultBitmap);
                            } else {
                                if (USE_DEFAULT_ACTIVITY) {
                                    bundle.startEmbeddedActivity(getApplicationContext());
                                } else {
                                    Intent i = new Intent(getApplicationContext(), DemoWithGLSurfaceView.class);
                                    i.putExtra("configBundle", bundle);
                                    startActivity(i);
                                }
                                pd.dismiss();
                            }
                    }
                },1000);
            }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Launches the 360 viewer from the current values of filePath, mimeType, planeModeEnabled and
     * videoHotspotPath, so callers must set all four first. When bit 0x10 is set, the launcher
     * icon is passed as the bitmap; otherwise USE_DEFAULT_ACTIVITY picks the embedded activity or
     * DemoWithGLSurfaceView.
     */
    private void start() {
        Pano360ConfigBundle bundle = Pano360ConfigBundle.newInstance()
                .setFilePath(filePath)
                .setMimeType(mimeType)
                .setPlaneModeEnabled(planeModeEnabled)
                .setRemoveHotspot(true)
                .setVideoHotspotPath(videoHotspotPath);

        if ((mimeType & 0x10) != 0) { //Bitmap
            Bitmap defaultBitmap = BitmapUtils.loadBitmapFromRaw(this, R.mipmap.ic_launcher);
            bundle.startEmbeddedActivityWithSpecifiedBitmap(this, defaultBitmap);
        } else {
            if (USE_DEFAULT_ACTIVITY) {
                bundle.startEmbeddedActivity(this);
            } else {
                Intent i = new Intent(this, DemoWithGLSurfaceView.class);
                i.putExtra("configBundle", bundle);
                startActivity(i);
            }
        }
    }

    // ---------------------- API for Get Detail --------------------
    private void getDetail() {
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);
        final Utility.MyTokenParam token = Utility.newToken(getApplicationContext());
        final RequestBody lang_code = Utility.createFromString(mShared.getString("lang_name", ""));
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<GetProductDetail> call = apiService.getProductDetail2(token.getToken(),token.getNonce(),product_id,lang_code);
        call.enqueue(new Callback<GetProductDetail>() {
            @Override
            public void onResponse(Call<GetProductDetail> call, Response<GetProductDetail> response) {

                Log.e("wallet_result222",new Gson().toJson(response.body()));
                // The refresh spinner is stopped before any branch is taken, so it clears on both
                // success and error bodies.
                if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if(response.body().getCode()==200){
                            // Each response carries a new token, and both code branches overwrite
                            // "accessToken" with it.
                            String token2 = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token2).commit();
                            product_desc=response.body().getData().getDescription();
                            if(response.body().getData().getAddress()!=null){
                                address_p=response.body().getData().getAddress().toString();
                            }
                            if(response.body().getData().getCallPhone()!=null){
                                tell_p=response.body().getData().getCallPhone().toString();
                            }
                            if(response.body().getData().getTelegramLink()!=null){
                                telegram_p=response.body().getData().getTelegramLink().toString();
                            }
                            if(response.body().getData().getInstagramLink()!=null){
                                insta_p=response.body().getData().getInstagramLink().toString();
                            }
                            if(response.body().getData().getWebLink()!=null){
                                web_p=response.body().getData().getWebLink().toString();
                            }
                            // Missing coordinates are reset to "0" rather than kept from an
                            // earlier load, so a refresh that loses the location also removes the
                            // contact and route buttons.
                            if(response.body().getData().getLat()!=null){
                                lat=response.body().getData().getLat().toString();
                            }else {
                                lat ="0";
                            }
                            if(response.body().getData().getLon()!=null){
                                lng=response.body().getData().getLon().toString();
                            }else {
                                lng ="0";
                            }
                            // Only indices 0 to 6 are copied: ten pictures give seven slides, and
                            // three pictures give three.
                            List<Picture> listImages=response.body().getData().getPictures();
                            listSliderImages.clear();
                            for(int i=0;i < listImages.size(); i++){
                                if(i<=6) {
                                    listSliderImages.add(listImages.get(i));
                                }
                            }
                            // The old timer is cancelled before initSlider creates a new one, so
                            // two timers never advance the pager at the same time.
                            timer.cancel();
                            initSlider();

                            // Each list field is replaced by the response's list and pushed to its
                            // adapter. A null list from the server makes the size() checks below
                            // throw, which jumps to the catch block with the button grid only
                            // partly rebuilt.
                            arrayDataGallery = response.body().getData().getPictures();
                            adapterGallery.update(arrayDataGallery);
                            arrayDataGallery_aerial = response.body().getData().getAerialPictures();
                            adapterGallery_aerial.update(arrayDataGallery_aerial);
                            arrayDataTour = response.body().getData().getTours360();
                            adapterTour.update(arrayDataTour);
                            arrayData360 = response.body().getData().getPictures360();
                            adapter360.update(arrayData360);
                            arrayDataVideo = response.body().getData().getVideos();
                            adapterVideo.update(arrayDataVideo);
                            arrayDataVideo360 = response.body().getData().getVideos360();
                            adapterVideo360.update(arrayDataVideo360);
                            arrayDataPicture360_2 = response.body().getData().getPictures3602();
                            adapterPicture360_2.update(arrayDataPicture360_2);
                            arrayDataVideo_aerial = response.body().getData().getAerialVideos();
                            adapterVideo_aerial.update(arrayDataVideo_aerial);
                            // The grid order is fixed: "all" (8) comes first, then contact (10)
                            // and route (11) when coordinates exist, then the media types whose
                            // lists are non-empty in the order 1, 9, 2, 6, 3, 4, 7, 5, then
                            // comments (12), then the description (13) when it is not empty. For
                            // example, with no location and only pictures and videos, the grid
                            // holds 8, 1, 3, 12, followed by 13 if a description exists.
                            arrayDataButton.clear();
                            arrayDataButton.add(new Detail(8, R.drawable.image_area,"همه موارد"));
                            if(!lat.equals("0") && !lng.equals("0")){
                                arrayDataButton.add(new Detail(10, R.drawable.phone_white,"اطلاعات تماس"));
                                arrayDataButton.add(new Detail(11, R.drawable.ic_rout,"مسیریابی"));
                            }
                            // Empty sections are hidden, but no branch here sets a section visible
                            // again, so a section hidden by an earlier load stays hidden until a
                            // grid button shows it.
                            if (arrayDataGallery.size() <= 0) {
                                linear_gallery.setVisibility(View.GONE);
                            }else {
                                arrayDataButton.add(new Detail(1, R.drawable.ic_pics,"تصاویر"));
                            }
                            if (arrayDataGallery_aerial.size() <= 0) {
                                linear_aerial_pictures.setVisibility(View.GONE);
                            }else {
                                arrayDataButton.add(new Detail(9, R.drawable.ic_air_pic,"عکس هوایی"));
                            }
                            if (arrayData360.size() <= 0) {
                                linear_360.setVisibility(View.GONE);
                            }else {
                                arrayDataButton.add(new Detail(2, R.drawable.ic_360," عکس 360 محصول"));
                            }
                            if (arrayDataTour.size() <= 0) {
                                linear_tour.setVisibility(View.GONE);
                            }else {
                                arrayDataButton.add(new Detail(6, R.drawable.ic_tour,"تور مجازی"));
                            }
                            if (arrayDataVideo.size() <= 0) {
                                linear_video.setVisibility(View.GONE);
                            }else {
                                arrayDataButton.add(new Detail(3, R.drawable.ic_video,"ویدئو"));
                            }
                            if (arrayDataVideo360.size() <= 0) {
                                linear_video360.setVisibility(View.GONE);
                            }else {
                                arrayDataButton.add(new Detail(4, R.drawable.ic_video_360,"ویدئو 360 درجه"));
                            }
                            if (arrayDataPicture360_2.size() <= 0) {
                                linear_360_2.setVisibility(View.GONE);
                            }else {
                                arrayDataButton.add(new Detail(7, R.drawable.ic_360,"عکس 360 درجه"));
                            }
                            if (arrayDataVideo_aerial.size() <= 0) {
                                linear_aerial_videos.setVisibility(View.GONE);
                            }else {
                                arrayDataButton.add(new Detail(5, R.drawable.ic_air_video,"ویدئو هوایی"));
                            }
                            arrayDataButton.add(new Detail(12, R.drawable.message, "نظرات"));
                            if(!product_desc.isEmpty()){
                                arrayDataButton.add(new Detail(13, R.drawable.ic_info, "توضیحات"));
                            }
                            adapterButton.update(arrayDataButton,selected_position);
                            txtView.setText(""+response.body().getData().getViews());

                            // This flag decides whether the next bookmark tap adds or removes the
                            // favourite.
                            if(response.body().getData().getFavorite()){
                                img_bookmark.setImageResource(R.drawable.bookmark);
                                flag_bookmark=true;
                            }else {
                                img_bookmark.setImageResource(R.drawable.bookmark_outline);
                                flag_bookmark=false;
                            }
                            // The score goes through string concatenation, so a null score becomes
                            // the text "null" and fails parsing. That exception is swallowed and
                            // the rating bar keeps its previous value.
                            try {
                                float score=Float.parseFloat(""+response.body().getData().getScore());
                            rateBar.setRating(score);
                            }catch (Exception e){

                            }
                        }else {
                            String token2 = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token2).commit();
                            Utility.showToastMessage(response.body().getMessage(), ProductDetailActivity.this);
                        }

                    } catch (Exception e) {
                        // Reached when anything in the 200 handling throws; only a body message
                        // containing "Not a valid API request" sends the user to the login flow.
                        if(response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ProductDetailActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetProductDetail> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
                if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // ------------------------ add fav -----------------------------
    private void addFav() {
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);
        final Utility.MyTokenParam token = Utility.newToken(getApplicationContext());
        final RequestBody p_id = Utility.createFromString(product_id);
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<AddFav> call = apiService.addFav(token.getToken(),token.getNonce(),p_id);
        call.enqueue(new Callback<AddFav>() {
            @Override
            public void onResponse(Call<AddFav> call, Response<AddFav> response) {

                Log.e("wallet_result222",new Gson().toJson(response.body()));
                if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if(response.body().getCode()==200){
                            String token2 = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token2).commit();
                            img_bookmark.setImageResource(R.drawable.bookmark);
                            flag_bookmark=true;

                        }else if(response.body().getCode()==401){
                            Log.e("edit","401");
                            mShared.edit().putString("accessToken", (response.body().getToken().toString())).commit();
                            showAlert();
                        }else {
                            String token2 = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token2).commit();
                            Utility.showToastMessage(response.body().getMessage(), ProductDetailActivity.this);
                        }

                    } catch (Exception e) {
                        if(response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ProductDetailActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddFav> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
                if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // ------------------------ remove fav -----------------------------
    private void removeFav() {
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);
        final Utility.MyTokenParam token = Utility.newToken(getApplicationContext());
        final RequestBody p_id = Utility.createFromString(product_id);
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<AddFav> call = apiService.removeFav(token.getToken(),token.getNonce(),p_id);
        call.enqueue(new Callback<AddFav>() {
            @Override
            public void onResponse(Call<AddFav> call, Response<AddFav> response) {

                Log.e("wallet_result222",new Gson().toJson(response.body()));
                if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if(response.body().getCode()==200){
                            String token2 = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token2).commit();
                            img_bookmark.setImageResource(R.drawable.bookmark_outline);
                            flag_bookmark=false;

                        }else if(response.body().getCode()==401){
                            Log.e("edit","401");
                            mShared.edit().putString("accessToken", (response.body().getToken().toString())).commit();
                            showAlert();
                        }else {
                            String token2 = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token2).commit();
                            Utility.showToastMessage(response.body().getMessage(), ProductDetailActivity.this);
                        }

                    } catch (Exception e) {
                        if(response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ProductDetailActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddFav> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
                if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // ------------------------ score -----------------------------
    private void score(final  float score2) {
        Log.e("score", ""+score2);
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);
        final Utility.MyTokenParam token = Utility.newToken(getApplicationContext());
        Map<String, Float> params = new HashMap<>();
        params.put("pd_id",Float.valueOf(product_id));
        params.put("score", score2);
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<AddFav> call = apiService.score(token.getToken(),token.getNonce(),params);
        call.enqueue(new Callback<AddFav>() {
            @Override
            public void onResponse(Call<AddFav> call, Response<AddFav> response) {

                Log.e("wallet_result222",new Gson().toJson(response.body()));
                if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if(response.body().getCode()==200){
                            String token2 = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token2).commit();
                            Utility.showToastMessage("امتیاز شما با موفقیت ثبت شد.", ProductDetailActivity.this);
                        }else if(response.body().getCode()==401){
                            Log.e("edit","401");
                            mShared.edit().putString("accessToken", (response.body().getToken().toString())).commit();
                            showAlert();
                        }else {
                            String token2 = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token2).commit();
                            Utility.showToastMessage(response.body().getMessage(), ProductDetailActivity.this);
                        }

                    } catch (Exception e) {
                        if(response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(ProductDetailActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddFav> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
                if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View view) {

        // The bookmark button toggles between addFav and removeFav according to flag_bookmark. The
        // arrows step the slider one page and stop at index 0 on the left, and share sends a
        // text/plain chooser with the product name as the subject.
        switch (view.getId()) {
            case R.id.img_bookmark:
                if(!flag_bookmark){
                    addFav();
                }else {
                    removeFav();
                }
                break;

            case R.id.img_left:
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.img_right:
                if (viewPager.getCurrentItem() < listSliderImages.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.img_share:
                String shareBody = " با نصب اپلیکیشن ایران-360 امکان بازدید مجازی از اماکن گردشگری ایران به تفکیک هر استان برای شما قابل مشاهده خواهد بود. لینک دانلود: "+"www.tour-app.example/app.apk";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, product_name);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "اشتراک توسط: "));
                break;
        }

    }

    //--------------------------- highlight button ----------------------------
    public void unhighlightAll(int position,View view) {

        selected_position = position;

        // The old cell is cleared only when a different cell was tapped; tapping the same cell
        // again only re-applies the highlight.
        if (currentSelectedView != null && currentSelectedView != view)
            unhighlightCurrentRow(currentSelectedView);

        currentSelectedView = view;

        highlightCurrentRow(currentSelectedView, position);

        linear_tour.setVisibility(View.GONE);
        linear_360.setVisibility(View.GONE);
        linear_gallery.setVisibility(View.GONE);
        linear_360_2.setVisibility(View.GONE);
        linear_aerial_videos.setVisibility(View.GONE);
        linear_aerial_pictures.setVisibility(View.GONE);
        linear_video.setVisibility(View.GONE);
        linear_video360.setVisibility(View.GONE);
    }

    private void unhighlightCurrentRow(View view) {
        FrameLayout layout = view.findViewById(R.id.frame);
        layout.setBackgroundResource(R.color.transparent);
    }

    /**
     * When called from unhighlightAll, the position always equals selected_position, which was
     * just set there, so the frame gets the selection drawable. The adapter update afterwards lets
     * the adapter redraw the grid with the new selection.
     */
    private void highlightCurrentRow(View view, int position) {
        if (position == selected_position) {
            FrameLayout layout = view.findViewById(R.id.frame);
            layout.setBackgroundResource(R.drawable.frame_select);
        }
        adapterButton.update(arrayDataButton,selected_position);
    }

   /**
    * Description dialog. It is created once and reused, so later calls only replace its texts,
    * image and close listener. The description is parsed as HTML, and the image is the first
    * gallery picture, with a placeholder on load failure; when the gallery is empty the image is
    * left as it was.
    */
   public void showAlert(final String title,String description) {
       if (infoDialog == null) {
           infoDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
           infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           infoDialog.setContentView(R.layout.dialog_show_info);
           infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
           infoDialog.getWindow().getAttributes().dimAmount = 0.7f;
           infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
               infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
           } else {
               infoDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
           }
       }
       TextView txtTitle = infoDialog.findViewById(R.id.txtTitle);
       TextView txtDesc = infoDialog.findViewById(R.id.txtDesc);
       TextView txtClose = infoDialog.findViewById(R.id.txtClose);
       RoundedImageView iv=infoDialog.findViewById(R.id.image);
       txtTitle.setText(title);
       txtDesc.setText(Html.fromHtml(description));
       if(arrayDataGallery.size()>0){
           try {
               PicassoTrustAll.getInstance(getApplicationContext())
                       .load(arrayDataGallery.get(0).getMediaUrl())
                       .error(R.drawable.placeholder)
                       .placeholder(R.drawable.placeholder)
                       .into(iv);
           }catch (Exception e){
               PicassoTrustAll.getInstance(getApplicationContext())
                       .load(R.drawable.placeholder)
                       .into(iv);
           }
       }

       txtClose.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               infoDialog.dismiss();
           }
       });
       infoDialog.show();
   }


    /**
     * Shows a non-cancellable spinner and starts a worker thread. The thread empties the .pics
     * folder under external storage, recreates it, downloads imagezip to 2048.zip there and
     * unpacks it. Deleting the old files first stops images from a previously opened item from
     * mixing with the new archive. Any exception on the thread is only printed.
     */
    public void pictureFiles() throws IOException {
        pd = new ProgressDialog(ProductDetailActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("لطفا منتظر بمانید!");
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();
        new Thread() {
            public void run() {
                try {
                    File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sohateb/.pics");
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        // Only the direct children are deleted; File.delete fails on a non-empty
                        // subfolder, so files inside such a subfolder remain.
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sohateb/.pics").mkdirs();
                    downloadZipFile(imagezip, Environment.getExternalStorageDirectory().getAbsolutePath() + "/sohateb/.pics/2048.zip");
                    unpackZip(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sohateb/.pics/2048.zip");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Copies the response body to destinationPath in 4096-byte chunks on the calling thread, so it
     * must not run on the UI thread. For error statuses HttpURLConnection throws from
     * getInputStream, and that lands in the catch block, which returns early. The finally block
     * still closes the streams, disconnects and dismisses pd.
     */
    public void downloadZipFile(final String urlPath, final String destinationPath) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // a non-200 response is only logged
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("downloadZipFile", "Server ResponseCode=" + connection.getResponseCode() + " ResponseMessage=" + connection.getResponseMessage());

            }
            // download the file
            input = connection.getInputStream();
            Log.d("downloadZipFile", "destinationFilePath=" + destinationPath);
            File destinationFile = new File(destinationPath);
            destinationFile.createNewFile();
            output = new FileOutputStream(destinationPath);
            byte data[] = new byte[4096];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            if (connection != null) connection.disconnect();
            // The spinner is dismissed from a worker thread, possibly after the window is gone;
            // BadTokenException is caught so that a closed window does not crash the download
            // thread.
            try{
                pd.dismiss();
            }catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
        // Logs the folder and the base name: for ".../.pics/2048.zip" these are ".../.pics" and
        // "2048".
        File file = new File(destinationPath);
        Log.d("downloadZipFile", "f.getParentFile().getPath()=" + file.getParentFile().getPath());
        Log.d("downloadZipFile", "f.getName()=" + file.getName().replace(".zip", ""));
    }

    /**
     * Extracts every entry of the archive into the archive's own folder with a 1024-byte buffer.
     * It returns false on an IOException and otherwise true. ProductView is started only on
     * success, posted to the UI thread because this runs on the worker thread from pictureFiles.
     */
    public boolean unpackZip(String path) {
        InputStream is;
        ZipInputStream zis;
        try {
            String filename;
            File f1= new File(path);
            String zipPath= f1.getParentFile().getPath();
            // The trailing separator makes the prefix check exact: a root of ".../.pics/" does not
            // match a sibling folder named ".pics2".
            String zipRoot = new File(zipPath).getCanonicalPath() + File.separator;
            is = new FileInputStream(path);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                // skip entries that would land outside the target folder
                if (!new File(zipPath, filename).getCanonicalPath().startsWith(zipRoot)) {
                    continue;
                }
                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    // Files are written without creating their parent folders, so an entry inside
                    // a subfolder needs that folder's directory entry to appear earlier in the
                    // archive.
                    File fmd = new File(zipPath + "/" + filename);
                    fmd.mkdirs();
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(zipPath + "/" + filename);
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }
                fout.close();
                zis.closeEntry();
            }
            zis.close();
            try{
                pd.dismiss();
            }catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        } catch(IOException e) {
            e.printStackTrace();
            try{
                pd.dismiss();
            }catch (WindowManager.BadTokenException e2) {
                e2.printStackTrace();
            }
            return false;
        }
        try{
            pd.dismiss();
        }catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(getApplicationContext(), ProductView.class);
                startActivity(i);
            }
        });

        return true;
    }

    //===------------------------------- Edit Profile ----------------------------------=====
    private void initSpinnerInsurance() {
        SpinnerInsuranceAdapter adapterBimeTakmily = new SpinnerInsuranceAdapter(getApplicationContext(), R.layout.spinner_layout, Utility.arrayDataAttrsBimeImage, Utility.arrayDataAttrsBimeName);
        SpinnerBimeTakmily.setAdapter(adapterBimeTakmily);
        if (!supplementaryInsurance.equals("")) {
            SpinnerBimeTakmily.setSelection(adapterBimeTakmily.getPosition(supplementaryInsurance));
        }
    }



/**
 * Profile-edit dialog, created once and reused. On each call the fields are prefilled from the
 * stored profile strings (only those that are non-empty) and the spinners and listeners are
 * rebound. setOnClickListener replaces the earlier listeners, so the handlers always capture this
 * call's views. Submit validates the inputs, dismisses the dialog and calls editProfile; tapping
 * the avatar asks for storage permission or opens the image chooser.
 */
public void showAlert() {
    if (profileDialog == null) {
        profileDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileDialog.setContentView(R.layout.dialog_edit_profile);
        profileDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        profileDialog.getWindow().getAttributes().dimAmount = 0.7f;
        profileDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            profileDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            profileDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
    image_user_dialog = profileDialog.findViewById(R.id.image_user_dialog);
    final EditText input_name = profileDialog.findViewById(R.id.input_name);
    final EditText input_lname = profileDialog.findViewById(R.id.input_lname);
    final EditText input_phone = profileDialog.findViewById(R.id.input_phone);
    final EditText input_phone2 = profileDialog.findViewById(R.id.input_phone2);
    final EditText input_email = profileDialog.findViewById(R.id.input_email);
    final EditText input_nCode = profileDialog.findViewById(R.id.input_nCode);
    final EditText input_address = profileDialog.findViewById(R.id.input_address);
    final EditText input_post = profileDialog.findViewById(R.id.input_post);
    final TextView txt_date = profileDialog.findViewById(R.id.txt_date);
    final Spinner SpinnerSex = profileDialog.findViewById(R.id.SpinnerSex);
    final Spinner SpinnerBlood = profileDialog.findViewById(R.id.SpinnerBlood);
    final CardView cardView_edit = profileDialog.findViewById(R.id.cardView_edit);
    CardView cardView_cancel = profileDialog.findViewById(R.id.cardView_cancel);
    final TextInputLayout input_layout_name = profileDialog.findViewById(R.id.input_layout_name);
    final TextInputLayout input_layout_lname = profileDialog.findViewById(R.id.input_layout_lname);
    final TextInputLayout input_layout_phone = profileDialog.findViewById(R.id.input_layout_phone);
    final TextInputLayout input_layout_phone2 = profileDialog.findViewById(R.id.input_layout_phone2);
    final TextInputLayout input_layout_nCode = profileDialog.findViewById(R.id.input_layout_nCode);
    final TextInputLayout input_layout_address = profileDialog.findViewById(R.id.input_layout_address);

    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);

    try {
        PicassoTrustAll.getInstance(this).load(pic).error(R.drawable.sick_logo).placeholder(R.drawable.sick_logo).into(image_user_dialog);
    } catch (Exception e) {
        PicassoTrustAll.getInstance(this).load(R.drawable.sick_logo).into(image_user_dialog);
    }
    if (!phone.equals("")) input_phone.setText(phone);
    if (!f_name.equals("")) input_name.setText(f_name);
    if (!l_name.equals("")) input_lname.setText(l_name);
    if (!email.equals("")) input_email.setText(email);
    if (!phone2.equals("")) input_phone2.setText(phone2);
    if (!nationalCode.equals("")) input_nCode.setText(nationalCode);
    if (!address.equals("")) input_address.setText(address);
    if (!birthday.equals("")) {
        txt_date.setText(birthday);
        txtDate = birthday;
    }
    if (!code_post.equals("")) input_post.setText(code_post);
    final Spinner SpinnerBime = profileDialog.findViewById(R.id.SpinnerBime);
    SpinnerInsuranceAdapter adapterBime = new SpinnerInsuranceAdapter(getApplicationContext(), R.layout.spinner_layout, Utility.arrayDataAttrsBimeImage2, Utility.arrayDatab);
    SpinnerBime.setAdapter(adapterBime);
    if (!baseInsurance.equals("")) {
        SpinnerBime.setSelection(adapterBime.getPosition(baseInsurance));
    }


    final LinearLayout linear_bime=profileDialog.findViewById(R.id.linear_bime);
    final CheckBox mCheckBoxBime = profileDialog.findViewById(R.id.MyCheckBoxBime);
    // While the box is checked, the insurance section is hidden, and on submit both insurance
    // values are sent as "".
    mCheckBoxBime.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mCheckBoxBime.isChecked()) {
                linear_bime.setVisibility(View.GONE);
            }else {
                linear_bime.setVisibility(View.VISIBLE);
            }
        }
    });


    SpinnerBimeTakmily = profileDialog.findViewById(R.id.SpinnerBimeTakmily);
    initSpinnerInsurance();

    List<String> sexList = new ArrayList<>();
    sexList.add("انتخاب کنید");
    sexList.add("آقا");
    sexList.add("خانم");
    ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sexList) {
        public View getView(int position, View convertView, ViewGroup parent) {
            Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setTypeface(externalFont);
            v.setTextSize(12);
            return v;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setTypeface(externalFont);
            v.setTextSize(12);
            return v;
        }
    };
    sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    SpinnerSex.setAdapter(sexAdapter);
    SpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the placeholder and leaves genderType unchanged; position 1 maps to
            // "1" and position 2 to "2".
            if (position == 1) {
                genderType = "1";
            } else if (position == 2) {
                genderType = "2";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
    if (gender.equals("1")) {
        SpinnerSex.setSelection(1);
        genderType = "1";
    } else if (gender.equals("2")) {
        SpinnerSex.setSelection(2);
        genderType = "2";
    }
    List<String> bloodTypeList = new ArrayList<>(Arrays.asList("انتخاب کنید", "A+", "A-", "B-", "O+", "O-", "AB+", "AB-", "B+"));
    ArrayAdapter<String> bloodTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, bloodTypeList) {
        public View getView(int position, View convertView, ViewGroup parent) {
            Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setTypeface(externalFont);
            v.setTextSize(12);
            v.setPadding(100, 0, 50, 0);
            return v;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setTypeface(externalFont);
            v.setTextSize(12);
            v.setPadding(100, 0, 50, 0);
            return v;
        }
    };
    bloodTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    SpinnerBlood.setAdapter(bloodTypeAdapter);
    SpinnerBlood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stored as position + 1, so the placeholder gives "1" and "A+" at position 1 gives
            // "2". The restore below subtracts 1 again, turning "2" back into position 1.
            bloodType = position + 1 + "";
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
    if (!bloodType.equals("")) SpinnerBlood.setSelection(Integer.parseInt(bloodType) - 1);

    txt_date.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final PersianCalendar now = new PersianCalendar();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // The picker's month is zero-based, so the month index 6 on day 5 of 1402 is
                    // stored as "1402/7/5". The same text goes to the label and to txtDate, which
                    // the submit check requires.
                    int m = monthOfYear + 1;
                    txt_date.setText(year + "/" + m + "/" + dayOfMonth);
                    txtDate = year + "/" + m + "/" + dayOfMonth;
                }
            }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
            datePickerDialog.setYearRange(1300, 1500);
            datePickerDialog.show(getFragmentManager(), "tpd");
        }
    });

    profileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    profileDialog.show();
    // The fullscreen flags are applied again here, after show(), in addition to the first setup.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        profileDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
        profileDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    cardView_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            profileDialog.dismiss();
        }
    });
    cardView_edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            input_layout_name.setError(null);
            input_layout_lname.setError(null);
            input_layout_phone.setError(null);
            input_layout_nCode.setError(null);

            // Checks stop at the first failure, and only that field shows an error: first and last
            // name are required, the phone must be exactly 11 characters, the national code
            // exactly 10, and a birth date must have been picked.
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
                String InsuranceBime;
                // The placeholder item or a checked box sends "" for the insurance value;
                // otherwise the spinner's item text is sent.
                if (SpinnerBime.getSelectedItem().toString().equals("انتخاب کنید") || mCheckBoxBime.isChecked()) {
                    InsuranceBime = "";
                } else {
                    InsuranceBime = SpinnerBime.getSelectedItem().toString();
                }

                String InsuranceBimeTakmily;
                if (SpinnerBimeTakmily.getSelectedItem().toString().equals("انتخاب کنید") || mCheckBoxBime.isChecked()) {
                    InsuranceBimeTakmily = "";
                } else {
                    InsuranceBimeTakmily = SpinnerBimeTakmily.getSelectedItem().toString();
                }


                profileDialog.dismiss();
                String mobileEdit = input_phone.getText().toString();
                // phone_ keeps the submitted mobile number so that verifyMobile can save it under
                // "mobile" after a successful verification.
                phone_ = input_phone.getText().toString();
                editProfile(input_name.getText().toString(),
                        input_lname.getText().toString(),
                        mobileEdit,
                        input_email.getText().toString(),
                        input_phone2.getText().toString(),
                        genderType,
                        input_nCode.getText().toString(),
                        txtDate,
                        bloodType,
                        input_address.getText().toString(),
                        InsuranceBime,
                        InsuranceBimeTakmily,
                        input_post.getText().toString()
                );

            }
        }
    });
    image_user_dialog.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (flag_permission) {
                selectImage();
            } else {
                checkPermission();
            }

        }
    });

}

    /**
     * Requests read and write external storage through the permissions library. onGranted records
     * the grant and opens the chooser; denial has no handler here, so nothing happens.
     */
    private void checkPermission() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        Permissions.check(this/*context*/, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();
            }
        });
    }

    /**
     * Two-option dialog; the first option launches the gallery picker with request code 2, which
     * onActivityResult handles, and the second closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] options = {"انتخاب", "لغو"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailActivity.this);
        builder.setTitle("انتخاب عکس از گالری!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("انتخاب")) {
                    try {
                        Intent pictureActionIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pictureActionIntent, 2);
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
     * Handles the gallery result for request code 2. The picked URI's DATA column gives a file
     * path, which is decoded, cropped to a 70 by 70 preview and shown, and its absolute path is
     * stored in pictureImagePath1 for editProfile. Any Exception at any step ends the handler
     * silently, and pictureImagePath1 changes only after the preview is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                try {
                    Uri selectedImage = imageReturnedIntent.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = ProductDetailActivity.this.getContentResolver().query(selectedImage, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    pictureImagePath = c.getString(columnIndex);
                    c.close();
                    Bitmap thumbnail = (BitmapFactory.decodeFile(pictureImagePath));
                    thumbnail = cropAndScale(thumbnail, 70);
                    attach_file = new File(pictureImagePath);

                    image_user_dialog.setImageBitmap(thumbnail);
                    String pic_reg = "";
                    try {
                        pic_reg = attach_file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pic_reg = "empty";
                    }
                    pictureImagePath1 = pic_reg;

                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                    Toast.makeText(ProductDetailActivity.this, "خطای پر بودن حافظه", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Crops the centred square of the shorter side and scales it to scale by scale. For a
     * 400-wide, 300-high source, factor is 300, longer is 400, x is (400 - 300) / 2 = 50 and y is
     * 0, so a 300 by 300 square starting at (50, 0) becomes 70 by 70.
     */
    public static Bitmap cropAndScale(Bitmap source, int scale) {
        int factor = source.getHeight() <= source.getWidth() ? source.getHeight() : source.getWidth();
        int longer = source.getHeight() >= source.getWidth() ? source.getHeight() : source.getWidth();
        int x = source.getHeight() >= source.getWidth() ?0:(longer-factor)/2;
        int y = source.getHeight() <= source.getWidth() ?0:(longer-factor)/2;
        source = Bitmap.createBitmap(source, x, y, factor, factor);
        source = Bitmap.createScaledBitmap(source, scale, scale, false);
        return source;
    }

    /**
     * Sends the edited profile. With a picked image it builds multipart parts plus a "profile_pic"
     * file part; otherwise it sends Utility-built bodies. A 200 code stores the token and restarts
     * MainActivityTabbar with CLEAR_TOP, then finishes this screen. A 400 code opens mobile
     * verification with the same values, and any other code shows the server message.
     */
    private void editProfile(final String name, final String lname, final String phone, final String email, final String phone2,final String gender,
                             final String nationalCode, final String birthday,final String bloodType, final String address, final String baseInsurance, final String supplementaryInsurance, final String code_post) {
        if (!pictureImagePath1.equals("empty")) {
            File file = new File(pictureImagePath1);
            // The size is in whole kilobytes: 3,145,728 bytes is 3072 KB, which is over 2048 and
            // rejected, while exactly 2 MB is 2048 and passes. The check returns before the
            // loading dialog is shown.
            int currentSizeInKB = Integer.parseInt(String.valueOf(file.length() / 1024));
            if (currentSizeInKB > 2*1024){
                String text = "حجم فایل انتخابی بایستی کمتر از 2 MB باشد.";
                Utility.showToastMessage(text, ProductDetailActivity.this);
                return;
            }
        }
        PushPole.initialize(this, true);
        PushPole.getId(this);
        final Utility.MyTokenParam token = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);
        final RequestBody mobile = Utility.createFromString(phone);
        final RequestBody email_ = Utility.createFromString(email);
        final RequestBody name_ = Utility.createFromString(name);
        final RequestBody lname_ = Utility.createFromString(lname);
        final RequestBody phone2_ = Utility.createFromString(phone2);
        final RequestBody gender_ = Utility.createFromString(gender);
        final RequestBody nationalCode_ = Utility.createFromString(nationalCode);
        final RequestBody birthday_ = Utility.createFromString(birthday);
        final RequestBody bloodType_ = Utility.createFromString(bloodType);
        final RequestBody address_ = Utility.createFromString(address);
        final RequestBody baseInsurance_ = Utility.createFromString(baseInsurance);
        final RequestBody supplementaryInsurance_ = Utility.createFromString(supplementaryInsurance);
        final RequestBody code_post_ = Utility.createFromString(code_post);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<JsonObject> call = null;
        if (!pictureImagePath1.equals("empty")) {
            File finalFile = new File(pictureImagePath1);
            MultipartBody.Part img = MultipartBody.Part.createFormData("profile_pic", "kjkfdj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), finalFile));
            RequestBody mobile2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody email2 = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody name2 = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            RequestBody lname2 = RequestBody.create(MediaType.parse("multipart/form-data"), lname);
            RequestBody phone2_2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            RequestBody gender2 = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
            RequestBody nationalCode2= RequestBody.create(MediaType.parse("multipart/form-data"), nationalCode);
            RequestBody birthday2 = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
            RequestBody bloodType2 = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
            RequestBody address2 = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody baseInsurance2 = RequestBody.create(MediaType.parse("multipart/form-data"), baseInsurance);
            RequestBody supplementaryInsurance2 = RequestBody.create(MediaType.parse("multipart/form-data"), supplementaryInsurance);
            RequestBody code_post2 = RequestBody.create(MediaType.parse("multipart/form-data"), code_post);
            call = apiService.editUser(token.getToken(), token.getNonce(), mobile2, email2, name2, lname2, phone2_2, gender2, nationalCode2,birthday2,bloodType2,
                    address2, baseInsurance2, supplementaryInsurance2, code_post2, img);
        } else {
            call = apiService.editUser(token.getToken(), token.getNonce(), mobile, email_, name_, lname_, phone2_, gender_, nationalCode_,birthday_,bloodType_, address_, baseInsurance_, supplementaryInsurance_, code_post_);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("edit", "" + response.body());
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {

                        // The Gson object is converted to org.json so that "code" and "token" can
                        // be read as strings. A response missing either key throws JSONException
                        // and ends in the generic error toast.
                        JsonParser parser = new JsonParser();
                        JsonElement mJson = parser.parse("" + response.body().toString());
                        JsonObject obj = mJson.getAsJsonObject();
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        String code = jsonObject.getString("code");
                        String token2 = jsonObject.getString("token");
                        if (code.equals("200")) {
                            Log.e("edit", "200");
                            mShared.edit().putString("accessToken", token2).commit();
                            Utility.showToastMessage("با موفقیت به روز شد.", ProductDetailActivity.this);
                            Intent i = new Intent(ProductDetailActivity.this, MainActivityTabbar.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        } else if (code.equals("400")) {
                            Log.e("edit", "400");
                            mShared.edit().putString("accessToken", token2).commit();
                            showAlertMobile(name,lname,phone,email,phone2,gender,nationalCode,birthday,bloodType,address,baseInsurance,supplementaryInsurance,code_post);

                        } else {
                            Log.e("edit", "else");
                            mShared.edit().putString("accessToken", token2).commit();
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("edit", "4");
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Sends the entered code with the mobile number. On 200 it stores the new token and phone_
     * under "mobile", then repeats editProfile with the same values. That call can return 400
     * again and reopen this verification step.
     */
    private void verifyMobile( final String name, final String lname, final String phone, final String email, final String phone2,final String gender,
                               final String nationalCode, final String birthday,final String bloodType, final String address, final String baseInsurance, final String supplementaryInsurance,final String code_post,
                               final String code) {
        new MyDeviceId(this);
        final Utility.MyTokenParam token = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, ProductDetailActivity.this);
        RequestBody code_ = Utility.createFromString(code);
        RequestBody mobile = Utility.createFromString(phone);
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<VerifyMobile> call = apiService.verifyMobile(token.getToken(), token.getNonce(), code_, mobile);
        call.enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile> call, Response<VerifyMobile> response) {
                Log.e("result_verify", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            SharedPreferences.Editor mEditor;
                            mEditor = mShared.edit();
                            String token2 = response.body().getToken();
                            mEditor.putString("accessToken", token2).commit();
                            mEditor.putString("mobile", phone_).commit();
                            editProfile(name,lname,phone,email,phone2,gender,nationalCode,birthday,bloodType,address,baseInsurance,supplementaryInsurance,code_post);
                        } else {
                            String token2 = response.body().getToken();
                            mShared.edit().putString("accessToken", token2).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), ProductDetailActivity.this);
                        }

                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyMobile> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ProductDetailActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Verification dialog, created once and reused. Confirming with an empty code only shows a
     * toast; otherwise the dialog closes and verifyMobile receives every profile value plus the
     * typed code.
     */
    public void showAlertMobile(final String name, final String lname, final String phone, final String email, final String phone2,final String gender,
                                final String nationalCode, final String birthday,final String bloodType, final String address, final String baseInsurance, final String supplementaryInsurance,final String code_post) {
        if (verifyDialog == null) {
            verifyDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            verifyDialog.setContentView(R.layout.dialog_verify_mobile);
            verifyDialog.getWindow().getAttributes().dimAmount = 0.7f;
            verifyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                verifyDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                verifyDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        final EditText edt_Code = verifyDialog.findViewById(R.id.edt_Code);
        TextView counterTextView = verifyDialog.findViewById(R.id.main_timer_text);
        TextView txtView_yes = verifyDialog.findViewById(R.id.txtView_yes);
        TextView txtView_no = verifyDialog.findViewById(R.id.txtView_no);
        // Hide the keyboard
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);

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
                }else{
                    verifyDialog.dismiss();
                    verifyMobile(name,lname,phone,email,phone2,gender,nationalCode,birthday,bloodType,address,baseInsurance,supplementaryInsurance,code_post,edt_Code.getText().toString());
                }
            }
        });
    }

    /**
     * Confirmation dialog for a rating. The question shows the float as Java prints it (for
     * example 4.5), and the yes button closes the dialog and calls score with that value.
     */
    public void showAlertScore(final float score) {
        if (scoreDialog == null) {
            scoreDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            scoreDialog.setContentView(R.layout.dialog_send_score);
            scoreDialog.getWindow().getAttributes().dimAmount = 0.7f;
            scoreDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                scoreDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                scoreDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        TextView txtView_qusetion = scoreDialog.findViewById(R.id.txtView_qusetion);
        TextView txtView_yes = scoreDialog.findViewById(R.id.txtView_yes);
        TextView txtView_no = scoreDialog.findViewById(R.id.txtView_no);
        txtView_qusetion.setText("امتیاز انتخابی شما "+ score +" می باشد. آیا این امتیاز ثبت شود؟" );
        scoreDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        scoreDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        scoreDialog.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });
        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    scoreDialog.dismiss();
                    score(score);
            }
        });
    }
    // -------------------- dialog Call -----------------
    public void showAlertCall() {
        if (callDialog == null) {
            callDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            callDialog.setContentView(R.layout.dialog_call);
            callDialog.getWindow().getAttributes().dimAmount = 0.7f;
            callDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                callDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                callDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        ImageView img_call = callDialog.findViewById(R.id.img_call);
        ImageView img_website = callDialog.findViewById(R.id.img_website);
        ImageView img_telegram = callDialog.findViewById(R.id.img_telegram);
        ImageView img_insta = callDialog.findViewById(R.id.img_insta);
        TextView txtView_address = callDialog.findViewById(R.id.txtView_address);
        txtView_address.setText("آدرس: "+address_p);

        callDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        callDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        callDialog.show();

        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",tell_p, null));
                startActivity(intent);
            }
        });

        img_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", web_p);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });

        img_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tries the link inside the app package set on the intent. When no such app
                // is installed, ActivityNotFoundException falls back to any app that can view the
                // URI; any other failure, such as an unusable link, shows a toast.
                try {
                    Uri uri = Uri.parse(insta_p);
                    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                    instagramIntent.setPackage("com.instagram.android");
                    try {
                        startActivity(instagramIntent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(insta_p)));
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"لینک به درستی تعریف نشده",Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the stored link with any app that can view it; failure to start shows the
                // same toast as the other link button.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegram_p));
                    startActivity(intent);
                    }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"لینک به درستی تعریف نشده",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
