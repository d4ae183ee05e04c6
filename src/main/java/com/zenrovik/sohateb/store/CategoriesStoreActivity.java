/*
 * Shows one store category, read from the launching intent: its id, title and a slider string that
 * decides the header. The header is either an image pager that advances on a timer or a cover
 * image that starts a video when tapped. Below it, two three-column grids show subcategories and
 * products, both filled from one filtered category request. getDetail sends the body built by
 * generateRequest, saves the returned access token and hands the lists to both adapters;
 * pull-to-refresh clears the grids and calls it again. Tapping a subcategory opens a new instance
 * of this activity for that child. Pause, stop and destroy all cancel the slider timer and release
 * the static player.
 */
package com.zenrovik.sohateb.store;

import android.app.Activity;
import android.app.Dialog;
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

import com.zenrovik.sohateb.ActivitySearch;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.adapter.ProductsStoreListAdapter;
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

public class CategoriesStoreActivity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private RecyclerView recyclerSubCat;
    private List<SubCategory> arrayDataSubCat;
    private RelativeLayout relativeVideo;
    private List<Video> arrayDataVideo;
    private Adapter_SubCat_Grid_List adapterSubCat;
    private ProductsStoreListAdapter adapterProducts;
    private VideoListAdapter adapterVideo;
    private RecyclerView recyclerProducts;
    private List<Product> arrayDataProducts;
    private RoundedImageView mCoverPhoto;
    private ProgressBar mLoadingVideo;
    private RecyclerView recyclerVideo;
    private Dialog infoDialog;
    private SimpleExoPlayerView mVideo;
    /**
     * Static so that the static releasePlayer can reach it. It is assigned only when the cover
     * photo is tapped and set back to null by releasePlayer.
     */
    public static SimpleExoPlayer player;
    /**
     * Built together with player on each cover tap and cleared with it in releasePlayer.
     */
    public static TrackSelector trackSelector;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Shown by getDetail, dismissed in its callbacks and cancelled by the lifecycle methods if
     * still showing.
     */
    private Dialog loadDialog;
    ImageView back;
    private ImageView img_serach;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    /* ---------------------------------SLIDER---------------------------------*/
    private ImageView imgLeft;
    private ImageView imgRight;
    private FrameLayout relativeViewPager;
    private DotsIndicator indicator;
    /**
     * A cancelled Timer can never schedule again, so each restart of auto-advance assigns a new
     * Timer here rather than reusing the old one.
     */
    private Timer timer = new Timer();
    private TextView txtRelated;
    private ImageView imgBack;
    private int flag_back=0;
    private ViewPager viewPager;
    private String parent_id="";
    private String cat_title="";
    /**
     * Holds the literal "empty" when there is no header. From search it is a JSON array of slides;
     * otherwise it is a JSON object with show_type and slides.
     */
    private String slider_object="";
    /**
     * Only ever set to true, once a response has no subcategories. From then on it keeps
     * txtRelated hidden on later responses as well.
     */
    private Boolean flag_empty_cat=false;
    /**
     * Chooses between parsing slider_object as a bare array (true) or as an object with show_type
     * (false).
     */
    private Boolean from_search=false;

    SwipeRefreshLayout swipeRefreshLayout;
    TextView toolbar_title;

    /**
     * Filled by initSlider. The pager adapter, the arrow buttons and SliderTimer all read its size
     * as the page count.
     */
    private List<CategorySliderModel> listSliderImages = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);

        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        // These preferences supply lang_name for each request and receive the accessToken returned
        // by each response.
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();

        // initUI runs first because it reads the intent extras, including the parent_id that
        // generateRequest sends. Both adapters must exist before getDetail, because its callback
        // calls update on them.
        initUI();
        initListSubCat();
        initListProducts();

        getDetail();


    }

    /**
     * Requires intent extras that include the slider string, because equals is called on it below
     * without a null check. Senders pass "empty" when there is no slider.
     */
    private void initUI() {
        Bundle bu= getIntent().getExtras();
        parent_id=bu.getString("parent_id");
        cat_title=bu.getString("cat_title");
        slider_object=bu.getString("slider");
        from_search=bu.getBoolean("search",false);
        TextView txt = findViewById(R.id.txt);
        txt.setText(cat_title);

        relativeViewPager=findViewById(R.id.relativeViewPager);
        mCoverPhoto=findViewById(R.id.img_appbook_video_detail);
        relativeVideo=findViewById(R.id.relativeVideo);
        mVideo=findViewById(R.id.video_detail_videoview);
        mLoadingVideo=findViewById(R.id.progress_detail_video);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        
        imgLeft=findViewById(R.id.img_left);
        imgRight=findViewById(R.id.img_right);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        txtRelated=findViewById(R.id.txtRelated);

        imgBack =findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeRefreshLayout =findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops any playing video and shows the cover again. It then empties both grids so
                // old items disappear before getDetail refills them.
                releasePlayer();
                mCoverPhoto.setVisibility(View.VISIBLE);

                arrayDataSubCat = new ArrayList<>();
                // -1 matches the selection argument the adapter is created with; a subcategory tap
                // passes the tapped position instead.
                adapterSubCat.update(arrayDataSubCat,-1);
                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);

                getDetail();
            }
        });

        Log.e("slider_object",slider_object);
        // Any value other than "empty" builds a header. The idle timer is cancelled first, and
        // initSlider then creates and schedules a new one.
        if (!slider_object.equals("empty")) {
            timer.cancel();
            initSlider();
        }

        img_serach =findViewById(R.id.img_serach);
        img_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ActivitySearch.class);
                // The activity is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK. The extras limit the search to the current category.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("cat_id", parent_id);
                i.putExtra("search_title", cat_title);
                startActivity(i);

            }
        });
    }

    /**
     * Rebuilds listSliderImages from slider_object. For the object form, show_type "1" shows the
     * video area and plays a slide URL, and "0" shows the image pager. Any other show_type adds no
     * slides. A JSONException stops parsing, but the pager adapter and timer below are still set
     * up with whatever slides were already added.
     */
    public void initSlider(){
        listSliderImages.clear();
    try {
        if(from_search) {
            JSONArray slides= new JSONArray(slider_object);
            for (int j = 0; j < slides.length(); j++) {
                JSONObject vid = slides.getJSONObject(j);
                String title;
                String content;
                try {
                    // A missing title or content falls back to a fixed default text. The url has
                    // no fallback, so a slide without one throws and ends parsing at that slide.
                    title = vid.getString("title");
                } catch (JSONException e) {
                    title = "عنوان";
                    e.printStackTrace();

                }
                try {
                    content = vid.getString("content");
                } catch (JSONException e) {
                    content = "توضیحات";
                    e.printStackTrace();

                }
                listSliderImages.add(new CategorySliderModel(vid.getString("url"), title, content));
            }
        }else {
            JSONObject obj = new JSONObject(slider_object);
            // show_type is compared as a string, so a numeric 1 in the JSON also matches through
            // getString.
            if(obj.getString("show_type").equals("1")){
                relativeVideo.setVisibility(View.VISIBLE);
                relativeViewPager.setVisibility(View.GONE);
                indicator.setVisibility(View.INVISIBLE);
                Log.e("test_video","1");
                JSONArray slides= obj.getJSONArray("slides");
                String video_url="";
                // Each pass overwrites video_url, so only the last slide's URL is played. For
                // example, three slides give the third slide's URL.
                for (int i = 0; i < slides.length(); i++) {
                    JSONObject vid = slides.getJSONObject(i);
                    video_url=vid.getString("url");
                }
                // No cover URL is passed, so the cover falls back to the bundled video_cover
                // drawable.
                initVideo(video_url,"");

            }else if(obj.getString("show_type").equals("0")){
                relativeVideo.setVisibility(View.GONE);
                relativeViewPager.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);
                JSONArray arrayDataSliderImage= obj.getJSONArray("slides");
                String title;
                String content;
                for (int i = 0; i < arrayDataSliderImage.length(); i++){
                    JSONObject vid =arrayDataSliderImage.getJSONObject(i);
                    try{
                        title=vid.getString("title");
                    }catch (JSONException e){
                        title="عنوان";
                        e.printStackTrace();

                    }
                    try{
                        content=vid.getString("content");
                    }catch (JSONException e){
                        content="توضیحات";
                        e.printStackTrace();

                    }
                    listSliderImages.add(new CategorySliderModel(vid.getString("url"),title,content));
                }
            }
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    // The adapter receives flag_empty_cat as it stands now. On the call from initUI it is still
    // false, because getDetail has not answered yet.
    SliderAdapterCat adapterSlider = new SliderAdapterCat(this, listSliderImages,flag_empty_cat);
    viewPager.setAdapter(adapterSlider);
    indicator.setViewPager(viewPager);
     // Every page event (scroll frame, selection or state change) cancels the running timer and
     // starts a new one. Auto-advance therefore resumes 4 seconds after the user's last touch and
     // then repeats every 6 seconds.
     viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            timer.cancel();
            timer = new Timer();
            timer.scheduleAtFixedRate(new CategoriesStoreActivity.SliderTimer(),4000,6000);

        }

        @Override
        public void onPageSelected(int i) {
            timer.cancel();
            timer = new Timer();
            timer.scheduleAtFixedRate(new CategoriesStoreActivity.SliderTimer(),4000,6000);

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            timer.cancel();
            timer = new Timer();
            timer.scheduleAtFixedRate(new CategoriesStoreActivity.SliderTimer(),4000,6000);

        }
    });

     viewPager.setCurrentItem(0);
    timer = new Timer();
    // The first automatic advance comes after 4000 ms, and later ones follow every 6000 ms.
    timer.scheduleAtFixedRate(new CategoriesStoreActivity.SliderTimer(),4000,6000);

    }

    /**
     * These activity-level pager callbacks do nothing; the pager reports to the anonymous listener
     * set in initSlider.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }


    /**
     * Loads the cover image and defers playback until the cover is tapped. A Picasso exception
     * falls back to loading the bundled drawable directly.
     */
    public void initVideo(String Video_Url, String coverUrl){

        try{
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(coverUrl)
                    .error(R.drawable.video_cover)
                    .placeholder(R.drawable.video_cover)
                    .into(mCoverPhoto);
        }catch (Exception e){
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.video_cover).into(mCoverPhoto);
        }


        mCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover hides itself on tap and becomes visible again only alongside calls to
                // releasePlayer. A later tap therefore normally comes after the previous player
                // has been released.
                mCoverPhoto.setVisibility(View.INVISIBLE);

                // Builds the playback chain in order: bandwidth meter, adaptive track selection,
                // track selector, player, data source, extractor media source. The player is then
                // attached to the view, prepared with the source and set to play once ready.
                bandwidthMeter=new DefaultBandwidthMeter();
                trackSelectionFactory=new AdaptiveTrackSelection.Factory(bandwidthMeter);
                trackSelector=new DefaultTrackSelector(trackSelectionFactory);
                player= ExoPlayerFactory.newSimpleInstance(getApplicationContext(),trackSelector);
                mVideo.requestFocus();
                extractorsFactory=new DefaultExtractorsFactory();

                //mediaDataSourceFactory

                dataSourceFactory=new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(),"mediaPlayerSample"),defaultBandwidthMeter);
                //MediaSource
                ExtractorMediaSource mediaSource=new ExtractorMediaSource(Uri.parse(Video_Url),dataSourceFactory,extractorsFactory,null,null);

                //SetPlayer
                mVideo.setPlayer(player);
                //Prepare Player

                player.prepare(mediaSource);

                //Play when ready
                player.setPlayWhenReady(true);
                mCoverPhoto.setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * Sets up the subcategory grid with 3 columns. Nested scrolling is off, so the surrounding
     * scroll container handles scrolling.
     */
    private void initListSubCat() {

        recyclerSubCat = findViewById(R.id.recyclerSubCat);
        arrayDataSubCat = new ArrayList<>();
        arrayDataSubCat.clear();
        adapterSubCat = new Adapter_SubCat_Grid_List(CategoriesStoreActivity.this, arrayDataSubCat,-1);
        GridLayoutManager mLayoutManager = new GridLayoutManager(CategoriesStoreActivity.this,3);
        recyclerSubCat.setLayoutManager(mLayoutManager);
        recyclerSubCat.setAdapter(adapterSubCat);
        recyclerSubCat.setHasFixedSize(true);
        recyclerSubCat.setNestedScrollingEnabled(false);
        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerSubCat.addOnItemTouchListener(new RecyclerItemClickListener(CategoriesStoreActivity.this, recyclerSubCat, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Highlights the tapped cell before leaving. The same list is passed again, with
                // the tapped position as the selection.
                adapterSubCat.update(arrayDataSubCat,position);

                Intent i = new Intent(CategoriesStoreActivity.this, CategoriesStoreActivity.class);
                // The id is concatenated into a String because initUI reads it back with
                // getString. The child keeps the current cat_title rather than the subcategory's
                // own name.
                i.putExtra("parent_id", ""+arrayDataSubCat.get(position).getId());
                i.putExtra("search",false);
                i.putExtra("cat_title", cat_title);
                // Gson turns the child's slider back into a JSON object, which the new instance
                // parses through the show_type path because search is false. A null slider becomes
                // the "empty" marker.
                if(arrayDataSubCat.get(position).getSlider() !=null ){
                    i.putExtra("slider",  new Gson().toJson(arrayDataSubCat.get(position).getSlider()));
                }else{
                    i.putExtra("slider", "empty" );
                }
                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Sets up the product grid with 3 columns, in the same way as the subcategory grid. A tap
     * opens ProductDetailActivity with the product id sent as a String.
     */
    private void initListProducts() {
        recyclerProducts = findViewById(R.id.recyclerProduct);
        arrayDataProducts = new ArrayList<>();
        arrayDataProducts.clear();
        adapterProducts = new ProductsStoreListAdapter(CategoriesStoreActivity.this, arrayDataProducts);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        recyclerProducts.setLayoutManager(mLayoutManager);
        recyclerProducts.setAdapter(adapterProducts);
        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerProducts.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerProducts, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position){//ProductDetail

                Intent i = new Intent(getApplicationContext(),ProductDetailActivity.class);
                i.putExtra("product_id", ""+arrayDataProducts.get(position).getId());
                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }


    /**
     * Builds the body with org.json and reparses its text into a Gson JsonObject, the type the
     * Retrofit call takes. For parent_id "12" the body is {"lang_name":…, "products":"1",
     * "parent_id":"12", "filter":"1"}, with the flags sent as strings.
     */
    private JsonObject generateRequest() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lang_name",mShared.getString("lang_name", ""));
            jsonObject.put("products","1");
            jsonObject.put("parent_id",parent_id);
            jsonObject.put("filter","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("jsonObject.toString()",jsonObject.toString());
        return (JsonObject) new JsonParser().parse(jsonObject.toString());
    }

    private void getDetail() {
        // The load dialog stays up until a callback dismisses it. Each call gets a new token and
        // nonce from Utility, and the request runs asynchronously through enqueue.
        Utility.showLoadDialog(loadDialog,CategoriesStoreActivity.this);
        Utility.MyTokenParam mytoken = Utility.newToken(getApplicationContext());
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<CatListWithFilter> call = apiService.getCategoryWithFilter(mytoken.getToken(), mytoken.getNonce(), generateRequest());

        call.enqueue(new Callback<CatListWithFilter>() {
            @Override
            public void onResponse(Call<CatListWithFilter> call, Response<CatListWithFilter> response) {
                // the body carries the access token, so only the status code is logged
                Log.e("wallet_result222",String.valueOf(response.code()));
                // The refresh spinner is stopped on every response, successful or not.
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The HTTP status is checked here; the body then carries its own code, and only
                // 200 counts as success.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken_str = response.body().getToken().toString();
                            // The token from the response replaces the stored accessToken. commit
                            // writes it synchronously, and the non-200 branch stores the token as
                            // well.
                            mShared.edit().putString("accessToken", accessToken_str).commit();

                            // The response's lists replace the activity's lists, so later taps
                            // index into the new data. A null list throws at size() and goes to
                            // the catch below.
                            arrayDataSubCat = response.body().getData().getSubCategories();
                            adapterSubCat.update(arrayDataSubCat,-1);

                            arrayDataProducts = response.body().getData().getProducts();
                            adapterProducts.update(arrayDataProducts);

                            // txtRelated is shown only when there are products and no empty
                            // subcategory list has been seen. For example, 0 subcategories with 5
                            // products leaves it hidden.
                            if(arrayDataSubCat.size() <=0){
                                flag_empty_cat =true;
                            }
                            if(arrayDataProducts.size() <=0){
                                txtRelated.setVisibility(View.GONE);
                            }else{
                                txtRelated.setVisibility(View.VISIBLE);
                            }
                            if(flag_empty_cat){
                                txtRelated.setVisibility(View.GONE);
                            }

                        } else {
                            String accessToken_str = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken_str).commit();
                            Utility.showToastMessage(response.body().getMessage(), CategoriesStoreActivity.this);
                        }
                    } catch (Exception e) {
                        // Any exception above, such as a null body, reaches this block. It reacts
                        // only when the message contains that phrase, by asking for login and
                        // showing a fixed error toast; any other exception gives no feedback.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(CategoriesStoreActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesStoreActivity.this);
                        }
                    }
                } else {
                    // A non-2xx HTTP status shows a fixed error toast and closes the dialog.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesStoreActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CatListWithFilter> call, Throwable t) {
                // Network or conversion failures show the same fixed error toast, close the dialog
                // and stop the refresh spinner.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesStoreActivity.this);
                loadDialog.dismiss();
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_right:
                // The right arrow moves forward while the current index is below the slide count,
                // and the left arrow moves back while it is above 0.
                if(viewPager.getCurrentItem() < listSliderImages.size()){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.img_left:
                if(viewPager.getCurrentItem() > 0){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.cancel();
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }
    @Override
    public void onStop() {
        super.onStop();
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.cancel();
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.cancel();
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses, rewinds, stops and releases the player, then nulls both static fields. A second call
     * then does nothing, and the next cover tap builds a new player.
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
    public void onPrepared(MediaPlayer mediaPlayer) {
        mLoadingVideo.setVisibility(View.GONE);
    }


    /**
     * Creates the dialog once and reuses it, binding new content on every call. desc is rendered
     * as HTML. videoData must be non-null, since its size decides whether the video row is shown.
     */
    public void showAlert(String title, String desc, String uri , List<Video> videoData){

        if(infoDialog==null){
            infoDialog= new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.dialog_show_info);
            infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            infoDialog.getWindow().getAttributes().dimAmount = 0.7f;
            infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Full screen comes from the window flag before Jelly Bean and from the system UI flag
            // after it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else {
                infoDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        TextView txtTitle=infoDialog.findViewById(R.id.txtTitle);
        TextView txtDesc=infoDialog.findViewById(R.id.txtDesc);
        TextView txtClose=infoDialog.findViewById(R.id.txtClose);
        RoundedImageView image=infoDialog.findViewById(R.id.image);
        LinearLayout linearVideo=infoDialog.findViewById(R.id.linear_video);
        txtTitle.setText(title);
        txtDesc.setText(Html.fromHtml(desc));
        try{
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(uri)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(image);
        }catch (Exception e){
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.placeholder).into(image);
        }

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });

        recyclerVideo=infoDialog.findViewById(R.id.recyclerVideo);

        this.arrayDataVideo=videoData;
        initListVideo();

        if(this.arrayDataVideo.size() <=0){
            linearVideo.setVisibility(View.GONE);
        }else{
            linearVideo.setVisibility(View.VISIBLE);
        }

        infoDialog.show();


    }

    /**
     * Gives the dialog's video row a new adapter on each call, with horizontal scrolling. A tap
     * starts ExoPlayerActivity with that video's media URL.
     */
    private void initListVideo() {


        adapterVideo = new VideoListAdapter(CategoriesStoreActivity.this, arrayDataVideo);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo.setLayoutManager(mLayoutManager);
        recyclerVideo.setAdapter(adapterVideo);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        recyclerVideo.setDrawingCacheEnabled(true);
        recyclerVideo.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerVideo.addOnItemTouchListener(new RecyclerItemClickListener(CategoriesStoreActivity.this, recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = ExoPlayerActivity.getStartIntent(CategoriesStoreActivity.this, arrayDataVideo.get(position).getMediaUrl());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Runs on the Timer's background thread and posts its work to the UI thread, because the
     * ViewPager may only be changed there.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Moves forward one page and wraps to the start after the last one. With 3
                        // slides, index 2 goes to 0. With no slides, size - 1 is -1, so the pager
                        // is set to 0.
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
}
