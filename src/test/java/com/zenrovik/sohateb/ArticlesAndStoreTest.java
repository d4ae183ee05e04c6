/*
 * Drives the Articles and Store tabs, the store's category and product screens, buying, and
 * re-registration end to end under Robolectric. It runs against the TestBackend rule's server,
 * whose live state (seed data, accounts, sent codes, media files) the tests read and change
 * directly. Helpers build the main screen, switch tabs, tap a list row by sending a down and an up
 * touch at its centre, and pull to refresh by calling the swipe layout's listener. Each screen the
 * app starts is caught from the shadow's next started intent and built by hand from it. Replies
 * from the backend arrive asynchronously, so checks on loaded data wait through
 * TestBackend.waitFor, while idle() only runs main-looper work due within 50 ms.
 */
package com.zenrovik.sohateb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrovik.sohateb.cart.MyOrderActivity;
import com.zenrovik.sohateb.server.State;
import com.zenrovik.sohateb.store.CategoriesStoreActivity;
import com.zenrovik.sohateb.store.ImageSliderActivity2;
import com.zenrovik.sohateb.store.ProductDetailActivity;
import com.zenrovik.sohateb.store.ProductDetailListActivity;
import com.zenrovik.sohateb.utility.ExoPlayerActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Native graphics mode gives real bitmaps whose pixels can be read, which shows() needs to compare
 * a view's picture with the served file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticlesAndStoreTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own TestBackend
     * instance; what a test writes into backend.server.state is what the app's next request sees.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Advances the paused main looper's clock by 50 ms and runs the tasks due in that span, such
     * as posted clicks, fragment commits and layout passes; work on other threads is not waited
     * for here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The main screen as the splash starts it. */
    private MainActivityTabbar mainScreen() {
        // fromNotification "0" marks an ordinary start; the restart checked at the end of the last
        // test carries the same value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityTabbar.class)
                .putExtra("fromNotification", "0");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // tab views exist before tab() clicks one.
        return Robolectric.buildActivity(MainActivityTabbar.class, intent).setup().get();
    }

    /**
     * Clicks the tab's view, idles so the fragment transaction commits, then returns the first
     * fragment of the requested type; isInstance guards the unchecked cast. It fails with an
     * AssertionError naming the type when no such fragment is attached, for example when the click
     * did not switch tabs.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(MainActivityTabbar main, int tabId, Class<T> type) {
        main.findViewById(tabId).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The store tab of the main screen, loaded. */
    private FragmentStore storeTab() {
        // Builds a new main screen on every call, so each store tab and each product page gets
        // activities of its own.
        FragmentStore store = tab(mainScreen(), R.id.tabStore, FragmentStore.class);
        RecyclerView products = store.getView().findViewById(R.id.recyclerProduct);
        // The store counts as loaded once the product list has at least one row; callers check
        // sub-categories and the header only after this.
        TestBackend.waitFor("the store", () -> products.getAdapter().getItemCount() > 0);
        return store;
    }

    /** The product page the store tab's product at this position opens, loaded. */
    private ProductDetailActivity productPage(int position) {
        // Always starts from a new store tab, taps the product row at the given position, then
        // builds the started ProductDetailActivity from the caught intent; the page counts as
        // loaded once its name text is non-empty.
        FragmentStore store = storeTab();
        tap((RecyclerView) store.getView().findViewById(R.id.recyclerProduct), position);
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                next(store.getActivity(), ProductDetailActivity.class)).setup().get();
        TestBackend.waitFor("the product", () -> !text(product.getWindow().getDecorView(), R.id.txt_name).isEmpty());
        return product;
    }

    /**
     * Pops the next intent the activity started, so each call consumes one, and checks that it
     * targets the expected screen; a test that starts two screens must read them in that order.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads one text per adapter position, in adapter order; row() lays the list out whenever a
     * position has no holder yet.
     */
    private static List<String> titles(RecyclerView list, int textId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), textId));
        }
        return titles;
    }

    /**
     * Idles first so pending adapter updates reach the list. When the row has no holder, because
     * the list was never measured or the position is off screen, a forced 480 by 2000 pixel layout
     * binds as many rows as fit in that height.
     */
    private static View row(RecyclerView list, int position) {
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** A tap on a row, as the lists' RecyclerItemClickListener reads it. */
    private static void tap(RecyclerView list, int position) {
        View item = row(list, position);
        // Touches the row's centre in the list's coordinates; getX and getY include any
        // translation of the row.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down after 20 ms, well short of the long-press timeout, so the touch
        // reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        // The click is handled on the looper, so this idle lets the app start the next screen
        // before the caller reads the started intent.
        idle();
    }

    /** A pull to refresh: the swipe layout's own listener, which the spinner calls when a pull ends. */
    private static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // Reads the private mListener field by reflection and calls onRefresh on it directly,
        // skipping the drag and the spinner animation; if the library renames the field, this
        // throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static String text(View parent, int id) {
        // Returns the current text of the TextView with this id under parent, as a plain String.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** true once the view shows the served picture (its pixels, not the placeholder's). */
    private static boolean shows(ImageView view, String media) {
        Drawable d = view.getDrawable();
        // A placeholder or a not-yet-loaded image is not a BitmapDrawable holding a bitmap, so it
        // reads as not shown and callers can keep waiting.
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
            return false;
        }
        try {
            // Decodes the served file from the backend's media folder on disk and compares only
            // the pixel at (1,1) in both bitmaps. Two pictures that share that pixel therefore
            // count as the same, and both images need to be at least 2 by 2 pixels.
            byte[] png = Files.readAllBytes(State.HOME.resolve("media").resolve(media));
            return ((BitmapDrawable) d).getBitmap().getPixel(1, 1)
                    == BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(1, 1);
        } catch (IOException e) {
            // A missing media file fails the test instead of reading as not shown.
            throw new AssertionError(e);
        }
    }

    @Test
    public void articlesTabListsTheArticlesRefreshesAndOpensOne() throws Exception {
        backend.signIn();
        FragmentArticles articles = tab(mainScreen(), R.id.tabArticles, FragmentArticles.class);
        RecyclerView list = articles.getView().findViewById(R.id.recycler);
        // The seed serves three articles and the count is compared exactly, so a seed holding a
        // different number would time out here.
        TestBackend.waitFor("the articles", () -> list.getAdapter().getItemCount() == 3);

        View first = row(list, 0);
        assertEquals("کنترل فشار خون در خانه", text(first, R.id.txtName));
        assertEquals("1402/10/01", text(first, R.id.txtDate));
        // trim drops any whitespace around the description's text before the comparison.
        assertEquals("فشار خون را هر روز در یک ساعت مشخص و در حالت نشسته اندازه بگیرید.",
                text(first, R.id.txtDesc).trim());
        // The picture loads asynchronously; row(list, 0) is looked up again on each check, so a
        // rebound holder is still found.
        TestBackend.waitFor("the first picture", () -> shows((ImageView) row(list, 0).findViewById(R.id.image), "red.png"));
        assertEquals("ویتامین D در زمستان", text(row(list, 1), R.id.txtName));

        JsonObject added = new JsonObject();
        added.addProperty("title", "خواب کافی");
        added.addProperty("publish_date", "1402/12/01");
        added.addProperty("content", "<p>هفت ساعت</p>");
        added.addProperty("image_url", backend.server.state.base + "/media/green.png");
        // The added article goes onto the seed array the backend serves, so only a new request can
        // raise the count from three to four; its image points at the backend's own media path.
        backend.server.state.seed.getAsJsonArray("articles").add(added);
        pull(articles.getView().findViewById(R.id.swipe));
        TestBackend.waitFor("the refreshed list", () -> list.getAdapter().getItemCount() == 4);

        // Row 1 is still the second seed article after the refresh, because the new one was
        // appended at the end.
        tap(list, 1);
        Intent open = shadowOf(articles.getActivity()).getNextStartedActivity();
        assertEquals(ActivityArticleDetail.class.getName(), open.getComponent().getClassName());
        ActivityArticleDetail detail = Robolectric.buildActivity(ActivityArticleDetail.class, open).setup().get();
        View page = detail.getWindow().getDecorView();
        assertEquals("ویتامین D در زمستان", text(page, R.id.txtName));
        // The date 1402/10/15 belongs to the second article, not the first one's 1402/10/01, so
        // opening the wrong row would fail here.
        assertEquals("1402/10/15", text(page, R.id.txtDate));
        assertTrue(text(page, R.id.txtDesc).contains("کمبود ویتامین D"));
        TestBackend.waitFor("the article's picture", () -> shows((ImageView) detail.findViewById(R.id.image), "yellow.png"));
    }
    @Test
    public void storeTabShowsTheRootCategoryAndOpensItsParts() {
        // Runs the splash to its end so the install has its stored device id and token; the intent
        // it returns is not used, because storeTab builds its own main screen.
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        FragmentStore store = storeTab();
        View page = store.getView();
        RecyclerView subCategories = page.findViewById(R.id.recyclerSubCat);
        RecyclerView products = page.findViewById(R.id.recyclerProduct);
        assertEquals(Arrays.asList("تجهیزات پزشکی", "مکمل‌ها"), titles(subCategories, R.id.title));
        // The root category shows two sub-categories and four products, in this order.
        assertEquals(Arrays.asList("فشارسنج دیجیتال", "دماسنج دیجیتال", "ویتامین D3", "ماسک پزشکی سه لایه"),
                titles(products, R.id.title));
        // the header is the first sub-category's slider: its two pictures
        assertEquals(View.VISIBLE, page.findViewById(R.id.relativeViewPager).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.relativeVideo).getVisibility());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Tapping the second sub-category starts CategoriesStoreActivity with that category's id
        // 122, its title, search false, and its slider as a JSON string.
        tap(subCategories, 1);
        Intent category = next(store.getActivity(), CategoriesStoreActivity.class);
        assertEquals("122", category.getStringExtra("parent_id"));
        assertEquals("مکمل‌ها", category.getStringExtra("cat_title"));
        assertEquals(false, category.getBooleanExtra("search", true));
        // show_type "1" is the header kind that the next test sees played as a video on the
        // supplements screen.
        assertEquals("1", new JsonParser().parse(category.getStringExtra("slider")).getAsJsonObject()
                .get("show_type").getAsString());

        // Position 3 is the fourth product, whose id is 304.
        tap(products, 3);
        assertEquals("304", next(store.getActivity(), ProductDetailActivity.class).getStringExtra("product_id"));

        page.findViewById(R.id.img_serach).performClick();
        Intent search = next(store.getActivity(), ActivitySearch.class);
        // The search icon passes the root store category's id 120 and an empty title.
        assertEquals("120", search.getStringExtra("cat_id"));
        assertEquals("", search.getStringExtra("search_title"));
    }

    @Test
    public void storeCategoryGoesTwoLevelsDownShowsItsSliderOrVideoAndSearchesWithinIt() {
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        FragmentStore store = storeTab();
        RecyclerView storeCategories = store.getView().findViewById(R.id.recyclerSubCat);
        // Position 0 is the equipment sub-category; its screen is built from the intent the store
        // tab started.
        tap(storeCategories, 0);
        CategoriesStoreActivity equipment = Robolectric.buildActivity(CategoriesStoreActivity.class,
                next(store.getActivity(), CategoriesStoreActivity.class)).setup().get();
        RecyclerView subCategories = equipment.findViewById(R.id.recyclerSubCat);
        RecyclerView products = equipment.findViewById(R.id.recyclerProduct);
        // The product count is compared exactly: three here, against four at the root.
        TestBackend.waitFor("the category", () -> products.getAdapter().getItemCount() == 3);
        assertEquals("تجهیزات پزشکی", text(equipment.getWindow().getDecorView(), R.id.txt));
        assertEquals(Arrays.asList("فشارسنج", "دماسنج"), titles(subCategories, R.id.title));
        assertEquals(Arrays.asList("فشارسنج دیجیتال", "دماسنج دیجیتال", "ماسک پزشکی سه لایه"),
                titles(products, R.id.title));

        // the header slider: each page's info button shows that slide's title and text
        ViewPager slider = equipment.findViewById(R.id.viewPager);
        // Only pages the ViewPager has created are its children. Each info click opens a new
        // dialog, and getLatestDialog reads that one. A set is used so that page order and repeats
        // do not matter.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < slider.getChildCount(); i++) {
            slider.getChildAt(i).findViewById(R.id.txtInfo).performClick();
            Dialog info = ShadowDialog.getLatestDialog();
            shown.add(text(info.getWindow().getDecorView(), R.id.txtTitle) + ": "
                    + text(info.getWindow().getDecorView(), R.id.txtDesc));
        }
        // Two slides are expected, matching the two-page header of the store tab.
        assertEquals(new HashSet<>(Arrays.asList("تجهیزات پزشکی خانگی: فشارسنج، دماسنج و ماسک",
                "ارسال رایگان: ارسال رایگان برای خریدهای بالای یک میلیون تومان")), shown);

        // one level further down
        tap(subCategories, 0);
        // The intent is taken from the equipment screen, which started the deeper level, not from
        // the store tab.
        Intent deeper = next(equipment, CategoriesStoreActivity.class);
        // 123 is the id of the first sub-category under 121.
        assertEquals("123", deeper.getStringExtra("parent_id"));
        CategoriesStoreActivity gauges = Robolectric.buildActivity(CategoriesStoreActivity.class, deeper).setup().get();
        RecyclerView gaugeProducts = gauges.findViewById(R.id.recyclerProduct);
        // The deeper level holds one product and no sub-categories, which the empty sub-category
        // adapter confirms.
        TestBackend.waitFor("the second level", () -> gaugeProducts.getAdapter().getItemCount() == 1);
        assertEquals("فشارسنج دیجیتال", text(row(gaugeProducts, 0), R.id.title));
        assertEquals(0, ((RecyclerView) gauges.findViewById(R.id.recyclerSubCat)).getAdapter().getItemCount());

        // search within the category finds only what lies below it
        equipment.findViewById(R.id.img_serach).performClick();
        Intent searchIntent = next(equipment, ActivitySearch.class);
        // The category's own id 121 is passed to search as cat_id.
        assertEquals("121", searchIntent.getStringExtra("cat_id"));
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("دیجیتال");
        search.findViewById(R.id.img_search).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerProduct);
        TestBackend.waitFor("the search", () -> found.getAdapter().getItemCount() > 0);
        // Search result rows show their titles under txtName, a different view id from the store
        // rows' title.
        assertEquals(Arrays.asList("فشارسنج دیجیتال", "دماسنج دیجیتال"), titles(found, R.id.txtName));

        // the other sub-category's header is a video, played in place
        tap(storeCategories, 1);
        CategoriesStoreActivity supplements = Robolectric.buildActivity(CategoriesStoreActivity.class,
                next(store.getActivity(), CategoriesStoreActivity.class)).setup().get();
        assertEquals(View.VISIBLE, supplements.findViewById(R.id.relativeVideo).getVisibility());
        assertEquals(View.GONE, supplements.findViewById(R.id.relativeViewPager).getVisibility());
        // Tapping the video image puts a VideoView into the container as its first child; its
        // shadow then reports the served URI and the START state.
        supplements.findViewById(R.id.img_appbook_video_detail).performClick();
        VideoView video = (VideoView) ((ViewGroup) supplements.findViewById(R.id.video_detail_videoview)).getChildAt(0);
        assertEquals(backend.server.state.base + "/media/video.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void productPageShowsEveryPictureTheVarietiesVideosAerialPicturesAndAttributes() {
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        // Position 0 opens the digital blood-pressure monitor.
        ProductDetailActivity product = productPage(0);
        View page = product.getWindow().getDecorView();
        assertEquals("فشارسنج دیجیتال", text(page, R.id.txt_name));
        assertEquals("فشارسنج دیجیتال", text(page, R.id.txt_name2));
        // Every run of whitespace collapses to one space before comparing, so line breaks and
        // indentation in the served text do not matter.
        assertEquals("توضیحات: فشارسنج تمام‌خودکار با نمایشگر بزرگ و حافظه ۶۰ نوبت.", text(page, R.id.txt_desc).replaceAll("\\s+", " ").trim());

        // the slider holds each of the product's three pictures
        SliderLayout slider = product.findViewById(R.id.slider);
        List<String> pictures = new ArrayList<>();
        // Starts at slide 0 and moves forward, recording each URL until one repeats. With three
        // pictures, the fourth move lands on red.png again and the loop ends with three entries.
        // The cap of 10 ends the loop even if the slider never wraps.
        slider.setCurrentPosition(0, false);
        for (int i = 0; i < 10 && !pictures.contains(slider.getCurrentSlider().getUrl()); i++) {
            pictures.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        String media = backend.server.state.base + "/media/";
        assertEquals(Arrays.asList(media + "red.png", media + "orange.png", media + "yellow.png"), pictures);

        // the varieties with their prices; choosing one shows its price
        RecyclerView varieties = product.findViewById(R.id.recyclerview_varietyList);
        assertEquals(Arrays.asList("مدل بازویی", "مدل مچی"), titles(varieties, R.id.textview1));
        // textview2 holds each variety's raw price as served.
        assertEquals(Arrays.asList("1250000", "980000"), titles(varieties, R.id.textview2));
        // Before any tap, the first variety's price 1250000 is shown in Persian digits with the
        // currency word.
        assertEquals("۱۲۵۰۰۰۰ تومان", text(page, R.id.txt_price));
        tap(varieties, 1);
        // Tapping the second variety replaces the shown price with its 980000.
        assertEquals("۹۸۰۰۰۰ تومان", text(page, R.id.txt_price));

        // the videos dialog; a video plays full screen
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_video).getVisibility());
        page.findViewById(R.id.linear_video).performClick();
        RecyclerView videos = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerVideo);
        // The dialog lists the product's two videos; tapping the second one starts
        // ExoPlayerActivity from the product page.
        assertEquals(2, videos.getAdapter().getItemCount());
        tap(videos, 1);
        Intent play = next(product, ExoPlayerActivity.class);
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
        // The player view's first child is a VideoView, whose shadow reports the URI and the START
        // state.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.player_view)).getChildAt(0);
        assertEquals(media + "video.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // the aerial pictures full screen
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_pictures).getVisibility());
        page.findViewById(R.id.linear_pictures).performClick();
        ImageSliderActivity2 aerial = Robolectric.buildActivity(ImageSliderActivity2.class,
                next(product, ImageSliderActivity2.class)).setup().get();
        ViewPager aerialPager = aerial.findViewById(R.id.viewPager);
        // The pager holds two aerial pictures; the wait scans every created page for the
        // orange.png pixels.
        assertEquals(2, aerialPager.getAdapter().getCount());
        TestBackend.waitFor("the first aerial picture", () -> {
            for (int i = 0; i < aerialPager.getChildCount(); i++) {
                if (shows((ImageView) aerialPager.getChildAt(i).findViewById(R.id.imageview), "orange.png")) {
                    return true;
                }
            }
            return false;
        });

        // the attributes list
        page.findViewById(R.id.txt_info).performClick();
        ProductDetailListActivity attributes = Robolectric.buildActivity(ProductDetailListActivity.class,
                next(product, ProductDetailListActivity.class)).setup().get();
        RecyclerView list = attributes.findViewById(R.id.recycler_comment);
        // Attribute names and values come as two parallel lists of three rows each.
        assertEquals(Arrays.asList("نوع", "حافظه", "گارانتی"), titles(list, R.id.txt_title));
        assertEquals(Arrays.asList("تمام‌خودکار", "۶۰ نوبت", "۱۸ ماه"), titles(list, R.id.txt_value));
    }

    @Test
    public void buyingLoggedOutAsksForTheProfileAndVerifiesTheMobile() {
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        // Account 0 is the one the splash registered for this install.
        State.Account account = backend.server.state.accounts.get(0);
        ProductDetailActivity product = productPage(0);
        // Buying without a verified mobile opens the profile dialog, and no cart is made, as the
        // empty cart list at the end confirms.
        product.findViewById(R.id.txt_buy).performClick();
        idle();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        ((EditText) profile.findViewById(R.id.input_name)).setText("سارا");
        ((EditText) profile.findViewById(R.id.input_lname)).setText("کریمی");
        ((EditText) profile.findViewById(R.id.input_phone)).setText("09131112233");
        ((EditText) profile.findViewById(R.id.input_nCode)).setText("0012345679");
        // The birthday field opens a date dialog, and its positive button accepts the date it
        // shows.
        profile.findViewById(R.id.txt_date).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // cardView_edit submits the four typed fields together with the chosen date.
        profile.findViewById(R.id.cardView_edit).performClick();

        // editUser answers that a code went to the new mobile; the code dialog takes it and verifyMobile checks it
        TestBackend.waitFor("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_Code) != null);
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.edt_Code)).setText(backend.server.state.sms.lastCode.get("09131112233"));
        verify.findViewById(R.id.txtView_yes).performClick();
        // After verification the product page finishes and starts the main screen again.
        TestBackend.waitFor("the main screen", product::isFinishing);
        next(product, MainActivityTabbar.class);
        // The account now carries the new mobile and first name, and still has no cart.
        assertEquals("09131112233", account.mobile);
        assertEquals("سارا", account.profile.get("first_name").getAsString());
        assertTrue(account.carts.isEmpty());
    }

    @Test
    public void buyingPutsTheVarietyInTheOpenCartAndPlusAndMinusChangeItsCount() {
        // The test starts signed in, so buying goes straight to the cart.
        State.Account account = backend.signIn();
        ProductDetailActivity product = productPage(0);
        View page = product.getWindow().getDecorView();
        // Variety 1 is chosen before buying, so the cart line must carry that variety's id, 3012.
        tap((RecyclerView) product.findViewById(R.id.recyclerview_varietyList), 1);
        page.findViewById(R.id.txt_buy).performClick();
        // The quantity box appears once the buy has gone through; the cart is then read straight
        // from the account's state.
        TestBackend.waitFor("the quantity box", () -> page.findViewById(R.id.linear_count).getVisibility() == View.VISIBLE);
        assertEquals("1", text(page, R.id.number));
        assertEquals(1, account.carts.size());
        JsonObject cart = account.carts.get(0);
        assertEquals("store", cart.get("kind").getAsString());
        assertEquals(1, cart.getAsJsonArray("lines").size());
        JsonObject line = cart.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(3012, line.get("variety_id").getAsInt());
        assertEquals(1, line.get("count").getAsInt());

        page.findViewById(R.id.plus).performClick();
        // The page's number changes at once, while the backend's count follows later. line is the
        // live JSON object in the backend's state, so the wait sees the update.
        assertEquals("2", text(page, R.id.number));
        TestBackend.waitFor("the new count", () -> line.get("count").getAsInt() == 2);
        page.findViewById(R.id.minus).performClick();
        TestBackend.waitFor("the lower count", () -> line.get("count").getAsInt() == 1);
        // the count never goes below 1
        page.findViewById(R.id.minus).performClick();
        idle();
        assertEquals("1", text(page, R.id.number));
        // At a count of 1, minus changes neither the page nor the backend line.
        assertEquals(1, line.get("count").getAsInt());

        // the quantity box gives way to "go to basket", which opens the basket with this cart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_gotoBasket).getVisibility());
        page.findViewById(R.id.txtGotoBasket).performClick();
        MyOrderActivity basket = Robolectric.buildActivity(MyOrderActivity.class, next(product, MyOrderActivity.class))
                .setup().get();
        // A short idle lets the basket's startup work run before the test waits on its open-cart
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView open = basket.findViewById(R.id.recyclerview_myOrderListNotSend);
        TestBackend.waitFor("the open cart", () -> open.getAdapter().getItemCount() == 1);
        // The total is one unit of the 980000 variety: 1 × 980000 = 980000, shown in Persian
        // digits.
        assertEquals("۹۸۰۰۰۰ تومان", text(row(open, 0), R.id.orderTotalPrice));
    }

    @Test
    public void aRefusedCallOfAnInstallTheBackendLostRegistersItAnewAndRestartsTheMainScreen() {
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("key", Context.MODE_PRIVATE);
        // Keeps the device id the splash stored, to compare it with the one the new registration
        // gets.
        String lostDevice = prefs.getString("device_id", null);
        FragmentStore store = storeTab();

        // the backend no longer knows this install: the product page's call is refused with the message
        // alone, login answers 400 about the device id, and the install registers anew
        backend.server.state.accounts.clear();
        tap((RecyclerView) store.getView().findViewById(R.id.recyclerProduct), 0);
        // setup() alone is enough: the page's first request brings the refusal and the
        // re-registration.
        Robolectric.buildActivity(ProductDetailActivity.class, next(store.getActivity(), ProductDetailActivity.class))
                .setup();
        // Exactly one account again means the install registered once.
        TestBackend.waitFor("a new registration", () -> backend.server.state.accounts.size() == 1);
        State.Account fresh = backend.server.state.accounts.get(0);
        // The new token reaches preferences asynchronously, after the account itself appears.
        TestBackend.waitFor("the new token", () -> fresh.accessToken.equals(prefs.getString("accessToken", "")));
        assertNotEquals(lostDevice, fresh.deviceId);
        assertEquals(fresh.deviceId, prefs.getString("device_id", null));
        // The main screen is restarted from the store's activity with fromNotification "0", as at
        // an ordinary start.
        assertEquals("0", next(store.getActivity(), MainActivityTabbar.class).getStringExtra("fromNotification"));
    }
}
