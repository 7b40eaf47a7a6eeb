/*
 * Loads a product list from the category endpoint in AppConfig and shows it in a vertical
 * RecyclerView, with a shimmer placeholder until the request ends. onCreateView sets up the list
 * and starts one Volley GET. onResponse parses the JSON array into Product objects and installs a
 * ProductsAdapter, and both a parse failure and a network error go through showLoadError. The
 * shimmer animation follows the fragment lifecycle, starting in onResume and stopping in onPause.
 */
package com.quaredex.secure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeStyleFragment extends Fragment {


    private ShimmerFrameLayout mShimmerViewContainer;
    RecyclerView recyclerView;
    List<Product> productList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.lifestylefragment, container, false);
        // Sets the host activity's title while this fragment's view is created.
        getActivity().setTitle("Anti Clutch Lock");
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        recyclerView = view.findViewById(R.id.recylcerView);
        recyclerView.setHasFixedSize(true);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fresh list each time the view is created, so a reload does not append to items from an
        // earlier view.
        productList = new ArrayList<>();
        // The request is sent on every view creation, and results arrive asynchronously after this
        // method returns.
        loadProducts();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();

    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }


    private void loadProducts() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppConfig.CATEGORY2PRODUCTURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The response must be a top-level JSON array; a plain object or text throws
                    // JSONException and takes the error path.
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // Every key is required. If the second of three objects lacks "videos",
                        // the first product is added, the loop stops, and no adapter is set, so
                        // nothing is shown.
                        Product product = new Product(
                                o.getInt("id"),
                                o.getString("title"),
                                o.getString("shortdesc"),
                                o.getDouble("rating"),
                                o.getInt("price"),
                                o.getString("image"),
                                o.getString("mrp"),
                                o.getString("offer"),
                                o.getString("videos"));
                        productList.add(product);
                    }
                    // The adapter is set only after the whole array has parsed, and it then takes
                    // the place of the shimmer.
                    ProductsAdapter adapter = new ProductsAdapter(getActivity(), productList);
                    recyclerView.setAdapter(adapter);

                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors end the same way as bad JSON.
                showLoadError();
            }
        });

        //adding our stringrequest to queue
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }

    /**
     * Stops and hides the placeholder so it does not keep animating over an empty list, then tells
     * the user the load failed.
     */
    private void showLoadError() {
        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.GONE);
        Toast.makeText(getContext(), "Could not load the products", Toast.LENGTH_LONG).show();
    }


}
