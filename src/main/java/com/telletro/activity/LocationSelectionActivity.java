/*
 * Builds the screen from three sources: the vendorInfo and merchantSliders JSON extras set the
 * title and slider pages, and the stored master data's outletFilterTree gives both the city row
 * and the outlet list. outletsOf filters that tree by city, returning models for OutletAdapter
 * while refilling cityOutlets with the raw JSON objects at the same positions. An outlet tap can
 * therefore store the full object. A city tap swaps the outlet list; an outlet tap stores the
 * outlet, forwards all extras to LandingActivity and finishes.
 */
package com.telletro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.telletro.Models.ModelCity;
import com.telletro.Models.ModelOutlet;
import com.telletro.R;
import com.telletro.adapter.CityAdapter;
import com.telletro.adapter.OutletAdapter;
import com.telletro.adapter.ViewPagerAdapter;
import com.telletro.listener.OnCustomItemClicListener;
import com.telletro.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location selection: the merchant's sliders, its cities and the outlets of the tapped city (the
 * first city's before any tap). Tapping an outlet stores it and opens LandingActivity with the
 * extras this screen was given.
 */
public class LocationSelectionActivity extends AppCompatActivity {
    Context context;
    /**
     * Entries of the master data's outletFilterTree; each entry is one outlet carrying its own
     * city_name.
     */
    JSONArray outletFilterTree;
    ArrayList<ModelCity> cityList = new ArrayList<>();
    /**
     * Raw JSON of the outlets now listed, index-aligned with OutletAdapter's rows; outletsOf
     * replaces it on every call.
     */
    ArrayList<JSONObject> cityOutlets = new ArrayList<>();
    OutletAdapter outletAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);
        context = LocationSelectionActivity.this;
        try {
            // Any JSONException in this block, such as a missing name key, skips every later step,
            // so no list gets an adapter.
            setTitle(new JSONObject(getIntent().getStringExtra("vendorInfo")).getString("name"));
            ArrayList<String> sliders = new ArrayList<>();
            JSONArray merchantSliders = new JSONArray(getIntent().getStringExtra("merchantSliders"));
            for (int i = 0; i < merchantSliders.length(); i++) {
                sliders.add(merchantSliders.getJSONObject(i).getString("image"));
            }
            ViewPager viewPager = findViewById(R.id.viewPager);
            viewPager.setAdapter(new ViewPagerAdapter(context, sliders));

            // getMasterData falls back to "{}", which has no outletFilterTree, so without stored
            // master data getJSONArray throws and no list is built.
            outletFilterTree = new JSONObject(AppUtils.getMasterData(context)).getJSONArray("outletFilterTree");
            ArrayList<String> cityNames = new ArrayList<>();
            // Keeps distinct city names in first-seen order: entries Pune, Goa, Pune give the row
            // Pune then Goa.
            for (int i = 0; i < outletFilterTree.length(); i++) {
                String cityName = outletFilterTree.getJSONObject(i).getString("city_name");
                if (!cityNames.contains(cityName)) {
                    cityNames.add(cityName);
                    cityList.add(new ModelCity(cityName));
                }
            }
            RecyclerView rvCity = findViewById(R.id.rvCity);
            rvCity.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvCity.setAdapter(new CityAdapter(cityList, context, new OnCustomItemClicListener() {
                @Override
                public void onItemClickListener(int position, int type) {
                    // Refilters by the tapped city, which also replaces cityOutlets so later
                    // outlet taps index the new list.
                    outletAdapter.updateList(outletsOf(cityList.get(position).getCity_name()));
                }
            }));
            RecyclerView rvOutlet = findViewById(R.id.rvOutlet);
            rvOutlet.setLayoutManager(new LinearLayoutManager(context));
            // Starts with the first city's outlets; cityList.get(0) on an empty tree throws
            // IndexOutOfBoundsException, which the JSONException catch does not handle.
            outletAdapter = new OutletAdapter(outletsOf(cityList.get(0).getCity_name()), context, new OnCustomItemClicListener() {
                @Override
                public void onItemClickListener(int position, int type) {
                    // position indexes cityOutlets, filled in the same order as the adapter's
                    // list, so the stored JSON is the tapped entry with every key, not only those
                    // ModelOutlet reads.
                    AppUtils.setSelectedOutlet(context, cityOutlets.get(position).toString());
                    Intent intent = new Intent(context, LandingActivity.class);
                    // Copies all of this screen's extras, so name and chat extras reach
                    // LandingActivity unchanged.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    finish();
                }
            });
            rvOutlet.setAdapter(outletAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The outlets of the city, in the server's order; their JSON objects are kept for the tap.
     */
    ArrayList<ModelOutlet> outletsOf(String cityName) {
        ArrayList<ModelOutlet> outlets = new ArrayList<>();
        // cityOutlets is replaced rather than cleared, so each call starts a fresh list aligned
        // with the returned one.
        cityOutlets = new ArrayList<>();
        Gson gson = new Gson();
        try {
            for (int i = 0; i < outletFilterTree.length(); i++) {
                JSONObject outlet = outletFilterTree.getJSONObject(i);
                // getString throws on an entry without city_name; the catch then returns the
                // outlets gathered so far, and cityOutlets still matches them.
                if (outlet.getString("city_name").equals(cityName)) {
                    cityOutlets.add(outlet);
                    outlets.add(gson.fromJson(outlet.toString(), ModelOutlet.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outlets;
    }
}
