/*
 * Shows one channel's name, logo and streaming servers, and opens a chosen server in a player
 * screen picked by the server's type. onCreate reads the channel id, name and image from the
 * launching Intent, fills the header, loads a native ad and starts the first fetch.
 * prepareListData gets the server feed with Volley, keeps the entries for this channel in serv and
 * rebuilds the list through getlistview. Swipe, update and the first load all share that fetch,
 * and the back key also requests an interstitial ad.
 */
package com.zenlevik.biensport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chanel extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "Chanel";
    SwipeRefreshLayout swipeRefreshLayout;
    RequestQueue requestQueue;
    // URL of the server list feed
    String url="https://api.feed.example/app/serv.php";
    /**
     * Channel id from the launching Intent's "idChaine" extra, 0 when the extra is absent; only
     * feed entries whose idChanel equals it are listed.
     */
    int id;
    private VideoView mVideoView;
    private String path;

    /**
     * Servers shown in the list; each parsed response replaces it as a whole, and the click
     * listener reads it to map a row position back to its entry.
     */
    ArrayList<Serv> serv;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chanel);
        Intent i = getIntent();
        id = i.getIntExtra("idChaine", 0);
        String name = i.getStringExtra("name");
        String img = i.getStringExtra("img");
        TextView txtListChild = (TextView) findViewById(R.id.lblListItem2);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "bein.ttf");

        // region Load Text From Another Activity

        txtListChild.setText(name);
        ImageView imgCh = (ImageView) findViewById(R.id.imgCh2);
        txtListChild.setTypeface(myTypeface);
        // endregion

        Picasso.with(this)
                .load(img).into(imgCh);

        // region Load AD

        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        // endregion

        // region Swip refrch

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        // The spinner is shown before the first load and is cleared once a response or an error
        // arrives.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        prepareListData();

        // endregion

    }


    @Override
    public void onRefresh() {
        // A swipe shows the spinner by itself, so a refresh only needs to fetch again; the
        // response handlers turn the spinner off.
        prepareListData();

    }
    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // Creating volley request obj
        if (requestQueue == null) requestQueue= Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {



                    // A new list on every response, so rows from an earlier refresh do not pile
                    // up. It replaces serv only once the whole response has parsed.
                    ArrayList<Serv> list = new ArrayList<>();
                    // Parsing json

                    JSONArray feedArray = response.getJSONArray("server");

                        // Keeps only this channel's entries, in feed order: with id 7 and entries
                        // whose idChanel are 7, 3, 7, the list gets the first and third. A missing
                        // key on any entry throws, and the whole update is skipped.
                        for (int j = 0; j < feedArray.length(); j++) {
                            JSONObject feedObj = feedArray.getJSONObject(j);
                            int i=feedObj.getInt("idChanel");
                           if(i==id){
                            list.add(new Serv(feedObj.getString("name"),
                                    feedObj.getString("url"),feedObj.getString("type")));

                        }
                        }

                    serv = list;
                    // The adapter is rebuilt only after serv points at the new list, so the rows
                    // and the click lookups read the same data.
                    getlistview();
                    swipeRefreshLayout.setRefreshing(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure leaves the previous rows on screen; the spinner is still
                    // cleared here, as it is on network errors below.
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("RESULT", "Error: " + error.getMessage());
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Adding request to request queue
        requestQueue.add(jsonObjReq);
    }

    // region List Match

    void getlistview(){
        // Each call builds a fresh adapter over the current serv and sets the click listener
        // again, replacing the previous ones.
        ListAdapter myAdabtedobj = new ListAdapter(serv);
        ListView lstvw = (ListView) findViewById(R.id.listRow);
        lstvw.setAdapter(myAdabtedobj);

        lstvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {


                path = serv.get(position).url;



                // The type picks the player: "youtube" goes to Youtube, "web" goes to Webv, and
                // every other value goes to FullScran; each gets the entry's url as the "path"
                // extra.
                if (serv.get(position).type.equals("youtube")){

                    Intent myIntent = new Intent(getApplication(), Youtube.class);
                    myIntent.putExtra("path", path);
                    startActivity(myIntent);
                }else if(serv.get(position).type.equals("web")){

                    Intent myIntent = new Intent(getApplication(), Webv.class);
                    myIntent.putExtra("path", path);
                    startActivity(myIntent);
                }else {
                    Intent myIntent = new Intent(getApplication(), FullScran.class);
                    myIntent.putExtra("path", path);
                    startActivity(myIntent);
                }


            }
        });
    }

    public class ListAdapter extends BaseAdapter {


        Context c;
        ArrayList<Serv> servList;


        public ListAdapter(ArrayList<Serv> Data) {
            servList = Data;

        }



        @Override
        public int getCount() {
            return servList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the entry's name string, not the Serv object.
            return servList.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses the position, not this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // declare views
            View view = getLayoutInflater().inflate(R.layout.list_serv, parent, false);
            TextView text = (TextView) view.findViewById(R.id.txtServ);

            Serv serv = servList.get(position);
            text.setText(serv.name);
            return view;
        }
    }


    // endregion
    public void update(View view) {
        // A click handler gets no swipe gesture, so it turns the spinner on itself before
        // fetching.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }
    // region AD onkeydown
    // --------------------------------------------------------------------------
    // show ad interstitiel whene click on backbotn
    // --------------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press builds and loads a new interstitial. Loading is asynchronous, so
        // super.onKeyDown below still handles the key at once, and the ad shows only if onAdLoaded
        // fires later.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd = new InterstitialAd(this.getApplication());
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }
            });
            }
        return super.onKeyDown(keyCode, event);
    }


    // endregion
}
