/*
 * Binds a paged list of orders into RecyclerView rows, each showing creation time, status text,
 * product count, a two-decimal total and a horizontal nested list of the order's products. Rows
 * with status "4" show a confirm-receipt button; tapping it stores that row and opens one dialog
 * built in the constructor. The dialog's positive button calls sureTaken on the owning fragment.
 * Tapping a row opens OrderDetailFm with the order id through the activity. refresh replaces the
 * list for page 1 and appends later pages, and refreshItem removes one row by position.
 */
package com.ralrarix.dea.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvetix.activity.BaseFragmentActivity;
import com.ralrarix.dea.R;
import com.ralrarix.dea.fragment.OrderDetailFm;
import com.ralrarix.dea.fragment.OrderItem;
import com.ralrarix.dea.model.OrderModel;
import com.ralrarix.dea.model.ProductModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder>  implements View.OnClickListener{

    /**
     * Position of the row whose confirm button was last tapped; it stays -1 until one is tapped,
     * and the dialog callback does nothing while it is -1.
     */
    private int lastSelectedPosition=-1;
    private ArrayList<OrderModel> data;
    private OrderModel lastSelectedModel;
    private MaterialDialog dialog;
    private BaseFragmentActivity mainGroup;
    private Fragment fragment;

    /**
     * The dialog is built once here and reused for every row; fragment must be an OrderItem, since
     * the confirm action casts it.
     */
    public OrderAdapter(BaseFragmentActivity mainGroup, final Fragment fragment, ArrayList<OrderModel> data) {
        this.mainGroup=mainGroup;
        this.fragment=fragment;
        this.data=data;

        dialog=new MaterialDialog.Builder(mainGroup)
                .title(R.string.title_tip)
                .content(R.string.confirm_receipt)
                .positiveText(R.string.confirm)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Position and model are the ones onClick stored just before showing the
                        // dialog.
                        if (lastSelectedPosition>-1&&lastSelectedModel!=null){
                            ((OrderItem)fragment).sureTaken(OrderAdapter.this,lastSelectedPosition,lastSelectedModel.getId(),lastSelectedModel.getTakenCode());
                        }
                    }
                })
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_list, parent, false);
        ViewHolder viewHolder= (ViewHolder) view.getTag();
        if (viewHolder==null){
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    public void refresh(ArrayList<OrderModel> tempList, int pageNumber) {
        // Page 1, or a null list, replaces data with tempList itself rather than a copy; later
        // pages append, so 10 rows plus a page 2 of 10 give 20. In both cases every row is bound
        // again.
        if (data!=null&&pageNumber!=1){
            data.addAll(tempList);
        }else{
            data=tempList;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        OrderModel model=data.get(position);
        if (model!=null){
            holder.time.setText(model.getCreateDate());
            holder.state.setText(model.getStatusDesc());
            // have_some_commodity is a format string filled with the order's total quantity.
            holder.commodityNum.setText(String.format(mainGroup.getString(R.string.have_some_commodity),model.getTotalQuantity()));
            // "0.00" always prints two decimals and keeps a zero integer part, e.g. 12.5 gives
            // "12.50" and 0.5 gives "0.50". Values that do not parse as a double throw here.
            DecimalFormat df = new DecimalFormat("0.00");
            holder.money.setText("¥"+ df.format(Double.valueOf(model.getTotalAmount())));
            ArrayList<ProductModel> commodityData=model.getProducts();
            // When an order has no products, the nested list of a recycled holder is emptied.
            if (commodityData!=null&&commodityData.size()>0){
                OrderProductAdapter adapter=new OrderProductAdapter(commodityData);
                holder.recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                holder.recyclerView.setAdapter(null);
            }

            // getStatus must not be null here. Only status "4" shows the button row, with just
            // function1 as confirm-receipt; other statuses hide the whole row, so the inner
            // buttons' visibility has no effect.
            if (model.getStatus().equals("4")) {
                holder.functionLayout.setVisibility(View.VISIBLE);
                holder.function1.setVisibility(View.VISIBLE);
                holder.function2.setVisibility(View.GONE);
                holder.function3.setVisibility(View.GONE);
                holder.function1.setText(mainGroup.getString(R.string.confirm_receipt));
                // The row position goes in the tag so the shared onClick can find the order;
                // refreshItem binds later rows again to keep these tags current.
                holder.function1.setTag(position);
                holder.function1.setOnClickListener(this);
            } else {
                holder.functionLayout.setVisibility(View.GONE);
            }
            holder.forDetail.setTag(position);
            holder.forDetail.setOnClickListener(this);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data==null?0:data.size();
    }

    /**
     * Sets the order's status to "10", drops it from data, animates the row out and binds the rows below again.
     */
    public void refreshItem(int position) {
        if (data!=null&&data.size()>position){
            // remove returns the removed order, so its status is changed after it has left the
            // list; position must be non-negative.
            data.remove(position).setStatus("10");
            notifyItemRemoved(position);
            // Binding from position to the end refreshes the position tags. For example, removing
            // row 2 of 5 leaves 4 rows, so the range covers 2 rows, and the old rows 3 and 4 are
            // bound again as 2 and 3.
            notifyItemRangeChanged(position, data.size() - position);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every row; views are told apart by id, and rows by the position tag
        // set in onBindViewHolder.
        switch (v.getId()){
            case R.id.function1:
                lastSelectedPosition= (int) v.getTag();
                lastSelectedModel=data.get(lastSelectedPosition);
                dialog.show();
                break;
            case R.id.item_for_detail:
                // The detail tap does nothing when no fragment was given.
                if (fragment!=null) {
                    int position= (int) v.getTag();
                    mainGroup.addFragment(new OrderDetailFm(),data.get(position).getId());
                }
                break;
        }

    }

    /**
     * Non-static so that it can use mainGroup as the context for its layout manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView time,state,commodityNum,money;
        public Button function1,function2,function3;
        public LinearLayout functionLayout,forDetail;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            time= (TextView) itemView.findViewById(R.id.order_time);
            state= (TextView) itemView.findViewById(R.id.order_state);
            commodityNum= (TextView) itemView.findViewById(R.id.order_commodity_num);
            money= (TextView) itemView.findViewById(R.id.order_money_num);

            function3= (Button) itemView.findViewById(R.id.function3);
            function2= (Button) itemView.findViewById(R.id.function2);
            function1= (Button) itemView.findViewById(R.id.function1);

            functionLayout= (LinearLayout) itemView.findViewById(R.id.function_layout);
            forDetail= (LinearLayout) itemView.findViewById(R.id.item_for_detail);

            recyclerView= (RecyclerView) itemView.findViewById(R.id.order_recyclerView);
            // Each holder gets its own horizontal layout manager, since one LayoutManager can
            // serve only one RecyclerView.
            LinearLayoutManager layoutManager=new LinearLayoutManager(mainGroup,LinearLayoutManager.HORIZONTAL,false);
            recyclerView.setLayoutManager(layoutManager);
        }

    }
}
