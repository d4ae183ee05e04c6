/*
 * Shows one category screen with three parts: a header, a three-column grid of subcategories and a
 * list of products, filled from one filtered category request. The header is either an
 * auto-advancing image slider or a video that plays on tap. onCreate reads the intent extras in
 * initUI, builds both lists with no data, then getDetail posts generateRequest's JSON and refills
 * both adapters in the Retrofit callback. Swipe-to-refresh clears both lists, releases the player
 * and sends the same request again. Tapping a subcategory starts another instance of this activity
 * with that subcategory's id and slider, so the screens stack one per level. The static player and
 * trackSelector are shared by all instances; onPause, onStop and onDestroy release them and cancel
 * the slider timer.
 */
package com.zenrovik.sohateb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.adapter.ProductsListAdapter2;
import com.zenrovik.sohateb.adapter.SliderAdapterCat;
import com.zenrovik.sohateb.adapter.VideoListAdapter;
import com.zenrovik.sohateb.adapter.list_subcat.list_home.Adapter_SubCat_Grid_List;
import com.zenrovik.sohateb.api_model.get_cat_list.CatListWithFilter;
import com.zenrovik.sohateb.api_model.get_cat_list.Product;
import com.zenrovik.sohateb.api_model.get_cat_list.SubCategory;
import com.zenrovik.sohateb.api_model.get_cat_list.Video;
import com.zenrovik.sohateb.model.CategorySliderModel;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.ExoPlayerActivity;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;
import com.zenrovik.sohateb.view.RoundedImageView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The slider-click and ViewPagerEx page callbacks declared here are empty; the ViewPager used by
 * this screen gets its own anonymous listener in initSlider instead.
 */
public class CategoriesActivity extends Activity implements View.OnClickListener,MediaPlayer.OnPreparedListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener{

    ImageView back;
    // video player
    private RoundedImageView mCoverPhoto;
    private ProgressBar mLoadingVideo;
    private RelativeLayout relativeVideo;
    private SimpleExoPlayerView mVideo;
    /**
     * Static, so one player exists across every instance of this screen; each tap on the cover
     * builds a new one, and releasePlayer sets it back to null.
     */
    public static SimpleExoPlayer player;
    public static TrackSelector trackSelector;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private BandwidthMeter bandwidthMeter;
    private  TrackSelection.Factory trackSelectionFactory;
    private FrameLayout relativeViewPager;
    private DotsIndicator indicator;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private Dialog loadDialog;
    private RecyclerView recyclerSubCat;
    /**
     * Replaced, not mutated, by the server's list on each response; the grid's tap handler indexes
     * into this field, so it must stay the same list the adapter was last given.
     */
    private List<SubCategory> arrayDataSubCat;
    private Adapter_SubCat_Grid_List adapterSubCat;
    SwipeRefreshLayout swipeRefreshLayout;
    private ViewPager viewPager;
    private RecyclerView recyclerProducts;
    private List<Product> arrayDataProducts;
    private ProductsListAdapter2 adapterProducts;
    private Dialog infoDialog;
    private RecyclerView recyclerVideo;
    private VideoListAdapter adapterVideo;
    private List<Video> arrayDataVideo;
    /**
     * Id of the category shown, read from the "parent_id" extra and sent as parent_id in every
     * request.
     */
    private String parent_id="";
    /**
     * JSON text from the "slider" extra, or the literal "empty" for no header. When from_search is
     * true it holds a bare array of slides; otherwise it holds an object with show_type and
     * slides.
     */
    private String slider_object="";
    private String cat_title="";
    /**
     * flag_empty_cat is only ever set to true here, once a response has no subcategories; it hides
     * txtRelated and is handed to SliderAdapterCat.
     */
    private Boolean flag_empty_cat=false,from_search=false;
    /**
     * Created with the instance, so the cancel() calls in initUI and the lifecycle methods never
     * see null. A cancelled java.util.Timer cannot schedule again, which is why every restart
     * makes a new Timer.
     */
    private  Timer timer = new Timer();
    private ImageView imgLeft,imgRight,imgBack,img_serach;
    private TextView txtRelated;
    TextView toolbar_title;
    /**
     * Slides shown by the pager; its size also bounds the arrow buttons and the SliderTimer
     * wrap-around.
     */
    private  List<CategorySliderModel> listSliderImages = new ArrayList<>();
    private int flag_back = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);

        // Created before getDetail runs, because getDetail shows this dialog and both callbacks
        // dismiss it.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        // Preferences file that supplies lang_name to generateRequest and receives the accessToken
        // returned by each response.
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        // Order matters: getDetail's callback updates adapterSubCat and adapterProducts, so both
        // list set-up methods must run before it.
        initUI();
        initListSubCat();
        initListProducts();
        getDetail();
    }

    private void initUI() {


        // Every launch must carry extras with "parent_id", "cat_title" and "slider"; a missing
        // slider breaks the Log and equals calls below, so callers pass "empty" when there is
        // none.
        Bundle extras = getIntent().getExtras();
        parent_id = extras.getString("parent_id");
        cat_title = extras.getString("cat_title");
        slider_object = extras.getString("slider");
        from_search = extras.getBoolean("search",false);
        relativeViewPager = findViewById(R.id.relativeViewPager);
        // video player
        mCoverPhoto = findViewById(R.id.img_appbook_video_detail);
        relativeVideo = findViewById(R.id.relativeVideo);
        mVideo = findViewById(R.id.video_detail_videoview);
        mLoadingVideo = findViewById(R.id.progress_detail_video);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        txtRelated = findViewById(R.id.txtRelated);
        imgBack = findViewById(R.id.img_back);
        // Finishes only this level and returns to the parent category's screen, if one started
        // this one.
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Releasing the player and showing the cover again puts the video header back in
                // its tap-to-play state before reloading.
                releasePlayer();
                mCoverPhoto.setVisibility(View.VISIBLE);

                // Both lists are emptied first so old rows disappear while the request runs;
                // getDetail's callbacks turn the refresh spinner off.
                arrayDataSubCat = new ArrayList<>();
                // Passes the same -1 used when the adapter is built, whereas a grid tap passes the
                // tapped position.
                adapterSubCat.update(arrayDataSubCat,-1);

                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);

                getDetail();
            }
        });


        Log.e("slider_object",slider_object);
        // When the extra is "empty", no header is set up and the header views keep their layout
        // defaults. Otherwise the initial timer is cancelled here and initSlider replaces it with
        // a new one.
        if (!slider_object.equals("empty")){
            timer.cancel();
            initSlider();
        }
        img_serach = findViewById(R.id.img_serach);
        img_serach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hands the search screen this category's id and title as "cat_id" and
                // "search_title".
                Intent intent= new Intent(getApplicationContext(), ActivitySearch.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("cat_id",parent_id);
                intent.putExtra("search_title",cat_title);
                startActivity(intent);

            }
        });



    }

    /**
     * Fills listSliderImages or starts the video header, then always installs the pager, indicator
     * and auto-advance timer. If show_type is neither "1" nor "0", the list stays empty but the
     * pager and timer are still set up. The catch sits outside the loops, so a JSONException stops
     * parsing but keeps the slides already added.
     */
    public void initSlider(){

        // Cleared so a second call does not append duplicate slides.
        listSliderImages.clear();

        try{

            if (from_search){

                JSONArray slides = new JSONArray(slider_object);

                for (int i=0 ; i< slides.length() ; i++ ){
                    JSONObject object = slides.getJSONObject(i);
                    // Defaults used when a slide lacks title or content. The inner try blocks keep
                    // one missing field from dropping the slide, while a missing "url" throws to
                    // the outer catch and ends the loop.
                    String title = "عنوان",content = "توضیحات";

                    try {

                        title = object.getString("title");

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    try {

                        content = object.getString("content");

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    listSliderImages.add(new CategorySliderModel(object.getString("url"),title,content));

                }



            }else{

                JSONObject responseObject = new JSONObject(slider_object);

                // show_type is read with getString and compared as text, so "1" selects the video
                // header and "0" the image pager.
                if(responseObject.getString("show_type").equals("1")){

                    relativeVideo.setVisibility(View.VISIBLE);
                    relativeViewPager.setVisibility(View.GONE);
                    // INVISIBLE keeps the indicator's space in the layout, unlike GONE.
                    indicator.setVisibility(View.INVISIBLE);
                    Log.e("test_video","1");
                    // the last slide's url is played as the video
                    JSONArray slides = responseObject.getJSONArray("slides");
                    // Stays empty when slides has no entries, and initVideo then receives an empty
                    // url. With slides [a, b], b is played.
                    String url = "";
                    for (int i=0 ; i< slides.length() ; i++ ){

                        JSONObject object = slides.getJSONObject(i);

                        url = object.getString("url");

                    }


                    // No cover url is supplied; both the error and placeholder images in initVideo
                    // are video_cover, so that drawable is what the cover shows.
                    initVideo(url,"");

                }else if(responseObject.getString("show_type").equals("0")){

                    relativeVideo.setVisibility(View.GONE);
                    relativeViewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);

                    JSONArray slides = responseObject.getJSONArray("slides");

                    for (int i=0 ; i< slides.length() ; i++ ){
                        JSONObject object = slides.getJSONObject(i);
                        String title = "عنوان",content = "توضیحات";

                        try {

                            title = object.getString("title");

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        try {

                            content = object.getString("content");

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        listSliderImages.add(new CategorySliderModel(object.getString("url"),title,content));

                    }

                }

            }

        }catch (JSONException e){e.printStackTrace();}

        // flag_empty_cat is read at this moment; on first load initSlider runs from initUI before
        // any response arrives, so the adapter receives false.
        viewPager.setAdapter(new SliderAdapterCat(CategoriesActivity.this,listSliderImages,flag_empty_cat));
        // set indicator
        indicator.setViewPager(viewPager);

        // restart the auto-scroll timer on any page interaction
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                timer.cancel();
                timer = new Timer();
                // SliderTimer's own setCurrentItem also fires these callbacks, so every automatic
                // move restarts the timer as well. The spacing between automatic moves is
                // therefore set by the 4000 ms delay, not the 6000 ms period.
                timer.scheduleAtFixedRate(new CategoriesActivity.SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageSelected(int position) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new CategoriesActivity.SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new CategoriesActivity.SliderTimer(), 4000, 6000);
            }
        });

        viewPager.setCurrentItem(0);
        // advance every 6 sec after a 4 sec delay
        timer = new Timer();
        timer.scheduleAtFixedRate(new CategoriesActivity.SliderTimer(), 4000, 6000);
    }

    /**
     * Loads the cover and waits for a tap on it before building any player, so nothing buffers
     * until the user asks. Each tap creates a new SimpleExoPlayer in the static field.
     * releasePlayer, together with making the cover visible again, returns the header to this
     * waiting state.
     */
    public void initVideo(final String videoUrl,String coverUrl) {

        try {

            // video_cover shows while loading and on error; the catch covers exceptions thrown
            // while the request is being built.
            PicassoTrustAll.getInstance(getApplicationContext()).load(
                    coverUrl)
                    .error(R.drawable.video_cover).placeholder(R.drawable.video_cover)
                    .into(mCoverPhoto);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.video_cover).into(mCoverPhoto);
        }


        mCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding the cover reveals the player view beneath it.
                mCoverPhoto.setVisibility(View.INVISIBLE);

                // Create a default TrackSelector
                trackSelectionFactory =
                        new AdaptiveTrackSelection.Factory(bandwidthMeter);
                trackSelector =
                        new DefaultTrackSelector(trackSelectionFactory);

                // Create the player
                player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);

                mVideo.requestFocus();

                bandwidthMeter = new DefaultBandwidthMeter();
                extractorsFactory = new DefaultExtractorsFactory();
                // Produces DataSource instances through which media data is loaded.
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "mediaPlayerSample"), defaultBandwidthMeter);

                // Plays one progressive file from the url. The two nulls are the event handler and
                // listener, so load errors are not reported to this activity.
                MediaSource videoSource = new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory , extractorsFactory , null, null);

                // Prepare the player with the source.
                mVideo.setPlayer(player);
                player.prepare(videoSource);
                // Starts playback as soon as enough data is buffered, with no further tap.
                player.setPlayWhenReady(true);
                mCoverPhoto.setVisibility(View.INVISIBLE);
            }

        });


    }

    private void initListSubCat(){


        recyclerSubCat =findViewById(R.id.recyclerSubCat);

        arrayDataSubCat = new ArrayList<>();
        arrayDataSubCat.clear();

        adapterSubCat = new Adapter_SubCat_Grid_List(
                CategoriesActivity.this,
                arrayDataSubCat,-1);

        // Three equal columns of subcategories.
        GridLayoutManager mLayoutManager = new GridLayoutManager(CategoriesActivity.this,3);

        recyclerSubCat.setLayoutManager(mLayoutManager);
        recyclerSubCat.setAdapter(adapterSubCat);

        recyclerSubCat.setHasFixedSize(true);
        // Turns off the list's own nested scrolling, so scrolling the screen is left to the
        // enclosing layout.
        recyclerSubCat.setNestedScrollingEnabled(false);
        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

        recyclerSubCat.addOnItemTouchListener(new RecyclerItemClickListener(CategoriesActivity.this, recyclerSubCat, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Re-renders the grid with the tapped position before the new screen opens.
                adapterSubCat.update(arrayDataSubCat,position);
                // Opens the same activity one level down; the child receives this screen's
                // cat_title, not the subcategory's name.
                Intent intent= new Intent(CategoriesActivity.this, CategoriesActivity.class);
                // Concatenating with "" makes the id a String, because initUI reads it with
                // getString.
                intent.putExtra("parent_id","" + arrayDataSubCat.get(position).getId());
                intent.putExtra("search",false);
                intent.putExtra("cat_title",cat_title);
                if (arrayDataSubCat.get(position).getSlider() != null){
                    // The slider is written back to JSON with Gson and "search" is false, so the
                    // child parses it with the object format that has show_type.
                    intent.putExtra("slider",new Gson().toJson(arrayDataSubCat.get(position).getSlider()));
                }else{
                    intent.putExtra("slider","empty");
                }
                startActivity(intent);

            }

            @Override
            public void onLongItemClick(View view, int position) {


            }
        }));
    }

    private void initListProducts(){

        recyclerProducts =findViewById(R.id.recyclerProduct);

        arrayDataProducts = new ArrayList<>();
        arrayDataProducts.clear();

        // The info button opens showAlert for the product; the register button opens
        // ActivitySelectSick with that product's fields.
        adapterProducts = new ProductsListAdapter2(
                this,
                arrayDataProducts,
                new ProductsListAdapter2.MyAdapterListener() {
                    @Override
                    public void iconInfoOnClick(View v, int position) {

                        String image = "";
                        // Uses the first aerial picture. With none, image stays empty and the
                        // dialog shows the placeholder drawable, which is both its error and
                        // loading image.
                        if (arrayDataProducts.get(position).getAerialPictures().size() > 0){
                            image = arrayDataProducts.get(position).getAerialPictures().get(0).getMediaUrl();
                        }
                        showAlert(
                                arrayDataProducts.get(position).getName(),
                                arrayDataProducts.get(position).getDescription(),
                                image,
                                arrayDataProducts.get(position).getVideos());

                    }

                    @Override
                    public void iconSabtViewOnClick(View v, int position) {


                        Intent intent= new Intent(CategoriesActivity.this, ActivitySelectSick.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Each value is forced to a String extra, so a null name or description
                        // arrives as the text "null".
                        intent.putExtra("product_id","" + arrayDataProducts.get(position).getId());
                        intent.putExtra("product_desc","" + arrayDataProducts.get(position).getDescription());
                        intent.putExtra("product_name","" + arrayDataProducts.get(position).getName());
                        startActivity(intent);
                    }
                });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        recyclerProducts.setLayoutManager(mLayoutManager);
        recyclerProducts.setAdapter(adapterProducts);

        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
    }

    // generate Json Object for send to server
    private JsonObject generateRequest() {


        // Built with org.json and then reparsed into a Gson JsonObject, the type the Retrofit
        // endpoint takes. For parent_id "12" the body is lang_name from preferences (empty if
        // never saved) plus "products":"1", "parent_id":"12" and "filter":"1".
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("lang_name", mShared.getString("lang_name",""));

            jsonObject.put("products","1");
            jsonObject.put("parent_id",parent_id);
            jsonObject.put("filter","1");


        } catch (JSONException e) {

            e.printStackTrace();

        }

        Log.e("jsonObject.toString()",jsonObject.toString());
        JsonParser jsonParser = new JsonParser();

        return (JsonObject) jsonParser.parse(jsonObject.toString());

    }

    private void getDetail(){

        // Both callbacks dismiss this dialog; the success path dismisses it only when the HTTP
        // status is successful.
        Utility.showLoadDialog(loadDialog,CategoriesActivity.this);
        // A fresh token and nonce are made for each request.
        Utility.MyTokenParam mTokenParam = Utility.newToken(getApplicationContext());
        ApiInterfaceService apiService =
                RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        Call<CatListWithFilter> call = apiService.getCategoryWithFilter(mTokenParam.getToken(),mTokenParam.getNonce(),generateRequest());
        call.enqueue(new Callback<CatListWithFilter>() {
            @Override
            public void onResponse(Call<CatListWithFilter> call, Response<CatListWithFilter> response) {


                // Stops the swipe spinner whether or not the response is usable.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {

                        // The body's own code is checked separately from the HTTP status; only 200
                        // refills the lists.
                        if(response.body().getCode() == 200){

                            // The token in each body is saved as accessToken in both branches,
                            // before the lists are read.
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken",accessToken).commit();
                            // The server's list replaces the field, keeping the grid's tap handler
                            // and the adapter on the same data.
                            arrayDataSubCat = response.body().getData().getSubCategories();
                            adapterSubCat.update(arrayDataSubCat,-1);

                            arrayDataProducts = response.body().getData().getProducts();
                            adapterProducts.update(arrayDataProducts);

                            if (arrayDataSubCat.size() <= 0){
                                flag_empty_cat = true;
                            }

                           // txtRelated shows only when there are products and flag_empty_cat has
                           // not been set. For example, 0 subcategories and 3 products leaves it
                           // hidden.
                           if (arrayDataProducts.size() <= 0){
                               txtRelated.setVisibility(View.GONE);
                           }else{
                               txtRelated.setVisibility(View.VISIBLE);
                           }

                            if (flag_empty_cat){
                                txtRelated.setVisibility(View.GONE);
                            }

                        }
                        else{

                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken",accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(),CategoriesActivity.this);

                        }

                    }
                    catch (Exception e) {

                        // Any exception thrown above lands here, including one from a null body or
                        // token. A body whose message contains "Not a valid API request" also
                        // triggers Utility.loginRequest before the same generic error toast.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(CategoriesActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",CategoriesActivity.this);

                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",CategoriesActivity.this);
                        }

                    }



                }
                else {
                    // The HTTP status was not successful: show the generic toast and close the
                    // loading dialog.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",CategoriesActivity.this);
                    loadDialog.dismiss();

                }

            }

            @Override
            public void onFailure(Call<CatListWithFilter> call, Throwable t) {

                // Network or conversion failure: same toast, and both the loading dialog and the
                // refresh spinner are cleared.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",CategoriesActivity.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

            }




        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:

                // The left arrow moves back one page and does nothing on the first page.
                if (viewPager.getCurrentItem() > 0 ){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;

            case R.id.img_right:
                if (viewPager.getCurrentItem() < listSliderImages.size()){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;

        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (loadDialog != null){
            if (loadDialog.isShowing()){
                loadDialog.cancel();
            }
        }
        // Same cleanup as onStop and onPause, so whichever of the three runs, the dialog, timer
        // and player end up cancelled or freed and the cover is shown.
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStop() {
        super.onStop();

        if (loadDialog != null){
            if (loadDialog.isShowing()){
                loadDialog.cancel();
            }
        }
        timer.cancel();
        // Because player is static, this screen stopping also stops a video started by any
        // instance.
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (loadDialog != null){
            if (loadDialog.isShowing()){
                loadDialog.cancel();
            }
        }
        // Cancelling here stops background ticks that would keep moving the pager while the screen
        // is hidden; since player is static, opening a child category also stops any video started
        // here.
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);

    }

    /**
     * Static so it needs no instance. The null check lets onPause, onStop and onDestroy all call
     * it in turn without harm. It pauses, rewinds, stops and releases in that order, then nulls
     * both fields so the next cover tap builds a new player.
     */
    public static void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.seekTo(0);
            player.stop();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Hides the video loading spinner once the media is prepared.
        mLoadingVideo.setVisibility(View.GONE);
    }

    /**
     * The dialog is built once and reused; its window settings apply only on that first build,
     * while title, description, image and videos are refreshed on every call.
     */
    public void showAlert(String title,String desc,String image,List<Video> video) {

        if (infoDialog == null){
            infoDialog = new Dialog(CategoriesActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.dialog_show_info);

            infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            infoDialog.getWindow().getAttributes().dimAmount = 0.7f;
            infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Below Jelly Bean full screen uses the window flag; on newer versions it uses the
            // decor view's system UI flag.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                infoDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else{
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                infoDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }

        TextView txtTitle = infoDialog.findViewById(R.id.txtTitle);
        TextView txtDesc = infoDialog.findViewById(R.id.txtDesc);
        TextView txtClose = infoDialog.findViewById(R.id.txtClose);
        RoundedImageView img_pr = infoDialog.findViewById(R.id.image);

        LinearLayout linear_video = infoDialog.findViewById(R.id.linear_video);

        txtTitle.setText(title);
        // The description is rendered as HTML rather than plain text.
        txtDesc.setText(Html.fromHtml(desc));
        // load img
        try {

            PicassoTrustAll.getInstance(getApplicationContext()).load(
                    image)
                    .error(R.drawable.placeholder).placeholder(R.drawable.placeholder)
                    .into(img_pr);

        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.placeholder).into(img_pr);
        }

        txtClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                infoDialog.dismiss();

            }
        });

        recyclerVideo=infoDialog.findViewById(R.id.recyclerVideo);
        // The field is replaced before initListVideo, so both the new adapter and the single tap
        // handler, which reads this field when tapped, follow the product shown last.
        arrayDataVideo = video;
        initListVideo();

        // video must not be null; an empty list hides the whole video section.
        if (arrayDataVideo.size() <= 0){
            linear_video.setVisibility(View.GONE);
        }else{
            linear_video.setVisibility(View.VISIBLE);
        }

        infoDialog.show();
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
     * Builds a new horizontal adapter over arrayDataVideo on each showing of the info dialog.
     */
    private void initListVideo(){

        // infoDialog and its list are reused: the list takes its tap listener on the first showing only
        boolean firstShowing = recyclerVideo.getAdapter() == null;
        // firstShowing must be read before setAdapter, which makes getAdapter non-null.
        adapterVideo = new VideoListAdapter(
                CategoriesActivity.this,
                arrayDataVideo);

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getApplicationContext(),
                        LinearLayoutManager.HORIZONTAL, false);

        recyclerVideo.setLayoutManager(mLayoutManager);
        recyclerVideo.setAdapter(adapterVideo);

        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        recyclerVideo.setDrawingCacheEnabled(true);
        recyclerVideo.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

        if (firstShowing) recyclerVideo.addOnItemTouchListener(new RecyclerItemClickListener(CategoriesActivity.this, recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Opens ExoPlayerActivity on its own screen for the tapped video's media url.
                startActivity(ExoPlayerActivity.getStartIntent(CategoriesActivity.this,arrayDataVideo.get(position).getMediaUrl()));

            }

            @Override
            public void onLongItemClick(View view, int position) {


            }
        }));
    }


    /**
     * Runs on the Timer's background thread and moves the pager change onto the UI thread, since
     * views are touched only there.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            try {

                runOnUiThread(new Runnable() {

                    @Override

                    public void run() {
                        // Advances one page and wraps to 0 after the last. With 3 slides the pages
                        // go 0, 1, 2, 0. With no slides, size - 1 is -1, so it sets page 0.
                        if (viewPager.getCurrentItem() < listSliderImages.size() - 1){
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                        else
                            viewPager.setCurrentItem(0);
                    }
                });

            } catch (Exception e) {

            }

        }

    }

}
