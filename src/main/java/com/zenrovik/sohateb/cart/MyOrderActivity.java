/*
 * Lists the user's orders in two tabs, sent and not yet submitted, both filled from the cart-list
 * endpoint with a status of 0 or 1. On start and on pull-to-refresh, getDetail(0) fetches the sent
 * list and, on success, chains getDetail(1), so the two requests run one after the other. Each
 * successful HTTP response's token is saved under "accessToken" in the "key" preferences, whatever
 * its code. Tapping a not-submitted order opens MyCartActivity with its id. Its delete icon asks
 * for confirmation, calls the delete endpoint, and reloads both lists when that succeeds. Back,
 * from the toolbar or the device key, returns to MainActivityTabbar.
 */
package com.zenrovik.sohateb.cart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.MainActivityTabbar;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.PostFeedback;
import com.zenrovik.sohateb.api_model.get_cart_list.CartList;
import com.zenrovik.sohateb.api_model.get_cart_list.Datum;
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

public class MyOrderActivity extends AppCompatActivity implements View.OnClickListener {


    private RecyclerView recyclervieworder, recyclervieworderNotSend;
    private MyOrderRecycleAdapter mAdapterorderList;
    private MyOrderNotSendRecycleAdapter mAdapterorderListNotSend;
    TextView txt_myOrderSend, txt_myOrderNotSend;
    ImageView image_myOrderSend, image_myOrderNotSend;
    TextView txt_emptyList;
    /**
     * Shared by getDetail and delete: shown before each request and dismissed in every callback
     * branch, so in the 0-then-1 chain it is dismissed and shown again between the two calls.
     */
    private Dialog loadDialog;
    SharedPreferences.Editor mEditor;
    SharedPreferences mShared;
    SwipeRefreshLayout swipeRefreshLayout;
    Dialog dialog;
    private Dialog deleteDialog;
    /**
     * orderList feeds the sent tab (status 0) and orderListNotSend the not-submitted tab (status
     * 1); getDetail replaces each field with the response list and passes that same reference to
     * its adapter, so positions from adapter callbacks index the right list.
     */
    private List<Datum> orderList, orderListNotSend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();

        // Order matters: initUI creates loadDialog and finds the tab titles that initOrderNotList
        // writes the count into, and initOrderList finds swipeRefreshLayout, which getDetail's
        // callbacks read, so all four run before the first request.
        initUI();
        initToolbar();
        initOrderList();
        initOrderNotList();

        // The first load is posted to run 100 ms later rather than inline; it starts the status 0
        // then status 1 chain.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getDetail(0);
            }
        }, 100);
        // Opens on the not-submitted tab with the same list visibility, title colours and
        // indicator images that onClick sets for that tab.
        recyclervieworderNotSend.setVisibility(View.VISIBLE);
        recyclervieworder.setVisibility(View.GONE);
        txt_myOrderNotSend.setTextColor(Color.WHITE);
        txt_myOrderSend.setTextColor(getResources().getColor(R.color.tabSelected));
        image_myOrderSend.setVisibility(View.GONE);
        image_myOrderNotSend.setVisibility(View.VISIBLE);

    }

    /**
     * status picks the list to fetch, 0 for sent orders and 1 for not-submitted ones, while the
     * from field is always "0"; a fresh token and nonce come from Utility.newToken on each call.
     */
    private void getDetail(final int status) {
        Utility.MyTokenParam tokenParam = Utility.newToken(getApplicationContext());

        Utility.showLoadDialog(loadDialog, this);
        RequestBody from = Utility.createFromString("0");
        RequestBody newStatus = Utility.createFromString(status + "");

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<CartList> call = apiInterface.getCartList(tokenParam.getToken(), tokenParam.getNonce(), from, newStatus);

        call.enqueue(new Callback<CartList>() {

            @Override
            public void onResponse(Call<CartList> call, Response<CartList> response) {
                // The spinner is stopped on every response, because a pull-to-refresh starts this
                // same chain.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // Only code 200 carries the list in getData; any other code shows the
                        // server's message instead, and the body's token is saved in both
                        // branches.
                        if (response.body().getCode().intValue() == 200) {
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            if (status == 0) {
                                orderList.clear();
                                orderList = response.body().getData();
                                mAdapterorderList.update(orderList);

                                // after the sent orders, load the not-sent ones
                                getDetail(1);
                            } else if (status == 1) {
                                orderListNotSend.clear();
                                orderListNotSend = response.body().getData();
                                mAdapterorderListNotSend.update(orderListNotSend);
                            }
                            // The count is rewritten after either status, so after the status 0
                            // response the title still shows the previous not-submitted count
                            // until the status 1 response replaces it.
                            txt_myOrderNotSend.setText("سفارش های ثبت نشده ( " + orderListNotSend.size() + " ) ");
                        } else {
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), MyOrderActivity.this);
                        }
                    } catch (Exception er) {
                        // Any exception while reading the body, such as a null body, lands here;
                        // only a message containing "Not a valid API request" leads to
                        // Utility.loginRequest, otherwise nothing is shown.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getApplicationContext());
                        }
                    }
                } else {
                    // A non-2xx HTTP status shows a generic error toast; the chain stops here, so
                    // a failed status 0 request means status 1 is not fetched.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyOrderActivity.this);
                    loadDialog.dismiss();
                }
            }

            // A network or conversion failure shows the same toast and also ends the chain.
            @Override
            public void onFailure(Call<CartList> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyOrderActivity.this);
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * The load dialog gets the custom style, and both tab titles send their taps to this
     * activity's onClick.
     */
    private void initUI() {
        loadDialog = new Dialog(MyOrderActivity.this, R.style.CustomDialogTheme);
        txt_emptyList = findViewById(R.id.txt_emptyList);
        txt_myOrderNotSend = findViewById(R.id.txt_myOrderNotSend);
        txt_myOrderSend = findViewById(R.id.txt_myOrderSend);

        image_myOrderSend = findViewById(R.id.image_myOrderSend);
        image_myOrderNotSend = findViewById(R.id.image_myOrderNotSend);
        txt_myOrderNotSend.setOnClickListener(this);
        txt_myOrderSend.setOnClickListener(this);

    }

    private void initToolbar() {
        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivityTabbar with fromNotification set to "0", then finishes this
                // activity so it does not stay on the back stack; onKeyDown does the same for the
                // device back key.
                Intent i = new Intent(MyOrderActivity.this, MainActivityTabbar.class);
                i.putExtra("fromNotification", "0");
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and returning true consumes it; every other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(MyOrderActivity.this, MainActivityTabbar.class);
            i.putExtra("fromNotification", "0");
            startActivity(i);
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Shows the chosen tab's list, colours its title white and the other tabSelected, and
        // shows only the chosen tab's indicator image.
        switch (view.getId()) {
            case R.id.txt_myOrderNotSend:
                recyclervieworderNotSend.setVisibility(View.VISIBLE);
                recyclervieworder.setVisibility(View.GONE);
                // Only this branch sets the refresh layout visible; the sent branch leaves it as
                // it is.
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                txt_myOrderNotSend.setTextColor(Color.WHITE);
                txt_myOrderSend.setTextColor(getResources().getColor(R.color.tabSelected));
                image_myOrderSend.setVisibility(View.GONE);

                image_myOrderNotSend.setVisibility(View.VISIBLE);

                break;

            case R.id.txt_myOrderSend:
                recyclervieworder.setVisibility(View.VISIBLE);
                recyclervieworderNotSend.setVisibility(View.GONE);
                txt_myOrderSend.setTextColor(Color.WHITE);
                txt_myOrderNotSend.setTextColor(getResources().getColor(R.color.tabSelected));
                image_myOrderNotSend.setVisibility(View.GONE);
                image_myOrderSend.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initOrderNotList() {
        recyclervieworderNotSend = findViewById(R.id.recyclerview_myOrderListNotSend);

        orderListNotSend = new ArrayList<>();
        mAdapterorderListNotSend = new MyOrderNotSendRecycleAdapter(getApplicationContext(), orderListNotSend, new MyOrderNotSendRecycleAdapter.onClickListner() {


            @Override
            public void iconDeleteViewOnClick(View v, int position) {
                // Position indexes orderListNotSend, which is the same list the adapter was last
                // given through update.
                alertDelete(orderListNotSend.get(position).getId());
            }

            @Override
            public void iconItemViewOnClick(View v, int position) {
                Intent intent = new Intent(getApplicationContext(), MyCartActivity.class);
                intent.putExtra("cart_id", orderListNotSend.get(position).getId());
                startActivity(intent);
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclervieworderNotSend.setLayoutManager(mLayoutManager);
        recyclervieworderNotSend.setItemAnimator(new DefaultItemAnimator());

        recyclervieworderNotSend.setAdapter(mAdapterorderListNotSend);
        // Shows a count of zero until the first status 1 response arrives.
        txt_myOrderNotSend.setText("سفارش های ثبت نشده ( " + orderListNotSend.size() + " ) ");

    }


    public void alertDelete(final int basket_id) {
        // The dialog is built on first use and reused after that; its yes and no listeners are set
        // again on every call, so yes always deletes the basket_id of the latest call.
        if (deleteDialog == null) {
            deleteDialog = new Dialog(MyOrderActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.dialog_delete);
            // The window behind is dimmed to 70 percent.
            deleteDialog.getWindow().getAttributes().dimAmount = 0.7f;
            deleteDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below Jelly Bean the window fullscreen flag hides the status bar; on later versions
            // the decor view's system UI flag does it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = deleteDialog.getWindow().getDecorView();
                // Hide the status bar.
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);

            }
        }
        TextView yes = deleteDialog.findViewById(R.id.txtView_yes);
        TextView no = deleteDialog.findViewById(R.id.txtView_no);

        deleteDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        deleteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        deleteDialog.show();

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started before the dialog closes and runs on its own; delete
                // shows the load dialog while it waits.
                delete(basket_id);

                deleteDialog.dismiss();


            }
        });


    }


    private void initOrderList() {
        recyclervieworder = findViewById(R.id.recyclerview_myOrderListSend);
        orderList = new ArrayList<>();
        // The sent-orders adapter gets no click callbacks, and the touch listener added below has
        // empty handlers, so taps on sent orders do nothing.
        mAdapterorderList = new MyOrderRecycleAdapter(getApplicationContext(), orderList
        );
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclervieworder.setLayoutManager(mLayoutManager);
        recyclervieworder.setItemAnimator(new DefaultItemAnimator());
        recyclervieworder.setAdapter(mAdapterorderList);
        // Fixed item size, no nested scrolling, up to 50 off-screen row views cached, and
        // high-quality drawing cache enabled.
        recyclervieworder.setHasFixedSize(true);
        recyclervieworder.setNestedScrollingEnabled(false);
        recyclervieworder.setItemViewCacheSize(50);
        recyclervieworder.setDrawingCacheEnabled(true);
        recyclervieworder.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclervieworder.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclervieworder, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongItemClick(View view, int position) {


            }
        }));

        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter first gets a new empty list, so the sent tab empties at once, and
                // then both lists are fetched again through the chain.
                orderList = new ArrayList<>();
                mAdapterorderList.update(orderList);
                getDetail(0);
            }
        });
    }

    /**
     * Deletes the whole basket with this id. On code 200 it shows a success toast and reloads both
     * lists through getDetail(0). Error handling matches getDetail, without the refresh spinner.
     */
    private void delete(final int basket_id) {
        Utility.MyTokenParam tokenParam = Utility.newToken(getApplicationContext());

        Utility.showLoadDialog(loadDialog, this);
        RequestBody cartId = Utility.createFromString(basket_id + "");


        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<PostFeedback> call = apiInterface.deletWholeBasket(tokenParam.getToken(), tokenParam.getNonce(), cartId);

        call.enqueue(new Callback<PostFeedback>() {

            @Override
            public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode().intValue() == 200) {
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage("با موفقیت حذف شد", MyOrderActivity.this);
                            getDetail(0);
                        } else {
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), MyOrderActivity.this);
                        }
                    } catch (Exception e) {
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getApplicationContext());
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyOrderActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {
                // A network or conversion failure shows the generic toast and leaves the lists
                // unchanged.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyOrderActivity.this);
                loadDialog.dismiss();
            }
        });

    }


}
