/*
 * Shows the comments for the post whose id arrives as the p_id extra, and lets the user add one; a
 * profile-edit and mobile-verification flow opens when the server refuses the comment. onCreate
 * loads the list through getDetail into a CommentAdapter. The floating button opens a text dialog
 * whose text goes to sendComment, which on success finishes and relaunches this activity so the
 * list reloads. A 400 reply to a comment opens the profile dialog, whose checked fields and
 * optional gallery picture go to editProfile; a 400 reply there opens the code dialog, and
 * verifyMobile resends the same values to editProfile once the code is accepted. Each of the four
 * requests is signed with a fresh token and nonce from Utility.newToken, and each handled reply
 * stores the returned token under accessToken in the private preferences, so later calls pick it
 * up.
 */
package com.zenrovik.sohateb.majazi_type;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.MainActivityTabbar;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.adapter.SpinnerInsuranceAdapter;
import com.zenrovik.sohateb.api_model.VerifyMobile;
import com.zenrovik.sohateb.majazi_type.adapter.CommentAdapter;
import com.zenrovik.sohateb.majazi_type.api_model.AddFav;
import com.zenrovik.sohateb.majazi_type.api_model.comment_list.CommentList;
import com.zenrovik.sohateb.majazi_type.api_model.comment_list.Datum;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.MyDeviceId;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pushpole.sdk.PushPole;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A plain framework Activity, so the date picker below is shown through getFragmentManager()
 * rather than a support fragment manager, and every dialog is a framework Dialog.
 */
public class CommentActivity extends Activity {
    RecyclerView recyclerView;
    CommentAdapter adapter;
    Spinner SpinnerBimeTakmily;
    /**
     * profileDialog, verifyDialog and commentDialog are built on their first open and reused on
     * later opens. loadDialog is built once in onCreate, shown by each network method before it
     * enqueues its call, and dismissed on every callback path.
     */
    private Dialog profileDialog, verifyDialog, commentDialog, loadDialog;
    private ProgressDialog pd;

    /**Image**/
    private CircularImageView image_user_dialog;
    /**Image**/

    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    /**
     * Profile values used to prefill the edit dialog; an empty string means no value, so the
     * matching input is left as the layout defines it. gender holds 1 or 2, and bloodType holds
     * the one-based position of the blood spinner as text.
     */
    private String phone2 = "";
    private String gender = "";
    private String nationalCode = "";
    private String birthday = "";
    private String code_post = "";
    private String bloodType = "";
    private String address = "";
    private String baseInsurance = "";
    private String supplementaryInsurance = "";

    private String f_name = "";
    private String l_name = "";
    private String phone = "";

    private String email = "";
    private String pic = "";
    /**
     * Cancelled in onDestroy, so this timer's thread cannot outlive the activity.
     */
    private Timer timer = new Timer();
    /**
     * Mobile number captured when the profile form is submitted; verifyMobile writes it to
     * preferences under mobile after a 200 reply.
     */
    private String phone_ = "";
    /**Image**/
    private File attach_file;
    /**
     * Filesystem path of the last picture picked from the gallery, read from the MediaStore data
     * column in onActivityResult.
     */
    private String pictureImagePath = "";
    /**
     * Becomes true only in the permission grant callback; until then a tap on the profile picture
     * asks for storage permission instead of opening the gallery.
     */
    private Boolean flag_permission = false;
    private String imagezip = "";
    /**Image**/
    String p_id = "";
    /**
     * Backing list of the adapter; getDetail replaces it with the server page and hands the new
     * list to adapter.update.
     */
    List<Datum> arrayData;
    /**
     * genderType is 1 or 2 once the sex spinner has a real choice and stays empty otherwise.
     * txtDate is the birth date as year/month/day and must be non-empty before the profile form
     * will submit.
     */
    String genderType = "", txtDate = "";


    private List<String> arrayDataAttrsBimeImage = new ArrayList<>();
    private List<String> arrayDataAttrsBimeName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: loadDialog and mShared must exist before getDetail, which shows the
        // dialog and writes the token. initUI must come before initCatList and getDetail because
        // it finds recyclerView and reads p_id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();
        initUI();
        initCatList();
        getDetail();
    }

    @Override
    protected void onDestroy() {
        // Stop the timer before the framework tears the activity down.
        timer.cancel();
        super.onDestroy();
    }

    private void initUI() {
        // The launching Intent must carry extras with a p_id entry; getExtras() returns null when
        // an Intent has none, and this call would then throw.
        p_id = getIntent().getExtras().getString("p_id");
        recyclerView = findViewById(R.id.recycler_comment);
        // Slide-in animation played when the RecyclerView first lays out its rows.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_slide_right);
        recyclerView.setLayoutAnimation(controller);

        FloatingActionButton fab = findViewById(R.id.fabAddComment);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment text dialog; the request is sent only when the user confirms
                // with non-empty text.
                showAlertSendComment();
            }
        });
    }

    private void initCatList(){
        // The adapter starts over an empty list, so the screen shows no rows until getDetail's
        // reply arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        arrayData = new ArrayList<>();
        arrayData.clear();
        adapter = new CommentAdapter(getApplicationContext(), arrayData);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Fetches the comments of post p_id. On a 200 body code it stores the new token and swaps the
     * adapter's data. Any other body code stores the token and shows the server message, while
     * HTTP errors and network failures show the generic message.
     */
    private void getDetail() {
        Utility.showLoadDialog(loadDialog, CommentActivity.this);
        Utility.MyTokenParam params = Utility.newToken(CommentActivity.this);
        RequestBody post_id = Utility.createFromString(p_id);
        ApiInterfaceService request = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<CommentList> call = request.getCommentList(
                params.getToken(),
                params.getNonce(),
                post_id);

        call.enqueue(new Callback<CommentList>() {
            @Override
            public void onResponse(Call<CommentList> call, Response<CommentList> response) {

                // Logs only the HTTP status; the body is checked below.
                Log.e("wallet_result222", String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    // The load dialog is dismissed before parsing, so it closes whether the body
                    // turns out to be a success, a server error or unparseable.
                    loadDialog.dismiss();
                    try {
                        // The server's own status code in the body, separate from the HTTP code
                        // already checked by isSuccessful.
                        if (response.body().getCode() == 200){
                            // Every reply carries a replacement token; it is saved at once with
                            // commit so the next request signs with it.
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();
                            // The comment rows sit one level down in the reply, in the data field
                            // of the data object.
                            arrayData = response.body().getData().getData();
                            adapter.update(arrayData);
                        } else {

                            // Non-200 body codes still rotate the token before the message is
                            // shown.
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), CommentActivity.this);
                        } } catch (Exception e) {
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(CommentActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                        }
                    }
                } else {
                    // Non-2xx HTTP status: only the generic retry message is shown, and the stored
                    // token is left unchanged.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CommentList> call, Throwable t) {
                // Network or conversion failure; the stored token is left unchanged.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Posts the comment text for post p_id. On 200 the screen reloads itself; on 400 the profile
     * form opens so the user can complete their profile; other codes show the server message.
     */
    private void sendComment(String comment) {
        Utility.showLoadDialog(loadDialog, CommentActivity.this);
        Utility.MyTokenParam params = Utility.newToken(getApplicationContext());
        RequestBody post_id = Utility.createFromString(p_id);
        // The comment travels as its own text part, next to the post id.
        RequestBody commentStr = Utility.createFromString(comment);
        ApiInterfaceService request = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<AddFav> call = request.sendComment(
                params.getToken(),params.getNonce(),post_id,commentStr);

        call.enqueue(new Callback<AddFav>() {
            @Override
            public void onResponse(Call<AddFav> call, Response<AddFav> response) {
                Log.e("sendComment_result", String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String token = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", token).commit();

                            // finish() followed by a new start of this same activity with the same
                            // p_id rebuilds the screen, so onCreate fetches the list again and the
                            // new comment appears without updating the adapter by hand.
                            finish();
                            Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
                            intent.putExtra("p_id", p_id);
                            startActivity(intent);

                        } else if (response.body().getCode() == 400) {
                            Log.e("edit", "401");
                            mShared.edit().putString("accessToken", response.body().getToken().toString()).commit();
                            Utility.showToastMessage(response.body().getMessage(), CommentActivity.this);
                            showAlert();
                        } else {
                            String accessToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", accessToken).commit();

                            Utility.showToastMessage(response.body().getMessage(), CommentActivity.this);
                        }
                    } catch (Exception e) {
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(CommentActivity.this);
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                        }
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddFav> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Fills the supplementary insurance spinner and preselects the stored value.
     * SpinnerBimeTakmily must already be looked up in profileDialog, which showAlert does just
     * before calling this.
     */
    private void initSpinnerInsurance() {

        // The images and names come from the static lists on Utility, not from this activity's
        // fields of the same names.
        SpinnerInsuranceAdapter adapterBimeTakmily = new SpinnerInsuranceAdapter(getApplicationContext(), R.layout.spinner_layout, Utility.arrayDataAttrsBimeImage, Utility.arrayDataAttrsBimeName);

        SpinnerBimeTakmily.setAdapter(adapterBimeTakmily);
        if (!supplementaryInsurance.equals("")){
            // The selection is found by matching the stored name against the adapter's items.
            int spinnerPosition = adapterBimeTakmily .getPosition(supplementaryInsurance);
            SpinnerBimeTakmily.setSelection(spinnerPosition);
        }
    }

    /**
     * Opens the profile edit form, prefilled from the cached profile fields, and on submit checks
     * the inputs before passing them to editProfile. Each call looks the views up again and
     * replaces every listener, so the latest values are the ones captured.
     */
    public void showAlert() {
        // Window setup runs only when the dialog is first built; later calls reuse the same dialog
        // and its views.
        if (profileDialog == null) {
            profileDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            profileDialog.setContentView(R.layout.dialog_edit_profile);
            profileDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            profileDialog.getWindow().getAttributes().dimAmount = 0.7f;
            profileDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below Jelly Bean the fullscreen window flag hides the status bar; from Jelly Bean
            // the decor view's system UI flag does it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                profileDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                profileDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // Kept in a field because onActivityResult later puts the picked picture into this view.
        image_user_dialog = profileDialog.findViewById(R.id.image_user_dialog);
        final EditText input_name = profileDialog.findViewById(R.id.input_name);
        final EditText input_lname = profileDialog.findViewById(R.id.input_lname);
        final EditText input_phone = profileDialog.findViewById(R.id.input_phone);
        final EditText input_phone2 = profileDialog.findViewById(R.id.input_phone2);
        final EditText input_email = profileDialog.findViewById(R.id.input_email);
        final EditText input_nCode = profileDialog.findViewById(R.id.input_nCode);
        final EditText input_address = profileDialog.findViewById(R.id.input_address);
        final EditText input_post = profileDialog.findViewById(R.id.input_post);
        final TextView txt_date = profileDialog.findViewById(R.id.txt_date);
        final Spinner SpinnerSex = profileDialog.findViewById(R.id.SpinnerSex);
        final Spinner SpinnerBlood = profileDialog.findViewById(R.id.SpinnerBlood);
        CardView cardView_edit = profileDialog.findViewById(R.id.cardView_edit);
        CardView cardView_cancel = profileDialog.findViewById(R.id.cardView_cancel);

        final TextInputLayout input_layout_name = profileDialog.findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = profileDialog.findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = profileDialog.findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_phone2 = profileDialog.findViewById(R.id.input_layout_phone2);
        final TextInputLayout input_layout_nCode = profileDialog.findViewById(R.id.input_layout_nCode);
        final TextInputLayout input_layout_address = profileDialog.findViewById(R.id.input_layout_address);

        // Hides the soft keyboard for the three top inputs so the form opens without the keyboard
        // covering it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);

        // Loads the stored picture URL, showing the bundled logo while it loads and if it fails.
        // If building the request throws, the logo is loaded directly instead.
        try{
            PicassoTrustAll.getInstance(this)
                    .load(pic)
                    .error(R.drawable.sick_logo)
                    .placeholder(R.drawable.sick_logo)
                    .into(image_user_dialog);

        }catch (Exception e){
            PicassoTrustAll.getInstance(this)
                    .load(R.drawable.sick_logo)
                    .into(image_user_dialog);
        }

        // Each input is filled only when its cached value is non-empty, leaving the layout's
        // default text otherwise.
        if (!phone.equals("")){
            input_phone.setText(phone);
        }
        if (!f_name.equals("")){
            input_name.setText(f_name);
        }
        if (!l_name.equals("")){
            input_lname.setText(l_name);
        }
        if (!email.equals("")){
            input_email.setText(email);
        }
        if (!phone2.equals("")){
            input_phone2.setText(phone2);
        }
        if (!nationalCode.equals("")){
            input_nCode.setText(nationalCode);
        }
        if (!address.equals("")){
            input_address.setText(address);
        }
        // A stored birthday also seeds txtDate, so the form passes the date check without the user
        // reopening the picker.
        if (!birthday.equals("")){
            txt_date.setText(birthday);
            txtDate = birthday;
        }
        if (!code_post.equals("")){
            input_post.setText(code_post);
        }


        // Base insurance spinner, filled from a second pair of static lists on Utility and
        // preselected by name like the supplementary one.
        final Spinner SpinnerBime = profileDialog.findViewById(R.id.SpinnerBime);

        SpinnerInsuranceAdapter adapterBime = new SpinnerInsuranceAdapter(getApplicationContext(), R.layout.spinner_layout, Utility.arrayDataAttrsBimeImage2, Utility.arrayDatab);

        SpinnerBime.setAdapter(adapterBime);
        if (!baseInsurance.equals("")){
            int spinnerPosition = adapterBime .getPosition(baseInsurance);
            SpinnerBime.setSelection(spinnerPosition);
        }


        final LinearLayout linear_bime = profileDialog.findViewById(R.id.linear_bime);
        // When checked, the insurance section is hidden, and on submit both insurance values are
        // sent empty whatever the spinners show.
        final CheckBox mCheckBoxBime = profileDialog.findViewById(R.id.MyCheckBoxBime);
        mCheckBoxBime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(mCheckBoxBime.isChecked()){

                    linear_bime.setVisibility(View.GONE);

                }
                else{

                    linear_bime.setVisibility(View.VISIBLE);

                }

            }

        });

        // Must be assigned before initSpinnerInsurance, which reads this field.
        SpinnerBimeTakmily = profileDialog.findViewById(R.id.SpinnerBimeTakmily);
        initSpinnerInsurance();

        // Index 0 is the placeholder label; indexes 1 and 2 map to the gender codes 1 and 2 in the
        // listener below.
        List<String> sexList = new ArrayList<>();
        sexList.add("انتخاب کنید");
        sexList.add("آقا");
        sexList.add("خانم");

        // Both the closed spinner and its drop-down rows are built by super.getView and restyled
        // with the bundled font at 12sp.
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sexList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTypeface(myTypeface);
                tv.setTextSize(12f);
                return tv;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTypeface(myTypeface);
                tv.setTextSize(12f);
                return tv;
            }
        };

        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerSex.setAdapter(sexAdapter);

        // Position 0, the placeholder, leaves genderType as it was, so a gender set earlier is not
        // cleared.
        SpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (pos == 1){
                    genderType = "1";
                }else if (pos == 2){
                    genderType = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Restores the saved gender, setting genderType directly as well so it is right even
        // before the listener runs.
        if (gender.equals("1")){
            SpinnerSex.setSelection(1);
            genderType = "1";
        }else if (gender.equals("2")){
            SpinnerSex.setSelection(2);
            genderType = "2";
        }

        // The stored value is the list index plus one, so the placeholder maps to 1 and A+ to 2;
        // the server value therefore depends on this exact order.
        String bloodTypes [] = {"انتخاب کنید","A+","A-","B-","O+","O-","AB+","AB-","B+"};
        ArrayList<String> bloodTypeList = new ArrayList<>(Arrays.asList(bloodTypes));
        ArrayAdapter<String> bloodTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, bloodTypeList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTypeface(myTypeface);
                tv.setTextSize(12f);
                // Left and right padding in pixels, applied to both the closed view and the
                // drop-down rows.
                tv.setPadding(100,0,50,0);
                return tv;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTypeface(myTypeface);
                tv.setTextSize(12f);
                tv.setPadding(100,0,50,0);
                return tv;
            }
        };

        bloodTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerBlood.setAdapter(bloodTypeAdapter);
        SpinnerBlood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Writes the shared bloodType field, which the submit handler later sends. For
                // example, picking O+ at index 4 stores 5.
                bloodType = (pos+1) + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Reverses the mapping above: a stored 3 gives index 2, which selects A-. bloodType must
        // be numeric text here or parseInt throws.
        if (!bloodType.equals("")){
            int index = Integer.parseInt(bloodType) - 1;
            SpinnerBlood.setSelection(index);
        }

        // Opens a Persian calendar picker set to today's Persian date.
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, so a month of 0 with year 1400
                                // and day 5 becomes 1400/1/5.
                                txt_date.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                txtDate =  year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                            }
                        },
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );
                // Limits the years the picker offers to 1300 through 1500 in the Persian calendar.
                datePickerDialog.setYearRange(1300, 1500);
                datePickerDialog.show(getFragmentManager(), "tpd");
            }});

        // Keeps the keyboard hidden when the dialog window first gains focus.
        profileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        profileDialog.show();
        // The fullscreen setting is applied again after show(), now on the window that is actually
        // visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            profileDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            profileDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        cardView_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                profileDialog.dismiss();
            }
        });


        // Submits the form. The checks run in a fixed order and stop at the first failure, so only
        // one error shows at a time.
        cardView_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Clears errors from the previous attempt before checking again.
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

                }  else if (input_phone.getText().toString().length() != 11) {
                    input_layout_phone.setError("شماره همراه اشتباه است.");

                }  else if (input_nCode.getText().toString().length() <= 0) {
                    input_layout_nCode.setError("وارد کردن کد ملی الزامی است.");

                }  else if (input_nCode.getText().toString().length() != 10) {
                    input_layout_nCode.setError("کد ملی بایستی 10 رقمی باشد.");

                } else if (txtDate.length() <= 0) {
                    Toast.makeText(getApplicationContext(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_SHORT).show();

                } else {
                    // Both insurance values stay empty when the spinner shows the placeholder or
                    // when the checkbox is checked.
                    String base_insurance = "";
                    String takmily_insurance = "";

                    if (!SpinnerBime.getSelectedItem().toString().equals("انتخاب کنید")){
                        if (mCheckBoxBime.isChecked()){

                        }
                        else{
                            base_insurance = SpinnerBime.getSelectedItem().toString();
                        }
                    }


                    if (!SpinnerBimeTakmily.getSelectedItem().toString().equals("انتخاب کنید")){
                        if (mCheckBoxBime.isChecked()){

                        }
                        else{
                            takmily_insurance = SpinnerBimeTakmily.getSelectedItem().toString();
                        }
                    }


                    // The form closes before the request; if editProfile stops on the size check,
                    // the user must open the form again.
                    profileDialog.dismiss();

                    // Kept for verifyMobile, which saves this number after a successful code
                    // check.
                    phone_ = input_phone.getText().toString();

                    // bloodType and genderType are the fields last written by the spinner
                    // listeners or the restore steps above, not values read from the spinners
                    // here.
                    editProfile(input_name.getText().toString(),
                            input_lname.getText().toString(), input_phone.getText().toString(),
                            input_email.getText().toString(),
                            input_phone2.getText().toString(),
                            genderType,
                            input_nCode.getText().toString(), txtDate,
                            bloodType,input_address.getText().toString(), base_insurance, takmily_insurance, input_post.getText().toString());

                }
            }
        });

        // The first tap asks for storage permission and, once granted, opens the gallery at once;
        // later taps go straight to the gallery.
        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (flag_permission) {
                    selectImage();
                } else {
                    checkPermission();
                }
            }
        });
    }
    /**Checkpermissions**/
    private void checkPermission() {

        // Read and write external storage, both requested in one call.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Only the grant is handled here. If the user denies, flag_permission stays false, so the
        // next tap on the picture goes through this check again.
        Permissions.check(this, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();
            }
        });
    }

    /**Image**/
    private void selectImage() {
        // The first option opens the gallery and the second only closes the dialog.
        final CharSequence[] options = {"انتخاب", "لغو"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("انتخاب عکس از گالری!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("انتخاب")) {
                    try {

                        // Request code 2 is the one onActivityResult checks; a different code here
                        // would leave the picked picture ignored.
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 2);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(CommentActivity.this, "Out Of Memory Error", Toast.LENGTH_SHORT).show();
                    }
                } else if (options[item].equals("لغو")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            try {
                Uri selectedImage = imageReturnedIntent.getData();
                // Asks the content resolver for the data column, which holds the file path of the
                // picked image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pictureImagePath = cursor.getString(columnIndex);
                cursor.close();
                // Only the preview is cropped and scaled; the upload later sends the original file
                // at this path.
                Bitmap bitmap = BitmapFactory.decodeFile(pictureImagePath);
                bitmap = cropAndScale(bitmap, 70);
                attach_file = new File(pictureImagePath);
                image_user_dialog.setImageBitmap(bitmap);

                try {
                    // This static path is what editProfile checks; it stays the placeholder value
                    // until a pick succeeds.
                    pictureImagePath1 = attach_file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    pictureImagePath1 = "empty";
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "خطای پر بودن حافظه", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds the placeholder value until a picture is picked. Being static, a path once set stays
     * set for later instances of this activity in the same process until it is reassigned.
     */
    public static String pictureImagePath1 = "empty";
    // Crops the bitmap to a centered square and scales it to scale x scale pixels
    public static Bitmap cropAndScale(Bitmap source, int scale) {

        // factor is the shorter side and becomes the side of the square crop.
        int factor =
                source.getHeight() <= source.getWidth() ? source.getHeight() : source.getWidth();

        int longer =
                source.getHeight() >= source.getWidth() ? source.getHeight() : source.getWidth();

        // The offset is applied on the longer axis to center the square. For a 400 wide by 300
        // high bitmap, factor is 300, x is (400-300)/2 = 50 and y is 0; a square source gives 0
        // for both.
        int x = source.getHeight() >= source.getWidth() ?
                0 : (longer - factor) / 2;

        int y = source.getHeight() <= source.getWidth() ?
                0 : (longer - factor) / 2;

        // Crops the centered square, then scales it to scale by scale pixels with no filtering.
        source = Bitmap.createBitmap(source, x, y, factor, factor);
        source = Bitmap.createScaledBitmap(source, scale, scale, false);

        return source;
    }

    /**
     * Sends the profile, as multipart text parts or with a picture part as well. On 200 it goes to
     * the main tab screen; on 400 it opens the code dialog with the same values; otherwise it
     * shows the server message.
     */
    private void editProfile(String name, String lname, String phone, String email, String phone2, String gender, String nationalCode,
                             String birthday, String bloodType, String address, String baseInsurance, String supplementaryInsurance, String code_post) {

        // With a picture chosen, files larger than 2048 KB stop the request before any dialog or
        // network work starts.
        if (!pictureImagePath1.equals("empty")) {
            File file = new File(pictureImagePath1);
            // Integer division by 1024 gives whole kilobytes. A file of 2,098,175 bytes gives 2048
            // and passes, while 2,098,176 bytes gives 2049 and is rejected.
            int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));

            if (file_size > 2048) {
                Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", CommentActivity.this);
                return;
            }
        }
        PushPole.initialize(this, true);
        PushPole.getId(this);
        // A fresh token and nonce for this request; the previously saved accessToken is replaced
        // by the one in the reply.
        Utility.MyTokenParam params = Utility.newToken(CommentActivity.this);
        Utility.showLoadDialog(loadDialog, CommentActivity.this);

        final RequestBody mobileParam = Utility.createFromString(phone);
        final RequestBody emailParam = Utility.createFromString(email);
        final RequestBody nameParam = Utility.createFromString(name);
        final RequestBody lastnameParam = Utility.createFromString(lname);

        final RequestBody phone2Param = Utility.createFromString(phone2);
        final RequestBody genderParam = Utility.createFromString(gender);
        final RequestBody nationalCodeParam = Utility.createFromString(nationalCode);
        final RequestBody birthdayParam = Utility.createFromString(birthday);
        final RequestBody bloodTypeParam = Utility.createFromString(bloodType);
        final RequestBody postCodeParam = Utility.createFromString(code_post);
        final RequestBody addressParam = Utility.createFromString(address);
        final RequestBody baseInsuranceParam = Utility.createFromString(baseInsurance);
        final RequestBody supplementaryInsuranceParam = Utility.createFromString(supplementaryInsurance);

        ApiInterfaceService request = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<JsonObject> call;

        // Without a picture, the Utility text parts are used; with one, every field is rebuilt as
        // a multipart/form-data body and the file is added.
        if (pictureImagePath1.equals("empty")){
            call = request.editUser(params.getToken(), params.getNonce(), mobileParam, emailParam, nameParam, lastnameParam,
                    phone2Param, genderParam, nationalCodeParam,birthdayParam, bloodTypeParam, addressParam,
                    baseInsuranceParam, supplementaryInsuranceParam, postCodeParam);
        }else {
            File file = new File(pictureImagePath1);
            // The file goes in a part named profile_pic under a fixed file name, whatever the name
            // of the picked file.
            MultipartBody.Part body = MultipartBody.Part.createFormData("profile_pic", "kjkfdj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));
            final RequestBody mobileParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            final RequestBody emailParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            final RequestBody nameParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            final RequestBody lastnameParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), lname);

            final RequestBody phone2Param2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            final RequestBody genderParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
            final RequestBody nationalCodeParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), nationalCode);
            final RequestBody birthdayParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
            final RequestBody bloodTypeParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
            final RequestBody addressParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            final RequestBody baseInsuranceParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), baseInsurance);
            final RequestBody supplementaryInsuranceParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), supplementaryInsurance);
            final RequestBody postCodeParam2 = RequestBody.create(MediaType.parse("multipart/form-data"), code_post);

            call = request.editUser(
                    params.getToken(),
                    params.getNonce(),
                    mobileParam2, emailParam2, nameParam2, lastnameParam2,
                    phone2Param2, genderParam2, nationalCodeParam2,birthdayParam2, bloodTypeParam2, addressParam2, baseInsuranceParam2, supplementaryInsuranceParam2, postCodeParam2, body
            );
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("edit",""+response.code());
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {

                            // The reply is re-read as an org.json object, so code and token are
                            // read as strings and compared with text such as 200.
                            JsonParser parser = new JsonParser();
                            JsonObject gsonObject = parser.parse("" + response.body().toString()).getAsJsonObject();
                            JSONObject jsonObject = new JSONObject(gsonObject.toString());
                            // getString throws if code or token is missing, which ends in the
                            // catch below with the generic message.
                            String code = jsonObject.getString("code");

                            String new_token = jsonObject.getString("token");

                            // On success the main tab screen starts with NEW_TASK and CLEAR_TOP,
                            // and this activity finishes so the back button does not return here.
                            if (code.equals("200")) {
                                Log.e("edit","200");
                                mShared.edit().putString("accessToken", new_token).commit();

                                Utility.showToastMessage("با موفقیت به روز شد.", CommentActivity.this);

                                Intent mainIntent = new Intent(CommentActivity.this , MainActivityTabbar.class);
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                CommentActivity.this.startActivity(mainIntent);
                                finish();

                            } else if (code.equals("400")) {
                                Log.e("edit","400");

                                mShared.edit().putString("accessToken", new_token).commit();

                                showAlertMobile(name,lname,phone,email,phone2,gender,nationalCode,birthday,bloodType,address,
                                        baseInsurance,supplementaryInsurance,code_post);
                            } else {
                                Log.e("edit","else");

                                mShared.edit().putString("accessToken", new_token).commit();

                                Utility.showToastMessage(jsonObject.getString("message"), CommentActivity.this);
                            }

                    } catch (Exception e) {
                        Log.e("edit","2");

                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    }
                } else {
                    Log.e("edit","3");

                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("edit","4");

                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Sends the typed code with the mobile number. On 200 it saves the token and phone_, then
     * calls editProfile again with the same values, so a further 400 reply reopens the code
     * dialog.
     */
    private void verifyMobile(String name, String lname, String phone, String email, String phone2, String gender, String nationalCode,
                              String birthday, String bloodType, String address, String baseInsurance, String supplementaryInsurance, String code_post, String codeVerify){
        new MyDeviceId(CommentActivity.this);
        Utility.MyTokenParam params = Utility.newToken(CommentActivity.this);
        Utility.showLoadDialog(loadDialog, CommentActivity.this);
        RequestBody codeVerifyParam = Utility.createFromString(codeVerify);
        RequestBody mobileParam = Utility.createFromString(phone);

        ApiInterfaceService request = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<VerifyMobile> call = request.verifyMobile(params.getToken(), params.getNonce(), codeVerifyParam, mobileParam);

        call.enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile> call, Response<VerifyMobile> response) {
                Log.e("result_verify", String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The code arrives as a number, so it is compared as a float with 200.
                        if (response.body().getCode().floatValue() == 200f){

                            // A local editor shadowing the field; each put is committed on its
                            // own.
                            SharedPreferences.Editor mEditor= mShared.edit();
                            mEditor.putString("accessToken",response.body().getToken()).commit();
                            // Saves phone_, the number captured at form submit, not the phone
                            // argument; both come from the same input at submit time.
                            mEditor.putString("mobile",phone_).commit();

                            editProfile(name,lname,phone,email,phone2,gender,nationalCode,birthday,bloodType,address,
                                    baseInsurance,supplementaryInsurance,code_post);

                        }else{
                            mShared.edit().putString("accessToken",response.body().getToken()).commit();
                            // Any other code keeps the stored token up to date and shows the
                            // server message; the user must reopen the form to try again.
                            Utility.showToastMessage(response.body().getMessage().toString(), CommentActivity.this);
                        }
                    }  catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyMobile> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", CommentActivity.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Shows the code entry dialog for a pending profile update, keeping the profile values so
     * verifyMobile can pass them back to editProfile.
     */
    public void showAlertMobile(String name, String lname, String phone, String email, String phone2, String gender, String nationalCode,
                                String birthday, String bloodType, String address, String baseInsurance, String supplementaryInsurance, String code_post) {
        // Built once and reused, like profileDialog.
        if (verifyDialog == null) {
            verifyDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            verifyDialog.setContentView(R.layout.dialog_verify_mobile);
            verifyDialog.getWindow().getAttributes().dimAmount = 0.7f;
            verifyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                verifyDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                verifyDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        // Views are found again on each open, and the listeners below are rebound so they capture
        // this call's arguments.
        final EditText edt_Code = verifyDialog.findViewById(R.id.edt_Code);
        final TextView txtTimer = verifyDialog.findViewById(R.id.main_timer_text);
        TextView txtView_yes = verifyDialog.findViewById(R.id.txtView_yes);
        TextView txtView_no = verifyDialog.findViewById(R.id.txtView_no);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);

        // The animation and soft input mode are set on every open, before show().
        verifyDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        verifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        verifyDialog.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });

        // An empty code shows a toast and leaves the dialog open; otherwise the dialog closes and
        // the code goes to verifyMobile.
        txtView_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("وارد کردن کد الزامی است.", CommentActivity.this);

                }else {
                    verifyDialog.dismiss();

                    verifyMobile(name,lname,phone,email,phone2,gender,nationalCode,birthday,bloodType,address,
                            baseInsurance,supplementaryInsurance,code_post,edt_Code.getText().toString()
                    );
                }
            }
        });
    }

    /**
     * Shows the comment text dialog; confirming with text sends it through sendComment, and an
     * empty text only shows a toast.
     */
    public void showAlertSendComment() {
        // Built once and reused, so text typed earlier is still there when the dialog is opened
        // again.
        if (commentDialog == null) {
            commentDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            commentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            commentDialog.setContentView(R.layout.dialog_send_comment);
            commentDialog.getWindow().getAttributes().dimAmount = 0.7f;
            commentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                commentDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                commentDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        final EditText edt = commentDialog.findViewById(R.id.edt);
        TextView txtView_yes = commentDialog.findViewById(R.id.txtView_yes);
        TextView txtView_no = commentDialog.findViewById(R.id.txtView_no);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);

        commentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        commentDialog.show();

        txtView_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commentDialog.dismiss();
            }
        });

        // The dialog closes before the request, so a failed send needs the dialog to be opened
        // again.
        txtView_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (edt.getText().toString().length() <= 0) {
                    Utility.showToastMessage("وارد کردن توضیحات الزامی است.", CommentActivity.this);

                }else {
                    commentDialog.dismiss();

                    sendComment(edt.getText().toString());
                }
            }
        });
    }

}
