/*
 * Shows the signed-in user's orders in a pull-to-refresh list and opens a detail screen for a
 * tapped order. onCreateView hides the keyboard, opens the "key" preferences, builds the load
 * dialog and attaches the adapter to an empty list. getDetail then fetches orders each time the
 * page becomes visible or the list is pulled. Every parsed reply carries a token that is saved
 * under "accessToken", and a successful one replaces the list. The click handler reads the same
 * orderList field, so a tapped position resolves against the data most recently given to the
 * adapter.
 */
package com.zenrovik.sohateb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.AllOrdersRecycleAdapter;
import com.zenrovik.sohateb.api_model.all_orders.Datum;
import com.zenrovik.sohateb.api_model.all_orders.GetAllOrders;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMyOrder extends Fragment implements View.OnClickListener {
    Dialog dialog;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txt_emptyList;
    /**
     * Starts empty in initOrderList and is replaced by each successful fetch; tapped positions
     * index into it.
     */
    private List<Datum> orderList;
    private View mView;
    private RecyclerView recyclervieworder;
    private AllOrdersRecycleAdapter mAdapterorderList;
    private Dialog loadDialog;
    private Dialog dialog5;
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in mView so initUI and initOrderList can find their child
        // views in it.
        mView = inflater.inflate(R.layout.activity_my_order, container, false);

        // If a view still holds focus, its window token is used to close the soft keyboard; with
        // nothing focused there is nothing to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The window is also told to keep the keyboard hidden when this screen is entered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This preferences file is the one getDetail writes the refreshed access token into.
        mShared = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();


        // The order matters: initUI creates loadDialog, and initOrderList creates the adapter and
        // the refresh layout, all of which getDetail uses, so a fetch depends on this having run.
        initUI();
        initToolbar();
        initOrderList();

        return mView;
    }


    /**
     * A pager calls this when the page is shown or hidden; only showing it starts a fetch, so each
     * return to the page reloads the orders.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getDetail();
        }
    }

    /**
     * Loads the user's orders and stores the refreshed access token.
     */
    private void getDetail() {
        // The token and nonce from Utility.newToken are both sent as arguments of the orders
        // request.
        Utility.MyTokenParam myToken = Utility.newToken(getActivity());
        // Every callback path below dismisses this dialog, whether the call succeeds, returns an
        // error status or fails outright.
        Utility.showLoadDialog(loadDialog, getActivity());
        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<GetAllOrders> call = service.getAllOrders(myToken.getToken(), myToken.getNonce());
        call.enqueue(new Callback<GetAllOrders>() {
            @Override
            public void onResponse(Call<GetAllOrders> call, Response<GetAllOrders> response) {
                // The spinner is stopped on any response, whether the fetch came from a pull or
                // from the page becoming visible.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // A body code of 200 marks success on top of the 2xx HTTP status; any
                        // other code still carries a token, which is saved before the server's
                        // message is shown as a toast.
                        if (response.body().getCode() == 200) {
                            String newToken = response.body().getToken();
                            mShared.edit().putString("accessToken", newToken).commit();
                            orderList = response.body().getData();
                            // The adapter and the field now refer to the same new list, so a tap
                            // maps to the row the user sees.
                            mAdapterorderList.update(orderList);

                        } else {
                            String newToken = response.body().getToken();
                            mShared.edit().putString("accessToken", newToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());
                        }
                    }catch (Exception e){
                        // A null body or a missing field throws inside the try and lands here; a
                        // message containing "Not a valid API request" sends the user to log in,
                        // and anything else shows the generic error toast.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")){
                            Utility.loginRequest(getActivity());
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                    }
                } else {
                    // A non-2xx HTTP status shows the generic toast and leaves the stored token
                    // unchanged.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<GetAllOrders> call, Throwable t) {
                // A network or conversion failure gets the same toast, and the dialog and spinner
                // are cleared.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

    }


    private void initUI() {
        // The dialog is created once per view with the custom theme and reused by every later
        // getDetail call.
        loadDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        txt_emptyList = mView.findViewById(R.id.txt_emptyList);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }



    private void initOrderList() {
        recyclervieworder = mView.findViewById(R.id.recyclerview_all_myOrder);
        // The list starts empty so the adapter can be attached before any data arrives.
        orderList = new ArrayList<>();

        mAdapterorderList = new AllOrdersRecycleAdapter(getActivity(), orderList);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclervieworder.setLayoutManager(manager);


        recyclervieworder.setItemAnimator(new DefaultItemAnimator());
        recyclervieworder.setAdapter(mAdapterorderList);
        recyclervieworder.setHasFixedSize(true);
        recyclervieworder.setNestedScrollingEnabled(false);
        // Up to 50 off-screen item views are kept, so scrolling back to them does not rebind them.
        recyclervieworder.setItemViewCacheSize(50);
        recyclervieworder.setDrawingCacheEnabled(true);
        recyclervieworder.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // Taps are caught by a touch listener on the whole RecyclerView, and position is the
        // adapter position of the touched row.
        recyclervieworder.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclervieworder, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each extra is filled from the tapped order, with a fixed placeholder wherever a
                // value is missing.
                Intent i = new Intent(getActivity(), ActivityOrderDetail.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("selectedPrice", orderList.get(position).getOrder().getTotal());
                i.putExtra("order_date", orderList.get(position).getOrder().getCreatedAt());
                i.putExtra("var_id", orderList.get(position).getVarietyId() + "");
                // Orders opened from this list always pass a credit of "0".
                i.putExtra("credit", "0");
                try {
                    // If anything in the chain from variety to image URL is null, the exception
                    // falls back to an empty URL; serviceName falls back to a fixed title the same
                    // way.
                    i.putExtra("image_url", orderList.get(position).getVariety().getProductDefine().getImageUrl());
                } catch (Exception e) {
                    i.putExtra("image_url", "");
                }


                try {
                    i.putExtra("serviceName", orderList.get(position).getVariety().getTextHtml());
                } catch (Exception e) {
                    i.putExtra("serviceName", "عنوان خدمت");
                }


                if (orderList.get(position).getPreferredDate() != null) {
                    // Only the first ten characters of the preferred date's string form are kept.
                    i.putExtra("date", orderList.get(position).getPreferredDate().toString().substring(0, 10));
                } else {
                    i.putExtra("date", "-");
                }


                if (orderList.get(position).getPreferredStart() != null && orderList.get(position).getPreferredFinish() != null) {
                    // The start and finish are wrapped in fixed words only when both are present;
                    // otherwise "-" is sent.
                    i.putExtra("time", "از " + orderList.get(position).getPreferredStart() + " تا " + orderList.get(position).getPreferredFinish());
                } else {
                    i.putExtra("time", "-");
                }


                i.putExtra("address", orderList.get(position).getOrder().getAddress().getAddress());
                // A missing latitude or longitude is sent as "0".
                if (orderList.get(position).getOrder().getAddress().getLat() != null) {
                    i.putExtra("address_lat", orderList.get(position).getOrder().getAddress().getLat().toString());
                } else {
                    i.putExtra("address_lat", "0");
                }

                if (orderList.get(position).getOrder().getAddress().getLan() != null) {
                    i.putExtra("address_lng", orderList.get(position).getOrder().getAddress().getLan().toString());
                } else {
                    i.putExtra("address_lng", "0");
                }


                // The phone extra is an empty string when the user has no phone.
                if (orderList.get(position).getUser().getPhone() != null) {
                    i.putExtra("phone", orderList.get(position).getUser().getPhone().toString());
                } else {
                    i.putExtra("phone", "");
                }


                // Without a last name the first name is sent alone.
                if (orderList.get(position).getUser().getFirstName() != null) {
                    i.putExtra("sickName", orderList.get(position).getUser().getFirstName().toString() + (orderList.get(position).getUser().getLastName() != null ? " " + orderList.get(position).getUser().getLastName().toString() : ""));
                } else {
                    i.putExtra("sickName", "نام سرویس گیرنده");
                }

                i.putExtra("trackCode", orderList.get(position).getOrder().getTraceCode());

                i.putExtra("order_item_id", orderList.get(position).getOrderId());


                if (orderList.get(position).getDescription() != null) {
                    i.putExtra("desc", orderList.get(position).getDescription().toString());
                } else {
                    i.putExtra("desc", "-");
                }
                // Only the status name pending_payment opens the detail screen with from=pay;
                // every other status sends from=feedback.
                if (orderList.get(position).getOrder().getStatus().getName().equals("pending_payment")) {
                    i.putExtra("from", "pay");
                }else {
                    i.putExtra("from", "feedback");
                }

                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // Pulling the list runs getDetail again, and its callbacks stop the spinner.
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
