/*
 * Home screen fragment that loads a slider, user info and counters from the server and runs a
 * two-step phone login. onCreateView binds views in initUI and then calls getSlider. The getSlider
 * callback fills the ViewPager slider, switches between the logged-in and logged-out header, and
 * caches the user's name, picture, phone and login flag in the "key" SharedPreferences.
 * Pull-to-refresh repeats the same request. Tapping the login text opens a phone dialog; a valid
 * number goes to loginMobile, whose success opens the code dialog, and the code goes to
 * verifyLogin, which stores the returned access token and moves to the tabbed main activity.
 */
package com.zenrovik.sohateb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.adapter.list_home.Adapter_Home_Grid_List;
import com.zenrovik.sohateb.adapter.slider_home.CardPagerAdapter;
import com.zenrovik.sohateb.adapter.slider_home.ShadowTransformer;
import com.zenrovik.sohateb.api_model.LoginMobile;
import com.zenrovik.sohateb.api_model.home_slider.HomeSlider;
import com.zenrovik.sohateb.api_model.home_slider.Slide;
import com.zenrovik.sohateb.api_model.login_verify.LoginVerify;
import com.zenrovik.sohateb.model.HomeButton;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RoundedImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHome2 extends Fragment implements View.OnClickListener {
    private View mView;
    private Context mContext;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * Starts empty, so nothing is shown until a response arrives; getSlider replaces the whole
     * list with the server's slide list rather than appending to it.
     */
    private List<Slide> listSliderImages = new ArrayList<>();
    private List<HomeButton> arrayData;
    private Dialog dialog;
    /**
     * Created on first use in showAlertMobile and then reused, so its window setup runs once per
     * fragment instance.
     */
    private Dialog mobileDialog;
    /**
     * Built lazily by showAlertGetCode and reused in the same way as mobileDialog.
     */
    private Dialog verifyDialog;
    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;

    private RecyclerView gridview;
    private Adapter_Home_Grid_List adapter;

    private ImageView img_noti;
    private ImageView img_serach;
    private RoundedImageView imageUser;
    private RelativeLayout relativenoMobile, relativehasMobile;
    private TextView txtUserName, txtBime;
    private TextView txtLogin, txtAddress, txtAge;
    /**
     * Shared by all three requests: each one shows it before enqueueing and dismisses it in its
     * callbacks. It is created in initUI, so no request may start before initUI has run.
     */
    private Dialog loadDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Server counts are rounded to whole numbers and kept as text here; they stay "0" until a
     * successful home response carries a non-null value.
     */
    private String users_count = "0";
    private String used_services = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // All user and session values in this fragment live in the private "key" preferences file;
        // mEditor is one editor reused for the login-state writes in getSlider.
        mShared = getActivity().getSharedPreferences("key", Activity.MODE_PRIVATE);
        mEditor = mShared.edit();

        // initUI must run before getSlider, because the request callbacks use loadDialog and
        // swipeRefreshLayout, and initUI is what assigns both.
        initUI();
        getSlider();
        return mView;
    }

    /**
     * Builds a new adapter from listSliderImages on each call, so a refresh replaces the old cards
     * instead of adding to them. getSlider calls it only when the list is non-empty.
     */
    private void initSlider() {
        mViewPager = mView.findViewById(R.id.viewPagerSlider);
        mCardAdapter = new CardPagerAdapter(getActivity());
        for (int i = 0; i < listSliderImages.size(); i++) {
            mCardAdapter.addCardItem(listSliderImages.get(i));
        }
        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // The offscreen limit equals the slide count, so every card page stays attached and
        // swiping does not rebuild pages.
        mViewPager.setOffscreenPageLimit(listSliderImages.size());
        // The index equals the slide count, one past the last card. ViewPager clamps an index past
        // the end to count minus one, so with 4 slides and an adapter count of 4 the pager opens
        // on the last card (index 3).
        mViewPager.setCurrentItem(listSliderImages.size());
        initButton();
    }


    private void getSlider() {
        Utility.showLoadDialog(loadDialog, getActivity());
        // A fresh token/nonce pair is built for every request. The language defaults to "fa" when
        // no lang_name is stored.
        Utility.MyTokenParam param = Utility.newToken(getActivity());
        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<HomeSlider> call = apiInterface.getHomeSlider(param.getToken(), param.getNonce(), mShared.getString("lang_name", "fa"));
        call.enqueue(new Callback<HomeSlider>() {
            @Override
            public void onResponse(Call<HomeSlider> call, Response<HomeSlider> response) {
                // Only the status is logged; the body carries the access token
                Log.e("home_result222", String.valueOf(response.code()));
                // Stops the pull-to-refresh spinner whether the call came from the gesture or from
                // onCreateView; the check leaves it alone when no refresh is showing.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    // The dialog is dismissed before parsing, so errors caught below do not leave
                    // the loading dialog on screen.
                    loadDialog.dismiss();
                    try {
                        // A null body, data or info object throws here or further down; the catch
                        // below turns that into a toast instead of a crash.
                        if (response.body().getCode() == 200) {
                            String newToken = response.body().getToken().toString();
                            // The returned token replaces accessToken for the next request. commit
                            // writes synchronously.
                            mShared.edit().putString("accessToken", newToken).commit();

                            listSliderImages = response.body().getData().getSlider().getSlides();

                            // An empty slide list skips initSlider, so the slider built on an
                            // earlier load stays as it was.
                            if (listSliderImages.size() > 0) {
                                initSlider();
                            }
                            if (response.body().getData().getInfo().getUsersCount() != null) {
                                // The value is parsed as a float and rounded half up: "1234.5"
                                // becomes 1234.5f, then 1235, then "1235". A non-numeric value
                                // throws NumberFormatException, which the outer catch handles.
                                users_count = Math.round(Float.parseFloat(response.body().getData().getInfo().getUsersCount().toString())) + "";
                            }
                            if (response.body().getData().getInfo().getUsedServices() != null) {
                                used_services = Math.round(Float.parseFloat(response.body().getData().getInfo().getUsedServices().toString())) + "";
                            }
                            if (response.body().getData().getInfo().getName() != null) {
                                txtUserName.setText(response.body().getData().getInfo().getName().toString());
                            }
                            // Whether a phone is present is the only test for the logged-in state.
                            // With a phone, the hasMobile header is shown, the login flag is set,
                            // and name, picture and phone are cached, with "" stored for a missing
                            // name or picture.
                            if (response.body().getData().getInfo().getPhone() != null) {
                                relativehasMobile.setVisibility(View.VISIBLE);
                                relativenoMobile.setVisibility(View.GONE);
                                mEditor.putBoolean("login", true).commit();
                                mEditor.putString("u_name", response.body().getData().getInfo().getName() != null ? response.body().getData().getInfo().getName().toString() : "").commit();
                                mEditor.putString("u_pic", response.body().getData().getInfo().getPicture() != null ? response.body().getData().getInfo().getPicture().toString() : "").commit();
                                mEditor.putString("u_phone", response.body().getData().getInfo().getPhone().toString()).commit();
                            } else {
                                // With no phone, only the login flag is cleared; any u_name, u_pic
                                // and u_phone cached earlier stay in preferences.
                                relativehasMobile.setVisibility(View.GONE);
                                relativenoMobile.setVisibility(View.VISIBLE);
                                mEditor.putBoolean("login", false).commit();
                            }
                            // The placeholder shows while the picture loads and on load error. If
                            // building the request throws, the placeholder is loaded directly and
                            // the message is printed.
                            if (response.body().getData().getInfo().getPicture() != null) {
                                try {
                                    PicassoTrustAll
                                            .getInstance(mContext)
                                            .load(response.body().getData().getInfo().getPicture().toString())
                                            .error(R.drawable.placeholder)
                                            .placeholder(R.drawable.placeholder)
                                            .into(imageUser);
                                } catch (Exception e) {
                                    PicassoTrustAll.getInstance(mContext)
                                            .load(R.drawable.placeholder)
                                            .into(imageUser);
                                    System.out.println("Error " + e.getMessage());
                                }
                            }
                            initButton();
                        } else {
                            // A non-200 code still carries a token, which is saved before the
                            // server's message is shown.
                            String newToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", newToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());
                        }
                    } catch (Exception e) {
                        // Every exception from the block above lands here. Only a body message
                        // containing "Not a valid API request" also triggers Utility.loginRequest;
                        // both branches show the same fixed error toast.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                    }
                } else {
                    // For an HTTP error status the body is not parsed; the refresh spinner was
                    // already stopped above.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<HomeSlider> call, Throwable t) {
                // Runs on network or conversion failure, with the same toast, dialog and spinner
                // cleanup as the response path.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    private void initUI() {
        relativenoMobile = mView.findViewById(R.id.relativenoMobile);
        relativehasMobile = mView.findViewById(R.id.relativeHasMobile);

        txtUserName = mView.findViewById(R.id.txtUserName);
        txtLogin = mView.findViewById(R.id.txtLogin);
        txtAddress = mView.findViewById(R.id.txtAddress);
        txtAge = mView.findViewById(R.id.txtAge);
        txtBime = mView.findViewById(R.id.txtBime);

        imageUser = mView.findViewById(R.id.imageUser);
        img_serach = mView.findViewById(R.id.img_serach);
        img_noti = mView.findViewById(R.id.img_noti);
        // Created once with the custom theme and handed to Utility.showLoadDialog by each request.
        loadDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        swipeRefreshLayout = mView.findViewById(R.id.swipe);
        // Pull-to-refresh repeats getSlider; its callbacks turn the spinner off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSlider();
            }
        });

        // The fragment itself receives all three clicks through onClick.
        img_serach.setOnClickListener(this);
        img_noti.setOnClickListener(this);
        txtLogin.setOnClickListener(this);

    }

    private void initButton() {
    }


    @Override
    public void onClick(View v) {
        // Only txtLogin leads anywhere, opening the phone dialog; the search and notification ids
        // are matched but take no action.
        switch (v.getId()) {
            case R.id.img_serach:
                break;
            case R.id.img_noti:
                break;
            case R.id.txtLogin:
                showAlertMobile();
                break;
        }
    }

    public void showAlertMobile() {
        // The dialog and its window flags are set up only on the first call. Later calls reuse the
        // same dialog, so text typed earlier stays in edt_mobile.
        if (mobileDialog == null) {
            mobileDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mobileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mobileDialog.setContentView(R.layout.dialog_get_mobile);
            mobileDialog.getWindow().getAttributes().dimAmount = 0.7f;
            mobileDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Below Jelly Bean, fullscreen uses the window flag; from Jelly Bean on, the decor
            // view's system UI flag hides the status bar.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mobileDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                mobileDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        // Views are looked up and listeners set on every show. setOnClickListener replaces the
        // previous listener, so repeated opens do not stack handlers.
        final EditText edt_mobile = mobileDialog.findViewById(R.id.edt_mobile);
        TextView yesView = mobileDialog.findViewById(R.id.txtView_yes);
        TextView noView = mobileDialog.findViewById(R.id.txtView_no);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_mobile.getWindowToken(), 0);

        mobileDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        mobileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mobileDialog.show();

        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileDialog.dismiss();
            }
        });

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: "0912345678" (10 characters) is rejected, and any 11
                // or more characters are accepted whether they are digits or not.
                if (edt_mobile.getText().toString().length() < 11) {
                    Utility.showToastMessage("شماره همراه نادرست است.", getActivity());
                } else {
                    // The dialog closes before the request starts, so the loading dialog appears
                    // on its own.
                    mobileDialog.dismiss();
                    loginMobile(edt_mobile.getText().toString());
                }
            }
        });
    }

    private void loginMobile(final String mobile) {
        Utility.MyTokenParam param = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());
        // The number is sent as a text request body part built by Utility.createFromString.
        RequestBody phone = Utility.createFromString(mobile);
        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<LoginMobile> call = apiInterface.loginMobile(param.getToken(), param.getNonce(), phone);
        call.enqueue(new Callback<LoginMobile>() {
            @Override
            public void onResponse(Call<LoginMobile> call, Response<LoginMobile> response) {
                Log.e("result_verify", new Gson().toJson(response.body()));

                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // On code 200 the number is stored under "mobile" and the code dialog
                        // opens for it; the loading dialog was already dismissed above.
                        if (response.body().getCode() == 200) {
                            mShared.edit().putString("mobile", mobile).commit();
                            showAlertGetCode(mobile);
                        } else {
                            // Any other code shows the server's message and keeps the user on this
                            // screen; a null body or message falls through to the catch.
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
            public void onFailure(Call<LoginMobile> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
            }
        });
    }

    public void showAlertGetCode(final String mobile) {
        // Same lazy, reused setup as mobileDialog, but with the verification layout.
        if (verifyDialog == null) {
            verifyDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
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

        final EditText edt_Code = verifyDialog.findViewById(R.id.edt_Code);
        TextView yesView = verifyDialog.findViewById(R.id.txtView_yes);
        TextView noView = verifyDialog.findViewById(R.id.txtView_no);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);

        verifyDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        verifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        verifyDialog.show();

        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty code is rejected; its length and content are left to the server.
                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("لطفا کد مورد نظر را وارد نمایید", getActivity());
                } else {
                    verifyDialog.dismiss();
                    // The phone number from loginMobile arrives through the captured parameter,
                    // not from preferences.
                    verifyLogin(edt_Code.getText().toString(), mobile);

                }
            }
        });
    }

    private void verifyLogin(String code, final String phone) {
        Utility.MyTokenParam param = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());
        // Code and phone each become a request body part; loginVerify receives mobile before
        // passcode.
        RequestBody passcode = Utility.createFromString(code);
        RequestBody mobile = Utility.createFromString(phone);
        ApiInterfaceService apiInterface = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<LoginVerify> call = apiInterface.loginVerify(param.getToken(), param.getNonce(), mobile, passcode);
        call.enqueue(new Callback<LoginVerify>() {
            @Override
            public void onResponse(Call<LoginVerify> call, Response<LoginVerify> response) {
                // Only the status is logged; the body carries the access token
                Log.e("result_verify", String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            // One editor holds both writes. Each commit saves synchronously, so
                            // the token is stored before the activity switch.
                            SharedPreferences.Editor edit = mShared.edit();
                            edit.putString("accessToken", response.body().getToken()).commit();
                            edit.putString("mobile", phone).commit();
                            // On success the tabbed main activity starts with fromNotification set
                            // to "0". finish then removes the current host activity from the back
                            // stack.
                            Intent mainActivity = new Intent(getActivity(), MainActivityTabbar.class);
                            mainActivity.putExtra("fromNotification", "0");
                            startActivity(mainActivity);
                            getActivity().finish();
                        } else {
                            // A failed verification still replaces the stored token with the
                            // returned one, then shows the server message; the user can reopen the
                            // dialogs from the login text.
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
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
            public void onFailure(Call<LoginVerify> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
            }
        });
    }


}
