/*
 * Static helpers shared across the app: fixed insurer lists for pickers, small UI helpers (toasts,
 * loading dialogs, keyboard, animations), device-id and national-code checks, and the token logic
 * for server calls. Everything is kept in the private SharedPreferences file named "key".
 * loginRequest sends the stored device_id, lang_id and push id and saves the returned accessToken.
 * When the server's reply mentions device_id it calls registerRequest, which makes a new device
 * id, saves it with a fresh token and opens the main tab screen. newToken later reads that saved
 * accessToken and encrypts it with a time-based key.
 */
package com.zenrovik.sohateb.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrovik.sohateb.MainActivityTabbar;
import com.zenrovik.sohateb.R;
import com.zenrovik.sohateb.api_model.login.Login;
import com.zenrovik.sohateb.api_model.register.Register;
import com.zenrovik.sohateb.encrypt.AESHelperToken;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.pushpole.sdk.PushPole;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utility {
    /**
     * Alphabet for randomString: 36 symbols, digits then upper-case letters.
     */
    public final static String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * SecureRandom so generated device ids are hard to predict; it is shared by every call to
     * randomString.
     */
    public static Random RANDOM = new SecureRandom();

    /**
     * Immutable pair of the encrypted token and encrypted nonce that newToken returns.
     */
    public static class MyTokenParam {

        private final String token;
        private final String nonce;

        public MyTokenParam(String token, String nonce) {
            this.token = token;
            this.nonce = nonce;

        }

        public String getToken() {
            return token;
        }

        public String getNonce() {
            return nonce;
        }

    }

    /**
     * Generate a new random string.
     */
    public static String randomString(int howmanychars) {
        // Counts down howmanychars and appends one random DATA symbol each pass, so a zero or
        // negative count returns an empty string.
        StringBuilder builder = new StringBuilder(howmanychars);

        while (0 < howmanychars--)
            builder.append(DATA.charAt(RANDOM.nextInt(DATA.length())));

        return builder.toString();
    }


    /**
     * Insurer names for a picker; index 0 is the "choose" prompt, not a real insurer.
     */
    public static List<String> arrayDataAttrsBimeName = new ArrayList<>(Arrays.asList(

            "انتخاب کنید", "بیمه بانک مرکزی",
            "بیمه بانک ملت", "بیمه بانک تجارت",
            "بیمه بانک سپه", "بیمه بانک ملی",
            "بیمه بانک صادرات", "بیمه بانک صنعت و معدن",
            "بیمه بانک کشاورزی", "بیمه بانک رفاه",
            "بیمه بانک توسعه صادرات", "بیمه بانک مسکن",
            "بیمه بانک قرض الحسنه مهر",
            "بیمه صندوق بازنشستگی شرکت نفت",
            "بیمه کانون سر دفتران و دفتران یاران",
            "بیمه شهرداری تهران (شرکت شهرسالم)",
            "بیمه دانشگاه آزاد",
            "بیمه صداو سیما", "بیمه صندوق بازنشستگی هنرمندان",
            "بیمه صندوق حمایت از قهرمانان و پیشکسوتان",
            "بیمه ایران", "بیمه دانا", "بیمه البرز",
            "بیمه آسیا", "بیمه پارسیان", "بیمه ملت",
            "بیمه رازی", "بیمه سینا", "بیمه سامان",
            "بیمه معلم", "بیمه ما", "بیمه کوثر",
            "بیمه کارآفرین", "بیمه سرمد", "بیمه دی",
            "بیمه پاسارگاد", "بیمه تجارت نو",
            "بیمه تعاون", "بیمه آرمان", "بیمه امید",
            "بیمه توسعه", "بیمه خاور میانه",
            "بیمه اتکایی ایرانیان",
            "بیمه ایرانمعین", "بیمه حافظ", "بیمه میهن", "بیمه باران", "بیمه نوین"


    ));

    /**
     * Drawables shown beside the names in arrayDataAttrsBimeName; pic1 is listed twice so the
     * placeholder at index 0 also has an image.
     */
    public static List<Integer> arrayDataAttrsBimeImage = new ArrayList<>(Arrays.asList(
            R.drawable.pic1,
            R.drawable.pic1,
            R.drawable.pic2,
            R.drawable.pic3,
            R.drawable.pic4,
            R.drawable.pic5,
            R.drawable.pic6,
            R.drawable.pic7,
            R.drawable.pic8,
            R.drawable.pic9,
            R.drawable.pic10,
            R.drawable.pic11,
            R.drawable.pic12,
            R.drawable.pic13,
            R.drawable.pic14,
            R.drawable.pic15,
            R.drawable.pic16,
            R.drawable.pic17,
            R.drawable.pic18,
            R.drawable.pic19,
            R.drawable.pic20,
            R.drawable.pic21,
            R.drawable.pic22,
            R.drawable.pic23,
            R.drawable.pic24,
            R.drawable.pic25,
            R.drawable.pic26,
            R.drawable.pic27,
            R.drawable.pic28,
            R.drawable.pic29,
            R.drawable.pic30,
            R.drawable.pic31,
            R.drawable.pic32,
            R.drawable.pic33,
            R.drawable.pic34,
            R.drawable.pic35,
            R.drawable.pic36,
            R.drawable.pic37,
            R.drawable.pic38,
            R.drawable.pic39,
            R.drawable.pic40,
            R.drawable.pic41,
            R.drawable.pic42,
            R.drawable.pic43,
            R.drawable.pic44,
            R.drawable.pic45,
            R.drawable.pic46,
            R.drawable.pic47
    ));

    /**
     * Second picker list of six entries, again with the "choose" prompt first.
     */
    public static List<String> arrayDatab = new ArrayList<>(Arrays.asList(

            "انتخاب کنید", "بیمه تامین اجتماعی",
            "بیمه خدمات درمانی", "بیمه خدمات درمانی نیروهای مسلح",
            "بیمه عشایر روستایی", "بیمه سلامت ایران"
    ));

    /**
     * Six images matching arrayDatab; pic_1 is repeated so the placeholder and the first real
     * entry share one image.
     */
    public static List<Integer> arrayDataAttrsBimeImage2 = new ArrayList<>(Arrays.asList(
            R.drawable.pic_1,
            R.drawable.pic_1,
            R.drawable.pic_2,
            R.drawable.pic_3,
            R.drawable.pic_4,
            R.drawable.pic_5
    ));

    public static Animation setAnim(Activity activity, int animId) {
        return AnimationUtils.loadAnimation(activity, animId);
    }

    /**
     * Forces the id from MyDeviceId to exactly 16 characters: shorter ids are left-padded with
     * zeros and longer ones are cut to their first 16. For example, "abc" becomes thirteen zeros
     * followed by "abc".
     */
    public static String getDeviceIMEI(Context context) {
        String deviceId = new MyDeviceId(context).getDeviceId();
        if (deviceId.length() == 16) {
            return deviceId;
        } else if (deviceId.length() < 16) {
            String _deviceId = "";
            for (int i = deviceId.length(); i < 16; i++) {
                _deviceId += "0";
            }
            return _deviceId + deviceId;
        } else if (deviceId.length() > 16) {
            return deviceId.substring(0, 16);
        } else return deviceId;
    }

    /**
     * Shows the message in the custom toast_dialog layout instead of the plain toast view, placed
     * at the bottom with a 50-pixel offset and kept up for the long duration.
     */
    public static void showToastMessage(String message, Activity activity) {
        View layout = activity.getLayoutInflater().inflate(R.layout.toast_dialog,
                (ViewGroup) activity.findViewById(R.id.toastLayoutDialog));
        TextView textView = layout.findViewById(R.id.txtToast);
        textView.setText(message);
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }



    /**
     * Builds per-request credentials from the saved accessToken and the current time. If no token
     * has been saved yet, an empty string is encrypted.
     */
    public static MyTokenParam newToken(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("key", Context.MODE_PRIVATE);
        String loginToken = sharedPreferences.getString("accessToken", "");

        // With some default locales the formatter prints Arabic-Indic or Persian digits, so they
        // are turned into ASCII digits before any substring positions are used.
        String TokenCurrentDate = arabicToDecimal(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()));
        // The key is the four year digits followed by the minute and second digits (positions 10
        // to 13), eight characters in all. Because it changes every second, the token encryption
        // differs from one call to the next.
        String TokenKey = TokenCurrentDate.substring(0, 4) + TokenCurrentDate.substring(10, 14);
        String paramToken = AESHelperToken.encryption(loginToken, TokenKey);
        // The nonce is the full timestamp, encrypted with a fixed key instead of the time-based
        // one.
        String paramNonce = AESHelperToken.encryption(TokenCurrentDate, "0123456789abcdef");

        // Carriage returns and newlines are removed from both encrypted strings so each value is a
        // single line.
        String encryptedToken = paramToken.replace("\n", "").replace("\r", "");
        String encryptedNonce = paramNonce.replace("\n", "").replace("\r", "");

        return new MyTokenParam(encryptedToken, encryptedNonce);

    }

    /**
     * Maps Arabic-Indic digits (U+0660 to U+0669) and Extended Arabic-Indic digits (U+06F0 to
     * U+06F9) to '0' to '9' by subtracting the offset between each block's zero and '0'. For
     * example, U+06F5 becomes '5'. All other characters pass through unchanged and the length
     * stays the same.
     */
    public static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * Does nothing when no view has focus, because hiding the keyboard needs a window token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Wraps a plain string as a text/plain body for the multipart fields that loginRequest and
     * registerRequest send.
     */
    public static RequestBody createFromString(String part) {
        return RequestBody.create(MediaType.parse("text/plain"), part);
    }

    /**
     * Returns false when there is no active network at all; otherwise it reports whether that
     * network is connected.
     */
    public static boolean isNetworkConnectionAvailable(Activity mContext) {
        ConnectivityManager cm = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    /**
     * The dialog is made non-cancelable so the user cannot dismiss it with back or an outside tap
     * while work is running; the caller has to dismiss it.
     */
    public static void showLoadDialog(Dialog dialog, Activity activity) {
        dialog.setContentView(R.layout.load_dialog);
        dialog.show();
        dialog.setCancelable(false);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
    }

    public static void showLoadDialog2(Dialog dialog, AppCompatActivity appCompatActivity) {
        dialog.setContentView(R.layout.load_dialog);
        dialog.show();
        dialog.setCancelable(false);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
    }

    /**
     * Always uses UTF-8 so the bytes do not depend on the platform's default charset.
     */
    public static byte[] encodeUTF8(String stringToEncode) {
        return stringToEncode.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Checks a ten-digit national code: any length other than 10 fails, and so do the ten codes
     * made of one repeated digit.
     */
    public static boolean validateMelliCode(String code) {
        String[] invalidCodes = {"0000000000", "1111111111", "2222222222", "3333333333",
                "4444444444", "5555555555", "6666666666", "7777777777", "8888888888", "9999999999"};

        if (code.length() != 10){
            return false;
        }
        if (Arrays.asList(invalidCodes).contains(code)){
            return false;
        }

        int sum = 0;
        // The first nine digits are weighted 10 down to 2 and added up.
        for(int i = 0; i < 9; i++) {
            sum = sum + (Character.getNumericValue(code.charAt(i)) * (10-i));
        }

        // A remainder below 2 is itself the check digit; any other remainder r gives a check digit
        // of 11 - r. For example, "0000000019" has sum 1*2 = 2, remainder 2, check digit 9, so it
        // is valid.
        int secondLastDigit = sum % 11;
        if (secondLastDigit >= 2){
            secondLastDigit = 11 - secondLastDigit;
        }

        return Character.getNumericValue(code.charAt(9)) == secondLastDigit;
    }

    // request login
    public static void loginRequest(Context mContext) {

        // The editor is created before the call and is used later inside the async callback.
        SharedPreferences mShared = mContext.getSharedPreferences("key", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mShared.edit();

        // PushPole is initialized before its id is read, so that the push id can be sent with the
        // login.
        PushPole.initialize(mContext, true);
        String onesignal_device_id = PushPole.getId(mContext);

        // A missing device_id or lang_id is sent as an empty string and is not skipped.
        RequestBody _device_id = Utility.createFromString(mShared.getString("device_id", ""));
        RequestBody _lang_id = Utility.createFromString(mShared.getString("lang_id", ""));
        RequestBody _onesignal_device_id = Utility.createFromString(onesignal_device_id);

        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<Login> call = apiInterface.login(_device_id, _lang_id, _onesignal_device_id);
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                // the response body carries the access token, so only the status is logged
                Log.e("result_login22", String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    try {
                        // A server-level 400 whose data mentions device_id means this device is
                        // not known to the server, so a registration is started in the background.
                        // The code then still goes on to try to read a token from the same
                        // response.
                        if (response.body().getCode() == 400) {
                            if (response.body().getData().toString().contains("device_id")) {
                                Utility.registerRequest(mContext);
                            }
                        }
                        // If the body or token is null, the exception is caught by the empty catch
                        // block and no token is saved.
                        String accessToken = response.body().getToken().toString();
                        mEditor.putString("accessToken", accessToken).commit();

                    } catch (Exception e) {
                    }

                }
            }
            @Override
            public void onFailure(Call<Login> call, Throwable t) {
            }
        });

    }


    public static void registerRequest(Context mContext) {

        Log.e("ss", "2");
        SharedPreferences mShared = mContext.getSharedPreferences("key", Context.MODE_PRIVATE);
        mShared.edit();

        PushPole.initialize(mContext, true);
        String onesignal_device_id = PushPole.getId(mContext);
        // Each registration makes a fresh 20-character device id. It is saved only after the
        // server accepts it, so a failed call leaves the old stored id in place.
        String new_device_id = Utility.randomString(20);
        Log.e("getDeviceId()", String.valueOf(new_device_id.length()));
        RequestBody _device_id = Utility.createFromString(new_device_id);
        RequestBody _lang_id = Utility.createFromString(mShared.getString("lang_id", ""));
        RequestBody _onesignal_device_id = Utility.createFromString(onesignal_device_id);
        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<Register> call = apiInterface.register(_device_id, _lang_id, _onesignal_device_id);
        call.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {

                // the response body carries the access token, so only the status is logged
                Log.e("result_register", String.valueOf(response.code()));

                if (response.isSuccessful()) {
                    try {

                        // Each put is committed on its own, so every value is written
                        // synchronously before the next one. The token is stored before the device
                        // id and the flags.
                        String accessToken = response.body().getToken().toString();
                        SharedPreferences.Editor mEditor = mShared.edit();
                        mEditor.putString("accessToken", accessToken).commit();
                        mEditor.putString("device_id", new_device_id).commit();
                        // Sets register to true and login to false after a successful
                        // registration.
                        mEditor.putBoolean("register", true).commit();
                        mEditor.putBoolean("login", false).commit();


                        Intent intent = new Intent(mContext, MainActivityTabbar.class);
                        // The extra "fromNotification" set to "0" tells MainActivityTabbar that it
                        // was opened by this flow and not by a notification.
                        intent.putExtra("fromNotification", "0");
                        // callers hand in the application context too
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    } catch (Exception e) {
                    }

                }
            }

            // Network failures are ignored: nothing is stored and no screen is opened.
            @Override
            public void onFailure(Call<Register> call, Throwable t) {
            }
        });

    }
}
