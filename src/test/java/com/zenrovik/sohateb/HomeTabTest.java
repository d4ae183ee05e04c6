/*
 * Exercises the Home tab and the search screen under Robolectric against the TestBackend rule's
 * server: home page loading, pull to refresh, the slider timer, grid navigation, mobile login with
 * a texted code, the profile shortcut, support actions, search and the update download. Most tests
 * run the splash and open the main screen from the intent it hands over, then wait for the grid to
 * fill. Backend state (seed, accounts, sent codes, media files) is read and changed directly to
 * set up each case and check its effects. Started screens are caught from shadow intents by
 * polling, because many start only after an asynchronous reply.
 */
package com.zenrovik.sohateb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrovik.sohateb.adapter.SliderAdapterHome;
import com.zenrovik.sohateb.api_model.home_slider.Category;
import com.zenrovik.sohateb.cart.MyOrderActivity;
import com.zenrovik.sohateb.server.State;
import com.zenrovik.sohateb.utility.ExoPlayerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's Home tab: home page, category grid, mobile login, profile shortcut, support, search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Used both as the title the search screen must show when opened from home, and as the extra
     * searchAll passes.
     */
    private static final String SEARCH_ALL = "جستجو بین تمامی خدمت ها";

    @Rule
    public TestBackend backend = new TestBackend();

    private SharedPreferences prefs() {
        // The app keeps its settings in the private preferences file named "key".
        return RuntimeEnvironment.getApplication().getSharedPreferences("key", Context.MODE_PRIVATE);
    }

    /** The app started as a user starts it, with its Home tab loaded. */
    private MainActivityTabbar mainScreen() {
        // Runs the splash and opens the intent it ends with, which is how the app itself reaches
        // the main screen.
        return open(SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash()));
    }

    private static MainActivityTabbar open(Intent intent) {
        MainActivityTabbar main = Robolectric.buildActivity(MainActivityTabbar.class, intent).setup().get();
        RecyclerView grid = home(main).findViewById(R.id.gridview_bottuns);
        // The home page counts as loaded once the category grid has rows.
        TestBackend.waitFor("the home page", () -> grid.getAdapter().getItemCount() > 0);
        return main;
    }

    private static View home(MainActivityTabbar main) {
        // Returns the view of the first FragmentHome in the fragment manager, or fails if the home
        // tab is not attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentHome) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    private static Intent nextStarted(Activity activity) {
        // The one-element array lets the lambda store the intent it pops. Reading and testing it
        // in one step matters, because getNextStartedActivity removes the intent it returns.
        Intent[] next = new Intent[1];
        TestBackend.waitFor("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lays the list out and taps its item as a finger does (the screens listen with RecyclerItemClickListener). */
    private static View tap(RecyclerView list, int position) {
        View item = item(list, position);
        // Unlike the other test class's tap, this one uses getLeft and getTop and does not idle
        // afterwards; callers wait through nextStarted or read the tapped row.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return item;
    }

    private static View item(RecyclerView list, int position) {
        // Measures 1080 pixels wide with an unspecified height, so the list lays out every row and
        // any adapter position has a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toast() {
        // Reads the app's custom toast layout through its txtToast view; a toast without that view
        // fails here.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast)).getText().toString();
    }

    private static boolean hasText(View view, String text) {
        // Searches depth-first for a TextView whose whole text equals the given text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void enter(EditText edit) {
        // Only a key-down is sent, so the search field has to act on the down event alone.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Returns a category's position in the grid's data by its id, or fails if the id is absent.
     */
    private int indexOf(List<Category> categories, int id) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no category " + id);
    }

    @Test
    public void homePageShowsSliderGridAndHeaderAndPullToRefreshReloads() throws Exception {
        MainActivityTabbar main = mainScreen();
        View home = home(main);
        ViewPager slider = home.findViewById(R.id.viewPager);
        assertTrue(slider.getAdapter() instanceof SliderAdapterHome);
        // The slider has one page per home_slides entry in the seed.
        assertEquals(backend.server.state.seed.getAsJsonArray("home_slides").size(), slider.getAdapter().getCount());

        RecyclerView grid = home.findViewById(R.id.gridview_bottuns);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid adapter's public mDataset is read directly, giving ids 1 to 4 in order.
        List<Category> categories = ((com.zenrovik.sohateb.adapter.list_home.Adapter_Home_Grid_List) grid.getAdapter()).mDataset;
        List<Integer> ids = new ArrayList<>();
        for (Category c : categories) {
            ids.add(c.getId());
        }
        assertEquals(Arrays.asList(1, 2, 3, 4), ids);
        assertEquals("پرستاری در منزل", ((TextView) item(grid, 0).findViewById(R.id.title)).getText().toString());

        // Before any mobile is verified, the no-mobile header shows and the login flag is stored
        // as false.
        assertEquals(View.VISIBLE, home.findViewById(R.id.relativenoMobile).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.relativeHasMobile).getVisibility());
        assertFalse(prefs().getBoolean("login", true));
        JsonObject global = backend.server.state.seed.getAsJsonObject("global_info");
        // Each support contact from the seed's global_info is copied into preferences under its
        // own key.
        assertEquals(global.get("support_phone").getAsString(), prefs().getString("support_phone", null));
        assertEquals(global.get("telegram").getAsString(), prefs().getString("support_telegram", null));
        assertEquals(global.get("instagram").getAsString(), prefs().getString("support_instagram", null));
        assertEquals(global.get("email").getAsString(), prefs().getString("support_email", null));
        assertEquals(global.get("whatsapp").getAsString(), prefs().getString("support_whatsApp", null));

        // The slider advances to page 1 on its own timer, which the test in the next method
        // expects not to start once the screen has stopped.
        TestBackend.waitFor("the slider to advance", () -> slider.getCurrentItem() == 1);

        // meanwhile the account's mobile was verified, still without a picture: a pull to refresh shows the user
        State.Account account = backend.server.state.accounts.get(0);
        account.mobile = "09127654321";
        account.profile.addProperty("first_name", "علی");
        account.profile.addProperty("last_name", "رضایی");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe);
        // The swipe layout's private listener is called directly, as in the other test class's
        // pull().
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestBackend.waitFor("the user's header", () -> home.findViewById(R.id.relativeHasMobile).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.relativenoMobile).getVisibility());
        assertEquals("علی رضایی", ((TextView) home.findViewById(R.id.txtUserName)).getText().toString());
        assertTrue(prefs().getBoolean("login", false));
        assertEquals("09127654321", prefs().getString("u_phone", null));
        // With no profile picture, u_pic is stored as an empty string rather than left out.
        assertEquals("", prefs().getString("u_pic", null));

        // then with a picture
        account.profile.addProperty("profile_pic", backend.server.state.base + "/media/red.png");
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The second refresh is asynchronous, so the wait ends once u_pic holds the served
        // picture's URL.
        TestBackend.waitFor("the user's picture",
                () -> (backend.server.state.base + "/media/red.png").equals(prefs().getString("u_pic", null)));
    }

    @Test
    public void aHomeReplyThatComesAfterTheScreenStoppedStartsNoSliderTimer() {
        Intent intent = SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        ActivityController<MainActivityTabbar> screen;
        // Holding the lock on the backend state keeps it from answering until the block ends,
        // after the screen has been paused and stopped.
        synchronized (backend.server.state) {
            // the backend answers the home tab only once the user has left the screen
            screen = Robolectric.buildActivity(MainActivityTabbar.class, intent).setup().pause().stop();
        }
        ViewPager slider = home(screen.get()).findViewById(R.id.viewPager);
        // A set adapter shows the late reply was handled; the test then lets five seconds of
        // wall-clock time pass.
        TestBackend.waitFor("the home reply", () -> slider.getAdapter() != null);
        long later = System.currentTimeMillis() + 5000;
        TestBackend.waitFor("five seconds", () -> System.currentTimeMillis() > later);
        // The slider is still on page 0, whereas in the running screen it reaches page 1.
        assertEquals(0, slider.getCurrentItem());
    }

    @Test
    public void aGridCellOpensTheCategoryScreenOfItsType() {
        MainActivityTabbar main = mainScreen();
        RecyclerView grid = home(main).findViewById(R.id.gridview_bottuns);
        List<Category> categories = ((com.zenrovik.sohateb.adapter.list_home.Adapter_Home_Grid_List) grid.getAdapter()).mDataset;

        // Category 1 opens CategoriesActivity with its title under cat_title; show_type "0" goes
        // with a list of slides carrying their urls.
        tap(grid, indexOf(categories, 1));
        Intent services = nextStarted(main);
        assertEquals(CategoriesActivity.class.getName(), services.getComponent().getClassName());
        assertEquals("1", services.getStringExtra("parent_id"));
        assertEquals("پرستاری در منزل", services.getStringExtra("cat_title"));
        assertFalse(services.getBooleanExtra("search", true));
        JsonObject slider = new JsonParser().parse(services.getStringExtra("slider")).getAsJsonObject();
        assertEquals("0", slider.get("show_type").getAsString());
        assertEquals(backend.server.state.base + "/media/red.png",
                slider.getAsJsonArray("slides").get(0).getAsJsonObject().get("url").getAsString());

        // Category 3 opens the majazi_type CategoriesActivity instead, which takes its title under
        // parent_name.
        tap(grid, indexOf(categories, 3));
        Intent places = nextStarted(main);
        assertEquals(com.zenrovik.sohateb.majazi_type.CategoriesActivity.class.getName(), places.getComponent().getClassName());
        assertEquals("3", places.getStringExtra("parent_id"));
        assertEquals("بیمارستان‌ها", places.getStringExtra("parent_name"));
        assertFalse(places.getBooleanExtra("search", true));
        assertEquals("0", new JsonParser().parse(places.getStringExtra("slider")).getAsJsonObject().get("show_type").getAsString());
    }

    @Test
    public void loginWithAMobileNumberAndTheTextedCodeShowsTheUser() {
        MainActivityTabbar main = mainScreen();
        home(main).findViewById(R.id.txtLogin).performClick();
        Dialog mobileDialog = ShadowDialog.getLatestDialog();
        ((EditText) mobileDialog.findViewById(R.id.edt_mobile)).setText("09121112233");
        mobileDialog.findViewById(R.id.txtView_yes).performClick();
        // The code dialog appears only after the backend's reply, so the test waits for its
        // edt_Code field.
        TestBackend.waitFor("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_Code) != null);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertTrue(codeDialog.isShowing());

        // The code comes from the backend's SMS record for this number.
        String code = backend.server.state.sms.lastCode.get("09121112233");
        ((EditText) codeDialog.findViewById(R.id.edt_Code)).setText(code);
        codeDialog.findViewById(R.id.txtView_yes).performClick();
        // A correct code finishes the main screen and restarts it with fromNotification "0".
        TestBackend.waitFor("the main screen again", () -> main.isFinishing());
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityTabbar.class.getName(), again.getComponent().getClassName());
        assertEquals("0", again.getStringExtra("fromNotification"));
        State.Account account = backend.server.state.accountByMobile("09121112233");
        // The account that now owns the mobile has its token stored, along with the mobile itself.
        assertEquals(account.accessToken, prefs().getString("accessToken", null));
        assertEquals("09121112233", prefs().getString("mobile", null));

        // Opening the restart intent shows the signed-in header and stores the phone as u_phone.
        View home = home(open(again));
        assertEquals(View.VISIBLE, home.findViewById(R.id.relativeHasMobile).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.relativenoMobile).getVisibility());
        assertEquals("09121112233", prefs().getString("u_phone", null));
    }

    @Test
    public void aShortMobileNumberAndAWrongCodeAreRefused() {
        MainActivityTabbar main = mainScreen();
        home(main).findViewById(R.id.txtLogin).performClick();
        Dialog mobileDialog = ShadowDialog.getLatestDialog();
        ((EditText) mobileDialog.findViewById(R.id.edt_mobile)).setText("0912111223");
        // A ten-digit number is refused on the spot: a toast, the dialog stays open, and no code
        // is sent.
        mobileDialog.findViewById(R.id.txtView_yes).performClick();
        assertEquals("شماره همراه نادرست است.", toast());
        assertTrue(mobileDialog.isShowing());
        assertTrue(backend.server.state.sms.lastCode.isEmpty());

        ((EditText) mobileDialog.findViewById(R.id.edt_mobile)).setText("09121112233");
        mobileDialog.findViewById(R.id.txtView_yes).performClick();
        TestBackend.waitFor("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_Code) != null);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        // Picks a code that cannot match: "11111" when the sent code is "00000", and "00000"
        // otherwise.
        String wrong = "00000".equals(backend.server.state.sms.lastCode.get("09121112233")) ? "11111" : "00000";
        ((EditText) codeDialog.findViewById(R.id.edt_Code)).setText(wrong);
        codeDialog.findViewById(R.id.txtView_yes).performClick();
        TestBackend.waitFor("the backend's answer", () -> ShadowToast.getLatestToast() != null
                && toast().equals("کد تایید نادرست است."));
        // A wrong code keeps the main screen running and leaves account 0 without a mobile.
        assertFalse(main.isFinishing());
        assertNull(backend.server.state.accounts.get(0).mobile);
    }

    @Test
    public void theSignedInHeaderOpensProfileEditWithTheAccountsFields() {
        State.Account account = backend.signIn();
        // The extra profile fields are added before the main screen loads, so the first home reply
        // already carries them.
        account.profile.addProperty("email", "maryam@example.com");
        account.profile.addProperty("phone2", "02188776655");
        account.profile.addProperty("gender", "2");
        account.profile.addProperty("blood_type", "A+");
        account.profile.addProperty("address", "تهران، خیابان آزادی");
        account.profile.addProperty("postal_code", "1234567890");
        account.profile.addProperty("base_insurance", "تامین اجتماعی");
        account.profile.addProperty("supplementary_insurance", "دی");
        account.profile.addProperty("profile_pic", backend.server.state.base + "/media/red.png");
        MainActivityTabbar main = mainScreen();
        View header = home(main).findViewById(R.id.relativeHasMobile);
        assertEquals(View.VISIBLE, header.getVisibility());

        header.performClick();
        Intent edit = nextStarted(main);
        assertEquals(ActivityProfileEdit.class.getName(), edit.getComponent().getClassName());
        // Fields not set above, such as the names, national code and birthday, come from the
        // profile signIn leaves in place.
        String[][] extras = {{"f_name", "مریم"}, {"l_name", "احمدی"}, {"phone", "09121234567"},
                {"email", "maryam@example.com"}, {"pic", backend.server.state.base + "/media/red.png"},
                {"phone2", "02188776655"}, {"gender", "2"}, {"nationalCode", "0012345679"},
                {"birthday", "1370/01/01"}, {"code_post", "1234567890"}, {"bloodType", "A+"},
                {"address", "تهران، خیابان آزادی"}, {"baseInsurance", "تامین اجتماعی"},
                {"supplementaryInsurance", "دی"}};
        for (String[] extra : extras) {
            assertEquals(extra[0], extra[1], edit.getStringExtra(extra[0]));
        }
        // Exactly 14 extras, so the edit screen receives these fields and no others.
        assertEquals(14, edit.getExtras().size());
    }

    @Test
    public void supportCallNotificationsAndCartFromTheHeader() {
        MainActivityTabbar main = mainScreen();
        View home = home(main);
        home.findViewById(R.id.txtCall).performClick();
        Intent dial = nextStarted(main);
        // The call button opens the dialer for the seed's support phone, without placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + backend.server.state.seed.getAsJsonObject("global_info").get("support_phone").getAsString(),
                dial.getData().toString());

        home.findViewById(R.id.img_noti).performClick();
        Dialog notifications = ShadowDialog.getLatestDialog();
        assertTrue(notifications.isShowing());
        // The notifications dialog is found by its heading text anywhere in its window.
        assertTrue(hasText(notifications.getWindow().getDecorView(), "اعلان‌ها"));
        notifications.dismiss();

        home.findViewById(R.id.img_cart).performClick();
        assertEquals(MyOrderActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void searchFindsCategoriesAndServicesAndOpensThem() {
        MainActivityTabbar main = mainScreen();
        home(main).findViewById(R.id.img_serach).performClick();
        Intent intent = nextStarted(main);
        assertEquals(ActivitySearch.class.getName(), intent.getComponent().getClassName());
        // From home the search has no category limit, so cat_id is an empty string.
        assertEquals("", intent.getStringExtra("cat_id"));
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
        assertEquals(SEARCH_ALL, ((TextView) search.findViewById(R.id.txt)).getText().toString());
        RecyclerView categories = search.findViewById(R.id.recyclerSubCat);
        RecyclerView services = search.findViewById(R.id.recyclerProduct);
        EditText word = search.findViewById(R.id.edt_search);

        word.setText("بیمارستان");
        enter(word);
        // The word matches three categories and no service.
        TestBackend.waitFor("the categories found", () -> categories.getAdapter().getItemCount() == 3);
        assertEquals(0, services.getAdapter().getItemCount());
        View cell = tap(categories, 1);
        assertEquals("بیمارستان عمومی", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        Intent place = nextStarted(search);
        assertEquals(com.zenrovik.sohateb.majazi_type.CategoriesActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("31", place.getStringExtra("parent_id"));
        assertEquals("بیمارستان عمومی", place.getStringExtra("parent_name"));
        assertTrue(place.getBooleanExtra("search", false));
        // Opened from search, the place screen gets search true, and its slider extra is a JSON
        // array of one, not the object the grid passes.
        assertEquals(1, new JsonParser().parse(place.getStringExtra("slider")).getAsJsonArray().size());

        word.setText("سالمند");
        search.findViewById(R.id.img_search).performClick();
        // The search button (img_search) runs the search as Enter does; now one service matches
        // and no category.
        TestBackend.waitFor("the service found", () -> services.getAdapter().getItemCount() == 1);
        assertEquals(0, categories.getAdapter().getItemCount());
        // The tap lays the row out, and the row's own info button opens the info dialog.
        tap(services, 0).findViewById(R.id.txtView_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("مراقبت از سالمند در منزل", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.linear_video).getVisibility());
        tap((RecyclerView) info.findViewById(R.id.recyclerVideo), 0);
        Intent video = nextStarted(search);
        assertEquals(ExoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The expected video URL is the first video of the first seed product.
        String url = backend.server.state.seed.getAsJsonArray("products").get(0).getAsJsonObject()
                .getAsJsonArray("videos").get(0).getAsJsonObject().get("media_url").getAsString();
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, video).setup().get();
        VideoView videoView = findVideoView(player.getWindow().getDecorView());
        assertEquals(url, shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());
        info.findViewById(R.id.txtClose).performClick();
        assertFalse(info.isShowing());

        // Reuses the holder laid out above and clicks only the order button, which starts
        // ActivitySelectSick with the service's id and name.
        services.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtView_sabt).performClick();
        Intent order = nextStarted(search);
        assertEquals(ActivitySelectSick.class.getName(), order.getComponent().getClassName());
        assertEquals("201", order.getStringExtra("product_id"));
        assertEquals("مراقبت از سالمند در منزل", order.getStringExtra("product_name"));
    }

    private static VideoView findVideoView(View view) {
        // Searches depth-first and returns the first VideoView found, or null.
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideoView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ActivitySearch searchAll() {
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("cat_id", "").putExtra("search_title", SEARCH_ALL);
        return Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
    }

    @Test
    public void anEmptyWordIsRefusedAndAWordWithoutHitsFindsNothing() {
        ActivitySearch search = searchAll();
        EditText word = search.findViewById(R.id.edt_search);
        // An empty word gets a toast, and no loading dialog opens.
        enter(word);
        assertEquals("\u06a9\u0644\u0645\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f", toast());
        assertNull(ShadowDialog.getLatestDialog());

        word.setText("qqqq");
        enter(word);
        // A word with no hits still sends a request; the loading dialog's dismissal marks the
        // answer, after which both lists are empty.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        TestBackend.waitFor("the search's answer", () -> !loading.isShowing());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerSubCat)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerProduct)).getAdapter().getItemCount());
    }

    @Test
    public void theInfoDialogShowsTheVideosOfAServiceAfterOneWithout() {
        ActivitySearch search = searchAll();
        EditText word = search.findViewById(R.id.edt_search);
        RecyclerView services = search.findViewById(R.id.recyclerProduct);
        word.setText("منزل");
        enter(word);
        // The word matches three services.
        TestBackend.waitFor("the services found", () -> services.getAdapter().getItemCount() == 3);

        // Service 1 has no videos, so its info dialog hides the video row.
        tap(services, 1).findViewById(R.id.txtView_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("تزریق در منزل", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.linear_video).getVisibility());
        info.findViewById(R.id.txtClose).performClick();

        // The info button of service 0 refills the same dialog object, and its video row shows
        // again with one video.
        services.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtView_info).performClick();
        assertEquals("مراقبت از سالمند در منزل", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.linear_video).getVisibility());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.recyclerVideo)).getAdapter().getItemCount());
    }

    @Test
    public void updateAppSavesTheServedFileAndCallsItsListener() throws Exception {
        MainActivityTabbar main = mainScreen();
        ProgressDialog progress = new ProgressDialog(main);
        boolean[] downloaded = new boolean[1];
        // UpdateApp downloads the URL into the given file name under the app's files folder, then
        // calls the listener.
        new UpdateApp(main, progress, "SohaTeb.apk", new UpdateApp.DownloadTaskFinalListener() {
            @Override
            public void onDataDownloaded() {
                downloaded[0] = true;
            }
        }).execute(backend.server.state.base + "/media/video.mp4");
        // When the listener has run, the progress dialog is closed and the saved file matches the
        // served video byte for byte.
        TestBackend.waitFor("the download", () -> downloaded[0]);
        assertFalse(progress.isShowing());
        File saved = new File(main.getFilesDir(), "SohaTeb.apk");
        assertTrue(Arrays.equals(Files.readAllBytes(State.HOME.resolve("media").resolve("video.mp4")),
                Files.readAllBytes(saved.toPath())));
    }
}
