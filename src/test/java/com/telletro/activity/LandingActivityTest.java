/*
 * Tests the landing screen and both category adapters with Robolectric, using eight categories
 * parsed by Gson. The screen test stores a selected outlet and checks the title, the row count and
 * the toast from a tap. The adapter tests bind single rows by hand and check the artwork shown at
 * the first six positions, the name and icon shown after them, and the position and type the
 * listener receives.
 */
package com.telletro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telletro.Models.ModelCategory;
import com.telletro.R;
import com.telletro.adapter.AdapterCategory;
import com.telletro.adapter.AdapterCategoryShop;
import com.telletro.utils.AppUtils;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    /**
     * Unquoted and single-quoted keys are read by both org.json and Gson's lenient parser; the
     * seventh entry has an empty icon and the eighth a file name.
     */
    static final String CATEGORIES = "[{name:'Pizza'},{name:'Snacks'},{name:'Hot Deals'},{name:'Desserts'},{name:'Beverages'},"
            + "{name:'Burgers'},{name:'offer & discount',icon:''},{name:'Pasta',icon:'pasta.png'}]";
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Listeners write position * 10 + type here, so one int records both: position 6 with type 1
     * gives 61.
     */
    int clicked = -1;

    ArrayList<ModelCategory> categories() {
        return new Gson().fromJson(CATEGORIES, new TypeToken<ArrayList<ModelCategory>>() {
        }.getType());
    }

    /**
     * Reads the resource id the image's bitmap was decoded from; the drawable must already be a
     * BitmapDrawable.
     */
    static int shown(ImageView image) {
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void listsTheSelectedOutletsCategoriesAndATapShowsTheName() {
        AppUtils.setSelectedOutlet(context, "{outlet_id:'1',categories:" + CATEGORIES + "}");
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class, new Intent().putExtra("name", "Pizza Corner")).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvCategory);

        assertEquals("Pizza Corner", activity.getTitle());
        assertEquals(8, grid.getChildCount());
        // Child 7 is the eighth category, Pasta.
        grid.getChildAt(7).performClick();
        assertEquals("Pasta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstSixShowArtworkAndLaterOnesTheirNameAndIcon() throws Exception {
        // An empty layout setting is passed, the value optString gives when the key is missing.
        AdapterCategoryShop adapter = new AdapterCategoryShop(context, (position, type) -> clicked = position * 10 + type, categories(), "");
        AdapterCategoryShop.CustomViewHolder artwork = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // Position 5 is Burgers, the last of the first six, which shows the burger artwork as
        // background and hides the name row.
        adapter.onBindViewHolder(artwork, 5);
        assertEquals(R.drawable.c_burger, shadowOf(artwork.itemView.findViewById(R.id.rlCategory).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, artwork.itemView.findViewById(R.id.lv_category_with_name).getVisibility());

        // The same holder is reused, as RecyclerView does, so binding position 6 must clear the
        // artwork background set before.
        AdapterCategoryShop.CustomViewHolder named = artwork;
        adapter.onBindViewHolder(named, 6);
        assertEquals(View.VISIBLE, named.itemView.findViewById(R.id.lv_category_with_name).getVisibility());
        assertNull(named.itemView.findViewById(R.id.rlCategory).getBackground());
        ImageView icon = named.itemView.findViewById(R.id.imgCategory);
        // The icon is set asynchronously; polls up to 100 times, 20 ms real time and 50 ms of
        // looper time each, until the offer icon appears for the empty icon value.
        for (int i = 0; i < 100 && shown(icon) != R.drawable.offer_icon_red; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(R.drawable.offer_icon_red, shown(icon));
        named.itemView.performClick();
        // 61 decodes as position 6, type 1.
        assertEquals(61, clicked);
    }

    @Test
    public void plainListShowsNamesAndReportsTaps() {
        // The plain adapter takes no layout setting.
        AdapterCategory adapter = new AdapterCategory(context, (position, type) -> clicked = position * 10 + type, categories());
        AdapterCategory.CustomViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 7);

        assertEquals("Pasta", ((TextView) holder.itemView.findViewById(R.id.txtCategory)).getText().toString());
        holder.itemView.performClick();
        // 71 decodes as position 7, type 1.
        assertEquals(71, clicked);
    }
}
