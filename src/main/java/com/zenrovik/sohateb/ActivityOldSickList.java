/*
 * Shows a list of sick entries fetched from the server and opens the price screen for the entry
 * the user taps. onCreate reads product_id, builds the load dialog and swipe-refresh view, sets up
 * the list, then calls getDetail. getDetail sends a request with a fresh token and nonce and, when
 * the body code is 200, saves the returned token and hands the new list to the adapter. A pull to
 * refresh empties the list and runs getDetail again. The tap handler reads the tapped row from the
 * same arrayData field that getDetail replaces.
 */
package com.zenrovik.sohateb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.SickAdapter;
import com.zenrovik.sohateb.api_model.get_sick_list.Datum;
import com.zenrovik.sohateb.api_model.get_sick_list.SickList;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityOldSickList extends Activity implements View.OnClickListener {

    private RecyclerView recycler;
    private SickAdapter adapter;
    /**
     * Backing list for the rows; getDetail and refresh assign a new list and pass it to
     * adapter.update, so the tap handler's position lookup uses the list last given to the
     * adapter.
     */
    private List<Datum> arrayData;
    private Dialog loadDialog;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * Taken from the launching intent and forwarded unchanged to the price screen.
     */
    private String product_id = "";
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sick_list);
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        // The activity must be started with extras holding product_id, since getExtras() is
        // dereferenced directly.
        product_id = getIntent().getExtras().getString("product_id");
        // initUI must run before getDetail because the request callbacks use loadDialog and
        // swipeRefreshLayout, and initList must run before it so adapter exists when data arrives.
        initUI();
        initList();
        getDetail();
    }

    private void initList() {
        recycler = findViewById(R.id.recycler);

        arrayData = new ArrayList<>();
        arrayData.clear();
        adapter = new SickAdapter(getApplicationContext(), arrayData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Sends the tapped entry's id, name, national code, picture and phone, plus
                // product_id, to the price screen; every field except the picture is expected to
                // be non-null here.
                Intent intent = new Intent(ActivityOldSickList.this, ActivityProductShowPrice.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("sick_id", arrayData.get(position).getId().toString());
                intent.putExtra("sick_name", arrayData.get(position).getFirstName().toString());
                intent.putExtra("sick_national_code", arrayData.get(position).getNationalCode().toString());
                // A missing picture makes toString() throw, so the picture extra falls back to an
                // empty string instead of aborting the tap.
                try {
                    intent.putExtra("sick_profile_pic", arrayData.get(position).getPicture().toString());
                } catch (Exception e)
                {
                    intent.putExtra("sick_profile_pic", "");
                }
                intent.putExtra("sick_phone", arrayData.get(position).getPhone().toString());
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

    }


    /**
     * Shows the load dialog, requests the list, and in every callback path closes the dialog and
     * stops the refresh spinner.
     */
    private void getDetail() {
        Utility.showLoadDialog(loadDialog, this);

        // A new token and nonce are made on each call, so a refresh never reuses the previous
        // pair.
        Utility.MyTokenParam tokenParam = Utility.newToken(this);
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<SickList> call = apiService.getSickList(tokenParam.getToken(), tokenParam.getNonce());
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        call.enqueue(new Callback<SickList>() {
            @Override
            public void onResponse(Call<SickList> call, Response<SickList> response) {
                Log.e("wallet_result222", String.valueOf(response.code()));
                // Stops the pull-to-refresh spinner whether or not the request succeeded.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The body carries its own code: only 200 replaces the list, while any
                        // other code only shows the server message.
                        if (response.body().getCode() == 200) {
                            String token = response.body().getToken().toString();
                            // Both branches save the token returned in the body under accessToken;
                            // commit writes it synchronously on this thread.
                            mShared.edit().putString("accessToken", token).commit();
                            arrayData = response.body().getData();
                            adapter.update(arrayData);
                        } else {
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityOldSickList.this);
                        }
                    } catch (Exception e) {
                        // Only a "Not a valid API request" message sends the user to login. Every
                        // failure shows the message, since the dialog is already dismissed.
                        if (response.body() != null && String.valueOf(response.body().getMessage()).contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityOldSickList.this);
                        }
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickList.this);
                    }
                } else {
                    // A non-2xx HTTP status gets the same fixed toast as a body that fails to
                    // parse.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickList.this);
                    loadDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<SickList> call, Throwable t) {
                // On a network or conversion failure the list is not reloaded, so after a pull to
                // refresh it stays empty.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickList.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initUI() {
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the rows first so stale entries vanish while the reload runs; getDetail
                // then shows the load dialog as well.
                arrayData = new ArrayList<>();
                adapter.update(arrayData);
                getDetail();
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

}
