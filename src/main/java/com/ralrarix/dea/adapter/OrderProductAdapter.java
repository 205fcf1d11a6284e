/*
 * Binds the list of products to RecyclerView items, inflating one order_product_item per product,
 * with a picture loaded by address and the product name. The list is set once in the constructor
 * and never replaced or refreshed. getItemCount reads its size directly, so it must not be null.
 */
package com.ralrarix.dea.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvetix.util.StringUtil;
import com.ralrarix.dea.R;
import com.ralrarix.dea.model.ProductModel;

import java.util.ArrayList;

/**
 * The horizontal strip of an order row's products: each item shows the picture and the name.
 */
public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.ViewHolder> {

    private ArrayList<ProductModel> data;

    public OrderProductAdapter(ArrayList<ProductModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_product_item, parent, false);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry binds nothing, so a reused holder keeps what it last showed.
        ProductModel model = data.get(position);
        if (model != null) {
            // Without an address no image is requested, so a reused item keeps the previous
            // product's picture.
            if (!StringUtil.isEmpty(model.getImgUrl())) {
                // The fixed suffix is added to every address as a query before parsing, so
                // .../a.jpg becomes .../a.jpg?imageView2/2/w/240.
                holder.productSdv.setImageURI(Uri.parse(model.getImgUrl() + "?imageView2/2/w/240"));
            }
            holder.productNameTv.setText(model.getName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list given to the constructor throws NullPointerException here.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView productSdv;
        public TextView productNameTv;

        public ViewHolder(View itemView) {
            super(itemView);

            productSdv = (SimpleDraweeView) itemView.findViewById(R.id.order_product_sdv);
            productNameTv = (TextView) itemView.findViewById(R.id.order_product_name_tv);
        }

    }
}
