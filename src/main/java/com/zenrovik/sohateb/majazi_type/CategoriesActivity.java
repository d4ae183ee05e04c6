/*
 * Shows a category screen. It takes a parent category, its title and a slider description from the
 * intent extras, fills four spinners (province, city, insurance, service) from the server, and
 * searches for items under that category. Startup runs initUI, which reads the extras and may
 * build the slider or video, then the two result lists, then getBaseInfo, whose reply binds the
 * spinners and rebuilds the slider. Spinner listeners store the chosen ids in fields that search()
 * reads; the search button and the filter dialog's apply button call search(), and its reply is
 * split into a sub-category grid and a product list. A Timer field auto-advances the slider and a
 * static ExoPlayer plays a category video; the pause, stop and destroy callbacks stop both.
 */
package com.zenrovik.sohateb.majazi_type;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.adapter.SpinnerInsuranceAdapter2;
import com.zenrovik.sohateb.adapter.SpinnerServicesAdapter;
import com.zenrovik.sohateb.api_model.city.Datum;
import com.zenrovik.sohateb.api_model.city.GetCityList;
import com.zenrovik.sohateb.api_model.get_base.GetBaseInfo;
import com.zenrovik.sohateb.api_model.get_base.Insurance;
import com.zenrovik.sohateb.api_model.get_base.Province;
import com.zenrovik.sohateb.api_model.get_base.Service;
import com.zenrovik.sohateb.api_model.search_majazi.Item;
import com.zenrovik.sohateb.api_model.search_majazi.SearchMajazi;
import com.zenrovik.sohateb.majazi_type.adapter.FilterCheckBoxListCatAdapter2;
import com.zenrovik.sohateb.majazi_type.adapter.FilterListCatAdapter2;
import com.zenrovik.sohateb.majazi_type.adapter.ProductsListAdapter3;
import com.zenrovik.sohateb.majazi_type.adapter.SliderAdapterCat;
import com.zenrovik.sohateb.majazi_type.adapter.SubCatListAdapter3;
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
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also implements slider and pager listener interfaces whose methods here are empty; the page
 * listener that does the work is the anonymous one attached in initSlider.
 */
public class CategoriesActivity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private ImageView img_circle, imgBack,imgLeft,imgRight;
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtRelated,txtProvinceName,txtFilter;
    RecyclerView recycler_filter2,recycler_filter;
    /**
     * Filter groups on the first level of the filter dialog; index i must line up with attrsList
     * index i, because tapping group i opens attrsList.get(i).
     */
    List<Filter> arrayDataTag ;
    private EditText edt_search;
    private String search_word = "";
    private Dialog loadDialog;
    private SharedPreferences.Editor mEditor;
    private FrameLayout relativeViewPager;
    private RoundedImageView mCoverPhoto;
    private RelativeLayout relativeVideo;
    private SimpleExoPlayerView mVideo;
    /**
     * Static, so releasePlayer can be called without an instance; it is null until the video cover
     * is tapped and again after each release.
     */
    public static SimpleExoPlayer player;
    private ProgressBar mLoadingVideo;
    public static TrackSelector trackSelector;
    private TrackSelection.Factory trackSelectionFactory;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private BandwidthMeter bandwidthMeter;
    LinearLayout linearTag;
    public JSONArray listallFilterId;
    public JSONArray listallAttrsId;
    int counter=0;
    /**
     * Checkbox options per filter group; the filter link opens the dialog only when this is
     * non-empty, since the dialog binds element 0 as soon as it opens.
     */
    List<List<Attrs>> attrsList=new ArrayList<>();
    private RecyclerView recyclerProducts,recyclerSubCat;
    private List<Item> arrayDataProducts,arrayDataSubCat;
    private ProductsListAdapter3 adapterProducts;
    private SubCatListAdapter3 adapterSubCat;
    private ViewPager viewPager;
    private DotsIndicator indicator;
    /**
     * flag_back is 1 while the dialog shows one group's checkboxes and 0 on the group list; the
     * dialog's key listener reads it to choose between stepping back and closing.
     */
    private int flag_back=0,filter_list_pos = 0;
    /**
     * A cancelled java.util.Timer cannot take new tasks, so every restart below assigns a new
     * Timer rather than rescheduling this one.
     */
    private Timer timer = new Timer();
    /**
     * slider_object is the literal "empty" when there is no slider; otherwise it is JSON whose
     * shape depends on from_search, see initSlider.
     */
    private String parent_id = "",slider_object = "";
    private List<CategorySliderModel> listSliderImages = new ArrayList<>();
    TextView toolbar_title;
    ImageView back;
    private Dialog filterDialog;
    private FilterListCatAdapter2 adapterTag;
    private FilterCheckBoxListCatAdapter2 adapterTag2;
    private SharedPreferences mShared;
    Boolean from_search = false;
    /**
     * flag_empty_cat is set once a search returns no sub-categories; it is passed to the slider
     * adapter the next time initSlider runs.
     */
    private Boolean showTag = false,flag_empty_cat = false;
    private Spinner citySpinner;
    private Spinner provinceSpinner;
    private Spinner bimeSpinner;
    private Spinner servicesSpinner;
    private List<String> arrayDataProvince=new ArrayList<>();
    private List<String> arrayDataProvinceId=new ArrayList<>();
    private List<String> arrayDataCity=new ArrayList<>();
    private List<String> arrayDataCityId=new ArrayList<>();
    /**
     * Each selection id is "0" while its placeholder entry is chosen; search() then leaves that
     * criterion out of the request.
     */
    private String province_Id="0";
    private String city_Id="0";
    private String bime_Id="0";
    private String services_Id="0";
    /**
     * Each object list runs parallel to its name list: both get a placeholder at index 0, so a
     * spinner position indexes both lists directly.
     */
    private List<Insurance> arrayDataAttrsBime=new ArrayList<>();
    private List<String> arrayDataAttrsBimeName=new ArrayList<>();
    private List<Service> arrayDataAttrsKhadamat=new ArrayList<>();
    private List<String> arrayDataAttrsKhadamatName=new ArrayList<>();


    /**
     * Order matters: initUI reads the extras and may build the slider, both result adapters must
     * exist before any reply updates them, and the spinners must be found before getBaseInfo's
     * reply binds adapters to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_detail_majazi);
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        // Each server reply's refreshed token is written here under "accessToken", and the request
        // language is read from "lang_name".
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();
        arrayDataTag = new ArrayList<>();
        arrayDataTag.clear();
        initUI();
        initListSubCat();
        initListProducts();
        citySpinner = findViewById(R.id.citySpinner);
        provinceSpinner = findViewById(R.id.provinceSpinner);
        bimeSpinner = findViewById(R.id.bimeSpinner);
        servicesSpinner = findViewById(R.id.servicesSpinner);
        getBaseInfo();
    }
    /**
     * Fetches the cities of the province in province_Id and rebuilds the city spinner; the
     * province spinner's selection listener calls it.
     */
    private void getCity() {
        Utility.showLoadDialog(loadDialog, CategoriesActivity.this);
        Utility.MyTokenParam params = Utility.newToken(CategoriesActivity.this);
        ApiInterfaceService client = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        client.getCity(
                params.getToken() ,params.getNonce(),province_Id).enqueue(new Callback<GetCityList>() {
            @Override
            public void onResponse(Call<GetCityList> call, Response<GetCityList> response) {
                Log.e("wallet_result222", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // Only a body code of 200 rebuilds the city list; any other code shows the
                        // server's message. Both branches store the token that came with the
                        // reply.
                        if (response.body().getCode()==200) {
                            String refresh_token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", refresh_token).commit();
                            arrayDataCityId.clear();
                            arrayDataCity.clear();
                            // The placeholder takes index 0 with id "0", so spinner position p
                            // maps to arrayDataCityId.get(p); picking position 3 selects
                            // data.get(2)'s id.
                            arrayDataCity.add("انتخاب کنید");
                            arrayDataCityId.add("0");
                            List<Datum> data = response.body().getData();
                            for (int i =0; i<data.size();i++){
                                arrayDataCity.add(data.get(i).getNameFa());
                                arrayDataCityId.add(data.get(i).getId()+"");
                            }
                            // The city spinner is rebuilt with a new adapter each time, which also
                            // resets its listener.
                            updateSpinnerC();


                        } else {
                            String refresh_token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", refresh_token).commit();
                            Utility.showToastMessage(response.body().getMessage(), CategoriesActivity.this);

                        }
                    } catch (Exception e) {
                        // Reached when handling the body throws, for example on a missing field;
                        // only a message containing that text sends the user to log in, and
                        // otherwise nothing is shown.
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(CategoriesActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                        }
                    }


                } else {
                    // Non-2xx HTTP status; the loading dialog is dismissed so the screen is usable
                    // again.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetCityList> call, Throwable t) {
                // Transport failures such as no connection land here; the loading dialog must be
                // dismissed here too or it stays on screen.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                loadDialog.dismiss();
            }
        });
    }
    /**
     * Binds province names in the app font at 12sp; on selection it stores the id and loads that
     * province's cities.
     */
    private void updateSpinnerP() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayDataProvince) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The typeface is loaded from assets on every call to getView.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(typeface);
                view.setTextSize(12);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(typeface);
                view.setTextSize(12);
                return view;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(dataAdapter);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                province_Id = arrayDataProvinceId.get(position);
                getCity();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }
    /**
     * Rebuilds the city spinner from arrayDataCity; the listener maps a position back through
     * arrayDataCityId, which getCity keeps the same length as the name list.
     */
    private void updateSpinnerC() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayDataCity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(typeface);
                view.setTextSize(12);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(typeface);
                view.setTextSize(12);
                return view;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(dataAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only records the id; no request is sent until the user searches.
                city_Id = arrayDataCityId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }
    /**
     * Uses the app's insurance spinner adapter; a position indexes arrayDataAttrsBime, whose entry
     * 0 carries id 0, so choosing the placeholder sets bime_Id to "0".
     */
    private void updateSpinnerBime() {
        SpinnerInsuranceAdapter2 adapter = new SpinnerInsuranceAdapter2(getApplicationContext(),
                R.layout.spinner_layout,
                arrayDataAttrsBime, arrayDataAttrsBimeName);
        bimeSpinner.setAdapter(adapter);
        bimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> theView, View v, int position, long id) {
                bime_Id = arrayDataAttrsBime.get(position).getId()+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    /**
     * Same scheme as the insurance spinner: entry 0 of arrayDataAttrsKhadamat has id 0, so the
     * placeholder yields services_Id "0".
     */
    private void updateSpinnerServices() {
        SpinnerServicesAdapter adapter = new SpinnerServicesAdapter(getApplicationContext(),
                R.layout.spinner_layout,
                arrayDataAttrsKhadamat, arrayDataAttrsKhadamatName);
        servicesSpinner.setAdapter(adapter);
        servicesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> theView, View v, int position, long id) {
                services_Id = arrayDataAttrsKhadamat.get(position).getId()+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    /**
     * Finds the views, reads the intent extras and wires the click handlers. The caller must pass
     * parent_id, parent_name and slider: slider must not be null because it is logged and
     * compared, and parent_id must be empty or an integer because search() parses it.
     */
    private void initUI(){
        img_circle = findViewById(R.id.img_circle);
        edt_search = findViewById(R.id.edt_search);
        relativeViewPager = findViewById(R.id.relativeViewPager);
        mCoverPhoto = findViewById(R.id.img_appbook_video_detail);
        relativeVideo = findViewById(R.id.relativeVideo);
        mVideo = findViewById(R.id.video_detail_videoview);
        mLoadingVideo = findViewById(R.id.progress_detail_video);
        linearTag = findViewById(R.id.linearTag);
        txtFilter = findViewById(R.id.txtFilter);
        txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reads attrsList.get(0) as soon as it opens, so it stays closed while
                // there are no filter groups.
                if (attrsList.size()>0){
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
        Bundle bundle = getIntent().getExtras();
        parent_id = bundle.getString("parent_id");
        String parent_name = bundle.getString("parent_name");
        slider_object = bundle.getString("slider");
        from_search = bundle.getBoolean("search",false);

        Log.e("slider_object", slider_object);
        // The sentinel "empty" skips the slider. The timer is cancelled first because initSlider
        // assigns a new Timer, and the old one would otherwise keep running with no reference left
        // to stop it.
        if(!slider_object.equals("empty")){
            timer.cancel();
            initSlider();
        }
        txtProvinceName.setText(parent_name);

        txtRelated = findViewById(R.id.txtRelated);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe);
        // Stops any video, clears both result lists and reloads the base info. It does not run
        // search() again, so the lists stay empty until the user searches.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CategoriesActivity.releasePlayer();
                mCoverPhoto.setVisibility(View.VISIBLE);
                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat);
                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);
                getBaseInfo();
            }
        });
        TextView txtSearch = findViewById(R.id.txtSearch);
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both result lists are replaced before calling search(), because search() appends
                // its results to them.
                search_word = edt_search.getText().toString();
                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat);
                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);

                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
                // At least one criterion is required: text, province, city, insurance or service.
                // The parent category alone does not count.
                if (search_word.length()<=0
                        &&province_Id.equals("0")
                        &&city_Id.equals("0")
                        &&bime_Id.equals("0")
                        &&services_Id.equals("0")) {
                    Utility.showToastMessage("لطفا حداقل یک آیتم برای جستجو انتخاب نمایید",CategoriesActivity.this);
                } else {
                   search();
                }
            }
        });
        final TextView txtNearMe = findViewById(R.id.txtNearMe);
        txtNearMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Location permission is requested first, and openNearMe runs only from onGranted.
                // The button's own text is passed on as the "name" extra.
                Permissions.check(CategoriesActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        null, null, new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                openNearMe(txtNearMe.getText().toString());
                            }
                        });
            }
        });
    }

    /** Starts NearMeActivity at the last known location, from GPS or else the network. */
    @SuppressLint("MissingPermission")
    private void openNearMe(String name) {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only cached fixes are read and no new fix is requested. GPS is tried first and the
        // network provider second; with neither available the user gets a toast and nothing
        // starts.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            Utility.showToastMessage("موقعیت مکانی شما در دسترس نیست", CategoriesActivity.this);
            return;
        }
        Intent intent = new Intent(CategoriesActivity.this, NearMeActivity.class);
        // Latitude and longitude are sent as strings, built by concatenating with "".
        intent.putExtra("lat", location.getLatitude() + "");
        intent.putExtra("lng", location.getLongitude() + "");
        intent.putExtra("name", name);
        startActivity(intent);
    }
    /**
     * Shows a cover image and builds the player only when the cover is tapped, so no player exists
     * before that. If the image fails to load the error drawable is shown, and if building the
     * request throws, the default cover is loaded instead.
     */
    public void initVideo(final String Video_Url,String imageUrl){
        Log.e("imageTest", imageUrl);
        try {
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(imageUrl)
                    .error(R.drawable.video_cover)
                    .placeholder(R.drawable.video_cover)
                    .into(mCoverPhoto);
        } catch (Exception ex) {
            PicassoTrustAll.getInstance(getApplicationContext())
                    .load(R.drawable.video_cover)
                    .into(mCoverPhoto);
        }
        Log.e("imageTest", Video_Url);
        mCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new player and stores it in the static field; the cover is
                // hidden so the player view beneath it shows.
                mCoverPhoto.setVisibility(View.INVISIBLE);
                bandwidthMeter = new DefaultBandwidthMeter();
                trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                player = ExoPlayerFactory.newSimpleInstance(CategoriesActivity.this.getApplicationContext(),
                        trackSelector);
                mVideo.requestFocus();

                extractorsFactory = new DefaultExtractorsFactory();
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
                        Util.getUserAgent(getApplicationContext(), "mediaPlayerSample"),
                        defaultBandwidthMeter);
                // The source plays the Video_Url captured when initVideo ran.
                ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(Video_Url),
                        dataSourceFactory, extractorsFactory, null, null);
                CategoriesActivity.this.mVideo.setPlayer(CategoriesActivity.player);
                // prepare loads the source and setPlayWhenReady(true) starts playback as soon as
                // enough is buffered.
                CategoriesActivity.player.prepare(videoSource);
                CategoriesActivity.player.setPlayWhenReady(true);
                mCoverPhoto.setVisibility(View.INVISIBLE);
            }
        });
    }
    /**
     * Opens a two-level filter dialog: a list of filter groups and, for a tapped group, its
     * checkboxes. The Dialog is built once and kept; each call binds fresh adapters and listeners
     * and resets the view to the group level. The selection lives in the Attrs objects, and apply
     * runs search() with it.
     */
    private void openFilterDialog(){
        if (filterDialog == null) {
            filterDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filterDialog.setContentView(R.layout.dialog_filter);
            WindowManager.LayoutParams lp = filterDialog.getWindow().getAttributes();
            filterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_3;
            // dimAmount is set on the window's attributes object, and FLAG_DIM_BEHIND makes the
            // dimming take effect.
            lp.dimAmount = 0.7f;
            filterDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        TextView txtClearFilter = filterDialog.findViewById(R.id.txtClearFilter);
        TextView txtView_yes = filterDialog.findViewById(R.id.txtView_yes);
        toolbar_title=filterDialog.findViewById(R.id.toolbar_title);
        back=filterDialog.findViewById(R.id.back);
        recycler_filter=filterDialog.findViewById(R.id.recycler_filter);
        recycler_filter2=filterDialog.findViewById(R.id.recycler_filter2);


        adapterTag = new FilterListCatAdapter2(this, arrayDataTag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler_filter.setLayoutManager(layoutManager);
        recycler_filter.setAdapter(adapterTag);
        recycler_filter.setNestedScrollingEnabled(false);
        recycler_filter.setDrawingCacheEnabled(true);
        recycler_filter.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);


        // Binds group 0's options so the second list has an adapter before any tap; this is why
        // the caller requires attrsList to be non-empty.
        adapterTag2 = new FilterCheckBoxListCatAdapter2(this, attrsList.get(0));
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler_filter2.setLayoutManager(layoutManager2);
        recycler_filter2.setAdapter(adapterTag2);
        recycler_filter2.setNestedScrollingEnabled(false);
        recycler_filter2.setDrawingCacheEnabled(true);
        recycler_filter2.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        back.setVisibility(View.GONE);
        toolbar_title.setText("فیلترها");
        recycler_filter.setVisibility(View.VISIBLE);
        recycler_filter2.setVisibility(View.GONE);
        flag_back = 0;
        recycler_filter.addOnItemTouchListener(new RecyclerItemClickListener(this,recycler_filter ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // The tapped position indexes both arrayDataTag for the title and attrsList for
                // the options.
                filter_list_pos = position;
                back.setVisibility(View.VISIBLE);
                toolbar_title.setText(arrayDataTag.get(position).getName());
                recycler_filter.setVisibility(View.GONE);
                recycler_filter2.setVisibility(View.VISIBLE);
                flag_back = 1;
                Log.e("pos", position + "");
                Log.e("pp", String.valueOf(attrsList.get(position)));
                adapterTag2 = new FilterCheckBoxListCatAdapter2(CategoriesActivity.this, attrsList.get(position));
                recycler_filter2.setAdapter(adapterTag2);
                adapterTag2.update(attrsList.get(position));
            }

            @Override public void onLongItemClick(View view, int position) {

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

        txtClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks every option in every group and returns to the group list; no search
                // runs until apply is pressed.
                for (int j = 0; j<attrsList.size();j++){
                    for (int i=0; i<attrsList.get(j).size();i++){
                        attrsList.get(j).get(i).setChecked(false);
                    }
                }
                back.setVisibility(View.GONE);
                toolbar_title.setText("فیلترها");
                recycler_filter.setVisibility(View.VISIBLE);
                recycler_filter2.setVisibility(View.GONE);
                flag_back = 0;
            }
        });
        filterDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        filterDialog.show();


        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // search() appends to the current result lists, which are not cleared on this
                // path.
                flag_back = 0;
                filterDialog.dismiss();
                search();
            }
        });
        filterDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Acts only on events other than ACTION_DOWN, such as the key's release, and
                // returns true for every key so the dialog consumes them all. On the checkbox
                // level it steps back to the groups; otherwise it closes the dialog.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    if(flag_back==1)
                    {
                        Log.e("maryam", "1");
                        back.setVisibility(View.GONE);
                        toolbar_title.setText("فیلترها");
                        recycler_filter.setVisibility(View.VISIBLE);
                        recycler_filter2.setVisibility(View.GONE);
                        flag_back = 0;
                    }else
                    {
                        Log.e("maryam", "2");
                        filterDialog.dismiss();
                    }

                }
                return true;
            }
        });




    }
    /**
     * Parses slider_object into listSliderImages or starts the video, then attaches the pager and
     * indicator and starts auto-advance. Callers cancel the previous timer before calling.
     */
    public void initSlider() {
        listSliderImages.clear();

        try {
            // From search the extra is a plain JSON array of slides; otherwise it is an object
            // whose show_type picks video ("1") or images ("0").
            if(from_search){
                JSONArray jslider =new JSONArray(slider_object);
                for (int i = 0; i < jslider.length(); i++) {
                    JSONObject slideritem = jslider.getJSONObject(i);
                    String title = "عنوان";
                    // title and content are optional and keep their defaults when missing, but a
                    // missing url throws, and the outer catch ends parsing with the slides read so
                    // far.
                    try {
                        title = slideritem.getString("title");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String desc = "توضیحات";
                    try {
                        desc = slideritem.getString("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listSliderImages.add(new CategorySliderModel(slideritem.getString("url"),title,desc));
                }
            }else {
                JSONObject j_vid = new JSONObject(slider_object);
                // getString throws when show_type is absent, which skips both branches and leaves
                // the list empty.
                if (j_vid.getString("show_type").equals("1")) {


                    relativeVideo.setVisibility(View.VISIBLE);
                    relativeViewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.INVISIBLE);

                    Log.e("test_video", "1");


                    // The loop keeps overwriting url, so the last slide is played: with three
                    // slides the third plays. With no slides the url stays empty.
                    JSONArray jslider = j_vid.getJSONArray("slides");
                    String url = "";
                    for (int j = 0; j < jslider.length(); j++) {
                        JSONObject sliderItem = jslider.getJSONObject(j);
                        url = sliderItem.getString("url");
                    }
                    initVideo(url, "");


                } else if (j_vid.getString("show_type").equals("0")) {
                    relativeVideo.setVisibility(View.GONE);
                    relativeViewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);

                    JSONArray jslider = j_vid.getJSONArray("slides");
                    for (int i = 0; i < jslider.length(); i++) {
                        JSONObject sliderItem = jslider.getJSONObject(i);
                        String title = "عنوان";
                        try {
                            title = sliderItem.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String desc = "توضیحات";
                        try {
                            desc = sliderItem.getString("content");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listSliderImages.add(new CategorySliderModel(sliderItem.getString("url"), title, desc));
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // A new adapter is built on every call, so it picks up the current flag_empty_cat.
        viewPager.setAdapter(new SliderAdapterCat(this,listSliderImages,flag_empty_cat));
        indicator.setViewPager(viewPager);
        // Every page event cancels and restarts the timer, so auto-advance waits 4000 ms after the
        // last swipe, then repeats every 6000 ms. An automatic advance scrolls the pager too, so
        // it also restarts the countdown, and the next move comes about 4000 ms after the scroll
        // ends.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(
                        new SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageSelected(int position) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(
                        new SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(
                        new SliderTimer(), 4000, 6000);
            }
        });


        viewPager.setCurrentItem(0);
        // Starts the countdown for the newly attached pager; the old Timer was cancelled by the
        // caller and cannot be reused.
        timer = new Timer();
        timer.scheduleAtFixedRate(
                new SliderTimer(), 4000, 6000);
    }
    /**
     * Three-column grid of sub-categories. Tapping one opens CategoriesActivity2 for that item
     * with slider "empty", so the next screen builds no slider.
     */
    private void initListSubCat(){
        recyclerSubCat = findViewById(R.id.recyclerSubCat);
        arrayDataSubCat = new ArrayList<>();
        arrayDataSubCat.clear();
        adapterSubCat = new SubCatListAdapter3(this,arrayDataSubCat);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerSubCat.setLayoutManager(layoutManager);
        recyclerSubCat.setAdapter(adapterSubCat);
        recyclerSubCat.setHasFixedSize(true);
        recyclerSubCat.setNestedScrollingEnabled(false);
        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerSubCat.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerSubCat, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Intent i = new Intent(CategoriesActivity.this, CategoriesActivity2.class);
                i.putExtra("search",false);
                i.putExtra("parent_name", "" + arrayDataSubCat.get(position).getTitle());
                i.putExtra("parent_id", "" + arrayDataSubCat.get(position).getId());
                i.putExtra("slider", "empty");
                startActivity(i);
            }

            @Override public void onLongItemClick(View view, int position) {

            }
        }));
    }
    /**
     * Vertical product list. Tapping an item opens ProductDetailActivity with the item's id,
     * description and title as strings.
     */
    private void initListProducts(){
        recyclerProducts = findViewById(R.id.recyclerProduct);
        arrayDataProducts = new ArrayList<>();
        arrayDataProducts.clear();
        adapterProducts = new ProductsListAdapter3(this,arrayDataProducts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerProducts.setLayoutManager(layoutManager);
        recyclerProducts.setAdapter(adapterProducts);
        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerProducts.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerProducts, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Intent intent = new Intent(CategoriesActivity.this, ProductDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TOP closes the activities above an existing ProductDetailActivity in the
                // task, if there is one, rather than stacking another on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("product_id", "" + arrayDataProducts.get(position).getId());
                intent.putExtra("product_desc", "" + arrayDataProducts.get(position).getDescription());
                intent.putExtra("product_name", "" + arrayDataProducts.get(position).getTitle());
                startActivity(intent);
            }

            @Override public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Loads provinces, services and insurances in the language stored under lang_name (default
     * "fa") and rebuilds those three spinners. onCreate and pull-to-refresh call it.
     */
    private void getBaseInfo() {
        Utility.showLoadDialog(loadDialog, CategoriesActivity.this);
        Utility.MyTokenParam params = Utility.newToken(getApplicationContext());
        ApiInterfaceService client = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        client.getBaseList(
                params.getToken(),
                params.getNonce(),
                mShared.getString("lang_name", "fa")).enqueue(new Callback<GetBaseInfo>() {
            @Override
            public void onResponse(Call<GetBaseInfo> call, Response<GetBaseInfo> response) {
                Log.e("wallet_result222", new Gson().toJson(response.body()));
                // The refresh indicator is stopped on every reply, including HTTP errors.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode()==200) {
                            String refresh_token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", refresh_token).commit();
                            arrayDataProvinceId.clear();
                            arrayDataProvince.clear();
                            arrayDataProvince.add("انتخاب کنید");
                            arrayDataProvinceId.add("0");
                            // Province ids are stored as strings next to their names, after the
                            // placeholder at index 0.
                            List<Province> province_list = response.body().getData().getProvinces();
                            for (int i =0; i<province_list.size();i++){
                                arrayDataProvince.add(province_list.get(i).getName());
                                arrayDataProvinceId.add(province_list.get(i).getId()+"");
                            }
                            // Setting the province adapter triggers the first selection callback,
                            // which in turn fetches cities.
                            updateSpinnerP();


                            List<Service> services = response.body().getData().getServices();
                            arrayDataAttrsKhadamat.clear();
                            arrayDataAttrsKhadamatName.clear();
                            arrayDataAttrsKhadamatName.add("انتخاب کنید");
                            // A Service with id 0 sits at index 0, so a spinner position indexes
                            // this list directly and the placeholder maps to services_Id "0".
                            arrayDataAttrsKhadamat.add(new Service(0,"انتخاب کنید",""));
                            for (int i =0; i<services.size();i++){
                                arrayDataAttrsKhadamat.add(services.get(i));
                                arrayDataAttrsKhadamatName.add(services.get(i).getText());
                            }

                            List<Insurance> insurances = response.body().getData().getInsurances();
                            arrayDataAttrsBime.clear();
                            arrayDataAttrsBimeName.clear();
                            arrayDataAttrsBimeName.add("انتخاب کنید");
                            // Same placeholder scheme for insurances: an Insurance with id 0 at
                            // index 0.
                            arrayDataAttrsBime.add(new Insurance(0,"انتخاب کنید",""));
                            for (int i =0; i<insurances.size();i++){
                                arrayDataAttrsBime.add(insurances.get(i));
                                arrayDataAttrsBimeName.add(insurances.get(i).getText());
                            }

                            updateSpinnerBime();
                            updateSpinnerServices();


                            // The slider is rebuilt after each base-info load, with the running
                            // timer cancelled first.
                            if(!slider_object.equals("empty")){
                                timer.cancel();
                                initSlider();
                            }
                            linearTag.setVisibility(View.GONE);
                        } else {
                            String refresh_token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", refresh_token).commit();
                            Utility.showToastMessage(response.body().getMessage(), CategoriesActivity.this);

                        }
                    } catch (Exception e) {
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(CategoriesActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                        }
                    }


                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetBaseInfo> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CategoriesActivity.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Sends the current criteria as a search under the parent category and sorts the reply into
     * sub-categories and products. Results are appended to the existing lists, so callers wanting
     * fresh results must replace both lists first.
     */
    private void search() {
        Utility.showLoadDialog(loadDialog,this);
        Utility.MyTokenParam params = Utility.newToken(getApplicationContext());
        // Traced in order, the chain leaves every U+064A and every U+06CC in the text as U+06CC;
        // for example, a word containing U+064A is sent with U+06CC in its place.
        search_word = search_word .replace("\u06cc", "\u064a").replace("\u06cc", "\ufbfc").replace("\u06cc", "\u0649").replace("\u064a", "\u06cc");
        // Unlike getBaseInfo, the language here defaults to an empty string when unset.
        RequestBody lang_name = Utility.createFromString(mShared.getString("lang_name", ""));
        RequestBody lang_value = Utility.createFromString(search_word);

        // Both item types, 0 and 1, are requested; the reply handler sorts them by type.
        ArrayList<Integer> list_alltype= new ArrayList<>();
        list_alltype.add(0);
        list_alltype.add(1);



        ArrayList<Integer> list_cat_ids= new ArrayList<>();
        // parent_id must be empty or numeric; an empty id sends an empty category list.
        if (parent_id.length()>0){
            int id = Integer.parseInt(parent_id);
            list_cat_ids.add(id);
        }

        ArrayList<Integer> list_services= new ArrayList<>();
        // Id "0" means the placeholder is selected, and the list goes empty; otherwise it holds
        // the single chosen id. The same rule applies to insurance.
        if (!services_Id.equals("0")){
            int id = Integer.parseInt(services_Id);
            list_services.add(id);
        }
        ArrayList<Integer> list_insurances= new ArrayList<>();
        if (!bime_Id.equals("0")){
            int id = Integer.parseInt(bime_Id);
            list_insurances.add(id);
        }
        // City and province are sent as strings, empty when the placeholder is selected.
        String reqCity = "";
        if (!city_Id.equals("0")){
            reqCity = city_Id;
        }
        String reqProvince = "";
        if (!province_Id.equals("0")){
            reqProvince = province_Id;
        }
        Log.e("req_city", reqCity);
        Log.e("req_province", reqProvince);
        Log.e("req_searchText", search_word);
        Log.e("listalltypeId", list_alltype.toString());
        Log.e("list_cat_ids", list_cat_ids.toString());
        Log.e("listallservicesId", list_services.toString());
        Log.e("listallinsurancesId", list_insurances.toString());

        RequestBody reqCityBody = Utility.createFromString(reqCity);
        RequestBody reqProvinceBody = Utility.createFromString(reqProvince);
        ApiInterfaceService client = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        client.searchCat(
                params.getToken(),
                params.getNonce(),
                lang_name,
                list_alltype,
                list_cat_ids,
                lang_value,
                list_services,
                list_insurances,
                reqCityBody,
                reqProvinceBody).enqueue(new Callback<SearchMajazi>() {
            @Override
            public void onResponse(Call<SearchMajazi> call, Response<SearchMajazi> response) {
                Log.e("wallet_result222", new Gson().toJson(response.body()));
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode()==200) {
                            String refresh_token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", refresh_token).commit();

                            List<Item> arrayDataBrand = response.body().getData().getItems();
                            for (int i =0; i<arrayDataBrand.size();i++){
                                // Type "1" items go to the sub-category grid and type "0" items to
                                // the product list; any other type is dropped. Types [1, 0, 0]
                                // give one sub-category and two products.
                                if (arrayDataBrand.get(i).getType().equals("1")){
                                    arrayDataSubCat.add(arrayDataBrand.get(i));
                                } else  if (arrayDataBrand.get(i).getType().equals("0")){
                                    arrayDataProducts.add(arrayDataBrand.get(i));
                                }

                            }
                            adapterSubCat.update(arrayDataSubCat);
                            adapterProducts.update(arrayDataProducts);
                            // With no sub-categories the related-items header hides, and unless
                            // there is no slider the slider is rebuilt with flag_empty_cat now
                            // true.
                            if(arrayDataSubCat.size()<=0){
                                txtRelated.setVisibility(View.GONE);
                                flag_empty_cat = true;
                                if(!slider_object.equals("empty")) {
                                    timer.cancel();
                                    initSlider();
                                }
                            } else {
                                txtRelated.setVisibility(View.VISIBLE);
                            }
                            linearTag.setVisibility(View.GONE);
                        } else {
                            String refresh_token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", refresh_token).commit();
                            Utility.showToastMessage(response.body().getMessage(), CategoriesActivity.this);

                        }
                    } catch (Exception e) {
                        // Reached when handling the body throws; only a message containing that
                        // text sends the user to log in.
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(CategoriesActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.1", CategoriesActivity.this);
                        }
                    }


                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.2", CategoriesActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SearchMajazi> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.3", CategoriesActivity.this);
                loadDialog.dismiss();
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Handles the slider arrows: left stops at page 0, and right requests the next page while the
     * index is below the slide count, with ViewPager keeping the page within its range.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                if ( viewPager.getCurrentItem()>0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                break;

            case R.id.img_right:
                if (viewPager.getCurrentItem()<listSliderImages.size())
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                break;

        }
    }
    /**
     * Same teardown as onPause: cancels a visible loading dialog, stops auto-advance, releases the
     * video and shows the cover again so a tap can restart playback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Repeats the onPause teardown; each step also works when nothing is running.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Runs whenever the screen leaves the foreground. On return the slider stays still until a
     * page event restarts the timer, and the video needs a new tap on the cover.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }
    /**
     * Stops and frees the shared player and clears both static references; it does nothing when no
     * player exists, so the lifecycle methods can call it repeatedly.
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
     * MediaPlayer callback that hides the video loading indicator once playback is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mLoadingVideo.setVisibility(View.GONE);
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
     * Runs on the Timer's background thread and posts the page change to the UI thread, because
     * the ViewPager may only be changed there.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps from the last slide back to the first: with 3 slides the pages go
                        // 0, 1, 2, 0.
                        if (viewPager.getCurrentItem() < listSliderImages.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

}
