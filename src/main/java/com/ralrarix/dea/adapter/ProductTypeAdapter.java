/*
 * Shows a list of product categories with one marked as selected, and on a tap moves the mark and
 * tells the owning fragment, a ShopFm or ShopImportFm, to scroll, reset paging to page 1 and load
 * products and child types for the chosen category's id. The selection lives both in each model's
 * isSelected flag and in lastSelectedPosition, which switchProductType keeps in step. Binding
 * draws the mark from the flag alone.
 */
package com.ralrarix.dea.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvetix.fragment.BaseFragment;
import com.ralrarix.dea.R;
import com.ralrarix.dea.fragment.ShopFm;
import com.ralrarix.dea.fragment.ShopImportFm;
import com.ralrarix.dea.model.ProductTypeModel;

import java.util.ArrayList;

public class ProductTypeAdapter extends RecyclerView.Adapter<ProductTypeAdapter.ViewHolder> implements View.OnClickListener {

    private BaseFragment fragment;
    public ArrayList<ProductTypeModel> data;
    /**
     * Starts at 0; switchProductType clears the flag at this index before setting the new one.
     */
    public int lastSelectedPosition = 0;

    public ProductTypeAdapter(BaseFragment fragment, ArrayList<ProductTypeModel> data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_product_type_list_item, parent, false);
        ProductTypeAdapter.ViewHolder viewHolder = (ProductTypeAdapter.ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ProductTypeAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Replaces the list reference without resetting lastSelectedPosition, so the next switch
     * clears the flag at that old index in the new list if it is in range.
     */
    public void refresh(ArrayList<ProductTypeModel> tempList) {
        data = tempList;
        notifyDataSetChanged();
    }

    public void switchProductType(int currentPosition) {
        // The range check covers an index left over from a list that has since shrunk, for example
        // 5 after a refresh to 3 items, where the clearing step is skipped.
        if (lastSelectedPosition > -1 && lastSelectedPosition < data.size()) {
            data.get(lastSelectedPosition).setIsSelected(false);
            notifyItemChanged(lastSelectedPosition);
        }
        // Tapping the row already selected clears and sets the same flag again and still reloads
        // its products.
        data.get(currentPosition).setIsSelected(true);
        notifyItemChanged(currentPosition);
        lastSelectedPosition = currentPosition;
        if (fragment instanceof ShopFm) {
            ((ShopFm) fragment).scrollToPosition(currentPosition);
            ((ShopFm) fragment).setPageNumber(1);
            ((ShopFm) fragment).loadProduct(data.get(currentPosition).getId());
            ((ShopFm) fragment).loadProductChildType(data.get(currentPosition).getId());
        } else if (fragment instanceof ShopImportFm) {
            ((ShopImportFm) fragment).scrollToPosition(currentPosition);
            ((ShopImportFm) fragment).setPageNumber(1);
            ((ShopImportFm) fragment).loadProduct(data.get(currentPosition).getId());
            ((ShopImportFm) fragment).loadProductChildType(data.get(currentPosition).getId());
        }
    }

    @Override
    public void onBindViewHolder(ProductTypeAdapter.ViewHolder holder, int position) {
        ProductTypeModel productTypeModel = data.get(position);
        holder.productTypeTv.setText(productTypeModel.getName());
        // Both branches set visibility and background so a recycled view shows only the current
        // model's selection state.
        if (productTypeModel.isSelected()) {
            holder.selectedV.setVisibility(View.VISIBLE);
            holder.itemContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.selectedV.setVisibility(View.INVISIBLE);
            holder.itemContainer.setBackgroundColor(Color.parseColor("#F8F8F8"));
        }
        // The position tag is how onClick finds which row was tapped.
        holder.itemContainer.setTag(position);
        holder.itemContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_container:
                if (v.getTag() != null) {
                    int position = (int) v.getTag();
                    switchProductType(position);
                }
                break;

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView productTypeTv;
        private View selectedV;
        private View itemContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            productTypeTv = (TextView) itemView.findViewById(R.id.product_type_tv);
            selectedV = itemView.findViewById(R.id.selected_v);
            itemContainer = itemView.findViewById(R.id.item_container);
        }
    }


}
