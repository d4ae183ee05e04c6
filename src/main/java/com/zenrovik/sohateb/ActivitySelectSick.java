/*
 * Lets the user choose who a product is for: themselves, a patient picked from a list, or a new
 * patient, and forwards product_id to the next screen. If the "login" preference is false, the two
 * patient rows are hidden and a tap on the "me" row opens a profile-editing dialog instead. That
 * dialog fills its fields from this activity's string fields, validates what was typed, can attach
 * a gallery picture (permission check, picker, then onActivityResult), and sends everything
 * through editProfile. When the server answers with code "400", a code-entry dialog opens, and a
 * successful verifyMobile call reruns editProfile with the same values.
 */
package com.zenrovik.sohateb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import com.zenrovik.sohateb.adapter.SpinnerInsuranceAdapter;
import com.zenrovik.sohateb.api_model.VerifyMobile;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.MyDeviceId;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.github.siyamed.shapeimageview.CircularImageView;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySelectSick extends Activity {

    /**
     * The three choice rows; linear_old and linear_new are shown only while the "login" preference
     * is true.
     */
    private LinearLayout linear_me, linear_old,linear_new;
    /**
     * Preferences file "key", which holds the login flag, u_name, u_pic, u_phone, accessToken and
     * mobile; the writes shown below each take a fresh editor from it.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * Circular picture inside the profile dialog; it is looked up again on every showAlert, and
     * onActivityResult puts the cropped gallery picture into it.
     */
    private CircularImageView image_user_dialog;
    /**
     * Supplementary insurance spinner; showAlert assigns it before calling initSpinnerInsurance,
     * which depends on it already being set.
     */
    Spinner SpinnerBimeTakmily;
    /**
     * File for the picked gallery path; its absolute path is copied into pictureImagePath1, which
     * editProfile uploads.
     */
    private File attach_file;
    /**
     * loadDialog is shown around each network call and dismissed in its callbacks; profileDialog
     * and verifyDialog are built on first use and then reused, so their views keep earlier input
     * between showings.
     */
    private Dialog loadDialog, profileDialog, verifyDialog;
    /**
     * genderType becomes "1" or "2" from the gender spinner and stays unchanged on the
     * placeholder; txtDate is set by the date picker or by a prefilled birthday, and the edit
     * button refuses to submit while it is empty.
     */
    String genderType = "", txtDate = "";

    //input field
    private String phone2 = "";
    /**
     * Prefill value for the gender spinner: "1" selects position 1, "2" selects position 2, and
     * anything else leaves the spinner on its placeholder.
     */
    private String gender = "";
    private String nationalCode = "";
    /**
     * Prefill for the birthday text; when non-empty it also seeds txtDate, so the date check
     * passes without opening the picker.
     */
    private String birthday = "";
    private String code_post = "";
    /**
     * Blood type as a string of the spinner position plus one; for example "A+" at position 1 is
     * stored as "2".
     */
    private String bloodType = "";
    private String address = "";
    /**
     * Insurance names that preselect the two insurance spinners through their adapters'
     * getPosition when non-empty.
     */
    private String baseInsurance = "";
    private String supplementaryInsurance = "";
    private String f_name = "";
    private String l_name = "";
    private String phone = "";
    private String email = "";
    /**
     * Picture source that Picasso loads into the dialog image, with sick_logo used as placeholder
     * and error image.
     */
    private String pic = "";
    /**
     * Phone number from the last submit; after the mobile number is verified it is saved under
     * "mobile".
     */
    private String phone_ = "";
    /**
     * Raw file path read from the MediaStore DATA column of the picked image.
     */
    private String pictureImagePath = "";
    /**
     * Set true once storage permission is granted, so later taps open the picker directly; it is
     * an instance field and is not persisted.
     */
    private Boolean flag_permission = false;
    /**
     * Read from the launch extras and forwarded with every next-screen intent.
     */
    private String product_id = "";
    private List<String> arrayDataAttrsBimeImage = new ArrayList<>();
    private List<String> arrayDataAttrsBimeName = new ArrayList<>();

    /**
     * The sentinel "empty" means no picture was chosen; editProfile tests it to decide whether to
     * check the size and add a file part.
     */
    public String pictureImagePath1 = "empty";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sick_select);

        // The preferences must be opened before initView, which reads the login flag right away.
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // The launching intent must carry extras; product_id is read from them only here.
        product_id = getIntent().getExtras().getString("product_id");

        initView();
    }

    /**
     * Builds the loading dialog, sets row visibility from the login flag, and attaches a click
     * handler to each row; each handler checks the flag again at click time.
     */
    private void initView() {

        this.loadDialog = new Dialog(ActivitySelectSick.this, R.style.CustomDialogTheme);

        linear_me = findViewById(R.id.linear_me);
        linear_old = findViewById(R.id.linear_old);
        linear_new = findViewById(R.id.linear_new);

        // When logged out, the two patient rows are hidden, so only the "me" row can be tapped,
        // and that tap opens the profile dialog.
        if (!mShared.getBoolean("login", false)) {
            linear_new.setVisibility(View.GONE);
            linear_old.setVisibility(View.GONE);
        } else {
            linear_new.setVisibility(View.VISIBLE);
            linear_old.setVisibility(View.VISIBLE);
        }

        linear_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                } else {

                    // The self case: sick_id and sick_national_code are sent empty, and the name,
                    // picture and phone come from the stored u_name, u_pic and u_phone.
                    Intent intent = new Intent(ActivitySelectSick.this, ActivityProductShowPrice.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("sick_id", "");
                    intent.putExtra("sick_name", mShared.getString("u_name", ""));
                    intent.putExtra("sick_national_code", "");
                    intent.putExtra("sick_profile_pic", mShared.getString("u_pic", ""));
                    intent.putExtra("sick_phone", mShared.getString("u_phone", ""));
                    intent.putExtra("product_id", product_id);
                    startActivity(intent);

                }
            }
        });

        linear_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                } else {

                    // Opens the list of existing patients, carrying only product_id.
                    Intent intent = new Intent(ActivitySelectSick.this, ActivityOldSickList.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("product_id", product_id);
                    startActivity(intent);

                }
            }
        });

        linear_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!mShared.getBoolean("login", false)) {
                    showAlert();
                } else {

                    // Opens the new-patient screen with just_add set to false, along with
                    // product_id.
                    Intent intent = new Intent(ActivitySelectSick.this, ActivityNewSick.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("product_id", product_id);
                    intent.putExtra("just_add",false);
                    startActivity(intent);

                }
            }
        });

    }

    /**
     * Fills SpinnerBimeTakmily from Utility's image and name lists and preselects
     * supplementaryInsurance when it is non-empty; SpinnerBimeTakmily must be assigned before this
     * runs.
     */
    private void initSpinnerInsurance() {
        SpinnerInsuranceAdapter adapter = new SpinnerInsuranceAdapter(getApplicationContext(), R.layout.spinner_layout, Utility.arrayDataAttrsBimeImage, Utility.arrayDataAttrsBimeName);
        SpinnerBimeTakmily.setAdapter(adapter);
        if (!this.supplementaryInsurance.equals("")) {
            SpinnerBimeTakmily.setSelection(adapter.getPosition(this.supplementaryInsurance));
        }
    }

    /**
     * Shows the profile-edit dialog: prefills its fields, wires the spinners, checkbox and date
     * picker, validates on the edit button, and passes the values to editProfile.
     */
    public void showAlert() {

        // The dialog is built only once; later calls reuse it and re-bind every listener with
        // fresh closures.
        if (profileDialog == null) {
            profileDialog = new Dialog(ActivitySelectSick.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            profileDialog.setContentView(R.layout.dialog_edit_profile);
            profileDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            profileDialog.getWindow().getAttributes().dimAmount = 0.7f;
            profileDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Makes the dialog fullscreen, using a window flag below Jelly Bean and a decor-view
            // system UI flag otherwise; the same setup runs again after show() further down.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                profileDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else {
                View decorView = profileDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        // The views are found again on every call, because the reused dialog keeps the same view
        // instances.
        image_user_dialog = profileDialog.findViewById(R.id.image_user_dialog);
        EditText input_name = profileDialog.findViewById(R.id.input_name);
        EditText input_lname = profileDialog.findViewById(R.id.input_lname);
        EditText input_phone = profileDialog.findViewById(R.id.input_phone);
        EditText input_phone2 = profileDialog.findViewById(R.id.input_phone2);
        EditText input_email = profileDialog.findViewById(R.id.input_email);
        EditText input_nCode = profileDialog.findViewById(R.id.input_nCode);
        EditText input_address = profileDialog.findViewById(R.id.input_address);
        EditText input_post = profileDialog.findViewById(R.id.input_post);
        TextView txt_date = profileDialog.findViewById(R.id.txt_date);
        Spinner spinnerSex = profileDialog.findViewById(R.id.SpinnerSex);
        Spinner spinnerBlood = profileDialog.findViewById(R.id.SpinnerBlood);
        CardView cardEdit = profileDialog.findViewById(R.id.cardView_edit);
        CardView cardCancel = profileDialog.findViewById(R.id.cardView_cancel);

        //Error setter
        final TextInputLayout input_layout_name = profileDialog.findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = profileDialog.findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = profileDialog.findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_phone2 = profileDialog.findViewById(R.id.input_layout_phone2);
        final TextInputLayout input_layout_nCode = profileDialog.findViewById(R.id.input_layout_nCode);
        final TextInputLayout input_layout_address = profileDialog.findViewById(R.id.input_layout_address);


        /*
         * close keyboard
         * */
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);

        /*
         * set data
         * */
        try {
            // If the Picasso call throws for the current value of pic, the catch loads the bundled
            // logo instead.
            PicassoTrustAll.getInstance(ActivitySelectSick.this)
                    .load(pic)
                    .error(R.drawable.sick_logo)
                    .placeholder(R.drawable.sick_logo)
                    .into(image_user_dialog);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(ActivitySelectSick.this)
                    .load(R.drawable.sick_logo)
                    .into(image_user_dialog);
        }

        // Only non-empty values are written, so an empty field value leaves whatever text the
        // reused dialog already holds.
        if (!phone.equals(""))
            input_phone.setText(phone);

        if (!f_name.equals(""))
            input_name.setText(f_name);

        if (!l_name.equals(""))
            input_lname.setText(l_name);

        if (!email.equals(""))
            input_email.setText(email);

        if (!phone2.equals(""))
            input_phone2.setText(phone2);

        if (!nationalCode.equals(""))
            input_nCode.setText(nationalCode);

        if (!address.equals(""))
            input_address.setText(address);

        // Shows the birthday and also stores it in txtDate, since the submit check reads txtDate
        // rather than the label.
        if (!birthday.equals("")) {
            txt_date.setText(birthday);
            txtDate = birthday;
        }

        if (!code_post.equals(""))
            input_post.setText(code_post);

        Spinner SpinnerBime = profileDialog.findViewById(R.id.SpinnerBime);
        // The base insurance spinner uses Utility.arrayDataAttrsBimeImage2 and Utility.arrayDatab,
        // and baseInsurance is preselected by name.
        SpinnerInsuranceAdapter adapter = new SpinnerInsuranceAdapter(getApplicationContext(), R.layout.spinner_layout, Utility.arrayDataAttrsBimeImage2, Utility.arrayDatab);
        SpinnerBime.setAdapter(adapter);
        if (!this.baseInsurance.equals(""))
            SpinnerBime.setSelection(adapter.getPosition(this.baseInsurance));

        /*
         * Set Insurance and SupplementaryInsurance
         * */
        final LinearLayout linear_bime = profileDialog.findViewById(R.id.linear_bime);
        // A checked box hides the insurance section; on submit it also forces both insurance
        // values to "" whatever the spinners show.
        final CheckBox mCheckBoxBime = profileDialog.findViewById(R.id.MyCheckBoxBime);
        mCheckBoxBime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mCheckBoxBime.isChecked()) {
                    linear_bime.setVisibility(View.GONE);
                } else {
                    linear_bime.setVisibility(View.VISIBLE);
                }

            }
        });
        // Must be assigned before initSpinnerInsurance, which sets an adapter on this field.
        SpinnerBimeTakmily = profileDialog.findViewById(R.id.SpinnerBimeTakmily);
        initSpinnerInsurance();

        /*
         * Gender Spinner
         * */
        List<String> spinnerArraySex = new ArrayList<>();
        // Position 0 is a placeholder; positions 1 and 2 map to genderType "1" and "2".
        spinnerArraySex.add("انتخاب کنید");
        spinnerArraySex.add("آقا");
        spinnerArraySex.add("خانم");

        ArrayAdapter<String> adapterSex = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, spinnerArraySex) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The asset font is created again on every getView and getDropDownView call.
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(myTypeface);
                ((TextView) v).setTextSize(12);

                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                // The drop-down rows also come from super.getView, so they use the
                // simple_list_item_1 row with the same font and size as the closed spinner.
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(myTypeface);
                ((TextView) v).setTextSize(12);

                return v;
            }
        };
        adapterSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerSex.setAdapter(adapterSex);
        spinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 leaves genderType as it was, so a gender chosen earlier survives a
                // return to the placeholder.
                if (pos == 1) {
                    genderType = "1";
                } else if (pos == 2) {
                    genderType = "2";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Prefills from the gender field and sets genderType directly, so submit has a value even
        // if the listener has not fired yet.
        if (this.gender.equals("1")) {
            spinnerSex.setSelection(1);
            genderType = "1";
        } else if (this.gender.equals("2")) {
            spinnerSex.setSelection(2);
            genderType = "2";
        }

        /*
         * BloodType Spinner
         * */
        ArrayList<String> arraySp = new ArrayList<>(
                Arrays.asList("انتخاب کنید", "A+", "A-", "B-", "O+", "O-", "AB+", "AB-", "B+"));
        // Index 0 is the placeholder and indexes 1 to 8 are the blood groups in list order, each
        // with the same font, size and padding.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arraySp) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(myTypeface);
                ((TextView) v).setTextSize(12);
                ((TextView) v).setPadding(100, 0, 50, 0);

                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(myTypeface);
                ((TextView) v).setTextSize(12);
                ((TextView) v).setPadding(100, 0, 50, 0);

                return v;
            }
        };
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerBlood.setAdapter(stringArrayAdapter);
        spinnerBlood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stores position plus one as text: "O+" at index 4 gives "5", and the placeholder
                // at index 0 gives "1".
                bloodType = (pos + 1) + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Reverses the mapping above: a stored "5" selects index 4.
        if (!this.bloodType.equals(""))
            spinnerBlood.setSelection(Integer.parseInt(this.bloodType) - 1);


        /*
         * Birthday date picker
         * */
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's Persian date and allows years 1300 to 1500.
                PersianCalendar now = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so one is added; the parts are not
                                // zero-padded, so month index 6 and day 5 give year/7/5.
                                txt_date.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                txtDate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                            }
                        },
                        now.getPersianYear(),
                        now.getPersianMonth(),
                        now.getPersianDay());
                datePickerDialog.setYearRange(1300, 1500);
                datePickerDialog.show(getFragmentManager(), "tpd");
            }
        });

        // Keeps the keyboard closed when the dialog appears.
        profileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        profileDialog.show();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            profileDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else {
            View decorView = profileDialog.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // close dialog
        cardCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses; the typed values stay in the reused dialog views for the
                // next showing.
                profileDialog.dismiss();
            }
        });

        //edit profile
        cardEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*
                 * Error Setter
                 * */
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
                    Toast.makeText(getApplicationContext(), "لطفا تاریخ تولد خود را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                } else {
                    // A spinner left on the placeholder, or a checked no-insurance box, sends ""
                    // for that insurance.
                    String base_insurance = (SpinnerBime.getSelectedItem().toString().equals("انتخاب کنید") || mCheckBoxBime.isChecked()) ? "" : SpinnerBime.getSelectedItem().toString();
                    String supplementary_insurance = (SpinnerBimeTakmily.getSelectedItem().toString().equals("انتخاب کنید") || mCheckBoxBime.isChecked()) ? "" : SpinnerBimeTakmily.getSelectedItem().toString();
                    // The dialog is closed before the request, so its contents survive for a
                    // reopen if editProfile fails.
                    profileDialog.dismiss();

                    String phone = input_phone.getText().toString();
                    // Kept in phone_ so verifyMobile can later save it under "mobile".
                    phone_ = input_phone.getText().toString();
                    editProfile(input_name.getText().toString(), input_lname.getText().toString(),
                            phone, input_email.getText().toString(), input_phone2.getText().toString(),
                            genderType, input_nCode.getText().toString(), txtDate, bloodType,
                            input_address.getText().toString(), base_insurance, supplementary_insurance, input_post.getText().toString());
                }
            }
        });

        /*
         * On click profile image
         * */
        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a grant in this activity instance, taps skip the permission request and
                // open the picker directly.
                if (flag_permission) {
                    selectImage();
                } else {
                    checkPermission();
                }
            }
        });
    }

    /**
     * Requests storage read and write through the Permissions library; only onGranted is handled,
     * so a denial leaves flag_permission false and nothing opens.
     */
    private void checkPermission() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        Permissions.check(this, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();
            }
        });

    }

    /**
     * Shows a two-item list; the first item starts an ACTION_PICK on external images with request
     * code 2, and the second only closes the list.
     */
    private void selectImage() {

        final CharSequence[] options = {"انتخاب", "لغو"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("انتخاب عکس از گالری!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("انتخاب")) {
                    try {
                        Intent pictureActionIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        startActivityForResult(pictureActionIntent, 2);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(ActivitySelectSick.this, "Out Of Memory Error", Toast.LENGTH_SHORT).show();
                    }
                } else if (options[item].equals("لغو")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                try {
                    Uri selectedImage = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    // A null cursor or a missing column throws here, and the outer catch turns
                    // that into the generic toast.
                    Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    pictureImagePath = c.getString(columnIndex);
                    c.close();
                    Bitmap bitmap = BitmapFactory.decodeFile(pictureImagePath);
                    // The cropped bitmap is only the preview; the upload and the 2 MB check use
                    // the original file at pictureImagePath.
                    bitmap = cropAndScale(bitmap, 70);
                    attach_file = new File(pictureImagePath);
                    image_user_dialog.setImageBitmap(bitmap);

                    try {
                        pictureImagePath1 = attach_file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pictureImagePath1 = "empty";
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", Toast.LENGTH_SHORT).show();
                } catch (OutOfMemoryError ofme) {
                    Toast.makeText(this, "خطای پر بودن حافظه", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Crops a centred square with side min(width, height), then scales it to scale by scale
     * without filtering. For a 400x300 source the short side is 300 and the long side 400, so the
     * crop starts at x 50, y 0, is 300x300, and becomes 70x70 when scale is 70.
     */
    public static Bitmap cropAndScale(Bitmap source, int scale) {

        int longSide = 0, shortSide = 0;
        Bitmap croppedImage;

        // The short side is the crop size; when width and height are equal, both sides are the
        // same and both offsets are 0.
        if (source.getHeight() <= source.getWidth()) {
            shortSide = source.getHeight();
        } else {
            shortSide = source.getWidth();
        }

        if (source.getHeight() >= source.getWidth()) {
            longSide = source.getHeight();
        } else {
            longSide = source.getWidth();
        }

        // Only the longer axis gets an offset, (longSide - shortSide) / 2, which centres the
        // square on that axis.
        croppedImage = Bitmap.createBitmap(source,
                source.getHeight() >= source.getWidth() ? 0 : (longSide - shortSide) / 2,
                source.getHeight() <= source.getWidth() ? 0 : (longSide - shortSide) / 2,
                shortSide, shortSide);

        // Filtering is off, so scaling uses nearest-neighbour sampling.
        croppedImage = Bitmap.createScaledBitmap(croppedImage, scale, scale, false);
        return croppedImage;
    }

    /**
     * Sends the profile to editUser, with or without a picture part, and acts on the "code" field
     * of the reply: "200" opens the main tab screen, "400" asks for a mobile code, and any other
     * value shows the server message.
     */
    private void editProfile(String name, String lname, String phone, String email, String phone2, String gender, String nationalCode,
                             String birthday, String bloodType, String address, String baseInsurance, String supplementaryInsurance, String code_post) {

        if (!pictureImagePath1.equals("empty")) {
            File profImage = new File(pictureImagePath1);
            // The size in KiB is length/1024 rounded down; above 2048 the method returns before
            // the loading dialog appears. For example, 3,000,000 bytes gives 2929 and is rejected.
            if (Integer.parseInt(String.valueOf((profImage.length() / 1024))) > 2048) {
                Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", ActivitySelectSick.this);
                return;
            }
        }

        // PushPole is initialised on every edit attempt, before the token is made.
        PushPole.initialize(this, true);
        PushPole.getId(this);

        // A fresh token and nonce pair is made for this request and passed as its first two
        // arguments.
        Utility.MyTokenParam myTokenParam = Utility.newToken(ActivitySelectSick.this);
        Utility.showLoadDialog(loadDialog, ActivitySelectSick.this);
        RequestBody phoneBody = Utility.createFromString(phone);
        RequestBody emailBody = Utility.createFromString(email);
        RequestBody nameBody = Utility.createFromString(name);
        RequestBody lnameBody = Utility.createFromString(lname);
        RequestBody phone2Body = Utility.createFromString(phone2);
        RequestBody genderBody = Utility.createFromString(gender);
        RequestBody nationalCodeBody = Utility.createFromString(nationalCode);
        RequestBody birthdayBody = Utility.createFromString(birthday);
        RequestBody bloodTypeBody = Utility.createFromString(bloodType);
        RequestBody addressBody = Utility.createFromString(address);
        RequestBody baseInsuranceBody = Utility.createFromString(baseInsurance);
        RequestBody supplementaryInsuranceBody = Utility.createFromString(supplementaryInsurance);
        RequestBody code_postBody = Utility.createFromString(code_post);

        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<JsonObject> call;
        // With a picture, every field is built as a multipart/form-data body and a "profile_pic"
        // part with a fixed file name is added. Without one, the Utility.createFromString bodies
        // built above go to the editUser overload that has no file part.
        if (!pictureImagePath1.equals("empty")) {
            File profileImage = new File(pictureImagePath1);
            MultipartBody.Part profImage = MultipartBody.Part.createFormData("profile_pic",
                    "kjkfdj.jpg",
                    RequestBody.create(MediaType.parse("multipart/form-data"),
                            profileImage));

            RequestBody phoneBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody emailBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody nameBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            RequestBody lnameBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), lname);
            RequestBody phone2Body2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            RequestBody genderBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
            RequestBody nationalCodeBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), nationalCode);
            RequestBody birthdayBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
            RequestBody bloodTypeBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
            RequestBody addressBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody baseInsuranceBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), baseInsurance);
            RequestBody supplementaryInsuranceBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), supplementaryInsurance);
            RequestBody code_postBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), code_post);

            call = service.editUser(
                    myTokenParam.getToken(),
                    myTokenParam.getNonce(),
                    phoneBody2,
                    emailBody2,
                    nameBody2,
                    lnameBody2,
                    phone2Body2,
                    genderBody2,
                    nationalCodeBody2,
                    birthdayBody2,
                    bloodTypeBody2,
                    addressBody2,
                    baseInsuranceBody2,
                    supplementaryInsuranceBody2,
                    code_postBody2,
                    profImage);
        } else {
            call = service.editUser(
                    myTokenParam.getToken(),
                    myTokenParam.getNonce(),
                    phoneBody,
                    emailBody,
                    nameBody,
                    lnameBody,
                    phone2Body,
                    genderBody,
                    nationalCodeBody,
                    birthdayBody,
                    bloodTypeBody,
                    addressBody,
                    baseInsuranceBody,
                    supplementaryInsuranceBody,
                    code_postBody);
        }

        // The callback runs after the response arrives; every branch either dismisses loadDialog
        // or has it dismissed already.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("edit", "" + response.code());
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The Gson body is converted to an org.json object through its string
                        // form; a missing "code" or "token" throws, and the catch shows the
                        // generic toast.
                        JsonObject gsonObject = new JsonParser().parse("" + response.body().toString()).getAsJsonObject();
                        JSONObject jsonObject = new JSONObject(gsonObject.toString());
                        String code = jsonObject.getString("code");
                        String token = jsonObject.getString("token");

                        // Every recognised reply saves the returned token under accessToken before
                        // acting on the code.
                        if (code.equals("200")) {
                            Log.e("edit", "200");
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage("با موفقیت به روز شد.", ActivitySelectSick.this);
                            // CLEAR_TOP with NEW_TASK opens the main tab screen, and finish()
                            // removes this screen.
                            Intent intent = new Intent(ActivitySelectSick.this, MainActivityTabbar.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ActivitySelectSick.this.startActivity(intent);
                            finish();

                        } else if (code.equals("400")) {
                            Log.e("edit", "400");
                            mShared.edit().putString("accessToken", token).commit();
                            showAlertMobile(name, lname, phone, email, phone2, gender, nationalCode,
                                    birthday, bloodType, address, baseInsurance, supplementaryInsurance, code_post);

                        } else {
                            Log.e("edit", "else");
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(jsonObject.getString("message"), ActivitySelectSick.this);
                        }

                    } catch (Exception e) {
                        Log.e("edit", "2");
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                    }
                } else {
                    Log.e("edit", "3");
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("edit", "4");
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                loadDialog.dismiss();
            }
        });

    }

    /**
     * Sends the typed code and the phone number to verifyMobile. On code 200 it saves the token
     * and the mobile number, then calls editProfile again with the same arguments, which can again
     * answer "400" and reopen the code dialog.
     */
    private void verifyMobile(String name, String lname, String phone, String email, String phone2, String gender, String nationalCode, String birthday, String bloodType, String address, String baseInsurance, String supplementaryInsurance, String post_code, String verifyCode) {

        MyDeviceId myDeviceId = new MyDeviceId(ActivitySelectSick.this);

        Utility.MyTokenParam myTokenParam = Utility.newToken(ActivitySelectSick.this);

        Utility.showLoadDialog(loadDialog, ActivitySelectSick.this);
        RequestBody verifyCodeBody = Utility.createFromString(verifyCode);
        RequestBody phoneBody = Utility.createFromString(phone);


        ApiInterfaceService service = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        service.verifyMobile(myTokenParam.getToken(), myTokenParam.getNonce(), verifyCodeBody, phoneBody).enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile> call, Response<VerifyMobile> response) {

                Log.e("result_verify", "" + response.code());
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The code here is compared as an int, while editProfile compares its
                        // "code" as a string.
                        if (response.body().getCode() == 200) {

                            // Both puts go through one editor, and each commit writes to storage
                            // synchronously.
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", response.body().getToken()).commit();
                            editor.putString("mobile", phone_).commit();
                            editProfile(name, lname, phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance, supplementaryInsurance, post_code);

                        } else {
                            // On other codes the returned token is still saved, and the server
                            // message is shown.
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), ActivitySelectSick.this);
                        }
                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyMobile> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivitySelectSick.this);
                loadDialog.dismiss();
            }
        });

    }

    /**
     * Shows the code-entry dialog, building it on first use; the buttons are re-bound on every
     * call, so the values from the latest submit are the ones resubmitted.
     */
    public void showAlertMobile(String name, String lname, String phone, String email, String phone2, String gender, String nationalCode, String birthday, String bloodType, String address, String baseInsurance, String supplementaryInsurance, String code_post) {

        if (verifyDialog == null) {
            verifyDialog = new Dialog(ActivitySelectSick.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            verifyDialog.setContentView(R.layout.dialog_verify_mobile);
            verifyDialog.getWindow().getAttributes().dimAmount = 0.7f;
            verifyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                verifyDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else {
                View decorView = verifyDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }

        final EditText edt_Code = verifyDialog.findViewById(R.id.edt_Code);
        final TextView mTextTimer = verifyDialog.findViewById(R.id.main_timer_text);
        final TextView txtView_yes = verifyDialog.findViewById(R.id.txtView_yes);
        final TextView txtView_no = verifyDialog.findViewById(R.id.txtView_no);

        /*
         * close keyboard
         * */
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);

        // The animation and keyboard mode are set on every showing, not only when the dialog is
        // built.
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

                // Only emptiness is checked; the code is sent exactly as typed.
                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("وارد کردن کد الزامی است.", ActivitySelectSick.this);
                } else {
                    // The dialog is closed before the network call, and verifyMobile shows the
                    // loading dialog.
                    verifyDialog.dismiss();
                    verifyMobile(name, lname, phone, email, phone2, gender, nationalCode, birthday, bloodType, address, baseInsurance, supplementaryInsurance, code_post, edt_Code.getText().toString());
                }
            }
        });

    }


}
