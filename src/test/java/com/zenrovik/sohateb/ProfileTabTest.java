/*
 * Robolectric tests that drive the Profile tab of MainActivityTabbar and every screen or dialog
 * its entries open, with each test seeding the TestBackend server state (accounts, profiles,
 * patients, transactions, seeded exams) and then checking both the UI and that state. openProfile
 * builds the main activity, switches to the tab, waits for the profile header, and drains the
 * intents started so far. Each test then clicks an entry, takes the next started intent or the
 * newest matching dialog, and builds the target activity with Robolectric from that intent. Checks
 * that depend on a server reply poll through TestBackend.waitFor, and tearDown resets the two
 * static fields the tests change.
 */
package com.zenrovik.sohateb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.zarinpal.ewallets.purchase.ZarinPal;
import com.zenrovik.sohateb.majazi_type.WebViewActivity2;
import com.zenrovik.sohateb.server.State;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The Profile tab (the main screen's last tab) and the screens it opens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    /**
     * Toast text the Profile tab shows when the account has no mobile; the logged-out and log-out
     * tests both expect it through toasted.
     */
    private static final String NO_PHONE = "لطفا به منظور بهره مندی از تمامی قسمت های اپلیکیشن از قسمت اطلاعات من پروفایل خود را ویرایش نمایید.";

    /**
     * A JUnit rule, so each test gets a fresh backend; tests change backend.server.state directly
     * and the app sees the change on its next request.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Set by openProfile; calling it again, as the log-out test does, replaces both with the new
     * activity and fragment.
     */
    private MainActivityTabbar main;
    /**
     * Every view() lookup goes through this fragment, so view() throws until openProfile has run
     * and found it.
     */
    private FragmentProfile profile;

    /**
     * Resets the statics that tests change: the wallet test sets ZarinPal.paid to true, and
     * picking a profile picture changes pictureImagePath1. Without this reset, later tests in the
     * same JVM would inherit those values.
     */
    @After
    public void tearDown() {
        ZarinPal.paid = false;
        ActivityProfileEdit.pictureImagePath1 = "empty";
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's private preferences file named "key"; tests read mobile, device_id, accessToken
     * and login from it.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("key", Context.MODE_PRIVATE);
    }

    /** The main screen as the splash opens it, on the Profile tab once its getUser has landed. */
    private void openProfile() {
        // The extra is passed as the string "0", and the log-out test expects the restarted main
        // screen to carry the same value.
        Intent intent = new Intent(app(), MainActivityTabbar.class).putExtra("fromNotification", "0");
        // setup() takes the activity through create, start and resume so its fragments and views
        // exist before the tab click.
        main = Robolectric.buildActivity(MainActivityTabbar.class, intent).setup().get();
        main.findViewById(R.id.tabProfile).performClick();
        // Takes the last FragmentProfile in the manager's list; if none is found, profile keeps
        // whatever a previous call stored.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentProfile) {
                profile = (FragmentProfile) f;
            }
        }
        View me = view(R.id.linear_me);
        // linear_me becoming visible is the sign that the user request has been answered.
        TestBackend.waitFor("the profile", () -> me.getVisibility() == View.VISIBLE);
        // Pops every queued start intent so that nextStarted later returns only intents caused by
        // the test's own clicks.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the intents of the start are not this test's
        }
    }

    private <T extends View> T view(int id) {
        return profile.getView().findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the intent from the queue, so two calls in a row return two different starts; fails
     * the test when nothing was started.
     */
    private static Intent nextStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        return next;
    }

    /** The newest dialog on screen that holds the view id. */
    private static Dialog dialogWith(int id) {
        // Runs posted work first so that a dialog whose show() was posted by the click is already
        // in the shown list.
        shadowOf(Looper.getMainLooper()).idle();
        // Walks from newest to oldest and skips dismissed dialogs, so a later dialog with the same
        // id wins; null means no showing dialog has the id, which tests assert to prove a dialog
        // did not open.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Checks custom toasts first, matching the text of their txtToast view, then falls back to
     * ShadowToast.showedToast for plain text toasts.
     */
    private static boolean toasted(String text) {
        for (android.widget.Toast toast : shadowOf(app()).getShownToasts()) {
            View custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.txtToast);
            if (custom != null && text.equals(((TextView) custom).getText().toString())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    private static View item(RecyclerView recycler, int position) {
        // Forces an exact 1080 by 20000 pixel layout so that every row of a short list is bound at
        // once; for a position that is not laid out, findViewHolderForAdapterPosition returns null
        // and the next call throws. The long form test uses row() instead.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first, parent before children and children in index order, so the root itself can
     * match; returns the first match or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as find, matching a TextView whose whole text equals the given text exactly.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A pull on the swipe layout: its listener's onRefresh, which SwipeRefreshLayout calls at the end of the
     * spinner's animation (Robolectric draws no frames to run it).
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads the private mListener field by reflection, so the helper breaks if
        // SwipeRefreshLayout renames that field.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning refreshing on first lets the header test assert afterwards that the fragment
        // turned it off when the reload ended.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Picks the Persian date the picker opens on (today). */
    private static void pickDate(View dateField) {
        // The click posts the date picker; the first idle shows it.
        dateField.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button accepts the date the picker opened on, and the second idle runs the
        // callback that writes it into the field.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the SMS code dialog with the code the backend's SMS stand-in sent to the mobile. */
    private void enterSmsCode(String mobile) {
        // The code dialog appears only after the send request returns, hence the wait; the code is
        // looked up in the server's lastCode map by the mobile it was sent to.
        TestBackend.waitFor("the code dialog", () -> dialogWith(R.id.edt_Code) != null);
        Dialog verify = dialogWith(R.id.edt_Code);
        ((EditText) verify.findViewById(R.id.edt_Code)).setText(backend.server.state.sms.lastCode.get(mobile));
        verify.findViewById(R.id.txtView_yes).performClick();
    }

    /** The image picker stand-in opened by a file dialog: picks a new picture file and hands its result back. */
    private static File pickImage(Activity from, int requestCode) throws Exception {
        // Takes the start-for-result the upload click made and checks that it targets
        // ImagePickActivity with the caller's request code; 256 is the code both callers pass.
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(ImagePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(requestCode, pick.requestCode);
        // Creates a picture under external storage by copying red.png from the server's media
        // folder, replacing any copy a previous test left.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        picture.getParentFile().mkdirs();
        Files.copy(State.HOME.resolve("media/red.png"), picture.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Runs the picker activity itself: clicks its first list item, then the first Button in
        // its tree, and requires the picker to be finishing afterwards.
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, pick.intent).setup().get();
        View root = picker.findViewById(android.R.id.content);
        ListView list = find(root, ListView.class);
        list.performItemClick(null, 0, 0);
        find(root, Button.class).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result intent to the caller's onActivityResult with RESULT_OK; the
        // returned file lets callers compare bytes with what the server saved.
        shadowOf(from).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return picture;
    }

    /**
     * Opens a form screen from its start intent, checks the exam id, the showBtn flag and the
     * question count, and returns the built activity.
     */
    private FormProfileQuestionSubmitActivity openForm(Intent intent, String examId, boolean showBtn, int questions) {
        assertEquals(FormProfileQuestionSubmitActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(examId, intent.getStringExtra("exam_id"));
        // The default is the opposite of the expected value, so an intent that lacks the showBtn
        // extra fails this check instead of passing by default.
        assertEquals(showBtn, intent.getBooleanExtra("showBtn", !showBtn));
        FormProfileQuestionSubmitActivity form = Robolectric.buildActivity(FormProfileQuestionSubmitActivity.class, intent)
                .setup().get();
        RecyclerView recycler = form.findViewById(R.id.recycler);
        // The adapter is set only when the exam has loaded, so its presence marks the form as
        // ready.
        TestBackend.waitFor("the form " + examId, () -> recycler.getAdapter() != null);
        assertEquals(questions, recycler.getAdapter().getItemCount());
        assertEquals(intent.getStringExtra("name"), text(form.getWindow().getDecorView(), R.id.txt));
        // The submit view sits in the last row; it is VISIBLE for forms that send answers and GONE
        // for read-only pages.
        View submit = item(recycler, questions - 1).findViewById(R.id.questionSubmit);
        assertEquals(showBtn ? View.VISIBLE : View.GONE, submit.getVisibility());
        return form;
    }

    /**
     * Covers the header: name, phone and picture from the server profile, a pull that reloads a
     * changed name, and the retry panel after a failed pull.
     */
    @Test
    public void headerShowsTheAccountAndReloadsOnPullAndTryAgain() throws Exception {
        State.Account account = backend.signIn();
        // Points the picture at an image served by the backend; the wait below passes once a
        // 64-pixel-wide bitmap from that URL is shown.
        account.profile.addProperty("profile_pic", backend.server.state.base + "/media/blue.png");
        openProfile();
        assertEquals("مریم احمدی", text(profile.getView(), R.id.txtUserName));
        assertEquals("09121234567", text(profile.getView(), R.id.txtUserPhone));
        assertEquals(View.VISIBLE, view(R.id.line).getVisibility());
        android.widget.ImageView picture = view(R.id.image_user);
        TestBackend.waitFor("the picture", () -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);

        // The name changes on the server only, so the header can show it only through the reload
        // the pull triggers.
        account.profile.addProperty("first_name", "سارا");
        pull(view(R.id.swipe));
        TestBackend.waitFor("the pulled profile", () -> text(profile.getView(), R.id.txtUserName).equals("سارا احمدی"));
        assertFalse(((SwipeRefreshLayout) view(R.id.swipe)).isRefreshing());

        String up = System.getProperty("sohateb.baseUrl");
        // Pointing the base URL property at a closed local port makes the next pull fail, which
        // must show the noNet panel.
        System.setProperty("sohateb.baseUrl", "http://127.0.0.1:9/api/");
        pull(view(R.id.swipe));
        View noNet = view(R.id.noNet);
        TestBackend.waitFor("the retry panel", () -> noNet.getVisibility() == View.VISIBLE);
        // Restores the base URL before tryAgain, so the retry reaches the server again and shows
        // the last name changed meanwhile.
        System.setProperty("sohateb.baseUrl", up);
        account.profile.addProperty("last_name", "رضایی");
        view(R.id.tryAgain).performClick();
        // The retry panel hides as soon as tryAgain is clicked, before the reply arrives.
        assertEquals(View.GONE, noNet.getVisibility());
        TestBackend.waitFor("the profile again", () -> text(profile.getView(), R.id.txtUserName).equals("سارا رضایی"));
    }

    /**
     * Covers ActivityProfileEdit: field checks, then a save that changes the name, the mobile and
     * the picture.
     */
    @Test
    public void editMyProfileChecksTheFieldsAndSavesANewMobileAndPicture() throws Exception {
        State.Account account = backend.signIn();
        openProfile();
        view(R.id.linear_me).performClick();
        Intent intent = nextStarted();
        assertEquals(ActivityProfileEdit.class.getName(), intent.getComponent().getClassName());
        // The edit screen gets the profile through 14 intent extras, which the field checks below
        // read back.
        assertEquals(14, intent.getExtras().size());
        ActivityProfileEdit edit = Robolectric.buildActivity(ActivityProfileEdit.class, intent).setup().get();
        View root = edit.getWindow().getDecorView();
        EditText phone = edit.findViewById(R.id.input_phone);
        EditText nCode = edit.findViewById(R.id.input_nCode);
        assertEquals("مریم", text(root, R.id.input_name));
        assertEquals("09121234567", phone.getText().toString());
        assertEquals("0012345679", nCode.getText().toString());
        assertEquals("1370/01/01", text(root, R.id.txt_date));

        // A ten-digit mobile is rejected with an error on the phone layout; the eleven-digit value
        // on the next step passes.
        phone.setText("0935111223");
        edit.findViewById(R.id.cardView_edit).performClick();
        assertEquals("شماره همراه اشتباه است.", ((TextInputLayout) edit.findViewById(R.id.input_layout_phone)).getError());
        phone.setText("09351112233");
        // An eight-digit national code is rejected; the ten-digit value set afterwards passes.
        nCode.setText("00123456");
        edit.findViewById(R.id.cardView_edit).performClick();
        assertEquals("کد ملی بایستی 10 رقمی باشد.", ((TextInputLayout) edit.findViewById(R.id.input_layout_nCode)).getError());
        nCode.setText("0012345679");
        ((EditText) edit.findViewById(R.id.input_name)).setText("سارا");

        // Storage and camera permissions are granted before the picture dialog is used, so the
        // upload click goes on to start the picker.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        edit.findViewById(R.id.image_user_dialog).performClick();
        dialogWith(R.id.uploadImage).findViewById(R.id.uploadImage).performClick();
        File picture = pickImage(edit, 256);

        edit.findViewById(R.id.cardView_edit).performClick();
        // Changing the mobile sends a code to the new number, and the save completes only after
        // that code is entered.
        enterSmsCode("09351112233");
        TestBackend.waitFor("the saved profile", edit::isFinishing);
        assertEquals(MainActivityTabbar.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(toasted("با موفقیت به روز شد."));
        assertEquals("09351112233", account.mobile);
        assertEquals("09351112233", prefs().getString("mobile", ""));
        assertEquals("سارا", account.profile.get("first_name").getAsString());
        String url = account.profile.get("profile_pic").getAsString();
        // The stored file is found by the last path segment of the returned URL under the server's
        // media folder; equal bytes show the upload kept the picture intact.
        File saved = State.HOME.resolve("media").resolve(url.substring(url.lastIndexOf('/') + 1)).toFile();
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved.toPath())));
    }

    /**
     * Covers an account with no mobile: the entries that need one open the profile dialog, and
     * that dialog saves after SMS verification.
     */
    @Test
    public void loggedOutTheLoginJobsAskForTheProfileAndTheDialogSavesIt() {
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        // The splash registers an install account first, so account 0 is the one this screen uses.
        State.Account account = backend.server.state.accounts.get(0);
        openProfile();
        assertTrue(toasted(NO_PHONE));
        assertEquals("", text(profile.getView(), R.id.txtUserPhone));

        // Without a mobile, the history entry opens the profile dialog instead of starting an
        // activity.
        view(R.id.linear_savabegh).performClick();
        Dialog form = dialogWith(R.id.input_nCode);
        assertNotNull(form);
        assertNull(shadowOf(app()).getNextStartedActivity());
        form.findViewById(R.id.cardView_cancel).performClick();
        // The wallet entry also falls back to the profile dialog; dialogWith returns the new copy
        // of the form after the first one was cancelled.
        view(R.id.linear_kif).performClick();
        assertNull(dialogWith(R.id.txtCreateOrder));
        form = dialogWith(R.id.input_nCode);
        ((EditText) form.findViewById(R.id.input_name)).setText("علی");
        ((EditText) form.findViewById(R.id.input_lname)).setText("کریمی");
        ((EditText) form.findViewById(R.id.input_phone)).setText("09131234567");
        ((EditText) form.findViewById(R.id.input_nCode)).setText("0012345679");
        // With every field filled but no birthday, saving shows a toast and keeps the form open.
        form.findViewById(R.id.cardView_edit).performClick();
        assertEquals("لطفا تاریخ تولد خود را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        pickDate(form.findViewById(R.id.txt_date));
        String birthday = text(form.getWindow().getDecorView(), R.id.txt_date);
        // With a birthday picked, the form closes and the SMS code dialog follows; after the code
        // is entered, the main screen finishes and starts again.
        form.findViewById(R.id.cardView_edit).performClick();
        assertFalse(form.isShowing());
        enterSmsCode("09131234567");
        TestBackend.waitFor("the main screen again", main::isFinishing);
        assertEquals(MainActivityTabbar.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("09131234567", account.mobile);
        assertEquals("علی", account.profile.get("first_name").getAsString());
        // The birthday stored on the server must equal the text the picker wrote into the field.
        assertEquals(birthday, account.profile.get("birthday").getAsString());
    }

    /**
     * Covers wallet top-up: the 1000 minimum for a custom amount, a failed payment that leaves
     * credit alone, and a paid one that credits it.
     */
    @Test
    public void walletTopUpKeepsTheMinimumAndCreditsOnlyAPaidPayment() {
        State.Account account = backend.signIn();
        openProfile();
        view(R.id.linear_kif).performClick();
        Dialog amounts = dialogWith(R.id.txtCreateOrder);
        assertEquals("موجودی کیف شما: ۵۰۰,۰۰۰", text(amounts.getWindow().getDecorView(), R.id.txtCredit));
        RecyclerView prices = amounts.findViewById(R.id.recyclerview_price);
        // Eight preset rows; the row at position 7 is the custom amount, and choosing it shows
        // input_price.
        assertEquals(8, prices.getAdapter().getItemCount());
        assertEquals("20 هزار  تومان ", text(item(prices, 2), R.id.offer_name));
        EditText custom = amounts.findViewById(R.id.input_price);

        item(prices, 7).findViewById(R.id.ralative_radio).performClick();
        assertEquals(View.VISIBLE, custom.getVisibility());
        // 900 is below the 1000 minimum, so creating the order only shows a toast and no invoice
        // dialog opens.
        custom.setText("900");
        amounts.findViewById(R.id.txtCreateOrder).performClick();
        assertEquals("حداقل مبلغ مجاز 1000 تومان می بلاشد.", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith(R.id.txt_buy));

        // Choosing a preset row hides the custom field; row 2 is the 20 thousand preset, which the
        // invoice shows as the final amount.
        item(prices, 2).findViewById(R.id.ralative_radio).performClick();
        assertEquals(View.GONE, custom.getVisibility());
        amounts.findViewById(R.id.txtCreateOrder).performClick();
        Dialog invoice = dialogWith(R.id.txt_buy);
        assertEquals("مبلغ نهایی: ۲۰,۰۰۰ تومان ", text(invoice.getWindow().getDecorView(), R.id.txt_totalPrice));
        invoice.findViewById(R.id.txt_buy).performClick();
        // With ZarinPal.paid false, the result screen shows the failure layout, the credit stays
        // at 500000 and no transaction is recorded.
        ResultOfZarinpalActivity2 result = gatewayReturn();
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_unsuccesful).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.layout_succesfulCredit).getVisibility());
        assertEquals(500000, account.credit);
        assertTrue(account.transactions.isEmpty());

        ZarinPal.paid = true;
        // Reading prices, custom and amounts below goes through the first dialog's views, so these
        // steps hold only if this click shows that same dialog again.
        view(R.id.linear_kif).performClick();
        item(prices, 7).findViewById(R.id.ralative_radio).performClick();
        custom.setText("25000");
        amounts.findViewById(R.id.txtCreateOrder).performClick();
        invoice = dialogWith(R.id.txt_buy);
        assertEquals("مبلغ نهایی: ۲۵,۰۰۰ تومان ", text(invoice.getWindow().getDecorView(), R.id.txt_totalPrice));
        invoice.findViewById(R.id.txt_buy).performClick();
        ResultOfZarinpalActivity2 paid = gatewayReturn();
        View credited = paid.findViewById(R.id.layout_succesfulCredit);
        TestBackend.waitFor("the credited wallet", () -> credited.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, paid.findViewById(R.id.layout_unsuccesful).getVisibility());
        // The 25000 top-up is added to the 500000 starting credit, giving 525000, and recorded as
        // one transaction.
        assertEquals(525000, account.credit);
        assertEquals(1, account.transactions.size());
        assertEquals(25000, account.transactions.get(0).get("credit").getAsLong());
    }

    /** The gateway's return: an intent the app's manifest routes to the payment result screen. */
    private ResultOfZarinpalActivity2 gatewayReturn() {
        Intent back = nextStarted();
        assertEquals("return", back.getData().getScheme());
        ResolveInfo target = app().getPackageManager().resolveActivity(back, 0);
        assertEquals(ResultOfZarinpalActivity2.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(ResultOfZarinpalActivity2.class, back).setup().get();
    }

    /**
     * Covers the transaction list: the empty text with no transactions, then two rows with
     * formatted date and price.
     */
    @Test
    public void walletHistoryListsTopUpsAndPaymentsOrSaysItIsEmpty() {
        State.Account account = backend.signIn();
        openProfile();
        view(R.id.linear_transaction).performClick();
        Intent intent = nextStarted();
        assertEquals(TransactionListActivity.class.getName(), intent.getComponent().getClassName());
        TransactionListActivity empty = Robolectric.buildActivity(TransactionListActivity.class, intent).setup().get();
        View emptyText = empty.findViewById(R.id.txtEmpty);
        TestBackend.waitFor("the empty wallet", () -> emptyText.getVisibility() == View.VISIBLE);

        account.transactions.add(transaction("افزایش اعتبار", 25000, "2024-03-20 10:15:00"));
        account.transactions.add(transaction("پرداخت سفارش 48213", 12000, "2024-03-21 08:05:09"));
        // A new activity is built from the same intent, since the first one loaded the empty list
        // before the transactions were added.
        TransactionListActivity list = Robolectric.buildActivity(TransactionListActivity.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        TestBackend.waitFor("the transactions", () -> recycler.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.txtEmpty).getVisibility());
        // The transaction with the later created_at is at position 0, so the list is shown newest
        // first, with the date converted to the Persian calendar and the price grouped by
        // thousands.
        View payment = item(recycler, 0);
        assertEquals("پرداخت سفارش 48213", text(payment, R.id.txtTitle));
        assertEquals("1403/1/2 08:05:09", text(payment, R.id.txtDate));
        assertEquals("12,000 تومان ", text(payment, R.id.txtPrice));
        View topUp = item(recycler, 1);
        assertEquals("افزایش اعتبار", text(topUp, R.id.txtTitle));
        assertEquals("1403/1/1 10:15:00", text(topUp, R.id.txtDate));
        assertEquals("25,000 تومان ", text(topUp, R.id.txtPrice));
    }

    /**
     * Builds a transaction record with the fields the server stores: type, credit amount and
     * created_at.
     */
    private static JsonObject transaction(String type, long credit, String createdAt) {
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("credit", credit);
        t.addProperty("created_at", createdAt);
        return t;
    }

    /**
     * Covers the form entries: each opens its exam id with its question count, and the history
     * form sends one answer of each kind.
     */
    @Test
    public void formsOpenFromTheirEntriesAndAMedicalHistoryIsSentWithEveryAnswerType() throws Exception {
        State.Account account = backend.signIn();
        openProfile();
        view(R.id.linear_moarrefi).performClick();
        openForm(nextStarted(), "40", true, 2).finish();
        view(R.id.linear_hamkary).performClick();
        // The cooperation dialog has two choices, txtDoc for exam 13 and txtViewHome for exam 12;
        // support's yes button opens exam 21.
        dialogWith(R.id.txtDoc).findViewById(R.id.txtDoc).performClick();
        openForm(nextStarted(), "13", true, 4).finish();
        view(R.id.linear_hamkary).performClick();
        dialogWith(R.id.txtViewHome).findViewById(R.id.txtViewHome).performClick();
        openForm(nextStarted(), "12", true, 4).finish();
        view(R.id.linear_support).performClick();
        dialogWith(R.id.txtCall).findViewById(R.id.txtView_yes).performClick();
        openForm(nextStarted(), "21", true, 3).finish();

        view(R.id.linear_savabegh).performClick();
        FormProfileQuestionSubmitActivity form = openForm(nextStarted(), "18", true, 7);
        RecyclerView recycler = form.findViewById(R.id.recycler);
        // questions 72 (checkboxes), 77 (checkboxes with a description), 74 and 75 (linked lists), 78 (date),
        // 76 (file), 73 (text, required)
        item(recycler, 0).findViewById(15).performClick();
        // Checkbox ids 15 and then 5 are sent as "15,5", joined by commas in click order.
        item(recycler, 0).findViewById(5).performClick();
        item(recycler, 1).findViewById(772).performClick();
        Spinner province = item(recycler, 2).findViewWithTag("74**");
        // Picking a province fills the linked area list of question 75; the idle lets that update
        // run before the area is read.
        province.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner area = item(recycler, 3).findViewWithTag("75**");
        assertEquals(3, area.getAdapter().getCount());
        assertEquals("مرکز", area.getAdapter().getItem(1));
        area.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(item(recycler, 4).findViewById(R.id.customtextDate));
        String date = text(item(recycler, 4), R.id.customtextDate);

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        item(recycler, 5).findViewById(R.id.custumImage).performClick();
        dialogWith(R.id.uploadVideo).findViewById(R.id.uploadImage).performClick();
        File file = pickImage(form, 256);

        // Submitting before the required text question is answered shows a toast and stores no
        // answers on the server.
        View submit = item(recycler, 6).findViewById(R.id.questionSubmit);
        submit.performClick();
        assertEquals("لطفا تمامی سوالات ستاره دار را پر نمایید", ShadowToast.getTextOfLatestToast());
        assertTrue(account.answers.isEmpty());

        ((EditText) item(recycler, 6).findViewById(73)).setText("سرفه از سه روز پیش");
        submit.performClick();
        TestBackend.waitFor("the sent form", form::isFinishing);
        assertTrue(toasted("با موفقیت ثبت شد."));
        assertEquals(1, account.answers.size());
        JsonObject record = account.answers.get(0);
        assertEquals(18, record.get("exam_id").getAsInt());
        JsonObject byQuestion = new JsonObject();
        // Flattens the sent answers into an object keyed by question_id; a repeated id would keep
        // only its last value.
        for (JsonElement answer : record.getAsJsonArray("answers")) {
            byQuestion.add(answer.getAsJsonObject().get("question_id").getAsString(), answer.getAsJsonObject().get("value"));
        }
        assertEquals("15,5", byQuestion.get("72").getAsString());
        assertEquals("772", byQuestion.get("77").getAsString());
        assertEquals("742", byQuestion.get("74").getAsString());
        assertEquals("752", byQuestion.get("75").getAsString());
        assertEquals(date, byQuestion.get("78").getAsString());
        assertEquals("سرفه از سه روز پیش", byQuestion.get("73").getAsString());
        // The file answer is a URL on the backend; its last segment names the saved copy compared
        // byte for byte with the picked file.
        String url = byQuestion.get("76").getAsString();
        File saved = State.HOME.resolve("media").resolve(url.substring(url.lastIndexOf('/') + 1)).toFile();
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(file.toPath()), Files.readAllBytes(saved.toPath())));
    }

    /**
     * Covers a long form whose row holders get reused: each row keeps its own title and answers
     * while the list scrolls.
     */
    @Test
    public void aLongMedicalHistoryKeepsEachPageAndAnswerWhileItsPagesAreReused() {
        State.Account account = backend.signIn();
        for (JsonElement exam : backend.server.state.seed.getAsJsonArray("profile_exams")) {
            JsonArray ids = new JsonArray();
            for (JsonElement id : exam.getAsJsonObject().getAsJsonArray("question_ids")) {
                // Puts 60 copies of question 78 before each 74, so the history form grows from 7
                // rows to 67: 72 and 77 at 0 and 1, the copies at 2 to 61, then 74 at 62, 75 at
                // 63, 78 at 64, 76 at 65 and 73 at 66.
                for (int i = 0; id.getAsInt() == 74 && i < 60; i++) {
                    ids.add(78);
                }
                ids.add(id);
            }
            exam.getAsJsonObject().add("question_ids", ids);
        }
        openProfile();
        view(R.id.linear_savabegh).performClick();
        FormProfileQuestionSubmitActivity form = Robolectric.buildActivity(FormProfileQuestionSubmitActivity.class,
                nextStarted()).setup().get();
        RecyclerView recycler = form.findViewById(R.id.recycler);
        TestBackend.waitFor("the form", () -> recycler.getAdapter() != null);

        // down the list and back: a page shown in a reused holder shows its own title once
        for (int position = 2; position < 62; position++) {
            assertEquals(java.util.Collections.singletonList((position + 1) + ". تاریخ آخرین مراجعه به پزشک"),
                    texts(row(recycler, position), R.id.customtext));
        }
        for (int position = 66; position >= 0; position--) {
            // Scrolling back up, every row has one customtext except position 1, whose checkbox
            // question with a description shows two.
            assertEquals(position == 1 ? 2 : 1, texts(row(recycler, position), R.id.customtext).size());
        }
        // back down: 74 and 75 are answered on pages their first holders no longer show
        ((Spinner) row(recycler, 62).findViewWithTag("74**")).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner area = row(recycler, 63).findViewWithTag("75**");
        assertEquals(3, area.getAdapter().getCount());
        area.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        row(recycler, 0).findViewById(15).performClick();
        ((EditText) row(recycler, 66).findViewById(73)).setText("سردرد از دیروز");

        row(recycler, 66).findViewById(R.id.questionSubmit).performClick();
        TestBackend.waitFor("the sent form", form::isFinishing);
        JsonObject byQuestion = new JsonObject();
        for (JsonElement answer : account.answers.get(0).getAsJsonArray("answers")) {
            byQuestion.add(answer.getAsJsonObject().get("question_id").getAsString(), answer.getAsJsonObject().get("value"));
        }
        // Only checkbox 15 was clicked this time, so the answer has no comma.
        assertEquals("15", byQuestion.get("72").getAsString());
        assertEquals("سردرد از دیروز", byQuestion.get("73").getAsString());
        assertEquals("742", byQuestion.get("74").getAsString());
        assertEquals("752", byQuestion.get("75").getAsString());
    }

    /** The row at position once the list is scrolled to it. */
    private static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the views under root with the id, in order. */
    private static java.util.List<String> texts(View root, int id) {
        java.util.List<String> found = new java.util.ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * Covers read-only pages (rules, help, about, contact, support's no): no send button, plus the
     * description dialog, the video and the map.
     */
    @Test
    public void pagesShowWithoutASendButtonAndPlayTheirVideoDescriptionAndMap() {
        backend.signIn();
        openProfile();
        view(R.id.linear_rules).performClick();
        FormProfileQuestionSubmitActivity rules = openForm(nextStarted(), "20", false, 2);
        RecyclerView recycler = rules.findViewById(R.id.recycler);
        // The rules page opens its description in a dialog through the row's text button.
        withText(item(recycler, 1), "مشاهده توضیحات").performClick();
        Dialog description = dialogWith(R.id.txtDesc);
        assertTrue(text(description.getWindow().getDecorView(), R.id.txtDesc).startsWith("سفارش پرداخت نشده"));
        assertEquals("شرایط لغو سفارش", text(description.getWindow().getDecorView(), R.id.txtTitle));
        rules.finish();

        view(R.id.linear_help).performClick();
        FormProfileQuestionSubmitActivity help = openForm(nextStarted(), "25", false, 2);
        View video = item(help.findViewById(R.id.recycler), 1);
        // Clicking the video image must start the VideoView on the video served by the backend.
        video.findViewById(R.id.img_appbook_video_detail).performClick();
        ShadowVideoView player = shadowOf(find(video, VideoView.class));
        assertEquals(backend.server.state.base + "/media/video.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        help.finish();

        view(R.id.linear_aboutus).performClick();
        openForm(nextStarted(), "22", false, 3).finish();
        view(R.id.linear_contactUs).performClick();
        FormProfileQuestionSubmitActivity contact = openForm(nextStarted(), "19", false, 2);
        // The contact page's image opens WebViewActivity2 with a map URL, and that activity loads
        // the same URL into its WebView.
        item(contact.findViewById(R.id.recycler), 1).findViewById(R.id.imageQuestion).performClick();
        Intent map = nextStarted();
        assertEquals(WebViewActivity2.class.getName(), map.getComponent().getClassName());
        assertEquals("http://maps.google.com/maps?q=35.6997,51.3380", map.getStringExtra("url"));
        WebViewActivity2 web = Robolectric.buildActivity(WebViewActivity2.class, map).setup().get();
        assertEquals("http://maps.google.com/maps?q=35.6997,51.3380",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        contact.finish();

        view(R.id.linear_support).performClick();
        // Support's no button opens exam 24, where the yes button opens exam 21.
        dialogWith(R.id.txtCall).findViewById(R.id.txtView_no).performClick();
        openForm(nextStarted(), "24", false, 2);
    }

    /**
     * Covers the patient list: one patient added to the account appears with name, national code
     * and mobile.
     */
    @Test
    public void myPatientsListsTheAccountsPatients() {
        State.Account account = backend.signIn();
        JsonObject patient = new JsonObject();
        patient.addProperty("id", 901);
        patient.addProperty("first_name", "رضا");
        patient.addProperty("last_name", "احمدی");
        patient.addProperty("national_code", "0011223344");
        patient.addProperty("phone", "09127654321");
        patient.addProperty("phone2", "02122334455");
        patient.addProperty("birthdate", "1340/05/06");
        patient.addProperty("picture", backend.server.state.base + "/media/green.png");
        account.patients.add(patient);
        openProfile();
        view(R.id.linear_Mysick).performClick();
        Intent intent = nextStarted();
        assertEquals(ActivityOldSickJustShowList.class.getName(), intent.getComponent().getClassName());
        ActivityOldSickJustShowList list = Robolectric.buildActivity(ActivityOldSickJustShowList.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        TestBackend.waitFor("the patients", () -> recycler.getAdapter().getItemCount() == 1);
        View row = item(recycler, 0);
        assertEquals("رضا", text(row, R.id.txtName));
        // The national code is shown with a label before it, while the mobile is shown bare.
        assertEquals("کد ملی: 0011223344", text(row, R.id.txtCode));
        assertEquals("09127654321", text(row, R.id.txtMobile));
    }

    /**
     * Covers the invite entry: a chooser wrapping a plain-text share that ends with the account's
     * reference code.
     */
    @Test
    public void inviteSharesExam23sTextWithMyReferenceCode() {
        State.Account account = backend.signIn();
        openProfile();
        view(R.id.linear_invite).performClick();
        // The chooser is started only once the request behind it returns, so the test polls the
        // started queue without consuming it.
        TestBackend.waitFor("the share chooser", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("این برنامه را نصب کنید و خدمات پزشکی را در منزل دریافت کنید.\nکد من: " + account.referenceCode,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Covers the support dialog: dial, Instagram, Telegram and WhatsApp intents with their data,
     * then an email chooser.
     */
    @Test
    public void supportOpensCallInstagramTelegramWhatsAppAndEmailWithHomesContacts() {
        backend.signIn();
        openProfile();
        int[] ids = {R.id.txtCall, R.id.img_insta, R.id.img_telegram, R.id.img_whatsapp};
        String[][] expected = {{Intent.ACTION_DIAL, "tel:02191000000"},
                {Intent.ACTION_VIEW, "https://instagram.com/sohateb"},
                {Intent.ACTION_VIEW, "https://t.me/sohateb_support"},
                {Intent.ACTION_VIEW, "https://api.whatsapp.com/send?phone=989121000000"}};
        // The support entry is clicked again on each pass, and the newest dialog holding txtCall
        // is used.
        for (int i = 0; i < ids.length; i++) {
            view(R.id.linear_support).performClick();
            dialogWith(R.id.txtCall).findViewById(ids[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(expected[i][0], intent.getAction());
            assertEquals(expected[i][1], intent.getDataString());
        }
        // No new click on the entry here: the newest support dialog still showing is used, and the
        // email intent is read from inside its chooser.
        dialogWith(R.id.txtCall).findViewById(R.id.img_email).performClick();
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@sohateb.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Covers log-out: a confirmation, registration of a new install account, and a logged-out main
     * screen.
     */
    @Test
    public void logOutAsksThenRegistersANewInstallAndOpensTheMainScreenLoggedOut() {
        State.Account account = backend.signIn();
        openProfile();
        view(R.id.linear_logout).performClick();
        Dialog ask = dialogWith(R.id.txtView_qusetion);
        assertEquals("آیا می خواهید از حساب کاربری خود خارج شوید؟", text(ask.getWindow().getDecorView(), R.id.txtView_qusetion));
        ask.findViewById(R.id.txtView_yes).performClick();
        TestBackend.waitFor("the new install", main::isFinishing);
        Intent next = nextStarted();
        assertEquals(MainActivityTabbar.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("fromNotification"));
        // Log-out registers a second account on the server, and the preferences switch to its
        // device id and token with login false.
        assertEquals(2, backend.server.state.accounts.size());
        State.Account install = backend.server.state.accounts.get(1);
        assertEquals(install.deviceId, prefs().getString("device_id", ""));
        assertEquals(install.accessToken, prefs().getString("accessToken", ""));
        assertFalse(prefs().getBoolean("login", true));
        // The signed-in account keeps its mobile on the server; only the device moves to the new
        // install.
        assertEquals("09121234567", account.mobile);

        // Opening the tab again on the new install shows no phone and the no-phone toast.
        openProfile();
        assertEquals("", text(profile.getView(), R.id.txtUserPhone));
        assertTrue(toasted(NO_PHONE));
    }
}
