/*
 * Drives the orders tabs, the order detail and feedback screens, the list of store carts, a single
 * cart and the address-to-payment step end to end under Robolectric against the TestBackend rule.
 * Each test builds its state through the app's own Retrofit calls: signing in with one address,
 * placing service orders or filling store carts, and paying from the wallet. It then opens screens
 * and checks their views, the intents they start and the backend's JSON records held on the
 * account. The account and address id set by signInWithAddress are shared fields that every later
 * setup helper reads, so that call comes first in each test. Online payment results follow the
 * static ZarinPal.paid flag, which tests set to true and the @After method resets.
 */
package com.zenrovik.sohateb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.zarinpal.ewallets.purchase.ZarinPal;
import com.zenrovik.sohateb.cart.MyCartActivity;
import com.zenrovik.sohateb.cart.MyOrderActivity;
import com.zenrovik.sohateb.majazi_type.WebViewActivity2;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.server.OrderApi;
import com.zenrovik.sohateb.server.State;
import com.zenrovik.sohateb.utility.Utility;
import com.zenrovik.sohateb.view.FormatHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The orders tabs, an order's detail and feedback, and the store cart from basket to paid order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndCartTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The Robolectric application, used to build intents, read shared preferences and take request
     * tokens.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The backend-side account returned by signIn. Its orders, carts and addresses lists are the
     * JSON records the assertions read, and some tests edit them in place to change what the next
     * request returns.
     */
    private State.Account account;
    /**
     * Id of the account's first address, set by signInWithAddress and sent with every order
     * registration.
     */
    private int addressId;

    /**
     * Resets the static flag so a test that set it to true does not make the next test's online
     * payments succeed.
     */
    @After
    public void unpaid() {
        ZarinPal.paid = false;
    }

    @Test
    public void allOrdersTabShowsEachOrderWithItsStatusAndOpensItToPayOrToGiveFeedback() throws Exception {
        signInWithAddress();
        // The first order stays pending and the second is paid at once, so the list starts with
        // one of each.
        int pending = serviceOrder();
        payFromWallet(serviceOrder());
        MainActivityTabbar main = mainScreen();
        main.findViewById(R.id.tabMyOrder).performClick();
        View tab = tab(main, FragmentMyOrder.class);
        RecyclerView list = tab.findViewById(R.id.recyclerview_all_myOrder);
        TestBackend.waitFor("the orders", () -> list.getAdapter().getItemCount() == 2);
        // Rows run newest first, so the order paid second sits at position 0 and the pending one
        // at position 1.
        View paidRow = row(list, 0);
        assertEquals("پرداخت شده", text(paidRow, R.id.txt_status));
        assertEquals("در انتظار پرداخت", text(row(list, 1), R.id.txt_status));
        assertEquals("آزمایش خون در منزل - آزمایش قند خون با بیمه", text(paidRow, R.id.txtName));
        assertEquals("1403/05/10", text(paidRow, R.id.txtView_date));
        assertEquals("از 10:00 تا 12:00", text(paidRow, R.id.txtView_time));

        // This third order, added after the list has loaded, appears only after the refresh. It
        // takes position 0, which moves the paid order to 1 and the pending one to 2; the later
        // taps use those positions.
        int newest = serviceOrder();
        pullToRefresh(tab);
        TestBackend.waitFor("the refreshed orders", () -> list.getAdapter().getItemCount() == 3);

        // the pending order opens in pay mode; from this screen the wallet balance is passed as "0"
        tap(list, 2);
        // Each call takes the next queued started intent, so each check must follow the click that
        // started the activity.
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityOrderDetail.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("pay", detailIntent.getStringExtra("from"));
        assertEquals(pending + "", detailIntent.getStringExtra("order_item_id"));
        // Robolectric does not launch started activities on its own, so the detail screen is built
        // from the captured intent.
        ActivityOrderDetail detail = Robolectric.buildActivity(ActivityOrderDetail.class, detailIntent).setup().get();
        JsonObject order = order(pending);
        assertEquals("آزمایش خون در منزل - آزمایش قند خون با بیمه", text(detail, R.id.txtName));
        // The trace code is compared with the value held in the backend's record for that order,
        // not with a literal.
        assertEquals(order.get("trace_code").getAsString(), text(detail, R.id.txtView_trackCode));
        assertEquals("1403/05/10", text(detail, R.id.txtView_date));
        assertEquals("از 10:00 تا 12:00", text(detail, R.id.txtView_time));
        assertEquals("مریم احمدی", text(detail, R.id.txtNameSick));
        assertEquals("آدرس: تهران، خیابان آزادی، پلاک ۱۰", text(detail, R.id.txtAddress));
        // In pay mode the feedback button is hidden; the paid order below shows the reverse.
        assertEquals(View.GONE, detail.findViewById(R.id.txtView_ok).getVisibility());
        detail.findViewById(R.id.txtphone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09121234567", dial.getData().toString());
        detail.findViewById(R.id.img_map).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), map.getComponent().getClassName());
        // The map link is built from the coordinates sent in signInWithAddress, 35.6892 and
        // 51.3890.
        assertEquals("http://maps.google.com/maps?q=35.6892,51.3890", map.getStringExtra("url"));

        // The wallet is tried first and refused with a low-balance toast; only the toast's opening
        // sentence is compared, because its text goes on after it.
        detail.findViewById(R.id.txtView_payment).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.linear_wallet).performClick();
        payment.findViewById(R.id.cardView_pay).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("موجودی کیف پول شما کم می باشد."));
        // With the flag set, the online payment comes back paid. Only the opened pending order
        // becomes paid; the newest order, which was never opened, stays pending.
        ZarinPal.paid = true;
        payment.findViewById(R.id.linear_Online).performClick();
        payment.findViewById(R.id.cardView_pay).performClick();
        // gateway() checks that the returned intent leads to the result screen, then builds that
        // screen; the wait covers the order update that finishes after the screen is built.
        ResultOfZarinpalActivity2 result = gateway(shadowOf(detail).getNextStartedActivity());
        TestBackend.waitFor("the paid order", () -> result.findViewById(R.id.layout_succesful).getVisibility() == View.VISIBLE);
        assertEquals(OrderApi.PAID, order.get("status").getAsString());
        assertEquals(OrderApi.PENDING, order(newest).get("status").getAsString());

        // a paid order opens with the feedback button
        tap(list, 1);
        // The list has not been refreshed since the payment, so position 1 is still the order paid
        // during setup.
        Intent paidIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("feedback", paidIntent.getStringExtra("from"));
        ActivityOrderDetail paidDetail = Robolectric.buildActivity(ActivityOrderDetail.class, paidIntent).setup().get();
        assertEquals(View.GONE, paidDetail.findViewById(R.id.txtView_payment).getVisibility());
        paidDetail.findViewById(R.id.txtView_ok).performClick();
        Intent feedback = shadowOf(paidDetail).getNextStartedActivity();
        assertEquals(ActivityFeedback.class.getName(), feedback.getComponent().getClassName());
        // The feedback screen gets the same value that serviceOrder sends as variety_id.
        assertEquals("2032", feedback.getStringExtra("order_id"));

        // rows are bound anew on a refresh: an order of another status, without a date, for a user without a last name
        JsonObject latest = order(newest);
        // Editing the backend's record in place changes what the next refresh returns: an unlisted
        // status, a null date and a user with no last name.
        latest.addProperty("status", "cancelled");
        latest.add("preferred_date", JsonNull.INSTANCE);
        latest.getAsJsonObject("user").remove("last_name");
        pullToRefresh(tab);
        // Waits for the spinner to stop because the row checks must see the rows bound from the
        // refreshed data.
        TestBackend.waitFor("the refresh", () -> !((SwipeRefreshLayout) tab.findViewById(R.id.swipe)).isRefreshing());
        // The status "cancelled" binds as empty text, and the null date binds as an empty date.
        assertEquals("", text(row(list, 0), R.id.txt_status));
        assertEquals("", text(row(list, 0), R.id.txtView_date));
        tap(list, 0);
        // Without a last name, the patient name passed to the detail screen is the first name
        // alone.
        assertEquals("مریم", shadowOf(main).getNextStartedActivity().getStringExtra("sickName"));
    }

    @Test
    public void unpaidOrderIsPaidThroughTheGatewayAndMovesToTheFinalListWhoseButtonOpensFeedback() throws Exception {
        signInWithAddress();
        int pending = serviceOrder();
        // One pending order and one paid order, so each of the two lists counts one.
        payFromWallet(serviceOrder());
        MainActivityTabbar main = mainScreen();
        main.findViewById(R.id.tabMyOrder2).performClick();
        View tab = tab(main, FragmentMyOrder2.class);
        TextView unpaidLabel = tab.findViewById(R.id.txt_myOrderNotSend);
        TextView finalLabel = tab.findViewById(R.id.txt_myOrderSend);
        // The final label gains its count in parentheses only once its list has loaded. Both
        // labels end with a trailing space, which the exact comparisons include.
        TestBackend.waitFor("both lists", () -> finalLabel.getText().toString().contains("("));
        assertEquals("سفارش های پرداخت نشده ( 1 ) ", unpaidLabel.getText().toString());
        assertEquals("سفارش های نهایی ( 1 ) ", finalLabel.getText().toString());
        RecyclerView unpaid = tab.findViewById(R.id.recyclerview_myOrderListNotSend);
        // The row shows the order total with a thousands comma.
        assertEquals("90,000", text(row(unpaid, 0), R.id.txtView_price));

        // the payment stand-in answers unpaid
        tap(unpaid, 0);
        // Tapping the row opens a confirm dialog, and its yes button hands off to the payment
        // gateway.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_yes).performClick();
        ResultOfZarinpalActivity2 result = gateway(shadowOf(main).getNextStartedActivity());
        // With the flag still false, the result screen shows the unsuccessful layout and the
        // backend keeps the order pending.
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_unsuccesful).getVisibility());
        assertEquals(OrderApi.PENDING, order(pending).get("status").getAsString());

        ZarinPal.paid = true;
        tap(unpaid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_yes).performClick();
        ResultOfZarinpalActivity2 paid = gateway(shadowOf(main).getNextStartedActivity());
        TestBackend.waitFor("the paid order", () -> paid.findViewById(R.id.layout_succesful).getVisibility() == View.VISIBLE);
        assertEquals(OrderApi.PAID, order(pending).get("status").getAsString());

        // After the refresh, the paid order moves from the unpaid list to the final list, so the
        // counts go from 1 and 1 to 0 and 2.
        pullToRefresh(tab);
        TestBackend.waitFor("the moved order", () -> finalLabel.getText().toString().contains("( 2 )"));
        assertEquals("سفارش های پرداخت نشده ( 0 ) ", unpaidLabel.getText().toString());
        // Clicking the final label switches which list is visible: the final list is shown and the
        // unpaid list is hidden.
        finalLabel.performClick();
        RecyclerView done = tab.findViewById(R.id.recyclerview_myOrderListSend);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(View.GONE, unpaid.getVisibility());
        View doneRow = row(done, 0);
        assertEquals("آزمایش خون در منزل - آزمایش قند خون با بیمه", text(doneRow, R.id.txtName));
        // The row's button opens feedback with the same variety value as on the detail screen.
        doneRow.findViewById(R.id.txtOkey).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityFeedback.class.getName(), feedback.getComponent().getClassName());
        assertEquals("2032", feedback.getStringExtra("order_id"));

        // a total the server sends with decimals is paid as its whole amount
        order(serviceOrder()).addProperty("total", "90000.00");
        pullToRefresh(tab);
        TestBackend.waitFor("the new unpaid order", () -> unpaidLabel.getText().toString().contains("( 1 )"));
        // The final list is still showing, so the label switches back to the unpaid list before
        // the tap.
        unpaidLabel.performClick();
        tap(unpaid, 0);
        // The tap stores the chosen price as an int in the "key" preferences, so "90000.00" must
        // come through as 90000. The default of 0 would show up if nothing had been stored.
        assertEquals(90000, app.getSharedPreferences("key", Context.MODE_PRIVATE).getInt("selectedPrice", 0));
    }

    @Test
    public void feedbackCountsTheChosenPointsAndTheBackendKeepsThemWithThePaidItem() throws Exception {
        signInWithAddress();
        int paid = serviceOrder();
        // The paid order gives the feedback screen an item to attach the chosen points to.
        payFromWallet(paid);
        ActivityFeedback screen = Robolectric.buildActivity(ActivityFeedback.class,
                new Intent(app, ActivityFeedback.class).putExtra("order_id", "2032")).setup().get();
        RecyclerView positive = screen.findViewById(R.id.recyclerP);
        RecyclerView negative = screen.findViewById(R.id.recyclerN);
        // The first positive point's label is read from the row's txt_editAddress view; the
        // negative list holds five points.
        assertEquals("وقت شناسی", text(row(positive, 0), R.id.txt_editAddress));
        assertEquals(5, negative.getAdapter().getItemCount());
        // Each click on a row's relative view toggles that point. Three picks give a count of 3,
        // and clicking positive row 2 again drops it to 2; both counts are shown in Persian
        // digits.
        row(positive, 0).findViewById(R.id.relative).performClick();
        row(positive, 2).findViewById(R.id.relative).performClick();
        row(negative, 1).findViewById(R.id.relative).performClick();
        assertEquals(FormatHelper.toPersianNumber("3") + " مورد انتخاب شده", text(screen, R.id.txtNumber));
        row(positive, 2).findViewById(R.id.relative).performClick();
        assertEquals(FormatHelper.toPersianNumber("2") + " مورد انتخاب شده", text(screen, R.id.txtNumber));

        screen.findViewById(R.id.txtSend).performClick();
        TestBackend.waitFor("the feedback sent", screen::isFinishing);
        assertEquals("نظر شما با موفقیت ثبت شد.", toast());
        // The backend keeps two ids on the order's first item, one for each point still picked;
        // the deselected positive row is not among them.
        JsonArray kept = order(paid).getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonArray("feedback");
        assertEquals("[1,7]", kept.toString());
    }

    @Test
    public void cartsFromHomeShowOpenAndFinalCartsAndAnOpenOneOpensOrIsDeletedAfterTheConfirm() throws Exception {
        signInWithAddress();
        // A cart of variety 3021 is registered as an order and paid, which makes it final. The
        // next two calls fill a new open cart, which the open list shows as a single row.
        int finalCart = storeCart(3021, 1);
        payFromWallet(registerCart(finalCart));
        int open = storeCart(3011, 1);
        storeCart(3041, 2);
        MainActivityTabbar main = mainScreen();
        // The home fragment is found without a tab click, so it is the one attached when the
        // screen opens.
        tab(main, FragmentHome.class).findViewById(R.id.img_cart).performClick();
        Intent cartsIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), cartsIntent.getComponent().getClassName());
        MyOrderActivity carts = Robolectric.buildActivity(MyOrderActivity.class, cartsIntent).setup().get();
        // Advances the main looper by 100 ms so work posted with a delay of up to that much runs
        // before the lists are read.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        RecyclerView openList = carts.findViewById(R.id.recyclerview_myOrderListNotSend);
        RecyclerView finalList = carts.findViewById(R.id.recyclerview_myOrderListSend);
        TestBackend.waitFor("both lists", () -> openList.getAdapter().getItemCount() == 1);
        View openRow = row(openList, 0);
        assertEquals("پرداخت نشده", text(openRow, R.id.order_status));
        // The total is 1250000 for one of 3011 plus 300000 for the two of 3041 (the line total the
        // address test pays), 1550000 in all.
        assertEquals(FormatHelper.toPersianNumber("1550000 تومان"), text(openRow, R.id.orderTotalPrice));
        assertEquals(1, finalList.getAdapter().getItemCount());
        carts.findViewById(R.id.txt_myOrderSend).performClick();
        assertEquals(View.VISIBLE, finalList.getVisibility());
        assertEquals("خرید نهایی", text(row(finalList, 0), R.id.order_status));
        // Final carts show no delete button.
        assertEquals(View.GONE, row(finalList, 0).findViewById(R.id.imgDelete).getVisibility());
        // Switches back to the open list so the clicks below reach its row.
        carts.findViewById(R.id.txt_myOrderNotSend).performClick();

        openRow.findViewById(R.id.card_view).performClick();
        Intent cartIntent = shadowOf(carts).getNextStartedActivity();
        assertEquals(MyCartActivity.class.getName(), cartIntent.getComponent().getClassName());
        assertEquals(open, cartIntent.getIntExtra("cart_id", 0));

        // The first confirm is answered no and the cart stays in the backend; the second is
        // answered yes and removes it, while the final cart is untouched.
        openRow.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_no).performClick();
        assertNotNull(cart(open));
        openRow.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_yes).performClick();
        TestBackend.waitFor("the deleted cart", () -> openList.getAdapter().getItemCount() == 0);
        assertNull(cart(open));
        assertEquals(1, finalList.getAdapter().getItemCount());
    }

    @Test
    public void cartLinesChangeCountsAndGoOnToTheAddressOnlyWithTheTermsTicked() throws Exception {
        signInWithAddress();
        int cartId = storeCart(3011, 1);
        // This second call adds a line to the same open cart, so the cart holds two lines.
        storeCart(3021, 2);
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class,
                new Intent(app, MyCartActivity.class).putExtra("cart_id", cartId)).setup().get();
        TestBackend.waitFor("the cart lines", () -> cart.recyclerview.getAdapter().getItemCount() == 2);
        View first = row(cart.recyclerview, 0);
        assertEquals("فشارسنج دیجیتال - مدل بازویی", text(first, R.id.title));
        assertEquals(FormatHelper.toPersianNumber("1250000"), text(first, R.id.price));
        assertEquals(FormatHelper.toPersianNumber("1"), text(first, R.id.number));
        assertEquals(FormatHelper.toPersianNumber("2"), text(row(cart.recyclerview, 1), R.id.number));
        // the total adds each line's price_info.price, which the backend gives as the line's total
        assertEquals("1890000", text(cart, R.id.txtView_cart_total_price));

        // Plus raises the first line to two: 1890000 + 1250000 = 3140000, and the backend's count
        // becomes 2. Minus then goes back to 1890000.
        first.findViewById(R.id.plus).performClick();
        TestBackend.waitFor("the new count", () -> text(cart, R.id.txtView_cart_total_price).equals("3140000"));
        assertEquals(2, line(cartId, 0).get("count").getAsInt());
        assertEquals(FormatHelper.toPersianNumber("2"), text(row(cart.recyclerview, 0), R.id.number));
        row(cart.recyclerview, 0).findViewById(R.id.minus).performClick();
        TestBackend.waitFor("the lower count", () -> text(cart, R.id.txtView_cart_total_price).equals("1890000"));
        assertEquals(1, line(cartId, 0).get("count").getAsInt());
        // at one, minus sends nothing
        row(cart.recyclerview, 0).findViewById(R.id.minus).performClick();
        // The latest dialog must not be showing right after the click; this is how the test shows
        // that no request started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        row(cart.recyclerview, 1).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_yes).performClick();
        TestBackend.waitFor("the deleted line", () -> cart.recyclerview.getAdapter().getItemCount() == 1);
        // The backend cart has one line left, so the total is that line's 1250000.
        assertEquals(1, cart(cartId).getAsJsonArray("lines").size());
        assertEquals("1250000", text(cart, R.id.txtView_cart_total_price));

        cart.findViewById(R.id.txtShowRules).performClick();
        // The rules dialog text is compared after trimming surrounding whitespace.
        assertEquals("کالا پس از پرداخت ارسال می شود. کالای باز شده پس گرفته نمی شود.",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.txtDesc)).trim());
        // Without the box ticked, a toast appears and no activity is started.
        cart.findViewById(R.id.txtCreateOrder).performClick();
        assertEquals("لطفا شرایط مورد نظر را با دقت خوانده و تیک بزنید.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        ((CheckBox) cart.findViewById(R.id.MyCheckBox)).setChecked(true);
        cart.findViewById(R.id.txtCreateOrder).performClick();
        Intent address = shadowOf(cart).getNextStartedActivity();
        assertEquals(ActivityAddress.class.getName(), address.getComponent().getClassName());
        // The cart id is passed as a string, and a flag marks the order as coming from the store
        // cart.
        assertEquals(cartId + "", address.getStringExtra("cart_id"));
        assertTrue(address.getBooleanExtra("from_store_cart", false));

        // deleting the last line empties the list and the total
        row(cart.recyclerview, 0).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView_yes).performClick();
        TestBackend.waitFor("the empty cart", () -> cart.recyclerview.getAdapter().getItemCount() == 0);
        // With no lines left, the total shows "0" rather than staying at the last value.
        assertEquals("0", text(cart, R.id.txtView_cart_total_price));
    }

    @Test
    public void storeCartIsOrderedWithAnAddressAndPaidFromTheWalletThenItIsFinal() throws Exception {
        signInWithAddress();
        int cartId = storeCart(3041, 2);
        // The extras match those MyCartActivity sends: the cart id as a string and the store-cart
        // flag.
        ActivityAddress screen = Robolectric.buildActivity(ActivityAddress.class, new Intent(app, ActivityAddress.class)
                .putExtra("cart_id", cartId + "").putExtra("from_store_cart", true)).setup().get();
        RecyclerView addresses = screen.findViewById(R.id.recycler);
        TestBackend.waitFor("the addresses", () -> addresses.getAdapter().getItemCount() == 1);
        // Selects the only address by its radio row before the order is placed.
        row(addresses, 0).findViewById(R.id.ralative_radio).performClick();

        // the payment dialog opens at once; online first (the stand-in answers unpaid), then the wallet
        screen.findViewById(R.id.txtCreateOrder).performClick();
        // The amount payable is 300,000 for the two of 3041, and the wallet shows 500,000. The
        // labels end with a space, and only the amount payable is in Persian digits.
        Dialog payment = waitForPaymentDialog();
        assertEquals("قابل پرداخت: " + FormatHelper.toPersianNumber("300,000") + " تومان ",
                text(payment.findViewById(R.id.txtPrice)));
        assertEquals("موجودی کیف پول شما: 500,000 تومان ", text(payment.findViewById(R.id.txtWallet)));
        payment.findViewById(R.id.linear_Online).performClick();
        payment.findViewById(R.id.cardView_pay).performClick();
        ResultOfZarinpalActivity2 result = gateway(shadowOf(screen).getNextStartedActivity());
        // With the flag false, the gateway result is unsuccessful and the cart is not yet final.
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_unsuccesful).getVisibility());

        // Pressing the button again reopens the payment dialog, this time to pay from the wallet.
        screen.findViewById(R.id.txtCreateOrder).performClick();
        payment = waitForPaymentDialog();
        payment.findViewById(R.id.linear_wallet).performClick();
        payment.findViewById(R.id.cardView_pay).performClick();
        // A wallet payment finishes this screen and opens the main screen.
        TestBackend.waitFor("the main screen", screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityTabbar.class.getName(), next.getComponent().getClassName());
        JsonObject cart = cart(cartId);
        // The cart becomes final and points to its order, which is paid. The account holds that
        // one order, and the credit drops from 500000 to 200000.
        assertEquals("final", cart.get("status").getAsString());
        assertEquals(OrderApi.PAID, order(cart.get("order_id").getAsInt()).get("status").getAsString());
        assertEquals(1, account.orders.size());
        assertEquals(200000, account.credit);
    }

    // ---- the screens

    private MainActivityTabbar mainScreen() {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached and their loads have begun.
        return Robolectric.buildActivity(MainActivityTabbar.class,
                new Intent(app, MainActivityTabbar.class).putExtra("fromNotification", "0")).setup().get();
    }

    /**
     * Unlike the tab helper in the tabs test, this one does not click. It returns the view of the
     * first attached fragment of the class and fails with the class name if there is none.
     */
    private static View tab(MainActivityTabbar main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The swipe's own listener, as a pull down calls it. */
    private static void pullToRefresh(View tab) throws Exception {
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe);
        // SwipeRefreshLayout has no public getter for its listener, so the private field is read
        // by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set refreshing first, as a real pull would leave it, so the screen has a
        // spinner to stop when loading ends; the wait in the first test depends on that.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Measures and lays out the list at 1080 by 6000 on every call so the RecyclerView binds
     * holders for all the rows the tests use, including after the data changes. Without a layout,
     * findViewHolderForAdapterPosition would find no holder.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on a row, for the lists that take taps with RecyclerItemClickListener. */
    private static void tap(RecyclerView list, int position) {
        // Sends a down and an up at the row's centre, 50 ms apart, in the list's coordinates,
        // since the row's left and top are relative to the list. A performClick on the row would
        // not reach a listener that reads touch events.
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The gateway's return to the app, as the payment stand-in hands it back. */
    private ResultOfZarinpalActivity2 gateway(Intent back) {
        // Resolving through the package manager checks where the intent leads even if it names no
        // component.
        assertEquals(ResultOfZarinpalActivity2.class.getName(),
                app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        ResultOfZarinpalActivity2 result = Robolectric.buildActivity(ResultOfZarinpalActivity2.class, back).setup().get();
        // Idles the main looper so the work the result screen posts while starting runs before the
        // caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static Dialog waitForPaymentDialog() {
        // A loading dialog may be the latest dialog first, so the payment dialog is recognised by
        // having the pay card.
        TestBackend.waitFor("the payment dialog", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cardView_pay) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /**
     * Casts to TextView, so passing any other kind of view fails the test.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads the text view inside the toast's custom view rather than the toast's plain text.
     */
    private static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.txtToast);
    }

    // ---- the setup, through the app's own calls

    private void signInWithAddress() throws Exception {
        // signIn gives the account; the address is then added through the same API call the app
        // uses, and its id is read back from the account's list.
        account = backend.signIn();
        Utility.MyTokenParam t = token();
        api().addAddress(t.getToken(), t.getNonce(), body("نام"), body("1"), body("1"),
                body("تهران، خیابان آزادی، پلاک ۱۰"), body("35.6892"), body("51.3890")).execute();
        addressId = account.addresses.get(0).get("id").getAsInt();
    }

    /** A blood test ordered for the account itself, pending payment; gives the order id. */
    private int serviceOrder() throws Exception {
        Map<String, RequestBody> answers = new HashMap<>();
        // Multipart fields in the form the exam screen sends, with the nested answer keys written
        // as plain field names.
        answers.put("variety_id", body("2032"));
        answers.put("exam_id", body("2"));
        answers.put("user_id", body(""));
        answers.put("provider_id", body(""));
        answers.put("count", body("1"));
        answers.put("answers[0][question_id]", body("82"));
        answers.put("answers[0][type]", body("2"));
        answers.put("answers[0][value]", body("821"));
        Utility.MyTokenParam t = token();
        // postExam returns a cart id, and sabtOrder turns that cart into an order with the
        // address, date 1403/5/10 and the slot 10:00 to 12:00. The lists show these as 1403/05/10
        // and as a time range.
        int cartId = api().postExam(t.getToken(), t.getNonce(), answers, "2032").execute().body().getData().getCartId();
        t = token();
        return api().sabtOrder(t.getToken(), t.getNonce(), body(cartId + ""), body(addressId + ""), body("1403/5/10"),
                body("10:00"), body("12:00"), body("0")).execute().body().getData().getOrder().getId();
    }

    /** Puts a store variety into the open store cart as the product page does; gives the cart id. */
    private int storeCart(int varietyId, int count) throws Exception {
        Utility.MyTokenParam t = token();
        // Returns the cart the backend puts the variety into; calls made one after another in the
        // same test fill the same open cart.
        return api().addToBasket(t.getToken(), t.getNonce(), body(varietyId + ""), body(count + ""), body("fa"), body(""))
                .execute().body().getData().getCartId();
    }

    /**
     * Registers a store cart as an order with the date and time fields left empty, and gives the
     * order id.
     */
    private int registerCart(int cartId) throws Exception {
        Utility.MyTokenParam t = token();
        return api().sabtOrder(t.getToken(), t.getNonce(), body(cartId + ""), body(addressId + ""), body(""), body(""),
                body(""), body("")).execute().body().getData().getOrder().getId();
    }

    /**
     * Asserts the code in the response body, not the HTTP status, so a refused payment fails here.
     */
    private void payFromWallet(int orderId) throws Exception {
        Utility.MyTokenParam t = token();
        assertEquals(200, (int) api().orderFinishedByCredit(t.getToken(), t.getNonce(), orderId + "", body("1"))
                .execute().body().getCode());
    }

    /**
     * A new token pair is taken before each request, as serviceOrder does between its two calls.
     */
    private Utility.MyTokenParam token() {
        return Utility.newToken(app);
    }

    /**
     * Builds the service from the app's shared Retrofit client, so these calls go to the same
     * server the screens use.
     */
    private static ApiInterfaceService api() {
        return RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
    }

    private static RequestBody body(String value) {
        return Utility.createFromString(value);
    }

    /**
     * A linear search of the account's orders. It returns null when no order has the id, and the
     * delete checks use cart(), which works the same way.
     */
    private JsonObject order(int id) {
        for (JsonObject order : account.orders) {
            if (order.get("id").getAsInt() == id) {
                return order;
            }
        }
        return null;
    }

    private JsonObject cart(int id) {
        for (JsonObject cart : account.carts) {
            if (cart.get("id").getAsInt() == id) {
                return cart;
            }
        }
        return null;
    }

    /**
     * The cart must exist; a missing cart or index throws rather than returning null.
     */
    private JsonObject line(int cartId, int index) {
        return cart(cartId).getAsJsonArray("lines").get(index).getAsJsonObject();
    }
}
