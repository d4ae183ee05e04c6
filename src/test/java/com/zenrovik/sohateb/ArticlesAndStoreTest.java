package com.zenrovik.sohateb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zenrovik.sohateb.server.State;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticlesAndStoreTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The main screen as the splash starts it. */
    private MainActivityTabbar mainScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityTabbar.class)
                .putExtra("fromNotification", "0");
        return Robolectric.buildActivity(MainActivityTabbar.class, intent).setup().get();
    }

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
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A pull to refresh: the swipe layout's own listener, which the spinner calls when a pull ends. */
    private static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** true once the view shows the served picture (its pixels, not the placeholder's). */
    private static boolean shows(ImageView view, String media) {
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
            return false;
        }
        try {
            byte[] png = Files.readAllBytes(State.HOME.resolve("media").resolve(media));
            return ((BitmapDrawable) d).getBitmap().getPixel(1, 1)
                    == BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(1, 1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void articlesTabListsTheArticlesRefreshesAndOpensOne() throws Exception {
        backend.signIn();
        FragmentArticles articles = tab(mainScreen(), R.id.tabArticles, FragmentArticles.class);
        RecyclerView list = articles.getView().findViewById(R.id.recycler);
        TestBackend.waitFor("the articles", () -> list.getAdapter().getItemCount() == 3);

        View first = row(list, 0);
        assertEquals("کنترل فشار خون در خانه", text(first, R.id.txtName));
        assertEquals("1402/10/01", text(first, R.id.txtDate));
        assertEquals("فشار خون را هر روز در یک ساعت مشخص و در حالت نشسته اندازه بگیرید.",
                text(first, R.id.txtDesc).trim());
        TestBackend.waitFor("the first picture", () -> shows((ImageView) row(list, 0).findViewById(R.id.image), "red.png"));
        assertEquals("ویتامین D در زمستان", text(row(list, 1), R.id.txtName));

        JsonObject added = new JsonObject();
        added.addProperty("title", "خواب کافی");
        added.addProperty("publish_date", "1402/12/01");
        added.addProperty("content", "<p>هفت ساعت</p>");
        added.addProperty("image_url", backend.server.state.base + "/media/green.png");
        backend.server.state.seed.getAsJsonArray("articles").add(added);
        pull(articles.getView().findViewById(R.id.swipe));
        TestBackend.waitFor("the refreshed list", () -> list.getAdapter().getItemCount() == 4);

        tap(list, 1);
        Intent open = shadowOf(articles.getActivity()).getNextStartedActivity();
        assertEquals(ActivityArticleDetail.class.getName(), open.getComponent().getClassName());
        ActivityArticleDetail detail = Robolectric.buildActivity(ActivityArticleDetail.class, open).setup().get();
        View page = detail.getWindow().getDecorView();
        assertEquals("ویتامین D در زمستان", text(page, R.id.txtName));
        assertEquals("1402/10/15", text(page, R.id.txtDate));
        assertTrue(text(page, R.id.txtDesc).contains("کمبود ویتامین D"));
        TestBackend.waitFor("the article's picture", () -> shows((ImageView) detail.findViewById(R.id.image), "yellow.png"));
    }
}
