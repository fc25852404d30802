/*
 * Shows a spinning logo while it requests the merchant's master data, then routes to the next
 * screen. onCreate starts the animation, starts the request in getMasterData and keeps any chat
 * extras from its launch intent. The result comes back through onPostRequestSucess or
 * onPostRequestFailed under request code 1. On success the data is stored through AppUtils, and
 * after a one-second delay the outlet list decides between the landing screen and outlet
 * selection, with chat extras passed along. When the server reports failure, an update dialog
 * offers the store page or closing the app.
 */
package com.telletro.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telletro.R;
import com.telletro.asyntask.AsyncPostDataResponseNoProgress;
import com.telletro.listener.ListenerPostData;
import com.telletro.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements ListenerPostData {
    Context context;
    ImageView imgText, imgPizzaFull, imgSlice, imgTagLine;
    /**
     * chatId starts as an empty string so the non-empty check before forwarding chat extras works
     * even when the launch intent carries no extras. In that case senderId and reciverId stay
     * null, but they are only forwarded together with a non-empty chatId.
     */
    String senderId, reciverId, chatId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen's decor limits, so the
        // splash art can extend under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
        }
        setContentView(R.layout.activity_splash);
        context = SplashActivity.this;
        imgText = findViewById(R.id.imgText);
        imgPizzaFull = findViewById(R.id.imgPizzaFull);
        imgSlice = findViewById(R.id.imgSlice);
        imgTagLine = findViewById(R.id.imgTagLine);
        ImageView imageView = findViewById(R.id.logo_image);
        // Rotates the logo one full turn about its own centre (pivot 0.5, 0.5 relative to itself)
        // in 900 ms at constant speed; no repeat count is set, so it turns once.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(900);

        rotateAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotateAnimation);

        // The request is started before the extras are read; the navigation that uses chatId,
        // reciverId and senderId runs later, from a runnable posted with a 1000 ms delay.
        getMasterData();
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The containsKey checks turn absent keys into empty strings.
                chatId = bundle.containsKey("chatId") ? bundle.getString("chatId") : "";

                reciverId = bundle.containsKey("reciverId") ? bundle.getString("reciverId") : "";
                senderId = bundle.containsKey("senderId") ? bundle.getString("senderId") : "";

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts form parameters (the vendor id from resources, a fixed version code, the device token,
     * and fixed device and app types) to the filter-tree URL with request code 1, which
     * onPostRequestSucess matches. Without a network nothing is sent, so neither callback runs.
     */
    private void getMasterData() {
        // check network is available or not
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("vendorid", getString(R.string.merchant_id)));
                params.add(new BasicNameValuePair("versioncode", "10"));
                params.add(new BasicNameValuePair("devicetoken", AppUtils.getFcmRegistrationKey(context)));
                params.add(new BasicNameValuePair("device_type", "1"));
                params.add(new BasicNameValuePair("app_type", "2"));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileshopfiltertree);
                new AsyncPostDataResponseNoProgress(context, 1, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects a JSON body with a commandResult object holding success, data and message. A
     * JSONException in this outer parsing is printed and nothing else happens, so the screen stays
     * on the splash.
     */
    @Override
    public void onPostRequestSucess(int dataCode, String response) {
        if (dataCode == 1) {
            try {
                JSONObject commandResultObj = new JSONObject(response).getJSONObject("commandResult");
                Log.e("resp", "splash" + response);
                // A success value of 1 stores data as a string for the rest of the app and then
                // navigates after 1000 ms; any other value shows the server message and the update
                // dialog.
                if (commandResultObj.getInt("success") == 1) {
                    AppUtils.setMasterData(context, commandResultObj.getString("data"));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent;


                                AppUtils.setMerchantId(context, getString(R.string.merchant_id));
                                // data is read again from commandResultObj inside the runnable; a
                                // missing key throws, and the catch below skips navigation.
                                com.localmafiyacore.utils.AppUtils.setMerchantCategoryLevel(context, commandResultObj.getJSONObject("data").getString("merchantCategoryLevel"));
                                JSONArray outletFilterTree = commandResultObj.getJSONObject("data").getJSONArray("outletFilterTree");
                                // With more than one outlet, the saved selection decides. A saved
                                // outlet with an outlet_id is refreshed from the matching tree
                                // entry and the landing screen opens; otherwise outlet selection
                                // opens with sliders and vendor info. Example: a tree of 3 outlets
                                // and a saved outlet_id "7" equal to entry 2's id, so entry 2
                                // replaces the saved outlet. If no entry matches, the saved outlet
                                // stays as it was and the landing screen still opens.
                                if (outletFilterTree.length() > 1) {
                                    if (new JSONObject(AppUtils.getSelectedOutlet(context)).has("outlet_id")) {
                                        String selectedOutletId = new JSONObject(AppUtils.getSelectedOutlet(context)).getString("outlet_id");
                                        for (int i = 0; i < outletFilterTree.length(); i++) {
                                            JSONObject json_data = outletFilterTree.getJSONObject(i);
                                            if (json_data.getString("outlet_id").equalsIgnoreCase(selectedOutletId)) {
                                                AppUtils.setSelectedOutlet(context, json_data.toString());
                                                break;
                                            }
                                        }
                                        intent = new Intent(context, LandingActivity.class);
                                    } else {
                                        intent = new Intent(context, LocationSelectionActivity.class);
                                        intent.putExtra("merchantSliders", commandResultObj.getJSONObject("data").getJSONArray("merchantSliders").toString());
                                        intent.putExtra("vendorInfo", commandResultObj.getJSONObject("data").getJSONObject("vendorInfo").toString());
                                    }

                                } else {
                                    // With a single outlet, that outlet becomes the selection
                                    // directly. With an empty tree, getJSONObject(0) throws and
                                    // the catch skips navigation.
                                    intent = new Intent(context, LandingActivity.class);
                                    JSONObject json_data = outletFilterTree.getJSONObject(0);
                                    AppUtils.setSelectedOutlet(context, json_data.toString());
                                }
                                intent.putExtra("name", getString(R.string.shop_name));
                                // Chat extras are forwarded only when the launch intent supplied a
                                // chatId.
                                if (!chatId.equalsIgnoreCase("")) {
                                    intent.putExtra("chatId", chatId);
                                    intent.putExtra("reciverId", reciverId);
                                    intent.putExtra("senderId", senderId);
                                }
                                startActivity(intent);
                                // finish() removes the splash from the back stack, so Back does
                                // not return to it.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                } else {
                    Toast.makeText(context, commandResultObj.getString("message"), Toast.LENGTH_SHORT).show();
                    updateAppAlert();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int dataCode, String response) {
        // Shows whatever text the request layer passed as the failure response; no retry or
        // navigation follows.
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Reached when the master-data call reports a success value other than 1.
     */
    public void updateAppAlert() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // set title
            alertDialogBuilder.setTitle("Your App version is depricated. Please update your app");
            alertDialogBuilder
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Yes clears the stored user id and broadcasts the logout
                                    // action before opening the store listing.
                                    AppUtils.setUserId(context, "");
                                    final Intent intent = new Intent();
                                    intent.setAction("com.package.ACTION_LOGOUT");
                                    sendBroadcast(intent);
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=com.telletro")));
                                    } catch (ActivityNotFoundException anfe) {
                                        // When no app handles market: links, the same store page
                                        // opens in a browser instead.
                                        startActivity(
                                                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telletro")));
                                    }
                                }
                            });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // No closes the splash activity itself.
                    finish();
                }
            });
            // show alert
            alertDialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
