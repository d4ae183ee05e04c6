/*
 * Lets the user edit a profile: the current values come from the launching Intent's extras, fill a
 * form and preselect its spinners, and on submit are checked and sent to the server by Retrofit,
 * with an optional photo as a multipart part. A submit that the server answers with code "400"
 * opens a code-entry dialog; verifyMobile sends the code, and on success calls editProfile again
 * with the same values, so submission can loop through verification more than once. The static
 * pictureImagePath1 carries the chosen photo path, or "empty" for none, from addFile to
 * editProfile. Every parsed server reply writes its token to the "accessToken" preference. initUI
 * must run before initSpinnerInsurance, because the latter reads supplementaryInsurance, which
 * initUI loads.
 */
package com.zenrovik.sohateb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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
import android.widget.ImageView;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pushpole.sdk.PushPole;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.lang.reflect.Method;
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

public class ActivityProfileEdit extends Activity {
    /**
     * Static, so it outlives a single instance of the activity; editProfile treats the literal
     * "empty" as no photo, and any other value as a file path to size-check and upload.
     */
    public static String pictureImagePath1 = "empty";
    Spinner SpinnerBimeTakmily;
    /**
     * Holds "1" or "2" once the gender spinner or the saved gender picks one; it stays "" if
     * neither does, and is sent as is.
     */
    String genderType = "";
    /**
     * Birthday text that is submitted. It starts as the saved birthday and is replaced by the date
     * picker; the submit check rejects it while it is empty.
     */
    String txtDate = "";
    private Dialog dialog;
    private Dialog dialog4;
    private Dialog verifyDialog;
    private CardView cardView_edit;
    private SharedPreferences mShared;
    /**
     * Copy of the phone typed at submit time; verifyMobile stores it as "mobile" after a
     * successful verification.
     */
    private String phone_ = "";
    private CircularImageView image_user;
    private CircularImageView image_user_dialog;
    private Dialog loadDialog;
    private TextView txtUserName;
    private TextView txtUserPhone;

    /**
     * Set once the storage and camera permissions are granted, so later photo taps open the picker
     * without asking again.
     */
    private Boolean flag_permission = false;
    private String date_select = "";
    private String f_name = "";
    private String l_name = "";
    private String phone = "";
    private String email = "";
    private String pic = "";
    private String phone2 = "";
    private String gender = "";
    private String nationalCode = "";
    private String birthday = "";
    private String bloodType = "";
    private String address = "";
    private String baseInsurance = "";
    private String supplementaryInsurance = "";
    private String code_post = "";

    private List<String> arrayDataAttrsBimeImage = new ArrayList<>();
    private List<String> arrayDataAttrsBimeName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // a photo picked on an earlier visit is not sent again
        if (savedInstanceState == null) {
            pictureImagePath1 = "empty";
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        loadDialog = new Dialog(ActivityProfileEdit.this, R.style.CustomDialogTheme);
        // The same "key" preferences file receives "accessToken" after each parsed reply and
        // "mobile" after verification.
        mShared = getSharedPreferences("key", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Allow file:// URIs to be passed to other components
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initUI();


        initSpinnerInsurance();

    }

    /**
     * Fills SpinnerBimeTakmily from the two Utility lists and, when a saved supplementaryInsurance
     * exists, selects the adapter position that matches that text.
     */
    private void initSpinnerInsurance() {
        // The edit click handler reads this field, which is assigned here during onCreate, before
        // any click can happen.
        SpinnerBimeTakmily = findViewById(R.id.SpinnerBimeTakmily);
        SpinnerInsuranceAdapter adapter = new SpinnerInsuranceAdapter(getApplicationContext(), R.layout.spinner_layout,
                Utility.arrayDataAttrsBimeImage, Utility.arrayDataAttrsBimeName);
        SpinnerBimeTakmily.setAdapter(adapter);

        if (!supplementaryInsurance.equals("")) {
            SpinnerBimeTakmily.setSelection(
                    adapter.getPosition(supplementaryInsurance)
            );
        }
    }


    public void initUI() {

        // Each key read below must be present, since the code further down calls equals on every
        // one of these values.
        Bundle extras = getIntent().getExtras();
        f_name = extras.getString("f_name");
        l_name = extras.getString("l_name");
        phone = extras.getString("phone");
        email = extras.getString("email");
        pic = extras.getString("pic");
        phone2 = extras.getString("phone2");
        gender = extras.getString("gender");
        nationalCode = extras.getString("nationalCode");
        birthday = extras.getString("birthday");
        code_post = extras.getString("code_post");
        bloodType = extras.getString("bloodType");
        address = extras.getString("address");
        baseInsurance = extras.getString("baseInsurance");
        supplementaryInsurance = extras.getString("supplementaryInsurance");
        image_user_dialog = findViewById(R.id.image_user_dialog);
        final EditText input_name = findViewById(R.id.input_name);
        final EditText input_lname = findViewById(R.id.input_lname);
        final EditText input_phone = findViewById(R.id.input_phone);
        final EditText input_phone2 = findViewById(R.id.input_phone2);
        final EditText input_email = findViewById(R.id.input_email);
        final EditText input_nCode = findViewById(R.id.input_nCode);
        final EditText input_address = findViewById(R.id.input_address);
        final EditText input_post = findViewById(R.id.input_post);
        final TextView txt_date = findViewById(R.id.txt_date);
        final Spinner spinnerSex = findViewById(R.id.SpinnerSex);
        final Spinner spinnerBlood = findViewById(R.id.SpinnerBlood);


        final CardView cardViewEdit = findViewById(R.id.cardView_edit);
        final CardView cardViewCancel = findViewById(R.id.cardView_cancel);
        final TextInputLayout input_layout_name = findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_nCode = findViewById(R.id.input_layout_nCode);

        // The keyboard is hidden at start for the first three fields; the window soft-input mode
        // set further down keeps it hidden.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);

        // If building the request throws, the fallback draws the default drawable; error and
        // placeholder cover failures while loading.
        try {
            PicassoTrustAll.getInstance(this).load(pic).error(R.drawable.sick_logo).placeholder(R.drawable.sick_logo).into(image_user_dialog);
        } catch (Exception ex) {
            PicassoTrustAll.getInstance(this).load(R.drawable.sick_logo).into(image_user_dialog);
        }

        // Empty values leave the field blank, so the layout's hint stays visible.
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
        if (!birthday.equals("")) {
            txt_date.setText(birthday);
            // Copies the saved birthday into txtDate so that the date check passes without opening
            // the picker.
            txtDate = birthday;
        }
        if (!code_post.equals(""))
            input_post.setText(code_post);


        // Base list, built like the one in initSpinnerInsurance but from arrayDataAttrsBimeImage2
        // and arrayDatab, with the saved baseInsurance text selected by its position.
        final Spinner SpinnerBime = findViewById(R.id.SpinnerBime);
        SpinnerInsuranceAdapter adapter = new SpinnerInsuranceAdapter(getApplicationContext(), R.layout.spinner_layout,
                Utility.arrayDataAttrsBimeImage2, Utility.arrayDatab);
        SpinnerBime.setAdapter(adapter);

        if (!baseInsurance.equals("")) {
            SpinnerBime.setSelection(
                    adapter.getPosition(baseInsurance)
            );
        }

        final LinearLayout linear_bime = findViewById(R.id.linear_bime);
        final CheckBox mCheckBoxBime = findViewById(R.id.MyCheckBoxBime);
        // A checked box hides linear_bime, and at submit it makes both SpinnerBime values go out
        // as empty strings whatever the spinners show.
        mCheckBoxBime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCheckBoxBime.isChecked())
                    linear_bime.setVisibility(View.GONE);
                else
                    linear_bime.setVisibility(View.VISIBLE);
            }
        });


        // Index 0 is the placeholder; indices 1 and 2 match the gender codes "1" and "2" used
        // below.
        List<String> genderList = new ArrayList<>();
        genderList.add("انتخاب کنید");
        genderList.add("آقا");
        genderList.add("خانم");

        // Draws each entry, closed or in the list, in the bundled font at size 12.
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, genderList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTypeface(externalFont);
                textView.setTextSize(12);
                return textView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTypeface(externalFont);
                textView.setTextSize(12);
                return textView;
            }

        };
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSex.setAdapter(genderAdapter);

        spinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, the placeholder, leaves genderType unchanged.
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

        // Sets genderType directly as well as the selection, so the value is right even before the
        // listener first fires.
        if (gender.equals("1")) {
            spinnerSex.setSelection(1);
            genderType = "1";
        } else if (gender.equals("2")) {
            spinnerSex.setSelection(2);
            genderType = "2";
        }

        // The placeholder is at index 0, and the stored code is index plus one.
        List<String> bloodTypeList = new ArrayList<>(Arrays.asList("انتخاب کنید", "A+", "A-", "B-", "O+", "O-", "AB+", "AB-", "B+"));
        ArrayAdapter<String> bloodTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, bloodTypeList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTypeface(externalFont);
                textView.setTextSize(12);
                textView.setPadding(100, 0, 50, 0);
                return textView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTypeface(externalFont);
                textView.setTextSize(12);
                textView.setPadding(100, 0, 50, 0);
                return textView;
            }

        };

        bloodTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBlood.setAdapter(bloodTypeAdapter);

        spinnerBlood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores position plus one: choosing "A+" at index 1 stores "2", and the
                // placeholder at index 0 stores "1".
                bloodType = "" + (position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Reverses the mapping above: a saved "2" selects index 1 ("A+"). A non-numeric value
        // throws, is ignored, and leaves the placeholder.
        try {
            if (!bloodType.equals(""))
                spinnerBlood.setSelection(Integer.parseInt(bloodType) - 1);
        } catch (Exception ex) {

        }


        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date in the Persian calendar.
                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear counts from zero, so one is added: year 1370, month
                                // index 0, day 5 gives "1370/1/5".
                                int month = monthOfYear + 1;
                                txt_date.setText(year + "/" + month + "/" + dayOfMonth);
                                txtDate = year + "/" + month + "/" + dayOfMonth;
                            }
                        },
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );
                datePickerDialog.setYearRange(1300, 1500);
                datePickerDialog.show(getFragmentManager(), "tpd");
            }
        });


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Hides the status bar, by window flag before Jelly Bean and by system UI visibility from
        // Jelly Bean on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        }


        cardViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cardViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears old errors first, so only the first failing check below shows an error on
                // each tap.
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
                    // These locals shadow the fields loaded from the extras, so a value becomes
                    // empty unless a real item is picked now and the checkbox is clear.
                    String baseInsurance = "";
                    String supplementaryInsurance = "";


                    // An item whose text equals the placeholder string counts as no choice and is
                    // sent as an empty string.
                    if (!SpinnerBime.getSelectedItem().toString().equals("انتخاب کنید")) {
                        if (!mCheckBoxBime.isChecked()) {
                            baseInsurance = SpinnerBime.getSelectedItem().toString();
                        }
                    }

                    if (!SpinnerBimeTakmily.getSelectedItem().toString().equals("انتخاب کنید")) {
                        if (!mCheckBoxBime.isChecked()) {
                            supplementaryInsurance = SpinnerBimeTakmily.getSelectedItem().toString();
                        }
                    }


                    String phone_ = String.valueOf(input_phone.getText().toString());
                    // The field copy is kept for verifyMobile, which saves it as "mobile" once the
                    // code is accepted.
                    ActivityProfileEdit.this.phone_ = String.valueOf(input_phone.getText().toString());

                    // Sends genderType, txtDate and bloodType from the fields, and the other
                    // values straight from the inputs.
                    editProfile(input_name.getText().toString(), input_lname.getText().toString(), phone_,
                            input_email.getText().toString(), input_phone2.getText().toString(),
                            genderType, input_nCode.getText().toString(), txtDate, bloodType,
                            input_address.getText().toString(), baseInsurance, supplementaryInsurance,
                            input_post.getText().toString());
                }
            }


        });
        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any grant asks for permissions first; the picker opens from
                // onGranted.
                if (flag_permission) {
                    AlertFilePicker();
                } else {
                    checkPermission();
                }
            }
        });

    }

    private void checkPermission() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // Only onGranted is handled, so a denial leaves flag_permission false and the next tap
        // asks again.
        Permissions.check(this/*context*/, permissions, null/*rationale*/, null/*options*/, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                AlertFilePicker();
            }
        });
    }


    /**
     * Shows the shared picker dialog with only the image option visible; tapping it opens
     * ImagePickActivity with the camera allowed and at most one image.
     */
    public void AlertFilePicker() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_file_picker);

        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ImageView uploadImage = dialog.findViewById(R.id.uploadImage);
        ImageView uploadVideo = dialog.findViewById(R.id.uploadVideo);
        ImageView uploadAudio = dialog.findViewById(R.id.uploadAudio);
        ImageView uploadFile = dialog.findViewById(R.id.uploadFile);

        uploadVideo.setVisibility(View.GONE);
        uploadAudio.setVisibility(View.GONE);
        uploadFile.setVisibility(View.GONE);

        dialog.show();

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), ImagePickActivity.class);
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("isNeedFolderList", true);
                // Request code 256 is the value onActivityResult checks for.
                startActivityForResult(intent, 256);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the picker above is handled; each returned image goes
        // through addFile, and MaxNumber 1 keeps the list to a single entry.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
            StringBuilder sb = new StringBuilder();
            for (ImageFile s : list) {
                sb.append(s.getPath() + "\n");
                addFile(s);
            }
        }
    }

    /**
     * Together these lists give every extension that addFile accepts. Matching is exact and
     * case-sensitive: ".JPG" is listed but ".Jpg" is not.
     */
    private static String[] Doc_formats = {".docx", ".doc", ".pdf", ".txt", ".pptx", ".ppt", ".xls", ".xlsx", ".accdb"};
    private static String[] Image_formats = {".jpg", ".gif", ".JPEG", ".jpeg", ".png", ".JPG", ".PNG"};
    private static String[] Video_formats = {".mp4", ".WMV", ".wmv"};
    private static String[] Audio_formats = {".mp3"};

    /**
     * Takes the extension from the last dot in the path, dot included ("/a/b.photo.png" gives
     * ".png"). A listed extension shows the image in the avatar view and becomes the upload path;
     * any other extension only shows a toast.
     */
    public void addFile(ImageFile file) {
        String extension = file.getPath().substring(file.getPath().lastIndexOf("."));
        if (Arrays.asList(Doc_formats).contains(extension) ||
                Arrays.asList(Image_formats).contains(extension) ||
                Arrays.asList(Video_formats).contains(extension) ||
                Arrays.asList(Audio_formats).contains(extension)) {
            Log.e("file.getPath()", file.getPath());
            final Uri uri = Uri.fromFile(new File(file.getPath()));
            try {

                // Draws the file at 80 by 80, center-cropped; if the call throws, the default
                // drawable is shown instead and the path is still recorded below.
                PicassoTrustAll.getInstance(getApplicationContext()).load(uri).error(R.drawable.sick_logo).resize(80, 80).centerCrop().placeholder(R.drawable.sick_logo).into(image_user_dialog);
            } catch (Exception ex) {
                PicassoTrustAll.getInstance(getApplicationContext()).load(R.drawable.sick_logo).into(image_user_dialog);
                System.out.println("Error " + ex.getMessage());
            }
            // Setting this is what makes the next editProfile attach the file.
            pictureImagePath1 = file.getPath();
        } else {
            Toast.makeText(getApplicationContext(), "فرمت فایل انتخابی نادرست است.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the profile. A photo larger than 2048 KB stops the request before any network call.
     * Otherwise a load dialog is shown, and the reply decides whether to leave for the main
     * screen, ask for a verification code, or show the server's message.
     */
    private void editProfile(String name, String lname, String phone, String email
            , String phone2, String gender, String nationalCode, String birthday, String bloodType, String address
            , String baseInsurance, String supplementaryInsurance, String code_post) {

        if (!pictureImagePath1.equals("empty")) {
            File file = new File(pictureImagePath1);
            // Size in whole kilobytes: a 3,000,000-byte file gives 2929, which is over 2048, so a
            // toast is shown and the method returns without sending.
            long fileSize = file.length() / 1024;
            long size2 = Integer.parseInt(String.valueOf(fileSize));
            if (size2 > 2048) {
                Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", ActivityProfileEdit.this);
                return;
            }
        }

        PushPole.initialize(this, true);
        PushPole.getId(this);

        // A fresh token and nonce go as the first two arguments of each call below; the load
        // dialog stays up until the callback dismisses it.
        Utility.MyTokenParam myNewToken = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, this);


        RequestBody phoneRequest = Utility.createFromString(phone);
        RequestBody emailRequest = Utility.createFromString(email);
        RequestBody nameRequest = Utility.createFromString(name);
        RequestBody lnameRequest = Utility.createFromString(lname);
        RequestBody phone2Request = Utility.createFromString(phone2);
        RequestBody genderRequest = Utility.createFromString(gender);
        RequestBody nationalCodeRequest = Utility.createFromString(nationalCode);
        RequestBody birthdayRequest = Utility.createFromString(birthday);
        RequestBody bloodTypeRequest = Utility.createFromString(bloodType);
        RequestBody addressRequest = Utility.createFromString(address);
        RequestBody baseInsuranceRequest = Utility.createFromString(baseInsurance);
        RequestBody supplementaryInsuranceRequest = Utility.createFromString(supplementaryInsurance);
        RequestBody code_postRequest = Utility.createFromString(code_post);


        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<JsonObject> call;

        // With a photo, every text value is wrapped as a multipart/form-data body and the file is
        // added as the "profile_pic" part; without one, the bodies come from
        // Utility.createFromString and the overload without a file part is used.
        if (!pictureImagePath1.equals("empty")) {
            File file = new File(pictureImagePath1);

            MultipartBody.Part part = MultipartBody.Part.createFormData("profile_pic", "kjkfdj.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));

            RequestBody phoneRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody emailRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody nameRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            RequestBody lnameRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), lname);
            RequestBody phone2Request2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            RequestBody genderRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
            RequestBody nationalCodeRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), nationalCode);
            RequestBody birthdayRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), birthday);
            RequestBody bloodTypeRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), bloodType);
            RequestBody addressRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody baseInsuranceRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), baseInsurance);
            RequestBody supplementaryInsuranceRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), supplementaryInsurance);
            RequestBody code_postRequest2 = RequestBody.create(MediaType.parse("multipart/form-data"), code_post);


            call = apiService.editUser(myNewToken.getToken(), myNewToken.getNonce(), phoneRequest2, emailRequest2, nameRequest2,
                    lnameRequest2, phone2Request2, genderRequest2, nationalCodeRequest2, birthdayRequest2,
                    bloodTypeRequest2, addressRequest2, baseInsuranceRequest2, supplementaryInsuranceRequest2, code_postRequest2, part);

        } else {
            call = apiService.editUser(myNewToken.getToken(), myNewToken.getNonce(), phoneRequest, emailRequest, nameRequest,
                    lnameRequest, phone2Request, genderRequest, nationalCodeRequest, birthdayRequest, bloodTypeRequest, addressRequest,
                    baseInsuranceRequest, supplementaryInsuranceRequest, code_postRequest);

        }


        // Retrofit on Android delivers these callbacks on the main thread, which is what allows
        // the dialogs, toasts and activity change inside them.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("edit", "" + response.code());
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The body is turned into a JSONObject; a missing "code" or "token" throws
                        // and falls into the catch, which shows the generic error toast.
                        JsonElement jsonElement = new JsonParser().parse("" + response.body().toString());
                        JsonObject jsonObject = jsonElement.getAsJsonObject();

                        JSONObject object = new JSONObject(jsonObject.toString());
                        String code = object.getString("code");
                        String token = object.getString("token");
                        // Every parsed reply, whatever its code, stores the returned token as the
                        // new "accessToken".
                        if (code.equals("200")) {
                            Log.e("edit", "200");
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage("با موفقیت به روز شد.", ActivityProfileEdit.this);

                            // Opens the main tabbed screen and clears the activities above it in
                            // the task, then closes this one.
                            Intent intent = new Intent(ActivityProfileEdit.this, MainActivityTabbar.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else if (code.equals("400")) {
                            Log.e("edit", "400");
                            mShared.edit().putString("accessToken", token).commit();
                            // Passes the same submitted values on, so that after verification the
                            // edit can be resent unchanged.
                            showAlertMobile(name, lname, phone, email, phone2, gender, nationalCode, birthday,
                                    bloodType, address, baseInsurance, supplementaryInsurance, code_post);
                        } else {
                            Log.e("edit", "else");
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(object.getString("message"), ActivityProfileEdit.this);
                        }
                    } catch (Exception e) {
                        Log.e("edit", "2");
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityProfileEdit.this);
                    }
                } else {
                    Log.e("edit", "3");
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityProfileEdit.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("edit", "4");
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityProfileEdit.this);
                loadDialog.dismiss();
            }
        });
    }


    /**
     * Sends the typed code together with the phone. Code 200 saves the new token and the mobile,
     * then calls editProfile again with the values it was given; any other code saves the token
     * and shows the server's message.
     */
    private void verifyMobile(String name, String lname, String phone, String email
            , String phone2, String gender, String nationalCode, String birthday, String bloodType, String address
            , String baseInsurance, String supplementaryInsurance, String code_post, String sCode) {
        new MyDeviceId(this);
        Utility.MyTokenParam myNewToken = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, this);

        RequestBody codeRequest = Utility.createFromString(sCode);
        RequestBody phoneRequest = Utility.createFromString(phone);


        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<VerifyMobile> call = apiService.verifyMobile(myNewToken.getToken(), myNewToken.getNonce(), codeRequest, phoneRequest);

        call.enqueue(new Callback<VerifyMobile>() {
            @Override
            public void onResponse(Call<VerifyMobile> call, Response<VerifyMobile> response) {


                Log.e("result_verify", "" + response.code());


                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The reply's code is compared as a float, so any numeric type equal to
                        // 200 counts.
                        if (response.body().getCode().floatValue() == 200.0F) {
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", response.body().getToken()).commit();
                            // Stores the phone_ field copied at submit time, not the phone
                            // parameter, though both hold the same typed value here.
                            editor.putString("mobile", phone_).commit();


                            editProfile(name, lname, phone, email
                                    , phone2, gender, nationalCode, birthday, bloodType, address
                                    , baseInsurance, supplementaryInsurance, code_post);
                        } else {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), ActivityProfileEdit.this);
                        }
                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityProfileEdit.this);
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityProfileEdit.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyMobile> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityProfileEdit.this);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Builds the verification dialog once and reuses it; the yes and no listeners are set again on
     * every call, so a tap always uses the values passed to the latest call.
     */
    public void showAlertMobile(String name, String lname, String phone, String email
            , String phone2, String gender, String nationalCode, String birthday, String bloodType, String address
            , String baseInsurance, String supplementaryInsurance, String code_post) {
        if (verifyDialog == null) {
            // A translucent full-screen theme, with the status bar hidden the same way as in
            // initUI.
            verifyDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            verifyDialog.setContentView(R.layout.dialog_verify_mobile);

            verifyDialog.getWindow().getAttributes().dimAmount = 0.7f;
            verifyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                verifyDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = verifyDialog.getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }


        final EditText edt_Code = verifyDialog.findViewById(R.id.edt_Code);
        TextView txtTimer = verifyDialog.findViewById(R.id.main_timer_text);
        final TextView txtYes = verifyDialog.findViewById(R.id.txtView_yes);
        final TextView txtNo = verifyDialog.findViewById(R.id.txtView_no);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);
        verifyDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        verifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        verifyDialog.show();

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code keeps the dialog open and only shows a toast; a non-empty code
                // closes it before the request starts.
                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("وارد کردن کد الزامی است.", ActivityProfileEdit.this);
                } else {
                    verifyDialog.dismiss();
                    verifyMobile(name, lname, phone, email
                            , phone2, gender, nationalCode, birthday, bloodType, address
                            , baseInsurance, supplementaryInsurance, code_post, edt_Code.getText().toString());

                }
            }
        });

    }
}
