/*
 * Shows a search screen that sends the typed word to the search API, optionally limited to one
 * category id from the launching intent, and splits the returned items into two lists: type "1"
 * items go to a three-column grid and type "0" items to a vertical product list. A swipe refresh,
 * the search icon or the Enter key each empty both lists and call getDetail, which runs the
 * request asynchronously and refills both adapters from the reply. Tapping a grid item opens a
 * category screen. A product's info icon opens a reused full-screen dialog with its first picture
 * and first video, and its other icon opens a screen for that product.
 */
package com.zenrovik.sohateb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.ProductsListSearchAdapter;
import com.zenrovik.sohateb.adapter.VideoListAdapterSEarch;
import com.zenrovik.sohateb.adapter.list_subcat_serach.list_home.Adapter_Home_Grid_List;
import com.zenrovik.sohateb.api_model.search.Item;
import com.zenrovik.sohateb.api_model.search.Search;
import com.zenrovik.sohateb.model.Video;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.ExoPlayerActivity;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;
import com.zenrovik.sohateb.view.RoundedImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySearch extends AppCompatActivity implements View.OnClickListener
{
    /**
     * recyclerVideo is not part of the activity layout: showAlert looks it up inside the info
     * dialog on every call.
     */
    private RecyclerView recyclerSubCat, recyclerVideo, recyclerProducts;
    private Adapter_Home_Grid_List adapterSubCat;
    /**
     * Holds only items whose type is "1" after a reply; the grid click handler indexes into this
     * same list, so it must stay the list last passed to adapterSubCat.
     */
    private List<Item> arrayDataSubCat;

    private ProductsListSearchAdapter adapterProducts;
    /**
     * Holds only items whose type is "0" after a reply; both product icon callbacks read from it
     * by adapter position.
     */
    private List<Item> arrayDataProducts;

    private VideoListAdapterSEarch adapterVideo;
    /**
     * Set by showAlert just before initListVideo runs; the video tap listener reads this field at
     * tap time.
     */
    private List<Video> arrayDataVideo;
    private TextView txtRelated;
    private Dialog loadDialog, infoDialog;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private EditText edt_search;
    private TextView txt;
    /**
     * search_word keeps the last submitted text, so a swipe refresh repeats that search rather
     * than reading the field again. cat_id comes from the intent and, when non-empty, limits every
     * request to that one category.
     */
    private String search_word = "", cat_id = "";
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Replaces the thread policy with one built by permitAll.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();
        // Created before initUI so that getDetail, which any of the search triggers can start,
        // always has a dialog to show and dismiss.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        initUI();
        // No search runs here: the first request is sent only after a swipe, an icon tap or the
        // Enter key.
        initListSubCat();
        initListProducts();
    }

    private void initUI()
    {
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the launching intent carries no extras, so this screen
        // expects to be started with at least "cat_id" and "search_title".
        cat_id = bundle.getString("cat_id");
        String search_title = bundle.getString("search_title");

        txt = findViewById(R.id.txt);
        txt.setText(search_title);

        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the current search_word and only blanks both lists, so the
                // previous results disappear while the request is in flight.
                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat, -1);

                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);

                getDetail();
            }
        });

        ImageView img_search = findViewById(R.id.img_search);
        edt_search = findViewById(R.id.edt_search);
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the field text as it stands, then hides the keyboard before the request
                // starts.
                search_word = edt_search.getText().toString();
                arrayDataSubCat = new ArrayList<>();
                adapterSubCat.update(arrayDataSubCat, -1);

                arrayDataProducts = new ArrayList<>();
                adapterProducts.update(arrayDataProducts);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);

                getDetail();
            }
        });

        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter or D-pad centre triggers a search; returning true
                // there consumes the event, while any other key or the key-up returns false so the
                // EditText still handles typing.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {

                    // An empty field shows a toast and sends no request; the event is still
                    // consumed.
                    if (edt_search.getText().toString().length() < 1) {
                        Utility.showToastMessage("\u06a9\u0644\u0645\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f", ActivitySearch.this);
                    } else {
                        search_word = edt_search.getText().toString();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);

                        arrayDataSubCat = new ArrayList<>();
                        adapterSubCat.update(arrayDataSubCat, -1);

                        arrayDataProducts = new ArrayList<>();
                        adapterProducts.update(arrayDataProducts);

                        getDetail();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initListSubCat()
    {
        recyclerSubCat = findViewById(R.id.recyclerSubCat);

        arrayDataSubCat = new ArrayList<>();
        arrayDataSubCat.clear();

        // The -1 passed on creation and on every reset is the same value the click handler
        // replaces with the tapped position.
        adapterSubCat = new Adapter_Home_Grid_List(ActivitySearch.this, arrayDataSubCat, -1);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerSubCat.setLayoutManager(layoutManager);
        recyclerSubCat.setAdapter(adapterSubCat);
        recyclerSubCat.setHasFixedSize(true);
        recyclerSubCat.setNestedScrollingEnabled(false);
        recyclerSubCat.setDrawingCacheEnabled(true);
        recyclerSubCat.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        recyclerSubCat.addOnItemTouchListener(new RecyclerItemClickListener(ActivitySearch.this, recyclerSubCat, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both branches pass the item id and title plus a "slider" extra. The extra is the
                // Gson JSON of the item's slides, or the literal "empty" when slides is null, so
                // receivers must check for that marker before parsing. Types other than "1" and
                // "2" open nothing.
                if (arrayDataSubCat.get(position).getType().equals("2")) {
                    Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                    intent.putExtra("parent_id", "" + arrayDataSubCat.get(position).getId());
                    intent.putExtra("search", true);
                    intent.putExtra("cat_title", "" + arrayDataSubCat.get(position).getTitle());
                    if (arrayDataSubCat.get(position).getSlides() != null)
                        intent.putExtra("slider", new Gson().toJson(arrayDataSubCat.get(position).getSlides()));
                    else
                        intent.putExtra("slider", "empty");
                    startActivity(intent);

                } else if (arrayDataSubCat.get(position).getType().equals("1")) {
                    // Type "1" items open the CategoriesActivity in the majazi_type package rather
                    // than the one in this package, and send the title as "parent_name" instead of
                    // "cat_title".
                    Intent intent = new Intent(getApplicationContext(), com.zenrovik.sohateb.majazi_type.CategoriesActivity.class);
                    intent.putExtra("parent_id", "" + arrayDataSubCat.get(position).getId());
                    intent.putExtra("parent_name", "" + arrayDataSubCat.get(position).getTitle());
                    intent.putExtra("search", true);
                    if (arrayDataSubCat.get(position).getSlides() != null)
                        intent.putExtra("slider", new Gson().toJson(arrayDataSubCat.get(position).getSlides()));
                    else
                        intent.putExtra("slider", "empty");
                    startActivity(intent);
                }

                // Runs after startActivity for any type, re-binding the same list with the tapped
                // position in place of -1.
                adapterSubCat.update(arrayDataSubCat, position);
            }

            @Override
            public void onLongItemClick(View view, int position)
            {

            }
        }));
    }
    private void initListProducts()
    {
        recyclerProducts = findViewById(R.id.recyclerProduct);

        arrayDataProducts = new ArrayList<>();
        arrayDataProducts.clear();

        adapterProducts = new ProductsListSearchAdapter(ActivitySearch.this, arrayDataProducts, new ProductsListSearchAdapter.MyAdapterListener() {
            @Override
            public void iconInfoOnClick(View v, int position)
            {
                JSONObject jsonDetail;
                JSONArray jsonArrayPictures;
                String px_url = "";
                JSONArray jsonArrayVideos;
                try {
                    // Details are turned into text and re-parsed as JSON. A missing
                    // "aerial_pictures" or "videos" array, or a missing name or description,
                    // throws JSONException; it is only printed, and no dialog opens.
                    jsonDetail = new JSONObject("" + arrayDataProducts.get(position).getDetails().toString());
                    jsonArrayPictures = jsonDetail.getJSONArray("aerial_pictures");
                    jsonArrayVideos = jsonDetail.getJSONArray("videos");

                    // Only the first picture is used; with none, px_url stays empty and showAlert
                    // falls back to the placeholder image.
                    if (jsonArrayPictures.length() > 0)
                        px_url = jsonArrayPictures.getJSONObject(0).getString("media_url");

                    List<Video> arrayData = new ArrayList<>();
                    arrayData.clear();
                    // At most one video reaches the dialog: a product with three videos still
                    // yields a one-element list, and one with none yields an empty list, which
                    // hides the video row.
                    if (jsonArrayVideos.length() > 0)
                        arrayData.add(new Video(jsonArrayVideos.getJSONObject(0).getString("title"), jsonArrayVideos.getJSONObject(0).getString("coverUrl"), jsonArrayVideos.getJSONObject(0).getString("mediaUrl")));

                    showAlert(jsonDetail.getString("name"),
                            jsonDetail.getString("description"),
                            px_url,
                            arrayData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void iconSabtViewOnClick(View v, int position)
            {
                // FLAG_ACTIVITY_NEW_TASK is added to a start from an activity context;
                // product_desc is always sent empty, and the id and title are turned into strings
                // by concatenation.
                Intent it = new Intent(ActivitySearch.this,ActivitySelectSick.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("product_id",arrayDataProducts.get(position).getId() + "");
                it.putExtra("product_desc","");
                it.putExtra("product_name",arrayDataProducts.get(position).getTitle() + "");
                startActivity(it);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerProducts.setLayoutManager(layoutManager);
        recyclerProducts.setAdapter(adapterProducts);
        // Both lists are drawn at full height inside a scrolling parent, since nested scrolling is
        // off.
        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setNestedScrollingEnabled(false);
        recyclerProducts.setDrawingCacheEnabled(true);
        recyclerProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
    }

    private void getDetail()
    {
        // Normalise the different yeh characters before searching
        search_word = search_word.replace("\u06cc", "\u064a");
        search_word = search_word.replace("\u06cc", "\ufbfc");
        search_word = search_word.replace("\u06cc", "\u0649");
        search_word = search_word.replace("\u064a", "\u06cc");

        Utility.showLoadDialog(loadDialog, this);
        Utility.MyTokenParam myTokenParam = Utility.newToken(this);
        RequestBody lang_name = Utility.createFromString(mShared.getString("lang_name", ""));
        RequestBody search = Utility.createFromString(search_word);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);

        // Asks the API for item types 0 and 1, the two types the reply loop sorts into the two
        // lists.
        List<Integer> type = new ArrayList<>();
        type.add(0);
        type.add(1);

        List<Integer> cats_id = new ArrayList<>();
        // An empty cat_id sends an empty category list; otherwise cat_id must be a decimal
        // integer, since Integer.valueOf throws NumberFormatException for anything else, and this
        // happens before the request is queued.
        if (cat_id.length() > 0)
            cats_id.add(Integer.valueOf(cat_id));

        Log.e("cat_id",cat_id);
        Log.e("list_cat_ids",""+cats_id.size());

        // A new token and nonce pair is made for every request, alongside the saved "lang_name"
        // preference, which is sent as an empty string when missing.
        Call<Search> call = apiService.search
                (
                        myTokenParam.getToken(),
                        myTokenParam.getNonce(),
                        lang_name,
                        type,
                        cats_id,
                        search
                );
        call.enqueue(new Callback<Search>() {
            @Override
            public void onResponse(Call<Search> call, Response<Search> response)
            {
                // The refresh spinner is stopped first for every HTTP outcome, and also in
                // onFailure, so a swipe never leaves it spinning.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    {
                        // The load dialog closes on any successful HTTP reply, before the body is
                        // inspected, so it also closes when parsing below throws.
                        loadDialog.dismiss();
                        try {
                            // Both branches save the reply's token as "accessToken" with commit(),
                            // which writes synchronously, so the next request built from
                            // preferences sees it. Any exception here, such as a null body, data
                            // or token, goes to the catch below.
                            if (response.body().getCode() == 200) {
                                String token = response.body().getToken().toString();
                                mShared.edit().putString("accessToken", token).commit();

                                List<Item> list = response.body().getData().getItems();
                                // each reply fills lists of its own, so an earlier search's reply is not mixed in
                                arrayDataSubCat = new ArrayList<>();
                                arrayDataProducts = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    // Items of any type other than "1" or "0" are dropped. For
                                    // example, a reply of types 1, 0, 0 and 2 gives one grid item
                                    // and two products.
                                    if (list.get(i).getType().equals("1"))
                                        arrayDataSubCat.add(list.get(i));
                                    else if (list.get(i).getType().equals("0"))
                                        arrayDataProducts.add(list.get(i));
                                }
                                adapterSubCat.update(arrayDataSubCat, -1);
                                adapterProducts.update(arrayDataProducts);
                            }
                            else
                            {
                                String token = response.body().getToken().toString();
                                mShared.edit().putString("accessToken", token).commit();
                                Utility.showToastMessage(response.body().getMessage(), ActivitySearch.this);
                            }
                        } catch (Exception e) {
                            // A body whose message contains "Not a valid API request" triggers
                            // Utility.loginRequest as well as the toast; every other exception
                            // only shows the toast.
                            if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                                Utility.loginRequest(ActivitySearch.this);
                                Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", ActivitySearch.this);
                            } else {
                                Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", ActivitySearch.this);
                            }
                        }
                    }
                } else {
                    // Non-2xx HTTP replies and network failures show the same toast, and neither
                    // touches the lists, so they stay empty from the reset done by the trigger.
                    Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", ActivitySearch.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Search> call, Throwable t) {
                Utility.showToastMessage("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.", ActivitySearch.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    public void showAlert(String title, String desc, String pic_url, final List<Video> arrayDataVideo) {
        // The dialog and its window settings are built once and reused. Later calls only rebind
        // text, image, close action and video list on the same views.
        if (infoDialog == null) {
            infoDialog = new Dialog(ActivitySearch.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.dialog_show_info);
            infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            infoDialog.getWindow().getAttributes().dimAmount = 0.7f;
            infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below Jelly Bean the window flag hides the status bar; from Jelly Bean on the decor
            // view's system UI flag is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = infoDialog.getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        TextView txtTitle = infoDialog.findViewById(R.id.txtTitle);
        TextView txtDesc = infoDialog.findViewById(R.id.txtDesc);
        TextView txtClose = infoDialog.findViewById(R.id.txtClose);
        RoundedImageView image = infoDialog.findViewById(R.id.image);
        LinearLayout linear_video = infoDialog.findViewById(R.id.linear_video);


        txtTitle.setText(title);
        // The description is rendered as HTML, so tags in the API text become formatting rather
        // than literal text.
        txtDesc.setText(Html.fromHtml(desc));

        // If building or starting the image request throws, for example with the empty URL used
        // for a product without pictures, the placeholder drawable is loaded instead.
        try {
            PicassoTrustAll.getInstance(getApplicationContext()).load(pic_url).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.placeholder).into(image);
        }


        // Replaced on every call, so the one reused close view always holds a single listener.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });

        recyclerVideo = infoDialog.findViewById(R.id.recyclerVideo);
        // Must be set before initListVideo, which builds its adapter from this field and whose tap
        // listener reads the field later.
        this.arrayDataVideo = arrayDataVideo;
        initListVideo();
        // Hides the whole video row when the list is empty, so the dialog shows no blank strip.
        linear_video.setVisibility(this.arrayDataVideo.size() <= 0 ? View.GONE : View.VISIBLE);


        infoDialog.show();
    }
    private void initListVideo()
    {
        // the dialog and its list are reused: the list takes its tap listener on the first showing only
        boolean firstShowing = recyclerVideo.getAdapter() == null;
        // A new adapter and layout manager are set on every showing, so each dialog opening starts
        // from the current product's list.
        adapterVideo = new VideoListAdapterSEarch(ActivitySearch.this, arrayDataVideo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo.setLayoutManager(layoutManager);
        recyclerVideo.setAdapter(adapterVideo);
        recyclerVideo.setHasFixedSize(true);
        recyclerVideo.setNestedScrollingEnabled(false);
        recyclerVideo.setDrawingCacheEnabled(true);
        recyclerVideo.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // Adding a touch listener on every showing would stack them on the reused RecyclerView and
        // start the player once per stacked listener for each tap. Because the one listener reads
        // the arrayDataVideo field rather than a captured list, it still plays the current
        // product's video after later showings.
        if (firstShowing) recyclerVideo.addOnItemTouchListener(new RecyclerItemClickListener(ActivitySearch.this, recyclerVideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                startActivity(ExoPlayerActivity.getStartIntent(ActivitySearch.this, arrayDataVideo.get(position).getMediaUrl()));

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }
}
