/*
 * Robolectric tests that drive the app's place screens against the backend held by the TestBackend
 * rule. Each test signs in or starts from the splash screen, then builds each next activity from
 * the intent the previous screen fired; started() pops and checks that intent, so every call
 * consumes one and their order must follow the order of the taps. Rows are hit with synthetic
 * touch events from tap(), and their texts are read after item() forces a full layout. Results are
 * checked in view texts, visibilities, intents, toasts, dialogs and the server's state (favorites,
 * comments, SMS codes, accounts), which the tests also change directly.
 */
package com.zenrovik.sohateb;

import static com.zenrovik.sohateb.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovik.sohateb.majazi_type.CategoriesActivity;
import com.zenrovik.sohateb.majazi_type.CategoriesActivity2;
import com.zenrovik.sohateb.majazi_type.CommentActivity;
import com.zenrovik.sohateb.majazi_type.ImageSliderActivity;
import com.zenrovik.sohateb.majazi_type.ImageSliderActivity2;
import com.zenrovik.sohateb.majazi_type.NearMeActivity;
import com.zenrovik.sohateb.majazi_type.ProductDetailActivity;
import com.zenrovik.sohateb.majazi_type.ProductView;
import com.zenrovik.sohateb.majazi_type.WebViewActivity2;
import com.zenrovik.sohateb.server.State;
import com.zenrovik.sohateb.utility.ExoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Places (majazi_type): search, sub-categories with filters, near me, the place page, bookmarks, comments. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own backend; the tests
     * read and change its server state directly.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void homeCategorySearchesByWordRegionInsuranceAndService() {
        // Signing in first is needed before the main screen can load its home grid and categories.
        backend.signIn();
        MainActivityTabbar main = mainScreen();
        CategoriesActivity screen = homeCategory(main, "بیمارستان‌ها");
        Spinner province = screen.findViewById(R.id.provinceSpinner);
        Spinner city = screen.findViewById(R.id.citySpinner);
        Spinner insurance = screen.findViewById(R.id.bimeSpinner);
        Spinner service = screen.findViewById(R.id.servicesSpinner);
        // The spinners fill asynchronously, so the test waits on the province count before reading
        // any of them; the insurance and service counts are read right after, on the assumption
        // that they arrive with the same load.
        waitFor("the base lists", () -> province.getCount() == 4);
        assertEquals("اصفهان", province.getItemAtPosition(2));
        assertEquals(4, insurance.getCount());
        assertEquals(5, service.getCount());
        // the header slides of the category
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeViewPager).getVisibility());
        // The category's header slides: the pager is visible and holds two pages.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager))
                .getAdapter().getCount());

        RecyclerView subCats = screen.findViewById(R.id.recyclerSubCat);
        RecyclerView places = screen.findViewById(R.id.recyclerProduct);
        // With no word and every spinner on its first entry, tapping search only shows the toast
        // asking for at least one criterion.
        screen.findViewById(R.id.txtSearch).performClick();
        assertEquals("لطفا حداقل یک آیتم برای جستجو انتخاب نمایید", toast());

        ((TextView) screen.findViewById(R.id.edt_search)).setText("امید");
        // A search by word alone returns one place and no sub-categories.
        screen.findViewById(R.id.txtSearch).performClick();
        waitFor("the word's places", () -> places.getAdapter().getItemCount() == 1);
        assertEquals(0, subCats.getAdapter().getItemCount());
        assertEquals("بیمارستان کودکان امید", text(places, 0, R.id.txtName));
        ((TextView) screen.findViewById(R.id.edt_search)).setText("مهر");
        screen.findViewById(R.id.txtSearch).performClick();
        // The second word also yields one place, so waiting on the count alone would pass on the
        // previous list; the wait compares the names instead.
        waitFor("the word's places", () -> names(places).equals("[بیمارستان مهر]"));

        ((TextView) screen.findViewById(R.id.edt_search)).setText("");
        // The word is cleared first so that this search uses the region only; passing false to
        // setSelection skips the animation.
        province.setSelection(1, false);
        // Choosing a province loads its cities asynchronously, giving three entries in the city
        // spinner.
        waitFor("Tehran's cities", () -> city.getCount() == 3);
        assertEquals("شمیرانات", city.getItemAtPosition(2));
        city.setSelection(1, false);
        // Idling the main looper lets the spinner's posted selection callbacks run before the
        // search button reads the selections.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.txtSearch).performClick();
        // The region search gives two places, one related sub-category and a visible related
        // label.
        waitFor("the region's places", () -> places.getAdapter().getItemCount() == 2);
        assertEquals("[بیمارستان مهر, بیمارستان سینا]", names(places));
        assertEquals("بیمارستان عمومی", text(subCats, 0, R.id.txtName));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtRelated).getVisibility());

        // Insurance entry 3 narrows the list to one place; it is reset to 0 afterwards, so the
        // service filter is then tried on its own.
        insurance.setSelection(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.txtSearch).performClick();
        waitFor("the insurance's places", () -> names(places).equals("[بیمارستان سینا]"));
        insurance.setSelection(0, false);
        service.setSelection(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.txtSearch).performClick();
        waitFor("the service's places", () -> names(places).equals("[بیمارستان مهر]"));

        // a category whose header is a video
        CategoriesActivity pharmacies = homeCategory(main, "داروخانه‌ها");
        // A second category opened from the same main screen has a video header: the video block
        // replaces the slide pager.
        assertEquals(View.VISIBLE, pharmacies.findViewById(R.id.relativeVideo).getVisibility());
        assertEquals(View.GONE, pharmacies.findViewById(R.id.relativeViewPager).getVisibility());
        // Tapping the video image starts playback through the activity's static player field,
        // which every CategoriesActivity instance shares.
        pharmacies.findViewById(R.id.img_appbook_video_detail).performClick();
        assertTrue(CategoriesActivity.player.getPlayWhenReady());
        ViewGroup video = pharmacies.findViewById(R.id.video_detail_videoview);
        // The video URL is built from the test server's base address; the first child of the
        // container is read as a VideoView.
        assertEquals(backend.server.state.base + "/media/video.mp4",
                shadowOf((android.widget.VideoView) video.getChildAt(0)).getVideoURIString());
    }

    /**
     * Walks the flow from the app-wide search to a sub-category, the sub-category's filter dialog
     * and then a place's page.
     */
    @Test
    public void subCategoryListsItsPlacesAndItsFilterNarrowsAndClears() {
        backend.signIn();
        // a place category found by the app's search: its header slides come as a list
        ActivitySearch found = Robolectric.buildActivity(ActivitySearch.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class).putExtra("cat_id", "")
                        .putExtra("search_title", "جستجو بین تمامی خدمت ها")).setup().get();
        ((TextView) found.findViewById(R.id.edt_search)).setText("بیمارستان");
        // The search screen is built with an empty cat_id; typing a word and tapping its search
        // icon lists three matching categories.
        found.findViewById(R.id.img_search).performClick();
        RecyclerView foundCats = found.findViewById(R.id.recyclerSubCat);
        waitFor("the categories found", () -> foundCats.getAdapter().getItemCount() == 3);
        // The row is found by its title rather than by a fixed position, because positionOf
        // searches each row's view tree for that exact text.
        tap(foundCats, positionOf(foundCats, "بیمارستان‌ها"));
        // A category reached from the search receives its header slides as a list, and its pager
        // still shows two pages.
        CategoriesActivity search = Robolectric.buildActivity(CategoriesActivity.class,
                started(found, CategoriesActivity.class)).setup().get();
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) search.findViewById(R.id.viewPager))
                .getAdapter().getCount());

        ((TextView) search.findViewById(R.id.edt_search)).setText("عمومی");
        // The word search gives one sub-category; tapping it starts CategoriesActivity2 with that
        // sub-category's parent_id.
        search.findViewById(R.id.txtSearch).performClick();
        RecyclerView subCats = search.findViewById(R.id.recyclerSubCat);
        waitFor("the sub-categories", () -> subCats.getAdapter().getItemCount() == 1);
        tap(subCats, 0);
        Intent intent = started(search, CategoriesActivity2.class);
        assertEquals("31", intent.getStringExtra("parent_id"));

        // The second-level screen loads its places when it is created, with no search tap.
        CategoriesActivity2 screen = Robolectric.buildActivity(CategoriesActivity2.class, intent).setup().get();
        RecyclerView places = screen.findViewById(R.id.recyclerProduct);
        waitFor("the places", () -> places.getAdapter().getItemCount() == 2);
        assertEquals("[بیمارستان مهر, بیمارستان سینا]", names(places));
        // No toast has been shown in this test so far, so the latest toast is null.
        assertNull(ShadowToast.getLatestToast()); // the first list shows no error
        assertEquals("بیمارستان عمومی", ((TextView) screen.findViewById(R.id.txtProvinceName)).getText().toString());

        // The filter dialog lists its groups; tapping group 0 shows that group's values in the
        // second list.
        Dialog filter = openFilter(screen);
        RecyclerView groups = filter.findViewById(R.id.recycler_filter);
        assertEquals("[پارکینگ, ساعت کاری, بخش ویژه]", texts(groups, R.id.txtTitle).toString());
        tap(groups, 0);
        RecyclerView values = filter.findViewById(R.id.recycler_filter2);
        assertEquals(View.VISIBLE, values.getVisibility());
        assertEquals("[دارد, ندارد]", texts(values, R.id.txtTitle).toString());
        // Selecting the first value and confirming narrows the list to one place, and img_circle
        // turns visible to mark an active filter.
        item(values, 0).findViewById(R.id.txtTitle).performClick();
        filter.findViewById(R.id.txtView_yes).performClick();
        waitFor("the narrowed list", () -> names(places).equals("[بیمارستان مهر]"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_circle).getVisibility());

        // Clearing and confirming in a reopened dialog restores both places and hides the marker.
        filter = openFilter(screen);
        filter.findViewById(R.id.txtClearFilter).performClick();
        filter.findViewById(R.id.txtView_yes).performClick();
        waitFor("the whole list", () -> places.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.img_circle).getVisibility());

        // A tap on the second row starts the place page with that place's id and name as extras.
        tap(places, 1);
        Intent place = started(screen, ProductDetailActivity.class);
        assertEquals("402", place.getStringExtra("product_id"));
        assertEquals("بیمارستان سینا", place.getStringExtra("product_name"));
    }

    /**
     * Checks the near-me list, its distance ordering and the same filter dialog on it.
     */
    @Test
    public void nearMeListsPlacesByDistanceFromTheLastKnownLocationWithTheSameFilters() {
        backend.signIn();
        CategoriesActivity hospitals = homeCategory(mainScreen(), "بیمارستان‌ها");
        // The permissions are granted but no location is known yet, so the tap shows the "location
        // unavailable" toast and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        hospitals.findViewById(R.id.txtNearMe).performClick();
        assertEquals("موقعیت مکانی شما در دسترس نیست", toast());
        assertNull(shadowOf(hospitals).getNextStartedActivity());

        // A last known location is set for the network provider; the next tap starts
        // NearMeActivity.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(35.79);
        here.setLongitude(51.46);
        shadowOf((LocationManager) hospitals.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        hospitals.findViewById(R.id.txtNearMe).performClick();
        NearMeActivity screen = Robolectric.buildActivity(NearMeActivity.class,
                started(hospitals, NearMeActivity.class)).setup().get();
        RecyclerView places = screen.findViewById(R.id.recycler);
        // The near-me list mixes places from several categories, in distance order; the first row
        // shows its distance text with a trailing space.
        waitFor("the places near", () -> places.getAdapter().getItemCount() == 5);
        // The only toast in this test is the earlier "location unavailable" one, so loading the
        // list shows none.
        assertEquals(1, ShadowToast.shownToastCount()); // the first list shows no error
        assertEquals("[داروخانه دکتر رازی, بیمارستان مهر, بیمارستان سینا, بیمارستان کودکان امید, داروخانه شفا]",
                names(places));
        assertEquals("1.43 کلیومتر ", text(places, 0, R.id.txtDistance));
        assertEquals("نزدیک من", ((TextView) screen.findViewById(R.id.txt)).getText().toString());

        // Group 2 of this dialog has three values; two of them are selected, in reverse order,
        // before confirming, and the narrowed list keeps its distance order.
        Dialog filter = openFilter(screen);
        RecyclerView groups = filter.findViewById(R.id.recycler_filter);
        tap(groups, 2);
        RecyclerView values = filter.findViewById(R.id.recycler_filter2);
        assertEquals("[ICU, CCU, NICU]", texts(values, R.id.txtTitle).toString());
        item(values, 2).findViewById(R.id.txtTitle).performClick();
        item(values, 0).findViewById(R.id.txtTitle).performClick();
        filter.findViewById(R.id.txtView_yes).performClick();
        waitFor("the narrowed list", () -> names(places).equals("[بیمارستان مهر, بیمارستان کودکان امید]"));

        // Row 1 of the narrowed list is place 403.
        tap(places, 1);
        assertEquals("403", started(screen, ProductDetailActivity.class).getStringExtra("product_id"));
    }

    /**
     * Checks the place page: its media buttons, the section each button shows, and the contact,
     * routing, comments and description actions.
     */
    @Test
    public void placePageShowsItsDataAndTheButtonsItsMediaCallFor() {
        backend.signIn();
        // The smaller place has seven buttons and the larger one has thirteen, because media
        // buttons appear only for the media a place has; the labels are compared exactly,
        // including the one with a leading space.
        ProductDetailActivity small = openPlace("403", "بیمارستان کودکان امید");
        assertEquals("[همه موارد, اطلاعات تماس, مسیریابی, تصاویر, عکس هوایی, نظرات, توضیحات]",
                texts(small.findViewById(R.id.recyclerBottun), R.id.text).toString());

        ProductDetailActivity screen = openPlace("401", "بیمارستان مهر");
        RecyclerView buttons = screen.findViewById(R.id.recyclerBottun);
        assertEquals("[همه موارد, اطلاعات تماس, مسیریابی, تصاویر, عکس هوایی,  عکس 360 محصول, تور مجازی, ویدئو, "
                + "ویدئو 360 درجه, عکس 360 درجه, ویدئو هوایی, نظرات, توضیحات]", texts(buttons, R.id.text).toString());
        assertEquals("بیمارستان مهر", ((TextView) screen.findViewById(R.id.txtName)).getText().toString());
        assertEquals("1251", ((TextView) screen.findViewById(R.id.txtView)).getText().toString());
        assertEquals(4.5f, ((me.zhanghai.android.materialratingbar.MaterialRatingBar) screen.findViewById(R.id.rateBar))
                .getRating(), 0.01f);
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager))
                .getAdapter().getCount());

        // The section ids are in the same order as buttons 3 to 10, so tapping button 3+i must
        // show only sections[i] and hide every other section.
        int[] sections = {R.id.linear_gallery, R.id.linear_aerial_pictures, R.id.linear_360, R.id.linear_tour,
                R.id.linear_video, R.id.linear_video360, R.id.linear_360_2, R.id.linear_aerial_videos};
        for (int i = 0; i < sections.length; i++) {
            tap(buttons, 3 + i);
            for (int j = 0; j < sections.length; j++) {
                assertEquals("button " + (3 + i) + ", section " + j, i == j ? View.VISIBLE : View.GONE,
                        screen.findViewById(sections[j]).getVisibility());
            }
        }
        // Button 0 shows every section again.
        tap(buttons, 0);
        for (int section : sections) {
            assertEquals(View.VISIBLE, screen.findViewById(section).getVisibility());
        }

        // contact
        tap(buttons, 1);
        // The contact button opens a dialog, read back as the latest dialog.
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("آدرس: تهران، خیابان ولیعصر، پلاک ۱۰۰",
                ((TextView) call.findViewById(R.id.txtView_address)).getText().toString());
        // Each icon starts one activity, and getNextStartedActivity pops it: the phone icon gives
        // a dial intent, the website opens in the app's web view, and the Instagram link is tied
        // to the Instagram package.
        call.findViewById(R.id.img_call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02188880001", dial.getDataString());
        call.findViewById(R.id.img_website).performClick();
        assertEquals("https://mehr-hospital.example", started(screen, WebViewActivity2.class).getStringExtra("url"));
        call.findViewById(R.id.img_insta).performClick();
        Intent insta = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.instagram.android", insta.getPackage());
        assertEquals("https://instagram.com/mehr.hospital", insta.getDataString());
        call.findViewById(R.id.img_telegram).performClick();
        assertEquals("https://t.me/mehr_hospital", shadowOf(screen).getNextStartedActivity().getDataString());
        // The contact dialog is closed before the later buttons open their own dialogs.
        call.dismiss();

        // routing, comments, description
        tap(buttons, 2);
        // The routing button opens a maps address built from the place's coordinates, with four
        // decimals each, in WebViewActivity2.
        assertEquals("http://maps.google.com/maps?q=35.7000,51.4000",
                started(screen, WebViewActivity2.class).getStringExtra("url"));
        // Button 11 opens the comments for this place id; button 12 opens the description dialog
        // with the name and text.
        tap(buttons, 11);
        assertEquals("401", started(screen, CommentActivity.class).getStringExtra("p_id"));
        tap(buttons, 12);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("بیمارستان مهر", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.txtDesc)).getText().toString().startsWith("بیمارستان عمومی با ۲۰۰ تخت"));

        // once the page is left, its slider turns no more
        androidx.viewpager.widget.ViewPager slider = screen.findViewById(R.id.viewPager);
        // The page is left through its back image and then destroyed explicitly, and the looper is
        // idled so that teardown work runs.
        screen.findViewById(R.id.imgBack).performClick();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // The shown slide is recorded, more than six seconds of wall-clock time are allowed to
        // pass, and the pager must still show the same slide.
        int shown = slider.getCurrentItem();
        long turn = System.currentTimeMillis() + 6500;
        waitFor("the slider's next turn", () -> System.currentTimeMillis() > turn);
        assertEquals(shown, slider.getCurrentItem());
    }

    /**
     * Opens each kind of media on the place page and checks the viewer that each one starts.
     */
    @Test
    public void eachMediaOfThePlaceOpensItsViewer() throws Exception {
        backend.signIn();
        ProductDetailActivity screen = openPlace("401", "بیمارستان مهر");
        String base = backend.server.state.base + "/media/";

        // Tapping the second gallery picture opens the slider on all three pictures, positioned at
        // index 1, the tapped one.
        tap(screen.findViewById(R.id.recyclerGallery), 1);
        Intent pictures = started(screen, ImageSliderActivity.class);
        ImageSliderActivity gallery = Robolectric.buildActivity(ImageSliderActivity.class, pictures).setup().get();
        androidx.viewpager.widget.ViewPager pager = gallery.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Aerial pictures use the second slider activity: two pages, positioned at the tapped
        // index 1.
        tap(screen.findViewById(R.id.recycleraerial_pictures), 1);
        ImageSliderActivity2 aerial = Robolectric.buildActivity(ImageSliderActivity2.class,
                started(screen, ImageSliderActivity2.class)).setup().get();
        pager = aerial.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Ordinary and aerial videos both start ExoPlayerActivity with the media URL; building the
        // player once checks that it can be set up from that intent.
        tap(screen.findViewById(R.id.recyclerVideo), 0);
        Intent video = started(screen, ExoPlayerActivity.class);
        assertEquals(base + "video.mp4", video.getStringExtra("url"));
        Robolectric.buildActivity(ExoPlayerActivity.class, video).setup();
        tap(screen.findViewById(R.id.recycleraerial_videos), 0);
        assertEquals(base + "video.mp4", started(screen, ExoPlayerActivity.class).getStringExtra("url"));

        // The 360 video starts the panorama viewer at once; the 360 photo starts it only later, so
        // the test peeks, which consumes nothing, before popping.
        tap(screen.findViewById(R.id.recyclerVideo360), 0);
        Intent video360 = started(screen, com.martin.ads.vrlib.ui.PanoViewActivity.class);
        Robolectric.buildActivity(com.martin.ads.vrlib.ui.PanoViewActivity.class, video360).setup();
        tap(screen.findViewById(R.id.recycler360_2), 0);
        waitFor("the 360 photo", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertNotNull(started(screen, com.martin.ads.vrlib.ui.PanoViewActivity.class));

        // The virtual tour opens its media URL in WebViewActivity2.
        tap(screen.findViewById(R.id.recyclerTour), 0);
        Intent tour = started(screen, WebViewActivity2.class);
        assertEquals(base + "orange.png", tour.getStringExtra("url"));

        // the 360 product photo: its frames are downloaded, unpacked and shown one after another; a folder
        // left in the frames' folder adds none
        String folder = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/sohateb/.pics/";
        // A leftover subfolder holding a file named like a frame is created first; the expected
        // page lists only the four frames, so anything nested must add no image.
        new java.io.File(folder + "earlier").mkdirs();
        new java.io.File(folder + "earlier/image1_1.jpg").createNewFile();
        // The 360 product tap downloads and unpacks the frames in the background, and the viewer
        // starts only after that, hence the wait.
        tap(screen.findViewById(R.id.recycler360), 0);
        waitFor("the frames", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // The viewer's last loadDataWithBaseURL holds one img tag per frame, in frame order from 1
        // to 4.
        ProductView frames = Robolectric.buildActivity(ProductView.class, started(screen, ProductView.class))
                .setup().get();
        String page = shadowOf((android.webkit.WebView) frames.findViewById(R.id.web_view))
                .getLastLoadDataWithBaseURL().data;
        assertEquals("<img src=\"file://" + folder + "image1_1.jpg\"/><img src=\"file://" + folder
                + "image1_2.jpg\"/><img src=\"file://" + folder + "image1_3.jpg\"/><img src=\"file://" + folder
                + "image1_4.jpg\"/>", page);
        // The last frame is really on disk after unpacking.
        assertTrue(new java.io.File(folder + "image1_4.jpg").isFile());
    }

    @Test
    public void bookmarkTogglesAndShareSendsThePlaceName() {
        // signIn returns the server-side account, whose favorites set the test watches directly.
        State.Account account = backend.signIn();
        ProductDetailActivity screen = openPlace("402", "بیمارستان سینا");
        View bookmark = screen.findViewById(R.id.img_bookmark);
        // drawable() compares the resource id each drawable was created from, so outline and
        // filled icons can be told apart.
        assertEquals(R.drawable.bookmark_outline, drawable(bookmark));
        // The click adds 402 to the server's favorites, and the icon turns filled only after that;
        // a freshly opened page of the same place also shows it filled, so the icon comes from the
        // server's data.
        bookmark.performClick();
        waitFor("the bookmark", () -> account.favorites.contains(402));
        waitFor("the filled icon", () -> drawable(bookmark) == R.drawable.bookmark);
        assertEquals(R.drawable.bookmark, drawable(openPlace("402", "بیمارستان سینا").findViewById(R.id.img_bookmark)));
        // A second click removes the id and restores the outline icon.
        bookmark.performClick();
        waitFor("the bookmark removed", () -> !account.favorites.contains(402));
        waitFor("the outlined icon", () -> drawable(bookmark) == R.drawable.bookmark_outline);

        // Share starts a chooser that wraps a send intent, with the place name as its subject.
        screen.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("بیمارستان سینا", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void commentsAreListedAndAddedAndAnEmptyOneIsRefused() {
        backend.signIn();
        ProductDetailActivity place = openPlace("403", "بیمارستان کودکان امید");
        // On this smaller place the comments button sits at index 5, not 11, because it has fewer
        // media buttons.
        tap(place.findViewById(R.id.recyclerBottun), 5);
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class,
                started(place, CommentActivity.class)).setup().get();

        // Confirming with an empty text shows the "required" toast and leaves the dialog open for
        // the text.
        screen.findViewById(R.id.fabAddComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtView_yes).performClick();
        assertEquals("وارد کردن توضیحات الزامی است.", toast());
        ((TextView) dialog.findViewById(R.id.edt)).setText("بخش نوزادان بسیار مجهز است.");
        dialog.findViewById(R.id.txtView_yes).performClick();
        // After sending, the screen finishes and restarts itself with the same p_id, which is how
        // the list reloads.
        waitFor("the comment sent", screen::isFinishing);
        Intent again = started(screen, CommentActivity.class);
        assertEquals("403", again.getStringExtra("p_id"));

        // The reloaded list shows the signed-in user's name, the text and a date whose first field
        // starts with 14, in the layout year-month-day followed by time.
        CommentActivity reloaded = Robolectric.buildActivity(CommentActivity.class, again).setup().get();
        RecyclerView comments = reloaded.findViewById(R.id.recycler_comment);
        waitFor("the comments", () -> comments.getAdapter().getItemCount() == 1);
        assertEquals("مریم احمدی", text(comments, 0, R.id.txt_userName));
        assertEquals("بخش نوزادان بسیار مجهز است.", text(comments, 0, R.id.txt_text));
        assertTrue(text(comments, 0, R.id.txt_date).matches("14\\d\\d-\\d+-\\d+ \\d\\d:\\d\\d:\\d\\d"));

        // the first comment opened in full; scrolled on a short screen, its row is bound to a later comment,
        // which shows shut with the label that opens it
        for (int i = 0; i < 4; i++) {
            // Four copies of the first server comment are appended directly to the server's list,
            // giving five comments.
            backend.server.state.comments.get(403).add(backend.server.state.comments.get(403).get(0).deepCopy());
        }
        // A new screen built from the same intent loads all five.
        CommentActivity five = Robolectric.buildActivity(CommentActivity.class, again).setup().get();
        RecyclerView list = five.findViewById(R.id.recycler_comment);
        waitFor("five comments", () -> list.getAdapter().getItemCount() == 5);
        // Opening row 0 switches its label to the close text.
        TextView more = item(list, 0).findViewById(R.id.txt_moreLess);
        more.performClick();
        assertEquals("بستن", more.getText().toString());
        // The list is shrunk to one row and scrolled ten rows down, so recycled rows are rebound
        // to later comments; each one must show the open label, meaning the expanded state follows
        // the comment and not the reused view.
        list.scrollBy(0, 10 * oneRowHigh(list));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("ادامه مطلب", ((TextView) list.getChildAt(i).findViewById(R.id.txt_moreLess)).getText().toString());
        }
    }

    @Test
    public void anIncompleteProfileGetsTheProfileDialogOnCommentAndOnBookmark() {
        // The test starts through the splash screen instead of signIn, and the first server
        // account is the one in use.
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        State.Account account = backend.server.state.accounts.get(0);

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("p_id", "401"))
                .setup().get();
        // Sending a comment with text opens the profile dialog instead, recognized by its national
        // code field, shows a toast and stores no comment for 401.
        comments.findViewById(R.id.fabAddComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt)).setText("نظر");
        dialog.findViewById(R.id.txtView_yes).performClick();
        waitFor("the profile dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.input_nCode) != null);
        assertEquals("لطفا ابتدا پروفایل خود را تکمیل نمایید.", toast());
        assertNull(backend.server.state.comments.get(401));

        // The description dialog is opened and closed first, so the later wait must tell a new
        // profile dialog apart from it.
        ProductDetailActivity place = openPlace("401", "بیمارستان مهر");
        // the description is read first: its dialog is not the profile's
        tap(place.findViewById(R.id.recyclerBottun), 12);
        Dialog description = ShadowDialog.getLatestDialog();
        description.findViewById(R.id.txtClose).performClick();
        place.findViewById(R.id.img_bookmark).performClick();
        waitFor("the profile dialog", () -> ShadowDialog.getLatestDialog() != description
                && ShadowDialog.getLatestDialog().findViewById(R.id.input_nCode) != null);
        // Fills the profile fields; the birth date is set through its own picker.
        Dialog profile = ShadowDialog.getLatestDialog();
        ((TextView) profile.findViewById(R.id.input_name)).setText("علی");
        ((TextView) profile.findViewById(R.id.input_lname)).setText("رضایی");
        ((TextView) profile.findViewById(R.id.input_phone)).setText("09351112233");
        ((TextView) profile.findViewById(R.id.input_nCode)).setText("0012345679");
        // The date field opens an AlertDialog; each idle lets a dialog appear or close before the
        // next step.
        profile.findViewById(R.id.txt_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving sends a code to the new mobile; the test reads the code from the server's SMS
        // record and enters it in the code dialog.
        profile.findViewById(R.id.cardView_edit).performClick();
        waitFor("the mobile's code", () -> backend.server.state.sms.lastCode.containsKey("09351112233"));
        waitFor("the code dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_Code) != null);
        Dialog verify = ShadowDialog.getLatestDialog();
        ((TextView) verify.findViewById(R.id.edt_Code)).setText(backend.server.state.sms.lastCode.get("09351112233"));
        verify.findViewById(R.id.txtView_yes).performClick();
        // After verification the place page finishes, shows the success toast, starts the main
        // screen and the server account holds the new mobile and name.
        waitFor("the profile saved", place::isFinishing);
        assertEquals("با موفقیت به روز شد.", toast());
        assertEquals(MainActivityTabbar.class.getName(), shadowOf(place).getNextStartedActivity().getComponent()
                .getClassName());
        assertEquals("09351112233", account.mobile);
        assertEquals("علی", account.profile.get("first_name").getAsString());

        // With the profile complete, a bookmark from a fresh page reaches the favorites.
        openPlace("401", "بیمارستان مهر").findViewById(R.id.img_bookmark).performClick();
        waitFor("the bookmark", () -> account.favorites.contains(401));
    }

    // ---- helpers ----

    private static MainActivityTabbar mainScreen() {
        // The main screen is built with fromNotification set to "0", as a normal start.
        return Robolectric.buildActivity(MainActivityTabbar.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityTabbar.class)
                        .putExtra("fromNotification", "0")).setup().get();
    }

    /** The place search screen that the home grid's category of this title opens. */
    private static CategoriesActivity homeCategory(MainActivityTabbar main, String title) {
        // Waits until the home grid has rows, taps the one showing this title and builds the
        // activity that the tap started.
        RecyclerView grid = main.findViewById(R.id.gridview_bottuns);
        waitFor("the home grid", () -> grid.getAdapter().getItemCount() > 0);
        tap(grid, positionOf(grid, title));
        return Robolectric.buildActivity(CategoriesActivity.class, started(main, CategoriesActivity.class))
                .setup().get();
    }

    private ProductDetailActivity openPlace(String id, String name) {
        // Builds the place page with an empty description extra and waits until more than one
        // button is listed, which the page shows only after loading the place.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("product_id", id).putExtra("product_desc", "").putExtra("product_name", name);
        ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        RecyclerView buttons = screen.findViewById(R.id.recyclerBottun);
        waitFor("the place", () -> buttons.getAdapter().getItemCount() > 1);
        return screen;
    }

    private static int drawable(View image) {
        // Reads the resource id that the image's current drawable was created from.
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static Dialog openFilter(Activity screen) {
        // Taps the filter label and returns the dialog that tap opened.
        screen.findViewById(R.id.txtFilter).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        // The app's toasts use a custom view, so the text is read from its txtToast field; a test
        // without any toast would fail here.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast)).getText().toString();
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Pops the next started intent, failing with the expected class name if there is none, and
        // checks its component class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, " + screen.getSimpleName() + " expected", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the list out in full so that every item has its view. */
    private static View item(RecyclerView list, int position) {
        // Idles first so that pending adapter updates apply. Horizontal lists are measured with
        // unspecified width and vertical ones with an exact width of at least 480, both with
        // unspecified height, so every row is laid out and has a holder; for example, a list not
        // yet given any width is measured 480 wide.
        shadowOf(Looper.getMainLooper()).idle();
        boolean across = list.getLayoutManager().canScrollHorizontally();
        int width = across ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 480), View.MeasureSpec.EXACTLY);
        list.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, holder);
        return holder.itemView;
    }

    /** Lays the list out one row high, as on a short screen; returns the row's height. */
    private static int oneRowHigh(RecyclerView list) {
        // Takes the row height from a full layout first, then measures the list to exactly that
        // height, keeping the width from that layout.
        int row = item(list, 0).getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getMeasuredWidth(), row);
        return row;
    }

    /** A finger's tap on an item (the lists hear taps through RecyclerItemClickListener). */
    private static void tap(RecyclerView list, int position) {
        // Touches the item's centre in the list's own coordinates, for example left 0, width 480,
        // top 120 and height 80 give x 240 and y 160, then lifts 50 ms later at the same point and
        // idles so the click handler runs.
        View item = item(list, position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call lays the list out again through item().
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> all = new ArrayList<>();
        // Collects the text of one view id from every row, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            all.add(text(list, i, id));
        }
        return all;
    }

    /**
     * Returns the row names as a list string such as "[a, b]", the form the tests compare with.
     */
    private static String names(RecyclerView list) {
        return texts(list, R.id.txtName).toString();
    }

    private static boolean shows(View view, String text) {
        // Searches depth-first through the view tree and matches only a TextView whose whole text
        // equals the given text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static int positionOf(RecyclerView list, String title) {
        // Returns the first row that shows the title, or fails if no row does.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (shows(item(list, i), title)) {
                return i;
            }
        }
        throw new AssertionError("no " + title);
    }
}
