/*
 * Shows a store screen for one parent category: a header that is either an auto-advancing image
 * slider or a tap-to-play video, then a three-column grid of subcategories and a three-column grid
 * of products, all filled from one category request. getDetail sends the body built by
 * generateRequest whenever the fragment becomes visible or the user pulls to refresh. Its callback
 * replaces both adapters' lists, saves the returned access token, and hands the first
 * subcategory's slider JSON to initSlider. initSlider either fills listSliderImages for the pager
 * or calls initVideo, which builds an ExoPlayer only when the cover image is tapped. A shared
 * Timer drives SliderTimer to page the slider, and that timer, the static player and the loading
 * dialog are torn down on pause, stop and destroy.
 */
package com.zenrovik.sohateb;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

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
import com.zenrovik.sohateb.store.CategoriesStoreActivity;
import com.zenrovik.sohateb.store.ProductDetailActivity;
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

/**
 * Implements the slider and page-change listener interfaces with empty bodies; only the click
 * listener for the two arrow images and the media-player prepared callback do any work.
 */
public class FragmentStore extends Fragment implements View.OnClickListener, MediaPlayer.OnPreparedListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private Context mContext;
    private View mView;
    private RecyclerView recyclerSubCat,recyclerProducts,recyclerVideo;
    private List<SubCategory> arrayDataSubCat;
    private List<Product> arrayDataProducts;
    private List<Video> arrayDataVideo;
    private Adapter_SubCat_Grid_List adapterSubCat;
    private ProductsStoreListAdapter adapterProducts;
    private VideoListAdapter adapterVideo;
    private Dialog loadDialog,infoDialog;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * Category id sent as parent_id in every detail request and handed to the search screen; no
     * code in this class reassigns it, so it keeps this initial value.
     */
    private String parent_id="120";
    private String cat_title="";
    /**
     * JSON text of the active slider config. getDetail fills it from the first subcategory, and
     * initSlider parses it as an object with show_type and slides, or as a bare array of slides
     * when from_search is true.
     */
    private String slider_object="";
    /**
     * Set true when a response has no subcategories; it forces txtRelated hidden and is passed on
     * to SliderAdapterCat.
     */
    private Boolean flag_empty_cat=false;
    private RelativeLayout relativeVideo;
    private FrameLayout relativeViewPager;
    private ViewPager viewPager;
    private TextView txtRelated;


    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView img_serach;
    private DotsIndicator indicator;
    /**
     * Drives automatic slide changes. A cancelled java.util.Timer cannot schedule again, so every
     * restart replaces it with a new instance.
     */
    private Timer timer = new Timer();
    /**
     * Backing list for the slider adapter, also read by SliderTimer and the arrow handlers to
     * bound page moves.
     */
    private List<CategorySliderModel> listSliderImages = new ArrayList<>();


    private SimpleExoPlayerView mVideo;
    /**
     * Static, so one player is shared by every instance of this fragment and can be stopped
     * through releasePlayer; it is null whenever no video has been started since the last release.
     */
    public static SimpleExoPlayer player;
    public static TrackSelector trackSelector;
    private DataSource.Factory dataSourceFactory;
    private BandwidthMeter bandwidthMeter;
    private ExtractorsFactory extractorsFactory;
    private TrackSelection.Factory trackSelectionFactory;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    SwipeRefreshLayout swipeRefreshLayout;



    private RoundedImageView mCoverPhoto;
    private ProgressBar mLoadingVideo;
    private Boolean from_search=false;

    public FragmentStore() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapters must exist before any getDetail callback runs, because that callback calls
        // update on both; loadDialog is built here for the same reason.
        mView = inflater.inflate(R.layout.fragment_store, container, false);
        mContext = getActivity();
        loadDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        mShared = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        initUI();
        initListSubCat();
        initListProducts();

        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser){
           getDetail();
        }
    }

    private void initUI() {
        relativeViewPager = mView.findViewById(R.id.relativeViewPager);
        mCoverPhoto = mView.findViewById(R.id.img_appbook_video_detail);
        relativeVideo=mView.findViewById(R.id.relativeVideo);
        mVideo =  mView.findViewById(R.id.video_detail_videoview);
        mLoadingVideo = mView.findViewById(R.id.progress_detail_video);
        viewPager=mView.findViewById(R.id.viewPager);
        indicator=mView.findViewById(R.id.indicator);
        imgLeft=mView.findViewById(R.id.img_left);
        imgRight=mView.findViewById(R.id.img_right);
        imgRight.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        txtRelated=mView.findViewById(R.id.txtRelated);
        swipeRefreshLayout=mView.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops any video and empties both grids before refetching, so stale items are not
                // shown while the request runs; the cover is shown again so the video can be
                // restarted by a tap.
                releasePlayer();
                mCoverPhoto.setVisibility(View.VISIBLE);
                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat ,-1);
                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);
                getDetail();
            }
        });
        img_serach=mView.findViewById(R.id.img_serach);
        img_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current category id and title so the search screen starts scoped to
                // this category.
                Intent i = new Intent(getActivity(), ActivitySearch.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("cat_id",parent_id);
                i.putExtra("search_title",cat_title);
                startActivity(i);
            }
        });

    }

    /**
     * Parses slider_object and sets up the header, then attaches a fresh adapter to the pager and
     * starts auto-paging. Callers must cancel the running timer first, as getDetail does, because
     * this method overwrites the timer reference and the old one would keep firing.
     */
    public void initSlider() {

        // Cleared first so a repeated call replaces the slides rather than appending to them.
        listSliderImages.clear();
        try {

            JSONArray jsonArray;
            if(from_search)
            {
                jsonArray = new JSONArray(slider_object);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject sliderItem = jsonArray.getJSONObject(i);
                    String title;
                    String content;
                    // A missing title or content falls back to a fixed placeholder string, but a
                    // missing url throws; the outer catch then ends the loop and the slides added
                    // so far are kept.
                    try {
                        title= sliderItem.getString("title");
                    } catch (JSONException e) {
                        title="عنوان";
                        e.printStackTrace();
                    }
                    try {
                        content= sliderItem.getString("content");
                    } catch (JSONException e) {
                        content="توضیحات";
                        e.printStackTrace();
                    }

                    listSliderImages.add(new CategorySliderModel(sliderItem.getString("url"),title,content));
                }
            }
            else
            {
                JSONObject jsonObject = new JSONObject(slider_object);

                // Show type 1 switches the header to video mode: the video area is shown and the
                // pager and its dots are hidden.
                if(jsonObject.getString("show_type").equals("1"))
                {
                    relativeVideo.setVisibility(View.VISIBLE);
                    relativeViewPager.setVisibility(View.GONE);
                    indicator.setVisibility(View.INVISIBLE);
                    Log.e("test_video","1");
                    jsonArray=jsonObject.getJSONArray("slides");
                    String url="";
                    // Only the url of the last slide survives this loop; with slides whose urls
                    // are A then B, B is the one played.
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject sliderItem = jsonArray.getJSONObject(i);
                        url= sliderItem.getString("url");
                    }
                    initVideo(url,"");
                }
                else if(jsonObject.getString("show_type").equals("0"))
                {
                    relativeVideo.setVisibility(View.GONE);
                    relativeViewPager.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.VISIBLE);

                    jsonArray=jsonObject.getJSONArray("slides");
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject sliderItem = jsonArray.getJSONObject(i);
                        String title;
                        String content;
                        try {
                            title= sliderItem.getString("title");
                        } catch (JSONException e) {
                            title="عنوان";
                            e.printStackTrace();
                        }
                        try {
                            content= sliderItem.getString("content");
                        } catch (JSONException e) {
                            content="توضیحات";
                            e.printStackTrace();
                        }
                        listSliderImages.add(new CategorySliderModel(sliderItem.getString("url"),title,content));
                    }
                }
            }




        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse error or in video mode, so the pager then gets whatever was
        // added, possibly an empty list.
        viewPager.setAdapter(new SliderAdapterCat(getActivity(), listSliderImages,flag_empty_cat));
        indicator.setViewPager(viewPager);
        // Any user scroll, page selection or drag-state change restarts the countdown, so
        // automatic paging waits 4000 ms after the last interaction and then moves every 6000 ms.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                timer.cancel();

                // recreating a new timer
                timer = new Timer();

                // after 4 seconds again start automatic sliding
                timer.scheduleAtFixedRate(new FragmentStore.SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageSelected(int position) {
                timer.cancel();

                // recreating a new timer
                timer = new Timer();

                // after 4 seconds again start automatic sliding
                timer.scheduleAtFixedRate(new FragmentStore.SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                timer.cancel();

                // recreating a new timer
                timer = new Timer();

                // after 4 seconds again start automatic sliding
                timer.scheduleAtFixedRate(new FragmentStore.SliderTimer(), 4000, 6000);
            }
        });

        viewPager.setCurrentItem(0);
        timer = new Timer();
        timer.scheduleAtFixedRate(new FragmentStore.SliderTimer(), 4000, 6000);
    }

    /**
     * Only loads the cover image and arms its click listener; the player is built on the first
     * tap, so no stream is opened until the user asks for it.
     */
    public void initVideo(String Video_Url, String coverUrl){

        // If setting up the Picasso load throws, the bundled cover drawable is loaded instead;
        // failures during the load itself fall to error().
        try {
            PicassoTrustAll.getInstance(getActivity())
                    .load(coverUrl)
                    .error(R.drawable.video_cover)
                    .placeholder(R.drawable.video_cover)
                    .into(mCoverPhoto);
        }catch (Exception e)
        {
            PicassoTrustAll.getInstance(getActivity())
                    .load(R.drawable.video_cover)
                    .into(mCoverPhoto);
        }
        mCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new adaptive track selector and player in the static fields,
                // then streams Video_Url through an extractor media source bound to the video
                // view.
                mCoverPhoto.setVisibility(View.INVISIBLE);
                    bandwidthMeter = new DefaultBandwidthMeter();
                    trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                    trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                    player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
                    mVideo.requestFocus();

                    extractorsFactory=new DefaultExtractorsFactory();
                    dataSourceFactory =
                            new DefaultDataSourceFactory(getActivity(),
                                    Util.getUserAgent(getActivity(), "mediaPlayerSample"), defaultBandwidthMeter);
                    ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(Video_Url),  dataSourceFactory, extractorsFactory, null, null);
                    mVideo.setPlayer(player);
                    player.prepare(mediaSource);
                    // Makes playback start by itself as soon as enough data is buffered.
                    player.setPlayWhenReady(true);
                    mCoverPhoto.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Subcategory grid of three columns; its list is replaced wholesale by getDetail and the
     * refresh handler through adapterSubCat.update.
     */
    private void initListSubCat() {
        recyclerSubCat = mView.findViewById(R.id.recyclerSubCat);
        arrayDataSubCat = new ArrayList<>();
        arrayDataSubCat.clear();
        adapterSubCat = new Adapter_SubCat_Grid_List(getActivity(), arrayDataSubCat ,-1);
        GridLayoutManager mlayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerSubCat.setLayoutManager(mlayoutManager);
        recyclerSubCat.setAdapter(adapterSubCat);
        // Fixed size and disabled nested scrolling leave scrolling to the enclosing layout, so the
        // grid does not scroll on its own inside it.
        recyclerSubCat.setHasFixedSize(true);
        recyclerSubCat.setNestedScrollingEnabled(false);
        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerSubCat.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerSubCat ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // Marks the tapped cell as selected in the adapter, then opens the category screen
                // for that subcategory with its id as a string.
                adapterSubCat.update(arrayDataSubCat ,position );
                Intent i = new Intent(getActivity(), CategoriesStoreActivity.class);
                i.putExtra("parent_id",arrayDataSubCat.get(position).getId()+"");
                i.putExtra("search",false);
                i.putExtra("cat_title",arrayDataSubCat.get(position).getTitle());
                // A null slider is sent as the literal text empty, so the receiving screen can
                // tell it apart from a JSON config.
                if(arrayDataSubCat.get(position).getSlider()!=null)
                {
                    i.putExtra("slider",new Gson().toJson(arrayDataSubCat.get(position).getSlider()));
                }
                else
                {
                    i.putExtra("slider","empty");
                }
               startActivity(i);

            }
            @Override public void onLongItemClick(View view, int position){}}));
    }
    /**
     * Product grid of three columns; a tap opens the detail screen with the product id converted
     * to a string.
     */
    private void initListProducts() {
        recyclerProducts = mView.findViewById(R.id.recyclerProduct);
        arrayDataProducts = new ArrayList<>();
        arrayDataProducts.clear();
        adapterProducts = new ProductsStoreListAdapter(getActivity(), arrayDataProducts );
        GridLayoutManager mlayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerProducts.setLayoutManager(mlayoutManager);
        recyclerProducts.setAdapter(adapterProducts);
        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerProducts.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerProducts ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Intent i = new Intent(getActivity(), ProductDetailActivity.class);
                i.putExtra("product_id",arrayDataProducts.get(position).getId()+"");
                startActivity(i);


            }
            @Override public void onLongItemClick(View view, int position){}}));
    }


    /**
     * Builds the request body with org.json and then reparses its text into the Gson JsonObject
     * the Retrofit call takes. lang_name comes from preferences, and products and filter are
     * always 1; if a put fails the error is only printed and the remaining keys are left out.
     */
    private JsonObject generateRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("lang_name", mShared.getString("lang_name", ""));
            obj.put("products", "1");
            obj.put("parent_id",parent_id);
            obj.put("filter","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonObject.toString()",obj.toString());
        return (JsonObject) new JsonParser().parse(obj.toString());
    }
    /**
     * Shows the blocking dialog, signs the call with a fresh token and nonce, and runs it
     * asynchronously. Every path through both callbacks stops the pull-to-refresh spinner and
     * dismisses the dialog.
     */
    private void getDetail() {
        Utility.showLoadDialog(loadDialog, getActivity());
        Utility.MyTokenParam myToken = Utility.newToken(getActivity());
        ApiInterfaceService   apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<CatListWithFilter> call = apiService.getCategoryWithFilter(myToken.getToken() ,myToken.getNonce() ,generateRequest());
        call.enqueue(new Callback<CatListWithFilter>() {
            @Override
            public void onResponse(Call<CatListWithFilter> call, Response<CatListWithFilter> response) {
                Log.e("wallet_result222",new Gson().toJson(response.body()));
                if(swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try{
                        // A 200 code in the body, not only an HTTP success, is needed before the
                        // lists are replaced.
                        if (response.body().getCode().intValue() == 200) {
                            String newToken=response.body().getToken().toString();
                            // The token returned in the body replaces the stored accessToken, on
                            // this branch and on the non-200 branch alike.
                            mShared.edit().putString("accessToken",newToken).commit();
                            arrayDataSubCat = response.body().getData().getSubCategories();
                            adapterSubCat.update(arrayDataSubCat ,-1);
                            arrayDataProducts=response.body().getData().getProducts();
                            adapterProducts.update(arrayDataProducts);
                            // Worked cases: 0 subcategories hides txtRelated whatever the product
                            // count; 2 subcategories with 0 products hides it; 2 subcategories
                            // with 5 products shows it.
                            if(arrayDataSubCat.size()<=0){
                                flag_empty_cat=true;
                         }
                           if(arrayDataProducts.size()<=0){
                               txtRelated.setVisibility(View.GONE);
                           }
                           else
                           {
                               txtRelated.setVisibility(View.VISIBLE);
                           }
                            if(flag_empty_cat)
                            {
                                txtRelated.setVisibility(View.GONE);
                            }
                            if(arrayDataSubCat.size()>0)
                            {
                                // Gson writes a null slider as the text null, which is checked so
                                // that only a real config reaches initSlider; the old timer is
                                // cancelled first because initSlider replaces it.
                                slider_object=new Gson().toJson(arrayDataSubCat.get(0).getSlider());
                                if(!slider_object.equals("null")) {
                                    timer.cancel();
                                    initSlider();
                                }
                            }
                        }

                         else  {
                            // Non-200 answers keep the current lists and show the server's own
                            // message.
                            String newToken=response.body().getToken().toString();
                            mShared.edit().putString("accessToken",newToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), getActivity());
                        }

                    } catch (Exception e) {
                        // Any exception in the success branch, such as a null body or data, lands
                        // here; only a body whose message contains the invalid-request text
                        // triggers a new login request and a toast, and other exceptions show
                        // nothing.
                        if(response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request"))
                        {
                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                        }                    }
                } else  {

                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<CatListWithFilter> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
                if(swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Arrow images step the slider manually; the page listener then restarts the auto-paging
        // countdown.
        switch (view.getId()) {
            case R.id.img_left:

                // Left only moves when not already on the first page.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.img_right:
                if (viewPager.getCurrentItem() < listSliderImages.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;


        }
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy, stop and pause run the same teardown, so a dialog, timer or video left by one
        // step is cleaned up by whichever step comes first.
        if(loadDialog!=null)
            if(loadDialog.isShowing())
                loadDialog.cancel();
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStop() {
        super.onStop();
        if(loadDialog!=null)
            if(loadDialog.isShowing())
                loadDialog.cancel();
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPause() {
        // With this teardown, video playback and auto-paging never continue while the screen is
        // paused; on return the cover is visible and a tap starts a new player from the beginning.
        super.onPause();
        if(loadDialog!=null)
            if(loadDialog.isShowing())
                loadDialog.cancel();
        timer.cancel();
        releasePlayer();
        mCoverPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Static and null-guarded, so it can be called repeatedly from any lifecycle step or the
     * refresh handler; afterwards both player and trackSelector are null and the next cover tap
     * builds new ones.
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
     * Required by the slider and page interfaces; the pager uses the anonymous listener set in
     * initSlider instead, so these do nothing.
     */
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
     * Hides the video loading spinner once a MediaPlayer reports it is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mLoadingVideo.setVisibility(View.GONE);
    }


    /**
     * Advances the slider one page per tick and wraps to the first page after the last.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {

            try {
                // A TimerTask runs on the timer's background thread, so the page change is posted
                // to the UI thread; if the fragment is detached, getActivity returns null and the
                // resulting exception is swallowed.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With 3 slides, current page 1 moves to 2, and current page 2 wraps to 0.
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
    /**
     * The dialog is created and styled once and then reused, so later calls only rebind the title,
     * description, image, close button and video list.
     */
    public void showAlert(String title, String desc,String uri,List<Video> videos){
        if (infoDialog == null) {
            infoDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.dialog_show_info);
            infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            infoDialog.getWindow().getAttributes().dimAmount = 0.7f;
            infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Older platforms hide the status bar with a window flag; newer ones use a system UI
            // visibility flag on the decor view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else {
                 int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                infoDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }



        }

        TextView txtTitle=infoDialog.findViewById(R.id.txtTitle);
        TextView mTxtMessage =infoDialog.findViewById(R.id.txtDesc);
        TextView mClose=infoDialog.findViewById(R.id.txtClose);
        RoundedImageView img=infoDialog.findViewById(R.id.image);
        LinearLayout linear_video=infoDialog.findViewById(R.id.linear_video);

        txtTitle.setText(title);

        // desc is parsed as HTML, so markup in it is rendered rather than shown as text.
        mTxtMessage.setText(Html.fromHtml(desc));
        try {
            PicassoTrustAll.getInstance(getActivity())
                    .load(uri)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(img);
        }catch (Exception e)
        {

            PicassoTrustAll.getInstance(getActivity())
                    .load(R.drawable.placeholder)
                    .into(img);
        }



        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              infoDialog.dismiss();

            }
        });


        recyclerVideo=infoDialog.findViewById(R.id.recyclerVideo);

        arrayDataVideo=videos;
        initListVideo();
        // The whole video section is hidden when the list is empty.
        if(arrayDataVideo.size()<=0){
            linear_video.setVisibility(View.GONE);
        }else{
            linear_video.setVisibility(View.VISIBLE);
        }


        infoDialog.show();

    }
    /**
     * Horizontal list of videos inside the info dialog, rebuilt with a new adapter on every
     * showAlert call.
     */
    private void initListVideo() {


        adapterVideo = new VideoListAdapter(getActivity(), arrayDataVideo);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo.setLayoutManager(mLayoutManager);
        recyclerVideo.setAdapter(adapterVideo);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        recyclerVideo.setDrawingCacheEnabled(true);
        recyclerVideo.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerVideo.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap opens the full-screen player activity with that video's media URL.
                Intent intent = ExoPlayerActivity.getStartIntent(getActivity(), arrayDataVideo.get(position).getMediaUrl());
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }
}
