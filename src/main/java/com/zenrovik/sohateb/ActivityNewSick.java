/*
 * Collects a new patient's details in a form, checks them, and posts them to the server through
 * Retrofit, with a profile picture from the gallery if one was picked. onCreate reads the product
 * id and the just_add flag from the intent extras. initUI then wires the text fields, spinners,
 * date picker and buttons, and initSpinnerInsurance binds the supplementary insurance spinner.
 * Tapping the picture asks for storage permission, then opens the gallery; onActivityResult shows
 * a 70x70 preview and stores the file path in pictureImagePath1. The save button checks the fields
 * in a fixed order and calls addSick, which stores the returned access token and opens the screen
 * chosen by just_add.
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
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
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

/**
 * Single-screen activity; all form state lives in its fields and the listeners created in initUI.
 */
public class ActivityNewSick extends Activity {

    /**
     * Private preferences file; every parsed server reply writes its token under "accessToken"
     * here, whatever the reply code.
     */
    private SharedPreferences mShared;
    /**
     * Forwarded unchanged to ActivityProductShowPrice after a successful save when just_add is
     * false.
     */
    private String product_id = "";

    private CircularImageView image_user;
    private CircularImageView image_user_dialog;
    private TextView txtUserName;
    private TextView txtUserPhone;
    /**
     * Holds "1" or "2" once a gender is chosen; stays empty while the first, placeholder entry is
     * selected.
     */
    String genderType = "";
    /**
     * Birth date as year/month/day; it must be non-empty before the save button will call addSick.
     */
    String txtDate = "";

    private Dialog dialog, dialog3, dialog4, loadDialog;
    private CardView cardView_edit;

    private String phone_ = "";

    /**
     * Assigned in both initUI and initSpinnerInsurance; the save handler reads this field at click
     * time, so it sees the adapter bound last.
     */
    Spinner SpinnerBimeTakmily;

    private String pictureImagePath = "";
    /**
     * Set only by the permission grant callback, so later taps on the picture go straight to the
     * gallery.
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
    /**
     * Copied into txtDate by initUI when set, so the date check passes without opening the picker.
     */
    private String birthday = "";
    private String bloodType = "";
    private String address = "";
    private String baseInsurance = "";
    private String supplementaryInsurance = "";
    /**
     * Chooses where a successful save leads: the patient list when true, the price screen when
     * false.
     */
    private Boolean just_add = false;

    /**
     * The picked image file; its absolute path is what addSick uploads, not the cropped preview.
     */
    private File attach_file;
    private List<String> arrayDataAttrsBimeImage = new ArrayList<>();
    private List<String> arrayDataAttrsBimeName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sick2);
        // Same preferences file that addSick updates with the returned token.
        mShared = this.getSharedPreferences("key", Context.MODE_PRIVATE);

        Bundle extras = getIntent().getExtras();
        // The activity must be started with extras; without them getExtras returns null and this
        // line throws.
        product_id = extras.getString("product_id");
        just_add = extras.getBoolean("just_add");

        // Created before initUI because addSick shows and dismisses this dialog around each
        // request.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);

        // initUI must run first: initSpinnerInsurance then binds its adapter to the same spinner
        // that the save handler reads.
        initUI();
        initSpinnerInsurance();
    }

    /**
     * Binds the supplementary insurance spinner to the shared lists in Utility and preselects the
     * stored value when there is one.
     */
    private void initSpinnerInsurance() {
        SpinnerBimeTakmily = findViewById(R.id.SpinnerBimeTakmily);
        SpinnerInsuranceAdapter adapterBime = new SpinnerInsuranceAdapter(
                getApplicationContext(),
                R.layout.spinner_layout,
                Utility.arrayDataAttrsBimeImage,
                Utility.arrayDataAttrsBimeName);
        SpinnerBimeTakmily.setAdapter(adapterBime);

        if (!supplementaryInsurance.equals("")) {
            int spinnerPosition = adapterBime.getPosition(supplementaryInsurance);
            SpinnerBimeTakmily.setSelection(spinnerPosition);
        }
    }

    /**
     * Finds every form view, fills stored values, attaches the adapters and listeners, and sets up
     * the save and cancel actions; the listeners keep these local views as final captures.
     */
    public void initUI() {
        image_user_dialog = findViewById(R.id.image_user_dialog);
        final EditText input_name = findViewById(R.id.input_name);
        final EditText input_lname = findViewById(R.id.input_lname);
        final EditText input_phone = findViewById(R.id.input_phone);
        final EditText input_phone2 = findViewById(R.id.input_phone2);
        final EditText input_email = findViewById(R.id.input_email);
        final EditText input_nCode = findViewById(R.id.input_nCode);
        final EditText input_address = findViewById(R.id.input_address);
        final TextView txt_date = findViewById(R.id.txt_date);
        final Spinner SpinnerSex = findViewById(R.id.SpinnerSex);
        final Spinner SpinnerBlood = findViewById(R.id.SpinnerBlood);
        final CardView cardView_edit = findViewById(R.id.cardView_edit);
        final CardView cardView_cancel = findViewById(R.id.cardView_cancel);
        final TextInputLayout input_layout_name = findViewById(R.id.input_layout_name);
        final TextInputLayout input_layout_lname = findViewById(R.id.input_layout_lname);
        final TextInputLayout input_layout_phone = findViewById(R.id.input_layout_phone);
        final TextInputLayout input_layout_phone2 = findViewById(R.id.input_layout_phone2);
        final TextInputLayout input_layout_nCode = findViewById(R.id.input_layout_nCode);

        // Hides the soft keyboard for the first three inputs so the form opens without it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_lname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_phone.getWindowToken(), 0);

        // If loading the stored picture throws, the catch shows the bundled default drawable
        // instead.
        try {
            PicassoTrustAll.getInstance(this)
                    .load(pic).error(R.drawable.sick_logo).placeholder(R.drawable.sick_logo).into(image_user_dialog);
        } catch (Exception e) {
            PicassoTrustAll.getInstance(this)
                    .load(R.drawable.sick_logo)
                    .into(image_user_dialog);
        }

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

        // Copies the stored birthday into txtDate as well as the label, since validation reads
        // only txtDate.
        if (!birthday.equals("")) {
            txt_date.setText(birthday);
            txtDate = birthday;
        }

        // Base insurance spinner, backed by a different pair of Utility lists than the
        // supplementary one.
        Spinner SpinnerBime = findViewById(R.id.SpinnerBime);
        SpinnerInsuranceAdapter adapterBime = new SpinnerInsuranceAdapter(
                getApplicationContext(),
                R.layout.spinner_layout,
                Utility.arrayDataAttrsBimeImage2,
                Utility.arrayDatab);
        SpinnerBime.setAdapter(adapterBime);

        // Preselects the stored base insurance by matching its text in the adapter.
        if (!baseInsurance.equals("")) {
            int spinnerPosition = adapterBime.getPosition(baseInsurance);
            SpinnerBime.setSelection(spinnerPosition);
        }

        final LinearLayout linear_bime = findViewById(R.id.linear_bime);
        final CheckBox mCheckBoxBime = findViewById(R.id.MyCheckBoxBime);
        // When checked, the whole insurance section is hidden, and the save handler then sends
        // both insurance values as empty strings.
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

        SpinnerBimeTakmily = findViewById(R.id.SpinnerBimeTakmily);

        // Index 0 is a placeholder; indexes 1 and 2 map to the gender codes "1" and "2" in the
        // listener below.
        List<String> listGender = new ArrayList<>();
        listGender.add("انتخاب کنید");
        listGender.add("آقا");
        listGender.add("خانم");

        ArrayAdapter<String> adapterGender = new ArrayAdapter<String>(ActivityNewSick.this
                , android.R.layout.simple_list_item_1, listGender) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Loads the font from assets on each call and renders each row at text size 12.
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(font);
                ((TextView) view).setTextSize(12);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(font);
                ((TextView) view).setTextSize(12);
                return view;
            }
        };

        adapterGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerSex.setAdapter(adapterGender);
        SpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 leaves genderType unchanged, so reselecting the placeholder keeps the
                // previous code.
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

        // Sets genderType here as well as the selection, so the code is present even before the
        // listener runs.
        if (gender.equals("1")) {
            SpinnerSex.setSelection(1);
            genderType = "1";
        } else if (gender.equals("2")) {
            SpinnerSex.setSelection(2);
            genderType = "2";
        }

        // Index 0 is a placeholder; the order of the blood groups here fixes the numeric codes
        // sent to the server.
        ArrayList<String> categories = new ArrayList<>(Arrays.asList("انتخاب کنید", "A+", "A-", "B-", "O+", "O-", "AB+", "AB-", "B+"));
        ArrayAdapter<String> adapterBlood = new ArrayAdapter<String>(ActivityNewSick.this
                , android.R.layout.simple_list_item_1, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(font);
                ((TextView) view).setTextSize(12);
                ((TextView) view).setPadding(100, 0, 50, 0);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(font);
                ((TextView) view).setTextSize(12);
                ((TextView) view).setPadding(100, 0, 50, 0);
                return view;
            }
        };
        adapterBlood.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerBlood.setAdapter(adapterBlood);
        SpinnerBlood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Code is position plus one as text: "A+" at position 1 gives "2", and "B+" at
                // position 8 gives "9".
                bloodType = position + 1 + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (!bloodType.equals("")) {
            // Inverse of the mapping above: stored "2" selects position 1.
            SpinnerBlood.setSelection(Integer.parseInt(bloodType) - 1);
        }

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's Persian calendar date.
                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so month index 6 becomes 7; values are
                        // not zero-padded, so day 5 of that month ends in "/7/5".
                        monthOfYear++;
                        txt_date.setText(year + "/" + monthOfYear + "/" + dayOfMonth);
                        txtDate = year + "/" + monthOfYear + "/" + dayOfMonth;
                    }
                }, persianCalendar
                        .getPersianYear(), persianCalendar
                        .getPersianMonth(), persianCalendar
                        .getPersianDay());

                // Restricts selectable years to the Persian years 1300 through 1500.
                datePickerDialog.setYearRange(1300, 1500);
                datePickerDialog.show(getFragmentManager(), "tpd");
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Below Jelly Bean the fullscreen window flag is used; newer versions hide the status bar
        // through the decor view's system UI flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        cardView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clears earlier errors, then checks the fields in order; only the first failing check
        // shows a message, and addSick runs only when every check passes.
        cardView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    // Each insurance value is sent empty when its spinner shows the placeholder or
                    // the checkbox is checked; otherwise the selected text is sent.
                    String baseInsurance = (!SpinnerBime.getSelectedItem().toString().equals("انتخاب کنید") && !mCheckBoxBime.isChecked()) ? SpinnerBime.getSelectedItem().toString() : "";
                    String supplementaryInsurance = (!SpinnerBimeTakmily.getSelectedItem().toString().equals("انتخاب کنید") && !mCheckBoxBime.isChecked()) ? SpinnerBimeTakmily.getSelectedItem().toString() : "";

                    String phone = input_phone.getText().toString();
                    // Also keeps the entered phone in the phone_ field.
                    phone_ = input_phone.getText().toString();

                    // Sends the gender and blood codes held in fields, not read from the spinners,
                    // so a never-changed gender goes as an empty string.
                    addSick(
                            input_name.getText().toString(),
                            input_lname.getText().toString(),
                            phone,
                            input_email.getText().toString(),
                            input_phone2.getText().toString(),
                            genderType,
                            input_nCode.getText().toString(),
                            txtDate,
                            bloodType,
                            input_address.getText().toString(),
                            baseInsurance,
                            supplementaryInsurance);
                }

            }
        });


        // The first tap goes through checkPermission; once permission is granted, later taps open
        // the chooser directly.
        image_user_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag_permission) {
                    selectImage();
                } else {
                    checkPermission();
                }

            }
        });
    }

    /**
     * Requests storage read and write through the permissions library; only the granted callback
     * is overridden, so after a denial the flag stays false and the next tap asks again.
     */
    private void checkPermission() {
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        Permissions.check(getApplicationContext(), PERMISSIONS, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                flag_permission = true;
                selectImage();
            }
        });
    }

    /**
     * Offers a two-item chooser; the first item opens the gallery with request code 2, which
     * onActivityResult matches.
     */
    private void selectImage() {
        final CharSequence[] options = {"انتخاب", "لغو"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityNewSick.this);
        builder.setTitle("انتخاب عکس از گالری!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("انتخاب")) {
                    try {
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, 2);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(getApplicationContext(), "Out Of Memory Error", Toast.LENGTH_SHORT).show();
                    }

                } else if (options[item].equals("لغو")) {
                    // Here dialog is the callback's DialogInterface parameter, which hides the
                    // field with the same name.
                    dialog.dismiss();

                }
            }
        });
        builder.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 2 is handled; a cancelled pick leaves the
        // previous picture and path in place.
        if (resultCode == RESULT_OK && requestCode == 2) {
            try {
                Uri selectedImage = data.getData();
                // Resolves the gallery URI to a file path through the MediaStore DATA column; any
                // exception on the way, such as a null cursor, ends in the generic error toast.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pictureImagePath = cursor.getString(columnIndex);

                cursor.close();

                Bitmap thumbnail = BitmapFactory.decodeFile(pictureImagePath);
                // The square crop is only for display; attach_file points at the original,
                // uncropped file.
                thumbnail = cropAndScale(thumbnail, 70);
                attach_file = new File(pictureImagePath);
                image_user_dialog.setImageBitmap(thumbnail);

                // Copies the path into pictureImagePath1, the value addSick checks; if this fails
                // the sentinel "empty" is restored, so no picture is sent.
                try {
                    pictureImagePath1 = attach_file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    pictureImagePath1 = "empty";
                }
            } catch (Exception e) {
                Toast.makeText(this, "متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", Toast.LENGTH_SHORT).show();
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "خطای پر بودن حافظه", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Center-crops to a square on the shorter side, then scales to scale by scale pixels without
     * filtering. For a 400 wide by 300 high image, factor is 300 and longer is 400; since the
     * height is smaller, x is (400-300)/2 = 50 and y is 0, so a 300x300 square at (50,0) is cut
     * and then scaled. A square source is cut at (0,0).
     */
    public static Bitmap cropAndScale(Bitmap source, int scale) {
        int factor = source.getHeight() <= source.getWidth() ? source.getHeight() : source.getWidth();
        int longer = source.getHeight() >= source.getWidth() ? source.getHeight() : source.getWidth();
        int x = source.getHeight() >= source.getWidth() ? 0 : (longer - factor) / 2;
        int y = source.getHeight() <= source.getWidth() ? 0 : (longer - factor) / 2;
        source = Bitmap.createBitmap(source, x, y, factor, factor);
        source = Bitmap.createScaledBitmap(source, scale, scale, false);
        return source;
    }

    /**
     * Sentinel "empty" means no picture was picked; any other value is the file path to upload.
     */
    public String pictureImagePath1 = "empty";

    /**
     * Rejects an oversized picture, shows the load dialog, builds the request with or without the
     * picture, and sends it asynchronously; the load dialog is dismissed on every callback path.
     */
    private void addSick(
            final String first_name,
            String last_name,
            String phone,
            String email,
            String phone2,
            String sex,
            String national_code,
            String birthdate,
            String blood_type,
            String address,
            String base_insurance,
            String supplementary_insurance) {

        if (!pictureImagePath1.equals("empty")) {
            File photoFile = new File(pictureImagePath1);

            // Size in whole kilobytes compared against 2048: a 3,000,000-byte file is 2929 KB, so
            // it is rejected before the load dialog appears.
            int file_size = Integer.parseInt(String.valueOf(photoFile.length() / 1024));
            if (file_size > (2 * 1024)) {
                Utility.showToastMessage("حجم فایل انتخابی بایستی کمتر از 2 MB باشد.", this);
                return;
            }
        }

        // Fresh token and nonce from Utility, passed as the first two arguments of either request.
        Utility.MyTokenParam t = Utility.newToken(this);
        Utility.showLoadDialog(loadDialog, this);

        // These parts are used only by the request without a picture.
        RequestBody rBmobile = Utility.createFromString(phone);
        RequestBody rBemail = Utility.createFromString(email);
        RequestBody rBfirst_name = Utility.createFromString(first_name);
        RequestBody rBlast_name = Utility.createFromString(last_name);
        RequestBody rBphone2 = Utility.createFromString(phone2);
        RequestBody rBsex = Utility.createFromString(sex);
        RequestBody rBnational_code = Utility.createFromString(national_code);
        RequestBody rBbirthdate = Utility.createFromString(birthdate);
        RequestBody rBblood_type = Utility.createFromString(blood_type);
        RequestBody rBaddress = Utility.createFromString(address);
        RequestBody rBbase_insurance = Utility.createFromString(base_insurance);
        RequestBody rBsupplementary_insurance = Utility.createFromString(supplementary_insurance);

        ApiInterfaceService apiService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<JsonObject> call;

        // With a picture, it is sent as the "picture" form part under a fixed file name; the text
        // parts are rebuilt with the multipart/form-data media type and passed to the overload
        // that takes the extra part.
        if (!pictureImagePath1.equals("empty")) {
            File photoFile = new File(pictureImagePath1);
            String fileName = "kjkfdj.jpg";

            MultipartBody.Part mup = MultipartBody.Part.createFormData("picture", fileName,
                    RequestBody.create(MediaType.parse("multipart/form-data"), photoFile));

            RequestBody rBmobile2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
            RequestBody rBemail2 = RequestBody.create(MediaType.parse("multipart/form-data"), email);
            RequestBody rBfirst_name2 = RequestBody.create(MediaType.parse("multipart/form-data"), first_name);
            RequestBody rBlast_name2 = RequestBody.create(MediaType.parse("multipart/form-data"), last_name);
            RequestBody rBphone2_2 = RequestBody.create(MediaType.parse("multipart/form-data"), phone2);
            RequestBody rBsex2 = RequestBody.create(MediaType.parse("multipart/form-data"), sex);
            RequestBody rBnational_code2 = RequestBody.create(MediaType.parse("multipart/form-data"), national_code);
            RequestBody rBbirthdate2 = RequestBody.create(MediaType.parse("multipart/form-data"), birthdate);
            RequestBody rBblood_type2 = RequestBody.create(MediaType.parse("multipart/form-data"), blood_type);
            RequestBody rBaddress2 = RequestBody.create(MediaType.parse("multipart/form-data"), address);
            RequestBody rBbase_insurance2 = RequestBody.create(MediaType.parse("multipart/form-data"), base_insurance);
            RequestBody rBsupplementary_insurance2 = RequestBody.create(MediaType.parse("multipart/form-data"), supplementary_insurance);

            call = apiService.addSick(t.getToken(), t.getNonce()
                    , rBmobile2, rBemail2, rBfirst_name2, rBlast_name2, rBphone2_2
                    , rBsex2, rBnational_code2, rBbirthdate2, rBblood_type2
                    , rBaddress2, rBbase_insurance2, rBsupplementary_insurance2, mup
            );
        } else {
            // Without a picture, the overload without the picture part is called with the parts
            // built through Utility.
            call = apiService.addSick(t.getToken(), t.getNonce()
                    , rBmobile, rBemail, rBfirst_name, rBlast_name, rBphone2
                    , rBsex, rBnational_code, rBbirthdate, rBblood_type
                    , rBaddress, rBbase_insurance, rBsupplementary_insurance);
        }

        // Sent asynchronously; Retrofit on Android runs these callbacks on the main thread, so
        // they can touch views and dialogs directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.e("addSick", "" + response.body());

                // A 2xx response is parsed with Gson, then reread with org.json; a missing "code"
                // or "token" field or an unparsable body throws and ends in the generic toast.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(response.body() + "").getAsJsonObject();
                        JSONObject array = new JSONObject(json.toString());
                        String code = array.getString("code");
                        String token = array.getString("token");
                        // "data" is the new patient on 200 and the server's message otherwise.
                        JSONObject data = array.optJSONObject("data");
                        if (code.equals("200")) {
                            // The new token is written synchronously with commit before the next
                            // screen starts.
                            mShared.edit().putString("accessToken", token).commit();

                            Utility.showToastMessage("فرد مورد نظر با موفقیت ثبت شد.", ActivityNewSick.this);

                            // The patient list opens with NEW_TASK and CLEAR_TOP after this
                            // activity is finished.
                            if (just_add) {
                                finish();
                                Intent i = new Intent(ActivityNewSick.this, ActivityOldSickJustShowList.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            } else {
                                finish();
                                // The price screen receives the new patient's id, first name,
                                // national code, picture and phone from the returned data, plus
                                // the product id.
                                Intent i = new Intent(ActivityNewSick.this, ActivityProductShowPrice.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("sick_id", data.getString("id"));
                                i.putExtra("sick_name", data.getString("first_name"));
                                i.putExtra("sick_national_code", data.getString("national_code"));
                                i.putExtra("sick_profile_pic", data.getString("profile_pic"));
                                i.putExtra("sick_phone", data.getString("phone"));
                                i.putExtra("product_id", product_id);
                                startActivity(i);
                            }

                        } else {
                            // A reply code other than 200 still updates the stored token, then
                            // shows the server's text as a toast.
                            mShared.edit().putString("accessToken", token).commit();
                            Utility.showToastMessage(array.getString("data"), ActivityNewSick.this);
                        }
                    } catch (Exception e) {
                        Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityNewSick.this);
                    }
                } else {
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityNewSick.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityNewSick.this);
                loadDialog.dismiss();
            }
        });

    }

}
