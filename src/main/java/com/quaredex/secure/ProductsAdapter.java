/*
 * Shows a list of Product in a RecyclerView and opens ItemsDetailsActivity for a tapped row.
 * onCreateViewHolder inflates a product_list row and caches its title, price and image views in
 * ProductViewHolder; onBindViewHolder fills those views for one position and attaches a click
 * listener. The adapter keeps the caller's list itself rather than a copy, so getItemCount and
 * later binds follow changes to it once the caller notifies the adapter.
 */
package com.quaredex.secure;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {

    private Context mCtx;
    private List<Product> productList;

    public ProductsAdapter(Context mCtx, List<Product> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // layout's params still apply.
        return new ProductViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Final so the listener can capture it; every bind sets a new listener for the current
        // product, replacing the one left from a reused holder.
        final Product product = productList.get(position);
        holder.textViewTitle.setText(product.title);
        // An int passed to setText would be taken as a resource id, so the price becomes text
        // first, e.g. 999 gives "999".
        holder.textViewPrice.setText(String.valueOf(product.price));
        // Glide loads the image URL asynchronously and fills the view when it arrives.
        Glide.with(mCtx).load(product.image).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, ItemsDetailsActivity.class);
                // Only id, title, shortdesc, rating, price and image travel in the intent; mrp,
                // offer and videos are not passed.
                intent.putExtra("id", product.id);
                intent.putExtra("title", product.title);
                intent.putExtra("shortdesc", product.shortdesc);
                intent.putExtra("rating", product.rating);
                intent.putExtra("price", product.price);
                intent.putExtra("image", product.image);
                mCtx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle, textViewPrice;
        ImageView imageView;

        ProductViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewPrice = itemView.findViewById(R.id.textViewPrice);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
