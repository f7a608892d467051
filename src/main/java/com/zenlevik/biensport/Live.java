/*
 * Fetches one JSON object over Volley, matches each channel to its bouquet by id, and shows the
 * result as an always-expanded list whose child taps open Chanel. onActivityCreated starts the
 * first load and wires pull-to-refresh to the same prepareListData. Each response builds fresh
 * header and child lists and swaps both fields together; getlistview then installs a new adapter
 * that reads those fields directly. The two lists run in parallel: index g of listDataChild holds
 * the channels of header g.
 */
package com.zenlevik.biensport;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live channels, grouped by bouquet under expanded headers, built from one feed with "bouquets"
 * and "chaine" arrays.
 */
public class Live extends Fragment {

    // Listview header data source
    ArrayList<Dataheadr> listDataHeader;

    // Lisview child data source, one list per header
    ArrayList<ArrayList<Datachild>> listDataChild;
    /**
     * Spinner found through the activity; it is on before the first load and turned off on both
     * the response and the error path.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Made on the first load and reused by every refresh.
     */
    RequestQueue requestQueue;

    // URL of the channel feed
    String url="https://api.feed.example/app/chaine.php";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_live, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Found through the activity, not this fragment's view, so with all pages alive in one
        // activity the id must not repeat across tabs.
        swipeRefreshLayout=(SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_refresh_layout1);
        // setRefreshing does not call the listener, so the first load below shows the spinner by
        // hand.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prepareListData();
            }
        });
        prepareListData();
    }

    private void prepareListData() {
        // Each call queues a new GET and none is cancelled, so after two quick pulls whichever
        // answer arrives last is shown.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A late answer for a detached fragment is dropped, since getlistview needs the
                // activity to find its list.
                if (getActivity() == null) return;
                try {
                    // Built in locals and assigned only when the whole feed parses: a
                    // JSONException from a missing key leaves the previous lists, and the rows on
                    // screen, in place.
                    ArrayList<Dataheadr> headers = new ArrayList<Dataheadr>();
                    ArrayList<ArrayList<Datachild>> children = new ArrayList<ArrayList<Datachild>>();
                    JSONArray bouquets = response.getJSONArray("bouquets");
                    JSONArray chaine = response.getJSONArray("chaine");
                    // Each bouquet scans every channel: bouquets 1 and 2 with channels tagged 1, 1
                    // and 2 give groups of two and one. A channel naming no bouquet is never
                    // shown; a bouquet with none gets an empty group.
                    for (int i = 0; i < bouquets.length(); i++) {
                        JSONObject bouquet = bouquets.getJSONObject(i);
                        int idBouquets = bouquet.getInt("id");
                        ArrayList<Datachild> chanel = new ArrayList<Datachild>();
                        for (int j = 0; j < chaine.length(); j++) {
                            JSONObject ch = chaine.getJSONObject(j);
                            if (ch.getInt("idBouquets") == idBouquets) {
                                chanel.add(new Datachild(ch.getInt("id"), idBouquets,
                                        ch.getString("name"), ch.getString("img")));
                            }
                        }
                        headers.add(new Dataheadr(idBouquets, bouquet.getString("name"), bouquet.getString("img")));
                        children.add(chanel);
                    }
                    listDataHeader = headers;
                    listDataChild = children;
                    getlistview();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only stops the spinner; the last good lists stay.
                VolleyLog.d("RESULT", "Error: " + error.getMessage());
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(jsonObjReq);
    }

    void getlistview(){
        ExpandableListView expListView = (ExpandableListView) getActivity().findViewById(R.id.lvExp);
        // A new adapter replaces the old one on every load; its groups start collapsed, hence the
        // loop.
        expListView.setAdapter(new ExpandableListAdapter());
        for (int i=0; i<listDataHeader.size(); i++) {
            expListView.expandGroup(i);
        }
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Reads the field at tap time, the same list the adapter draws, so the row maps to
                // the channel shown: group 0, child 1 in the feed test is channel 12.
                Datachild chaine = listDataChild.get(groupPosition).get(childPosition);
                Intent myIntent = new Intent(getActivity(), Chanel.class);
                myIntent.putExtra("idChaine", chaine.id);
                myIntent.putExtra("name", chaine.name);
                myIntent.putExtra("img", chaine.img);
                startActivity(myIntent);
                return false;
            }
        });
        // Groups stay expanded
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so the list never runs its own collapse.
                return true;
            }
        });
    }

    /**
     * Reads the outer lists on every call instead of copying them, which is why a reload swaps in
     * a new adapter.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        /** Fills a row's label and image in bein.ttf. */
        View row(View convertView, ViewGroup parent, int layout, int label, int image, String name, String img) {
            // Inflates only when there is no recycled row; a recycled one just gets new text and
            // image.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(layout, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(label);
            text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "bein.ttf"));
            text.setText(name);
            // Picasso loads asynchronously and cancels any pending load on the same ImageView, so
            // a recycled row does not end on the previous logo.
            Picasso.with(getContext()).load(img).into((ImageView) convertView.findViewById(image));
            return convertView;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The name, not the Datachild; StartHome prints these.
            return listDataChild.get(groupPosition).get(childPosition).name;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            Datachild chaine = listDataChild.get(groupPosition).get(childPosition);
            return row(convertView, parent, R.layout.list_item, R.id.lblListItem, R.id.imgCh, chaine.name, chaine.img);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return listDataChild.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listDataHeader.get(groupPosition).name;
        }

        @Override
        public int getGroupCount() {
            return listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            Dataheadr bouquet = listDataHeader.get(groupPosition);
            return row(convertView, parent, R.layout.list_group, R.id.lblListHeader, R.id.imgHeadre, bouquet.name, bouquet.img);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows must be selectable for taps to reach onChildClick.
            return true;
        }
    }
}
