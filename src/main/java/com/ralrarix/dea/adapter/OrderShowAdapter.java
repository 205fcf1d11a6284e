/*
 * Shows a fixed list of order products, one row each with quantity, name, formatted unit price,
 * optional bogo and choice labels, and a divider. Every visibility is set in both branches, so
 * recycled rows keep nothing from an earlier bind. The list must not be null, since getItemCount
 * reads its size directly.
 */
package com.ralrarix.dea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvetix.util.BigDecimalUtil;
import com.melvetix.util.StringUtil;
import com.ralrarix.dea.R;
import com.ralrarix.dea.model.ProductModel;

import java.util.ArrayList;

public class OrderShowAdapter extends RecyclerView.Adapter<OrderShowAdapter.ViewHolder> {

    /**
     * Held by reference, not copied.
     */
    private ArrayList<ProductModel> orderListData;

    public OrderShowAdapter(ArrayList<ProductModel> orderListData) {
        this.orderListData=orderListData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.order_cart_product_list_item, parent, false);
        ViewHolder viewHolder= (ViewHolder) view.getTag();
        if (viewHolder==null){
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ProductModel model=orderListData.get(position);
        if (model!=null){
            // An empty quantity clears the text, so a recycled holder drops the previous row's count.
            if (!StringUtil.isEmpty(model.getQuantity())){
                holder.number.setText("x"+model.getQuantity());
            } else {
                holder.number.setText("");
            }
            holder.product_name_tv.setText(model.getName());
            // The price text is the result of BigDecimalUtil.formatPrice prefixed with the
            // full-width yen sign.
            holder.unit_price.setText("￥"+ BigDecimalUtil.formatPrice(model.getActualPrice()));
            if (model.isBogo()){
                holder.bogo_tv.setVisibility(View.VISIBLE);
            } else {
                holder.bogo_tv.setVisibility(View.GONE);
            }
            if (model.isChoice()){
                holder.choice_tv.setVisibility(View.VISIBLE);
            } else {
                holder.choice_tv.setVisibility(View.GONE);
            }
            // Only the last row hides its divider; with three products, rows 0 and 1 show it and
            // row 2 does not.
            if (position==orderListData.size()-1){
                holder.bottom_line.setVisibility(View.GONE);
            }else{
                holder.bottom_line.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return orderListData.size();
    }

    /**
     * Looks up each view once when the row is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView number,product_name_tv,unit_price,bogo_tv,choice_tv;
        public View bottom_line;

        public ViewHolder(View itemView) {
            super(itemView);

            number= (TextView) itemView.findViewById(R.id.order_number);
            product_name_tv= (TextView) itemView.findViewById(R.id.product_name_tv);
            unit_price= (TextView) itemView.findViewById(R.id.unit_price);
            bogo_tv= (TextView) itemView.findViewById(R.id.bogo_tv);
            choice_tv= (TextView) itemView.findViewById(R.id.choice_tv);
            bottom_line=itemView.findViewById(R.id.bottom_line);

        }

    }
}
