/*
 * Shows the products near a location passed in by the launching intent, fetched from the server's
 * near-me endpoint, and lets the user narrow them with attribute filters. onCreate reads lat, lng
 * and a title, builds the views and the list, then calls getDetail, which posts the JSON built by
 * generateRequest and fills the list from the reply. The first good reply also fills two parallel
 * lists, arrayDataTag for filter groups and attrsList for each group's values, which the filter
 * dialog shows. Confirming the dialog or pulling to refresh calls getDetail again, so the checked
 * values in attrsList shape every later request.
 */
package com.zenrovik.sohateb.majazi_type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.majazi_type.adapter.FilterCheckBoxListCatAdapter2;
import com.zenrovik.sohateb.majazi_type.adapter.FilterListCatAdapter2;
import com.zenrovik.sohateb.majazi_type.adapter.NearMeListAdapter;
import com.zenrovik.sohateb.majazi_type.api_model.near_me.Attr;
import com.zenrovik.sohateb.majazi_type.api_model.near_me.Nearme;
import com.zenrovik.sohateb.majazi_type.api_model.near_me.Product;
import com.zenrovik.sohateb.majazi_type.model.Attrs;
import com.zenrovik.sohateb.majazi_type.model.Filter;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearMeActivity extends Activity {

    private RecyclerView recycler;
    private NearMeListAdapter adapter;
    private List<Product> arrayData;
    private Dialog loadDialog;
    private TextView txt;

    private FilterListCatAdapter2 adapterTag;
    private FilterCheckBoxListCatAdapter2 adapterTag2;


    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private ImageView imgBack;
    /**
     * Counts loads that built the filter lists; after the first code-200 reply it is 2, so later
     * replies leave arrayDataTag and attrsList untouched and the user's checks survive.
     */
    int counter = 0;
    private RecyclerView recyclerTag;
    RecyclerView recycler_filter;
    private TextView txtFilter;
    private Dialog filterDialog;
    private ImageView img_circle;
    TextView toolbar_title;
    ImageView back;
    RecyclerView  recycler_filter2;
    /**
     * Filter groups, one per attribute in the first good reply; position k here matches
     * attrsList.get(k).
     */
    List<Filter> arrayDataTag;
    /**
     * Values of each filter group with their checked state; generateRequest reads the checks and
     * the clear button resets them.
     */
    List<List<Attrs>> attrsList = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 0 while the dialog shows the group list, 1 while it shows one group's values; the key
     * listener uses it to decide between stepping back and closing.
     */
    private int flag_back = 0;
    private Boolean showTag = false;
    /**
     * Sent as filter_val; generateRequest resets it to a new array and adds nothing to it, so it
     * goes out empty.
     */
    public JSONArray listallFilterId;
    /**
     * One entry per group with any checked value, each a two-item array of the group's id and its
     * comma-joined value names.
     */
    public JSONArray listallAttrsId;
    /**
     * Coordinates from the intent, sent as search_lat and search_lon on every request.
     */
    private String lat = "";
    private String lng = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_near);
        loadDialog = new Dialog(NearMeActivity.this, R.style.CustomDialogTheme);

        arrayDataTag = new ArrayList<>();
        arrayDataTag.clear();

        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // getExtras is used without a null check, so the launching intent has to carry a bundle
        // with lat, lng and name.
        Bundle extras = getIntent().getExtras();
        lat = extras.getString("lat");
        lng = extras.getString("lng");
        String name = extras.getString("name");

        txt = findViewById(R.id.txt);
        txt.setText(name);

        // initListNear has to run before getDetail, because the reply callback and the refresh
        // listener both call adapter.update.
        initUI();
        initListNear();
        getDetail();
    }

    private void initUI() {
        img_circle = findViewById(R.id.img_circle);
        txtFilter = findViewById(R.id.txtFilter);
        txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog seeds its values list from attrsList.get(0), so it only opens once a
                // reply has filled the groups; before that the tap does nothing.
                if (attrsList.size() > 0) {
                    openFilterDialog();
                }
            }
        });

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearMeActivity.this.finish();
            }
        });


        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the shown list before refetching; the filter lists and counter are kept,
                // so checked filters still apply to the new request.
                arrayData = new ArrayList<>();
                adapter.update(arrayData);
                getDetail();
            }
        });
    }


    private void openFilterDialog() {
        // The dialog and its window setup are made once and reused, while the adapters and
        // listeners below are set again on every open.
        if (filterDialog == null) {
            filterDialog = new Dialog(NearMeActivity.this,
                    android.R.style.Theme_Translucent_NoTitleBar);
            filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filterDialog.setContentView(R.layout.dialog_filter);

            WindowManager.LayoutParams params = filterDialog.getWindow()
                    .getAttributes();
            filterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_3;
            params.dimAmount = 0.7f;
            filterDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        TextView txtClearFilter = filterDialog.findViewById(R.id.txtClearFilter);
        TextView txtView_yes = filterDialog.findViewById(R.id.txtView_yes);

        toolbar_title = filterDialog.findViewById(R.id.toolbar_title);
        back = filterDialog.findViewById(R.id.back);
        recycler_filter = filterDialog.findViewById(R.id.recycler_filter);
        recycler_filter2 = filterDialog.findViewById(R.id.recycler_filter2);

        adapterTag = new FilterListCatAdapter2(NearMeActivity.this, arrayDataTag);
        LinearLayoutManager layoutManagerTag = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler_filter.setLayoutManager(layoutManagerTag);
        recycler_filter.setAdapter(adapterTag);
        recycler_filter.setNestedScrollingEnabled(false);
        recycler_filter.setDrawingCacheEnabled(true);
        recycler_filter.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);


        // Gives the values list the first group's values until a group is tapped.
        adapterTag2 = new FilterCheckBoxListCatAdapter2(NearMeActivity.this, attrsList.get(0));
        LinearLayoutManager layoutManagerTag2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler_filter2.setLayoutManager(layoutManagerTag2);
        recycler_filter2.setAdapter(adapterTag2);
        recycler_filter2.setNestedScrollingEnabled(false);
        recycler_filter2.setDrawingCacheEnabled(true);
        recycler_filter2.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

        // Each open starts on the group list, with the back arrow hidden and flag_back reset.
        back.setVisibility(View.GONE);
        toolbar_title.setText("فیلترها");
        recycler_filter.setVisibility(View.VISIBLE);
        recycler_filter2.setVisibility(View.GONE);
        flag_back = 0;


        recycler_filter.addOnItemTouchListener(new RecyclerItemClickListener(NearMeActivity.this, recycler_filter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                back.setVisibility(View.VISIBLE);
                // The same position indexes arrayDataTag and attrsList, since getDetail appends to
                // both in one loop.
                toolbar_title.setText(arrayDataTag.get(position).getName());
                recycler_filter.setVisibility(View.GONE);
                recycler_filter2.setVisibility(View.VISIBLE);
                flag_back = 1;
                Log.e("pos", "" + position);
                Log.e("pp", "" + attrsList.get(position));
                // A fresh adapter over the tapped group's values replaces whichever group was
                // shown before.
                adapterTag2 = new FilterCheckBoxListCatAdapter2(NearMeActivity.this, attrsList.get(position));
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

        txtClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks every value of every group but sends nothing; the product list only
                // changes once the user confirms with txtView_yes.
                for (int k = 0; k < attrsList.size(); k++) {
                    for (int m = 0; m < attrsList.get(k).size(); m++) {
                        attrsList.get(k).get(m).setChecked(false);
                    }
                }

                back.setVisibility(View.GONE);
                toolbar_title.setText("فیلترها");
                recycler_filter.setVisibility(View.VISIBLE);
                recycler_filter2.setVisibility(View.GONE);
                flag_back = 0;
            }
        });


        filterDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        filterDialog.show();
        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_back = 0;

                filterDialog.dismiss();
                // Refetches with the current checks, which generateRequest turns into the attrs
                // array.
                getDetail();
            }
        });

        filterDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
                // Acts only on events other than the press, so one key press is handled once;
                // returning true consumes every key, back included. For example, back while a
                // group's values show returns to the groups, and back again closes the dialog.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    if (flag_back == 1) {
                        Log.e("devtag", "1");
                        back.setVisibility(View.GONE);
                        toolbar_title.setText("فیلترها");
                        recycler_filter.setVisibility(View.VISIBLE);
                        recycler_filter2.setVisibility(View.GONE);
                        flag_back = 0;
                    } else {
                        Log.e("devtag", "2");
                        filterDialog.dismiss();
                    }
                }
                return true;
            }
        });
    }

    private void initListNear() {

        recycler = findViewById(R.id.recycler);
        arrayData = new ArrayList<Product>();
        arrayData.clear();
        adapter = new NearMeListAdapter(this, arrayData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(NearMeActivity.this, recycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent i = new Intent(NearMeActivity.this, ProductDetailActivity.class);
                // NEW_TASK with CLEAR_TOP makes the detail screen replace any instance of it
                // already in the task rather than stack a second.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Position is looked up in arrayData, which getDetail replaces with each reply's
                // products, so it matches what the adapter shows; the "" + makes each extra a
                // string, turning a null field into the text null.
                i.putExtra("product_id", "" + (arrayData.get(position).getId()));
                i.putExtra("product_desc", "" + (arrayData.get(position).getDescription()));
                i.putExtra("product_name", "" + (arrayData.get(position).getName()));
                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    private JsonObject generateRequest() {
        listallFilterId = new JSONArray();
        listallAttrsId = new JSONArray();


        // With no groups loaded img_circle keeps its current visibility and attrs goes out as an
        // empty array.
        if (attrsList.size() > 0 && attrsList.size() > 0) {
            // The filter marker is hidden first and shown again only if some group has a checked
            // value.
            img_circle.setVisibility(View.GONE);
            for (int k = 0; k < attrsList.size(); k++) {
                Boolean flag = false;
                String name_attr = "";
                for (int m = 0; m < attrsList.get(k).size(); m++) {
                    if (attrsList.get(k).get(m).getChecked()) {
                        flag = true;
                        name_attr = name_attr + attrsList.get(k).get(m).getName() + ",";
                    }
                }
                if (flag) {
                    img_circle.setVisibility(View.VISIBLE);
                    // Drops the trailing comma: checked Red and Blue build "Red,Blue," and this
                    // leaves "Red,Blue". flag being true means at least one name was added, so the
                    // string is never empty here.
                    name_attr = name_attr.substring(0, name_attr.length() - 1);
                    JSONArray attr = new JSONArray();
                    // The group's id is read from its first value; every value in a group was
                    // built with its group's id, and flag guarantees the group is not empty.
                    attr.put(attrsList.get(k).get(0).getId());
                    attr.put(name_attr);
                    listallAttrsId.put(attr);
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Language comes from preferences and is sent as an empty string if none was ever
            // stored.
            jsonObject.put("lang_id", mShared.getString("lang_id", ""));

            jsonObject.put("search_lat", lat);
            jsonObject.put("search_lon", lng);
            jsonObject.put("filter", "1");
            jsonObject.put("filter_val", listallFilterId);
            jsonObject.put("attrs", listallAttrsId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("jsonObject.toString()", jsonObject.toString());

        JsonParser parser = new JsonParser();
        // Re-parses the org.json text into a Gson JsonObject, the type the Retrofit call takes as
        // its body.
        return (JsonObject) parser.parse(jsonObject.toString());

    }

    private void getDetail() {

        // The loading dialog is dismissed on every outcome below: a successful response, an
        // unsuccessful one, and a network failure.
        Utility.showLoadDialog(loadDialog, NearMeActivity.this);
        // A new token and nonce are made for each request.
        Utility.MyTokenParam myTokenParam = Utility.newToken(getApplicationContext());

        Utility.createFromString(mShared.getString("lang_id", ""));
        Utility.createFromString(lat);
        Utility.createFromString(lng);
        Log.e("lat", lat);
        Log.e("lng", lng);
        // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread, so they can touch views directly.
        RetrofitClientInstance.getClient().create(ApiInterfaceService.class).getNearMeList(myTokenParam.getToken(), myTokenParam.getNonce(), generateRequest()).enqueue(new Callback<Nearme>() {
            @Override
            public void onResponse(Call<Nearme> call, Response<Nearme> response) {
                // the body carries the access token, so only the status code is logged
                Log.e("wallet_result222", String.valueOf(response.code()));

                // Stops the pull-to-refresh spinner whether or not the reply succeeded.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            // Stores the token from the reply as accessToken, replacing the old
                            // one; commit writes it before returning.
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();

                            // Reassigns the field rather than copying into it, so item clicks read
                            // the same list the adapter was given.
                            arrayData = response.body().getData().getProducts();
                            adapter.update(arrayData);

                            // Only the first code-200 reply builds the filter lists; later ones
                            // only refresh products.
                            if (counter == 0) {
                                counter++;
                                Log.e("mmmmmm", "1");
                                List<Attr> attrs = response.body().getData().getFilters().getAttrs();
                                arrayDataTag.clear();
                                attrsList.clear();
                                for (int k = 0;k < attrs.size();k++) {
                                    arrayDataTag.add(new Filter(attrs.get(k).getId(), attrs.get(k).getTitle(), "5"));
                                    List<Attrs> values = new ArrayList<>();
                                    for (int m = 0; m < attrs.get(k).getValues().size(); m++) {
                                        // Each value carries its group's id and starts unchecked,
                                        // which is what generateRequest relies on when reading
                                        // get(0).getId().
                                        values.add(new Attrs(attrs.get(k).getId(), attrs.get(k).getValues().get(m), false, "0"));
                                    }
                                    attrsList.add(values);
                                }

                                // the group list's adapter is made when the dialog first opens
                                if (adapterTag != null) {
                                    adapterTag.update(arrayDataTag);
                                }
                                // The second increment leaves counter at 2; any non-zero value
                                // keeps this block from running again.
                                counter++;
                            }

                        } else {
                            // A reply with another code still rotates the stored token and shows
                            // the server's message, leaving the list unchanged.
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), NearMeActivity.this);
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling the reply, such as a missing data or
                        // filters part, lands here; a message containing that text also starts
                        // Utility.loginRequest before the toast.
                        if (response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(NearMeActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", NearMeActivity.this);
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", NearMeActivity.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", NearMeActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Nearme> call, Throwable t) {
                // On a network failure the list keeps whatever it last showed, which is empty
                // after a pull to refresh since onRefresh cleared it first.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", NearMeActivity.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }
}
