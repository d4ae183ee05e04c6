/*
 * Drives the service-ordering screens under Robolectric against a stub backend, covering the whole
 * path from browsing a category to a questionnaire that creates a cart. Each test builds the
 * intent a previous screen would have sent, opens the activity with open(), acts on its views, and
 * then checks two things: the intent the screen started next, read with next(), and what the
 * backend stored in its State. The helpers near the end keep a fixed order. Every action is
 * followed by idle(), so work posted to the main looper runs before anything is asserted. list()
 * and row() wait until RecyclerView rows are bound before touching them. Gallery stands in for the
 * device's image store so that gallery picks resolve to a real file.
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
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.zenrovik.sohateb.server.State;
import com.zenrovik.sohateb.utility.ExoPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ordering a service, first half: category, patient, price and provider, date and time, questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest {

    /**
     * Stub backend for each test: server.state holds the seeded products and questionnaires, the
     * accounts, and the last SMS codes the assertions read, and signIn() returns a signed-in
     * account.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void storageAndCameraAllowed() {
        // Runs before every test so that the photo, camera and file-picker paths are not stopped
        // by permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    // ---- job 1: a service category

    @Test
    public void browseAServiceCategoryFromHome() {
        // Lets the splash screen run until it hands over to the main screen, then reuses that
        // intent so the home screen starts as the app would start it.
        Intent main = SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        MainActivityTabbar home = open(MainActivityTabbar.class, main);
        // The home grid must hold exactly four category tiles before any tile is tapped, so the
        // tap lands on a bound row.
        RecyclerView grid = list(home.findViewById(android.R.id.content), R.id.gridview_bottuns, 4);
        tap(grid, 0);
        // The first tile opens a CategoriesActivity whose parent_id is "1"; the lists on that
        // screen are loaded from the backend by that id.
        Intent nursing = next(home, CategoriesActivity.class);
        assertEquals("1", nursing.getStringExtra("parent_id"));
        CategoriesActivity category = open(CategoriesActivity.class, nursing);
        View screen = category.getWindow().getDecorView();

        // Two subcategories and two services are expected; list() waits for those exact counts
        // because the rows arrive asynchronously from the backend.
        RecyclerView subs = list(screen, R.id.recyclerSubCat, 2);
        assertEquals("مراقبت از سالمند", text(row(subs, 0), R.id.title));
        RecyclerView services = list(screen, R.id.recyclerProduct, 2);
        assertEquals("مراقبت از سالمند در منزل", text(row(services, 0), R.id.txtName));
        assertEquals("تزریق در منزل", text(row(services, 1), R.id.txtName));

        // the header slides, each with its info
        List<String> slideTitles = new ArrayList<>();
        // Each header slide has its own info TextView, and clicking one shows a dialog with that
        // slide's title; the titles are collected and checked with contains, so the slide order
        // does not matter.
        for (TextView info : views(category.findViewById(R.id.viewPager), TextView.class, R.id.txtInfo)) {
            info.performClick();
            slideTitles.add(text(dialog().findViewById(R.id.txtTitle)));
        }
        assertTrue(slideTitles.contains("پرستار مجرب") && slideTitles.contains("مراقبت شبانه‌روزی"));

        // a service without videos, then one with a video: the video row comes back
        row(services, 1).findViewById(R.id.txtView_info).performClick();
        // Info for the second service, which has no videos: its video section must be GONE.
        Dialog info = dialog();
        assertEquals("تزریق در منزل", text(info.findViewById(R.id.txtTitle)));
        assertEquals(View.GONE, info.findViewById(R.id.linear_video).getVisibility());
        info.findViewById(R.id.txtClose).performClick();
        // The same Dialog object is asserted on after the second tap, so this screen refills one
        // info dialog rather than showing a new one, and the video section that was hidden for the
        // previous service must become visible again.
        row(services, 0).findViewById(R.id.txtView_info).performClick();
        assertEquals("مراقبت از سالمند در منزل", text(info.findViewById(R.id.txtTitle)));
        assertTrue(text(info.findViewById(R.id.txtDesc)).startsWith("پرستار دوره‌دیده"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.linear_video).getVisibility());
        // The single video row starts ExoPlayerActivity, which is then opened from that exact
        // intent.
        tap(list(info.findViewById(R.id.linear_video), R.id.recyclerVideo, 1), 0);
        ExoPlayerActivity player = open(ExoPlayerActivity.class, next(category, ExoPlayerActivity.class));
        // The first VideoView found anywhere under player_view is the one playing; its URI is the
        // stub server's base address plus the media path.
        VideoView plays = views(player.findViewById(R.id.player_view), VideoView.class, View.NO_ID).get(0);
        assertEquals(backend.server.state.base + "/media/video.mp4", shadowOf(plays).getVideoURIString());

        // one level down, and "sabt" starts the order
        tap(subs, 0);
        // Tapping the first subcategory opens the same activity one level down, with that
        // subcategory's id, "11", as the new parent.
        Intent elderly = next(category, CategoriesActivity.class);
        assertEquals("11", elderly.getStringExtra("parent_id"));
        CategoriesActivity down = open(CategoriesActivity.class, elderly);
        RecyclerView elderlyServices = list(down.getWindow().getDecorView(), R.id.recyclerProduct, 1);
        // The sabt button on a service row starts patient selection and carries that service's id
        // as product_id.
        row(elderlyServices, 0).findViewById(R.id.txtView_sabt).performClick();
        assertEquals("201", next(down, ActivitySelectSick.class).getStringExtra("product_id"));

        // the tests' category plays its header video in place, and searches within itself
        tap(grid, 1);
        // The second home tile is the tests' category; its header is a video instead of the slide
        // pager.
        CategoriesActivity tests = open(CategoriesActivity.class, next(home, CategoriesActivity.class));
        assertEquals(View.VISIBLE, tests.findViewById(R.id.relativeVideo).getVisibility());
        assertEquals(View.GONE, tests.findViewById(R.id.relativeViewPager).getVisibility());
        // Tapping the play image starts the header video in place and hides the image as
        // INVISIBLE, not GONE, so the layout around it keeps its size.
        tests.findViewById(R.id.img_appbook_video_detail).performClick();
        VideoView header = views(tests.findViewById(R.id.video_detail_videoview), VideoView.class, View.NO_ID).get(0);
        assertEquals(backend.server.state.base + "/media/video.mp4", shadowOf(header).getVideoURIString());
        assertEquals(View.INVISIBLE, tests.findViewById(R.id.img_appbook_video_detail).getVisibility());
        // Search from inside a category passes that category's id and title, so the search screen
        // is limited to it.
        tests.findViewById(R.id.img_serach).performClick();
        Intent search = next(tests, ActivitySearch.class);
        assertEquals("2", search.getStringExtra("cat_id"));
        assertEquals("آزمایش در منزل", search.getStringExtra("search_title"));
    }

    // ---- job 2: who the order is for

    @Test
    public void orderForMyselfForANewPatientAndForAnOldOne() throws Exception {
        // Signed in, the screen offers the list of earlier patients; the logged-out test below
        // expects the same row to be GONE.
        State.Account account = backend.signIn();
        ActivitySelectSick select = open(ActivitySelectSick.class, selectSick("202"));
        assertEquals(View.VISIBLE, select.findViewById(R.id.linear_old).getVisibility());

        // Ordering for oneself sends an empty sick_id, not a missing one, alongside the product.
        select.findViewById(R.id.linear_me).performClick();
        Intent me = next(select, ActivityProductShowPrice.class);
        assertEquals("", me.getStringExtra("sick_id"));
        assertEquals("202", me.getStringExtra("product_id"));

        select.findViewById(R.id.linear_new).performClick();
        // The new-patient form is opened from the intent the selection screen started, then filled
        // with a birth date thirty years before the date the picker opened at.
        ActivityNewSick form = open(ActivityNewSick.class, next(select, ActivityNewSick.class));
        fillNewPatient(form, "رضا", "09351112233", "0012345678", -30);
        pickGalleryPhoto(form, form.findViewById(R.id.image_user_dialog));
        // Submitting goes to the backend asynchronously, so the test waits for the form to finish
        // before it reads the started intent and the stored patient.
        form.findViewById(R.id.cardView_edit).performClick();
        TestBackend.waitFor("the new patient", form::isFinishing);
        Intent forNew = next(form, ActivityProductShowPrice.class);
        // Exactly one patient was stored; the id the backend gave it is the sick_id passed on to
        // the price screen.
        assertEquals(1, account.patients.size());
        JsonObject patient = account.patients.get(0);
        assertEquals(patient.get("id").getAsString(), forNew.getStringExtra("sick_id"));
        assertEquals("رضا", forNew.getStringExtra("sick_name"));
        assertEquals("202", forNew.getStringExtra("product_id"));
        assertEquals("0012345678", patient.get("national_code").getAsString());
        String picture = patient.get("picture").getAsString();
        // The stored picture is a path whose last segment names a file in the stub server's media
        // folder; for example "/media/abc.png" resolves to stubs/server/media/abc.png, and a
        // non-empty file there shows the photo bytes were uploaded.
        assertTrue(Files.size(Paths.get("stubs/server/media", picture.substring(picture.lastIndexOf('/') + 1))) > 0);

        select.findViewById(R.id.linear_old).performClick();
        // The earlier-patients list now holds exactly that one patient, with the national code
        // shown after a fixed prefix.
        ActivityOldSickList old = open(ActivityOldSickList.class, next(select, ActivityOldSickList.class));
        RecyclerView patients = list(old.getWindow().getDecorView(), R.id.recycler, 1);
        assertEquals("رضا", text(row(patients, 0), R.id.txtName));
        assertEquals("کد ملی: 0012345678", text(row(patients, 0), R.id.txtCode));
        // Choosing the patient from the list passes the same id as the one the backend returned
        // when it was created.
        tap(patients, 0);
        Intent forOld = next(old, ActivityProductShowPrice.class);
        assertEquals(patient.get("id").getAsString(), forOld.getStringExtra("sick_id"));
        assertEquals("202", forOld.getStringExtra("product_id"));

        // another new patient, without a photo: none is sent
        select.findViewById(R.id.linear_new).performClick();
        // A second patient without a photo is stored with picture as an empty string, which shows
        // no file was sent with the request.
        ActivityNewSick second = open(ActivityNewSick.class, next(select, ActivityNewSick.class));
        fillNewPatient(second, "علی", "09351112244", "0012345677", -60);
        second.findViewById(R.id.cardView_edit).performClick();
        TestBackend.waitFor("the second patient", second::isFinishing);
        assertEquals("", account.patients.get(1).get("picture").getAsString());
    }

    @Test
    public void aNewPatientTheBackendRefusesShowsItsMessage() {
        State.Account account = backend.signIn();
        // Opened directly with only product_id, because this test checks the form alone and not
        // the selection screen.
        ActivityNewSick form = open(ActivityNewSick.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityNewSick.class).putExtra("product_id", "202"));
        // eleven characters, but not eleven digits
        fillNewPatient(form, "رضا", "935-1112233", "0012345678", -30);
        // The mobile has eleven characters, so the test waits for the backend's answer and not for
        // a local field error.
        form.findViewById(R.id.cardView_edit).performClick();
        TestBackend.waitFor("the backend's answer", () -> ShadowToast.getLatestToast() != null);
        // The message arrives in a custom toast view, so its text is read from txtToast and not
        // from the toast's plain text; no patient is stored and the form stays open.
        assertEquals("شماره همراه اشتباه است.", text(ShadowToast.getLatestToast().getView(), R.id.txtToast));
        assertTrue(account.patients.isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aPatientWithoutPhonesShowsNoneOfAnotherPatientsInTheList() {
        State.Account account = backend.signIn();
        // Twelve patients are seeded, enough that the seventh row is not bound until the list
        // scrolls; ids run from 9100 and phones end in i % 10, so the patient with i = 0 gets
        // mobile "09351112200".
        for (int i = 0; i < 12; i++) {
            JsonObject patient = new JsonObject();
            patient.addProperty("id", 9100 + i);
            patient.addProperty("first_name", "بیمار " + i);
            patient.addProperty("national_code", "00123456" + (10 + i));
            // Only patient 6 is left without phone and phone2.
            if (i != 6) {
                patient.addProperty("phone", "0935111220" + (i % 10));
                patient.addProperty("phone2", "0212222000" + (i % 10));
            }
            account.patients.add(patient);
        }
        ActivityOldSickList old = open(ActivityOldSickList.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityOldSickList.class).putExtra("product_id", "202"));
        // The list must bind exactly the twelve seeded patients; the first row shows the first
        // seeded mobile.
        RecyclerView patients = list(old.getWindow().getDecorView(), R.id.recycler, 12);
        assertEquals("09351112200", text(row(patients, 0), R.id.txtMobile));
        // scrolled down to the seventh: its row is one that scrolled off the top, bound again
        while (patients.findViewHolderForAdapterPosition(6) == null) {
            patients.scrollBy(0, 100);
            idle();
        }
        View noPhones = patients.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("بیمار 6", text(noPhones, R.id.txtName));
        // Both phone fields must be empty on the reused row, which shows the adapter clears them
        // when the patient has none instead of leaving the previous patient's numbers.
        assertEquals("", text(noPhones, R.id.txtMobile));
        assertEquals("", text(noPhones, R.id.txtPhone));
    }

    // ---- job 3: a logged-out user completes the profile

    @Test
    public void aLoggedOutUserCompletesTheProfileWithTheSmsCodeThenWithAPhoto() throws Exception {
        // No signIn here: the app reaches the main screen logged out, and the first seeded account
        // is the one the profile completes.
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        State.Account account = backend.server.state.accounts.get(0);
        ActivitySelectSick select = open(ActivitySelectSick.class, selectSick("201"));
        // Logged out, only the "for me" choice is offered; the old-patient and new-patient rows
        // are both GONE.
        assertEquals(View.GONE, select.findViewById(R.id.linear_old).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.linear_new).getVisibility());
        select.findViewById(R.id.linear_me).performClick();
        // "For me" without a profile opens the profile dialog instead of moving to the price
        // screen.
        Dialog profile = dialog();
        fillProfile(profile, "09127654321", "0012345679");
        profile.findViewById(R.id.cardView_edit).performClick();

        // the number is new: the code the backend sent by SMS
        TestBackend.waitFor("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_Code) != null);
        // A mobile number new to the backend makes it send an SMS code; the stub records the code
        // for each number, and the test types it back.
        Dialog verify = dialog();
        ((EditText) verify.findViewById(R.id.edt_Code)).setText(backend.server.state.sms.lastCode.get("09127654321"));
        verify.findViewById(R.id.txtView_yes).performClick();
        // After the code is confirmed, the selection screen finishes and starts the main screen;
        // the account then holds the new mobile, name and national code, and the mobile is also
        // kept in preferences.
        TestBackend.waitFor("the main screen", select::isFinishing);
        next(select, MainActivityTabbar.class);
        assertEquals("09127654321", account.mobile);
        assertEquals("سارا", account.profile.get("first_name").getAsString());
        assertEquals("0012345679", account.profile.get("national_code").getAsString());
        assertEquals("09127654321", prefs().getString("mobile", ""));
        // No photo was chosen, so the profile holds no profile_pic entry at all.
        assertNull(account.profile.get("profile_pic"));

        // again with a photo: the number is this account's now
        ActivitySelectSick again = open(ActivitySelectSick.class, selectSick("201"));
        // The second run uses the same number, which now belongs to this account, so no code
        // dialog appears and the screen finishes right after submitting.
        again.findViewById(R.id.linear_me).performClick();
        Dialog withPhoto = dialog();
        fillProfile(withPhoto, "09127654321", "0012345679");
        pickGalleryPhoto(again, withPhoto.findViewById(R.id.image_user_dialog));
        withPhoto.findViewById(R.id.cardView_edit).performClick();
        TestBackend.waitFor("the main screen", again::isFinishing);
        Intent main = next(again, MainActivityTabbar.class);
        // The uploaded photo is checked the same way as the patient photo: its file name must
        // exist, non-empty, in the stub media folder.
        String picture = account.profile.get("profile_pic").getAsString();
        assertTrue(Files.size(Paths.get("stubs/server/media", picture.substring(picture.lastIndexOf('/') + 1))) > 0);

        // Opening the main screen marks the session as logged in and stores the first and last
        // name joined by a space as u_name.
        open(MainActivityTabbar.class, main);
        TestBackend.waitFor("logged in", () -> prefs().getBoolean("login", false));
        assertEquals("سارا رحیمی", prefs().getString("u_name", ""));
    }

    /**
     * Both checks here are local: neither invalid submit reaches the backend.
     */
    @Test
    public void theProfileFormRefusesAWrongMobileOrNationalCodeLength() {
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        ActivitySelectSick select = open(ActivitySelectSick.class, selectSick("201"));
        select.findViewById(R.id.linear_me).performClick();
        Dialog profile = dialog();
        // A ten-digit mobile is refused and the error appears on the phone field's
        // TextInputLayout.
        fillProfile(profile, "0912765432", "0012345679");
        profile.findViewById(R.id.cardView_edit).performClick();
        assertEquals("شماره همراه اشتباه است.", error(profile, R.id.input_layout_phone));
        ((EditText) profile.findViewById(R.id.input_phone)).setText("09127654321");
        ((EditText) profile.findViewById(R.id.input_nCode)).setText("001234567");
        profile.findViewById(R.id.cardView_edit).performClick();
        // Once the mobile is fixed, its error is cleared to null and the nine-digit national code
        // is refused instead; the dialog stays showing and no SMS code was ever recorded.
        assertNull(error(profile, R.id.input_layout_phone));
        assertEquals("کد ملی بایستی 10 رقمی باشد.", error(profile, R.id.input_layout_nCode));
        assertTrue(profile.isShowing());
        assertTrue(backend.server.state.sms.lastCode.isEmpty());
    }

    // ---- job 4: price and provider

    @Test
    public void eachPriceTypeAndAProviderLeadToTheDateScreen() {
        backend.signIn();
        // Product 201 with an empty sick id: two price rows, each shown with thousands separators.
        ActivityProductShowPrice care = open(ActivityProductShowPrice.class, showPrice("201", ""));
        RecyclerView prices = list(care.getWindow().getDecorView(), R.id.recyclerPriceList, 2);
        assertEquals("روزانه (۱۲ ساعت)", text(row(prices, 0), R.id.txtName));
        assertEquals("850,000", text(row(prices, 0), R.id.txtView_finalPrice));
        // The insured row shows the full price with a trailing "-", then the discount, then what
        // is left: 25,000,000 minus 4,000,000 is 21,000,000.
        assertEquals("25,000,000-", text(row(prices, 1), R.id.txtView_service_price));
        assertEquals("4,000,000", text(row(prices, 1), R.id.txtView_takhfif));
        assertEquals("21,000,000", text(row(prices, 1), R.id.txtView_finalPrice));
        // A fixed-price row goes straight to the date screen and passes that variety's count
        // limits and unit; provider_id and user_id stay empty.
        tap(prices, 0);
        Intent fixed = next(care, ActivityDateTime.class);
        assertExtras(fixed, "variety_id", "2011", "count_ability", "1", "minimum", "1", "maximum", "30",
                "unit_id", "2", "unit_title", "روز", "date_range", "0", "provider_id", "", "user_id", "");
        // The chosen row's final price is kept in preferences without separators and is
        // overwritten by the next choice.
        assertEquals("850000", prefs().getString("base_price", ""));
        tap(prices, 1);
        Intent insured = next(care, ActivityDateTime.class);
        assertExtras(insured, "variety_id", "2012", "maximum", "6", "unit_id", "3", "provider_id", "");
        assertEquals("21000000", prefs().getString("base_price", ""));

        // Product 202 for patient 7 is priced per provider, so the variety row shows a label in
        // place of a price, and tapping it opens a dialog listing providers.
        ActivityProductShowPrice injection = open(ActivityProductShowPrice.class, showPrice("202", "7"));
        RecyclerView varieties = list(injection.getWindow().getDecorView(), R.id.recyclerPriceList, 2);
        assertEquals("چند مددکار", text(row(varieties, 0), R.id.txtView_finalPrice));
        tap(varieties, 0);
        RecyclerView providers = list(dialog().getWindow().getDecorView(), R.id.recycler, 2);
        assertEquals("مریم احمدی", text(row(providers, 0), R.id.txtName));
        assertEquals("180,000", text(row(providers, 1), R.id.txtView_finalPrice));
        // Choosing the second provider passes that provider's id, date_range 1 and count_ability
        // 0, takes user_id from the sick_id the price screen got, and stores that provider's price
        // as base_price.
        tap(providers, 1);
        Intent perProvider = next(injection, ActivityDateTime.class);
        assertExtras(perProvider, "variety_id", "2021", "provider_id", "2", "date_range", "1", "count_ability", "0",
                "user_id", "7", "sick_name", "بیمار");
        assertEquals("180000", prefs().getString("base_price", ""));
    }

    @Test
    public void theProviderDialogOpenedAgainForAnotherRowLeadsWithThatRow() {
        backend.signIn();
        // Before the screen opens, the seeded product 202 gets a third variety, a copy of the
        // first with a new id and name, so the price list shows three rows.
        for (JsonElement product : backend.server.state.seed.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsInt() == 202) {
                JsonArray varieties = product.getAsJsonObject().getAsJsonArray("varieties");
                JsonObject venous = varieties.get(0).getAsJsonObject().deepCopy();
                venous.addProperty("id", 2023);
                venous.addProperty("name", "تزریق وریدی");
                varieties.add(venous);
            }
        }
        ActivityProductShowPrice injection = open(ActivityProductShowPrice.class, showPrice("202", "7"));
        RecyclerView varieties = list(injection.getWindow().getDecorView(), R.id.recyclerPriceList, 3);
        tap(varieties, 0);
        // The provider dialog for the first row is loaded and then dismissed without a choice.
        list(dialog().getWindow().getDecorView(), R.id.recycler, 2);
        ShadowDialog.getLatestDialog().dismiss();
        // Opening the dialog for the third row and choosing its first provider must start the date
        // screen with the third row's variety id, not the first's.
        tap(varieties, 2);
        tap(list(dialog().getWindow().getDecorView(), R.id.recycler, 2), 0);
        assertExtras(next(injection, ActivityDateTime.class), "variety_id", "2023", "provider_id", "1");
        // Exactly one screen was started, so the dialog dismissed earlier left no pending start of
        // its own.
        assertNull(shadowOf(injection).getNextStartedActivity());
    }

    // ---- job 5: date, time, count and note

    @Test
    public void aDateACountInDaysAndANoteThenATimeWindowOpenTheQuestionnaire() {
        // dateTime's arguments are variety, date_range, count_ability, minimum, maximum, unit id,
        // unit title and provider; with date_range "0" there is no time window, so the time row is
        // GONE.
        ActivityDateTime days = open(ActivityDateTime.class, dateTime("2011", "0", "1", "1", "30", "2", "روز", ""));
        assertEquals(View.GONE, days.findViewById(R.id.linear_time).getVisibility());
        // Two taps on plus raise the count from the minimum of 1 to 3.
        days.findViewById(R.id.plus).performClick();
        days.findViewById(R.id.plus).performClick();
        assertEquals("3", text(days.findViewById(R.id.number)));
        days.findViewById(R.id.txt_Date).performClick();
        // The date chosen is one year after the date the picker opened at.
        confirmDate(1, 0, 0);
        String start = text(days.findViewById(R.id.txt_Date));
        // For a count in days, the range ends that many days after the start, so a count of 3 puts
        // the end three days later; plus() computes it on the Persian calendar, including month
        // and year rollover.
        assertEquals("از تاریخ " + start + " تا تاریخ " + plus(start, Calendar.DAY_OF_MONTH, 3),
                text(days.findViewById(R.id.txt_DateRange)));
        EditText note = days.findViewById(R.id.input_info);
        // A real touch, and not performClick, is needed so the note field takes focus and shows
        // the soft keyboard.
        tapView(note);
        assertTrue(shadowOf((InputMethodManager) days.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        note.setText("زنگ واحد دو");
        days.findViewById(R.id.txtCreateOrder).performClick();
        // The questionnaire receives the count, unit, note, the range text as shown, and the start
        // date by itself.
        Intent questions = next(days, FormQuestionSubmitActivity.class);
        assertExtras(questions, "variety_id", "2011", "count", "3", "unit_id", "2", "info", "زنگ واحد دو",
                "date_range", text(days.findViewById(R.id.txt_DateRange)));
        assertEquals(start, questions.getExtras().getString("date"));
        // Without a time window, time1 is passed as "-".
        assertEquals("-", questions.getExtras().getString("time1"));

        // Months are unit 3; one tap on plus gives a count of 2, so the range ends two months
        // after the start.
        ActivityDateTime months = open(ActivityDateTime.class, dateTime("2012", "0", "1", "1", "6", "3", "ماه", ""));
        months.findViewById(R.id.plus).performClick();
        months.findViewById(R.id.txt_Date).performClick();
        confirmDate(1, 0, 0);
        String from = text(months.findViewById(R.id.txt_Date));
        assertEquals("از تاریخ " + from + " تا تاریخ " + plus(from, Calendar.MONTH, 2),
                text(months.findViewById(R.id.txt_DateRange)));

        // With date_range "1" and count_ability "0", the screen asks for a start and end time and
        // hides the count row.
        ActivityDateTime window = open(ActivityDateTime.class, dateTime("2021", "1", "0", "1", "1", "1", "جلسه", "2"));
        assertEquals(View.GONE, window.findViewById(R.id.linear_count).getVisibility());
        window.findViewById(R.id.txt_Date).performClick();
        confirmDate(1, 0, 0);
        // A date alone is not enough here: a toast asks for the time window and nothing is
        // started.
        window.findViewById(R.id.txtCreateOrder).performClick();
        assertEquals("لطفا تاریخ و بازه زمانی مورد نظر خود را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(window).getNextStartedActivity());
        window.findViewById(R.id.txtTime1).performClick();
        confirmTime(8, 30);
        // on a later day an end time earlier than the clock's is taken too
        window.findViewById(R.id.txtTime2).performClick();
        // The chosen day is a year ahead, so an end time of 00:00 is accepted and shown, even
        // though it is earlier than the current time of day.
        confirmTime(0, 0);
        assertEquals("00:00", text(window.findViewById(R.id.txtTime2)));
        window.findViewById(R.id.txtTime2).performClick();
        confirmTime(23, 59);
        window.findViewById(R.id.txtCreateOrder).performClick();
        Intent timed = next(window, FormQuestionSubmitActivity.class);
        // With no count row the count is passed as 1, the provider is passed through, and the
        // range is "-" instead of a date span.
        assertExtras(timed, "variety_id", "2021", "provider_id", "2", "count", "1", "unit_id", "0", "date_range", "-");
        assertEquals("08:30", timed.getExtras().getString("time1"));
        assertEquals("23:59", timed.getExtras().getString("time2"));
    }

    @Test
    public void theCountStaysWithinItsBoundsAndADateBeforeTodayIsRefused() {
        // Bounds of 2 to 4 in months, starting at the minimum of 2.
        ActivityDateTime screen = open(ActivityDateTime.class, dateTime("2012", "0", "1", "2", "4", "3", "ماه", ""));
        // Minus at the minimum is refused with a toast, and the count stays at 2.
        screen.findViewById(R.id.minus).performClick();
        assertEquals("کمتر از این مقدار امکانپذیر نیست.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(screen.findViewById(R.id.number)));
        // Three taps on plus from 2 reach 3 and then 4, and the third tap is refused, so the count
        // ends at 4.
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.plus).performClick();
        }
        assertEquals("بیشتر از این مقدار امکانپذیر نیست.", ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(screen.findViewById(R.id.number)));

        // the wheels offer no earlier day: turning them back does not reach a date before today
        screen.findViewById(R.id.txt_Date).performClick();
        // Every wheel is turned back by one. NumberPicker.setValue clamps or wraps a value outside
        // its range, and the test only requires that the resulting date is not earlier than the
        // date the picker opened at.
        String today = confirmDate(-1, -1, -1);
        // Both dates are turned into Persian calendars before comparing, because comparing the
        // "y/m/d" strings would rank a month such as "10" below "9".
        assertTrue(persian(text(screen.findViewById(R.id.txt_Date))).compareTo(persian(today)) >= 0);
    }

    // ---- job 6: the questionnaire makes the cart

    @Test
    public void theQuestionnaireIsAnsweredWithAFileAndMakesTheCart() throws Exception {
        // Patient 9001 is added to the signed-in account so that the cart can be made for that
        // user id.
        State.Account account = backend.signIn();
        JsonObject patient = new JsonObject();
        patient.addProperty("id", 9001);
        account.patients.add(patient);
        // scan.png is placed in external storage so the file picker's list includes it.
        File scan = new File(Environment.getExternalStorageDirectory(), "scan.png");
        Files.copy(Paths.get("stubs/server/media/pink.png"), scan.toPath());
        FormQuestionSubmitActivity form = open(FormQuestionSubmitActivity.class,
                questionnaire("2021", "9001", "2", "1"));
        // The questionnaire has eleven rows; the first holds one WebView, apparently for text
        // shown before the questions.
        RecyclerView questions = list(form.getWindow().getDecorView(), R.id.recycler, 11);
        assertEquals(1, views(row(questions, 0), WebView.class, View.NO_ID).size());

        // 72: several choices; with 15 chosen, choosing 5 keeps 15
        View symptoms = row(questions, 1);
        // A question's title is its 1-based number, a dot and its text, with " *" added when an
        // answer is required.
        assertEquals("2. بیمار کدام یک از این علائم را دارد؟ *", text(views(symptoms, TextView.class, R.id.customtext).get(0)));
        // The option views use the option ids as their view ids: 15 and then 5 are chosen, and 25
        // is turned on and then off again, so the stored answer is "15,5" in the order chosen.
        symptoms.findViewById(15).performClick();
        symptoms.findViewById(5).performClick();
        symptoms.findViewById(25).performClick();
        symptoms.findViewById(25).performClick();
        ((EditText) row(questions, 2).findViewById(73)).setText("سرفه از دو روز پیش");

        // 74 then 75: the regions of the chosen province, each with its own id
        View regionRow = row(questions, 4);
        // The province and region spinners are found by the question id followed by "**" as a tag.
        Spinner province = row(questions, 3).findViewWithTag("74**");
        Spinner region = regionRow.findViewWithTag("75**");
        // Before a province is chosen, the region spinner holds a single entry; choosing the
        // second province fills it with that province's two regions after that entry.
        assertEquals(1, region.getAdapter().getCount());
        province.setSelection(1);
        idle();
        assertEquals(3, region.getAdapter().getCount());
        assertEquals("شمال", region.getAdapter().getItem(1));
        assertEquals("جنوب", region.getAdapter().getItem(2));
        // The region row is scrolled into view again before its selection is changed.
        row(questions, 4);
        // Choosing the third region entry is stored at the end as 753, and the province as 741.
        region.setSelection(2);
        idle();

        // 76: a file through the picker
        TextView upload = row(questions, 5).findViewById(R.id.custumImage);
        // The upload field opens a dialog whose uploadImage button starts ImagePickActivity for a
        // result.
        upload.performClick();
        dialog().findViewById(R.id.uploadImage).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        ImagePickActivity picker = open(ImagePickActivity.class, pick);
        ListView files = views(picker.getWindow().getDecorView(), ListView.class, View.NO_ID).get(0);
        int scanned = 0;
        // The picker's adapter items are searched for scan.png, and that position is clicked.
        while (!"scan.png".equals(files.getAdapter().getItem(scanned))) {
            scanned++;
        }
        files.performItemClick(null, scanned, scanned);
        // The first Button in the picker confirms the choice, and its result intent is handed back
        // to the questionnaire as RESULT_OK.
        views(picker.getWindow().getDecorView(), Button.class, View.NO_ID).get(0).performClick();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // With a file chosen, the upload field's text is emptied.
        assertEquals("", text(upload));

        // 77: a choice with its description; 78: a date; 79 to 81 are shown only
        View illnesses = row(questions, 6);
        // Option 772 is chosen; the second title-styled TextView in this row opens a dialog with
        // the question's description.
        illnesses.findViewById(772).performClick();
        views(illnesses, TextView.class, R.id.customtext).get(1).performClick();
        assertTrue(text(dialog().findViewById(R.id.txtDesc)).startsWith("بیماری هایی را"));
        row(questions, 7).findViewById(R.id.customtextDate).performClick();
        // The date question gets a date one year before the date its picker opened at, and the
        // shown text is kept to compare with the stored answer.
        confirmDate(-1, 0, 0);
        String visited = text(row(questions, 7).findViewById(R.id.customtextDate));
        // The last row is question eleven and also holds the submit button.
        assertEquals("11. موقعیت دفتر مرکزی", text(views(row(questions, 10), TextView.class, R.id.customtext).get(0)));

        row(questions, 10).findViewById(R.id.questionSubmit).performClick();
        // The backend first takes the answers and makes the cart, then the form finishes and
        // starts the address screen.
        TestBackend.waitFor("the address screen, once the backend takes the answers", form::isFinishing);
        Intent address = next(form, ActivityAddress.class);
        // The account's newest cart is the one whose id goes to the address screen; its first line
        // holds the variety, the provider and a count of 1.
        JsonObject cart = account.carts.get(account.carts.size() - 1);
        assertEquals(cart.get("id").getAsString(), address.getStringExtra("cart_id"));
        assertEquals("9001", cart.get("user_id").getAsString());
        JsonObject line = cart.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(2021, line.get("variety_id").getAsInt());
        assertEquals("2", line.get("provider_id").getAsString());
        assertEquals(1, line.get("count").getAsInt());
        // The time window from the incoming intent is passed on to the address screen.
        assertEquals("08:30", address.getStringExtra("time1"));

        // The newest answers record holds one value for each question, looked up with answer().
        JsonObject kept = account.answers.get(account.answers.size() - 1);
        assertEquals("15,5", answer(kept, 72));
        assertEquals("سرفه از دو روز پیش", answer(kept, 73));
        assertEquals("741", answer(kept, 74));
        assertEquals("753", answer(kept, 75));
        assertEquals("772", answer(kept, 77));
        assertEquals(visited, answer(kept, 78));
        // The file answer is a path that must name a non-empty file in the stub media folder, the
        // same way as the photo uploads.
        String file = answer(kept, 76);
        assertTrue(Files.size(Paths.get("stubs/server/media", file.substring(file.lastIndexOf('/') + 1))) > 0);
    }

    @Test
    public void theQuestionnaireNeedsAnAnswerAndEveryStarredOne() {
        State.Account account = backend.signIn();
        // Product 2011 with no user or provider; nothing is answered yet.
        FormQuestionSubmitActivity form = open(FormQuestionSubmitActivity.class, questionnaire("2011", "", "", "1"));
        RecyclerView questions = list(form.getWindow().getDecorView(), R.id.recycler, 11);
        View submit = row(questions, 10).findViewById(R.id.questionSubmit);
        submit.performClick();
        // Submitting with no answer at all shows the answerAtLeastOne string.
        assertEquals(form.getString(R.string.answerAtLeastOne), ShadowToast.getTextOfLatestToast());

        // One optional choice is answered, but the starred questions are not.
        row(questions, 1).findViewById(5).performClick();
        // The list is scrolled back to the last row before the submit view is clicked again.
        row(questions, 10);
        submit.performClick();
        assertEquals("لطفا تمامی سوالات ستاره دار را پر نمایید", ShadowToast.getTextOfLatestToast());
        // The looper is run so that any request the submit might have posted has run before the
        // stored carts are checked.
        idle();
        assertTrue(account.carts.isEmpty());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aLongQuestionnaireKeepsEachPageAndAnswerWhileItsPagesAreReused() throws Exception {
        State.Account account = backend.signIn();
        // The seeded questionnaire's question list is rebuilt in place before the screen loads it.
        JsonObject exam = backend.server.state.seed.getAsJsonArray("questionnaires").get(0).getAsJsonObject();
        JsonArray ids = new JsonArray();
        for (JsonElement id : exam.getAsJsonArray("question_ids")) {
            // Sixty copies of date question 78 are inserted before question 74, so the list grows
            // from eleven to seventy-one rows and the original rows move down by sixty.
            for (int i = 0; id.getAsInt() == 74 && i < 60; i++) {
                ids.add(78);
            }
            ids.add(id);
        }
        exam.add("question_ids", ids);
        FormQuestionSubmitActivity form = open(FormQuestionSubmitActivity.class, questionnaire("2011", "", "", "1"));
        RecyclerView questions = list(form.getWindow().getDecorView(), R.id.recycler, 71);

        // down the list and back: a page shown in a reused holder shows its own title once
        for (int position = 3; position < 63; position++) {
            List<TextView> titles = views(row(questions, position), TextView.class, R.id.customtext);
            assertEquals(1, titles.size());
            assertEquals((position + 1) + ". تاریخ آخرین مراجعه به پزشک", text(titles.get(0)));
        }
        for (int position = 70; position > 0; position--) {
            // Scrolling back up, only row 66 has two titles: it is question 77, which moved from
            // row 6 by sixty and also has its description link.
            assertEquals(position == 66 ? 2 : 1, views(row(questions, position), TextView.class, R.id.customtext).size());
        }
        // Questions 72 and 73 are answered after their holders have been rebound.
        row(questions, 1).findViewById(25).performClick();
        ((EditText) row(questions, 2).findViewById(73)).setText("تب از دیشب");
        // back down: 74 and 75 are answered on pages their first holders no longer show
        ((Spinner) row(questions, 63).findViewWithTag("74**")).setSelection(2);
        idle();
        Spinner region = row(questions, 64).findViewWithTag("75**");
        assertEquals(3, region.getAdapter().getCount());
        region.setSelection(1);
        idle();

        row(questions, 70).findViewById(R.id.questionSubmit).performClick();
        TestBackend.waitFor("the address screen", form::isFinishing);
        JsonObject kept = account.answers.get(account.answers.size() - 1);
        assertEquals("25", answer(kept, 72));
        assertEquals("تب از دیشب", answer(kept, 73));
        assertEquals("742", answer(kept, 74));
        assertEquals("752", answer(kept, 75));
    }

    // ---- the intents the screens' starters send

    private static Intent selectSick(String productId) {
        // Holds the extras the category screen puts when starting patient selection; the
        // description and name are empty because only product_id is asserted.
        return new Intent(RuntimeEnvironment.getApplication(), ActivitySelectSick.class)
                .putExtra("product_id", productId).putExtra("product_desc", "").putExtra("product_name", "");
    }

    private static Intent showPrice(String productId, String sickId) {
        // Holds the extras the selection screens pass to the price screen; sick_name is always
        // "بیمار", which is the sick_name the provider path checks on the date screen.
        return new Intent(RuntimeEnvironment.getApplication(), ActivityProductShowPrice.class)
                .putExtra("sick_id", sickId).putExtra("sick_name", "بیمار").putExtra("sick_national_code", "")
                .putExtra("sick_profile_pic", "").putExtra("sick_phone", "").putExtra("product_id", productId);
    }

    private static Intent dateTime(String varietyId, String dateRange, String countAbility, String minimum,
                                   String maximum, String unitId, String unitTitle, String providerId) {
        // user_id is always empty here, so the date-screen tests check no user.
        return new Intent(RuntimeEnvironment.getApplication(), ActivityDateTime.class)
                .putExtra("variety_id", varietyId).putExtra("date_range", dateRange)
                .putExtra("count_ability", countAbility).putExtra("minimum", minimum).putExtra("maximum", maximum)
                .putExtra("unit_id", unitId).putExtra("unit_title", unitTitle).putExtra("user_id", "")
                .putExtra("provider_id", providerId).putExtra("sick_name", "بیمار");
    }

    private static Intent questionnaire(String varietyId, String userId, String providerId, String count) {
        // Holds the extras the date screen passes on; only the variety, user, provider and count
        // vary, and the time window and range are fixed.
        return new Intent(RuntimeEnvironment.getApplication(), FormQuestionSubmitActivity.class)
                .putExtra("variety_id", varietyId).putExtra("user_id", userId).putExtra("provider_id", providerId)
                .putExtra("sick_name", "بیمار").putExtra("date", "1405/2/10").putExtra("unit_id", "0")
                .putExtra("date_range", "-").putExtra("info", "").putExtra("time1", "08:30")
                .putExtra("time2", "23:59").putExtra("count", count);
    }

    // ---- driving the screens

    private static SharedPreferences prefs() {
        // The app's shared preference file named "key", where the screens keep base_price, mobile,
        // login and u_name.
        return RuntimeEnvironment.getApplication().getSharedPreferences("key", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so clicks, posted UI updates and callbacks on
        // the main thread finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and measured.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from, Class<?> to) {
        // Takes the next started activity off the shadow's queue, so each call consumes one start;
        // it fails when nothing was started or when the started class is a different one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Dialog dialog() {
        // Runs the looper first, because dialogs are often shown from posted work; then the latest
        // dialog must exist and be showing.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** The list under root once it holds count rows. */
    private static RecyclerView list(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        // Waits until the adapter reports exactly count items, so a list that is still loading, or
        // one that holds more rows, fails here instead of in a later lookup.
        TestBackend.waitFor("a list of " + count,
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Runs the looper once more so the rows are laid out and holders exist.
        idle();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first because a RecyclerView binds only visible rows;
        // findViewHolderForAdapterPosition returns null for an unbound row, which fails the
        // assertion.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** A finger's tap on a row (the lists take taps through RecyclerItemClickListener). */
    private static void tap(RecyclerView list, int position) {
        View item = row(list, position);
        // The row's left and top are relative to the RecyclerView, so the centre computed here is
        // in the coordinates the list's own dispatchTouchEvent expects; for example, a row at top
        // 200 with height 100 is tapped at y 250.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up event at the same point 20 ms apart, sent through the list so that
        // its item-touch handling sees a tap; a plain performClick on the row would bypass it.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger's tap on a view. */
    private static void tapView(View view) {
        long now = SystemClock.uptimeMillis();
        // The tap is at (1, 1) in the view's own coordinates, inside any view larger than one
        // pixel.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static String text(View view) {
        // Throws ClassCastException when the view is not a TextView; findViewById returning null
        // gives a NullPointerException instead.
        return ((TextView) view).getText().toString();
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /**
     * Only for activity views; the profile dialog sets its fields directly.
     */
    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Dialog dialog, int id) {
        // Returns null when the field shows no error, so a cleared error can be asserted with
        // assertNull.
        CharSequence error = ((TextInputLayout) dialog.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Walks the tree depth first, the root before its children, so the order of results follows
     * the layout order; View.NO_ID matches a view of the type with any id.
     */
    private static <V extends View> List<V> views(View root, Class<V> type, int id) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root) && (id == View.NO_ID || root.getId() == id)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type, id));
            }
        }
        return found;
    }

    private static void assertExtras(Intent intent, String... keysAndValues) {
        // Reads the arguments in key and value pairs, and each failure message names its key;
        // values are compared as string extras, so an extra of any other type reads as null.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            assertEquals(keysAndValues[i], keysAndValues[i + 1], intent.getExtras().getString(keysAndValues[i]));
        }
    }

    /**
     * Confirms the shown Persian date picker moved by years, months and days from the date it opened at, which it
     * returns as "y/m/d".
     */
    private static String confirmDate(int years, int months, int days) {
        // The first three NumberPickers in the dialog's tree are the day, month and year wheels,
        // in that order.
        AlertDialog picker = (AlertDialog) dialog();
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class, View.NO_ID);
        // day, month, year
        String shown = wheels.get(2).getValue() + "/" + (wheels.get(1).getValue() + 1) + "/" + wheels.get(0).getValue();
        // NumberPicker.setValue clamps a value outside its range when wrapping is off and wraps it
        // when wrapping is on, so a move past the limits does not fail here.
        wheels.get(2).setValue(wheels.get(2).getValue() + years);
        wheels.get(1).setValue(wheels.get(1).getValue() + months);
        wheels.get(0).setValue(wheels.get(0).getValue() + days);
        // Clicking the positive button, then running the looper, lets the screen read the wheels
        // and update its date text before the caller checks it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shown;
    }

    private static void confirmTime(int hour, int minute) {
        AlertDialog picker = (AlertDialog) dialog();
        // The one TimePicker in the dialog gets its hour on the 24-hour scale and its minute
        // before the positive button confirms.
        TimePicker clock = views(picker.getWindow().getDecorView(), TimePicker.class, View.NO_ID).get(0);
        clock.setHour(hour);
        clock.setMinute(minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A Persian "y/m/d" moved by amount of the field. */
    private static String plus(String date, int field, int amount) {
        // Adds through ICU's Persian calendar, so overflow carries into the next field; for
        // example, month 12 plus 2 months gives month 2 of the next year.
        Calendar calendar = persian(date);
        calendar.add(field, amount);
        return calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar persian(String date) {
        String[] parts = date.split("/");
        // The ULocale keyword selects ICU's Persian calendar whatever the default locale is.
        Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));
        // clear() sets the time fields to zero, so two dates parsed here compare by their day
        // alone.
        calendar.clear();
        // The string's month is 1-based and Calendar months are 0-based, hence the minus one.
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return calendar;
    }

    /**
     * The first and last name are fixed, and the tests assert them as the stored profile and as
     * u_name.
     */
    private static void fillProfile(Dialog profile, String mobile, String nationalCode) {
        ((EditText) profile.findViewById(R.id.input_name)).setText("سارا");
        ((EditText) profile.findViewById(R.id.input_lname)).setText("رحیمی");
        ((EditText) profile.findViewById(R.id.input_phone)).setText(mobile);
        ((EditText) profile.findViewById(R.id.input_nCode)).setText(nationalCode);
        profile.findViewById(R.id.txt_date).performClick();
        // The birth date is set twenty-five years before the date the picker opened at.
        confirmDate(-25, 0, 0);
    }

    private static void fillNewPatient(Activity form, String name, String mobile, String nationalCode, int years) {
        // Fills the form as an activity and not as a dialog; years moves the birth year, for
        // example -30 sets it thirty years back.
        setText(form, R.id.input_name, name);
        setText(form, R.id.input_lname, "محمدی");
        setText(form, R.id.input_phone, mobile);
        setText(form, R.id.input_nCode, nationalCode);
        form.findViewById(R.id.txt_date).performClick();
        confirmDate(years, 0, 0);
    }

    /** Taps the photo, chooses the gallery and picks an image there (the gallery answers with its file path). */
    private static void pickGalleryPhoto(Activity activity, View photo) throws Exception {
        // The image bytes are copied to a new temporary file so that the screen reads and uploads
        // a real, non-empty file.
        File image = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("stubs/server/media/pink.png"), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Gallery reads this static path when it is queried, so it must be set before the screen
        // resolves the picked URI.
        Gallery.path = image.getAbsolutePath();
        // Registers Gallery under the "media" authority, the one the URI handed back below uses.
        Robolectric.setupContentProvider(Gallery.class, "media");
        photo.performClick();
        // Tapping the photo opens a chooser dialog; item 0 is the gallery, which starts an
        // ACTION_PICK for a result.
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with a content URI under the "media" authority, which the screen
        // turns into a file path through Gallery.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    private static String answer(JsonObject record, int questionId) {
        // Returns the value of the first answer whose question_id matches, or null when the
        // question was not answered.
        for (JsonElement answer : record.getAsJsonArray("answers")) {
            if (answer.getAsJsonObject().get("question_id").getAsInt() == questionId) {
                return answer.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    /** The device's image store, holding the one picture the test picks. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, and so shared by every Gallery instance and every test; pickGalleryPhoto sets it
         * before each pick.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI and selection, and answers any query with one row holding the path,
            // with columns named by the caller's projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Only queries are served: the type is always image/png, and insert, delete and update
         * change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
