/*
 * Robolectric tests that run the app's screens against the in-memory Firebase database and check
 * what they show and which activity they start. Listeners are called through posts to the main
 * looper, so every start or write is followed by idle() before asserting. Tests about stopped
 * updates first end the activity through the started controller, then write and check the view is
 * unchanged.
 */
package com.melrabex.admin.roastme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.firebase.database.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RoastMeTest {
    /**
     * A file URI for one of the app's drawables, so image loading has a real file to read.
     */
    private static final String IMAGE = new File("src/main/res/drawable/splach.png").toURI().toString();
    private final DatabaseReference blog = FirebaseDatabase.getInstance().getReference().child("Blog");

    /** Posts a, c, e of index 1; b, d, f of index 2; e and f lack comments. */
    @Before
    public void writeBlog() {
        // Replaces all of Blog, dropping the g1, g2, c3 and c4 that earlier tests wrote into the
        // static stub tree.
        blog.setValue(Map.of("a", post("a", 1), "b", post("b", 2), "c", post("c", 1), "d", post("d", 2),
                "e", Map.of("index", 1, "username", "user e"), "f", Map.of("index", 2, "username", "user f")));
    }

    /**
     * c1 has 10 likes and the text top <key>, c2 has 9, so the tests expect c1 as the top comment.
     */
    private static Map<String, Object> post(String key, int index) {
        return Map.of("index", index, "username", "user " + key, "image", IMAGE, "comments",
                Map.of("c1", Map.of("comment", "top " + key, "likes", 10), "c2", Map.of("comment", "low", "likes", 9)));
    }

    private ActivityController<?> started;

    private <T extends Activity> T start(Class<T> type, String postId) {
        // setup() brings the activity to resumed; the 100 ms idle then runs the listener calls the
        // stub posted meanwhile.
        started = Robolectric.buildActivity(type, new Intent().putExtra("Postid", postId)).setup();
        idle(100);
        return type.cast(started.get());
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertLoads(ImageView image) throws InterruptedException {
        // Polls up to 300 rounds of 10 ms real sleep plus 10 ms looper time, about 3 s for the
        // image to arrive.
        for (int i = 0; i < 300 && image.getDrawable() == null; i++, idle(10)) Thread.sleep(10);
        assertNotNull(image.getDrawable());
    }

    private static void assertOpens(Activity from, String postKey) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(new ComponentName(from, MainActivity.class), intent.getComponent());
        assertEquals(postKey, intent.getStringExtra("Post_Id"));
    }

    /** The list's keys in order: those of index 1 or of index 2. */
    private static String keys(RecyclerView posts) {
        // The list shows one index; a first name ending in a means index 1.
        return text(posts.getChildAt(0), R.id.post_names).endsWith("a") ? "ace" : "bdf";
    }

    @Test
    public void splashOpensLoginAfter2500ms() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melrabex.admin.roastme");
        // The clock is read before setup: idling to start + 2499 leaves the splash 1 ms short, and
        // idle(1) then reaches 2500.
        long start = SystemClock.uptimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        View view = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.splach, shadowOf(view.getBackground()).getCreatedFromResId());
        idle(start + 2499 - SystemClock.uptimeMillis());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);
        assertEquals(new ComponentName(splash, LoginActivity.class), shadowOf(splash).getNextStartedActivity().getComponent());
    }

    @Test
    public void roastListShowsPostsOfOneIndex() throws InterruptedException {
        RecyclerView posts = start(RoastList.class, null).findViewById(R.id.posts_lis);
        View row = posts.getChildAt(0);
        assertEquals("user " + keys(posts).charAt(0), text(row, R.id.post_names));
        assertLoads(row.findViewById(R.id.post_images));
        // Stopped first, so later writes must not reach the list: g1 and g2 add one post per
        // index, and a list still listening would count 4, not 3.
        started.pause().stop();
        for (int i = 1; i < 3; i++) blog.child("g" + i).setValue(Map.of("index", i));
        idle(100);
        assertEquals(3, posts.getAdapter().getItemCount());
    }

    @Test
    public void roastListStepsWithNextAndPrev() {
        RoastList list = start(RoastList.class, null);
        RecyclerView posts = list.findViewById(R.id.posts_lis);
        View next = list.findViewById(R.id.nextbtn), prev = list.findViewById(R.id.prevbtn);
        String keys = keys(posts);
        int last = keys.length() - 1;
        for (int step = 0; step <= 2 * last; step++) {
            // With three keys last is 2, so steps 0 to 4 visit rows 0, 1, 2, 1, 0, clicking next
            // up to the last row and prev after.
            int row = step <= last ? step : 2 * last - step;
            assertEquals("user " + keys.charAt(row), text(posts.getChildAt(0), R.id.post_names));
            assertEquals(row == 0, prev.getVisibility() == View.INVISIBLE);
            assertEquals(row == last, next.getVisibility() == View.INVISIBLE);
            // The last row is e or f, which have no comments, so its top comment is empty.
            assertEquals(row == last ? "" : "top " + keys.charAt(row), text(posts.getChildAt(0), R.id.topcomment));
            (step < last ? next : prev).performClick();
            idle(100);
        }
    }

    @Test
    public void roastListRowOpensItsPost() {
        RoastList list = start(RoastList.class, null);
        RecyclerView posts = list.findViewById(R.id.posts_lis);
        posts.getChildAt(0).performClick();
        // The first row's key is a or b, by the index shown.
        assertOpens(list, keys(posts).substring(0, 1));
    }

    @Test
    public void seePostShowsItsPostLive() throws InterruptedException {
        View see = start(SeePost.class, "b").getWindow().getDecorView();
        assertEquals("top b", text(see, R.id.seetopcomment));
        assertLoads(see.findViewById(R.id.seeimage));
        // c3 with 11 likes now outranks c1, so the view must switch to it.
        blog.child("b").child("comments").child("c3").setValue(Map.of("comment", "newer", "likes", 11));
        blog.child("b").child("description").setValue("changed");
        idle(100);
        assertEquals("newer", text(see, R.id.seetopcomment));
        assertEquals("changed", text(see, R.id.seedescription));
        // After destroy, c4 with 12 likes must not show: the listener has to be removed.
        started.destroy();
        blog.child("b").child("comments").child("c4").setValue(Map.of("comment", "later", "likes", 12));
        idle(100);
        assertEquals("newer", text(see, R.id.seetopcomment));
    }

    @Test
    public void seePostCardOpensItsPost() {
        SeePost see = start(SeePost.class, "d");
        see.findViewById(R.id.seepostcard).performClick();
        assertOpens(see, "d");
    }
}
