/*
 * Shows the user's patients in a vertical list filled from getSickList, with pull-to-refresh.
 * onCreate builds the dialog and listeners, then the adapter, and then requests the list. The
 * callback replaces arrayData with the server's list and hands it to the adapter. A refresh
 * empties the list at once and requests it again, and every response or failure turns the refresh
 * spinner off.
 */
package com.zenrovik.sohateb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's patients fetched from the server, without choosing one. A new patient is
 * added through ActivityNewSick with just_add, which comes back to this list.
 */
public class ActivityOldSickJustShowList extends Activity {

    private RecyclerView recycler;
    private SickAdapter adapter;
    /**
     * Replaced, never appended to, on each load or refresh; the adapter receives each new list
     * through update.
     */
    private List<Datum> arrayData;
    private Dialog loadDialog;
    private SharedPreferences mShared;
    /**
     * Package-private; the callbacks read it to stop the refresh animation.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_sick_just_show_list);
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        // initUI creates loadDialog and the swipe view that getDetail's callbacks use. Its refresh
        // listener refers to adapter, which initList creates right after, before any swipe can
        // happen.
        initUI();
        initList();
        getDetail();
    }

    private void initList() {
        recycler = findViewById(R.id.recycler);
        arrayData = new ArrayList<>();
        // Starts empty; rows appear only when getDetail answers.
        adapter = new SickAdapter(getApplicationContext(), arrayData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
    }

    private void getDetail() {
        Utility.showLoadDialog(loadDialog, this);

        // A new token and nonce pair for each request, including refreshes.
        Utility.MyTokenParam tokenParam = Utility.newToken(this);
        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<SickList> call = apiService.getSickList(tokenParam.getToken(), tokenParam.getNonce());
        call.enqueue(new Callback<SickList>() {
            @Override
            public void onResponse(Call<SickList> call, Response<SickList> response) {
                // The spinner stops on any response, successful or not.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            // toString throws if the token is missing, and that lands in the catch
                            // below.
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            // The server's list replaces the current one rather than extending it.
                            arrayData = response.body().getData();
                            adapter.update(arrayData);
                        } else {
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityOldSickJustShowList.this);
                        }
                    } catch (Exception e) {
                        // Only the invalid-request message sends the user to log in; other errors
                        // while handling the body show nothing.
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityOldSickJustShowList.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickJustShowList.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickJustShowList.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SickList> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOldSickJustShowList.this);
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
                // The visible list is cleared before the new request, so a failed refresh leaves
                // it empty.
                arrayData = new ArrayList<>();
                adapter.update(arrayData);
                getDetail();
            }
        });

        findViewById(R.id.txtAddSick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityOldSickJustShowList.this, ActivityNewSick.class);
                // The patient screen is told through just_add, with an empty product_id, that it
                // only adds a patient.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("product_id", "");
                intent.putExtra("just_add", true);
                startActivity(intent);
            }
        });
    }
}
