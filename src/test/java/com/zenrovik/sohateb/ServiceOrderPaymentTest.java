/*
 * Robolectric tests that drive the second half of ordering a service against the fake server of
 * the TestBackend rule: choosing or adding an address, registering the order through
 * ActivityCartInfo, showing its summary in ActivityOrderDetailTrack, and paying by wallet or
 * through the ZarinPal gateway. Helpers make the first half's cart directly through the Retrofit
 * API. Each test then builds the next activity from the intent the previous screen started, and
 * reads the shadows for started activities, dialogs and toasts. Assertions check both the screens
 * and the signed-in account's records on the backend. The static ActivityAddress choice and
 * ZarinPal.paid flag are reset around every test so no test leaks state into another.
 */
package com.zenrovik.sohateb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.zarinpal.ewallets.purchase.ZarinPal;
import com.zenrovik.sohateb.majazi_type.WebViewActivity2;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.server.OrderApi;
import com.zenrovik.sohateb.server.State;
import com.zenrovik.sohateb.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ordering a service, second half: address, order registration, summary, payment by wallet or gateway. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderPaymentTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own backend and server
     * state through this rule.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Robolectric's application context, used to build intents and to make the token and nonce for
     * direct API calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server-side record of the signed-in user; its addresses, orders and credit show what the
     * app's requests changed.
     */
    private State.Account account;

    /** 90,000, within a new wallet of 500,000 (seed varieties 2032 and 2011, questionnaires 2 and 1). */
    private static final String BLOOD_TEST = "2032";
    /** 850,000 for one day. */
    private static final String DAY_CARE = "2011";

    @Before
    public void signIn() {
        // The account is taken before any screen starts, so the helpers below can compare against
        // its addresses and orders.
        account = backend.signIn();
        // a new process: no address chosen yet
        ActivityAddress.changeAddressId(0, "");
    }

    @After
    public void gatewayUnpaid() {
        // ZarinPal.paid is static and decides whether the gateway answers paid, so it is set back
        // to unpaid after each test that turns it on.
        ZarinPal.paid = false;
    }

    // ---- the first half's results, made as the questionnaire makes them

    private ApiInterfaceService api() {
        // A new ApiInterfaceService from RetrofitClientInstance's client, used to call the server
        // directly without going through a screen.
        return RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
    }

    /**
     * Posts the questionnaire answers as a multipart map and returns the new cart id. The answers
     * array holds the exam id first, then triples of question id, type and value. For BLOOD_TEST,
     * {"2","82","2","821"} gives exam 2 and one answer (question 82, type 2, value 821).
     */
    private String newCart(String varietyId) throws Exception {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("variety_id", Utility.createFromString(varietyId));
        String[] answers = varietyId.equals(BLOOD_TEST) ? new String[]{"2", "82", "2", "821"}
                : new String[]{"1", "72", "1", "5", "73", "3", "شرح حال"};
        map.put("exam_id", Utility.createFromString(answers[0]));
        // The condition needs the first index of a triple to be in range. For the 7-element
        // day-care array, i = 0 and 1 run, and i = 2 stops because 7 < 7 is false.
        for (int i = 0; 1 + 3 * i < answers.length; i++) {
            map.put("answers[" + i + "][question_id]", Utility.createFromString(answers[1 + 3 * i]));
            map.put("answers[" + i + "][type]", Utility.createFromString(answers[2 + 3 * i]));
            map.put("answers[" + i + "][value]", Utility.createFromString(answers[3 + 3 * i]));
        }
        map.put("user_id", Utility.createFromString(""));
        map.put("provider_id", Utility.createFromString(""));
        map.put("count", Utility.createFromString("1"));
        // A fresh token and nonce for this single request.
        Utility.MyTokenParam t = Utility.newToken(app);
        // execute() runs the call synchronously on the test thread. The "" + turns the numeric
        // cart id into the String that the address screen's extra expects.
        return "" + api().postExam(t.getToken(), t.getNonce(), map, varietyId).execute().body().getData().getCartId();
    }

    private void newAddress(String text) throws Exception {
        Utility.MyTokenParam t = Utility.newToken(app);
        // Saves an address with name, province 1, city 1, the given text, and latitude 35.7,
        // longitude 51.4. The map test later expects these coordinates in the map URL. The server
        // must answer code 200.
        assertEquals(200, (int) api().addAddress(t.getToken(), t.getNonce(), Utility.createFromString("نام"),
                Utility.createFromString("1"), Utility.createFromString("1"), Utility.createFromString(text),
                Utility.createFromString("35.7"), Utility.createFromString("51.4")).execute().body().getCode());
    }

    /** ActivityAddress with the extras the questionnaire (CustomPagerAdapter) sends, its list loaded. */
    private ActivityAddress addressScreen(String cartId, String varietyId, int addresses) {
        // A day-care service is counted in days. It sends unit_id "2" and a real date range, while
        // other services send unit "0" and "-".
        boolean days = varietyId.equals(DAY_CARE);
        Intent intent = new Intent(app, ActivityAddress.class)
                .putExtra("cart_id", cartId).putExtra("sick_name", "مریم احمدی").putExtra("edit", false)
                .putExtra("date", "1404/5/10").putExtra("info", "").putExtra("time1", "-").putExtra("time2", "-")
                .putExtra("count", "1").putExtra("unit_id", days ? "2" : "0")
                .putExtra("date_range", days ? "از تاریخ 1404/5/10 تا تاریخ 1404/5/11" : "-");
        // setup() runs the activity through create, start and resume. The list fills only after
        // the server answers, so the test waits for the caller's expected count instead of
        // asserting at once.
        ActivityAddress screen = Robolectric.buildActivity(ActivityAddress.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler);
        TestBackend.waitFor("the addresses", () -> list.getAdapter().getItemCount() == addresses);
        return screen;
    }

    /**
     * Returns the item view of one list position, after laying the list out.
     */
    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null. The list is laid out at a fixed
        // 1080x1920 screen size for this.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Each call consumes the oldest started intent, so callers must read intents in the order
        // the screen started them.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Chooses the first address, goes on to ActivityCartInfo and registers the order there. */
    private ActivityOrderDetailTrack registerOrder(String varietyId) throws Exception {
        // Passes the account's address count as the expected list size. Every caller therefore
        // adds an address first, so position 0 exists.
        ActivityAddress screen = addressScreen(newCart(varietyId), varietyId, account.addresses.size());
        row(screen.findViewById(R.id.recycler), 0).performClick();
        screen.findViewById(R.id.txtCreateOrder).performClick();
        Intent toCart = next(screen, ActivityCartInfo.class);
        // The chosen address's server id must travel to the cart screen as the address_id extra.
        assertEquals(account.addresses.get(0).get("id").getAsString(), toCart.getStringExtra("address_id"));
        ActivityCartInfo cartInfo = Robolectric.buildActivity(ActivityCartInfo.class, toCart).setup().get();
        TextView service = cartInfo.findViewById(R.id.txtName);
        // The service name is filled only when the cart has loaded. Ordering before that would act
        // on an empty screen.
        TestBackend.waitFor("the cart", () -> service.length() > 0);
        cartInfo.findViewById(R.id.txtCreateOrder).performClick();
        // ActivityCartInfo finishes once the server has registered the order. The summary is then
        // built from the intent it started.
        TestBackend.waitFor("the order", cartInfo::isFinishing);
        return Robolectric.buildActivity(ActivityOrderDetailTrack.class, next(cartInfo, ActivityOrderDetailTrack.class))
                .setup().get();
    }

    private JsonObject lastOrder() {
        // The order registered most recently. An empty list throws here.
        return account.orders.get(account.orders.size() - 1);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens the payment dialog of the summary, chooses wallet (R.id.linear_wallet) or online and pays. */
    private Dialog pay(ActivityOrderDetailTrack summary, int way) {
        // The summary's yes button opens the payment dialog. The latest dialog is that one, since
        // nothing else opens in between.
        summary.findViewById(R.id.txtView_yes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The way of paying must be chosen before cardView_pay is clicked.
        dialog.findViewById(way).performClick();
        dialog.findViewById(R.id.cardView_pay).performClick();
        return dialog;
    }

    /** The gateway's return to the app's address, opened as the system opens it. */
    private ResultOfZarinpalActivity2 gatewayReturn(Activity payer) {
        Intent back = shadowOf(payer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, back.getAction());
        assertEquals("return://zarinpalpaymentsohateb", back.getData().getScheme() + "://" + back.getData().getHost());
        assertEquals(ResultOfZarinpalActivity2.class.getName(),
                app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        return Robolectric.buildActivity(ResultOfZarinpalActivity2.class, back).setup().get();
    }

    // ---- jobs

    @Test
    public void theAddressesAreListedAndGoingOnWithoutChoosingOneGetsTheToast() throws Exception {
        newAddress("تهران، خیابان آزادی، پلاک ۱");
        newAddress("تهران، خیابان انقلاب، پلاک ۲");
        ActivityAddress screen = addressScreen(newCart(BLOOD_TEST), BLOOD_TEST, 2);
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Rows show the address text after a "- " prefix. Row 1 is the second address added.
        assertEquals("- تهران، خیابان انقلاب، پلاک ۲", text(row(list, 1).findViewById(R.id.offer_name)));

        // With no row chosen, going on only shows a toast and starts nothing.
        screen.findViewById(R.id.txtCreateOrder).performClick();
        assertEquals("لطفا آدرس خود را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        row(list, 1).performClick();
        screen.findViewById(R.id.txtCreateOrder).performClick();
        Intent toCart = next(screen, ActivityCartInfo.class);
        // Choosing row 1 sends that address's id and text, and the date from the incoming intent
        // passes through unchanged.
        assertEquals(account.addresses.get(1).get("id").getAsString(), toCart.getStringExtra("address_id"));
        assertEquals("تهران، خیابان انقلاب، پلاک ۲", toCart.getStringExtra("address_name"));
        assertEquals("1404/5/10", toCart.getStringExtra("date"));
    }

    @Test
    public void anAddressIsAddedWithProvinceCityAndAMapTap() throws Exception {
        ActivityAddress screen = addressScreen(newCart(BLOOD_TEST), BLOOD_TEST, 0);
        // Adding an address first asks for location permission through PermissionsActivity.
        screen.findViewById(R.id.txtAddNewAddress).performClick();
        // the first time the location permission is asked for, and the user allows it
        PermissionsActivity ask = Robolectric.buildActivity(PermissionsActivity.class,
                next(screen, PermissionsActivity.class)).setup().get();
        String[] wanted = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, wanted[0]);
        // Grants the requested permissions on the shadow application, then reports the grant to
        // the activity with request code 1.
        shadowOf(app).grantPermissions(wanted);
        ask.onRequestPermissionsResult(1, wanted, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        Dialog dialog = null;
        // the latest dialog is the wait dialog of getProvince
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // The latest dialog is the wait dialog shown while provinces load. The loop instead
            // keeps the last shown dialog that holds the province spinner.
            dialog = shown.findViewById(R.id.provinceSpinner) != null ? shown : dialog;
        }
        Spinner province = dialog.findViewById(R.id.provinceSpinner);
        Spinner city = dialog.findViewById(R.id.citySpinner);
        View map = dialog.findViewById(R.id.map_address_dialog);
        // Tehran is preselected. Loading is done when its city spinner has 2 entries and the map
        // shows 2 markers.
        TestBackend.waitFor("Tehran's cities", () -> city.getCount() == 2 && screen.mapDialog.getMarkers().size() == 2);

        // Province index 1 is Isfahan. Its first city is selected and a marker is added at
        // latitude 32.6546.
        province.setSelection(1);
        TestBackend.waitFor("Isfahan's cities and the marker on Isfahan", () -> "اصفهان".equals(city.getSelectedItem())
                && screen.mapDialog.getMarkers().get(screen.mapDialog.getMarkers().size() - 1).getPosition().latitude == 32.6546);
        // City index 1 is Kashan. The newest marker moves to 33.985, 51.41.
        city.setSelection(1);
        TestBackend.waitFor("a marker on Kashan", () -> screen.mapDialog.getMarkers()
                .get(screen.mapDialog.getMarkers().size() - 1).getPosition().latitude == 33.985);
        // Kashan's marker, and the camera on it
        LatLng marker = screen.mapDialog.getMarkers().get(screen.mapDialog.getMarkers().size() - 1).getPosition();
        // The camera target must equal Kashan's marker, so the camera followed the chosen city.
        LatLng camera = screen.mapDialog.getCameraPosition().target;
        assertEquals("33.985,51.41 33.985,51.41",
                marker.latitude + "," + marker.longitude + " " + camera.latitude + "," + camera.longitude);

        // The tap point is 40 px right of and 30 px above the map's centre. On a north-up map it
        // lies east and north of the camera target, so both coordinates are larger.
        float x = map.getWidth() / 2f + 40, y = map.getHeight() / 2f - 30;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        LatLng tapped = screen.mapDialog.getMarkers().get(0).getPosition();
        // After the tap only one marker is left, at the tapped point.
        assertEquals(1, screen.mapDialog.getMarkers().size());
        assertTrue(tapped.latitude > camera.latitude && tapped.longitude > camera.longitude);

        ((EditText) dialog.findViewById(R.id.input_address)).setText("کاشان، خیابان امیرکبیر، کوچه ۳");
        // Saving adds the address on the server, and the list reloads to one row.
        dialog.findViewById(R.id.cardView_edit).performClick();
        RecyclerView list = screen.findViewById(R.id.recycler);
        TestBackend.waitFor("the new address", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("- کاشان، خیابان امیرکبیر، کوچه ۳", text(row(list, 0).findViewById(R.id.offer_name)));
        JsonObject saved = account.addresses.get(0);
        // The saved province and city ids are those of the spinner choices, not the defaults.
        assertEquals(2, saved.get("province_id").getAsInt());
        assertEquals(4, saved.get("city_id").getAsInt());
        // The saved coordinates are the tapped marker's, not the city's.
        assertEquals(tapped.latitude, saved.get("lat").getAsDouble(), 1e-9);
        assertEquals(tapped.longitude, saved.get("lng").getAsDouble(), 1e-9);
    }

    @Test
    public void theOrderIsRegisteredAndItsSummaryShown() throws Exception {
        newAddress("تهران، خیابان آزادی، پلاک ۱");
        ActivityOrderDetailTrack summary = registerOrder(BLOOD_TEST);
        JsonObject order = lastOrder();
        // A new order starts pending. Its total of 90,000 is the blood test's price.
        assertEquals(OrderApi.PENDING, order.get("status").getAsString());
        assertEquals(90000, order.get("total").getAsInt());
        assertEquals("آزمایش خون در منزل - آزمایش قند خون با بیمه", text(summary.findViewById(R.id.txtName)));
        assertEquals(order.get("trace_code").getAsString(), text(summary.findViewById(R.id.txtView_trackCode)));
        assertEquals("1404/5/10", text(summary.findViewById(R.id.txtView_date)));
        // The time1 and time2 extras are both "-", which gives "از - تا -".
        assertEquals("از - تا -", text(summary.findViewById(R.id.txtView_time)));
        assertEquals("مریم احمدی", text(summary.findViewById(R.id.txtNameSick)));
        assertEquals("09121234567", text(summary.findViewById(R.id.txtphone)));
        assertEquals("آدرس: تهران، خیابان آزادی، پلاک ۱", text(summary.findViewById(R.id.txtAddress)));
        // Finds the seed product with id 203. The summary intent must carry its image_url.
        String image = null;
        for (JsonElement p : backend.server.state.seed.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("id").getAsInt() == 203) {
                image = p.getAsJsonObject().get("image_url").getAsString();
            }
        }
        assertEquals(image, summary.getIntent().getStringExtra("image_url"));
        // The credit extra is the new wallet's 500,000.
        assertEquals("500000", summary.getIntent().getStringExtra("credit"));

        // a service counted in days shows its date range
        assertEquals("از تاریخ 1404/5/10 تا تاریخ 1404/5/11",
                text(registerOrder(DAY_CARE).findViewById(R.id.txtView_date)));
    }

    @Test
    public void theWalletPaysWhatItCoversAndRefusesWhatItDoesNot() throws Exception {
        newAddress("تهران، خیابان آزادی، پلاک ۱");
        // Day care costs 850,000, which is more than the 500,000 wallet. Paying it by wallet shows
        // the low-balance toast, starts nothing and leaves the order pending.
        ActivityOrderDetailTrack dayCare = registerOrder(DAY_CARE);
        pay(dayCare, R.id.linear_wallet);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("موجودی کیف پول شما کم می باشد."));
        assertNull(shadowOf(dayCare).getNextStartedActivity());
        assertEquals(OrderApi.PENDING, lastOrder().get("status").getAsString());

        ActivityOrderDetailTrack bloodTest = registerOrder(BLOOD_TEST);
        Dialog dialog = pay(bloodTest, R.id.linear_wallet);
        // The price is shown with Persian digits, while the wallet balance uses Latin digits.
        assertEquals("قابل پرداخت: ۹۰,۰۰۰ تومان ", text(dialog.findViewById(R.id.txtPrice)));
        assertEquals("موجودی کیف پول شما: 500,000 تومان ", text(dialog.findViewById(R.id.txtWallet)));
        // A wallet payment finishes the summary and opens MainActivityTabbar. The credit falls
        // from 500,000 to 410,000, that is 500,000 − 90,000.
        TestBackend.waitFor("the payment", bloodTest::isFinishing);
        assertEquals("0", next(bloodTest, MainActivityTabbar.class).getStringExtra("fromNotification"));
        assertEquals(OrderApi.PAID, lastOrder().get("status").getAsString());
        assertEquals(410000, account.credit);
    }

    @Test
    public void theGatewayAnswersUnpaidAndWhenPaidTheOrderIsPaid() throws Exception {
        newAddress("تهران، خیابان آزادی، پلاک ۱");
        ActivityOrderDetailTrack summary = registerOrder(BLOOD_TEST);
        // With ZarinPal.paid false, the return screen shows only the unsuccessful layout, and the
        // order stays pending.
        pay(summary, R.id.linear_Online);
        ResultOfZarinpalActivity2 result = gatewayReturn(summary);
        assertTrue(shown(result, R.id.layout_unsuccesful) && !shown(result, R.id.layout_succesful));
        assertEquals(OrderApi.PENDING, lastOrder().get("status").getAsString());

        // The second attempt is answered paid on the same summary screen.
        ZarinPal.paid = true;
        pay(summary, R.id.linear_Online);
        ResultOfZarinpalActivity2 paid = gatewayReturn(summary);
        TestBackend.waitFor("the paid state", () -> shown(paid, R.id.layout_succesful));
        assertEquals(lastOrder().get("trace_code").getAsString(), text(paid.findViewById(R.id.txtView_trackCode)));
        assertEquals(OrderApi.PAID, lastOrder().get("status").getAsString());
        // The order's ref_id is the Authority query parameter of the return address.
        assertEquals(paid.getIntent().getData().getQueryParameter("Authority"),
                lastOrder().get("ref_id").getAsString());
        // Credit is still 500,000, since the gateway paid the order and the wallet was not
        // charged.
        assertEquals(500000, account.credit);
        paid.findViewById(R.id.txt_gomain).performClick();
        // Going home from the result clears the task stack above MainActivityTabbar, using
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                next(paid, MainActivityTabbar.class).getFlags());
    }

    @Test
    public void afterAWalletTopUpAnOrderPaidOnlineIsStillAnOrderPayment() throws Exception {
        ZarinPal.paid = true;
        MainActivityTabbar main = Robolectric.buildActivity(MainActivityTabbar.class,
                new Intent(app, MainActivityTabbar.class).putExtra("fromNotification", "0")).setup().get();
        main.findViewById(R.id.tabProfile).performClick();
        // Runs the main-thread work posted by the tab switch, so the profile's wallet button
        // exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.linear_kif).performClick();
        Dialog amounts = ShadowDialog.getLatestDialog();
        // Chooses the first top-up amount, registers it, and confirms with txt_buy. The gateway
        // then returns through the same path as an order payment.
        row(amounts.findViewById(R.id.recyclerview_price), 0).performClick();
        amounts.findViewById(R.id.txtCreateOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_buy).performClick();
        ResultOfZarinpalActivity2 topUp = gatewayReturn(main);
        TestBackend.waitFor("the top-up", () -> shown(topUp, R.id.layout_succesfulCredit));
        // The top-up shows the credit layout and raises the credit from 500,000 to 505,000.
        assertEquals(505000, account.credit);

        newAddress("تهران، خیابان آزادی، پلاک ۱");
        ActivityOrderDetailTrack summary = registerOrder(BLOOD_TEST);
        pay(summary, R.id.linear_Online);
        ResultOfZarinpalActivity2 paid = gatewayReturn(summary);
        TestBackend.waitFor("the paid order", () -> shown(paid, R.id.layout_succesful));
        assertEquals(OrderApi.PAID, lastOrder().get("status").getAsString());
        // An order paid online after a top-up is still recorded as an order payment. It becomes
        // PAID, and the credit stays at 505,000 instead of growing.
        assertEquals(505000, account.credit);
    }

    @Test
    public void backingOutAsksAndYesLeavesTheOrderPending() throws Exception {
        newAddress("تهران، خیابان آزادی، پلاک ۱");
        ActivityOrderDetailTrack summary = registerOrder(BLOOD_TEST);
        // Back on the summary asks whether to cancel the order. Choosing no closes the question
        // and keeps the summary open.
        summary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("آیا می خواهید سفارش خود را لغو کنید؟", text(ask.findViewById(R.id.txtView_qusetion)));
        ask.findViewById(R.id.txtView_no).performClick();
        assertTrue(!ask.isShowing() && !summary.isFinishing());

        summary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back shows the question again. Yes is clicked on the same dialog object,
        // which finishes the summary and goes home while the order stays pending.
        ask.findViewById(R.id.txtView_yes).performClick();
        assertTrue(summary.isFinishing());
        assertEquals("0", next(summary, MainActivityTabbar.class).getStringExtra("fromNotification"));
        assertEquals(OrderApi.PENDING, lastOrder().get("status").getAsString());
    }

    @Test
    public void anOrdersLocationOpensTheMapPageUnderItsTitle() throws Exception {
        newAddress("تهران، خیابان آزادی، پلاک ۱");
        ActivityOrderDetailTrack summary = registerOrder(BLOOD_TEST);
        // The summary's no button leaves for MainActivityTabbar, from which the orders tab is
        // opened.
        summary.findViewById(R.id.txtView_no).performClick();
        MainActivityTabbar main = Robolectric.buildActivity(MainActivityTabbar.class,
                next(summary, MainActivityTabbar.class)).setup().get();
        main.findViewById(R.id.tabMyOrder).performClick();
        RecyclerView orders = main.findViewById(R.id.recyclerview_all_myOrder);
        TestBackend.waitFor("the orders", () -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        View item = row(orders, 0);
        // A pending order is listed with the status text "در انتظار پرداخت".
        assertEquals("در انتظار پرداخت", text(item.findViewById(R.id.txt_status)));
        // The tap is sent as touch events through the list at the row's centre, instead of as a
        // click on the row view.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        orders.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        orders.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ActivityOrderDetail detail = Robolectric.buildActivity(ActivityOrderDetail.class,
                next(main, ActivityOrderDetail.class)).setup().get();

        detail.findViewById(R.id.img_map).performClick();
        Intent toMap = next(detail, WebViewActivity2.class);
        // The detail's map button opens WebViewActivity2 with a map URL built from the address's
        // stored 35.7, 51.4.
        assertEquals("http://maps.google.com/maps?q=35.7,51.4", toMap.getStringExtra("url"));
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, toMap).setup().get();
        assertEquals("آدرس سرویس گیرنده", text(page.findViewById(R.id.toolbar_title)));
        WebView web = page.findViewById(R.id.webView);
        // The page loads that same URL into its WebView and shows the service-receiver address
        // title.
        assertEquals("http://maps.google.com/maps?q=35.7,51.4", shadowOf(web).getLastLoadedUrl());
    }
}
