/*
 * Drives the profile tab: it loads the signed-in user's profile from the server, shows the name,
 * phone and picture, and turns each menu row into a screen launch, a dialog or a server call.
 * getProfile caches every profile field in instance fields. The edit-profile dialog, the invite
 * share text and the wallet dialog read those caches later, so they show stale or empty values
 * until a load succeeds. The server handlers here write each fresh access token they receive back
 * to the "key" preferences, and the "login" flag in those preferences gates the rows that need an
 * account. Profile edits go from the dialog's validation into editProfile, which may detour
 * through mobile verification and then call itself again; wallet top-ups go from the amount dialog
 * through a summary dialog into the payment request.
 */
package com.zenrovik.sohateb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.PriceRadioRecyclerViewAdapter;
import com.zenrovik.sohateb.adapter.SpinnerInsuranceAdapter;
import com.zenrovik.sohateb.api_model.VerifyMobile;
import com.zenrovik.sohateb.api_model.get_question_list_profile.get_question_list.GetQuestionList;
import com.zenrovik.sohateb.api_model.get_user.GetUser;
import com.zenrovik.sohateb.api_model.register.Register;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.MyDeviceId;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.FormatHelper;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pushpole.sdk.PushPole;
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.io.File;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentProfile extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initUI looks up every header view and menu row through
     * it, so initUI must run after inflation.
     */
    private View mView;
    /**
     * Preferences file "key", shared with the rest of the app. It holds accessToken, the login
     * flag, lang_id, mobile and the support contact values. Nearly every handler below reads or
     * writes it, and mEditor is only used by zarinPalPayment.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    /**
     * Error overlay made visible by every failing path of getProfile and hidden again by the
     * tryAgain handler before it retries.
     */
    private RelativeLayout noNet;

    /**
     * The "my info" row and its divider; getProfile only makes them visible after a reply with
     * code 200.
     */
    LinearLayout linear_me;
    View line;

    /**
     * Pull-to-refresh container. Every network callback in this class that can follow a refresh
     * clears its spinner, whether the call succeeds or fails.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Dialogs are created on their first show and then reused. Later calls only look up their
     * child views again and re-attach listeners, which replace the listeners from the previous
     * show.
     */
    private Dialog editProfileDialog, verifyDialog, dialog4, supportDialog, logoutDialog, addCreditDialog, pishFactorDialog, hamkaryDialog,dialog;


    /**
     * Single progress dialog shared by all requests here. Each request shows it through
     * Utility.showLoadDialog, and each callback path that finishes the request dismisses it.
     */
    private Dialog loadDialog;

    private CardView cardView_edit;

    private TextView txtUserName;
    private TextView txtUserPhone;

    /**
     * image_user is the avatar in the header. image_user_dialog is the avatar inside the edit
     * dialog, which also becomes the preview of a picture picked from the gallery.
     */
    private CircularImageView image_user, image_user_dialog;
    private TextView tryAgain;




    /**
     * Gender code chosen in the edit dialog, "1" or "2". Picking the first spinner entry leaves
     * the previous value in place, so it stays "" only if neither the spinner nor the cached
     * profile ever set it.
     */
    String genderType = "";
    /**
     * Birthday string sent with an edit. Validation refuses to submit while it is empty; showAlert
     * fills it from the cached birthday, and the date picker overwrites it.
     */
    String txtDate = "";

    /**
     * Mobile number of the last submitted edit. verifyMobile saves it under "mobile", and
     * zarinPalPayment sends that stored value with the payment request.
     */
    private String phone_ = "";
    /**
     * Referral code from the last profile load, appended to the invite text that getInviteShare
     * shares.
     */
    private String reference_code = "";

    /**
     * True while the custom-amount input of the wallet dialog is visible. Only showInput changes
     * it, and txtCreateOrder reads it to pick which amount path to take. Being static, it outlives
     * any one fragment instance.
     */
    private static Boolean customPrice = false;

    /**
     * Top-up amount as a digit string; "0" means no preset is chosen yet. The custom path stores
     * the typed number unchanged, and the preset path appends three zeros. showAlertPishFactor
     * formats this value, and zarinPalPayment parses it as the payment amount, so it must hold
     * digits only by then.
     */
    public static String credit_increase = "0";

    /**
     * Wallet balance text from getProfile. It may contain thousands commas, which
     * showAlertAddCredit strips before re-formatting.
     */
    private String credit = "";


    /**
     * Filesystem path read from the MediaStore DATA column for the picked image.
     */
    private String pictureImagePath = "";
    private File attach_file;

    /**
     * Path of the picture to upload with the next edit. The literal "empty" means no new picture,
     * and editProfile compares against that sentinel to choose between the multipart call with an
     * image part and the plain call.
     */
    public static String pictureImagePath1 = "empty";


    /**
     * Set once the storage permission is granted, so later taps on the avatar open the picker
     * directly instead of asking again.
     */
    private Boolean flag_permission = false;
    private String date_select = "";
    //page edit profile show---------------------------------------------------------------

    private String f_name = "";
    /**
     * Profile values cached by getProfile. Each starts as "" and is overwritten only when the
     * server sends a non-null value, so an omitted field keeps its last value. They are passed to
     * ActivityProfileEdit and used to prefill the edit dialog.
     */
    private String l_name = "";
    private String phone = "";
    private String email = "";
    private String pic = "";
    private String phone2 = "";
    private String gender = "";
    private String nationalCode = "";
    private String birthday = "";
    /**
     * Blood type kept as a 1-based spinner index in string form, for example "2" for the entry at
     * index 1. The blood spinner's listener overwrites this same field whenever a selection is
     * made.
     */
    private String bloodType = "";
    private String address = "";
    private String baseInsurance = "";
    private String supplementaryInsurance = "";
    private String code_post = "";


    /**
     * Supplementary-insurance spinner. showAlert assigns it from the edit dialog before calling
     * initSpinnerInsurance, which depends on it being set.
     */
    Spinner SpinnerBimeTakmily;

    private List<String> arrayDataAttrsBimeImage = new ArrayList<>();
    private List<String> arrayDataAttrsBimeName = new ArrayList<>();

    //credit add-----------------------------------------------------

    public static EditText input_price;


    /**
     * Inflates the layout, opens the "key" preferences with one long-lived editor and wires all
     * views. The profile itself is requested from setUserVisibleHint and from refresh and retry,
     * not from here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.fragment_profile, container, false);
        mShared = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        initUI();

        return mView;
    }

    /**
     * Reloads the profile every time this tab becomes visible to the user. getProfile uses
     * loadDialog, swipeRefreshLayout and the header views created in initUI, so it relies on the
     * view already having been created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            getProfile();
        }
    }

    /**
     * Finds the header views and wires every menu row, the edit card and the retry text to
     * onClick. It also creates the shared loading dialog.
     */
    private void initUI() {
        // Created once per view and handed to Utility.showLoadDialog by every request in this
        // class.
        loadDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        image_user = mView.findViewById(R.id.image_user);
        txtUserPhone = mView.findViewById(R.id.txtUserPhone);
        txtUserName = mView.findViewById(R.id.txtUserName);
        cardView_edit = mView.findViewById(R.id.cardView_edit);
        noNet = mView.findViewById(R.id.noNet);
        tryAgain = mView.findViewById(R.id.tryAgain);

        cardView_edit.setOnClickListener(this);
        tryAgain.setOnClickListener(this);

        Typeface.createFromAsset(getActivity().getAssets(), "fonts/iransans_fa_num_medium.ttf");

        swipeRefreshLayout = mView.findViewById(R.id.swipe);
        // Pull-to-refresh simply reruns the profile request. Its callbacks turn the spinner off on
        // success, on a server error and on a network failure.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getProfile();

            }
        });

        //menu item----------------------------------------------------------------------------------------------------------------------

        linear_me = mView.findViewById(R.id.linear_me);
        line =  mView.findViewById(R.id.line);

        // Menu rows that are only needed for wiring are kept as locals. Each one dispatches by
        // view id in onClick.
        LinearLayout linear_transaction = mView.findViewById(R.id.linear_transaction);
        LinearLayout linear_Mysick = mView.findViewById(R.id.linear_Mysick);
        LinearLayout linear_hamkary = mView.findViewById(R.id.linear_hamkary);
        LinearLayout linear_savabegh = mView.findViewById(R.id.linear_savabegh);
        LinearLayout linear_rules = mView.findViewById(R.id.linear_rules);
        LinearLayout linear_help = mView.findViewById(R.id.linear_help);
        LinearLayout linear_invite = mView.findViewById(R.id.linear_invite);
        LinearLayout linear_support = mView.findViewById(R.id.linear_support);
        LinearLayout linear_aboutus = mView.findViewById(R.id.linear_aboutus);
        LinearLayout linear_contactUs = mView.findViewById(R.id.linear_contactUs);
        LinearLayout linear_logout = mView.findViewById(R.id.linear_logout);
        LinearLayout linear_kif = mView.findViewById(R.id.linear_kif);
        LinearLayout linear_moarrefi = mView.findViewById(R.id.linear_moarrefi);

        linear_Mysick.setOnClickListener(this);
        linear_hamkary.setOnClickListener(this);
        linear_savabegh.setOnClickListener(this);
        linear_me.setOnClickListener(this);
        linear_transaction.setOnClickListener(this);
        linear_rules.setOnClickListener(this);
        linear_help.setOnClickListener(this);
        linear_invite.setOnClickListener(this);
        linear_support.setOnClickListener(this);

        linear_aboutus.setOnClickListener(this);
        linear_contactUs.setOnClickListener(this);
        linear_logout.setOnClickListener(this);
        linear_kif.setOnClickListener(this);
        linear_moarrefi.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Hides the error overlay before retrying. getProfile shows it again on any failure.
            case R.id.tryAgain:

                noNet.setVisibility(View.GONE);
                getProfile();

                break;

            case R.id.linear_me:

                // Passes the values cached by the last getProfile. The row is only made visible
                // after a successful load, so these are normally filled, although any field the
                // server omitted stays "".
                Intent intent = new Intent(getActivity(), ActivityProfileEdit.class);
                intent.putExtra("f_name", f_name);
                intent.putExtra("l_name", l_name);
                intent.putExtra("phone", phone);
                intent.putExtra("email", email);
                intent.putExtra("pic", pic);
                intent.putExtra("phone2", phone2);
                intent.putExtra("gender", gender);
                intent.putExtra("nationalCode", nationalCode);
                intent.putExtra("birthday", birthday);
                intent.putExtra("code_post", code_post);
                intent.putExtra("bloodType", bloodType);
                intent.putExtra("address", address);
                intent.putExtra("baseInsurance", baseInsurance);
                intent.putExtra("supplementaryInsurance", supplementaryInsurance);
                startActivity(intent);


                break;

            case R.id.linear_kif:

                // The wallet needs an account: without login the edit-profile dialog appears
                // instead of the top-up dialog.
                if (!mShared.getBoolean("login", false)) {

                    showAlert();

                } else {

                    showAlertAddCredit();

                }

                break;

            case R.id.linear_transaction:

                Intent intent_transaction = new Intent(getActivity(), TransactionListActivity.class);
                startActivity(intent_transaction);
                break;

            case R.id.linear_moarrefi:

                if (!mShared.getBoolean("login", false)) {

                    showAlert();

                } else {

                    // FormProfileQuestionSubmitActivity is driven entirely by extras: exam_id
                    // selects the server-side form, showBtn toggles its submit button and name is
                    // its title. Every form row below follows this same pattern with a different
                    // id.
                    Intent intent_moarrefi = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                    intent_moarrefi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_moarrefi.putExtra("showBtn", true);
                    intent_moarrefi.putExtra("exam_id", "40");
                    intent_moarrefi.putExtra("name", "آپلود معرفی نامه");
                    startActivity(intent_moarrefi);

                }


                break;

            case R.id.linear_Mysick:

                Intent intent_Mysick = new Intent(getActivity(), ActivityOldSickJustShowList.class);
                startActivity(intent_Mysick);
                break;

            case R.id.linear_hamkary:

                showAlertHamkary();

                break;

            case R.id.linear_savabegh:

                if (!mShared.getBoolean("login", false)) {

                    showAlert();

                } else {

                    Intent intent_savabegh = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                    intent_savabegh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_savabegh.putExtra("showBtn", true);
                    intent_savabegh.putExtra("exam_id", "18");
                    intent_savabegh.putExtra("name", "سوابق پزشکی من");
                    startActivity(intent_savabegh);

                }


                break;

            case R.id.linear_rules:

                // Rules, help, about and contact are read-only forms: no login check and showBtn
                // false.
                Intent intent_rules = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                intent_rules.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_rules.putExtra("exam_id", "20");
                intent_rules.putExtra("showBtn", false);
                intent_rules.putExtra("name", "قوانین و مقررات");
                startActivity(intent_rules);

                break;

            case R.id.linear_help:

                Intent intent_help = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                intent_help.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_help.putExtra("exam_id", "25");
                intent_help.putExtra("showBtn", false);
                intent_help.putExtra("name", "راهنمای درخواست خدمت");
                startActivity(intent_help);
                break;

            case R.id.linear_aboutus:

                Intent intent_aboutus = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                intent_aboutus.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_aboutus.putExtra("exam_id", "22");
                intent_aboutus.putExtra("showBtn", false);
                intent_aboutus.putExtra("name", "درباره ما");
                startActivity(intent_aboutus);

                break;

            case R.id.linear_contactUs:

                Intent intent_contactUs = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                intent_contactUs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_contactUs.putExtra("exam_id", "19");
                intent_contactUs.putExtra("showBtn", false);
                intent_contactUs.putExtra("name", "تماس با ما");
                startActivity(intent_contactUs);

                break;

            case R.id.linear_invite:

                // Fetches the invite text from the server before sharing, so the share sheet only
                // appears once that request returns.
                getInviteShare();

                break;

            case R.id.linear_support:

                showAlertSupport();

                break;

            case R.id.linear_logout:

                showAlertLogout();

                break;


            default:
                break;
        }
    }

    /**
     * Cooperation chooser with two options. Each one dismisses the chooser and then opens its
     * form, or the login-gated edit dialog when the user is not logged in.
     */
    public void showAlertHamkary() {

        if (hamkaryDialog == null) {
            hamkaryDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            hamkaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            hamkaryDialog.setContentView(R.layout.dialog_hamkary);
            hamkaryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            hamkaryDialog.getWindow().getAttributes().dimAmount = 0.7f;
            hamkaryDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                hamkaryDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                hamkaryDialog.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            }
        }
        // Shown before the child lookups. The content view was set when the dialog was built, so
        // findViewById already finds the children.
        hamkaryDialog.show();

        TextView txtViewHome = hamkaryDialog.findViewById(R.id.txtViewHome);
        TextView txtViewDoc = hamkaryDialog.findViewById(R.id.txtDoc);


        // Listeners are re-attached on every show because the same dialog object is reused; the
        // new listener replaces the previous one.
        txtViewDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissing first keeps the chooser from staying behind the next dialog or
                // screen.
                hamkaryDialog.dismiss();
                if (!mShared.getBoolean("login", false)) {

                    showAlert();

                } else {

                    Intent intent = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Form "13" and form "12" below are the two cooperation request forms, both
                    // with a submit button.
                    intent.putExtra("exam_id", "13");
                    intent.putExtra("showBtn", true);
                    intent.putExtra("name", "استخدام پزشک و پیراپزشک");
                    startActivity(intent);

                }

            }
        });

        txtViewHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hamkaryDialog.dismiss();
                if (!mShared.getBoolean("login", false)) {

                    showAlert();

                } else {

                    Intent intent = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("exam_id", "12");
                    intent.putExtra("showBtn", true);
                    intent.putExtra("name", "درخواست مراکز همکاری هومکر(Home Care)");
                    startActivity(intent);

                }

            }
        });


    }


    /**
     * Wallet top-up dialog. It shows the current balance, a list of preset amounts and an optional
     * custom field, and on confirm it stores the chosen amount in credit_increase and opens the
     * summary dialog.
     */
    private void showAlertAddCredit() {

        if (addCreditDialog == null) {
            addCreditDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            addCreditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addCreditDialog.setCancelable(true);
            addCreditDialog.setContentView(R.layout.dialog_add_credit);
            addCreditDialog.getWindow().getAttributes().dimAmount = 0.7f;
            addCreditDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            addCreditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                addCreditDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                addCreditDialog.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            }
        }

        // Hides any open keyboard from the host activity before the dialog appears, so the
        // custom-amount field does not start with the keyboard up.
        View vf = getActivity().getCurrentFocus();
        if (vf != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vf.getWindowToken(), 0);
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        ImageView imgBack = addCreditDialog.findViewById(R.id.img_back);
        TextView txtCreateOrder = addCreditDialog.findViewById(R.id.txtCreateOrder);
        TextView txtCredit = addCreditDialog.findViewById(R.id.txtCredit);
        RecyclerView recyclerPrice = addCreditDialog.findViewById(R.id.recyclerview_price);
        // Stored in a static field so the static showInput can toggle this field's visibility
        // without an instance.
        input_price = addCreditDialog.findViewById(R.id.input_price);

        try {
            // Strips commas, re-groups the number with thousands separators and converts its
            // digits through FormatHelper. For example "125000" or "125,000" becomes 125,000 in
            // Persian digits, and an empty balance yields an empty string. Any parse failure falls
            // back to showing the raw balance.
            String amount = credit.replace(",", "");
            String formatted = amount.length() > 0 ? new DecimalFormat("#,###").format(Double.parseDouble(amount)) : "";
            formatted = FormatHelper.toPersianNumber(formatted);
            txtCredit.setText("موجودی کیف شما: " + formatted);

        } catch (Exception e) {
            txtCredit.setText("موجودی کیف شما: " + credit);

        }


        // Presets are kept in thousands of toman, and the last entry stands for the custom amount.
        // A new list and adapter are built on every show.
        List<String> priceList = new ArrayList<>();
        priceList.clear();
        priceList.add("5");
        priceList.add("10");
        priceList.add("20");
        priceList.add("50");
        priceList.add("100");
        priceList.add("150");
        priceList.add("300");
        priceList.add("مبلغ دلخواه");
        recyclerPrice.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerPrice.addItemDecoration(new DividerItemDecoration(recyclerPrice.getContext(),
                DividerItemDecoration.HORIZONTAL));


        PriceRadioRecyclerViewAdapter adapter = new PriceRadioRecyclerViewAdapter(priceList, getActivity());
        recyclerPrice.setAdapter(adapter);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addCreditDialog.dismiss();

            }
        });


        txtCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Two ways of picking an amount. The custom field is validated here; a preset is
                // assumed to have already put its value into credit_increase.
                if (customPrice) {

                    String price = input_price.getText().toString();
                    // An empty field is refused before parsing, so Integer.parseInt never sees "".
                    if (price.length() <= 0) {
                        Toast.makeText(getActivity(), "مبلغ مورد نظر خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                    } else {
                        // Amounts below 1000 are refused: "800" shows a toast, while "1500" is
                        // stored unchanged as credit_increase.
                        if (Integer.parseInt(price) < 1000) {
                            Toast.makeText(getActivity(), "حداقل مبلغ مجاز 1000 تومان می بلاشد.", Toast.LENGTH_SHORT).show();
                        } else {
                            credit_increase = price;
                            showAlertPishFactor();
                        }
                    }


                } else {

                    // "0" is the untouched default, meaning no preset was chosen. Otherwise a
                    // preset such as "50" becomes "50000" before the summary dialog opens.
                    if (credit_increase.equals("0")) {
                        Toast.makeText(getActivity(), "لطفا یکی از مبالغ مورد نظر خود را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                    } else {
                        // preset amounts are listed in thousands of toman
                        credit_increase += "000";
                        showAlertPishFactor();
                    }

                }



            }
        });


        addCreditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        addCreditDialog.show();

    }


    /**
     * Shows or hides the custom-amount field and keeps customPrice in step with it. input_price is
     * only assigned in showAlertAddCredit, so this must not run before that dialog has been built.
     */
    public static void showInput(Boolean isShow) {

        if (isShow) {
            input_price.setVisibility(View.VISIBLE);
            customPrice = true;
        } else {
            input_price.setVisibility(View.GONE);
            customPrice = false;
        }


    }

    /**
     * Logout confirmation. It reuses the generic yes/no layout and sets its question text on each
     * show.
     */
    public void showAlertLogout() {

        if (logoutDialog == null) {
            logoutDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            logoutDialog.setContentView(R.layout.dialog_send_score);
            logoutDialog.getWindow().getAttributes().dimAmount = 0.7f;
            logoutDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                logoutDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                logoutDialog.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            }
        }

        TextView txtView_qusetion = logoutDialog.findViewById(R.id.txtView_qusetion);
        TextView txtView_yes = logoutDialog.findViewById(R.id.txtView_yes);
        TextView txtView_no = logoutDialog.findViewById(R.id.txtView_no);

        txtView_qusetion.setText("آیا می خواهید از حساب کاربری خود خارج شوید؟");

        logoutDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        logoutDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        logoutDialog.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                logoutDialog.dismiss();

            }
        });

        // Logging out means registering a fresh anonymous device with the server rather than
        // clearing local data.
        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                logoutDialog.dismiss();
                registerRequest();

            }
        });

    }


    /**
     * Registers a new anonymous device: it sends a fresh random device id, the stored language id
     * and the push id, then stores the returned token. It marks the app as registered but not
     * logged in and restarts the main tabbed screen.
     */
    public void registerRequest() {

        // The push library is initialised before its id is read, so registration always includes
        // the current push id.
        PushPole.initialize(getActivity(), true);
        String device_id_pushPole = PushPole.getId(getActivity());
        // A new 20-character id replaces the old device identity, so the server treats the
        // logged-out app as a new device.
        String new_device_id = randomString(20);

        RequestBody device_id = Utility.createFromString(new_device_id);
        RequestBody lang_id = Utility.createFromString(mShared.getString("lang_id", ""));
        RequestBody pushpole_id = Utility.createFromString(device_id_pushPole);

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<Register> call = apiInterface.register(device_id, lang_id, pushpole_id);
        call.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {

                Gson gson = new Gson();
                Log.e("result_register", gson.toJson(response.body()));

                if (response.isSuccessful()) {


                    try {


                        // Each key is committed on its own. login=false makes every gated row show
                        // the edit dialog until the user signs in again. If the body has no token,
                        // the exception path shows the generic error and stores nothing.
                        String Token = response.body().getToken().toString();
                        SharedPreferences.Editor editor = mShared.edit();
                        editor.putString("accessToken", Token).commit();
                        editor.putString("device_id", new_device_id).commit();
                        editor.putBoolean("register", true).commit();
                        editor.putBoolean("login", false).commit();

                        // Restarts the main screen and finishes the current activity, so nothing
                        // from the logged-in session stays on the back stack.
                        Intent intent = new Intent(getActivity(), MainActivityTabbar.class);
                        intent.putExtra("fromNotification", "0");
                        startActivity(intent);
                        getActivity().finish();


                    } catch (Exception e) {

                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                    }

                } else {

                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                }

            }

            @Override
            public void onFailure(Call<Register> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
            }
        });

    }

    /**
     * Alphabet for random ids: 10 digits plus 26 upper-case letters, 36 symbols in all.
     */
    public final String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * SecureRandom behind the plain Random type, so ids come from a cryptographic source.
     */
    public Random RANDOM = new SecureRandom();

    /**
     * Builds len characters, each drawn independently from DATA. For len 20 that gives 36^20
     * possible ids; for len 0 it returns "".
     */
    public String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(DATA.charAt(RANDOM.nextInt(DATA.length())));
        }

        return sb.toString();
    }

    /**
     * Support dialog. Each social icon opens a link taken from preferences, falling back to a
     * built-in default where one is given, while the call, ticket and question rows dismiss the
     * dialog first.
     */
    public void showAlertSupport() {

        if (supportDialog == null) {
            supportDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            supportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            supportDialog.setContentView(R.layout.dialog_support);
            supportDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            supportDialog.getWindow().getAttributes().dimAmount = 0.7f;
            supportDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                supportDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                supportDialog.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            }
        }

        supportDialog.show();
        TextView txtCall = supportDialog.findViewById(R.id.txtCall);
        TextView txtTicket = supportDialog.findViewById(R.id.txtView_yes);
        TextView txtQuestion = supportDialog.findViewById(R.id.txtView_no);

        ImageView imgInsta = supportDialog.findViewById(R.id.img_insta);
        ImageView imgTelegram = supportDialog.findViewById(R.id.img_telegram);
        ImageView imgWhatsapp = supportDialog.findViewById(R.id.img_whatsapp);
        ImageView imgEmail = supportDialog.findViewById(R.id.img_email);

        imgInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Targets the Instagram app by package. If it is not installed, startActivity
                // throws ActivityNotFoundException and the catch opens the same link without a
                // package, so any browser can handle it.
                String instagram = mShared.getString("support_instagram", "http://instagram.com/_u/xxx");
                Uri uri = Uri.parse(instagram);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                intent.setPackage("com.instagram.android");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mShared.getString("support_instagram", "http://instagram.com/_u/xxx"))));
                }

            }
        });

        imgTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opened as a plain VIEW intent, so whichever app claims the link handles it.
                String telegram = mShared.getString("support_telegram", "https://telegram.me/example_support_bot");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegram));
                startActivity(intent);

            }
        });

        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a web "send" link from the stored phone. An unset phone leaves the
                // parameter empty.
                String phone = mShared.getString("support_whatsApp", "");

                String uri = "https://api.whatsapp.com/send?phone=" + phone;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                startActivity(intent);

            }
        });

        imgEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_SEND with a chooser lets the user pick a mail app. The recipient comes
                // from preferences, and the subject and body are fixed placeholders.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{mShared.getString("support_email", "")});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Subject");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Text");

                startActivity(Intent.createChooser(emailIntent,
                        "Send mail..."));

            }
        });


        txtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                supportDialog.dismiss();
                String phone = mShared.getString("support_phone", "");
                // ACTION_DIAL only fills in the number in the dialer; the user still has to start
                // the call, so no call permission is needed.
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(dial);

            }
        });

        txtTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                supportDialog.dismiss();
                // Ticket form "21" needs an account and has a submit button.
                if (!mShared.getBoolean("login", false)) {

                    showAlert();

                } else {

                    Intent intent = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("exam_id", "21");
                    intent.putExtra("showBtn", true);
                    intent.putExtra("name", "ارسال تیکت");
                    startActivity(intent);

                }

            }
        });

        txtQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                supportDialog.dismiss();


                // Questions form "24" is login-gated but read-only.
                if (!mShared.getBoolean("login", false)) {

                    showAlert();

                } else {

                    Intent intent = new Intent(getActivity(), FormProfileQuestionSubmitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("exam_id", "24");
                    intent.putExtra("showBtn", false);
                    intent.putExtra("name", "سوالات متداول");
                    startActivity(intent);

                }

            }
        });

    }

    /**
     * Shares an invite. It fetches form "23", takes the description of its first question as the
     * message, appends the user's referral code and opens the system share sheet.
     */
    private void getInviteShare() {

        // Utility.newToken supplies the token and nonce pair that every authenticated call here
        // sends.
        Utility.MyTokenParam myToken = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());


        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<GetQuestionList> call = apiInterface.getProfileExamList(myToken.getToken(),
                myToken.getNonce(),
                "23");

        call.enqueue(new Callback<GetQuestionList>() {
            @Override
            public void onResponse(Call<GetQuestionList> call, Response<GetQuestionList> response) {
                // The spinner is cleared here as well, because an invite can be started while a
                // refresh is still running.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                Log.e("GetQuestionList", gson.toJson(response.body()));

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            // Text = first question's description + newline + label +
                            // reference_code. The code is empty if no profile load has succeeded
                            // yet. An empty question list throws here and ends in the catch below.
                            String txt = response.body().getData().getQuestions().get(0).getQuestion().getDescription().toString() +
                                    "\n" + "کد من: " +
                                    reference_code;
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(Intent.EXTRA_SUBJECT, "دعوت به درمانیکو");
                            share.putExtra(Intent.EXTRA_TEXT, txt);
                            startActivity(Intent.createChooser(share, "دعوت از طریق: "));

                        } else {

                            // A non-200 reply still carries a token, which is saved before the
                            // server message is shown.
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), getActivity());

                        }
                    } catch (Exception e) {

                        // A failure inside handling, such as a missing body part, is checked for
                        // the server's "Not a valid API request" message. That message triggers
                        // Utility.loginRequest and a generic error toast; any other message does
                        // nothing more.
                        if (response.body().getMessage().contains("Not a valid API request")) {

                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                        }

                    }

                } else {

                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();

                }

            }

            @Override
            public void onFailure(Call<GetQuestionList> call, Throwable t) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
            }
        });


    }

    /**
     * Loads the current user. On code 200 it saves the new token, shows the picture, copies every
     * non-null field into the cached fields and updates the header. Every failure path shows the
     * error overlay, and every path stops the refresh spinner.
     */
    private void getProfile() {

        Utility.MyTokenParam myToken = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());

        MyDeviceId myDeviceId = new MyDeviceId(getActivity());

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        retrofit2.Call<GetUser> call = apiInterface.getUser(myToken.getToken(), myToken.getNonce());
        call.enqueue(new Callback<GetUser>() {
            @Override
            public void onResponse(retrofit2.Call<GetUser> call, Response<GetUser> response) {

                Gson gson = new Gson();
                Log.e("result_verify", gson.toJson(response.body()));

                if (response.isSuccessful()) {

                    Log.e("getprofile", "1");

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // Dismissed before parsing, so the loading dialog closes even when handling
                    // the body throws.
                    loadDialog.dismiss();

                    try {

                        if (response.body().getCode() == 200) {


                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();


                            try {
                                // Picasso shows the placeholder while loading and the same logo if
                                // the load fails. The catch covers a null picture value, whose
                                // toString throws before the load begins.
                                PicassoTrustAll.getInstance(getActivity())
                                        .load(response.body().getData().getProfilePic().toString())
                                        .error(R.drawable.sick_logo)
                                        .placeholder(R.drawable.sick_logo)
                                        .into(image_user);
                            } catch (Exception e) {
                                PicassoTrustAll.getInstance(getActivity())
                                        .load(R.drawable.sick_logo)
                                        .into(image_user);
                            }


                            // A missing or empty phone only triggers a prompt to complete the
                            // profile; loading still continues and fills the other fields.
                            if (response.body().getData().getPhone() == null || response.body().getData().getPhone().toString().length() <= 0) {
                                Utility.showToastMessage("لطفا به منظور بهره مندی از تمامی قسمت های اپلیکیشن از قسمت اطلاعات من پروفایل خود را ویرایش نمایید.", getActivity());
                            }


                            // Each field is copied only when non-null, so values from an earlier
                            // load stay when the server omits them.
                            if (response.body().getData().getPhone() != null) {
                                phone = response.body().getData().getPhone().toString();
                            }

                            if (response.body().getData().getPhone2() != null) {
                                phone2 = response.body().getData().getPhone2().toString();
                            }

                            if (response.body().getData().getGender() != null) {
                                gender = response.body().getData().getGender().toString();
                            }

                            if (response.body().getData().getNationalCode() != null) {
                                nationalCode = response.body().getData().getNationalCode().toString();
                            }

                            if (response.body().getData().getBirthday() != null) {
                                birthday = response.body().getData().getBirthday().toString();
                            }

                            if (response.body().getData().getBloodType() != null) {
                                bloodType = response.body().getData().getBloodType().toString();
                            }


                            if (response.body().getData().getBaseInsurance() != null) {
                                baseInsurance = response.body().getData().getBaseInsurance().toString();
                            }


                            if (response.body().getData().getAddress() != null) {
                                address = response.body().getData().getAddress().toString();
                            }


                            if (response.body().getData().getSupplementaryInsurance() != null) {
                                supplementaryInsurance = response.body().getData().getSupplementaryInsurance().toString();
                            }


                            if (response.body().getData().getFirstName() != null) {
                                f_name = response.body().getData().getFirstName().toString();
                            }

                            if (response.body().getData().getLastName() != null) {
                                l_name = response.body().getData().getLastName().toString();
                            }


                            if (response.body().getData().getEmail() != null) {
                                email = response.body().getData().getEmail().toString();
                            }


                            if (response.body().getData().getProfilePic() != null) {
                                pic = response.body().getData().getProfilePic().toString();
                            }

                            if (response.body().getData().getPostal_code() != null) {
                                code_post = response.body().getData().getPostal_code().toString();
                            }


                            if (response.body().getData().getReference_code() != null) {
                                reference_code = response.body().getData().getReference_code().toString();
                            }


                            // Balance text for the wallet dialog, which strips commas before
                            // formatting it.
                            if (response.body().getData().getCredit() != null) {
                                credit = response.body().getData().getCredit().toString();
                            }


                            txtUserName.setText(f_name + " " + l_name);
                            txtUserPhone.setText(phone);

                            // The "my info" row appears only now, so ActivityProfileEdit is
                            // normally opened with loaded values.
                            linear_me.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);



                        } else {

                            // A non-200 code saves the returned token, shows the generic error and
                            // the retry overlay.
                            Log.e("getprofile", "3");
                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                            noNet.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        Log.e("getprofile", "4");
                        // Same re-login check as in getInviteShare. The retry overlay is shown
                        // whether or not the message matched.
                        if (response.body().getMessage().contains("Not a valid API request")) {

                            Log.e("getprofil444e", "4");
                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }

                        noNet.setVisibility(View.VISIBLE);

                    }

                } else {
                    // HTTP-level failure: no token is read, and the overlay invites a retry.
                    Log.e("getprofile", "2");

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();

                    noNet.setVisibility(View.VISIBLE);

                }


            }

            @Override
            public void onFailure(retrofit2.Call<GetUser> call, Throwable t) {

                // Network failure or an unparseable body: spinner off, overlay on, loading dialog
                // dismissed.
                Log.e("getprofile", "5");
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                noNet.setVisibility(View.VISIBLE);

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
            }
        });


    }


    /**
     * Fills the supplementary-insurance spinner from the Utility image and name lists. It
     * preselects the adapter position of the cached name, and leaves the default selection when no
     * name is cached.
     */
    private void initSpinnerInsurance() {

        SpinnerInsuranceAdapter spinnerArrayAdapter = new SpinnerInsuranceAdapter(getActivity(),
                R.layout.spinner_layout, Utility.arrayDataAttrsBimeImage, Utility.arrayDataAttrsBimeName);
        SpinnerBimeTakmily.setAdapter(spinnerArrayAdapter);

        if (!supplementaryInsurance.equals("")) {
            SpinnerBimeTakmily.setSelection(spinnerArrayAdapter.getPosition(supplementaryInsurance));
        }

    }

    /**
     * Builds and shows the edit-profile dialog. It prefills fields from the cached profile, sets
     * up the insurance, sex, blood and date pickers, validates on submit and hands the values to
     * editProfile. The gated rows also use it to collect the user's details.
     */
    public void showAlert() {

        if (editProfileDialog == null) {
            editProfileDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            editProfileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            editProfileDialog.setContentView(R.layout.dialog_edit_profile);
            editProfileDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            editProfileDialog.getWindow().getAttributes().dimAmount = 0.7f;
            editProfileDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                editProfileDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                editProfileDialog.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            }
        }

        // Views are looked up on every show because listeners and adapters are rebuilt each time,
        // while the dialog itself is reused.
        image_user_dialog = editProfileDialog.findViewById(R.id.image_user_dialog);
        final EditText input_name = editProfileDialog.findViewById(R.id.input_name);
        final EditText input_lname = editProfileDialog.findViewById(R.id.input_lname);
        final EditText input_phone = editProfileDialog.findViewById(R.id.input_phone);
        final EditText input_phone2 = editProfileDialog.findViewById(R.id.input_phone2);
        final EditText input_email = editProfileDialog.findViewById(R.id.input_email);
        final EditText input_nCode = editProfileDialog.findViewById(R.id.input_nCode);
        final EditText input_address = editProfileDialog.findViewById(R.id.input_address);
        final EditText input_post = editProfileDialog.findViewById(R.id.input_post);
        final TextView txt_date = editProfileDialog.findViewById(R.id.txt_date);
        Spinner SpinnerSex = editProfileDialog.findViewById(R.id.SpinnerSex);
        Spinner SpinnerBlood = editProfileDialog.findViewById(R.id.SpinnerBlood);

        CardView cardView_edit = editProfileDialog.findViewById(R.id.cardView_edit);
        CardView cardView_cancel = editProfileDialog.findViewById(R.id.cardView_cancel);
        final TextInputLayout input_layout_name = editProfileDialog.findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = editProfileDialog.findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = editProfileDialog.findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_nCode = editProfileDialog.findViewById(R.id.input_layout_nCode);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);


        // Hides the keyboard for the dialog's first fields, so it does not open over the form.
        imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);

        imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);

        imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);

        try {
            // Uses the cached picture URL. An empty value fails inside Picasso and shows the logo,
            // like a failed download.
            PicassoTrustAll.getInstance(getActivity())
                    .load(pic)
                    .error(R.drawable.sick_logo)
                    .placeholder(R.drawable.sick_logo)
                    .into(image_user_dialog);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(getActivity())
                    .load(R.drawable.sick_logo)
                    .into(image_user_dialog);
        }


        // Only non-empty cached values are written into the inputs.
        if (!phone.equals("")) {
            input_phone.setText(phone);
        }

        if (!f_name.equals("")) {
            input_name.setText(f_name);
        }

        if (!l_name.equals("")) {
            input_lname.setText(l_name);
        }

        if (!email.equals("")) {
            input_email.setText(email);
        }

        if (!phone2.equals("")) {
            input_phone2.setText(phone2);
        }

        if (!nationalCode.equals("")) {
            input_nCode.setText(nationalCode);
        }

        if (!address.equals("")) {
            input_address.setText(address);
        }


        // Pre-filling txtDate as well lets a user with a saved birthday pass validation without
        // opening the date picker.
        if (!birthday.equals("")) {
            txt_date.setText(birthday);
            txtDate = birthday;
        }

        if (!code_post.equals("")) {
            input_post.setText(code_post);
        }


        // Must be assigned before initSpinnerInsurance, which sets its adapter.
        SpinnerBimeTakmily = editProfileDialog.findViewById(R.id.SpinnerBimeTakmily);
        initSpinnerInsurance();

        ////////////bime////////////////////////////////////////
        final Spinner SpinnerBime = editProfileDialog.findViewById(R.id.SpinnerBime);

        // The base-insurance spinner uses the second pair of Utility lists and preselects the
        // cached base insurance when one exists.
        SpinnerInsuranceAdapter spinnerBimeArrayAdapter = new SpinnerInsuranceAdapter(getActivity(),
                R.layout.spinner_layout, Utility.arrayDataAttrsBimeImage2, Utility.arrayDatab);

        SpinnerBime.setAdapter(spinnerBimeArrayAdapter);

        if (!baseInsurance.equals("")) {
            SpinnerBime.setSelection(spinnerBimeArrayAdapter.getPosition(baseInsurance));
        }

        final LinearLayout linear_bime = editProfileDialog.findViewById(R.id.linear_bime);

        final CheckBox mCheckBoxBime = editProfileDialog.findViewById(R.id.MyCheckBoxBime);
        // When checked, the insurance section is hidden. The submit handler then sends both
        // insurance values empty, whatever the spinners show.
        mCheckBoxBime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (mCheckBoxBime.isChecked()) {

                    linear_bime.setVisibility(View.GONE);
                } else {

                    linear_bime.setVisibility(View.VISIBLE);

                }
            }
        });



        /////////sex////////////////////////////////////

        final List<String> Sex = new ArrayList<>();
        // Index 0 is the "choose" placeholder; indexes 1 and 2 map to gender codes "1" and "2".
        Sex.add("انتخاب کنید");
        Sex.add("آقا");
        Sex.add("خانم");

        ArrayAdapter<String> arrayAdapterSex = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_list_item_1,
                Sex) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row gets the bundled font at size 12. The typeface is loaded from assets
                // each time a row is bound.
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(externalFont);
                v.setTextSize(12);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                // Drop-down rows are built through super.getView, so they share the closed
                // spinner's layout, font and size.
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(externalFont);
                v.setTextSize(12);
                return v;
            }
        };

        arrayAdapterSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerSex.setAdapter(arrayAdapterSex);
        SpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView,
                                       int position, long id) {

                // Index 0 leaves genderType unchanged, so the placeholder never clears an earlier
                // choice.
                if (position == 1) {
                    genderType = "1";
                } else if (position == 2) {
                    genderType = "2";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Restores the cached gender and sets genderType directly, so the submit sends it even if
        // the listener has not fired yet.
        if (gender.equals("1")) {
            SpinnerSex.setSelection(1);
            genderType = "1";
        } else if (gender.equals("2")) {
            SpinnerSex.setSelection(2);
            genderType = "2";
        }


        ////////blood type////////////////////////////////////////////////////////////////////////////////////////////

        final List<String> BloodType = new ArrayList<>
                (Arrays.asList("انتخاب کنید", "A+", "A-", "B-", "O+", "O-", "AB+", "AB-", "B+"));


        // Blood list with the placeholder at index 0. The padding is applied to both the closed
        // view and the drop-down rows.
        ArrayAdapter<String> arrayAdapterBlood = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_list_item_1,
                BloodType) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(externalFont);
                v.setTextSize(12);
                v.setPadding(100, 0, 50, 0);
                return v;

            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(externalFont);
                v.setTextSize(12);
                v.setPadding(100, 0, 50, 0);
                return v;
            }
        };

        arrayAdapterBlood.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerBlood.setAdapter(arrayAdapterBlood);
        SpinnerBlood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Stores index + 1: "A+" at index 1 becomes "2", and the placeholder at index 0
                // becomes "1".
                bloodType = (i + 1) + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        if (!bloodType.equals("")) {
            // Reverses that mapping: a cached "3" selects index 2. Integer.parseInt expects the
            // numeric form, which is what the listener writes.
            SpinnerBlood.setSelection(Integer.parseInt(bloodType) - 1);
        }


        // Opens a Persian-calendar picker set to today. The chosen date replaces both the label
        // and txtDate.
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The month arrives 0-based and is shifted by one. Year 1370, monthOfYear
                        // 5 and day 9 give "1370/6/9", with no zero padding.
                        txt_date.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                        txtDate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                    }
                }, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
                // Restricts selectable years to 1300 through 1500 in the Persian calendar.
                datePickerDialog.setYearRange(1300, 1500);
                datePickerDialog.show(getActivity().getFragmentManager(), "tpd");

            }
        });


        editProfileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        editProfileDialog.show();


        // The fullscreen and system-UI flags are applied again after show, in addition to when the
        // dialog is first built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            editProfileDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            editProfileDialog.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        }


        cardView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editProfileDialog.dismiss();

            }
        });


        // Validates in a fixed order and stops at the first failure: first name, last name, phone
        // present, phone of exactly 11 characters, national code present, national code of exactly
        // 10 characters, then birthday. Only the first failing field shows an error.
        cardView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Clears errors from an earlier attempt, so only the current first failure is
                // marked.
                input_layout_name.setError(null);
                input_layout_lname.setError(null);
                input_layout_phone.setError(null);
                input_layout_nCode.setError(null);

                if (input_name.getText().toString().length() <= 0) {

                    input_layout_name.setError("وارد کردن نام الزامی است.");

                } else if (input_lname.getText().toString().length() <= 0) {

                    input_layout_lname.setError("وارد کردن نام خانوادگی الزامی است.");
                } else if (input_phone.getText().toString().length() <= 0) {

                    input_layout_phone.setError("وارد کردن شماره همراه الزامی است.");
                } else if (input_phone.getText().toString().length() != 11) {

                    input_layout_phone.setError("شماره همراه اشتباه است.");
                } else if (input_nCode.getText().toString().length() <= 0) {

                    input_layout_nCode.setError("وارد کردن کد ملی الزامی است.");
                } else if (input_nCode.getText().toString().length() != 10) {

                    input_layout_nCode.setError("کد ملی بایستی 10 رقمی باشد.");
                } else if (txtDate.length() <= 0) {
                    Toast.makeText(getActivity(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                } else {

                    String strBase_insurance = "";
                    String strSupplementary_insurance = "";

                    // insurance is sent empty when nothing is picked or the "no insurance" box is checked
                    if (SpinnerBime.getSelectedItem().toString().equals("انتخاب کنید") || mCheckBoxBime.isChecked()) {

                    } else {
                        strBase_insurance = SpinnerBime.getSelectedItem().toString();
                    }

                    // Each insurance value is sent only when it is not the placeholder entry and
                    // the no-insurance box is unchecked; otherwise it stays "".
                    if (SpinnerBimeTakmily.getSelectedItem().toString().equals("انتخاب کنید") || mCheckBoxBime.isChecked()) {

                    } else {
                        strSupplementary_insurance = SpinnerBimeTakmily.getSelectedItem().toString();
                    }


                    // The dialog closes before the request starts. Server-side errors are then
                    // reported by toast or by the verification dialog.
                    editProfileDialog.dismiss();
                    String phone = input_phone.getText().toString();

                    // Remembered for verifyMobile, which stores this number as "mobile" once the
                    // code is accepted.
                    phone_ = input_phone.getText().toString();

                    // bloodType here is the shared field, which the blood spinner's listener may
                    // already have overwritten.
                    editProfile(input_name.getText().toString(),
                            input_lname.getText().toString(),
                            phone,
                            input_email.getText().toString(),
                            input_phone2.getText().toString(), genderType,
                            input_nCode.getText().toString(),
                            txtDate, bloodType,
                            input_address.getText().toString(),
                            strBase_insurance, strSupplementary_insurance,
                            input_post.getText().toString());

                }

            }
        });


        // The first tap asks for storage permission. Once granted, that tap and every later one
        // open the picker.
        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (flag_permission) {
                    selectImage();
                } else {

                    checkPermission();

                }

            }
        });

    }


    /**
     * Asks for read and write storage access through the permissions library. The handler only
     * overrides onGranted, so a denial changes nothing and the next tap asks again.
     */
    private void checkPermission() {


        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        PermissionHandler permissionHandler = new PermissionHandler() {
            @Override
            public void onGranted() {

                flag_permission = true;
                selectImage();

            }
        };
        Permissions.check(getActivity(), PERMISSIONS, null, null, permissionHandler);

    }

    /**
     * Small chooser: the first option launches the gallery picker, and the second just closes the
     * chooser.
     */
    private void selectImage() {
        final CharSequence[] options = {"انتخاب", "لغو"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("انتخاب عکس از گالری!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("انتخاب")) {
                    try {

                        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        // Request code 2 is the only one onActivityResult handles.
                        startActivityForResult(pickIntent, 2);


                    } catch (OutOfMemoryError e) {
                        Toast.makeText(getActivity(), "Out Of Memory Error", Toast.LENGTH_SHORT).show();
                    }

                } else if (options[item].equals("لغو")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Handles the gallery result. It resolves the file path, shows a 70x70 cropped preview and
     * records the path in pictureImagePath1 for the next save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK && requestCode == 2) {

            try {
                Uri selectedImage = data.getData();

                // Reads the MediaStore DATA column to turn the content URI into a file path, which
                // decodeFile and the upload both need.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                pictureImagePath = c.getString(columnIndex);
                c.close();
                Bitmap bitmap = BitmapFactory.decodeFile(pictureImagePath);
                // The preview is scaled down to 70x70, but the upload later sends the original
                // file, not this bitmap.
                bitmap = cropAndScale(bitmap, 70);
                attach_file = new File(pictureImagePath);

                image_user_dialog.setImageBitmap(bitmap);


                String path;
                try {
                    path = attach_file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    path = "empty";
                }
                // Set last, so any exception earlier in the block leaves the previous path in
                // place. The empty catch below discards such failures without a message.
                pictureImagePath1 = path;


            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
                Toast.makeText(getActivity(), "خطای پر بودن حافظه", Toast.LENGTH_SHORT).show();


            }
        }


    }

    /**
     * Cuts a centred square from the shorter side and scales it. For 400x300 (width x height):
     * sde=300, max=400, x=(400-300)/2=50 and y=0, giving a 300x300 crop at (50,0) scaled to scale
     * x scale. A 300x400 image crops at (0,50); a square one crops at (0,0).
     */
    public static Bitmap cropAndScale(Bitmap source, int scale) {
        // select the shortest size
        int sde = source.getHeight() <= source.getWidth() ? source.getHeight() : source.getWidth();
        // width or height which is bigger?
        int max = source.getHeight() >= source.getWidth() ? source.getHeight() : source.getWidth();
        // centered square crop
        Bitmap dest = Bitmap.createBitmap(source, source.getHeight() >= source.getWidth() ? 0 : (max - sde) / 2,
                source.getHeight() <= source.getWidth() ? 0 : (max - sde) / 2, sde, sde);
        // filter=false uses nearest-neighbour scaling.
        dest = Bitmap.createScaledBitmap(dest, scale, scale, false);
        return dest;
    }

    /**
     * Sends the edited profile. A new picture is uploaded as multipart together with all fields;
     * otherwise only the fields are sent. The parameters shadow the same-named cached fields, so
     * within this method they are the submitted values.
     */
    private void editProfile(String f_name, String l_name, String phone, String email,
                             String phone2, String gender, String nCode, String date_select,
                             String bloodType, String address, String bime, String bime2, String post_code) {


        // Size limit of 2048 KB, from integer division of the byte length. A 3,000,000-byte file
        // is 2929 KB and is refused before any request; a missing file reports length 0 and
        // passes.
        if (!pictureImagePath1.equals("empty")
                && Integer.parseInt(String.valueOf(new File(pictureImagePath1).length() / 1024)) > 2 * 1024) {
            Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", getActivity());
            return;
        }

        // The push library is initialised before the call. Its id is read but not sent with this
        // request.
        PushPole.initialize(getActivity(), true);
        PushPole.getId(getActivity());
        Utility.MyTokenParam myToken = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());


        RequestBody phone_ = Utility.createFromString(phone);
        RequestBody email_ = Utility.createFromString(email);
        RequestBody f_name_ = Utility.createFromString(f_name);
        RequestBody l_name_ = Utility.createFromString(l_name);
        RequestBody phone2_ = Utility.createFromString(phone2);
        RequestBody gender_ = Utility.createFromString(gender);
        RequestBody nCode_ = Utility.createFromString(nCode);
        RequestBody date_select_ = Utility.createFromString(date_select);
        RequestBody bloodType_ = Utility.createFromString(bloodType);
        RequestBody address_ = Utility.createFromString(address);
        RequestBody bime_ = Utility.createFromString(bime);
        RequestBody bime2_ = Utility.createFromString(bime2);
        RequestBody post_code_ = Utility.createFromString(post_code);


        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        retrofit2.Call<JsonObject> call = null;

        // With a picture, each field is wrapped as a "multipart/form-data" body, and the file goes
        // as the "profile_pic" part under a fixed file name.
        if (!pictureImagePath1.equals("empty")) {
            File imageFile = new File(pictureImagePath1);
            MultipartBody.Part image = MultipartBody.Part.createFormData("profile_pic", "kjkfdj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), imageFile));

            RequestBody phone_2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody email_2 = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody f_name_2 = RequestBody.create(MediaType.parse("multipart/form-data"), f_name);
            RequestBody l_name_2 = RequestBody.create(MediaType.parse("multipart/form-data"), l_name);
            RequestBody phone2_2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            RequestBody gender_2 = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
            RequestBody nCode_2 = RequestBody.create(MediaType.parse("multipart/form-data"), nCode);
            RequestBody date_select_2 = RequestBody.create(MediaType.parse("multipart/form-data"), date_select);
            RequestBody bloodType_2 = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
            RequestBody address_2 = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody bime_2 = RequestBody.create(MediaType.parse("multipart/form-data"), bime);
            RequestBody bime2_2 = RequestBody.create(MediaType.parse("multipart/form-data"), bime2);
            RequestBody post_code_2 = RequestBody.create(MediaType.parse("multipart/form-data"), post_code);

            call = apiInterface.editUser(
                    myToken.getToken(),
                    myToken.getNonce(),
                    phone_2,
                    email_2,
                    f_name_2,
                    l_name_2,
                    phone2_2,
                    gender_2,
                    nCode_2,
                    date_select_2,
                    bloodType_2,
                    address_2,
                    bime_2,
                    bime2_2,
                    post_code_2,
                    image
            );
        } else {
            // Without a picture, the same fields are sent through the overload that has no image
            // part, using the bodies from Utility.createFromString.
            call = apiInterface.editUser(
                    myToken.getToken(),
                    myToken.getNonce(),
                    phone_,
                    email_,
                    f_name_,
                    l_name_,
                    phone2_,
                    gender_,
                    nCode_,
                    date_select_,
                    bloodType_,
                    address_,
                    bime_,
                    bime2_,
                    post_code_
            );
        }


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.e("edit", "" + response.body());
                if (response.isSuccessful()) {
                    loadDialog.dismiss();

                    try {

                        // The Gson object is serialised and re-read as org.json, so code and token
                        // are read with getString. The numeric code is compared as text.
                        JsonParser parser = new JsonParser();
                        JsonObject gsonObject = parser.parse("" + response.body().toString()).getAsJsonObject();
                        JSONObject jsonObj = new JSONObject(gsonObject.toString());
                        String code = jsonObj.getString("code");
                        String token = jsonObj.getString("token");

                        // On success it saves the token, confirms with a toast and restarts the
                        // main screen with CLEAR_TOP, so the fresh screen reloads the profile.
                        if (code.equals("200")) {

                            Log.e("edit", "200");

                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage("با موفقیت به روز شد.", getActivity());

                            Intent intent = new Intent(getActivity(), MainActivityTabbar.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();

                        } else if (code.equals("400")) {
                            // the mobile number has to be verified first
                            Log.e("edit", "400");
                            mShared.edit().putString("accessToken", token).commit();
                            // The same arguments are passed to the verification dialog, so a
                            // correct code can resend the edit unchanged.
                            showAlertMobile(f_name, l_name, phone, email,
                                    phone2, gender, nCode, date_select,
                                    bloodType, address, bime, bime2, post_code);


                        } else {

                            // Other codes show the server's message text; a missing "message" key
                            // throws into the generic error toast.
                            Log.e("edit", "else");
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(jsonObj.getString("message"), getActivity());
                        }


                    } catch (Exception e) {

                        Log.e("edit", "2");
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                    }


                } else {
                    Log.e("edit", "3");

                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("edit", "4");
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();

            }
        });

    }

    /**
     * Confirms a mobile number with an SMS code. On code 200 it stores the token and the number,
     * then repeats editProfile with the original arguments; otherwise it shows the server's
     * message.
     */
    private void verifyMobile(String f_name_, String l_name_, String phone_, String email_,
                              String phone2_, String genderType_, String nCode_, String birthday_,
                              String bloodType_, String address_, String strBase_insurance,
                              String strSupplementary_insurance, String post_code, String code) {

        MyDeviceId myDeviceId = new MyDeviceId(getActivity());
        Utility.MyTokenParam myToken = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());

        RequestBody code_ = Utility.createFromString(code);
        RequestBody mobile_ = Utility.createFromString(phone_);

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<VerifyMobile> call = apiInterface.verifyMobile(
                myToken.getToken(), myToken.getNonce(), code_, mobile_);
        call.enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile> call, Response<VerifyMobile> response) {

                Gson gson = new Gson();
                Log.e("result_verify", gson.toJson(response.body()));

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The code arrives as a number object and is compared as a float against
                        // 200.
                        if (response.body().getCode().floatValue() == 200.0f) {

                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", response.body().getToken()).commit();
                            // Saves the phone_ field set by the last submit, not the phone_
                            // parameter, as "mobile" for later payment requests.
                            editor.putString("mobile", FragmentProfile.this.phone_).commit();

                            // The retried edit is expected to be accepted now that the number is
                            // verified. If the server answers 400 again, the verification dialog
                            // opens once more.
                            editProfile(f_name_, l_name_, phone_, email_,
                                    phone2_, genderType_, nCode_, birthday_,
                                    bloodType_, address_, strBase_insurance,
                                    strSupplementary_insurance, post_code);


                        } else {

                            String accessToken = response.body().getToken();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), getActivity());

                        }
                    } catch (Exception e) {

                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());

                    }

                } else {

                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<VerifyMobile> call, Throwable t) {

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();

            }
        });

    }

    /**
     * Verification-code dialog. It holds the original edit arguments so that verifyMobile can
     * resend them once the code is accepted.
     */
    public void showAlertMobile(String f_name_, String l_name_, String phone_, String email_,
                                String phone2_, String genderType_, String nCode_, String birthday_,
                                String bloodType_, String address_, String strBase_insurance,
                                String strSupplementary_insurance, String post_code) {

        if (verifyDialog == null) {
            verifyDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            verifyDialog.setContentView(R.layout.dialog_verify_mobile);
            verifyDialog.getWindow().getAttributes().dimAmount = 0.7f;
            verifyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                verifyDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                verifyDialog.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            }
        }

        final EditText edt_Code = verifyDialog.findViewById(R.id.edt_Code);
        TextView txtTimer = verifyDialog.findViewById(R.id.main_timer_text);
        TextView txtView_yes = verifyDialog.findViewById(R.id.txtView_yes);
        TextView txtView_no = verifyDialog.findViewById(R.id.txtView_no);


        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);

        verifyDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        verifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        verifyDialog.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                verifyDialog.dismiss();

            }
        });

        txtView_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty code is refused locally; any non-empty text is sent to the server,
                // which does the real check.
                if (edt_Code.getText().toString().length() <= 0) {

                    Utility.showToastMessage("وارد کردن کد الزامی است.", getActivity());

                } else {

                    verifyDialog.dismiss();
                    verifyMobile(f_name_, l_name_, phone_, email_,
                            phone2_, genderType_, nCode_, birthday_,
                            bloodType_, address_, strBase_insurance,
                            strSupplementary_insurance, post_code, edt_Code.getText().toString());

                }
            }
        });

    }


    /**
     * Summary dialog: it shows the final amount and, on buy, closes itself and starts the payment.
     */
    private void showAlertPishFactor() {

        if (pishFactorDialog == null) {
            pishFactorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            pishFactorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pishFactorDialog.setCancelable(true);
            pishFactorDialog.setContentView(R.layout.dialog_pish_factor);
            pishFactorDialog.getWindow().getAttributes().dimAmount = 0.7f;
            pishFactorDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            pishFactorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                pishFactorDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                pishFactorDialog.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            }
        }

        View vf = getActivity().getCurrentFocus();
        if (vf != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(vf.getWindowToken(), 0);
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        TextView txt_totalPrice = pishFactorDialog.findViewById(R.id.txt_totalPrice);
        TextView txt_buy = pishFactorDialog.findViewById(R.id.txt_buy);


        try {
            // Same formatting as the balance: "50000" becomes 50,000 in Persian digits followed by
            // the currency word. If parsing fails, the raw credit_increase is shown instead.
            String amount_ = credit_increase.replace(",", "");
            String formatted_ = amount_.length() > 0 ? new DecimalFormat("#,###").format(Double.parseDouble(amount_)) : "";
            formatted_ = FormatHelper.toPersianNumber(formatted_);
            txt_totalPrice.setText("مبلغ نهایی: " + formatted_ + " تومان ");
        } catch (Exception e) {
            txt_totalPrice.setText("مبلغ نهایی: " + credit_increase + " تومان ");
        }


        txt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pishFactorDialog.dismiss();

                zarinPalPayment();

            }
        });


        pishFactorDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pishFactorDialog.show();

    }

    /**
     * Starts an online payment of credit_increase. The top-up flag and amount are saved in
     * preferences first, then the payment request is built with the stored mobile and the app's
     * return URL.
     */
    private void zarinPalPayment() {

        // Both values are committed before the gateway opens, so they stay in preferences while
        // the user is in another app.
        mEditor.putBoolean("credit_increase", true).commit();
        mEditor.putString("amount", credit_increase).commit();

        ZarinPal purchase = ZarinPal.getPurchase(getActivity());

        PaymentRequest paymentRequest = ZarinPal.getPaymentRequest();

        paymentRequest.setMerchantID("YOUR_ZARINPAL_MERCHANT_ID");
        // Long.parseLong needs credit_increase to be plain digits. Both amount paths in
        // showAlertAddCredit produce that form, and the summary dialog leaves it unchanged.
        paymentRequest.setAmount(Long.parseLong(credit_increase));
        paymentRequest.setMobile(mShared.getString("mobile", ""));
        paymentRequest.setDescription("پرداخت جهت خرید");
        // The gateway returns through this URL, so the matching handler has to be registered
        // elsewhere in the app.
        paymentRequest.setCallbackURL("return://zarinpalpaymentsohateb");

        purchase.startPayment(paymentRequest, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                // Status 100 means the request was created, and the supplied intent opens the
                // gateway page. Any other status shows an error toast and nothing opens.
                if (status == 100) {


                    startActivity(intent);

                } else {
                    Utility.showToastMessage("خطا در ایجاد درخواست پرداخت", getActivity());
                }
            }
        });


    }

}
