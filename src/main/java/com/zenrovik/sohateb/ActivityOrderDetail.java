/*
 * Shows one order's details from the extras of the launching intent, and lets the user either
 * leave feedback or pay for the order. The payment path runs from the pay button, which copies the
 * price, order id, track code and date into the "key" shared preferences, to a dialog for choosing
 * wallet or online payment. Wallet payment calls buy(), which posts the stored order id to the
 * server. Online payment hands the stored price to the ZarinPal gateway. The two paths share the
 * selectedPrice and order_id preference entries and the payment_type field, so the pay click must
 * run before either payment method.
 */
package com.zenrovik.sohateb;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zenrovik.sohateb.api_model.OrderFinish;
import com.zenrovik.sohateb.majazi_type.WebViewActivity2;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.FormatHelper;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityOrderDetail extends AppCompatActivity {
    /**
     * Preferences file "key", opened in onCreate. It holds the price and order id that the payment
     * methods read back later, plus the access token and mobile number.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * Filled from intent extras in initUI. The initial values only remain if initUI has not run
     * yet.
     */
    private String order_item_id = "", _price = "0", from = "";
    /**
     * dialog4 is the payment-method dialog, built on first use and then reused. loadDialog is the
     * progress dialog shown during the wallet purchase call.
     */
    private Dialog dialog4, dialog5,dialog7, loadDialog;
    /**
     * Payment choice in the dialog: 0 means nothing selected, 1 means wallet, 2 means online. It
     * is a field, so a choice survives when the dialog is dismissed and shown again.
     */
    private int payment_type = 0;
    private ImageView img_tick_online, img_tick_wallet;
    /**
     * Wallet balance as a string from the "credit" extra. It is parsed as a double both for
     * display and for the balance check.
     */
    private String credit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();
        // A VmPolicy builder with no detections set, so the installed VM policy checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // permitAll lifts every thread-policy restriction, which allows disk and network work on
        // the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The method is looked up by reflection. Any failure, such as the method not existing,
            // is only printed and does not stop the activity from starting.
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initUI();
    }

    private void initUI() {
        TextView payment = findViewById(R.id.txtView_payment);
        TextView ok = findViewById(R.id.txtView_ok);
        final Bundle extras = getIntent().getExtras();
        credit = extras.getString("credit");
        order_item_id = extras.getString("order_item_id");
        from = extras.getString("from");
        // Only the extra "pay" shows the payment button. Every other value shows the feedback
        // button instead.
        if (from.equals("pay")) {
            payment.setVisibility(View.VISIBLE);
            ok.setVisibility(View.GONE);
        } else {
            payment.setVisibility(View.GONE);
            ok.setVisibility(View.VISIBLE);
        }
        loadDialog = new Dialog(ActivityOrderDetail.this, R.style.CustomDialogTheme);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ActivityFeedback.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Concatenating with an empty string turns a missing var_id into the text "null"
                // rather than a null extra.
                intent.putExtra("order_id", "" + extras.getString("var_id"));
                startActivity(intent);
            }
        });
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = mShared.edit();
                // Integer.parseInt throws on a selectedPrice extra that is not a plain integer,
                // such as "25,000". The later writes commit the order id, track code and date that
                // buy() and the gateway flow read back.
                editor.putInt("selectedPrice", Integer.parseInt(extras.getString("selectedPrice"))).commit();
                editor.putString("order_id", "" + order_item_id).commit();
                editor.putString("trackCode", "" + extras.getString("trackCode")).commit();
                editor.putString("order_date", "" + extras.getString("order_date")).commit();
              // The price was just written, so the 1000 default does not apply here. A price of 0
              // only shows a confirmation toast and never opens the payment dialog.
              if (mShared.getInt("selectedPrice", 1000) == 0) {
                    Toast.makeText(getApplicationContext(), "سفارش شما با موفقیت ثبت شده است. مبلغ پرداختی برای این سرویس 0 تومان می باشد.", Toast.LENGTH_SHORT).show();
                } else {
                  showAlertPayement();
                }
            }
        });

        TextView sickName = findViewById(R.id.txtName);
        sickName.setText(extras.getString("serviceName"));

        TextView info = findViewById(R.id.txtInfo);
        info.setText("توضیحات بیشتر: " + extras.getString("desc"));

        TextView txtView_trackCode = findViewById(R.id.txtView_trackCode);
        txtView_trackCode.setText(extras.getString("trackCode"));

        TextView txtView_date = findViewById(R.id.txtView_date);
        txtView_date.setText(extras.getString("date"));

        TextView txtView_time = findViewById(R.id.txtView_time);
        txtView_time.setText(extras.getString("time"));

        TextView txtNameSick = findViewById(R.id.txtNameSick);
        txtNameSick.setText(extras.getString("sickName"));

        TextView txtphone = findViewById(R.id.txtphone);
        txtphone.setText(extras.getString("phone"));
        txtphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = extras.getString("phone");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
                startActivity(intent);
            }
        });

        TextView txtAddress = findViewById(R.id.txtAddress);
        txtAddress.setText("آدرس: " + extras.getString("address"));

        RoundedImageView image = findViewById(R.id.image);
        try {
            // If the URL fails to load, Picasso shows the placeholder image. If the call itself
            // throws, the placeholder is loaded directly.
            PicassoTrustAll.getInstance(getApplicationContext()).load(extras.getString("image_url")).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(image);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.placeholder).into(image);
            System.out.println("Error " + e.getMessage());
        }

        ImageView iv_map = findViewById(R.id.img_map);
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A coordinate of exactly "0" counts as no location. Both latitude and longitude
                // must differ from "0" before the map page opens in WebViewActivity2.
                if (!extras.getString("address_lat").equals("0") && !extras.getString("address_lng").equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), WebViewActivity2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", "http://maps.google.com/maps?q=" + extras.getString("address_lat") + "," + extras.getString("address_lng"));
                    intent.putExtra("title", "آدرس سرویس گیرنده");
                    startActivity(intent);
                } else {
                    Utility.showToastMessage("موقعیت مکانی برای این آدرس توسط کاربر ثبت نشده است.", ActivityOrderDetail.this);
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    //---------Payment method dialog----------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    private void showAlertPayement() {
        // The dialog and its window settings are created only once. The views and click listeners
        // below are re-bound on every call, which replaces the previous listeners.
        if (dialog4 == null) {
            dialog4 = new Dialog(ActivityOrderDetail.this, android.R.style.Theme_Translucent);
            dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog4.setCancelable(true);
            dialog4.setContentView(R.layout.dialog_select_payment);
            dialog4.getWindow().getAttributes().dimAmount = 0.7f;
            dialog4.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        final LinearLayout linear_Online = dialog4.findViewById(R.id.linear_Online);
        final LinearLayout linear_wallet = dialog4.findViewById(R.id.linear_wallet);
        CardView cardPay = dialog4.findViewById(R.id.cardView_pay);
        TextView txtPrice = dialog4.findViewById(R.id.txtPrice);
        TextView txtWallet = dialog4.findViewById(R.id.txtWallet);
        img_tick_online = dialog4.findViewById(R.id.img_tick_online);
        img_tick_wallet = dialog4.findViewById(R.id.img_tick_wallet);
        try {
            // The integer price is formatted with grouping and then converted to Persian digits.
            // For example, 25000 becomes "25,000" before the digit conversion. If formatting
            // throws, the raw integer is shown instead.
            String text2 = ("" + mShared.getInt("selectedPrice", 1000)).replace(",", "");
            DecimalFormat formatter = new DecimalFormat("#,###");

            txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber("" + (text2.length() > 0 ? formatter.format(Double.parseDouble(text2)) : "")) + " تومان ");
        } catch (Exception e) {
            txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber("" + mShared.getInt("selectedPrice", 1000)) + " تومان ");
        }
        try {
            // A credit string such as "30000" shows as "30,000". A credit that cannot be parsed is
            // shown exactly as received.
            DecimalFormat formatter = new DecimalFormat("#,###");
            txtWallet.setText("موجودی کیف پول شما: " + formatter.format(Double.parseDouble(credit)) + " تومان ");
        } catch (Exception e) {
            txtWallet.setText("موجودی کیف پول شما: " + credit + " تومان ");
        }
        cardPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the user taps one of the two payment options, which set
                // payment_type.
                if (payment_type == 0) {
                    Utility.showToastMessage("لطفا نوع پرداخت را انتخاب نمایید.", ActivityOrderDetail.this);
                } else if (payment_type == 1) {
                    // The wallet path continues only when the price is at or below the balance.
                    // For example, a price of 50000 against a credit of "30000" shows the
                    // low-balance toast, while a price of 30000 against the same credit proceeds
                    // to buy().
                    if (mShared.getInt("selectedPrice", 1000) > Double.parseDouble(credit)) {
                        Toast.makeText(getApplicationContext(), "موجودی کیف پول شما کم می باشد. لطفا پرداخت خود را به صورت آنلاین انجام داده و یا از قسمت پروفایل کاربری، موجودی اعتبار خود را افزایش دهید.", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog4.dismiss();
                        buy();
                    }
                } else if (payment_type == 2) {
                    // The gateway request starts before the dialog closes. Its result arrives
                    // later through the callback in zarinPalPayment.
                    zarinPalPayment();
                    dialog4.dismiss();
                }
            }
        });
        // Selecting an option highlights it, un-highlights the other option and moves the tick
        // mark, so only one option looks chosen at a time.
        linear_Online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_type = 2;
                linear_Online.setBackgroundResource(R.drawable.pay_select);
                linear_wallet.setBackgroundResource(R.drawable.pay_unselect);
                img_tick_online.setVisibility(View.VISIBLE);
                img_tick_wallet.setVisibility(View.GONE);
            }
        });
        linear_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_type = 1;
                linear_wallet.setBackgroundResource(R.drawable.pay_select);
                linear_Online.setBackgroundResource(R.drawable.pay_unselect);
                img_tick_wallet.setVisibility(View.VISIBLE);
                img_tick_online.setVisibility(View.GONE);
            }
        });
        dialog4.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog4.show();
    }


    //---------------------------------------------------------------------------------------------
    //zarin pal-----------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    private void zarinPalPayment() {
        // Stores false under credit_increase before the gateway starts, so code that reads this
        // entry after the payment sees that this is an order payment.
        mEditor.putBoolean("credit_increase", false).commit();
        final ZarinPal purchase = ZarinPal.getPurchase(this);

        PaymentRequest payment = ZarinPal.getPaymentRequest();

        payment.setMerchantID("YOUR_ZARINPAL_MERCHANT_ID");
        // The amount is the selectedPrice stored by the pay click. The 1000 default only applies
        // if that entry was never written.
        payment.setAmount(mShared.getInt("selectedPrice", 1000));
        payment.setMobile(mShared.getString("mobile", ""));
        payment.setDescription("پرداخت جهت خرید");
        // The gateway is given this return scheme as its callback URL once payment finishes.
        payment.setCallbackURL("return://zarinpalpaymentsohateb");

        purchase.startPayment(payment, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                // Only status 100 opens the gateway intent supplied by the library. Any other
                // status shows an error toast and nothing else happens.
                if (status == 100) {

                    startActivity(intent);
                } else {
                    Utility.showToastMessage("خطا در ایجاد درخواست پرداخت", ActivityOrderDetail.this);
                }
            }
        });
    }

    private void buy() {
        // A fresh token and nonce pair is generated for each request and sent with the order id.
        Utility.MyTokenParam myToken = Utility.newToken(getApplicationContext());

        // Uses the loadDialog created in initUI, so initUI must have run before buy().
        Utility.showLoadDialog(loadDialog, ActivityOrderDetail.this);

        // Type "1" is sent as a multipart string part alongside the order id saved by the pay
        // click.
        RequestBody type = Utility.createFromString("1");

        RetrofitClientInstance.getClient().create(ApiInterfaceService.class).
                orderFinishedByCredit(myToken.getToken(), myToken.getNonce(), mShared.getString("order_id", ""), type).enqueue(new Callback<OrderFinish>() {
            @Override
            public void onResponse(Call<OrderFinish> call, Response<OrderFinish> response) {
                if (response.isSuccessful()) {
                    // The progress dialog is dismissed before the body is read, so it also closes
                    // on the exception path below.
                    loadDialog.dismiss();
                    try {
                        // Both the 200 branch and the other-code branch store the returned token
                        // as accessToken. Only code 200 counts as paid.
                        if (response.body().getCode() == 200) {
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();

                            Utility.showToastMessage("پرداخت با موفقیت انجام شد.", ActivityOrderDetail.this);
                            // The combination of NEW_TASK, CLEAR_TOP and CLEAR_TASK replaces the
                            // whole back stack with the main tab screen. finish() then closes this
                            // activity.
                            Intent intent = new Intent(ActivityOrderDetail.this, MainActivityTabbar.class);
                            intent.putExtra("fromNotification", "0");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            return;
                        } else {
                            String token = response.body().getToken();
                            mShared.edit().putString("accessToken", token).commit();

                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOrderDetail.this);
                            return;
                        }
                    } catch (Exception e) {

                        // Reached when reading the body throws. Only a message containing this
                        // text triggers the login request. Any other message leaves the screen
                        // without a toast.
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityOrderDetail.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOrderDetail.this);
                            return;
                        }

                    }
                } else {
                    // Covers HTTP error responses. onFailure below covers requests that never got
                    // a response. Both show an error toast and close the progress dialog.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityOrderDetail.this);
                    loadDialog.dismiss();
                }
            }


            @Override
            public void onFailure(Call<OrderFinish> call, Throwable t) {
                Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.", ActivityOrderDetail.this);
                loadDialog.dismiss();
            }
        });


    }
}
