/*
 * Shows the user's transactions in a vertical RecyclerView with pull-to-refresh, loading them
 * through getTransactions. Each request takes a token and nonce from Utility.newToken, and each
 * readable reply carries an access token that is written back to the "key" preferences for the
 * next call. A reply with code 200 fills the adapter and toggles the empty-list text, and any
 * other code shows the server's message. An unreadable body may trigger Utility.loginRequest. The
 * loading dialog is shown for each request and cancelled when the activity pauses, stops or is
 * destroyed.
 */
package com.zenrovik.sohateb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.AdapterListViewTransactions;
import com.zenrovik.sohateb.api_model.get_transaction.Datum;
import com.zenrovik.sohateb.api_model.get_transaction.Transaction;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionListActivity extends Activity implements View.OnClickListener {

    private SharedPreferences.Editor mEditor;
    private SharedPreferences mShared;
    private Dialog loadDialog;
    private List<Datum> arrayData;
    private TextView txtEmpty;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private AdapterListViewTransactions adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        // On releases after Froyo, this permits every operation on the main thread, so network or
        // disk calls there are not reported or stopped by the thread policy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Hides the keyboard only when some view already has focus; the soft input mode below
        // keeps it hidden when the window first shows.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // initUI must run first, because initList ends by calling getList, which shows loadDialog
        // and touches swipeRefreshLayout and txtEmpty in its callbacks; all three are null until
        // initUI assigns them.
        initUI();
        initList();
    }

    private void initUI() {
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        swipeRefreshLayout = findViewById(R.id.swipe);
        txtEmpty = findViewById(R.id.txtEmpty);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the visible list before reloading so stale rows don't stay on screen
                // during the request; getList then replaces arrayData with the server's list.
                arrayData = new ArrayList<>();
                arrayData.clear();
                adapter.update(arrayData);
                getList();
            }
        });
    }

    private void initList() {
        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        arrayData = new ArrayList<>();
        arrayData.clear();
        adapter = new AdapterListViewTransactions(getApplicationContext(), arrayData);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        getList();
    }

    private void getList(){
        Utility.MyTokenParam params = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog,this);
        ApiInterfaceService api = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        api.getTransactions(params.getToken(),params.getNonce()).enqueue(new Callback<Transaction>() {
            @Override
            public void onResponse(Call<Transaction> call, Response<Transaction> response) {
                if (response.isSuccessful()) {
                    // The dialog is closed for every 2xx reply before the body is read, so a parse
                    // failure below doesn't leave it on screen.
                    loadDialog.dismiss();
                    try {
                        int req_code = response.body().getCode();
                        if (req_code == 200){
                            // The reply's token replaces the stored accessToken, in this branch
                            // and in the non-200 one alike, so the next request reads the newest
                            // value.
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken",accessToken).commit();
                            arrayData = response.body().getData();
                            // An empty result skips update. After a refresh the adapter was
                            // already cleared, and on first load it started empty, so in both
                            // cases the list shows nothing and txtEmpty appears. For example, 3
                            // items update the adapter and hide txtEmpty, while 0 items show it.
                            if (arrayData.size() > 0){
                                adapter.update(arrayData);
                            }
                            if (arrayData.size() <= 0){ txtEmpty.setVisibility(View.VISIBLE);} else {txtEmpty.setVisibility(View.GONE);}

                            // Ends the pull-to-refresh spinner; each branch of this callback
                            // repeats the check so the spinner stops after any reply or failure.
                            if (swipeRefreshLayout.isRefreshing()){
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        } else {
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken",accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(),TransactionListActivity.this);
                            if (swipeRefreshLayout.isRefreshing()){
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }
                    } catch (Exception ex){
                        // Reached when code, token or data can't be read from a 2xx reply. If the
                        // server's message says the request is not a valid API request,
                        // Utility.loginRequest is asked to log in again, and the list is not
                        // reloaded here.
                        if (swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        String error_message = response.body().getMessage();
                        if (error_message.contains("Not a valid API request")){
                            Utility.loginRequest(TransactionListActivity.this);
                        }
                    }
                } else {
                    // Non-2xx replies and transport failures both show the same generic error
                    // toast, close the dialog and stop the spinner.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",TransactionListActivity.this);
                    loadDialog.dismiss();
                    if (swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
            @Override
            public void onFailure(Call<Transaction> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",TransactionListActivity.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the dialog while it is still showing keeps it from outliving the activity's
        // window; pause and stop do the same, so a request still in flight doesn't leave it up
        // off-screen.
        if (loadDialog != null && loadDialog.isShowing()){ loadDialog.cancel();}
    }
    @Override
    public void onStop() {
        super.onStop();
        if (loadDialog != null && loadDialog.isShowing()){ loadDialog.cancel();}
    }
    @Override
    public void onPause() {
        super.onPause();
        if (loadDialog != null && loadDialog.isShowing()){ loadDialog.cancel();}
    }
}
