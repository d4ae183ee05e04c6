/*
 * Shows a user's orders in two switchable lists, unpaid and paid, and lets the user pay an unpaid
 * one. Becoming visible, or a swipe refresh, starts getDetail, which loads the unpaid list and
 * then chains into getDetail2 for the paid list, but only when the unpaid answer carries code 200;
 * both requests share one loading dialog and one swipe layout. Tapping an unpaid row writes its
 * price, id, trace code and date to the "key" preferences and opens a confirm dialog. Confirming
 * starts a ZarinPal payment for the stored price. The two header labels act as tabs that swap
 * which list is visible.
 */
package com.zenrovik.sohateb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.MyOrderNotSendRecycleAdapter;
import com.zenrovik.sohateb.adapter.MyOrderRecycleAdapter;
import com.zenrovik.sohateb.api_model.get_paymented_orders.GetPaymentedOrders;
import com.zenrovik.sohateb.api_model.get_unpaymented_orders.GetUnPaymentedOrders;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMyOrder2 extends Fragment implements View.OnClickListener {

    /**
     * Paid orders. The list starts empty in initOrderList and is replaced by each successful
     * getDetail2 answer before being handed to the adapter.
     */
    private List<com.zenrovik.sohateb.api_model.get_paymented_orders.Datum> orderList;
    /**
     * Unpaid orders. The row click listener indexes this list by adapter position, so it must stay
     * the same list last passed to the adapter's update.
     */
    private List<com.zenrovik.sohateb.api_model.get_unpaymented_orders.Datum> orderListNotSend;
    /**
     * One loading dialog serves both requests. getDetail dismisses it on its answer and getDetail2
     * shows it again for the paid list.
     */
    private Dialog loadDialog;

    private View mView;
    Dialog dialog;
    private RecyclerView recyclervieworder;
    private RecyclerView recyclervieworderNotSend;
    private MyOrderRecycleAdapter mAdapterorderList;
    private MyOrderNotSendRecycleAdapter mAdapterorderListNotSend;

    SwipeRefreshLayout swipeRefreshLayout;
    TextView txt_myOrderNotSend, txt_myOrderSend, txt_emptyList;

    /**
     * mShared holds the "key" preferences, where the access token and the selected order's details
     * are stored; mEditor is used only by zarinPalPayment.
     */
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.activity_my_order, container, false);

        // Hides any keyboard left open by the view that had focus, then keeps it hidden for this
        // window.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mShared = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // initUI must run first because it creates loadDialog and finds the tab labels that
        // initOrderNotList writes its count into. initOrderList finds the swipe layout that both
        // request callbacks touch.
        initUI();
        initToolbar();
        initOrderList();
        initOrderNotList();

        // Starts on the unpaid tab: its list is shown, its label is white and the other label uses
        // the tab color.
        recyclervieworderNotSend.setVisibility(View.VISIBLE);
        recyclervieworder.setVisibility(View.GONE);

        txt_myOrderNotSend.setTextColor(Color.WHITE);
        txt_myOrderSend.setTextColor(getResources().getColor(R.color.tabSelected));

        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getDetail();
        }
    }

    /**
     * Requests unpaid orders with a fresh token and nonce. In the callback, the refresh spinner is
     * stopped first, then the dialog is dismissed for any HTTP success before the body is read.
     */
    private void getDetail() {
        final Utility.MyTokenParam tokenParam = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());
        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        final Call<GetUnPaymentedOrders> call = service.getUnPaymentedOrderList(tokenParam.getToken(), tokenParam.getNonce());

        call.enqueue(new Callback<GetUnPaymentedOrders>() {
            @Override
            public void onResponse(Call<GetUnPaymentedOrders> call, Response<GetUnPaymentedOrders> response) {

                // Stops the pull-to-refresh spinner whatever the outcome, so a swipe never leaves
                // it spinning.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {

                        // With an HTTP success but a null body, this call throws. The catch then
                        // shows the fixed error toast, because its login check needs a non-null
                        // body.
                        if (response.body().getCode() == 200) {

                            // The answer's token is saved as accessToken whether or not the code
                            // is 200.
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();

                            // Replaces the list rather than adding to it, so a refresh shows only
                            // the latest answer. For three unpaid orders the label ends with "( 3
                            // )".
                            orderListNotSend = response.body().getData();
                            txt_myOrderNotSend.setText("سفارش های پرداخت نشده ( " + orderListNotSend.size() + " ) ");
                            mAdapterorderListNotSend.update(orderListNotSend);
                            // The paid list is fetched only after the unpaid one succeeds. Any
                            // failure above leaves the paid list as it was.
                            getDetail2();

                        } else {
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());
                        }

                    } catch (Exception e) {
                        // Any exception thrown while reading the body lands here. Only a message
                        // containing "Not a valid API request" sends the user to login; any other
                        // failure is told.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getActivity());
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                    }

                } else {

                    // For a non-2xx HTTP status the body is not read, so no token is saved.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<GetUnPaymentedOrders> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Follows the same flow as getDetail, but for paid orders, and it ends the chain. On code 200
     * it fills the paid list and label and starts no further request.
     */
    private void getDetail2() {
        final Utility.MyTokenParam tokenParam = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());
        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        final Call<GetPaymentedOrders> call = service.getPaymentedOrderList(tokenParam.getToken(), tokenParam.getNonce());

        call.enqueue(new Callback<GetPaymentedOrders>() {
            @Override
            public void onResponse(Call<GetPaymentedOrders> call, Response<GetPaymentedOrders> response) {

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {

                        if (response.body().getCode() == 200) {

                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();

                            orderList = response.body().getData();
                            txt_myOrderSend.setText("سفارش های نهایی ( " + orderList.size() + " ) ");
                            mAdapterorderList.update(orderList);

                        } else {
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());
                        }

                    } catch (Exception e) {
                        // Same handling as in getDetail: only the invalid-request message leads to
                        // login.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getActivity());
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                    }

                } else {

                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<GetPaymentedOrders> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Creates the shared loading dialog and wires both tab labels to this fragment's onClick.
     */
    private void initUI() {
        loadDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        txt_emptyList = mView.findViewById(R.id.txt_emptyList);
        txt_myOrderNotSend = mView.findViewById(R.id.txt_myOrderNotSend);
        txt_myOrderSend = mView.findViewById(R.id.txt_myOrderSend);

        txt_myOrderNotSend.setOnClickListener(this);
        txt_myOrderSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_myOrderNotSend:
                recyclervieworderNotSend.setVisibility(View.VISIBLE);
                recyclervieworder.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);

                txt_myOrderNotSend.setTextColor(Color.WHITE);
                txt_myOrderSend.setTextColor(getResources().getColor(R.color.tabSelected));
                break;

            case R.id.txt_myOrderSend:
                recyclervieworder.setVisibility(View.VISIBLE);
                recyclervieworderNotSend.setVisibility(View.GONE);

                txt_myOrderNotSend.setTextColor(getResources().getColor(R.color.tabSelected));
                txt_myOrderSend.setTextColor(Color.WHITE);
                break;
        }

    }

    /**
     * Builds the unpaid list around an empty ArrayList, so the label first shows a count of 0
     * until getDetail fills it.
     */
    private void initOrderNotList() {

        recyclervieworderNotSend = mView.findViewById(R.id.recyclerview_myOrderListNotSend);

        orderListNotSend = new ArrayList<>();
        mAdapterorderListNotSend = new MyOrderNotSendRecycleAdapter(getActivity(), orderListNotSend);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclervieworderNotSend.setLayoutManager(mLayoutManager);
        recyclervieworderNotSend.setItemAnimator(new DefaultItemAnimator());
        recyclervieworderNotSend.setAdapter(mAdapterorderListNotSend);
        recyclervieworderNotSend.setHasFixedSize(true);
        recyclervieworderNotSend.setNestedScrollingEnabled(false);
        recyclervieworderNotSend.setDrawingCacheEnabled(true);
        recyclervieworderNotSend.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);


        txt_myOrderNotSend.setText("سفارش های ثبت نشده ( " + orderListNotSend.size() + " ) ");

        // Tapping an unpaid order stores its details and offers payment
        recyclervieworderNotSend.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclervieworderNotSend, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {

                // For a total of "12500.75", parseDouble gives 12500.75 and the cast keeps 12500.
                // A non-numeric total throws NumberFormatException out of the click.
                SharedPreferences.Editor edit = mShared.edit();
                // The total arrives as a string, with or without decimals, and is stored as an int.
                edit.putInt("selectedPrice", (int) Double.parseDouble(orderListNotSend.get(position).getTotal())).commit();
                // Each value is committed on its own. zarinPalPayment later reads selectedPrice
                // from these preferences rather than from the row.
                edit.putString("order_id", "" + orderListNotSend.get(position).getId()).commit();
                edit.putString("trackCode", "" + orderListNotSend.get(position).getTraceCode()).commit();
                edit.putString("order_date", "" + orderListNotSend.get(position).getCreatedAt()).commit();

                alertPayment();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * The dialog is built once on first use and reused by later taps.
     */
    private Dialog paymentDialog;

    /**
     * Shows the confirm dialog for the order last stored by the row click. Confirming dismisses it
     * and starts payment; cancelling only dismisses it.
     */
    public void alertPayment() {

        if (paymentDialog == null) {
            paymentDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            paymentDialog.setContentView(R.layout.dialog_payement);
            paymentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            paymentDialog.getWindow().getAttributes().dimAmount = 0.7f;
            paymentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below Jelly Bean the window flag gives fullscreen. From Jelly Bean on, the decor
            // view's system UI flag is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                paymentDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                paymentDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

        }

        TextView txtCancel = paymentDialog.findViewById(R.id.txtView_no);
        TextView txtPay = paymentDialog.findViewById(R.id.txtView_yes);

        txtCancel.setText("انصراف");

        paymentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        paymentDialog.show();
        // Applied again after show, so a reused dialog, which skips the setup block above, still
        // opens fullscreen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            paymentDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            paymentDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // Listeners are replaced on each call, so repeated taps never stack handlers on the reused
        // buttons.
        txtPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                paymentDialog.dismiss();
                zarinPalPayment();

            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                paymentDialog.dismiss();
            }
        });

    }

    private void zarinPalPayment() {
        // credit_increase is cleared before the payment request is built.
        mEditor.putBoolean("credit_increase", false).commit();

        ZarinPal purchase = ZarinPal.getPurchase(getActivity());
        PaymentRequest payment = ZarinPal.getPaymentRequest();
        payment.setMerchantID("YOUR_ZARINPAL_MERCHANT_ID");

        // Falls back to 1000 when no row was ever tapped; otherwise uses the truncated total
        // stored by the click listener. The mobile falls back to an empty string.
        payment.setAmount(mShared.getInt("selectedPrice", 1000));
        payment.setMobile(mShared.getString("mobile", ""));
        payment.setDescription("پرداخت جهت خرید");
        payment.setCallbackURL("return://zarinpalpaymentsohateb");
        purchase.startPayment(payment, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                // Only status 100 opens the gateway through the returned intent. Any other status
                // shows a payment-request error toast.
                if (status == 100) {
                    startActivity(intent);
                } else {
                    Utility.showToastMessage("خطا در ایجاد درخواست پرداخت", getActivity());

                }
            }
        });
    }

    /**
     * Builds the paid list the same way as the unpaid one, with a view cache of 50. It also wires
     * the swipe layout, whose refresh reloads both lists through getDetail.
     */
    private void initOrderList() {

        recyclervieworder = mView.findViewById(R.id.recyclerview_myOrderListSend);
        orderList = new ArrayList<>();
        mAdapterorderList = new MyOrderRecycleAdapter(getActivity(), orderList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclervieworder.setLayoutManager(mLayoutManager);
        recyclervieworder.setItemAnimator(new DefaultItemAnimator());
        recyclervieworder.setAdapter(mAdapterorderList);
        recyclervieworder.setHasFixedSize(true);
        recyclervieworder.setNestedScrollingEnabled(false);
        recyclervieworder.setItemViewCacheSize(50);
        recyclervieworder.setDrawingCacheEnabled(true);
        recyclervieworder.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        swipeRefreshLayout = mView.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDetail();
            }
        });
    }

    private void initToolbar() {

    }

}
