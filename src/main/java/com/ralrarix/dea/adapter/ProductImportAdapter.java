/*
 * Shows a paged list of products in a RecyclerView, each row with an image, name, specification,
 * prices and an import button, and passes taps back to the owning fragment, which must be a
 * ShopImportFm or ShopSearchFm for anything to happen. Tapping the button of a row not yet
 * imported stores that row's position and model in fields and shows a confirmation dialog built
 * once in the constructor. Confirming hands those stored values to the fragment's importProduct.
 * Tapping the body of a row not yet imported opens its detail page, and notifyItemChanged(int,
 * boolean) lets the caller set a row's import flag and redraw only that row.
 */
package com.ralrarix.dea.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.fragment.BaseFragment;
import com.melvetix.util.BigDecimalUtil;
import com.melvetix.util.StringUtil;
import com.ralrarix.dea.R;
import com.ralrarix.dea.fragment.ShopImportFm;
import com.ralrarix.dea.fragment.ShopSearchFm;
import com.ralrarix.dea.model.ProductModel;

import java.util.ArrayList;

public class ProductImportAdapter extends RecyclerView.Adapter<ProductImportAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * refresh clears and adds into this same list object rather than replacing it, so the list
     * passed to the constructor is the one that changes.
     */
    public ArrayList<ProductModel> data;
    public int lastSelectedPosition = 0;
    private BaseFragmentActivity mainGroup;
    private BaseFragment fragment;
    /**
     * Set together with lastSelectedPosition just before the dialog is shown, so both describe the
     * row whose button was tapped last.
     */
    private ProductModel productModel;
    private MaterialDialog importProductDialog;

    public ProductImportAdapter(BaseFragmentActivity mainGroup, BaseFragment fragment, ArrayList<ProductModel> data) {
        this.mainGroup = mainGroup;
        this.fragment = fragment;
        this.data = data;
        // The dialog is built once and reused, and its positive callback reads productModel and
        // lastSelectedPosition when the user confirms, not when it is built. If the fragment is
        // neither known type, confirming does nothing.
        importProductDialog = new MaterialDialog.Builder(mainGroup)
                .title(R.string.title_tip)
                .content(R.string.is_confirm)
                .positiveText(R.string.confirm)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (fragment instanceof ShopImportFm) {
                            ((ShopImportFm) fragment).importProduct(productModel, lastSelectedPosition);
                        } else if (fragment instanceof ShopSearchFm) {
                            ((ShopSearchFm) fragment).importProduct(productModel, lastSelectedPosition);
                        }
                    }
                })
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_import_product_list_item, parent, false);
        ProductImportAdapter.ViewHolder viewHolder = (ProductImportAdapter.ViewHolder) view.getTag();
        // A holder is created and cached on the view only if the inflated view has none yet.
        if (viewHolder == null) {
            viewHolder = new ProductImportAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Page 1 empties the list before adding; any other page number appends. For example, 20 items
     * on page 1 give 20 rows, and 20 more on page 2 give 40.
     */
    public void refresh(ArrayList<ProductModel> tempList, int pageNumber) {
        if (data == null || pageNumber == 1) {
            if (data != null) {
                data.clear();
            }
            data.addAll(tempList);
        } else {
            data.addAll(tempList);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the model's import flag before redrawing, so the rebind in onBindViewHolder switches
     * the button to the imported style.
     */
    public void notifyItemChanged(int position, boolean isImport) {
        data.get(position).setIsImport(isImport);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(ProductImportAdapter.ViewHolder holder, int position) {
        ProductModel productModel = data.get(position);
        if (!StringUtil.isEmpty(productModel.getImgUrl())) {
            // The URL gets a resize query appended, which assumes getImgUrl() carries no query
            // string of its own. If the URL is empty, a recycled holder's image is cleared.
            holder.productSdv.setImageURI(Uri.parse(productModel.getImgUrl() + "?" + "imageView2/2/w/240"));
        } else {
            holder.productSdv.setImageURI((Uri) null);
        }
        holder.productNameTv.setText(productModel.getName());
        holder.specificationTv.setText(productModel.getSpecification());
        holder.actualPriceTv.setText("￥" + BigDecimalUtil.formatPrice(productModel.getActualPrice()));
        // The original price shows only when it differs from the actual price as shown, so "10.0"
        // and "10.00" count as the same. A null actual price throws here.
        if (BigDecimalUtil.formatPrice(productModel.getActualPrice()).equals(BigDecimalUtil.formatPrice(productModel.getOriginalPrice()))) {
            holder.originalPriceTv.setVisibility(View.GONE);
        } else {
            holder.originalPriceTv.setVisibility(View.VISIBLE);
            holder.originalPriceTv.setText("￥" + BigDecimalUtil.formatPrice(productModel.getOriginalPrice()));
        }
        // Each branch sets colour, text and background, so a recycled holder never keeps the
        // previous row's button style.
        if (productModel.isImport()) {
            holder.importProductBt.setTextColor(Color.parseColor("#666666"));
            holder.importProductBt.setText(mainGroup.getString(R.string.import_product_success));
            holder.importProductBt.setBackgroundResource(R.drawable.shape_gray);
        } else {
            holder.importProductBt.setTextColor(Color.parseColor("#FFFFFF"));
            holder.importProductBt.setText(mainGroup.getString(R.string.import_product));
            holder.importProductBt.setBackgroundResource(R.drawable.shape_orange);
        }
        // The row position is stored as a tag because this one adapter instance is the click
        // listener for every row and reads the tag back in onClick.
        holder.importProductBt.setTag(position);
        holder.importProductBt.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the row container and the button share this listener, so the view id decides which
        // action runs.
        switch (v.getId()) {
            case R.id.item_container:
                if (v.getTag() != null) {
                    int position = (int) v.getTag();
                    // Rows already imported ignore taps on the body.
                    if (!data.get(position).isImport()) {
                        if (fragment instanceof ShopImportFm) {
                            ((ShopImportFm) fragment).goProductDetail(data.get(position));
                        } else if (fragment instanceof ShopSearchFm) {
                            ((ShopSearchFm) fragment).goProductDetail(data.get(position));
                        }
                    }
                }
                break;
            case R.id.import_product_bt:
                // The position is recorded before the import check, so a tap on an imported row
                // still updates lastSelectedPosition even though no dialog opens.
                lastSelectedPosition = (int) v.getTag();
                if (!data.get(lastSelectedPosition).isImport()) {
                    productModel = data.get(lastSelectedPosition);
                    importProductDialog.show();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding only sets their
     * contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView productSdv;
        private TextView productNameTv;
        private TextView specificationTv;
        private TextView actualPriceTv;
        private TextView originalPriceTv;
        private Button importProductBt;
        private View itemContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            productSdv = (SimpleDraweeView) itemView.findViewById(R.id.product_sdv);
            productNameTv = (TextView) itemView.findViewById(R.id.product_name_tv);
            specificationTv = (TextView) itemView.findViewById(R.id.specification_tv);
            actualPriceTv = (TextView) itemView.findViewById(R.id.actual_price_tv);
            originalPriceTv = (TextView) itemView.findViewById(R.id.original_price_tv);
            importProductBt = (Button) itemView.findViewById(R.id.import_product_bt);
            itemContainer = itemView.findViewById(R.id.item_container);
        }
    }


}
