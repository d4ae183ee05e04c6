/*
 * Shows the outcome of a ZarinPal payment and reports it to the app's backend. The return URI from
 * the launching intent is verified through the ZarinPal SDK. On success, the "credit_increase"
 * flag in the "key" preferences picks either credit(), which tops up credit, or buy(), which
 * completes an order. Both paths get a fresh token and nonce from Utility, and both write the
 * server's returned token back as "accessToken". They fill the receipt views from stored
 * preference values and switch between the success and unsuccessful layouts. Every failure case
 * wires the retry link to rerun the same call, and the back key is swallowed, so the go-main link
 * is how the user leaves.
 */
package com.zenrovik.sohateb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrovik.sohateb.api_model.IncreaseCredit;
import com.zenrovik.sohateb.api_model.OrderFinish;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.ChangeToShamsi;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;
import com.google.gson.Gson;
import com.zarinpal.ewallets.purchase.OnCallbackVerificationPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only two preference keys are written here, "accessToken" and "fromBuying". The order details the
 * receipt shows are read from the "key" file, which this class never writes.
 */
public class ResultOfZarinpalActivity2 extends AppCompatActivity {
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    private RoundedImageView image;
    private TextView txtView_date;
    private TextView txtView_trackCode;
    private TextView txtName;
    /**
     * Created once and reused by credit() and buy(). Utility.showLoadDialog shows it before each
     * request, and the callbacks dismiss it.
     */
    private Dialog loadDialog;
    /**
     * The result paths switch between these three layouts by visibility.
     */
    private RelativeLayout layout_unsuccesful;
    private RelativeLayout layout_succesful;
    private RelativeLayout layout_succesfulCredit;
    private TextView txt_gomain;
    /**
     * Hidden on success. On any backend failure it gets a new listener that reruns the failed
     * request with the same arguments.
     */
    private TextView txt_try;

    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zarinpal);
        // SDK_INT is greater than FROYO on any current device, so this runs in practice. It
        // installs a thread policy that allows every operation, so StrictMode reports no
        // violations on the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // This private "key" file supplies credit_increase, amount, order_id, name_o, trackCode,
        // order_date and image_o to the code below.
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        loadDialog = new Dialog(ResultOfZarinpalActivity2.this, R.style.CustomDialogTheme);

        image = findViewById(R.id.image);
        txtView_date = findViewById(R.id.txtView_date);
        txtView_trackCode = findViewById(R.id.txtView_trackCode);
        txtName = findViewById(R.id.txtName);
        layout_unsuccesful = findViewById(R.id.layout_unsuccesful);
        layout_succesful = findViewById(R.id.layout_succesful);
        layout_succesfulCredit = findViewById(R.id.layout_succesfulCredit);
        txt_gomain = findViewById(R.id.txt_gomain);
        txt_try = findViewById(R.id.txt_try);

        txt_gomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so "fromBuying" is on disk before
                // MainActivityTabbar starts. CLEAR_TOP removes any activities above an existing
                // instance of it in the task.
                mShared.edit().putBoolean("fromBuying", true).commit();
                finish();
                Intent i = new Intent(getApplicationContext(), MainActivityTabbar.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        Intent intent = getIntent();
        // This is the URI the gateway returned to. verificationPayment reads the payment result
        // from it.
        Uri uri = intent.getData();

        ZarinPal purchase = ZarinPal.getPurchase(this);
        purchase.verificationPayment(uri, new OnCallbackVerificationPaymentListener() {
            @Override
            public void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest) {
                // Both success branches send the payment's authority as the reference, not the
                // refID that the callback also receives.
                if (isPaymentSuccess) {
                    if (mShared.getBoolean("credit_increase", false))
                        credit(paymentRequest.getAuthority());
                    else
                        buy(paymentRequest.getMerchantID(), paymentRequest.getAmount() + "", paymentRequest.getAuthority(), "success_payment");
                } else {
                    // A failed verification never reaches the backend, and no retry listener is
                    // attached on this path.
                    layout_succesful.setVisibility(View.GONE);
                    layout_succesfulCredit.setVisibility(View.GONE);
                    layout_unsuccesful.setVisibility(View.VISIBLE);
                    Utility.showToastMessage("پرداخت با موفقیت انجام صورت نگرفت.", ResultOfZarinpalActivity2.this);
                }
            }
        });
    }

    /**
     * Reports a credit top-up for the given authority. The amount is taken from the "amount"
     * preference, not from the gateway's PaymentRequest. Each call, including each retry, asks
     * Utility.newToken for a new token and nonce pair.
     */
    private void credit(String _RefID) {
        Utility.MyTokenParam mt = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, ResultOfZarinpalActivity2.this);


        Log.e("crefit_result", "ghsijgi");
        Log.e("crefit_result", mShared.getString("amount", "0"));

        // If no amount was stored, the request carries "0".
        RequestBody _amount = Utility.createFromString(mShared.getString("amount", "0"));
        RequestBody refId = Utility.createFromString(_RefID);


        Call<IncreaseCredit> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).increaseCredit(mt.getToken(), mt.getNonce(), _amount, refId);
        call.enqueue(new Callback<IncreaseCredit>() {
            @Override
            public void onResponse(Call<IncreaseCredit> call, Response<IncreaseCredit> response) {

                // This runs before any status check, so error responses are logged too. Gson
                // writes "null" when the body is absent.
                Log.e("crefit_result", new Gson().toJson(response.body()));

                // isSuccessful() only means an HTTP 2xx status. The body's own code field decides
                // success further down.
                if (response.isSuccessful()) {
                    // On this path the dialog is dismissed first. The non-2xx and onFailure paths
                    // dismiss it after updating the views.
                    loadDialog.dismiss();
                    // Declared outside the try so the catch can check the server message.
                    IncreaseCredit res = null;
                    try {
                        res = response.body();
                        // A null body throws a NullPointerException here and falls into the catch
                        // below, which shows the retry state. A body code of 200 is the only
                        // success case.
                        if (res.getCode() == 200) {
                            String token = res.getToken();
                            // The server hands back a new access token with each reply. It is
                            // stored on both the 200 branch and the non-200 branch.
                            mShared.edit().putString("accessToken", token).commit();

                            txtName.setText(mShared.getString("name_o", ""));
                            txtView_trackCode.setText(mShared.getString("trackCode", ""));

                            try {
                                ChangeToShamsi cd = new ChangeToShamsi();
                                String dateString = mShared.getString("order_date", "");
                                // Expects order_date in the form yyyy-MM-dd followed by a space
                                // and a time. Characters 0–3 give the year, 5–6 the month and 8–9
                                // the day. substring(11) keeps the time part, for example
                                // HH:mm:ss. A shorter or non-numeric string throws and falls back
                                // to the raw text.
                                String year = dateString.substring(0, 4);
                                String month = dateString.substring(5, 7);
                                String day = dateString.substring(8, 10);
                                cd.GregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                // The converted Persian calendar year, month and day are joined
                                // with "/" and then followed by the original time.
                                String date = cd.getYear() + "/" + cd.getMonth() + "/" + (cd.getDay()) + " " + dateString.substring(11);
                                txtView_date.setText(date);
                            } catch (Exception e) {
                                // With no stored date this shows an empty string.
                                txtView_date.setText(mShared.getString("order_date", ""));
                            }

                            try {
                                // Picasso throws when given an empty path, so a missing "image_o"
                                // goes to the catch, which loads the placeholder directly. A URL
                                // that fails to load later shows the error drawable instead.
                                PicassoTrustAll.getInstance(getApplicationContext())
                                        .load(mShared.getString("image_o", ""))
                                        .error(R.drawable.placeholder)
                                        .placeholder(R.drawable.placeholder)
                                        .into(image);
                            } catch (Exception e) {
                                PicassoTrustAll.getInstance(getApplicationContext())
                                        .load(R.drawable.placeholder)
                                        .into(image);
                                System.out.println("Error " + e.getMessage());
                            }

                            txt_try.setVisibility(View.GONE);
                            Utility.showToastMessage("پرداخت با موفقیت انجام شد.", ResultOfZarinpalActivity2.this);
                            layout_unsuccesful.setVisibility(View.GONE);
                            // The credit path uses layout_succesfulCredit. buy() uses
                            // layout_succesful.
                            layout_succesfulCredit.setVisibility(View.VISIBLE);
                        } else {
                            // A reply with a non-200 code still replaces the stored token before
                            // the retry state is shown.
                            String token = res.getToken();
                            mShared.edit().putString("accessToken", token).commit();

                            layout_succesfulCredit.setVisibility(View.GONE);
                            layout_unsuccesful.setVisibility(View.VISIBLE);
                            Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.1", ResultOfZarinpalActivity2.this);
                            txt_try.setVisibility(View.VISIBLE);
                            // Each failure replaces the listener rather than adding one, so a tap
                            // runs exactly one new credit() call. That call shows the dialog
                            // again.
                            txt_try.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    credit(_RefID);
                                }
                            });
                        }
                    } catch (Exception e) {
                        layout_succesfulCredit.setVisibility(View.GONE);
                        layout_unsuccesful.setVisibility(View.VISIBLE);
                        txt_try.setVisibility(View.VISIBLE);
                        txt_try.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                credit(_RefID);
                            }
                        });
                        // When the server message says the request was not valid, the login
                        // request is raised as well as the retry state.
                        if (res != null && res.getMessage() != null && res.getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(ResultOfZarinpalActivity2.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.2", ResultOfZarinpalActivity2.this);
                        }
                    }
                } else {
                    layout_succesfulCredit.setVisibility(View.GONE);
                    layout_unsuccesful.setVisibility(View.VISIBLE);
                    Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.3", ResultOfZarinpalActivity2.this);
                    txt_try.setVisibility(View.VISIBLE);
                    txt_try.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            credit(_RefID);
                        }
                    });
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<IncreaseCredit> call, Throwable t) {
                layout_succesfulCredit.setVisibility(View.GONE);
                layout_unsuccesful.setVisibility(View.VISIBLE);
                Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.4", ResultOfZarinpalActivity2.this);
                txt_try.setVisibility(View.VISIBLE);
                txt_try.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        credit(_RefID);
                    }
                });
                loadDialog.dismiss();
            }
        });
    }


    /**
     * Completes the stored order on the backend. It mirrors credit(): the same token handling,
     * receipt filling and retry wiring, but it shows layout_succesful on success and retries by
     * calling buy() with the same four arguments.
     */
    private void buy(String _MerchantID, String _Amount, String _RefID, String _PayDescription) {
        Utility.MyTokenParam mt = Utility.newToken(getApplicationContext());
        Utility.showLoadDialog(loadDialog, ResultOfZarinpalActivity2.this);


        RequestBody refId = Utility.createFromString(_RefID);


        // order_id goes as a plain string, empty if none is stored, while the authority goes as a
        // RequestBody.
        Call<OrderFinish> call = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).orderFinished(mt.getToken(), mt.getNonce(), mShared.getString("order_id", ""), refId);
        call.enqueue(new Callback<OrderFinish>() {
            @Override
            public void onResponse(Call<OrderFinish> call, Response<OrderFinish> response) {

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    OrderFinish res = null;
                    try {
                        res = response.body();
                        // As in credit(), a null body throws here and lands in the catch.
                        if (res.getCode() == 200) {
                            String token = res.getToken();
                            mShared.edit().putString("accessToken", token).commit();

                            txtName.setText(mShared.getString("name_o", ""));
                            txtView_trackCode.setText(mShared.getString("trackCode", ""));

                            try {
                                ChangeToShamsi cd = new ChangeToShamsi();
                                // Same date handling as in credit(): if parsing fails, the raw
                                // stored string is shown.
                                String dateString = mShared.getString("order_date", "");
                                String year = dateString.substring(0, 4);
                                String month = dateString.substring(5, 7);
                                String day = dateString.substring(8, 10);
                                cd.GregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                String date = cd.getYear() + "/" + cd.getMonth() + "/" + (cd.getDay()) + " " + dateString.substring(11);
                                txtView_date.setText(date);
                            } catch (Exception e) {
                                txtView_date.setText(mShared.getString("order_date", ""));
                            }

                            try {
                                PicassoTrustAll.getInstance(getApplicationContext())
                                        .load(mShared.getString("image_o", ""))
                                        .error(R.drawable.placeholder)
                                        .placeholder(R.drawable.placeholder)
                                        .into(image);
                            } catch (Exception e) {
                                PicassoTrustAll.getInstance(getApplicationContext())
                                        .load(R.drawable.placeholder)
                                        .into(image);
                                System.out.println("Error " + e.getMessage());
                            }

                            txt_try.setVisibility(View.GONE);
                            Utility.showToastMessage("پرداخت با موفقیت انجام شد.", ResultOfZarinpalActivity2.this);
                            layout_unsuccesful.setVisibility(View.GONE);
                            // On the order path the success layout is layout_succesful.
                            // layout_succesfulCredit is never touched by buy().
                            layout_succesful.setVisibility(View.VISIBLE);
                        } else {
                            String token = res.getToken();
                            mShared.edit().putString("accessToken", token).commit();

                            layout_succesful.setVisibility(View.GONE);
                            layout_unsuccesful.setVisibility(View.VISIBLE);
                            Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.", ResultOfZarinpalActivity2.this);
                            txt_try.setVisibility(View.VISIBLE);
                            // Replaces any earlier listener, including one set by credit(), so the
                            // retry link reruns only the most recent failed request.
                            txt_try.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    buy(_MerchantID, _Amount, _RefID, _PayDescription);
                                }
                            });
                        }
                    } catch (Exception e) {
                        layout_succesful.setVisibility(View.GONE);
                        layout_unsuccesful.setVisibility(View.VISIBLE);
                        txt_try.setVisibility(View.VISIBLE);
                        txt_try.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buy(_MerchantID, _Amount, _RefID, _PayDescription);
                            }
                        });
                        // Same check as in credit(). It only applies when the body was read before
                        // the exception.
                        if (res != null && res.getMessage() != null && res.getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(ResultOfZarinpalActivity2.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ResultOfZarinpalActivity2.this);
                        }
                    }
                } else {
                    layout_succesful.setVisibility(View.GONE);
                    layout_unsuccesful.setVisibility(View.VISIBLE);
                    Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.", ResultOfZarinpalActivity2.this);
                    txt_try.setVisibility(View.VISIBLE);
                    txt_try.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buy(_MerchantID, _Amount, _RefID, _PayDescription);
                        }
                    });
                    // On this path the dialog is dismissed only after the retry state is set up.
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<OrderFinish> call, Throwable t) {
                layout_succesful.setVisibility(View.GONE);
                layout_unsuccesful.setVisibility(View.VISIBLE);
                Utility.showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.", ResultOfZarinpalActivity2.this);
                txt_try.setVisibility(View.VISIBLE);
                txt_try.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buy(_MerchantID, _Amount, _RefID, _PayDescription);
                    }
                });
                // Network or conversion failure. The same retry wiring is used as for a non-2xx
                // reply.
                loadDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
