/*
 * Shows a paged, pull-to-refresh list of videos fetched as JSON and opens the tapped one in a
 * screen chosen by its type. onActivityCreated wires the list, scroll, click and refresh listeners
 * and asks for the first page. LoadNew appends a loading placeholder row and builds the page URL,
 * then prepareListData sends a Volley GET whose callbacks swap the placeholder for the parsed
 * rows. The fragment and its adapter share listVideos, so every change to it is followed by
 * notifyDataSetChanged. OnTime is cleared when a page is requested and set again in each callback,
 * so scrolling starts at most one page request at a time.
 */
package com.zenlevik.biensport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Videos extends Fragment {
    ListView list;
    ListAdapter adapter;
    /**
     * Same list object the adapter reads from. While a request is in flight its last element is
     * the loading placeholder.
     */
    ArrayList<ClassVideo> listVideos = new ArrayList<>();
    RequestQueue requestQueue;
    private String urlVideo;
    String url;
    /**
     * True when no page request is pending. The scroll listener only asks for more rows while it
     * is set.
     */
    boolean OnTime = true;
    SwipeRefreshLayout swipeRefreshLayout;
    Typeface myTypeface;
    InterstitialAd mInterstitialAd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_videos, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_refresh_layout3);
        list = (ListView)getActivity().findViewById(R.id.listVideos);
        adapter = new ListAdapter(listVideos);
        list.setAdapter(adapter);

        // The first page asks the server for rows 0 to 9, using its star and to parameters.
        LoadNew(0,9);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // x is one past the last visible row, so it equals the row count once the list is
                // scrolled to its end. Example: with 10 rows, first visible 3 and 7 visible, x is
                // 10, so the next request asks for rows 10 to 20. The count above 1 check keeps a
                // list holding only the placeholder from firing.
                int x = (firstVisibleItem+visibleItemCount);
                if( (x == totalItemCount) && totalItemCount > 1) {
                    // Adding the placeholder changes the row count and fires onScroll again, so
                    // this flag is what stops a second load while one is pending.
                    if(OnTime) {
                        LoadNew(totalItemCount, (totalItemCount + 10));
                    }
                }

            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)  {
                // the loading row opens nothing
                if (listVideos.get(position).name.equals("loading_ticket")) return;
                // The extra key differs by target: path for Youtube and Webv, but urlvideo plus
                // the row name as title for Diali.
                urlVideo = listVideos.get(position).url;
                // Any type other than youtube or web, including an unexpected value, falls through
                // to Diali.
                if (listVideos.get(position).type.equals("youtube")) {
                    Intent myIntent = new Intent( getActivity(), Youtube.class);
                    myIntent.putExtra("path", urlVideo);
                    startActivity(myIntent);
                }
                else if(listVideos.get(position).type.equals("web")){
                    Intent myIntent = new Intent(getActivity(), Webv.class);
                    myIntent.putExtra("path", urlVideo);
                    startActivity(myIntent);
                }
                else{
                    Intent myIntent = new Intent( getActivity(), Diali.class);
                    myIntent.putExtra("urlvideo", urlVideo);
                    myIntent.putExtra("title", listVideos.get(position).name );
                    startActivity(myIntent);
                }
            }
        });



        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Starting from 0 makes LoadNew cancel the pending request and clear the
                        // list before reloading.
                        LoadNew(0,10);
                    }
                }
        );
    }


    void getlistview (){
    }


    /**
     * Renders the loading layout for the placeholder row, or a video row with name, date,
     * description and a Picasso-loaded thumbnail.
     */
    public class ListAdapter extends BaseAdapter {
        ArrayList<ClassVideo> videoList;
        Context context;

        public ListAdapter(ArrayList<ClassVideo> videoList) {
            this.videoList = videoList;
            // The context is taken from the fragment's activity at construction and is used by
            // Picasso.
            this.context = getActivity();

        }

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's name, not the ClassVideo itself.
            return videoList.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view=null;
            LayoutInflater linflater = getActivity().getLayoutInflater();
            ClassVideo vid = videoList.get(position);
            // The placeholder is detected only by its name, the same test the click listener uses.
            if(vid.name.equals("loading_ticket")){
                view =  linflater.inflate(R.layout.loading, parent, false);
            }

            else {
                view =  linflater.inflate(R.layout.listvideos, parent, false);
                // Even positions get the primary color, so rows alternate: 0, 2 and 4 are shaded,
                // while 1, 3 and 5 keep the layout's background.
                int mod = position % 2;
                if (mod == 0)
                    view.findViewById(R.id.list).setBackgroundResource(R.color.colorPrimary);

                // The font is read from the bein.ttf asset on each call and applied to all three
                // text views.
                Typeface myTypeface = Typeface.createFromAsset( getActivity().getAssets(),"bein.ttf");

                TextView text = ((TextView) view.findViewById(R.id.txtname));
                text.setText(vid.name);
                text.setTypeface(myTypeface);

                TextView text1 = ((TextView) view.findViewById(R.id.txtdate));
                text1.setText(vid.date);
                text1.setTypeface(myTypeface);

                TextView text2 = ((TextView) view.findViewById(R.id.txtdesc));
                text2.setText(vid.desc);
                text2.setTypeface(myTypeface);

                ImageView img = ((ImageView) view.findViewById(R.id.ImageVideo));
                Picasso.with(context).load(vid.img).into(img);

            }
            return view;
        }
    }

    /**
     * starFrom and to become the star and to query parameters. A starFrom of 0 means a fresh list
     * rather than another page.
     */
    void LoadNew (int starFrom, int to){
        OnTime = false;
        if(starFrom == 0){
            // a refresh drops the page still loading, so its rows don't land in the new list
            if (requestQueue != null) requestQueue.cancelAll(this);
            listVideos.clear();
        }
        // placeholder row shown as a loading indicator until the response arrives
        listVideos.add(new ClassVideo("loading_ticket", null, null, null,null, null));
        adapter.notifyDataSetChanged();
        // prepareListData reads this field, so it must be set before that call.
        url = "http://www.api.example/app/videos.php?star="+starFrom+"&to="+to;
        prepareListData();
    }
    private void prepareListData() {

        // The queue is created once and kept, so later refreshes can cancel its requests by tag.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Drops the last row, the placeholder LoadNew added, before the new rows are
                    // appended.
                    listVideos.remove(listVideos.size()-1);
                    JSONArray jsonArray = response.getJSONArray("videos");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject feedObj = jsonArray.getJSONObject(i);

                        // Every field is read with getString, so a video missing any of the six
                        // keys throws and jumps to the catch block. Rows parsed before it stay in
                        // the list.
                        String name = feedObj.getString("name");
                        String img = feedObj.getString("img");
                        String date = feedObj.getString("date");
                        String url = feedObj.getString("url");
                        String type = feedObj.getString("type");
                        String desc = feedObj.getString("desc");

                        listVideos.add(new ClassVideo(name,img,date,url,type,desc));

                    }

                    adapter.notifyDataSetChanged();
                    // The list scrolls to position 1 only while it holds 10 rows or fewer, for
                    // example right after a first page of 10.
                    if(listVideos.size() <= 10){
                        list.smoothScrollToPosition(1);
                    }
                    // Re-arms the scroll listener and stops the pull-to-refresh spinner.
                    OnTime = true;
                    swipeRefreshLayout.setRefreshing(false);


                } catch (JSONException e) {
                    // On a parse failure the flag and spinner are still reset, so the list can
                    // load again.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    OnTime = true;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("RESULT", "Error: " + error.getMessage());
                // On a network or HTTP failure the placeholder is removed and nothing is appended.
                listVideos.remove(listVideos.size()-1);
                adapter.notifyDataSetChanged();
                OnTime = true;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Tagging the request with the fragment lets LoadNew cancel it through cancelAll(this).
        jsonObjReq.setTag(this);
        requestQueue.add(jsonObjReq);
    }


}
