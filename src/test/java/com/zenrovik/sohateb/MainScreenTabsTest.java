/*
 * Signs in through the backend rule, opens the tabbed main screen and visits each tab in turn by
 * clicking its button. For each tab it waits for the first content: a set number of list items on
 * the home, store and articles tabs, an empty list once the loading dialog closes on both order
 * tabs, and the user's name on the profile. tab() clicks and then looks up the fragment, and the
 * wait helpers poll a condition through TestBackend.waitFor, so a slow load delays the test
 * instead of failing it.
 */
package com.zenrovik.sohateb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTabsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private MainActivityTabbar main;

    /**
     * Clicks the tab button first so the fragment is attached, then returns the first fragment in
     * the manager that is an instance of the requested class; if none is, the test fails.
     */
    private <T extends Fragment> T tab(int tabId, Class<T> type) {
        main.findViewById(tabId).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " is not a tab");
    }

    /**
     * The null check comes before the count because the list may have no adapter until its data
     * arrives. The count must match exactly, so more items than expected also keep the wait going.
     */
    private static void waitForItems(String what, Fragment tab, int recyclerId, int count) {
        RecyclerView list = tab.getView().findViewById(recyclerId);
        TestBackend.waitFor(what, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /**
     * Relies on the loading dialog being the latest dialog shown. The order tabs have no item
     * count to wait for, so the closing of that dialog marks the end of loading.
     */
    private static void waitForLoadToEnd(String what) {
        TestBackend.waitFor(what, () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachTabShowsItsFirstContentOrItsEmptyState() {
        backend.signIn();
        main = Robolectric.buildActivity(MainActivityTabbar.class, new Intent().putExtra("fromNotification", "0"))
                .setup().get();

        waitForItems("the home grid", tab(R.id.tabHome, FragmentHome.class), R.id.gridview_bottuns, 4);
        waitForItems("the store's categories", tab(R.id.tabStore, FragmentStore.class), R.id.recyclerSubCat, 2);

        // A freshly signed-in account has no orders, so once loading ends this list must be empty.
        Fragment orders = tab(R.id.tabMyOrder, FragmentMyOrder.class);
        waitForLoadToEnd("the orders");
        assertEquals(0, ((RecyclerView) orders.getView().findViewById(R.id.recyclerview_all_myOrder))
                .getAdapter().getItemCount());

        Fragment payments = tab(R.id.tabMyOrder2, FragmentMyOrder2.class);
        waitForLoadToEnd("the unpaid and paid orders");
        assertEquals(0, ((RecyclerView) payments.getView().findViewById(R.id.recyclerview_myOrderListNotSend))
                .getAdapter().getItemCount());

        waitForItems("the articles", tab(R.id.tabArticles, FragmentArticles.class), R.id.recycler, 3);

        Fragment profile = tab(R.id.tabProfile, FragmentProfile.class);
        TextView name = profile.getView().findViewById(R.id.txtUserName);
        TestBackend.waitFor("the profile header", () -> name.getText().toString().equals("مریم احمدی"));
    }
}
