package com.melrabex.admin.roastme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RoastMeTest {
    private static final String IMAGE = new File("src/main/res/drawable/splach.png").toURI().toString();
    private final DatabaseReference blog = FirebaseDatabase.getInstance().getReference().child("Blog");

    /** Posts a, c and e (no comments) of index 1, b and d of index 2. */
    @Before
    public void writeBlog() {
        blog.setValue(Map.of("a", post("a", 1), "b", post("b", 2), "c", post("c", 1), "d", post("d", 2),
                "e", Map.of("index", 1, "username", "user e")));
    }

    private static Map<String, Object> post(String key, int index) {
        return Map.of("index", index, "username", "user " + key, "image", IMAGE, "comments",
                Map.of("c1", Map.of("comment", "top " + key, "likes", 10), "c2", Map.of("comment", "low", "likes", 9)));
    }

    private static <T extends Activity> T start(Class<T> type, String postId) {
        T activity = Robolectric.buildActivity(type, new Intent().putExtra("Postid", postId)).setup().get();
        idle(100);
        return activity;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertLoads(ImageView image) throws InterruptedException {
        for (int i = 0; i < 300 && image.getDrawable() == null; i++, idle(10)) Thread.sleep(10);
        assertNotNull(image.getDrawable());
    }

    private static void assertOpens(Activity from, String postKey) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(new ComponentName(from, MainActivity.class), intent.getComponent());
        assertEquals(postKey, intent.getStringExtra("Post_Id"));
    }

    /** The keys that the list must hold, in order: those of index 1 or those of index 2. */
    private static String keys(RecyclerView posts) {
        return posts.getAdapter().getItemCount() == 3 ? "ace" : "bd";
    }

    @Test
    public void splashOpensLoginAfter2500ms() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melrabex.admin.roastme");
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
        String key = keys(posts).substring(0, 1);
        View row = posts.getChildAt(0);
        assertEquals("user " + key, text(row, R.id.post_names));
        assertEquals("top " + key, text(row, R.id.topcomment));
        assertLoads(row.findViewById(R.id.post_images));
    }

    @Test
    public void roastListStepsWithNextAndPrev() {
        RoastList list = start(RoastList.class, null);
        RecyclerView posts = list.findViewById(R.id.posts_lis);
        View next = list.findViewById(R.id.nextbtn), prev = list.findViewById(R.id.prevbtn);
        String keys = keys(posts);
        int last = keys.length() - 1;
        for (int step = 0; step <= 2 * last; step++) {
            int row = step <= last ? step : 2 * last - step;
            assertEquals("user " + keys.charAt(row), text(posts.getChildAt(0), R.id.post_names));
            assertEquals(row == 0, prev.getVisibility() == View.INVISIBLE);
            assertEquals(row == last, next.getVisibility() == View.INVISIBLE);
            (step < last ? next : prev).performClick();
            idle(100);
        }
    }

    @Test
    public void roastListRowOpensItsPost() {
        RoastList list = start(RoastList.class, null);
        RecyclerView posts = list.findViewById(R.id.posts_lis);
        posts.getChildAt(0).performClick();
        assertOpens(list, keys(posts).substring(0, 1));
    }

    @Test
    public void seePostShowsItsPostLive() throws InterruptedException {
        View see = start(SeePost.class, "b").getWindow().getDecorView();
        assertEquals("top b", text(see, R.id.seetopcomment));
        assertLoads(see.findViewById(R.id.seeimage));
        blog.child("b").child("comments").child("c3").setValue(Map.of("comment", "newer", "likes", 11));
        blog.child("b").child("description").setValue("changed");
        idle(100);
        assertEquals("newer", text(see, R.id.seetopcomment));
        assertEquals("changed", text(see, R.id.seedescription));
    }

    @Test
    public void seePostCardOpensItsPost() {
        SeePost see = start(SeePost.class, "d");
        see.findViewById(R.id.seepostcard).performClick();
        assertOpens(see, "d");
    }
}
