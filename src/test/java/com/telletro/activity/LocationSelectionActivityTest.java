/*
 * Tests the location screen end to end and its three adapters in isolation. The activity test
 * stores master data of three outlets in two cities and checks that the first city's outlets are
 * shown. It then switches city, taps an outlet, and checks what was stored and handed to
 * LandingActivity. The adapter tests bind rows directly to check how OutletAdapter renders
 * delivery, pickup and hours, that CityAdapter's list can be replaced, and that ViewPagerAdapter
 * adds and removes its page views.
 */
package com.telletro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telletro.Models.ModelCity;
import com.telletro.Models.ModelOutlet;
import com.telletro.R;
import com.telletro.adapter.CityAdapter;
import com.telletro.adapter.OutletAdapter;
import com.telletro.adapter.ViewPagerAdapter;
import com.telletro.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationSelectionActivityTest {
    /**
     * Closes each outlet object with delivery and pickup on and no working hours, so only ids,
     * names and cities vary between outlets.
     */
    static final String FLAGS = ",delivery_available:'1',pickup_available:'1',is_work_timings:'0'}";
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Records listener arguments; the city test replaces the array to hold both position and type.
     */
    int[] clicked = new int[2];

    /**
     * Reads a TextView inside a laid-out row, so the row must be among the RecyclerView's current
     * children.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void tappingACityThenAnOutletStoresItAndOpensLanding() throws Exception {
        // Pune appears first and third, so the city row has two entries, and Pune, seen first,
        // owns the initial outlet list of MG Road and Baner.
        AppUtils.setMasterData(context, "{outletFilterTree:[{outlet_id:'1',city_name:'Pune',shop_name:'MG Road'" + FLAGS
                + ",{outlet_id:'2',city_name:'Goa',shop_name:'Panaji'" + FLAGS + ",{outlet_id:'3',city_name:'Pune',shop_name:'Baner'" + FLAGS + "]}");
        // The screen never reads chatId, so its arrival at LandingActivity shows that every extra
        // is forwarded.
        Intent intent = new Intent().putExtra("merchantSliders", "[{image:'http://localhost/a.png'}]")
                .putExtra("vendorInfo", "{name:'Pizza'}").putExtra("name", "Pizza Corner").putExtra("chatId", "7");
        LocationSelectionActivity activity = Robolectric.buildActivity(LocationSelectionActivity.class, intent).setup().get();
        RecyclerView cities = activity.findViewById(R.id.rvCity);
        RecyclerView outlets = activity.findViewById(R.id.rvOutlet);
        assertEquals("Pizza", activity.getTitle());
        // One slider entry gives one page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(2, cities.getChildCount());
        assertEquals("Goa", text(cities, 1, R.id.text1));
        assertEquals(2, outlets.getChildCount());
        assertEquals("Baner", text(outlets, 1, R.id.txtOutletName));

        // Child 1 is Goa; idling runs the list update before the outlet rows are counted.
        cities.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, outlets.getChildCount());
        assertEquals("Panaji", text(outlets, 0, R.id.txtOutletName));

        outlets.getChildAt(0).performClick();
        // The stored JSON is the raw tree entry, so outlet_id, which ModelOutlet lacks, is kept.
        assertEquals("2", new JSONObject(AppUtils.getSelectedOutlet(context)).getString("outlet_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pizza Corner", next.getStringExtra("name"));
        assertEquals("7", next.getStringExtra("chatId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outletCardsShowDeliveryPickupAndHours() {
        // The first outlet has everything off; the second has delivery with a range, pickup, and
        // working hours.
        ArrayList<ModelOutlet> list = new Gson().fromJson("[{shop_name:'Off',delivery_available:'0',pickup_available:'0',is_work_timings:'0'},"
                + "{shop_name:'On',delivery_available:'1',delivery_range:'3 km',pickup_available:'1',is_work_timings:'1',"
                + "open_time:'12:00:00',close_time:'23:30:00'}]", new TypeToken<ArrayList<ModelOutlet>>() {
        }.getType());
        OutletAdapter adapter = new OutletAdapter(list, context, (position, type) -> clicked[0] = position);
        OutletAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);

        adapter.onBindViewHolder(holder, 0);
        // With delivery off, the label stays plain Delivery but struck through, the mode label is
        // struck and tinted red, and hours are hidden.
        assertEquals("Delivery", holder.txtIsDeliverable.getText().toString());
        assertTrue((holder.txtIsDeliverable.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue((holder.txtDeliveryMode.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(context.getColor(R.color.color_red_dark), holder.txtDeliveryMode.getBackgroundTintList().getDefaultColor());
        assertEquals(View.GONE, holder.txtOutletTime.getVisibility());

        // Rebinding the same holder checks that the off styling is undone: strike-through cleared
        // and tint removed.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Delivery: 3 km", holder.txtIsDeliverable.getText().toString());
        assertEquals(0, holder.txtDeliveryMode.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(null, holder.txtIsDeliverable.getBackgroundTintList());
        assertEquals(View.VISIBLE, holder.txtOutletTime.getVisibility());
        // HH:mm:ss times become 12-hour times with no space, 12:00:00 as 12:00PM and 23:30:00 as
        // 11:30PM, joined by a hyphen.
        assertEquals("12:00PM-11:30PM", holder.txtOutletTime.getText().toString());
        holder.llCard.performClick();
        // Tapping the card reports the bound position, 1.
        assertEquals(1, clicked[0]);
    }

    @Test
    public void cityListCanBeSwapped() {
        CityAdapter adapter = new CityAdapter(new ArrayList<>(Arrays.asList(new ModelCity("Pune"))), context,
                (position, type) -> clicked = new int[]{position, type});
        // updateList replaces Pune with two cities, so position 1 now binds Delhi.
        adapter.updateList(new ArrayList<>(Arrays.asList(new ModelCity("Goa"), new ModelCity("Delhi"))));
        CityAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals("Delhi", holder.txtCityName.getText().toString());
        holder.llCard.performClick();
        // Arrays.toString compares contents; the tapped city reports position 1 and type 1.
        assertEquals(Arrays.toString(new int[]{1, 1}), Arrays.toString(clicked));
    }

    @Test
    public void sliderPagesAreImages() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(context, new ArrayList<>(Arrays.asList("http://localhost/a.png", "http://localhost/b.png")));
        FrameLayout pager = new FrameLayout(context);
        // instantiateItem adds the page view to the container and returns an object that
        // isViewFromObject matches to that child.
        Object page = adapter.instantiateItem(pager, 1);

        assertEquals(2, adapter.getCount());
        assertTrue(adapter.isViewFromObject(pager.getChildAt(0), page));
        assertTrue(pager.getChildAt(0).findViewById(R.id.dashboard_image) instanceof ImageView);
        // destroyItem removes the page's view, leaving the container empty.
        adapter.destroyItem(pager, 1, page);
        assertEquals(0, pager.getChildCount());
    }
}
