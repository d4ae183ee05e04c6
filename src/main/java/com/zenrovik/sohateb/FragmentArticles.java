/*
 * Shows a vertical list of articles fetched from a remote API and opens a detail screen when a row
 * is tapped. onCreateView reads the private preferences, then builds the dialog and swipe layout
 * in initUI and the list in initList. getDetail requests the articles each time the fragment
 * becomes visible or the user pulls to refresh. The response handler and the tap handler share
 * arrayData, which is the same list last handed to the adapter, and every parsed response stores
 * the returned token under "accessToken".
 */
package com.zenrovik.sohateb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.ArticleAdapter;
import com.zenrovik.sohateb.api_model.article_list.Datum;
import com.zenrovik.sohateb.api_model.article_list.GetArticleList;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentArticles extends Fragment implements View.OnClickListener {

    private RecyclerView recycler;
    private ArticleAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the rows on screen; it is replaced rather than edited on each successful response or
     * refresh and then passed to adapter.update, so tap positions index what is displayed.
     */
    private List<Datum> arrayData;
    /**
     * Preferences file "key", read for "lang_name" and written with "accessToken".
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private View mView;
    private Dialog loadDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_articles, container, false);

        // Replaces the thread policy with one that permits every operation, so StrictMode reports
        // nothing on this thread afterwards.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
            StrictMode.ThreadPolicy.Builder builder = new  StrictMode.ThreadPolicy.Builder().permitAll();
            StrictMode.setThreadPolicy(builder.build());
        }

        // Uses getActivity, so the fragment must already be attached when its view is created.
        mShared = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        // Both must finish before any getDetail call, which uses the dialog, swipe layout and
        // adapter they create.
        initUI();
        initList();
        return mView;
    }

    /**
     * A pager calls this when the page's visibility changes, and each change to visible fetches
     * the list again; getDetail touches views from onCreateView, so it relies on them already
     * existing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getDetail();
        }
    }

    private void initList() {
        recycler = mView.findViewById(R.id.recycler);
        arrayData = new ArrayList<>();
        arrayData.clear();
        adapter = new ArticleAdapter(getActivity(), arrayData);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // A tap passes the title, publish date, content and image URL of the row at that position
        // to ActivityArticleDetail; a long press does nothing.
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent in = new Intent(getActivity(), ActivityArticleDetail.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("title",arrayData.get(position).getTitle());
                in.putExtra("date",arrayData.get(position).getPublishDate());
                in.putExtra("desc",arrayData.get(position).getContent());
                in.putExtra("image",arrayData.get(position).getImage_url());
                startActivity(in);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Shows the loading dialog, gets a token and nonce pair from Utility and sends the saved
     * language name (default "fa") as the request body. The call runs asynchronously, and each
     * callback path dismisses the dialog and stops the refresh spinner, except the successful path
     * that throws, which leaves the dialog open.
     */
    private void getDetail() {
        Utility.showLoadDialog(loadDialog, getActivity());
        Utility.MyTokenParam myTokenParam = Utility.newToken(getActivity());
        RequestBody apiKey = Utility.createFromString(mShared.getString("lang_name","fa"));

        ApiInterfaceService client = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        client.getArticleList(myTokenParam.getToken(), myTokenParam.getNonce()
                        , apiKey)
                .enqueue(new Callback<GetArticleList>() {
                    @Override
                    public void onResponse(Call<GetArticleList> call, Response<GetArticleList> response) {
                        // Stops the pull-to-refresh spinner first, whatever the outcome.
                        if (swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (response.isSuccessful()) {
                            loadDialog.dismiss();
                            try {
                                int code = response.body().getCode();
                                // Code 200 replaces the list with the returned data. Any other
                                // code still saves the token but only shows the server message, so
                                // after a pull-to-refresh the list stays empty.
                                if (code == 200){
                                    String access_token = response.body().getToken().toString();
                                    // commit writes the token synchronously before the list is
                                    // updated.
                                    mShared.edit().putString("accessToken", access_token).commit();
                                    // Assigning the field before updating the adapter keeps the
                                    // tap handler's positions in step with the displayed rows.
                                    arrayData = response.body().getData();
                                    adapter.update(arrayData);

                                } else {
                                    String access_token = response.body().getToken().toString();
                                    mShared.edit().putString("accessToken", access_token).commit();
                                    Utility.showToastMessage(response.body().getMessage(), getActivity());
                                }
                            } catch (Exception e) {
                                // Reached when reading the body or token throws; only this message
                                // text leads to a new login request, any other failure is told.
                                if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                                    Utility.loginRequest(getActivity());
                                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                                } else {
                                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                                }
                            }
                        } else {
                            // A non-2xx HTTP status shows a fixed error message and leaves the
                            // list unchanged.
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                            loadDialog.dismiss();
                        }
                    }

                    // Called when no HTTP response was handled, such as a network error; it shows
                    // the same fixed message.
                    @Override
                    public void onFailure(Call<GetArticleList> call, Throwable t) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        loadDialog.dismiss();
                        if (swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                });

    }

    private void initUI() {
        // A single dialog instance is created here and reused by every getDetail call.
        loadDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        swipeRefreshLayout = mView.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the displayed rows at once so stale items vanish while the new request
                // runs; if that request fails, the list stays empty.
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
