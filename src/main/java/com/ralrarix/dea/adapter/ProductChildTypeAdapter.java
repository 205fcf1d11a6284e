/*
 * Shows product subcategories as a list of labels and keeps one highlighted as selected. A tap on
 * a label calls switchProductType. It moves the selected flag from the previously selected model
 * to the tapped one, redraws both rows, and tells the host fragment, either ShopFm or
 * ShopImportFm, to go back to page 1, switch its view and load products for the tapped
 * subcategory's id. The selection is kept both on the models and in lastSelectedPosition.
 */
package com.ralrarix.dea.adapter;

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

public class ProductChildTypeAdapter extends RecyclerView.Adapter<ProductChildTypeAdapter.ViewHolder> implements View.OnClickListener {
    public ArrayList<ProductTypeModel> data;
    /**
     * -1 means nothing is selected yet. refresh does not reset it, so after a new list it may
     * point at a different row or past the end, which switchProductType range-checks before
     * clearing.
     */
    public int lastSelectedPosition = -1;
    private BaseFragment fragment;

    public ProductChildTypeAdapter(BaseFragment fragment, ArrayList<ProductTypeModel> data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_product_child_type_list_item, parent, false);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * The list reference is replaced, not copied. tempList must not be null, since getItemCount
     * calls size on it.
     */
    public void refresh(ArrayList<ProductTypeModel> tempList) {
        data = tempList;
        notifyDataSetChanged();
    }

    /**
     * currentPosition must be a valid index. Tapping the row that is already selected clears and
     * sets the same flag again and still reloads from page 1.
     */
    public void switchProductType(int currentPosition) {
        if (lastSelectedPosition > -1 && lastSelectedPosition < data.size()) {
            data.get(lastSelectedPosition).setIsSelected(false);
            notifyItemChanged(lastSelectedPosition);
        }
        data.get(currentPosition).setIsSelected(true);
        notifyItemChanged(currentPosition);
        lastSelectedPosition = currentPosition;
        if (fragment instanceof ShopFm) {
            ((ShopFm) fragment).setPageNumber(1);
            ((ShopFm) fragment).switchProductChildTypeView();
            ((ShopFm) fragment).loadProduct(data.get(currentPosition).getId());
        } else if (fragment instanceof ShopImportFm) {
            ((ShopImportFm) fragment).setPageNumber(1);
            ((ShopImportFm) fragment).switchProductChildTypeView();
            ((ShopImportFm) fragment).loadProduct(data.get(currentPosition).getId());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductTypeModel productTypeModel = data.get(position);
        holder.productChildTypeTv.setText(productTypeModel.getName());
        if (productTypeModel.isSelected()) {
            holder.productChildTypeTv.setBackgroundResource(R.drawable.shape_orange_btn);
        } else {
            holder.productChildTypeTv.setBackgroundResource(R.drawable.shape_gray_btn);
        }
        // The position tag is what onClick reads to know which subcategory was tapped.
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
        private TextView productChildTypeTv;
        private View itemContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            productChildTypeTv = (TextView) itemView.findViewById(R.id.product_child_type_tv);
            itemContainer = itemView.findViewById(R.id.item_container);
        }
    }
}
