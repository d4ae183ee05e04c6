/*
 * Shows one store cart, picked by the int cart_id in the launching intent, and lets the user
 * change quantities, remove lines, read the terms and go on to choose an address. onCreate wires
 * the views, then getDetail fetches the cart; each fetch with code 200 replaces list, takes the
 * terms from its first line and calls initCartList to rebuild the adapter and total. The plus,
 * minus and delete callbacks never edit list directly: updateBasket and delete post to the server
 * and, on code 200, call getDetail again so the screen shows the server's state. Every parsed
 * response stores the token it carries under accessToken in the key preferences.
 */
package com.zenrovik.sohateb.cart;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.ActivityAddress;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.PostFeedback;
import com.zenrovik.sohateb.cart.api_model.CartInfo;
import com.zenrovik.sohateb.cart.api_model.Datum;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCartActivity extends AppCompatActivity {


    /**
     * Private preferences file named key; each request callback writes the server's returned token
     * into it under accessToken.
     */
    SharedPreferences mShared;
    SharedPreferences.Editor mEditor;
    /**
     * Terms text for the rules link; it stays empty until a fetch returns at least one line with a
     * non-null term, so the dialog opens blank before then.
     */
    private String termOfUse = "";
    public    RecyclerView recyclerview;
    public MyCartProductAdapter mAdapter;
    TextView txtView_cart_total_price,txtCreateOrder;
    /**
     * loadDialog is one spinner shared by getDetail, updateBasket and delete; each request shows
     * it and each response path dismisses it.
     */
    private Dialog loadDialog, infoDialog;
    /**
     * Cart lines from the last fetch with code 200; adapter positions index into it, and getDetail
     * replaces the whole reference rather than editing it.
     */
    public List<Datum> list = new ArrayList<>();
    private Integer wallet=0;
    private Integer differences=wallet;
    private Integer payment_type_service=differences;
    private Integer payment_typee=payment_type_service;
    private String url="";
    /**
     * Built on first use in alertDelete and reused after that.
     */
    private Dialog deleteDialog;
    /**
     * The cart being shown; it is read once in onCreate and sent with every request and to the
     * address screen.
     */
    int cart_id;
    private Dialog dialog4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart2);
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();
        // The intent must carry extras, because getExtras returns null otherwise and this line
        // throws; a bundle without cart_id gives 0.
        cart_id =    getIntent().getExtras().getInt("cart_id");
        // initUI must run before getDetail because it creates loadDialog, which getDetail shows at
        // once; initCartList runs here with the empty list, so the total starts at 0 and is
        // redrawn when the fetch lands.
        initToolbar();
        initUI();
        getDetail();
        initCartList();
    }

    private void initUI() {
            loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        txtView_cart_total_price   = findViewById(R.id.txtView_cart_total_price);


        txtCreateOrder   = findViewById(R.id.txtCreateOrder);
        final CheckBox MyCheckBox   = findViewById(R.id.MyCheckBox);
        TextView txtShowRules=findViewById(R.id.txtShowRules);

        txtShowRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes termOfUse as it stands at click time, so the text comes from the latest
                // fetch.
                showAlert("قوانین و شرایط مرکز",termOfUse);

            }
        });

        txtCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The terms checkbox must be ticked before the order can continue
                if (MyCheckBox.isChecked()){

                    // NEW_TASK is set because the start uses the application context, not the
                    // activity. cart_id goes as a string (42 becomes "42") with from_store_cart
                    // set to true.
                    Intent intent = new Intent(getApplicationContext(), ActivityAddress.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("cart_id",""+cart_id);
                    intent.putExtra("from_store_cart",true);
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), "لطفا شرایط مورد نظر را با دقت خوانده و تیک بزنید.", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    private void initToolbar() {
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and opens the orders list with CLEAR_TOP, so an orders
                // screen already in the task is brought back and those above it are closed.
                finish();
                Intent intent = new Intent(getApplicationContext(), MyOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back does the same as the toolbar arrow; returning true consumes the key so the
        // default back handling does not also run.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
                Intent intent = new Intent(getApplicationContext(), MyOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void initCartList() {
        recyclerview = findViewById(R.id.recyclerview_cartList);

        // The total is recomputed from list on each call; before the first fetch list is empty and
        // this shows 0.
        txtView_cart_total_price.setText(""+getTotalPrice());
        // A new adapter is built on every call and given the current list; the callbacks read list
        // by position, so they always see the field's latest value.
        mAdapter = new MyCartProductAdapter(getApplicationContext(), list, new MyCartProductAdapter.MyAdapterListener() {
            @Override
            public void iconPlusOnClick(View v, int position) {
                  // Sends the line's count plus one, so "2" becomes 3; the screen changes only
                  // after the server answers and getDetail reloads.
                  int    count =  Integer.parseInt(list.get(position).getCount())+1;
                updateBasket(list.get(position).getId(), count);
            }

            @Override
            public void iconMinusViewOnClick(View v, int position) {

                // At count 1 nothing is sent, so this button cannot take a line below 1 and
                // removal goes through the delete icon; count "3" sends 2.
                if (Integer.valueOf( list.get(position).getCount()) != 1){
                    int  count =  Integer.parseInt(list.get(position).getCount())-1;
                    updateBasket(list.get(position).getId(), count);
                }

            }

            @Override
            public void iconDeleteViewOnClick(View v, int position) {
                // Asks for confirmation first; the line's getId is what gets sent as var_id.
                alertDelete(list.get(position).getId());
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MyCartActivity.this);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(mAdapter);


    }

    /**
     * Adds each line's price string, parsed as an int, once per line, so prices "1500" and "2500"
     * give 4000; a price that is not a whole number throws NumberFormatException.
     */
    private int getTotalPrice() {
        int total=0;
        for (int i=0;i<list.size();i++){
            total = total+Integer.valueOf(list.get(i).getPriceInfo().getPrice());

        }

        return total;
    }

    private void getDetail() {
        Utility.MyTokenParam myParam = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, this);

        // The cart id travels as a text RequestBody, so 42 goes as "42".
        RequestBody cart_id_b =
                Utility.createFromString(""+cart_id);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<CartInfo> call = service.getCartStoreInfo(myParam.getToken(), myParam.getNonce(),
                cart_id_b);
        call.enqueue(new Callback<CartInfo>() {
            @Override
            public void onResponse(Call<CartInfo> call, Response<CartInfo> response) {


                if (response.isSuccessful()) {
                    // The spinner is dismissed before the body is read, so an exception below
                    // still leaves it closed.
                    loadDialog.dismiss();
                    try {
                        // An HTTP success can still carry a failing code in the body, and only 200
                        // counts as loaded; a null body throws here and falls to the catch.
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken();
                            // Replaces the stored accessToken with this response's token; commit
                            // writes it synchronously before the next step.
                            mShared.edit().putString("accessToken", accessToken).commit();

                            // Terms of use come from the first cart line only; an empty cart keeps
                            // the terms it had.
                            if (response.body().getData().size() > 0 && response.body().getData().get(0).getTermOfUse() !=null){
                                termOfUse = response.body().getData().get(0).getTermOfUse().toString();
                            }



                            // list now points at the server's list; mAdapter.update gets it, then
                            // initCartList rebuilds the adapter and the total from it.
                            list = response.body().getData();

                            mAdapter.update(list);
                            initCartList();

                        } else {
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            // A code other than 200 shows the server's message and leaves the
                            // current list on screen.
                            Utility.showToastMessage(response.body().getMessage(), MyCartActivity.this);

                        }
                    } catch (Exception ex) {
                        // Any exception in the success path lands here. Only a message that
                        // contains "Not a valid API request" sends the user to login; other
                        // failures are silent.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(MyCartActivity.this);
                            // After asking for login this path also shows the fixed error toast.
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);

                        }
                    }


                } else {
                    // An HTTP error shows a fixed error toast and leaves the cart on screen as it
                    // was.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                    loadDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<CartInfo> call, Throwable t) {
                // Network errors and bodies Retrofit cannot convert end here with the same toast,
                // and the spinner is dismissed.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                loadDialog.dismiss();
            }
        });

    }

    /**
     * Sets one cart line to an absolute count on the server: var_id is the line id and count is
     * the new total, not a change. On code 200 it calls getDetail, which shows the spinner again
     * and reloads the cart.
     */
    private void updateBasket(final String var_id,final int count) {




        Utility.MyTokenParam myParam = Utility.newToken(getApplicationContext());


        Utility.showLoadDialog(loadDialog, this);

         RequestBody cart_id_b =
                Utility.createFromString(""+cart_id);
         RequestBody var_id_b =
                Utility.createFromString(""+var_id);
         // The count is sent as text, so 3 becomes "3".
         RequestBody count_b =
                Utility.createFromString(""+count);




        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<PostFeedback> call = service.updateItemInBasket(myParam.getToken(),myParam.getNonce(),
                cart_id_b,var_id_b,count_b);
        call.enqueue(new Callback<PostFeedback>() {
            @Override
            public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken= response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage("به روز شد", MyCartActivity.this);
                            // Reloads from the server instead of patching list, so the count and
                            // price shown are the ones the server stored.
                            getDetail();


                        } else {

                            String accessToken= response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), MyCartActivity.this);

                        }

                    } catch (Exception ex) {

                        // Only a message containing this phrase sends the user to login; other
                        // exceptions in the success path pass with no message.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getApplicationContext());

                        }
                    }


                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                    loadDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                loadDialog.dismiss();
            }
        });

    }

    /**
     * Shows a confirm dialog for removing line var_id. The dialog is built once, but its buttons
     * get new listeners on every call, so Yes always deletes the id from the latest call.
     */
    public void alertDelete(final String var_id ) {

        if (deleteDialog == null) {
            deleteDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.dialog_delete);

            // dimAmount takes effect only with FLAG_DIM_BEHIND, which the next line adds; 0.7
            // darkens the screen behind the dialog by 70%.
            deleteDialog.getWindow().getAttributes().dimAmount = 0.7f;
            deleteDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Before Jelly Bean the window flag hides the status bar; from Jelly Bean on, the
            // decor view's system UI flag does it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }else {
                View decorView = deleteDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        TextView txtYes = deleteDialog.findViewById(R.id.txtView_yes);
        TextView txtNo = deleteDialog.findViewById(R.id.txtView_no);
        // The animation and soft input mode are set on every show, not only when the dialog is
        // created.
        deleteDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        deleteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        deleteDialog.show();

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();

            }
        });

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // delete shows the spinner and enqueues the request before this dialog closes; the
                // result arrives later in delete's callback.
                delete(var_id);
                deleteDialog.dismiss();

            }
        });
    }

    /**
     * Removes line var_id from cart cart_id on the server and, on code 200, reloads the cart
     * through getDetail.
     */
    private void delete(String var_id) {

        Utility.MyTokenParam myParam = Utility.newToken(getApplicationContext());

        Utility.showLoadDialog(loadDialog, this);

        RequestBody cart_id_b =
                Utility.createFromString(""+cart_id);

        RequestBody var_id_b =
                Utility.createFromString(""+var_id);

        // Logs both ids at error level under their own tags to trace the request.
        Log.e("cart_id",""+cart_id);
        Log.e("var_id",""+var_id);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<PostFeedback> call = service.deletItemInBasket(myParam.getToken(),myParam.getNonce(),
                cart_id_b,var_id_b);
        call.enqueue(new Callback<PostFeedback>() {
            @Override
            public void onResponse(Call<PostFeedback> call, Response<PostFeedback> response) {


                // Logs the HTTP status of every delete response before it is checked.
                Log.e("deletItemInBasket",""+response.code());


                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {

                            String accessToken= response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage("با موفقیت حذف شد", MyCartActivity.this);
                            // Reloads the cart so the removed line and the new total come from the
                            // server.
                            getDetail();


                        } else {
                            String accessToken= response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), MyCartActivity.this);

                        }

                    } catch (Exception ex) {

                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getApplicationContext());

                        }
                    }


                } else {

                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                    loadDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<PostFeedback> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", MyCartActivity.this);
                loadDialog.dismiss();
            }
        });

    }

    /**
     * Shows title and desc in an info dialog built on first use; both are parsed as HTML, so tags
     * in the terms are rendered and an empty desc shows a blank body.
     */
    public void showAlert(String title,String desc ) {

        if (infoDialog == null) {
            infoDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.dialog_show_info2);

            infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            infoDialog.getWindow().getAttributes().dimAmount = 0.7f;
            infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }else {
                View decorView = infoDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        TextView txtTitle = infoDialog.findViewById(R.id.txtTitle);
        TextView txtDesc = infoDialog.findViewById(R.id.txtDesc);
        TextView txtClose = infoDialog.findViewById(R.id.txtClose);

        txtDesc.setText(Html.fromHtml(desc));
        txtTitle.setText(Html.fromHtml(title));

        // The close listener is set again on every call; it only dismisses, and the dialog object
        // is kept for the next showAlert.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();

    }

}
