/*
 * Shows the match schedule as an expandable list grouped by league, and opens a channel's server
 * list when a match is tapped. onActivityCreated finds the swipe layout in the host activity,
 * turns the spinner on and calls prepareListData. That method fetches the feed with Volley, groups
 * the "match" entries under the "liga" entries by league id, stores the result in listDataHeader
 * and listDataChild and calls getlistview. getlistview builds the adapter over those two fields,
 * expands every group and sends child taps to Chanel. Each group's matches are looked up with the
 * league's name as the map key.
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Match extends Fragment {

    // List view
    ExpandableListView expListView;

    // Listview Adapter
    ExpandableListAdapter listAdapter;

    // Listview header list
    List<String> listitmes;

    // Listview header data source
    ArrayList<Dataheadr> listDataHeader;

    // Lisview child data source
    HashMap<String, ArrayList<DatachildMatch>> listDataChild;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared with the adapter, which creates it again from the asset each time it binds a row.
     */
    Typeface myTypeface;
    /**
     * Created on the first fetch from the fragment's context and reused by later refreshes.
     */
    RequestQueue requestQueue;

    // URL of the match feed
    String url="https://api.feed.example/app/match.php";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_match, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout=(SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_refresh_layout2);
        // The spinner goes on before the first fetch; the listener added below makes later swipes
        // repeat the same fetch.
        swipeRefreshLayout.setRefreshing(true);
        prepareListData();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prepareListData();
            }

        });

    }

    private void prepareListData() {
        // Creating volley request obj
        if (requestQueue == null) requestQueue= Volley.newRequestQueue(getContext());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The fragment has left its activity: there is no list to fill.
                if (getActivity() == null) return;

                // Any missing key throws and ends the parse, and the list on screen stays as it
                // was.
                try {
                    // Fresh containers on every response, so leagues are not added twice. They
                    // replace the fields only once the whole response has parsed.
                    ArrayList<Dataheadr> headers = new ArrayList<Dataheadr>();
                    HashMap<String, ArrayList<DatachildMatch>> children = new HashMap<String, ArrayList<DatachildMatch>>();

                    // Parsing json

                    JSONArray feedArray = response.getJSONArray("liga");
                    // Both arrays must be present; if either key is missing, the parse stops
                    // before any league is read.
                    JSONArray feedArray2 = response.getJSONArray("match");

                    // Each league scans every match, so the work grows with leagues times matches.
                    // With leagues 1 and 2 and matches whose idLiga are 2, 1, 3, league 1 gets the
                    // second match, league 2 gets the first, and the match with idLiga 3 appears
                    // under no league.
                    for (int i = 0; i < feedArray.length(); i++) {

                        // A new list per league, so a league with no matches still gets an empty
                        // group.
                        ArrayList<DatachildMatch> matches = new ArrayList<DatachildMatch>();
                        JSONObject feedObj = feedArray.getJSONObject(i);
                        int idLiga = feedObj.getInt("id");
                        String nameLiga=feedObj.getString("name");
                        String imgLiga=feedObj.getString("img");

                        for (int j = 0; j < feedArray2.length(); j++) {

                            JSONObject feedObj2 = feedArray2.getJSONObject(j);
                            int idLiga2=feedObj2.getInt("idLiga");


                            if(idLiga==idLiga2){

                                int idMatch=feedObj2.getInt("id");
                                int idChanil =feedObj2.getInt("idChanil");
                                String club1=feedObj2.getString("club1");
                                String club2=feedObj2.getString("club2");
                                String logo1=feedObj2.getString("logo1");
                                String logo2=feedObj2.getString("logo2");
                                String tim=feedObj2.getString("time");

                                // Matches keep their feed order within their league.
                                matches.add(new DatachildMatch(idLiga,idMatch,idChanil, club1,club2,
                                        logo1,logo2,tim));



                        }


                    }
                        headers.add(
                                new Dataheadr(idLiga,nameLiga, imgLiga));
                        // Keyed by league name: if two leagues share a name, the later one's list
                        // replaces the earlier one's, and both headers then show the later
                        // matches.
                        children.put(nameLiga, matches);

                }
                    listDataHeader = headers;
                    listDataChild = children;
                    // The fields are swapped before the adapter is built, so the adapter and the
                    // click listener read the same new data.
                    getlistview();
                    swipeRefreshLayout.setRefreshing(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The spinner is cleared on every outcome: success, parse failure and network
                    // error.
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
        // Each call sets a fresh adapter over the current listDataHeader and listDataChild and
        // replaces both click listeners.
        expListView = (ExpandableListView) getActivity().findViewById(R.id.lvExpMatch);

        listAdapter = new ExpandableListAdapter(getContext(), listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Expand all groups
        for (int i=0; i<listDataHeader.size(); i++) {
            expListView.expandGroup(i);
        }
        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The tapped match is found by league name and then child position, the same
                // lookup the adapter uses for that row.
                int idc = listDataChild.get(listDataHeader.get(groupPosition).name).get(childPosition).idChanil;
                // The caption is the two club names joined by fixed Arabic text; Chanel shows it
                // as its header.
                String name = "شاهد مباراة "+listDataChild.get(listDataHeader.get(groupPosition).name).get(childPosition).club1+" و "+listDataChild.get(listDataHeader.get(groupPosition).name).get(childPosition).club2;
                Intent myIntent = new Intent(getActivity(), Chanel.class);
                // The match's idChanil goes out as "idChaine", which Chanel uses to filter
                // servers; the league's image goes out as "img".
                myIntent.putExtra("idChaine", idc);
                myIntent.putExtra("name", name);
                myIntent.putExtra("img", listDataHeader.get(groupPosition).img);

                startActivity(myIntent);
                // Returning false reports the click as not handled, so the list's default
                // child-click handling still runs.
                return false;
            }
        });
        // Groups stay expanded
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }
    /**
     * Binds leagues as group rows (name and image) and their matches as child rows (club names,
     * logos, time), using the fragment's header list and name-keyed map.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private ArrayList<Dataheadr> _listDataHeader; // header titles
        // child data in format of header title, child title
        private HashMap<String, ArrayList<DatachildMatch>> _listDataChild;

        public ExpandableListAdapter(Context context, ArrayList<Dataheadr> listDataHeader,
                                     HashMap<String, ArrayList<DatachildMatch>> listChildData) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // Returns only the first club's name as the child item.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition).name).get(childPosititon).club1;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions, and hasStableIds is false, so ids do not follow a match across
            // refreshes.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // Each field repeats the name-keyed lookup; every header has a map entry because the
            // parse puts one in per league.
            String club1 = ( this._listDataChild.get(this._listDataHeader.get(groupPosition).name).get(childPosition).club1);
            String club2 = ( this._listDataChild.get(this._listDataHeader.get(groupPosition).name).get(childPosition).club2);
            String logo1 = ( this._listDataChild.get(this._listDataHeader.get(groupPosition).name).get(childPosition).logo1);
            String logo2 = ( this._listDataChild.get(this._listDataHeader.get(groupPosition).name).get(childPosition).logo2);
            String time = ( this._listDataChild.get(this._listDataHeader.get(groupPosition).name).get(childPosition).time);

            // A recycled row is reused as given. Every view in it is set again below, and Picasso
            // cancels any earlier load into the same ImageView, so nothing from the row's earlier
            // match remains.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_itemmatch, null);
            }

            // region get ID for all resourcess

            //region get Id from Template view
            TextView Club1 = (TextView) convertView.findViewById(R.id.txtClub1);
            TextView Club2 = (TextView) convertView.findViewById(R.id.txtClub2);
            TextView Time = (TextView) convertView.findViewById(R.id.txtTime);
            ImageView Logo1 = (ImageView) convertView.findViewById(R.id.logoClub1);
            ImageView Logo2 = (ImageView) convertView.findViewById(R.id.logoClub2);
            //endregion

            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "bein.ttf");
           //region set Img to imgView
            Club1.setTypeface(myTypeface);
            Club2.setTypeface(myTypeface);
            Time.setTypeface(myTypeface);
            Picasso.with(_context)
                    .load(logo1).into(Logo1);
            Picasso.with(_context)
                    .load(logo2).into(Logo2);
            //endregion
            // region get View
            Club1.setText(club1);
            Club2.setText(club2);
            Time.setText(time);
            // endregion
            //endregion

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Looks up by name, so headers with the same name report the same count.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition).name).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition).name;
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // The header text comes from getGroup, which returns the league name.
            String headerTitle = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_groupmatch, null);
            }
            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.lblListHeaderM);
            ImageView imgHeader = (ImageView) convertView.findViewById(R.id.imgHeadreM);
            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "bein.ttf");
            lblListHeader.setTypeface(myTypeface);
            lblListHeader.setText(headerTitle);
            //region set Img to imgView
            Picasso.with(_context)
                    .load(this._listDataHeader.get(groupPosition).img).into(imgHeader);
            //endregion


            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener to receive taps.
            return true;
        }
    }



    // endregion
}
