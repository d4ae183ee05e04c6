/*
 * Runs the app's home tab: it builds the view, shows an empty three-column category grid, then
 * asks the server for the home data. The reply fills the category grid, the image slider, the
 * user's name and picture, and the logged-in or logged-out header. It also stores the support
 * contacts and a fresh access token in shared preferences. A java.util.Timer auto-advances the
 * slider and is cancelled on pause, stop and destroy. Header taps drive two flows: the profile
 * request, and the mobile-login dialogs (number, then code), which end by restarting the tab
 * activity.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenrovik.sohateb.adapter.SliderAdapterHome;
import com.zenrovik.sohateb.adapter.list_home.Adapter_Home_Grid_List;
import com.zenrovik.sohateb.adapter.slider_home.CardPagerAdapter;
import com.zenrovik.sohateb.adapter.slider_home.ShadowTransformer;
import com.zenrovik.sohateb.api_model.LoginMobile;
import com.zenrovik.sohateb.api_model.get_user.GetUser;
import com.zenrovik.sohateb.api_model.home_slider.Category;
import com.zenrovik.sohateb.api_model.home_slider.HomeSlider;
import com.zenrovik.sohateb.api_model.home_slider.Slide;
import com.zenrovik.sohateb.api_model.login_verify.LoginVerify;
import com.zenrovik.sohateb.cart.MyOrderActivity;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.MyDeviceId;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.PicassoTrustAll;
import com.zenrovik.sohateb.view.RecyclerItemClickListener;
import com.zenrovik.sohateb.view.RoundedImageView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Of its interface callbacks, only onClick does work. The slider-click and ViewPagerEx callbacks
 * are empty, because the pager's real listener is the anonymous one set in initSlider.
 */
public class FragmentHome extends Fragment
        implements View.OnClickListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    /**
     * Its spinner is cleared when the home request gets any reply or fails, and when the profile
     * request succeeds, so a pull-to-refresh never stays spinning after getSlider finishes.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    /**
     * Private preferences file "key" that holds the access token, language, login flag, cached
     * user fields and support contacts. mEditor is one editor kept for the login fields, while
     * other writes open their own editor on the same file.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * loadDialog is the single progress dialog shared by every request. mobileDialog and
     * verifyDialog are built on first use and reused afterwards.
     */
    private Dialog dialog, loadDialog, mobileDialog, verifyDialog;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    /**
     * Two header panels that are always set opposite each other: relativehasMobile when the home
     * reply contains a phone, relativenoMobile otherwise.
     */
    private RelativeLayout relativenoMobile, relativehasMobile;
    private TextView txtUserName, txtLogin, txtCall, txtAddress, txtAge, txtBime;
    private ImageView img_serach, img_cart, img_noti;
    private RoundedImageView imageUser;
    /**
     * Root view inflated in onCreateView. initUI and initButton look up every child view through
     * it.
     */
    private View mView;

    private DotsIndicator indicator;
    private ViewPager mViewPager;

    /**
     * Grid and adapter are replaced on each initButton call, so after a home reply they reflect
     * the new category list.
     */
    private RecyclerView gridview;
    private Adapter_Home_Grid_List adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        // The activity context is kept so the Picasso call inside the async callback has a context
        // to load with.
        mContext = getActivity();

        // The condition holds on every release newer than FROYO. It installs a thread policy that
        // permits all operations on the calling main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        mShared = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // Order matters: initUI finds the views and creates loadDialog and the refresh layout that
        // getSlider and its callbacks use. initButton runs with the still-empty category list, so
        // the grid stays blank until the reply arrives and calls initButton again.
        initUI();
        initButton();
        getSlider();
        return mView;
    }


    /**
     * Binds the current arrayData to a fresh Adapter_Home_Grid_List in a 3-column grid. It also
     * registers a touch listener that maps a tap to a category and opens the matching category
     * screen.
     */
    private void initButton() {
        gridview = mView.findViewById(R.id.gridview_bottuns);
        adapter = new Adapter_Home_Grid_List(getActivity(), arrayData, -1);
        GridLayoutManager recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridview.setLayoutManager(recyclerViewLayoutManager);
        gridview.setAdapter(adapter);
        gridview.setHasFixedSize(true);
        // With nested scrolling off, the grid does not dispatch its own scroll to a parent, so the
        // page moves as one piece.
        gridview.setNestedScrollingEnabled(false);
        gridview.setDrawingCacheEnabled(true);
        gridview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        // The listener reads the arrayData field at tap time, not a captured copy, so taps after a
        // home reply use the reply's categories.
        gridview.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), gridview, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // type_id picks the screen. "2" opens this package's CategoriesActivity with
                // cat_title, and "1" opens the majazi_type CategoriesActivity with parent_name.
                // Any other value starts nothing.
                if (arrayData.get(position).getType_id().equals("2")) {
                    Intent intent = new Intent(getActivity(), CategoriesActivity.class);
                    intent.putExtra("parent_id", "" + arrayData.get(position).getId());
                    intent.putExtra("search", false);
                    intent.putExtra("cat_title", "" + arrayData.get(position).getTitle());
                    // The category's slider object travels as a Gson JSON string. When it is null,
                    // the literal "empty" is sent instead, so the extra is always present.
                    if (arrayData.get(position).getSlider() != null) {
                        intent.putExtra("slider", new Gson().toJson(arrayData.get(position).getSlider()));
                    } else {
                        intent.putExtra("slider","empty");
                    }
                    startActivity(intent);
                } else if (arrayData.get(position).getType_id().equals("1")) {
                    Intent intent = new Intent(getActivity(), com.zenrovik.sohateb.majazi_type.CategoriesActivity.class);
                    intent.putExtra("parent_id", "" + arrayData.get(position).getId());
                    intent.putExtra("parent_name", "" + arrayData.get(position).getTitle());
                    intent.putExtra("search", false);
                    if (arrayData.get(position).getSlider() != null) {
                        intent.putExtra("slider", new Gson().toJson(arrayData.get(position).getSlider()));
                    } else {
                        intent.putExtra("slider","empty");
                    }
                    startActivity(intent);
                }
                // Runs for every tap, whether or not an activity was started. It hands the list
                // and the tapped position to the adapter.
                adapter.update(arrayData, position);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Attaches a new SliderAdapterHome over the current listSliderImages and binds the dot
     * indicator to the pager. It then installs the restart-on-change listener and starts the
     * auto-advance timer when the fragment is resumed.
     */
    public void initSlider() {
        mViewPager.setAdapter(new SliderAdapterHome(getActivity(), listSliderImages));
        indicator.setViewPager(mViewPager);



        // the slider's timer runs only while the tab is resumed: onPause cancels it, and neither a page change
        // (a layout) nor a reply that comes after the screen paused starts a new one
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!isResumed()) return;
                // A cancelled java.util.Timer cannot be scheduled again, so each page event
                // discards the old timer and starts a new one. Automatic advances also fire these
                // callbacks, which restarts the 4-second countdown after every move.
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageSelected(int position) {
                if (!isResumed()) return;
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (!isResumed()) return;
                timer.cancel();
                timer = new Timer();
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            }
        });

        // A new adapter always starts on the first slide, which keeps the SliderTimer's wrap check
        // consistent with the new list.
        mViewPager.setCurrentItem(0);

        if (isResumed()) {
            timer = new Timer(); // This will create a new Thread
            // Per the Timer API, the first advance comes 4000 ms after scheduling, then every 6000
            // ms unless a page event restarts it first.
            timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
        }
    }

    /**
     * Replaced wholesale by each home reply. SliderTimer reads its size to know when to wrap.
     */
    private List<Slide> listSliderImages = new ArrayList<>();

    /**
     * Requests the home payload and applies it to the UI and preferences. It is called on creation
     * and on every pull-to-refresh. The load dialog is shown first, and every callback branch
     * dismisses it.
     */
    private void getSlider() {
        Log.e("home", "1");

        Utility.showLoadDialog(loadDialog,getActivity());
        Utility.MyTokenParam tkn = Utility.newToken(getActivity());
        // Utility.newToken supplies the token and nonce for the call. The language comes from
        // lang_name in preferences and falls back to "fa".
        Call<HomeSlider> callBack = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).
                getHomeSlider(tkn.getToken(), tkn.getNonce(), mShared.getString("lang_name", "fa"));
        callBack.enqueue(new Callback<HomeSlider>() {
            @Override
            public void onResponse(Call<HomeSlider> call, Response<HomeSlider> response) {
                Log.e("home_result222", new Gson().toJson(response.body()));
                Log.e("home", "2");
                // The refresh spinner is stopped before any status check, so it clears even when
                // the body is an error.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // isSuccessful covers the HTTP status only. The body's own code must also equal
                // 200 before any data is applied.
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            Log.e("home", "3");
                            Log.e("home_info", new Gson().toJson(response.body().getData().getInfo()));
                            // The reply's token replaces accessToken first. A later exception in
                            // this block therefore still leaves the newest token stored.
                            String newToken = response.body().getToken().toString();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", newToken).commit();

                            // Each support contact is written only when present. A null field
                            // keeps whatever an earlier reply stored, and the txtCall handler
                            // reads support_phone from here.
                            if (response.body().getData().getGlobalInfo().getSupportPhone() != null) {
                                editor.putString("support_phone", response.body().getData().getGlobalInfo().getSupportPhone().toString()).commit();
                            }
                            if (response.body().getData().getGlobalInfo().getTelegram() != null) {
                                editor.putString("support_telegram", response.body().getData().getGlobalInfo().getTelegram().toString()).commit();
                            }
                            if (response.body().getData().getGlobalInfo().getInstagram() != null) {
                                editor.putString("support_instagram", response.body().getData().getGlobalInfo().getInstagram().toString()).commit();
                            }
                            if (response.body().getData().getGlobalInfo().getEmail() != null) {
                                editor.putString("support_email", response.body().getData().getGlobalInfo().getEmail().toString()).commit();
                            }
                            if (response.body().getData().getGlobalInfo().getWhatsapp() != null) {
                                editor.putString("support_whatsApp", response.body().getData().getGlobalInfo().getWhatsapp().toString()).commit();
                            }


                            // The category list is swapped here but shown only when initButton
                            // runs at the end of this block. If an exception occurs in between,
                            // the grid keeps its previous adapter.
                            arrayData = response.body().getData().getGlobalInfo().getCategories();

                            listSliderImages = response.body().getData().getSlider().getSlides();

                            // An empty slide list skips the slider setup, leaving the pager as it
                            // was. With slides present, the running timer is cancelled first so
                            // the one initSlider starts is the only one.
                            if (listSliderImages.size() > 0) {
                                timer.cancel();
                                initSlider();
                            }
                            Log.e("home", "4");

                            if (response.body().getData().getInfo().getUsersCount() != null) {
                                // Counts may arrive in decimal form. The string goes through
                                // Float.parseFloat and Math.round back to an integer string, so
                                // "1523.0" becomes 1523.0f, then 1523, then "1523".
                                users_count = "" + Math.round(Float.parseFloat(response.body().getData().getInfo().getUsersCount().toString()));
                            }
                            if (response.body().getData().getInfo().getUsedServices() != null) {
                                used_services = "" + Math.round(Float.parseFloat(response.body().getData().getInfo().getUsedServices().toString()));
                            }

                            if (response.body().getData().getInfo().getName() != null) {
                                txtUserName.setText(response.body().getData().getInfo().getName().toString());
                            }

                            Log.e("home", "5");
                            Log.e("home_info",response.body().getData().getInfo().toString());
                            // The presence of a phone in the info block decides login state. It
                            // toggles the two header panels and writes the login flag plus the
                            // cached name, picture and phone.
                            if (response.body().getData().getInfo().getPhone() != null) {
                                relativehasMobile.setVisibility(View.VISIBLE);
                                relativenoMobile.setVisibility(View.GONE);
                                mEditor.putBoolean("login", true).commit();
                                // A missing name or picture is cached as "", so readers of u_name
                                // and u_pic never get null from this write.
                                mEditor.putString("u_name", response.body().getData().getInfo().getName() != null ? response.body().getData().getInfo().getName().toString() : "").commit();
                                mEditor.putString("u_pic", response.body().getData().getInfo().getPicture() != null ? response.body().getData().getInfo().getPicture().toString() : "").commit();
                                mEditor.putString("u_phone", response.body().getData().getInfo().getPhone().toString()).commit();
                            } else {
                                relativehasMobile.setVisibility(View.GONE);
                                relativenoMobile.setVisibility(View.VISIBLE);
                                mEditor.putBoolean("login", false).commit();
                            }
                            Log.e("home", "6");

                            // Picasso shows sick_logo while loading and on load error. The catch
                            // covers exceptions thrown while building the request, such as a
                            // malformed URL string.
                            if (response.body().getData().getInfo().getPicture() != null) {

                                try {
                                    PicassoTrustAll.getInstance(mContext)
                                            .load(response.body().getData().getInfo().getPicture().toString())
                                            .error(R.drawable.sick_logo)
                                            .placeholder(R.drawable.sick_logo)
                                            .into(imageUser);

                                } catch (Exception ex) {
                                    PicassoTrustAll.getInstance(mContext).load(R.drawable.sick_logo).into(imageUser);
                                    System.out.println("Error " + ex.getMessage());
                                }
                            }
                            Log.e("home", "7");
                            // Rebuilds the grid with the categories just stored in arrayData,
                            // replacing the empty adapter from onCreateView.
                            initButton();

                        } else {
                            // For a non-200 body code the token is still rotated, and the server's
                            // message is shown as the toast.
                            String newToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", newToken).commit();
                            Utility.showToastMessage(response.body().getMessage(), getActivity());
                            Log.e("home", "81");
                        }
                    } catch (Exception e) {
                        Log.e("home", "9");
                        // Reached when anything in the parsing above throws, for example a null
                        // data or info block. The "Not a valid API request" message triggers
                        // Utility.loginRequest before the generic toast. Every other case gets
                        // only the toast.
                        if (response.body() != null && response.body().getMessage() != null && response.body().getMessage().contains("Not a valid API request")) {
                            Utility.loginRequest(getActivity());
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        } else {
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                    }
                } else {
                    // Non-2xx HTTP status: shows the generic toast and dismisses the dialog, but
                    // does not touch the refresh spinner here.
                    Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                    loadDialog.dismiss();
                    Log.e("home", "10");
                }
            }

            @Override
            public void onFailure(Call<HomeSlider> call, Throwable t) {
                // Transport failure: shows the generic toast, dismisses the dialog and stops the
                // refresh spinner.
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Log.e("home", "11");
            }
        });
    }

    /**
     * Looks up the header, slider and grid views, creates the shared load dialog, and wires
     * pull-to-refresh and header clicks. It must run before getSlider because the callbacks use
     * these fields.
     */
    private void initUI() {
        mViewPager = mView.findViewById(R.id.viewPager);
        indicator = mView.findViewById(R.id.indicator);


        relativenoMobile = mView.findViewById(R.id.relativenoMobile);
        relativehasMobile = mView.findViewById(R.id.relativeHasMobile);
        txtUserName = mView.findViewById(R.id.txtUserName);
        txtLogin = mView.findViewById(R.id.txtLogin);
        txtCall = mView.findViewById(R.id.txtCall);

        txtAddress = mView.findViewById(R.id.txtAddress);
        txtAge = mView.findViewById(R.id.txtAge);
        txtBime = mView.findViewById(R.id.txtBime);

        imageUser = mView.findViewById(R.id.imageUser);


        img_serach = mView.findViewById(R.id.img_serach);
        img_cart = mView.findViewById(R.id.img_cart);
        img_noti = mView.findViewById(R.id.img_noti);


        // Created once here and reused by every request. The lifecycle methods cancel it if it is
        // still showing.
        loadDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);

        swipeRefreshLayout = mView.findViewById(R.id.swipe);
        // A pull repeats the full home request, so categories, slides and user info all reload
        // together.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSlider();
            }
        });

        // All six views route to the fragment's onClick, which tells them apart by view id.
        img_serach.setOnClickListener(this);
        img_cart.setOnClickListener(this);
        img_noti.setOnClickListener(this);

        txtLogin.setOnClickListener(this);
        txtCall.setOnClickListener(this);
        relativehasMobile.setOnClickListener(this);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * Left empty because the pager's behaviour lives in the anonymous listener set in initSlider.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onClick(View v) {
        // Dispatches header taps by view id: profile row, login text, support call, search, orders
        // and notifications.
        switch (v.getId()) {

            case R.id.relativeHasMobile:
                getProfile();
                break;

            case R.id.txtLogin:
                showAlertMobile();
                break;

            case R.id.txtCall:
                // Dials the support number saved by the last home reply. It is "" when no reply
                // has stored one yet, and ACTION_DIAL only opens the dialer without calling.
                String phone = mShared.getString("support_phone", "");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(intent);
                break;

            case R.id.img_serach:
                Intent intent_search = new Intent(getActivity(), ActivitySearch.class);
                // Opens ActivitySearch with an empty cat_id and a fixed title string.
                // FLAG_ACTIVITY_NEW_TASK is added to the intent.
                intent_search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_search.putExtra("cat_id", "");
                intent_search.putExtra("search_title", "جستجو بین تمامی خدمت ها");
                startActivity(intent_search);
                break;

            case R.id.img_cart:
                Intent goto_cart = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(goto_cart);

                break;


            case R.id.img_noti:

                // Shows the reusable notification dialog. No request is made here.
                showAlertNot();
                break;

        }
    }

    /**
     * Profile values filled by getProfile. They persist across calls, so a field the server
     * returns as null keeps the value from an earlier profile request.
     */
    private String f_name = "";
    private String l_name = "";
    private String phone = "";
    private String email = "";
    private String pic = "";
    private String users_count = "0";
    private String used_services = "0";
    private String phone2 = "";
    private String gender = "";
    private String nationalCode = "";
    private String birthday = "";
    private String bloodType = "";
    private String address = "";
    private String baseInsurance = "";
    private String supplementaryInsurance = "";
    private String code_post = "";

    /**
     * Fetches the user record and, on a 200 body code, copies each non-null field into the profile
     * fields. It then opens ActivityProfileEdit with all 14 values as string extras.
     */
    private void getProfile() {
        Utility.MyTokenParam tkn = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());
        MyDeviceId deviceId = new MyDeviceId(getActivity());
        Call<GetUser> callBack = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).getUser(tkn.getToken(), tkn.getNonce());
        callBack.enqueue(new Callback<GetUser>() {
            @Override
            public void onResponse(Call<GetUser> call, Response<GetUser> response) {
                Log.e("result_verify", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    Log.e("getprofile", "1");
                    // Stops the refresh spinner too, since this request can overlap a running
                    // pull-to-refresh.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            // Here getToken is stored as-is, without toString, before any field is
                            // read.
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();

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

                            // Extra keys must match what ActivityProfileEdit reads. Values default
                            // to "" when never filled.
                            Intent intent_profile = new Intent(getActivity(), ActivityProfileEdit.class);
                            intent_profile.putExtra("f_name", f_name);
                            intent_profile.putExtra("l_name", l_name);
                            intent_profile.putExtra("phone", phone);
                            intent_profile.putExtra("email", email);
                            intent_profile.putExtra("pic", pic);
                            intent_profile.putExtra("phone2", phone2);
                            intent_profile.putExtra("gender", gender);
                            intent_profile.putExtra("nationalCode", nationalCode);
                            intent_profile.putExtra("birthday", birthday);
                            intent_profile.putExtra("code_post", code_post);
                            intent_profile.putExtra("bloodType", bloodType);
                            intent_profile.putExtra("address", address);
                            intent_profile.putExtra("baseInsurance", baseInsurance);
                            intent_profile.putExtra("supplementaryInsurance", supplementaryInsurance);
                            startActivity(intent_profile);

                        } else {
                            // A non-200 body code stores the rotated token and shows the generic
                            // toast. It does not use the server's message.
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                        }
                    } catch (Exception e) {
                        // Only a body message containing "Not a valid API request" leads to
                        // Utility.loginRequest and a toast. Any other exception shows nothing.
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
            public void onFailure(Call<GetUser> call, Throwable t) {
                Utility.showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", getActivity());
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Builds the full-screen translucent notification dialog once and shows it on every call.
     */
    public void showAlertNot() {
        // Window setup runs only on first creation. Later calls reuse the same dialog and reapply
        // only the animation and soft-input mode below.
        if (notificationDialog == null) {
            notificationDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            notificationDialog.setContentView(R.layout.dialog_notification);
            notificationDialog.getWindow().getAttributes().dimAmount = 0.7f;
            notificationDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Before JELLY_BEAN the fullscreen window flag hides the status bar. Later versions
            // use SYSTEM_UI_FLAG_FULLSCREEN on the decor view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notificationDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = notificationDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        // The animation style and hidden keyboard state are reset on every show, including reuse.
        notificationDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        notificationDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        notificationDialog.show();
    }

    private Dialog notificationDialog;

    /**
     * Shows the reusable mobile-number dialog. On confirm it validates the length and starts
     * loginMobile with the typed number.
     */
    public void showAlertMobile() {
        if (mobileDialog == null) {
            mobileDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mobileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mobileDialog.setContentView(R.layout.dialog_get_mobile);
            mobileDialog.getWindow().getAttributes().dimAmount = 0.7f;
            mobileDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mobileDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = mobileDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        // The views are looked up on every call, but they belong to the same dialog content set on
        // first creation.
        final EditText edt_mobile = mobileDialog.findViewById(R.id.edt_mobile);
        TextView txtYes = mobileDialog.findViewById(R.id.txtView_yes);
        TextView txtNo = mobileDialog.findViewById(R.id.txtView_no);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard tied to the field's window before the dialog is shown.
        inputMethodManager.hideSoftInputFromWindow(edt_mobile.getWindowToken(), 0);
        mobileDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        mobileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mobileDialog.show();
        // setOnClickListener replaces the earlier listener, so repeated calls do not stack
        // handlers on the buttons.
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileDialog.dismiss();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked. Ten characters are rejected and eleven or more are
                // accepted, whatever the characters are.
                if (edt_mobile.getText().toString().length() < 11) {
                    Utility.showToastMessage("شماره همراه نادرست است.", getActivity());
                } else {
                    // The dialog closes before the request, so the load dialog from loginMobile is
                    // the only one on screen.
                    mobileDialog.dismiss();
                    loginMobile(edt_mobile.getText().toString());
                }
            }
        });
    }

    /**
     * Sends the number to the login endpoint. On a 200 body code it saves the number and rotated
     * token, then opens the code dialog for the same number.
     */
    private void loginMobile(final String mobile) {
        Utility.MyTokenParam tkn = Utility.newToken(getActivity());
        Utility.showLoadDialog(loadDialog, getActivity());
        RequestBody requestMobile = Utility.createFromString(mobile);
        Call<LoginMobile> callBack = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).loginMobile(tkn.getToken(), tkn.getNonce(), requestMobile);
        callBack.enqueue(new Callback<LoginMobile>() {
            @Override
            public void onResponse(Call<LoginMobile> call, Response<LoginMobile> response) {
                Log.e("result_verify", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The number is saved under "mobile" before the code dialog opens.
                        // verifyLogin stores it again after the code is accepted.
                        if (response.body().getCode() == 200) {
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("mobile", mobile).commit();
                            editor.putString("accessToken", response.body().getToken().toString()).commit();
                            showAlertGetCode(mobile);

                        } else {
                            // A non-200 body code shows the server's own message rather than the
                            // generic toast.
                            String newToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", newToken).commit();
                            Utility.showToastMessage(response.body().getMessage().toString(), getActivity());


                        }
                    } catch (Exception e) {
                        // The token save has its own try, so a missing token cannot stop the
                        // generic toast below from showing.
                        try {
                            String newToken = response.body().getToken().toString();
                            mShared.edit().putString("accessToken", newToken).commit();
                        } catch (Exception ex) {
                        }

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


    /**
     * Shows the reusable code-entry dialog for the given number. Confirm passes the code and the
     * number to verifyLogin.
     */
    public void showAlertGetCode(final String mobile) {
        if (verifyDialog == null) {
            verifyDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            verifyDialog.setContentView(R.layout.dialog_verify_mobile);
            verifyDialog.getWindow().getAttributes().dimAmount = 0.7f;
            verifyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                verifyDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = verifyDialog.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        final EditText edt_Code = verifyDialog.findViewById(R.id.edt_Code);
        TextView txtYes = verifyDialog.findViewById(R.id.txtView_yes);
        TextView txtNo = verifyDialog.findViewById(R.id.txtView_no);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edt_Code.getWindowToken(), 0);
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
                // Any non-empty code is accepted here. Its format is left to the server.
                if (edt_Code.getText().toString().length() <= 0) {
                    Utility.showToastMessage("لطفا کد مورد نظر را وارد نمایید", getActivity());
                } else {
                    verifyDialog.dismiss();
                    verifyLogin(edt_Code.getText().toString(), mobile);
                }
            }
        });
    }

    /**
     * Posts the number and code. On a 200 body code it stores the token and number, then restarts
     * the tab activity.
     */
    private void verifyLogin(final String code, final String mobile) {
        Utility.MyTokenParam tkn = Utility.newToken(getActivity());

        Utility.showLoadDialog(loadDialog, getActivity());
        RequestBody requestCode = Utility.createFromString(code);
        RequestBody requestMobile = Utility.createFromString(mobile);
        Call<LoginVerify> callBack = RetrofitClientInstance.getClient().create(ApiInterfaceService.class).loginVerify(tkn.getToken(), tkn.getNonce(), requestMobile, requestCode);
        callBack.enqueue(new Callback<LoginVerify>() {
            @Override
            public void onResponse(Call<LoginVerify> call, Response<LoginVerify> response) {
                Log.e("result_verify", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // getCode is unboxed with intValue. A null code throws and lands in the
                        // catch, which shows the generic toast.
                        if (response.body().getCode().intValue() == 200) {
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", response.body().getToken()).commit();
                            editor.putString("mobile", mobile).commit();
                            // Opens a new MainActivityTabbar with fromNotification "0" and
                            // finishes the hosting activity, so the tabs start over in their
                            // logged-in state.
                            Intent intent = new Intent(getActivity(), MainActivityTabbar.class);
                            intent.putExtra("fromNotification", "0");
                            startActivity(intent);
                            getActivity().finish();

                        } else {
                            // A non-200 body code keeps the rotated token and shows the server's
                            // message.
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

    /**
     * Starts as an empty Timer so the cancel calls in the lifecycle methods and in getSlider
     * always have an object. It is replaced each time the slider is scheduled.
     */
    private Timer timer = new Timer();
    /**
     * Category list from the last home reply. Both the grid adapter and the tap handler read it.
     */
    private List<Category> arrayData = new ArrayList<>();

    /**
     * Cancels a showing load dialog and the slider timer. Timer.cancel may be called repeatedly,
     * so repeating it in onPause and onStop is harmless.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
        timer.cancel();
    }

    /**
     * Same teardown as onPause, for the case where the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
        timer.cancel();
    }

    /**
     * Stops auto-advance whenever the tab leaves the foreground. The isResumed checks in
     * initSlider keep it from restarting until the fragment is resumed again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.cancel();
            }
        }
        timer.cancel();
    }

    // Advances the slider one page, wrapping back to the first slide
    private class SliderTimer extends TimerTask {
        /**
         * Runs on the Timer's background thread. The page change is posted to the UI thread
         * because ViewPager must be changed there.
         */
        @Override
        public void run() {
            try {
                // The empty catch absorbs failures such as getActivity returning null once the
                // fragment has detached, so the timer thread does not die with an exception.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Wrap example with 3 slides: positions 0 → 1 → 2, then 2 < 2 is false, so
                        // the pager returns to 0.
                        if (mViewPager.getCurrentItem() < listSliderImages.size() - 1) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        } else mViewPager.setCurrentItem(0);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

}
