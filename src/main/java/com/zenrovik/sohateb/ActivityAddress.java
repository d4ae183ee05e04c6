/*
 * Lets the user pick a delivery address from a server-fetched list, add a new one in a full-screen
 * dialog with a map and province and city spinners, and then either forward the choice to
 * ActivityCartInfo or, when started with a "from_store_cart" extra, register the order and take
 * payment from the wallet or online through ZarinPal. The chosen address lives in static fields
 * set through changeAddressId and read by the create-order button and sabtOrder. Map callbacks and
 * the city spinner both write selected_lat and selected_lan, and addAddress sends whichever values
 * were written last. The dialog steps run in a chain: showAlert loads provinces, a province
 * selection loads cities, and a city selection moves the map. Every server call takes a fresh
 * token from newToken, shows the shared load dialog and, on a parsed reply, stores the returned
 * token under "accessToken".
 */
package com.zenrovik.sohateb;

import static com.zenrovik.sohateb.utility.Utility.createFromString;
import static com.zenrovik.sohateb.utility.Utility.loginRequest;
import static com.zenrovik.sohateb.utility.Utility.newToken;
import static com.zenrovik.sohateb.utility.Utility.showLoadDialog;
import static com.zenrovik.sohateb.utility.Utility.showToastMessage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrovik.sohateb.adapter.AddressRadioRecyclerViewAdapter;
import com.zenrovik.sohateb.api_model.AddAddress;
import com.zenrovik.sohateb.api_model.OrderFinish;
import com.zenrovik.sohateb.api_model.city.GetCityList;
import com.zenrovik.sohateb.api_model.get_address_list.Datum;
import com.zenrovik.sohateb.api_model.get_address_list.GetAddressList;
import com.zenrovik.sohateb.api_model.province.GetProvinceList;
import com.zenrovik.sohateb.api_model.sabt_order.SabtOrder;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.utility.Utility.MyTokenParam;
import com.zenrovik.sohateb.view.FormatHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAddress extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Pulling down reloads the address list through getDetail(0).
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerview_addressList;

    private TextView txtAddNewAddress;

    /**
     * One dialog shared by every request: each request shows it before enqueueing and dismisses it
     * in its callbacks, so overlapping requests such as getProvinces followed by getCity reuse the
     * same instance.
     */
    private Dialog loadDialog;

    /**
     * Both dialogs are built lazily on first use and then reused, so their views, listeners and
     * any state they hold carry over to later shows.
     */
    private Dialog dialog4, addressDialog;

    /**
     * Looked up again from addressDialog on each showAlert call; its items come from
     * arrayDataCity.
     */
    private Spinner citySpinner;

    private Spinner provinceSpinner;

    /**
     * Preferences file "key", which holds the access token and the order data stored by sabtOrder.
     */
    private SharedPreferences mShared;

    /**
     * Editor created in onCreate and used only by zarinPalPayment; the other methods open a fresh
     * editor for each write.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Tick icons toggled by the two payment rows so that only the chosen option shows its tick.
     */
    private ImageView img_tick_online, img_tick_wallet;

    /**
     * 0 means no option chosen yet, 1 wallet and 2 online. The row clicks set it and the pay
     * button reads it; because dialog4 is reused, a choice made earlier stays set when the dialog
     * is shown again.
     */
    private int payment_type = 0;

    /**
     * Wallet balance as text, taken from the sabtOrder reply or set to "0" when the reply has
     * none; it is parsed as a double both for display and for the balance check.
     */
    private String credit = "";

    /**
     * Read from the launching intent and passed on unchanged to ActivityCartInfo or to the order
     * request.
     */
    private String cart_id = "";

    /**
     * Decimal-string coordinates sent with a new address. City selection, a map tap and a location
     * fix all overwrite them, and the last writer wins; they stay empty strings until one of these
     * happens.
     */
    String selected_lat = "", selected_lan = "";

    /**
     * Becomes true once the permission library reports a grant, so later taps open the dialog
     * without asking again.
     */
    Boolean flag_permission = false;

    /**
     * Province names; index i here matches index i in arrayDataProvinceId because getProvinces
     * fills both lists in the same loop.
     */
    private List<String> arrayDataProvince = new ArrayList<>();

    private List<String> arrayDataProvinceId = new ArrayList<>();

    /**
     * City names; arrayDataCity, arrayDataCityId, arrayDataCityLat and arrayDataCityLan are
     * parallel lists indexed by the city spinner's position.
     */
    private List<String> arrayDataCity = new ArrayList<>();

    private List<String> arrayDataCityId = new ArrayList<>();

    private List<String> arrayDataCityLat = new ArrayList<>();

    private List<String> arrayDataCityLan = new ArrayList<>();

    /**
     * An empty string means no province has been chosen; the save button refuses to submit unless
     * both this and cityId are non-empty.
     */
    private String provinceId = "";

    private String cityId = "";

    /**
     * Replaced as a whole by each successful getDetail and handed to a new adapter.
     */
    List<Datum> listAddress = new ArrayList<>();

    /**
     * Taken from the "edit" extra and false when the extra is missing.
     */
    public Boolean edit = false;

    /**
     * Bound from addressDialog in showAlert; the map callbacks write the geocoded address into
     * this field and into txtAdd.
     */
    EditText input_address;

    TextView txtAdd;

    /**
     * Zero means no address is chosen. Because the field is static it outlives this instance, so a
     * selection made in an earlier instance stays until changeAddressId overwrites it.
     */
    public static int address_id = 0;

    public static String address_name = "";

    /**
     * Null until onMapReady runs; showAlert uses the null check to choose between requesting the
     * map and re-registering listeners on the map it already has.
     */
    GoogleMap mapDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        // Opens the shared preferences file in private mode; mEditor below stays tied to this same
        // file.
        mShared = getSharedPreferences("key", MODE_PRIVATE);
        mEditor = mShared.edit();

        // Installs a VM policy built with no detections or penalties, replacing any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            // permitAll lifts every thread-policy check on the main thread, and that thread keeps
            // the policy after this activity is gone.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The method is looked up and invoked by name through reflection, so any failure
                // in the lookup or the call is caught and only printed.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // initUI must run first because it reads the intent extras, including cart_id and edit.
        // initAddressList(0) then attaches an adapter over the still-empty list, and getDetail(0)
        // fetches the real list and rebuilds the adapter with it.
        initUI();

        initAddressList(0);

        getDetail(0);

    }

    private void initUI() {
        // Requires the launching intent to carry extras: with none, getExtras returns null and the
        // next line throws.
        Bundle extras = getIntent().getExtras();
        cart_id = extras.getString("cart_id");
        edit = extras.getBoolean("edit");
        // Only whether the key is present matters, not its value; the same check later routes the
        // create-order button to sabtOrder.
        if (extras.containsKey("from_store_cart"))
            findViewById(R.id.linearProgress).setVisibility(View.GONE);

        // Built once here and passed to showLoadDialog by every request method.
        loadDialog = new Dialog(this, R.style.CustomDialogTheme);
        swipeRefreshLayout = findViewById(R.id.swipe);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getDetail(0);
                    }
                }
        );

        txtAddNewAddress = findViewById(R.id.txtAddNewAddress);
        txtAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap runs the permission check, whose grant callback opens the dialog;
                // later taps open it directly.
                if (flag_permission)
                    showAlert();
                else checkPermission();
            }
        });

        TextView txtCreateOrder = findViewById(R.id.txtCreateOrder);
        txtCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address id 0 means nothing is selected; any other value, set through
                // changeAddressId, lets the order go ahead.
                if (address_id != 0) {
                    Bundle extras = getIntent().getExtras();

                    //from_store
                    if (extras.containsKey("from_store_cart"))
                        sabtOrder();
                    else if (edit) {
                        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK.
                        // The cart, the selected address and the scheduling extras received from
                        // the caller are passed on unchanged.
                        Intent intent = new Intent(getApplicationContext(), ActivityCartInfo.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("cart_id", cart_id);
                        // The id is sent as text, for example 42 becomes "42", so the receiver
                        // must read it as a String extra.
                        intent.putExtra("address_id", address_id + "");
                        intent.putExtra("address_name", address_name);
                        intent.putExtra("date", extras.getString("date"));
                        intent.putExtra("info", extras.getString("info"));
                        intent.putExtra("time1", extras.getString("time1"));
                        intent.putExtra("time2", extras.getString("time2"));
                        intent.putExtra("count", extras.getString("count"));
                        intent.putExtra("unit_id", extras.getString("unit_id"));
                        intent.putExtra("date_range", extras.getString("date_range"));
                        startActivity(intent);
                    } else {
                        // Builds the same intent with the same extras as the edit branch.
                        Intent intent = new Intent(getApplicationContext(), ActivityCartInfo.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("cart_id", cart_id);
                        intent.putExtra("address_id", address_id + "");
                        intent.putExtra("address_name", address_name);
                        intent.putExtra("date", extras.getString("date"));
                        intent.putExtra("info", extras.getString("info"));
                        intent.putExtra("time1", extras.getString("time1"));
                        intent.putExtra("time2", extras.getString("time2"));
                        intent.putExtra("count", extras.getString("count"));
                        intent.putExtra("unit_id", extras.getString("unit_id"));
                        intent.putExtra("date_range", extras.getString("date_range"));
                        startActivity(intent);
                    }
                } else
                    Toast.makeText(getApplicationContext(), "لطفا آدرس خود را انتخاب نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initAddressList(int refresh) {
        // Runs once from onCreate and again after each successful list fetch; each run sets a new
        // layout manager and a new adapter on the same view.
        recyclerview_addressList = findViewById(R.id.recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ActivityAddress.this);
        recyclerview_addressList.setLayoutManager(mLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerview_addressList.getContext(),
                DividerItemDecoration.VERTICAL);
        // The view keeps its decoration from an earlier call.
        if (recyclerview_addressList.getItemDecorationCount() == 0)
            recyclerview_addressList.addItemDecoration(mDividerItemDecoration);

        // The refresh flag is passed through unchanged: 0 from onCreate and from pull-to-refresh,
        // 1 after an address has been added.
        AddressRadioRecyclerViewAdapter mAdapter = new AddressRadioRecyclerViewAdapter(listAddress, ActivityAddress.this, refresh);
        recyclerview_addressList.setAdapter(mAdapter);
    }

    /**
     * Writes the selection into the static fields that the create-order button and sabtOrder read;
     * being static, it needs no instance of the activity.
     */
    public static void changeAddressId(int address_id, String address_name) {
        ActivityAddress.address_id = address_id;
        ActivityAddress.address_name = address_name;
    }

    private void getDetail(int refresh) {
        // Each request takes a fresh token and nonce pair and sends both with the call.
        final MyTokenParam result_token = newToken(getApplicationContext());

        showLoadDialog(loadDialog, ActivityAddress.this);

        ApiInterfaceService apiInterfaceService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        // The call is enqueued asynchronously, and Retrofit on Android delivers these callbacks on
        // the main thread, so they can touch views directly.
        Call<GetAddressList> call = apiInterfaceService.getAddressList(result_token.getToken(), result_token.getNonce());
        call.enqueue(new Callback<GetAddressList>() {
            @Override
            public void onResponse(@NonNull Call<GetAddressList> call, @NonNull Response<GetAddressList> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        // The code checked here is a field in the reply body and is separate from
                        // the HTTP status checked above.
                        if (response.body().getCode() == 200) {
                            // The server returns a token on every parsed reply, and it is stored
                            // synchronously with commit so the next request can use it.
                            String accessToken = response.body().getToken();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", accessToken).commit();
                            // The new list replaces the old one and the adapter is rebuilt over
                            // it, carrying the refresh flag.
                            listAddress = response.body().getData();
                            initAddressList(refresh);
                        } else {
                            String accessToken = response.body().getToken();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", accessToken).commit();
                            showToastMessage(response.body().getMessage(), ActivityAddress.this);
                        }
                    } catch (Exception e) {
                        // Any exception, including a null body, ends up here. A reply whose
                        // message contains the marker text triggers loginRequest, and the error
                        // toast is shown in every case.
                        if (response.body() != null && String.valueOf(response.body().getMessage()).contains("Not a valid API request")) {
                            loginRequest(ActivityAddress.this);
                        }
                        showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                    }
                } else {
                    // A non-2xx HTTP status; the body is not read.
                    showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetAddressList> call, @NonNull Throwable t) {
                // Network or parsing failure; no reply is available.
                showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    public void showAlert() {

        // Clears earlier choices so that a province or city from a previous dialog cannot pass the
        // save check before the spinners report again.
        cityId = "";
        provinceId = "";
        // Built only once, so the map fragment, the fields and the listeners attached to them
        // persist across shows.
        if (addressDialog == null) {
            addressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addressDialog.setContentView(R.layout.dialog_add_address);
            addressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            addressDialog.getWindow().getAttributes().dimAmount = 0.7f;
            addressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Before API 16 fullscreen is requested through a window flag; later versions hide the
            // status bar through the decor view's system UI visibility.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                addressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                addressDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        txtAdd = addressDialog.findViewById(R.id.dialog_add);

        // On the first call there is no map yet, so getMapAsync leads to onMapReady, which
        // registers the listeners and shows the dialog. On later calls the same listeners are
        // registered again on the existing map.
        if (mapDialog == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map_address_dialog);
            mapFragment.getMapAsync(this);
        } else {
            // Enabling the my-location layer needs location permission, which is reached here only
            // after checkPermission has reported a grant.
            mapDialog.setMyLocationEnabled(true);

            mapDialog.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    // Returning false keeps the map's default behaviour of moving to the current
                    // location; the settings prompt appears only when the GPS provider is off.
                    final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        displayPromptForEnablingGPS(ActivityAddress.this);
                    }
                    return false;
                }
            });

            mapDialog.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // Each location fix clears the map, marks the fix, overwrites the coordinates
                    // and reverse-geocodes them, so moving with the device keeps replacing the
                    // chosen point.
                    mapDialog.clear();
                    mapDialog.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).title("موقعیت من"));
                    selected_lan = location.getLongitude() + "";
                    selected_lat = location.getLatitude() + "";
                    List<String> address = getAddressOfMarker(location.getLatitude(), location.getLongitude());
                    // Index 0 is "t" only when geocoding returned a locality and an admin area;
                    // index 1, the first address line, exists only in that case.
                    if (address.get(0).equals("t")) {
                        txtAdd.setText("آدرس انتخابی شما: " + address.get(1));
                        input_address.setText(address.get(1));
                    }
                }
            });

            mapDialog.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                public void onMapClick(LatLng latLng) {
                    // A tap works like a location fix: it clears the map, marks the tapped point,
                    // takes its coordinates and fills in the geocoded address.
                    mapDialog.clear();
                    mapDialog.addMarker(new MarkerOptions().position(latLng).title(""));
                    selected_lan = latLng.longitude + "";
                    selected_lat = latLng.latitude + "";
                    List<String> address = getAddressOfMarker(latLng.latitude, latLng.longitude);
                    if (address.get(0).equals("t")) {
                        txtAdd.setText("آدرس انتخابی شما: " + address.get(1));
                        input_address.setText(address.get(1));
                    }
                }
            });
        }

        // Looked up after the map branch; the map callbacks that write into this field only run
        // later, on user taps or location fixes.
        input_address = addressDialog.findViewById(R.id.input_address);
        final CardView cardView_edit = addressDialog.findViewById(R.id.cardView_edit);

        addressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        addressDialog.show();
        // Repeats the fullscreen setup now that the dialog has been shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            addressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            addressDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        cardView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs non-empty address text and both ids. The dialog is dismissed before
                // the request is sent, and the name argument is a fixed literal.
                if (input_address.getText().toString().length() > 0) {
                    if (!cityId.equals("") && !provinceId.equals("")) {
                        addressDialog.dismiss();
                        addAddress("نام", input_address.getText().toString());
                    } else
                        Toast.makeText(getApplicationContext(), "لطفا استان و شهر خود را انتخاب کنید.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "وارد کردن آدرس کامل الزامی است.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both spinners must be bound before getProvinces, because its reply fills provinceSpinner
        // through updateSpinnerP.
        citySpinner = addressDialog.findViewById(R.id.citySpinner);
        provinceSpinner = addressDialog.findViewById(R.id.provinceSpinner);

        getProvinces();
    }

    private void addAddress(String name, String address) {
        final MyTokenParam result_token = newToken(ActivityAddress.this);

        showLoadDialog(loadDialog, ActivityAddress.this);

        // Logs the coordinates that are about to be sent.
        Log.e("lat_s", selected_lat);
        Log.e("lan_s", selected_lan);

        // Each field is wrapped as a RequestBody by createFromString. Since cityId can only be set
        // by a city selection, which also sets the coordinates, the lat and lng sent are at least
        // that city's values unless a tap or fix replaced them.
        RequestBody bname = createFromString(name);
        RequestBody bcity = createFromString(cityId);
        RequestBody bprovince = createFromString(provinceId);
        RequestBody baddress = createFromString(address);
        RequestBody blat = createFromString(selected_lat);
        RequestBody blng = createFromString(selected_lan);


        ApiInterfaceService apiInterfaceService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<AddAddress> call = apiInterfaceService.addAddress(result_token.getToken(), result_token.getNonce(), bname, bcity, bprovince, baddress, blat, blng);
        call.enqueue(new Callback<AddAddress>() {
            @Override
            public void onResponse(@NonNull Call<AddAddress> call, @NonNull Response<AddAddress> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            // Stores the returned token; on success the list is then reloaded with
                            // refresh 1.
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            showToastMessage("با موفقیت اضافه شد.", ActivityAddress.this);
                            getDetail(1);
                        } else {
                            mShared.edit().putString("accessToken", response.body().getToken()).commit();
                            showToastMessage(response.body().getMessage().toString(), ActivityAddress.this);
                        }
                    } catch (Exception e) {
                        // Unlike getDetail, this path shows the toast only when the message
                        // contains the marker text; any other exception passes without a message.
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            loginRequest(ActivityAddress.this);
                            showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                        }
                    }
                } else {
                    showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddAddress> call, @NonNull Throwable t) {
                showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    private void getProvinces() {
        // Here the load dialog is shown before the token is built, the reverse of getDetail's
        // order, which changes nothing in the result.
        showLoadDialog(loadDialog, ActivityAddress.this);

        final MyTokenParam result_token = newToken(ActivityAddress.this);

        ApiInterfaceService apiInterfaceService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<GetProvinceList> call = apiInterfaceService.getProvince(result_token.getToken(), result_token.getNonce());
        call.enqueue(new Callback<GetProvinceList>() {
            @Override
            public void onResponse(@NonNull Call<GetProvinceList> call, @NonNull Response<GetProvinceList> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken().toString();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", accessToken).commit();
                            // Both lists are cleared and refilled together so that their indexes
                            // stay aligned; each numeric id is stored as text.
                            arrayDataProvinceId.clear();
                            arrayDataProvince.clear();
                            List<com.zenrovik.sohateb.api_model.province.Datum> listData = response.body().getData();
                            for (int j = 0; j < listData.size(); j++) {
                                arrayDataProvince.add(listData.get(j).getName());
                                arrayDataProvinceId.add(listData.get(j).getId() + "");
                            }

                            // Builds a new adapter over the refilled lists, and the province
                            // selections that follow lead into getCity.
                            updateSpinnerP();

                        } else {
                            String accessToken = response.body().getToken().toString();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", accessToken).commit();
                            showToastMessage(response.body().getMessage(), ActivityAddress.this);
                        }
                    } catch (Exception e) {
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            loginRequest(ActivityAddress.this);
                            showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                        }
                    }
                } else {
                    showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetProvinceList> call, @NonNull Throwable t) {
                showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    private void getCity() {
        showLoadDialog(loadDialog, ActivityAddress.this);

        final MyTokenParam result_token = newToken(ActivityAddress.this);

        ApiInterfaceService apiInterfaceService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        // Sends the provinceId last set by the province spinner, so the cities returned belong to
        // that province.
        Call<GetCityList> call = apiInterfaceService.getCity(result_token.getToken(), result_token.getNonce(), provinceId);
        call.enqueue(new Callback<GetCityList>() {
            @Override
            public void onResponse(@NonNull Call<GetCityList> call, @NonNull Response<GetCityList> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken().toString();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", accessToken).commit();
                            // All four city lists are cleared and refilled in one loop so that a
                            // spinner position picks a matching name, id and coordinate pair.
                            arrayDataCityId.clear();
                            arrayDataCityLat.clear();
                            arrayDataCityLan.clear();
                            arrayDataCity.clear();
                            List<com.zenrovik.sohateb.api_model.city.Datum> listData = response.body().getData();
                            for (int j = 0; j < listData.size(); j++) {
                                arrayDataCity.add(listData.get(j).getNameFa());
                                arrayDataCityId.add(listData.get(j).getId() + "");
                                // Coordinates are stored as text, for example 35.7 becomes "35.7",
                                // and loadMapAddress parses them back into doubles.
                                arrayDataCityLat.add(listData.get(j).getLatitude() + "");
                                arrayDataCityLan.add(listData.get(j).getLongitude() + "");
                            }
                            updateSpinnerC();
                        } else {
                            String accessToken = response.body().getToken().toString();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", accessToken).commit();
                            showToastMessage(response.body().getMessage(), ActivityAddress.this);
                        }
                    } catch (Exception e) {
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            loginRequest(ActivityAddress.this);
                            showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                        }
                    }
                } else {
                    showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetCityList> call, @NonNull Throwable t) {
                showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    private void updateSpinnerP() {
        // Each row view gets the asset font and a 12sp text size; the font is loaded from assets
        // each time a row view is produced.
        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayDataProvince) {
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(externalFont);
                ((TextView) view).setTextSize(12);
                return view;
            }

            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(externalFont);
                ((TextView) view).setTextSize(12);
                return view;
            }
        };
        // The dropdown layout is set here, though the overridden getDropDownView builds its rows
        // through getView.
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Valid because the names and ids were added together. The cityId reset below
                // keeps a city from the previous province from being submitted while the new
                // cities load.
                provinceId = arrayDataProvinceId.get(position);

                cityId = "";
                getCity();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    private void updateSpinnerC() {
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayDataCity) {
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(externalFont);
                ((TextView) view).setTextSize(12);
                return view;
            }

            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/iransans_fa_num_medium.ttf");
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(externalFont);
                ((TextView) view).setTextSize(12);
                return view;
            }
        };
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // A city selection sets the id and makes that city's stored coordinates the
                // default point for the address, then moves the map there.
                cityId = arrayDataCityId.get(position);
                selected_lat = arrayDataCityLat.get(position);
                selected_lan = arrayDataCityLan.get(position);
                loadMapAddress(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    private void checkPermission() {
        // Asks for fine and coarse location. Only a grant is handled here; with no denial handler,
        // flag_permission stays false and the next tap asks again.
        Permissions.check(this/*context*/,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                null/*rationale*/, null/*options*/, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        flag_permission = true;
                        showAlert();
                    }
                });
    }

    private void loadMapAddress(int position) {
        // Getting Google Play availability status
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        // Showing status
        if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available
            // When Play Services are unavailable, the library's error dialog is shown and no
            // marker is placed; 10 is only passed through as that dialog's request code.
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();
        } else { // Google Play Services are available
            // Parses the stored strings back into doubles; a position index from the city spinner
            // is valid because the four lists share their order.
            LatLng latLng = new LatLng(Double.parseDouble(arrayDataCityLat.get(position)), Double.parseDouble(arrayDataCityLan.get(position)));
            // Relies on mapDialog having been set by onMapReady. The marker is added without
            // clearing, so earlier markers stay until the next tap or fix; the camera moves at
            // zoom 15.
            mapDialog.addMarker(new MarkerOptions().position(latLng).title(""));
            mapDialog.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Storing the map makes later showAlert calls take the re-register branch instead of
        // requesting the map again.
        mapDialog = googleMap;
        // This marker at latitude 0, longitude 0 stays until the first tap or location fix clears
        // the map.
        mapDialog.addMarker(new MarkerOptions().position(new LatLng(0, 0)).title("Marker"));

        // Needs the location permission granted before showAlert is reached.
        mapDialog.setMyLocationEnabled(true);

        if (mapDialog != null) {
            mapDialog.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        displayPromptForEnablingGPS(ActivityAddress.this);
                    }
                    return false;
                }
            });

            // Each fix clears the map, marks the fix, overwrites the coordinates and fills in the
            // geocoded address, as in the showAlert branch.
            mapDialog.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    mapDialog.clear();
                    mapDialog.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).title("موقعیت من"));
                    selected_lan = location.getLongitude() + "";
                    selected_lat = location.getLatitude() + "";

                    List<String> address = getAddressOfMarker(location.getLatitude(), location.getLongitude());
                    if (address.get(0).equals("t")) {
                        txtAdd.setText("آدرس انتخابی شما: " + address.get(1));
                        input_address.setText(address.get(1));
                    }
                }
            });
        }

        // A tap does the same with the tapped point and an empty marker title.
        mapDialog.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            public void onMapClick(LatLng latLng) {
                mapDialog.clear();
                mapDialog.addMarker(new MarkerOptions().position(latLng).title(""));
                selected_lan = latLng.longitude + "";
                selected_lat = latLng.latitude + "";
                List<String> address = getAddressOfMarker(latLng.latitude, latLng.longitude);
                if (address.get(0).equals("t")) {
                    txtAdd.setText("آدرس انتخابی شما: " + address.get(1));
                    input_address.setText(address.get(1));
                }
            }
        });

        // Shows the dialog once the map has been wired up; showAlert has already called show() on
        // it.
        addressDialog.show();
    }

    /**
     * Static so it needs only an Activity. The positive button opens the system location-source
     * settings; the user has to return and press the location button again, since no result is
     * observed here.
     */
    public static void displayPromptForEnablingGPS(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "برای گرفتن موقعیت فعلی خود لطفا gps خود را روشن نمایید. آیا می خواهید تنظیمات gps را باز شود؟";
        builder.setMessage(message).setPositiveButton("بله",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                        activity.startActivity(new Intent(action));
                        d.dismiss();
                    }
                }).setNegativeButton("خیر",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                        d.cancel();
                    }
                });
        builder.create().show();
    }

    public List<String> getAddressOfMarker(final Double latitude, final Double longitude) {

        LatLng latLng = new LatLng(latitude, longitude);

        List<String> list_address = new ArrayList<>();

        // Geocoder with the "fa" locale, so address text comes back in Persian where the service
        // has it.
        Geocoder geo = new Geocoder(this, new Locale("fa"));
        List<Address> addresses;
        try {
            // Geocoder.getFromLocation blocks the calling thread. Here that is the main thread,
            // which runs the map callbacks, and why onCreate relaxes the thread policy.
            addresses = geo.getFromLocation(latitude, longitude, 1);
            // No address found for this point
            if (addresses == null || addresses.isEmpty()) {
                list_address.add(0, "f");
                return list_address;
            }
            // Reads only the first result: its first address line, its locality and its admin
            // area.
            String address1 = addresses.get(0).getAddressLine(0);
            String address2 = addresses.get(0).getLocality();
            String address3 = addresses.get(0).getAdminArea();

            // Both locality and admin area must be non-null for a "t" result. The list is then
            // ["t", line, locality, admin area], and callers read only the first two entries.
            if (address3 != null && address2 != null) {
                list_address.add(0, "t");
                list_address.add(1, address1);
                list_address.add(2, address2);
                list_address.add(3, address3);

                Log.e("map_address1", address1 + "%% " + address3 + "%% ");
                Log.e("map_address2", address2 + "%% " + address3 + "%% ");
                // Removes a fixed word and trailing whitespace from the admin area and locality,
                // for the log line only; the list values stay untouched.
                Log.e("map_address3", address3.replace("استان", "").replaceFirst("\\s++$", "") + "%% " + address2.replaceFirst("\\s++$", "") + "%% ");
                // Redraws the marker at the geocoded point with an empty title, so a location-fix
                // marker loses its title once an address is found.
                mapDialog.clear();
                mapDialog.addMarker(new MarkerOptions().position(latLng).title(""));
            } else
                list_address.add(0, "f");
        } catch (IOException e) {
            // An IOException from the geocoder, for example when the service cannot be reached,
            // also yields ["f"].
            e.printStackTrace();
            list_address.add(0, "f");
        }
        return list_address;
    }

    private void sabtOrder() {
        showLoadDialog(loadDialog, ActivityAddress.this);

        final MyTokenParam result_token = newToken(ActivityAddress.this);

        // Sends the cart and the selected address id as text; date, begin, end and range go as
        // empty strings because this path collects no schedule.
        RequestBody bcart_id = createFromString(cart_id);
        RequestBody baddress_id = createFromString(address_id + "");
        RequestBody bend = createFromString("");
        RequestBody bdate = createFromString("");
        RequestBody bbegin = createFromString("");
        RequestBody brange = createFromString("");

        ApiInterfaceService apiInterfaceService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        // The arguments are positional: date, begin, end, then range, which is a different order
        // from the one the bodies were created in.
        Call<SabtOrder> call = apiInterfaceService.sabtOrder(result_token.getToken(), result_token.getNonce(), bcart_id, baddress_id, bdate, bbegin, bend, brange);
        call.enqueue(new Callback<SabtOrder>() {
            @Override
            public void onResponse(@NonNull Call<SabtOrder> call, @NonNull Response<SabtOrder> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken().toString();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", accessToken).commit();
                            // Saves the order total as an int, and the order id, trace code and
                            // creation time as text, each with its own commit; showAlertPayement,
                            // zarinPalPayment and buy read these values back.
                            editor.putInt("selectedPrice", response.body().getData().getOrder().getTotal()).commit();
                            editor.putString("order_id", response.body().getData().getOrder().getId() + "").commit();
                            editor.putString("trackCode", response.body().getData().getOrder().getTraceCode() + "").commit();
                            editor.putString("order_date", response.body().getData().getOrder().getCreatedAt() + "").commit();

                            // A null credit becomes "0", so later parsing and comparison still
                            // work.
                            if (response.body().getData().getCredit() != null)
                                credit = response.body().getData().getCredit().toString();
                            else credit = "0";
                            showAlertPayement();
                        } else {
                            String accessToken = response.body().getToken().toString();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", accessToken).commit();
                            showToastMessage(response.body().getMessage(), ActivityAddress.this);
                        }
                    } catch (Exception e) {
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            loginRequest(ActivityAddress.this);
                            showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                        }
                    }
                } else {
                    showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SabtOrder> call, @NonNull Throwable t) {
                showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }

    private void showAlertPayement() {
        // Built once; later calls rebind the views and listeners on the same dialog.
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

        final CardView cardView_pay = dialog4.findViewById(R.id.cardView_pay);

        final TextView txtPrice = dialog4.findViewById(R.id.txtPrice);
        final TextView txtWallet = dialog4.findViewById(R.id.txtWallet);

        img_tick_online = dialog4.findViewById(R.id.img_tick_online);
        img_tick_wallet = dialog4.findViewById(R.id.img_tick_wallet);

        try {
            // Reads the price with a default of 1000, removes commas and formats it with grouping,
            // for example 1250000 becomes "1,250,000", then passes it through
            // FormatHelper.toPersianNumber; if any step throws, the raw number is shown.
            String data = mShared.getInt("selectedPrice", 1000) + "";
            data = data.replace(",", "");
            txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber(data.length() > 0 ? new DecimalFormat("#,###").format(Double.parseDouble(data)) : "") + " تومان ");
        } catch (Exception e) {
            txtPrice.setText("قابل پرداخت: " + FormatHelper.toPersianNumber(mShared.getInt("selectedPrice", 1000) + "") + " تومان ");
        }
        try {
            // A credit that does not parse as a number makes this throw, and the text is then
            // shown unformatted.
            txtWallet.setText("موجودی کیف پول شما: " + new DecimalFormat("#,###").format(Double.parseDouble(credit)) + " تومان ");
        } catch (Exception e) {
            txtWallet.setText("موجودی کیف پول شما: " + credit + " تومان ");
        }

        cardView_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payment_type == 0)
                    showToastMessage("لطفا نوع پرداخت را انتخاب نمایید.", ActivityAddress.this);
                else if (payment_type == 1) {
                    // Wallet payment goes ahead only when the price is at most the balance: a
                    // price of 50000 against a credit of "30000" gives 50000 > 30000.0 and shows
                    // the low-balance toast, while equal amounts pass.
                    if (mShared.getInt("selectedPrice", 1000) > Double.parseDouble(credit))
                        Toast.makeText(getApplicationContext(), "موجودی کیف پول شما کم می باشد. لطفا پرداخت خود را به صورت آنلاین انجام داده و یا از قسمت پروفایل کاربری، موجودی اعتبار خود را افزایش دهید.", Toast.LENGTH_SHORT).show();
                    else {
                        dialog4.dismiss();
                        buy();
                    }
                } else if (payment_type == 2) {
                    // Online payment starts the gateway request and then closes the dialog without
                    // waiting for the result.
                    zarinPalPayment();
                    dialog4.dismiss();
                }
            }
        });

        linear_Online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing online sets type 2 and swaps the highlight and the tick to this row.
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
                // Choosing the wallet sets type 1 and swaps the highlight and the tick to this
                // row.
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
        // Written through mEditor and committed synchronously, so the value is stored before the
        // gateway opens.
        mEditor.putBoolean("credit_increase", false).commit();

        ZarinPal purchase = ZarinPal.getPurchase(this);

        PaymentRequest payment = ZarinPal.getPaymentRequest();

        payment.setMerchantID("MERCHANT_ID_PLACEHOLDER");
        // The amount is the selectedPrice saved by sabtOrder, or 1000 when none is stored; the
        // mobile number is an empty string when none is saved.
        payment.setAmount(mShared.getInt("selectedPrice", 1000));
        payment.setMobile(mShared.getString("mobile", ""));
        payment.setDescription("پرداخت جهت خرید");
        // Callback URL with a custom scheme, used as the return address after the gateway.
        payment.setCallbackURL("return://zarinpalpaymentsohateb");

        purchase.startPayment(payment, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String message, Uri paymentGatewayUri, Intent intent) {
                // Only status 100 launches the intent returned by the library; any other status
                // shows an error toast.
                if (status == 100) {
                    startActivity(intent);
                } else {
                    showToastMessage("خطا در ایجاد درخواست پرداخت", ActivityAddress.this);
                }
            }
        });
    }

    private void buy() {
        final MyTokenParam result_token = newToken(getApplicationContext());

        showLoadDialog(loadDialog, ActivityAddress.this);

        // Sends "1" as the cash field together with the order id stored by sabtOrder; the id goes
        // as a plain string, not as a RequestBody.
        RequestBody bcash = createFromString("1");

        ApiInterfaceService apiInterfaceService = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Call<OrderFinish> getDetail = apiInterfaceService.orderFinishedByCredit(result_token.getToken(), result_token.getNonce(),
                mShared.getString("order_id", ""), bcash);
        getDetail.enqueue(new Callback<OrderFinish>() {
            @Override
            public void onResponse(@NonNull Call<OrderFinish> call, @NonNull Response<OrderFinish> response) {
                if (response.isSuccessful()) {
                    loadDialog.dismiss();
                    try {
                        if (response.body().getCode() == 200) {
                            String accessToken = response.body().getToken();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", accessToken).commit();
                            showToastMessage("پرداخت با موفقیت انجام شد.", ActivityAddress.this);

                            // On success the main tab screen starts in a new, cleared task and
                            // this activity finishes, so back navigation cannot return to the paid
                            // order.
                            Intent intent = new Intent(ActivityAddress.this, MainActivityTabbar.class);
                            intent.putExtra("fromNotification", "0");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else {
                            String accessToken = response.body().getToken();
                            SharedPreferences.Editor editor = mShared.edit();
                            editor.putString("accessToken", accessToken).commit();
                            // A non-200 reply shows the generic error instead of the server's
                            // message, though the returned token is still saved.
                            showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                        }
                    } catch (Exception e) {
                        if (response.body().getMessage().contains("Not a valid API request")) {
                            loginRequest(ActivityAddress.this);
                            showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                        }
                    }
                } else {
                    showToastMessage("متاسفانه مشکلی رخ داده است ، لطفا دوباره تلاش نمایید.", ActivityAddress.this);
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderFinish> call, @NonNull Throwable t) {
                // On network failure the toast asks the user to retry; the order stays unpaid.
                showToastMessage("خطایی رخ داده است. لطفا بر روی تلاش مجدد کلیک نمایید.", ActivityAddress.this);
                loadDialog.dismiss();
            }
        });
    }
}
