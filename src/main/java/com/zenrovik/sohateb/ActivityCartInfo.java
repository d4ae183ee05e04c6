/*
 * Confirms a service order before it is placed. initUI copies the choices made on earlier screens
 * from the intent into String fields and shows them. getDetail then fetches the cart, and showCart
 * adds the service name, summed price, patient and image, keeping those values in fields.
 * sabtOrder later sends the stored choices, writes the returned token and order data to the shared
 * preferences, and forwards both the chosen values and the ones showCart kept. It therefore
 * depends on getDetail having answered first; until then the forwarded names, phone and image are
 * empty strings.
 */
package com.zenrovik.sohateb;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zenrovik.sohateb.api_model.sabt_order.SabtOrder;
import com.zenrovik.sohateb.cart.api_model.CartInfo;
import com.zenrovik.sohateb.cart.api_model.Datum;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.FormatHelper;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the service order about to be registered: the cart's service (getCartStoreInfo) with the
 * date, time, count, note and address chosen before. txtCreateOrder registers it with sabtOrder
 * and opens ActivityOrderDetailTrack with the registered order.
 */
public class ActivityCartInfo extends AppCompatActivity {

    /**
     * The "key" preferences. Each callback that reaches a parsed body writes the returned token
     * here as accessToken, and sabtOrder also keeps the new order's details here.
     */
    private SharedPreferences mShared;
    /**
     * Wait dialog, shown at the start of each request and dismissed on every callback path.
     */
    private Dialog loadDialog;

    /**
     * All extras are Strings; ActivityAddress sends address_id as a String too.
     */
    private String cart_id = "", address_id = "", address_name = "", date = "", info = "",
            time1 = "", time2 = "", count = "", unit_id = "", date_range = "";

    /**
     * Filled from the cart's first line when getCartStoreInfo answers; they stay empty otherwise.
     */
    private String serviceName = "", image_url = "", sickName = "", phone = "";

    /**
     * Filled only by showCart, once the cart has arrived.
     */
    private TextView txtName, txtNameSick, txtPrice;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_info);
        // Opened before getDetail starts, because its callbacks write into it.
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        initUI();
        // Runs after initUI, since the request uses loadDialog and its callback fills the views
        // that initUI looked up.
        getDetail();
    }

    private void initUI() {
        Bundle extras = getIntent().getExtras();
        // Every value is read with getString, so a missing extra, or one stored under another
        // type, comes back as null.
        cart_id = extras.getString("cart_id");
        address_id = extras.getString("address_id");
        address_name = extras.getString("address_name");
        date = extras.getString("date");
        info = extras.getString("info");
        time1 = extras.getString("time1");
        time2 = extras.getString("time2");
        count = extras.getString("count");
        unit_id = extras.getString("unit_id");
        date_range = extras.getString("date_range");

        // Needs the activity as its context, so it is built here, before getDetail shows it.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        txtName = findViewById(R.id.txtName);
        txtNameSick = findViewById(R.id.txtNameSick);
        txtPrice = findViewById(R.id.txtPrice);
        image = findViewById(R.id.image);

        TextView txtDate = findViewById(R.id.txtView_date);
        txtDate.setText(date);
        // Units 2 (days) and 3 (months) show the computed range instead of the start date.
        if ("2".equals(unit_id) || "3".equals(unit_id))
            txtDate.setText(date_range);
        TextView txtTime = findViewById(R.id.txtView_time);
        txtTime.setText(getTime());
        TextView txtCount = findViewById(R.id.txtCount);
        txtCount.setText("تعداد: " + count);
        TextView txtInfo = findViewById(R.id.txtInfo);
        txtInfo.setText("توضیحات: " + info);
        TextView txtAddress = findViewById(R.id.txtAddress);
        txtAddress.setText("آدرس: " + address_name);

        // Each tap starts a new sabtOrder request.
        findViewById(R.id.txtCreateOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sabtOrder();
            }
        });
    }

    /**
     * Builds the "from time1 to time2" text that is shown here and forwarded as the time extra.
     * For example, time1 "08:00" and time2 "10:00" give "از 08:00 تا 10:00".
     */
    private String getTime() {
        return "از " + time1 + " تا " + time2;
    }

    private void getDetail() {
        // A fresh token and nonce pair from Utility leads the request, as it does in sabtOrder.
        Utility.MyTokenParam myParam = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, this);

        // The cart id travels as a plain string request body.
        RequestBody cart_id_b = Utility.createFromString(cart_id);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        service.getCartStoreInfo(myParam.getToken(), myParam.getNonce(), cart_id_b).enqueue(new Callback<CartInfo>() {
            @Override
            public void onResponse(@NonNull Call<CartInfo> call, @NonNull Response<CartInfo> response) {
                if (response.isSuccessful()) {
                    // Dismissed before parsing, so an exception inside the try cannot leave the
                    // dialog up.
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            // The returned token is saved in both branches, whatever the code.
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            showCart(response.body().getData());
                        } else {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityCartInfo.this);
                        }
                    } catch (Exception e) {
                        // Reached when anything in the try throws, including showCart on an empty
                        // list or a non-numeric price. Only the invalid-request message leads to
                        // the login flow and a generic toast; other errors show nothing.
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityCartInfo.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                        }
                    }
                } else {
                    // An unsuccessful HTTP status shows the generic retry message.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartInfo> call, @NonNull Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * The service is the cart's first line; the price is the sum of the lines' price_info.price,
     * read once per line as MyCartActivity does. The line's user is the patient.
     */
    private void showCart(List<Datum> list) {
        // Only the first line supplies the name, image and patient. An empty list throws here, and
        // the views stay as initUI left them.
        Datum datum = list.get(0);
        serviceName = datum.getName();
        image_url = datum.getImage();
        txtName.setText(serviceName);

        int total = 0;
        for (int i = 0; i < list.size(); i++)
            total = total + Integer.valueOf(list.get(i).getPriceInfo().getPrice());
        // Prices are parsed with Integer.valueOf and summed as an int. For example, "150000" and
        // "50000" give 200000, which is formatted as "200,000", turned into Persian digits and
        // followed by the currency word.
        txtPrice.setText("مبلغ: " + FormatHelper.toPersianNumber(new DecimalFormat("#,###").format(total)) + " تومان");

        try {
            // The user is turned into a Gson tree so its fields can be read by key whatever its
            // declared type. A missing first_name, last_name or phone makes the chain throw,
            // leaving sickName and phone at whatever was already set, which is empty by default.
            JsonObject user = new Gson().toJsonTree(datum.getUser()).getAsJsonObject();
            sickName = user.get("first_name").getAsString() + " " + user.get("last_name").getAsString();
            phone = user.get("phone").getAsString();
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
        txtNameSick.setText(sickName);

        // Same placeholder fallback as the article screen: while loading, after a failed download,
        // and when building the request throws.
        try {
            PicassoTrustAll.getInstance(getApplicationContext()).load(image_url).error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder).into(image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.placeholder).into(image);
        }
    }

    /**
     * Registers the cart as an order with the chosen address, date, time window and range, as
     * ActivityAddress does for a store cart with empty values.
     */
    private void sabtOrder() {
        // The dialog goes up first; each callback path below takes it down.
        Utility.showLoadDialog(loadDialog, this);

        final Utility.MyTokenParam result_token = Utility.newToken(this);

        RequestBody bcart_id = Utility.createFromString(cart_id);
        RequestBody baddress_id = Utility.createFromString(address_id);
        RequestBody bdate = Utility.createFromString(date);
        RequestBody bbegin = Utility.createFromString(time1);
        RequestBody bend = Utility.createFromString(time2);
        // Every value is sent as the intent gave it, including date_range, which initUI only
        // displays for units 2 and 3.
        RequestBody brange = Utility.createFromString(date_range);

        ApiInterfaceService apiInterfaceService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        // The token and nonce lead, followed by cart, address, date, start time, end time and
        // range, in that positional order.
        Call<SabtOrder> call = apiInterfaceService.sabtOrder(result_token.getToken(), result_token.getNonce(), bcart_id, baddress_id, bdate, bbegin, bend, brange);
        call.enqueue(new Callback<SabtOrder>() {
            @Override
            public void onResponse(@NonNull Call<SabtOrder> call, @NonNull Response<SabtOrder> response) {
                if (response.isSuccessful()) {
                    // Dismissed before parsing, as in getDetail.
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            SharedPreferences.Editor editor = mShared.edit();
                            // Each put is followed by its own commit, so every value is written
                            // synchronously before the next one.
                            editor.putString("accessToken", response.body().getToken().toString()).commit();
                            // The payment step of ActivityOrderDetailTrack reads these.
                            editor.putInt("selectedPrice", response.body().getData().getOrder().getTotal()).commit();
                            // The id, trace code and creation time are stored as strings via + "",
                            // so a null value is saved as the text "null".
                            editor.putString("order_id", response.body().getData().getOrder().getId() + "").commit();
                            editor.putString("trackCode", response.body().getData().getOrder().getTraceCode() + "").commit();
                            editor.putString("order_date", response.body().getData().getOrder().getCreatedAt() + "").commit();

                            // Credit falls back to "0" when the response carries none.
                            String credit = "0";
                            if (response.body().getData().getCredit() != null)
                                credit = response.body().getData().getCredit().toString();

                            // The next screen gets the chosen values, the ones showCart kept, and
                            // the trace code from this response.
                            Intent intent = new Intent(ActivityCartInfo.this, ActivityOrderDetailTrack.class);
                            intent.putExtra("credit", credit);
                            intent.putExtra("serviceName", serviceName);
                            intent.putExtra("trackCode", response.body().getData().getOrder().getTraceCode() + "");
                            intent.putExtra("date", date);
                            intent.putExtra("unit_id", unit_id);
                            intent.putExtra("date_range", date_range);
                            intent.putExtra("time", getTime());
                            intent.putExtra("sickName", sickName);
                            intent.putExtra("phone", phone);
                            intent.putExtra("address", address_name);
                            intent.putExtra("image_url", image_url);
                            startActivity(intent);
                            // The order is registered, so this screen must not register it again.
                            finish();
                        } else {
                            // A non-200 code still saves the returned token before showing the
                            // server's message.
                            mShared.edit().putString("accessToken", response.body().getToken().toString()).commit();
                            Utility.showToastMessage(response.body().getMessage(), ActivityCartInfo.this);
                        }
                    } catch (Exception e) {
                        // Same recovery as in getDetail: only the invalid-request message triggers
                        // the login flow.
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityCartInfo.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SabtOrder> call, @NonNull Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityCartInfo.this);
                loadDialog.dismiss();
            }
        });
    }
}
