/*
 * Shows one category screen: the intent supplies a parent id, a title, a slider payload and a
 * search flag, and getDetail fetches that category's sub-categories, products and filter groups
 * through Retrofit. The slider payload either fills an image pager that a Timer advances, or sets
 * up a single video that ExoPlayer plays once the cover image is tapped. Filter groups from the
 * first successful response are kept in arrayDataTag and attrsList. The filter dialog toggles
 * their checked flags, and its confirm button calls getDetail again, so generateRequest sends the
 * checked values. The static player and the timer are stopped on pause, stop, destroy and
 * pull-to-refresh. onCreate must run initUI and both list setups before getDetail, because the
 * request reads parent_id and the response callback updates both adapters.
 */
package com.zenrovik.sohateb.majazi_type;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.adapter.FilterCheckBoxListCatAdapter2;
import com.zenrovik.sohateb.majazi_type.adapter.FilterListCatAdapter2;
import com.zenrovik.sohateb.majazi_type.adapter.ProductsListAdapter2;
import com.zenrovik.sohateb.majazi_type.adapter.SliderAdapterCat;
import com.zenrovik.sohateb.majazi_type.adapter.SubCatListAdapter2;
import com.zenrovik.sohateb.majazi_type.api_model.cat_list.Attr;
import com.zenrovik.sohateb.majazi_type.api_model.cat_list.CatListWithFilter;
import com.zenrovik.sohateb.majazi_type.api_model.cat_list.Product;
import com.zenrovik.sohateb.majazi_type.api_model.cat_list.SubCategory;
import com.zenrovik.sohateb.majazi_type.model.Attrs;
import com.zenrovik.sohateb.majazi_type.model.Filter;
import com.zenrovik.sohateb.model.CategorySliderModel;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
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

import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesActivity2 extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener , BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * One Filter per attribute group, in the same order as attrsList, so a position in the
     * dialog's group list indexes both lists.
     */
    List<Filter> arrayDataTag;

    ImageView back;
    TextView toolbar_title;

    /**
     * The dialog's group list; recycler_filter2 shows the value checkboxes of one group, and only
     * one of the two is visible at a time.
     */
    RecyclerView recycler_filter;
    RecyclerView recycler_filter2;

    private RecyclerView recyclerProducts, recyclerSubCat;
    private ProductsListAdapter2 adapterProducts;
    private List<Product> arrayDataProducts;
    private List<SubCategory> arrayDataSubCat;

    private SubCatListAdapter2 adapterSubCat;

    private FilterCheckBoxListCatAdapter2 adapterTag2;

    private FilterListCatAdapter2 adapterTag;

    private ViewPager viewPager;
    private DotsIndicator indicator;

    private ImageView img_circle;
    private ImageView imgLeft , imgRight;

    private Dialog loadDialog;
    private ImageView imgBack;

    private TextView txtProvinceName;

    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    private TextView txtFilter;


    private RoundedImageView mCoverPhoto;
    private RelativeLayout relativeVideo;
    private ProgressBar mLoadingVideo;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Static, so releasePlayer can be static; it stays null until the video cover is tapped, and
     * releasePlayer sets it back to null.
     */
    public static SimpleExoPlayer  player;

    private TrackSelection.Factory trackSelectionFactory;
    public static TrackSelector trackSelector;
    private BandwidthMeter bandwidthMeter;
    private ExtractorsFactory extractorsFactory;
    private DataSource.Factory dataSourceFactory;
    private DefaultBandwidthMeter defaultBandwidthMeter;




    /**
     * Holds the filter entry; it becomes visible once any response has had products (see showTag).
     */
    LinearLayout linearTag;

    private TextView txtRelated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_detail);
        // Created before getDetail, which hands it to Utility.showLoadDialog and dismisses it in
        // every callback branch.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        // The "key" preferences file supplies lang_name for each request and stores the
        // accessToken returned by each response.
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();


        arrayDataTag = new ArrayList<>();
        arrayDataTag.clear();
        // Order matters: initUI reads parent_id and the slider extras, and the two list setups
        // create the adapters that getDetail's callback updates.
        initUI();
        initListSubCat();
        initListProducts();
        getDetail();
    }

    private FrameLayout relativeViewPager;

    private SimpleExoPlayerView mVideo;
    private Dialog filterDialog;


    /**
     * Binds the views, reads the intent extras, starts the slider when one was passed, and wires
     * the back, filter and refresh controls.
     */
    private void initUI() {
        img_circle = findViewById(R.id.img_circle);
        relativeViewPager = findViewById(R.id.relativeViewPager);
        mCoverPhoto = findViewById(R.id.img_appbook_video_detail);
        relativeVideo = findViewById(R.id.relativeVideo);
        mVideo = findViewById(R.id.video_detail_videoview);
        mLoadingVideo = findViewById(R.id.progress_detail_video);
        linearTag = findViewById(R.id.linearTag);
        txtFilter = findViewById(R.id.txtFilter);
        txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // attrsList is filled only by the first code-200 response, and openFilterDialog
                // reads attrsList.get(0), so the dialog stays closed until filters exist.
                if(attrsList.size()>0){
                    openFilterDialog();
                }
            }
        });
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);
        txtProvinceName = findViewById(R.id.txtProvinceName);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);

        // Every caller must pass extras: "slider" must be non-null because equals is called on it,
        // and "search" defaults to false.
        Bundle bundle = getIntent().getExtras();
        parent_id = bundle.getString("parent_id");
        String txt_parent_name = bundle.getString("parent_name");
        slider_object = bundle.getString("slider");
        from_search = bundle.getBoolean("search",false);

        Log.e("slider_object",slider_object);

        // "empty" marks a category with no slider. Otherwise the timer built at field
        // initialisation, which was never scheduled, is cancelled before initSlider replaces it.
        if(!slider_object.equals("empty")){
            timer.cancel();
            initSlider();
        }

        txtProvinceName.setText(txt_parent_name);
        txtRelated = findViewById(R.id.txtRelated);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe);
        // The refresh stops any video, shows the cover again, empties both lists and reloads.
        // attrsList is not rebuilt because counter is already non-zero, so the current checks go
        // into the new request.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        releasePlayer();
                        mCoverPhoto.setVisibility(View.VISIBLE);

                        arrayDataSubCat = new ArrayList<>();
                        adapterSubCat.update(arrayDataSubCat);
                        arrayDataProducts = new ArrayList<>();
                        adapterProducts.update(arrayDataProducts);
                        getDetail();
                    }
                }
        );



    }

    /**
     * Loads the cover through PicassoTrustAll, falling back to the video_cover drawable on error
     * or when the load call throws. The player itself is built lazily inside the cover's click
     * handler.
     */
    public void initVideo(String Video_Url, String imageUrl) {

        Log.e("imageTest", imageUrl);
        try{
            PicassoTrustAll.getInstance(getApplicationContext()).load(imageUrl).error(R.drawable.video_cover).placeholder(R.drawable.video_cover).into(mCoverPhoto);
        }catch (Exception e){
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.video_cover).into(mCoverPhoto);
        }

        Log.e("imageTest", Video_Url);
        mCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the cover reveals mVideo; it stays hidden until refresh or a lifecycle
                // callback makes it visible again.
                mCoverPhoto.setVisibility(View.INVISIBLE);
                // ExoPlayer setup chain: bandwidth meter, adaptive track selection factory, track
                // selector, then a SimpleExoPlayer built on that selector.
                bandwidthMeter = new DefaultBandwidthMeter();
                trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                player = ExoPlayerFactory.newSimpleInstance(
                                getApplicationContext(), trackSelector);

                mVideo.requestFocus();

                extractorsFactory = new DefaultExtractorsFactory();

                // The data source fetches the URL with a user-agent string made from the app
                // context and the given name; the extractor factory then picks the container
                // parser.
                dataSourceFactory = new DefaultDataSourceFactory(
                        getApplicationContext(), Util.getUserAgent(getApplicationContext(), "mediaPlayerSample"), defaultBandwidthMeter);

                ExtractorMediaSource videoSource = new ExtractorMediaSource(
                        Uri.parse(Video_Url), dataSourceFactory, extractorsFactory, null, null);

                // The player is attached to the view before prepare, so playback starts as soon as
                // setPlayWhenReady(true) lets it.
                mVideo.setPlayer(player);
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
                mCoverPhoto.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Reuses one Dialog object across openings but rebinds its views and rebuilds its adapters
     * each time. Navigation has two levels, groups and values, and flag_back holds the level: 0
     * for groups, 1 for values. The close button, the clear button and the key handler all return
     * to level 0.
     */
    private void openFilterDialog() {

        if (filterDialog == null) { // Check if dialog has been created
            filterDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar); // Create custom dialog object
            filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide dialog title
            filterDialog.setContentView(R.layout.dialog_filter);

            WindowManager.LayoutParams wlp = filterDialog.getWindow().getAttributes();
            // The window animation is written straight onto the live window attributes; wlp refers
            // to the same object, so dimAmount below applies as well.
            filterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_3;

            // A 0.7 dim together with FLAG_DIM_BEHIND darkens the activity behind the translucent
            // dialog.
            wlp.dimAmount = 0.7f;
            filterDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        TextView txtClearFilter = filterDialog.findViewById(R.id.txtClearFilter);
        TextView txtView_yes = filterDialog.findViewById(R.id.txtView_yes);

        toolbar_title = filterDialog.findViewById(R.id.toolbar_title);
        back = filterDialog.findViewById(R.id.back);

       recycler_filter = filterDialog.findViewById(R.id.recycler_filter);
       recycler_filter2 = filterDialog.findViewById(R.id.recycler_filter2);


        adapterTag = new FilterListCatAdapter2(this, arrayDataTag);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recycler_filter.setLayoutManager(mLayoutManager);
        recycler_filter.setAdapter(adapterTag);
        recycler_filter.setNestedScrollingEnabled(false);
        recycler_filter.setDrawingCacheEnabled(true);
        recycler_filter.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // Starts on the first group's values; a tap on a group swaps in that group's list.
        adapterTag2 = new FilterCheckBoxListCatAdapter2(this, attrsList.get(0));
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recycler_filter2.setLayoutManager(mLayoutManager2);
        recycler_filter2.setAdapter(adapterTag2);
        recycler_filter2.setNestedScrollingEnabled(false);
        recycler_filter2.setDrawingCacheEnabled(true);
        recycler_filter2.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        back.setVisibility(View.GONE);
        toolbar_title.setText("فیلترها");
        recycler_filter.setVisibility(View.VISIBLE);
        recycler_filter2.setVisibility(View.GONE);

        // Each opening starts at the group level.
        flag_back=0;


        recycler_filter.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler_filter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes both arrayDataTag and attrsList because the response loop fills
                // them together.
                filter_list_pos = position;
                back.setVisibility(View.VISIBLE);
                toolbar_title.setText(arrayDataTag.get(position).getName());
                recycler_filter.setVisibility(View.GONE);
                recycler_filter2.setVisibility(View.VISIBLE);
                flag_back = 1;
                Log.e("pos", "" + position);
                Log.e("pp", "" + attrsList.get(position));
                // The new adapter receives the same Attrs objects held in attrsList, which
                // generateRequest and the clear button read and reset.
                adapterTag2 = new FilterCheckBoxListCatAdapter2(CategoriesActivity2.this, attrsList.get(position));
                recycler_filter2.setAdapter(adapterTag2);
                adapterTag2.update(attrsList.get(position));
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back.setVisibility(View.GONE);
                toolbar_title.setText("فیلترها");
                recycler_filter.setVisibility(View.VISIBLE);
                recycler_filter2.setVisibility(View.GONE);
                flag_back = 0;
            }
        });


        // Unchecks every value in every group and returns to the group list. It does not reload;
        // only the confirm button sends a request.
        txtClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < attrsList.size(); i++) {
                    for (int j = 0; j < attrsList.get(i).size(); j++) {
                        attrsList.get(i).get(j).setChecked(false);
                    }
                }

                back.setVisibility(View.GONE);
                toolbar_title.setText("فیلترها");
                recycler_filter.setVisibility(View.VISIBLE);
                recycler_filter2.setVisibility(View.GONE);
                flag_back = 0;
            }
        });

        filterDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        filterDialog.show();
        // Confirming closes the dialog and reloads; generateRequest then turns the checked values
        // into the "attrs" array.
        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_back = 0;
                filterDialog.dismiss();
                getDetail();
            }
        });

        // Acts only on events that are not ACTION_DOWN, i.e. the key release. At the value level
        // it steps back to the groups; at the group level it closes the dialog. Both branches
        // return true, so every key event is consumed here and the dialog's default key handling
        // never runs.
        filterDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    if(flag_back==1){
                        Log.e("maryam","1");
                        back.setVisibility(View.GONE);
                        toolbar_title.setText("فیلترها");
                        recycler_filter.setVisibility(View.VISIBLE);
                        recycler_filter2.setVisibility(View.GONE);
                        flag_back = 0;
                    }else{
                        Log.e("maryam","2");
                        filterDialog.dismiss();
                    }


                    return true;
                }
                return true;
            }
        });

    }


    /**
     * Zero until the first code-200 response builds the filter groups; afterwards only its being
     * non-zero matters.
     */
    int counter = 0;
    /**
     * Chooses the slider format: a bare JSON array of slides when true, otherwise an object with
     * show_type and slides.
     */
    Boolean from_search = false;

    /**
     * One inner list per attribute group, index-aligned with arrayDataTag; each Attrs carries the
     * group id, a value name and a checked flag.
     */
    List<List<Attrs>> attrsList = new ArrayList<>();




    private int flag_back = 0;

    private int filter_list_pos = 0;

    /**
     * A java.util.Timer cannot be rescheduled after cancel, so every restart below creates a new
     * Timer.
     */
    private Timer timer = new Timer();
    private String parent_id = "";
    private String slider_object = "";
    /**
     * Pager data; SliderTimer and the arrow clicks read its size to bound navigation.
     */
    private List<CategorySliderModel> listSliderImages=new ArrayList<>();

    /**
     * Parses slider_object into listSliderImages, or shows a video instead, then installs the
     * pager and starts auto-advance. A missing title or content falls back to fixed text. A
     * missing url throws, and the outer catch keeps the slides parsed so far. The pager and the
     * timer are set up even when parsing fails or the video branch ran.
     */
    public void initSlider(){
        listSliderImages.clear();
        try {
            if(from_search){
                JSONArray slidesArray = new JSONArray(slider_object);
                for(int i = 0; i < slidesArray.length(); i++){
                    JSONObject slide = slidesArray.getJSONObject(i);
                    String title;
                    try {
                        title = slide.getString("title");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        title = "عنوان";
                    }
                    String content;
                    try {
                        content = slide.getString("content");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        content = "توضیحات";
                    }
                    listSliderImages.add(new CategorySliderModel(slide.getString("url"),title, content));
                }
            }else{
                JSONObject objSlider = new JSONObject(slider_object);

                // show_type "1" selects the video, "0" the image pager; any other value leaves the
                // layout untouched and the list empty.
                if(objSlider.getString("show_type").equals("1")){
                    relativeVideo.setVisibility(View.VISIBLE);
                    relativeViewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.INVISIBLE);
                    Log.e("test_video","1");

                    JSONArray videoArray = objSlider.getJSONArray("slides");
                    String url_video="";
                    // Only the last slide's url survives the loop: for slides [{url:a},{url:b}]
                    // the video is b.
                    for(int i=0;i<videoArray.length();i++){
                        JSONObject objVideo = videoArray.getJSONObject(i);
                        url_video = objVideo.getString("url");
                    }
                    initVideo(url_video,"");
                }else if(objSlider.getString("show_type").equals("0")){
                    relativeVideo.setVisibility(View.GONE);
                    relativeViewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);

                    JSONArray slidesArray = objSlider.getJSONArray("slides");
                    for(int i = 0; i < slidesArray.length(); i++){
                        JSONObject slide = slidesArray.getJSONObject(i);
                        String title;
                        try {
                            title = slide.getString("title");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            title = "عنوان";
                        }
                        String content;
                        try {
                            content = slide.getString("content");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            content = "توضیحات";
                        }
                        listSliderImages.add(new CategorySliderModel(slide.getString("url"),title, content));
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }




        // flag_empty_cat is false at first and turns true once a response has no sub-categories,
        // which is why getDetail rebuilds the slider in that case.
        viewPager.setAdapter(new SliderAdapterCat(CategoriesActivity2.this, listSliderImages,flag_empty_cat));
        indicator.setViewPager(viewPager);

        // Any page movement cancels and recreates the timer: a 4000 ms first delay, then a 6000 ms
        // period. The page changes that SliderTimer itself makes also fire these callbacks, so
        // each automatic step restarts the 4 s delay.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageSelected(int position) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }
        });
        // Shows the first slide and starts the same 4000/6000 ms schedule.
        viewPager.setCurrentItem(0);
        timer = new Timer();
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
    }


    /**
     * Three-column grid of sub-categories. A tap opens another instance of this activity for the
     * child category, so browsing nests one activity per level.
     */
    private void initListSubCat() {

        recyclerSubCat = findViewById(R.id.recyclerSubCat);
        arrayDataSubCat = new ArrayList<>();
        arrayDataSubCat.clear();
        adapterSubCat = new SubCatListAdapter2(this, arrayDataSubCat);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(CategoriesActivity2.this,3);
        recyclerSubCat.setLayoutManager(layoutManager);
        recyclerSubCat.setAdapter(adapterSubCat);
        recyclerSubCat.setHasFixedSize(true);
        recyclerSubCat.setNestedScrollingEnabled(false);
        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);


        recyclerSubCat.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerSubCat, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CategoriesActivity2.this, CategoriesActivity2.class);
                // search=false makes the child parse the slider as an object; a null slider is
                // sent as "empty", the value initUI checks for.
                intent.putExtra("search",false);
                intent.putExtra("parent_name", "" + arrayDataSubCat.get(position).getTitle());
                intent.putExtra("parent_id", "" + arrayDataSubCat.get(position).getId());

                if(arrayDataSubCat.get(position).getSlider()!=null){
                    intent.putExtra("slider", new Gson().toJson(arrayDataSubCat.get(position).getSlider()));
                }else{
                    intent.putExtra("slider", "empty");
                }

                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

    }


    /**
     * Vertical product list; a tap opens ProductDetailActivity with the product's id, description
     * and name as strings.
     */
    private void initListProducts() {

        recyclerProducts = findViewById(R.id.recyclerProduct);
        arrayDataProducts = new ArrayList<>();
        arrayDataProducts.clear();
        adapterProducts = new ProductsListAdapter2(this, arrayDataProducts);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerProducts.setLayoutManager(layoutManager);
        recyclerProducts.setAdapter(adapterProducts);
        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);


        recyclerProducts.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerProducts, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CategoriesActivity2.this, ProductDetailActivity.class);
                // CLEAR_TOP closes any activities above an existing ProductDetailActivity in the
                // task instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra("product_id", "" + arrayDataProducts.get(position).getId());
                intent.putExtra("product_desc", "" + arrayDataProducts.get(position).getDescription());
                intent.putExtra("product_name", "" + arrayDataProducts.get(position).getName());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }


    public JSONArray listallFilterId;
    /**
     * Each entry is a two-element array of the group id and its checked values joined by commas.
     */
    public JSONArray listallAttrsId;

    private Boolean flag_empty_cat = false;

    /**
     * Builds the request body for getDetail. img_circle is hidden first and shown again if any
     * group has a checked value. Example: group 7 with A and C checked makes name_attr "A,C,", the
     * substring trims the last comma, and attrs becomes [[7,"A,C"]]. Groups with nothing checked
     * are left out. The org.json object is reparsed into a Gson JsonObject for the Retrofit call.
     */
    private JsonObject generateRequest(){
        listallFilterId = new JSONArray();
        listallAttrsId = new JSONArray();

        if(attrsList.size()>0){
            if (attrsList.size() > 0) {

                img_circle.setVisibility(View.GONE);
                for (int m = 0; m < attrsList.size(); m++) {
                    Boolean flag_check_attr = false;

                    String name_attr = "";
                    for (int i = 0; i < attrsList.get(m).size(); i++) {
                        if (attrsList.get(m).get(i).getChecked()) {

                            flag_check_attr = true;

                            name_attr = name_attr + attrsList.get(m).get(i).getName() + ",";
                        }

                    }

                    if (flag_check_attr) {
                        img_circle.setVisibility(View.VISIBLE);

                        // Checked values of one attribute, comma separated
                        String finalAttrName = name_attr.substring(0, name_attr.length()-1);

                        JSONArray attr = new JSONArray();
                        // Every Attrs of a group was built with the group's id, so the first
                        // element yields it; the list is non-empty here because at least one value
                        // was checked.
                        attr.put(attrsList.get(m).get(0).getId());
                        attr.put(finalAttrName);
                        listallAttrsId.put(attr);
                    }
                }

            }
        }



        JSONObject jsonObject = new JSONObject();
        try {
            // lang_name defaults to "" when it is not stored.
            jsonObject.put("lang_name",mShared.getString("lang_name",""));
            jsonObject.put("products","1");
            jsonObject.put ("parent_id",parent_id);
            jsonObject.put ("filter","1");
            jsonObject.put ("filter_val",listallFilterId);
            jsonObject.put ("attrs",listallAttrsId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject.toString()",jsonObject.toString());
        JsonParser parser = new JsonParser();
        return (JsonObject) parser.parse(jsonObject.toString());

    }

    /**
     * Once any response has had products it stays true, so the filter entry stays visible even
     * after a filtered reload returns no products.
     */
    private Boolean showTag = false;


    /**
     * Shows the load dialog, builds a token and nonce through Utility.newToken, and sends
     * generateRequest's body asynchronously. The callback replaces both lists, hides or shows the
     * sections, and builds the filter groups once.
     */
    private void getDetail() {

        Utility.showLoadDialog(loadDialog ,this);

        Utility.MyTokenParam param = Utility.newToken(getApplicationContext());

        retrofit2.Call<CatListWithFilter> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).getCategoryWithFilterMajazi(param.getToken(),param.getNonce(),generateRequest());
        call.enqueue(new Callback<CatListWithFilter>() {
            @Override
            public void onResponse(retrofit2.Call<CatListWithFilter> call, Response<CatListWithFilter> response) {
                // Both callbacks stop the pull-to-refresh spinner so a refresh never stays stuck.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String token = response.body().getToken().toString();
                            // The returned token is stored with commit, which writes
                            // synchronously; the non-200 branch stores it the same way.
                            mShared.edit().putString("accessToken", token).commit();

                            // The fields are replaced, not copied, so the click listeners index
                            // the same lists the adapters show.
                            arrayDataSubCat = response.body().getData().getSubCategories();
                            adapterSubCat.update(arrayDataSubCat);
                            arrayDataProducts = response.body().getData().getProducts();
                            adapterProducts.update(arrayDataProducts);


                            // With no sub-categories the "related" heading is hidden and the
                            // slider is rebuilt so its adapter gets flag_empty_cat=true. The timer
                            // is cancelled first because initSlider replaces it.
                            if(arrayDataSubCat.size()<=0){
                                txtRelated.setVisibility(View.GONE);
                                flag_empty_cat= true;
                                if(!slider_object.equals("empty")){
                                    timer.cancel();
                                    initSlider();
                                }
                            }else{
                                txtRelated.setVisibility(View.VISIBLE);
                            }



                            if(arrayDataProducts.size()<=0){
                                linearTag.setVisibility(View.GONE);
                            }else{
                                linearTag.setVisibility(View.VISIBLE);
                                showTag=true;
                            }

                            if(showTag){
                                linearTag.setVisibility(View.VISIBLE);
                            }



                            // Filters are built only from the first response
                            if (counter == 0) {
                                // counter ends at 2 after this block; only the check for 0 reads
                                // it.
                                counter++;
                                Log.e("mmmmmm","1");
                                List<Attr> dataAttr = response.body().getData().getFilters().getAttrs();


                                arrayDataTag.clear();
                                attrsList.clear();


                                for (int m = 0; m < dataAttr.size(); m++) {

                                    // Each group's id and title become one Filter for the group
                                    // list.
                                    arrayDataTag.add(new Filter(dataAttr.get(m).getId(),
                                            dataAttr.get(m).getTitle(), "5"));

                                    List<Attrs> values = new ArrayList<>();

                                    for (int i = 0; i < dataAttr.get(m).getValues().size(); i++) {
                                        // Each value starts unchecked and carries its group's id,
                                        // which generateRequest later sends.
                                        values.add(new Attrs (dataAttr.get(m).getId(),
                                                dataAttr.get(m).getValues().get(i),
                                                false,"0"));
                                    }

                                    attrsList.add(values);
                                }


                                // the group list's adapter is made when the dialog first opens
                                if (adapterTag != null) {
                                    adapterTag.update(arrayDataTag);
                                }

                                counter++;



                            }






                        } else {

                            // A non-200 code still carries a token to keep, and the server's
                            // message is shown as a toast.
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();

                            Utility.showToastMessage(response.body().getMessage(), CategoriesActivity2.this);
                        }

                    } catch (Exception e) {
                        // Any exception while handling a successful body lands here. A message
                        // containing "Not a valid API request" triggers Utility.loginRequest
                        // before the generic toast.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {

                            Utility.loginRequest(CategoriesActivity2.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity2.this);
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity2.this);
                        }
                    }
                } else {
                    // A non-2xx HTTP status shows the generic error and closes the load dialog.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity2.this);
                    loadDialog.dismiss();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<CatListWithFilter> call, Throwable t) {
                // A network or conversion failure shows the generic error and clears both loading
                // indicators.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity2.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }

    /**
     * The activity's own pager callbacks do nothing; the pager uses the listener set in
     * initSlider.
     */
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
     * The arrows move the pager one page; left stops at 0, and ViewPager clamps any index past the
     * last page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                if (viewPager.getCurrentItem() > 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.img_right:
                if (viewPager.getCurrentItem() < listSliderImages.size())
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }


    /**
     * Destroy, stop and pause run the same cleanup. Repeating it is harmless: releasePlayer checks
     * for null, and cancelling a Timer again has no effect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }

        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);

    }


    /**
     * Hides the video spinner when a MediaPlayer reports it is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mLoadingVideo.setVisibility(View.GONE);
    }

    /**
     * Pauses, rewinds, stops and releases the player, then clears both static references, so the
     * next cover tap builds a fresh player.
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


    /**
     * Runs on the Timer's background thread and posts each step to the UI thread, where the
     * ViewPager must be changed. It wraps around: with 3 slides, index 1 goes to 2, and index 2
     * goes back to 0. With an empty list, 0 < -1 is false, so it sets page 0.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager.getCurrentItem() < listSliderImages.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else
                            viewPager.setCurrentItem(0);
                    }
                });
            }catch (Exception ex){}

        }
    }

}
