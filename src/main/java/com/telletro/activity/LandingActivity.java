/*
 * Reads the stored selected outlet and turns its categories array into ModelCategory objects with
 * Gson. It hands them, with the merchant's is_category_grid_layout setting, to AdapterCategoryShop
 * in a two-column grid. The activity is itself the adapter's tap listener, and the same categories
 * list backs both the adapter and the tap lookup, so positions line up.
 */
package com.telletro.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telletro.Models.ModelCategory;
import com.telletro.R;
import com.telletro.adapter.AdapterCategoryShop;
import com.telletro.listener.OnCustomItemClicListener;
import com.telletro.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Landing screen: the selected outlet's categories in a two-column grid. A tap shows the
 * category's name.
 */
public class LandingActivity extends AppCompatActivity implements OnCustomItemClicListener {
    Context context;
    ArrayList<ModelCategory> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        context = LandingActivity.this;
        setTitle(getIntent().getStringExtra("name"));
        try {
            // getSelectedOutlet falls back to "{}"; with no outlet stored, getJSONArray throws,
            // the catch only logs, and the grid is never given an adapter.
            categories = new Gson().fromJson(new JSONObject(AppUtils.getSelectedOutlet(context)).getJSONArray("categories").toString(),
                    new TypeToken<ArrayList<ModelCategory>>() {
                    }.getType());
            // optString gives "" when the setting is absent, so a missing key still builds the
            // grid.
            String isCategoryGridLayout = new JSONObject(AppUtils.getMerchantCustomSettings(context)).optString("is_category_grid_layout");
            RecyclerView rvCategory = findViewById(R.id.rvCategory);
            rvCategory.setLayoutManager(new GridLayoutManager(context, 2));
            rvCategory.setAdapter(new AdapterCategoryShop(context, this, categories, isCategoryGridLayout));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int type) {
        // position indexes the same list the adapter was given, so the toast shows the tapped
        // row's name; the type code is ignored.
        Toast.makeText(context, categories.get(position).getName(), Toast.LENGTH_SHORT).show();
    }
}
