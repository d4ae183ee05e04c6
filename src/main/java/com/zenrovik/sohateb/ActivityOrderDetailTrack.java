/*
 * Shows a placed order's details from the launching intent's extras and lets the user pay for it
 * from wallet credit or through the ZarinPal gateway, or go back to the main tabbed screen. The
 * amount due always comes from the shared-preference int "selectedPrice" (default 1000), and the
 * wallet balance comes from the "credit" extra. Tapping yes opens the payment dialog, where a row
 * click sets payment_type and the pay button calls buy() or zarinPalPayment(). The back key and
 * the no button lead to MainActivityTabbar, which is started with flags that clear the task.
 */
package com.zenrovik.sohateb;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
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

public class ActivityOrderDetailTrack extends AppCompatActivity {
    /**
     * Confirmation dialog built on the first back press by alertBack and reused on later presses.
     */
    private Dialog backDialog;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private ImageView img_tick_wallet,img_tick_online;
    /**
     * Payment-choice dialog, created once by showAlertPayement and reused; its views are looked up
     * and its listeners attached again on every show.
     */
    private Dialog dialog4;
    /**
     * Progress dialog shown by buy(); every response and failure path of that call dismisses it.
     */
    private Dialog loadDialog;
    private Dialog dialog5;
    /**
     * Chosen payment method: 0 means none yet, 1 means wallet, 2 means online. It is not reset
     * between shows of the dialog, so an earlier choice still counts when the dialog reopens.
     */
    private int payment_type=0;
    /**
     * Wallet balance text from the "credit" extra; the wallet branch of the pay button parses it
     * with Double.parseDouble, so it must hold a number there.
     */
    private String credit="";
    /**
     * Opens the "key" preference file that every other method reads, and keeps one editor for it
     * before the views are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetailtrack);
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Needs the intent to carry extras, including a non-null "unit_id", since initUI
        // dereferences both.
        initUI();
    }

    private void initUI() {
        Bundle bundle = getIntent().getExtras();
        credit=bundle.getString("credit");
        loadDialog= new Dialog(ActivityOrderDetailTrack.this,R.style.CustomDialogTheme);
        TextView txtYes=findViewById(R.id.txtView_yes);
        TextView txtNo=findViewById(R.id.txtView_no);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored price of exactly 0 skips the payment dialog and only shows a toast
                // saying the order was placed at no charge. A missing key reads as 1000, so it
                // goes on to payment.
                if (mShared.getInt("selectedPrice", 1000) == 0)
                {
                    Toast.makeText(getApplicationContext(),"سفارش شما با موفقیت ثبت شده است. مبلغ پرداختی برای این سرویس 0 تومان می باشد.",Toast.LENGTH_SHORT).show();
                    return;
                }
                showAlertPayement();
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK drops this activity and everything under it,
                // so back from the main screen cannot return here.
                Intent i = new Intent(ActivityOrderDetailTrack.this, MainActivityTabbar.class);
                i.putExtra("fromNotification", "0");
                // set the new task and clear flags
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        TextView txtServiceName=findViewById(R.id.txtName);
        txtServiceName.setText(bundle.getString("serviceName"));
        TextView txtTrackCode=findViewById(R.id.txtView_trackCode);
        txtTrackCode.setText(bundle.getString("trackCode"));
        TextView txtDate=findViewById(R.id.txtView_date);
        txtDate.setText(bundle.getString("date"));
        // For unit ids "2" and "3", the single date just set is overwritten with the "date_range"
        // extra.
        if (bundle.getString("unit_id").equals("2") || bundle.getString("unit_id").equals("3"))
            txtDate.setText(bundle.getString("date_range"));

        TextView txtTime=findViewById(R.id.txtView_time);
        txtTime.setText(bundle.getString("time"));
        TextView sickName=findViewById(R.id.txtNameSick);
        sickName.setText(bundle.getString("sickName"));
        TextView phone=findViewById(R.id.txtphone);
        phone.setText(bundle.getString("phone"));
        TextView address=findViewById(R.id.txtAddress);
        address.setText("آدرس: "+bundle.getString("address"));
        RoundedImageView doctorImage=findViewById(R.id.image);
        // Picasso shows the placeholder while loading and on a load error. The catch only covers a
        // request that throws while being built, such as an empty path, and then loads the
        // placeholder directly.
        try{
            PicassoTrustAll.getInstance(getApplicationContext()).load(bundle.getString("image_url")).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(doctorImage);
        }catch (Exception e){
            PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.placeholder).into(doctorImage);
            System.out.println("Error "+e.getMessage());
        }

    }

    /**
     * Reuses one fullscreen translucent dialog with the dialog_payement layout. Each call only
     * swaps the message and button labels and rebinds the buttons. Yes restarts the main screen on
     * a cleared task, and no just closes the dialog.
     */
    public void alertBack(String message) {
        if(backDialog==null)

        {
            backDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            backDialog.setContentView(R.layout.dialog_payement);
            backDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            backDialog.getWindow().getAttributes().dimAmount = 0.7f;
            backDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Before Jelly Bean the window fullscreen flag is used, and on later versions the
            // decor view's system UI flag is used. The same choice is made again after show().
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                backDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else
                backDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        TextView textView = backDialog.findViewById(R.id.txtView_qusetion);
        TextView btn_no = backDialog.findViewById(R.id.txtView_no);
        TextView btn_yes = backDialog.findViewById(R.id.txtView_yes);
        textView.setText(message);
        btn_yes.setText("بله");
        btn_no.setText("خیر");
        backDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        backDialog.show();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            backDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            backDialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        // setOnClickListener replaces the previous listener, so repeated back presses do not stack
        // handlers.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog.dismiss();
                Intent i = new Intent(ActivityOrderDetailTrack.this, MainActivityTabbar.class);
                i.putExtra("fromNotification", "0");
                // set the new task and clear flags
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog.dismiss();
            }
        });
    }

    /**
     * Parses the text as a double and groups thousands, so "12500" becomes "12,500" in an English
     * default locale. Text that does not parse is returned unchanged because the exception is
     * swallowed.
     */
    public String formatNumber(String pricestr){
        try{
            DecimalFormat formatter = new DecimalFormat("#,###");
            pricestr = formatter.format(Double.parseDouble(pricestr));
        }catch (Exception e){}
        return pricestr;
    }
    /**
     * Consumes the back key so leaving only happens through alertBack's yes button. All other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alertBack("آیا می خواهید سفارش خود را لغو کنید؟");
            // the confirmation dialog decides whether to leave
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the dialog with the price and wallet balance, then wires the two method rows and the
     * pay button.
     */
    private void showAlertPayement() {
        if (dialog4 == null) {
            dialog4 = new Dialog(this, android.R.style.Theme_Translucent);
            dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog4.setCancelable(true);
            dialog4.setContentView(R.layout.dialog_select_payment);
            dialog4.getWindow().getAttributes().dimAmount = 0.7f;
            dialog4.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        final LinearLayout linear_Online = dialog4.findViewById(R.id.linear_Online);
        final LinearLayout linear_wallet = dialog4.findViewById(R.id.linear_wallet);
        CardView cardView_pay = dialog4.findViewById(R.id.cardView_pay);
        TextView txtPrice = dialog4.findViewById(R.id.txtPrice);
        TextView txtWallet = dialog4.findViewById(R.id.txtWallet);
        img_tick_online = dialog4.findViewById(R.id.img_tick_online);
        img_tick_wallet = dialog4.findViewById(R.id.img_tick_wallet);

        // The int price is turned into text and grouped, so 25000 becomes "25,000", and then shown
        // in Persian digits. An int's text never contains commas, so the replace leaves it as is.
        // If formatting throws, the raw number is shown.
        try{
            String fromStrSelectedPrice = mShared.getInt("selectedPrice", 1000) + "";
            fromStrSelectedPrice = fromStrSelectedPrice.replace(",", "");
            String toStrSelectedPrice = "";
            if (fromStrSelectedPrice.length() > 0) {
                DecimalFormat formatter = new DecimalFormat("#,###");
                toStrSelectedPrice = formatter.format(Double.parseDouble(fromStrSelectedPrice));
            }
            txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber(toStrSelectedPrice) + " تومان ");
        }catch (Exception e){
            txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber(mShared.getInt("selectedPrice", 1000) + "") + " تومان ");
        }
        try{
            // A null credit becomes the text "null". That text is non-empty, so parseDouble throws
            // and the catch shows "null" as the balance.
            String fromStrWallet =credit+ "";
            String toStrWallet = "";
            if (fromStrWallet.length() > 0) {
                DecimalFormat formatter = new DecimalFormat("#,###");
                toStrWallet = formatter.format(Double.parseDouble(fromStrWallet));
            }
            txtWallet.setText("موجودی کیف پول شما: " + toStrWallet + " تومان ");
        }catch (Exception e){
            txtWallet.setText("موجودی کیف پول شما: " + credit + " تومان ");
        }
        cardView_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no method chosen, a toast asks for a choice and the dialog stays open.
                if (payment_type == 0)
                    Utility.showToastMessage("لطفا نوع پرداخت را انتخاب نمایید.",ActivityOrderDetailTrack.this);
                else if (payment_type == 1) {
                    // The wallet path pays only if the price is no more than the balance. For
                    // example, a price of 50000 against a credit of "30000" shows the low-balance
                    // toast and keeps the dialog open, while an equal balance goes on to buy().
                    if (mShared.getInt("selectedPrice", 1000) > Double.parseDouble(credit)) {
                        Toast.makeText(getApplicationContext(), "موجودی کیف پول شما کم می باشد. لطفا پرداخت خود را به صورت آنلاین انجام داده و یا از قسمت پروفایل کاربری، موجودی اعتبار خود را افزایش دهید.", Toast.LENGTH_SHORT).show();
                    }else {
                        dialog4.dismiss();
                        buy();
                    }

                } else if (payment_type == 2) {
                    // Starts the gateway request first and then closes the dialog. The gateway
                    // result arrives later through the listener in zarinPalPayment.
                    zarinPalPayment();
                    dialog4.dismiss();
                }
            }
        });
        // Each row click records its method and swaps backgrounds and tick icons, so only one row
        // looks selected at a time.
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
    private void zarinPalPayment() {
        // commit() writes the flag synchronously, so it is saved before the gateway screen opens.
        mEditor.putBoolean("credit_increase", false).commit();
        final ZarinPal purchase = ZarinPal.getPurchase(this);
        PaymentRequest payment = ZarinPal.getPaymentRequest();
        payment.setMerchantID("YOUR_ZARINPAL_MERCHANT_ID");
        payment.setAmount(mShared.getInt("selectedPrice", 1000));
        payment.setMobile(mShared.getString("mobile",""));
        payment.setDescription("پرداخت جهت خرید");
        payment.setCallbackURL("return://zarinpalpaymentsohateb");
        purchase.startPayment(payment, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                // Only status 100 opens the returned gateway intent. Any other status shows an
                // error toast and nothing is launched.
                if (status == 100) {
                    startActivity(intent);
                } else{
                    Utility.showToastMessage("خطا در ایجاد درخواست پرداخت",ActivityOrderDetailTrack.this);
                }
            }
        });
    }
    /**
     * Pays the order from wallet credit. A fresh token and nonce from Utility, the stored
     * "order_id" and a body of "1" go to orderFinishedByCredit. Retrofit's enqueue runs the call
     * off the main thread and delivers the callbacks on it, so they can touch views.
     */
    private void buy() {
        Utility.MyTokenParam param = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, ActivityOrderDetailTrack.this);
        RequestBody tipToken = Utility.createFromString("1");
        Call<OrderFinish> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).orderFinishedByCredit
                (param.getToken(), param.getNonce(), mShared.getString("order_id",""), tipToken);
        call.enqueue(new Callback<OrderFinish>() {
            @Override
            public void onResponse(Call<OrderFinish> call, Response<OrderFinish> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // On code 200 the token in the reply replaces the stored "accessToken". A
                        // success toast follows, and the main screen is restarted on a cleared
                        // task.
                        if (response.body().getCode() == 200) {
                            String jwt = response.body().getToken();
                            mShared.edit().putString("accessToken", jwt).commit();
                            Utility.showToastMessage("پرداخت با موفقیت انجام شد.",ActivityOrderDetailTrack.this);

                            Intent i = new Intent(ActivityOrderDetailTrack.this, MainActivityTabbar.class);
                            i.putExtra("fromNotification", "0");
                             // set the new task and clear flags
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();


                        } else {
                            // A non-200 code still stores the returned token before the error
                            // toast, and the user stays on this screen.
                            String jwt = response.body().getToken();
                            mShared.edit().putString("accessToken", jwt).commit();
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ActivityOrderDetailTrack.this);
                        }

                    } catch (Exception e) {
                        // Reached when reading the body throws, for example when the body is null.
                        // A login request is made only if a body exists and its message contains
                        // "Not a valid API request". The error toast is shown either way.
                        if (response.body() != null && String.valueOf(response.body().getMessage()).contains("Not a valid API request")) {
                            Utility.loginRequest(ActivityOrderDetailTrack.this);
                        }
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ActivityOrderDetailTrack.this);
                    }
                } else {
                    // This branch handles HTTP error statuses; the body is not read here.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.",ActivityOrderDetailTrack.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<OrderFinish> call, Throwable t) {
                // Covers transport failures such as no connection or a timeout, where no response
                // was received.
                Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.",ActivityOrderDetailTrack.this);
                loadDialog.dismiss();

            }
        });
    }

}
