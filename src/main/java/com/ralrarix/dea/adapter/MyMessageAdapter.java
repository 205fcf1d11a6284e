package com.ralrarix.dea.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.fragment.BaseFragment;
import com.ralrarix.dea.R;
import com.ralrarix.dea.model.MessageModel;

import java.util.ArrayList;

/**
 * Message list adapter: each row shows a message's title, text and time. The list may start null
 * and is then filled by refresh.
 */
public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder> {

    /**
     * May be null until refresh; getItemCount treats null as empty.
     */
    private ArrayList<MessageModel> data;

    /**
     * Rows need neither the activity nor the fragment: they only show the data.
     */
    public MyMessageAdapter(BaseFragmentActivity mainGroup, BaseFragment fragment, ArrayList<MessageModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item, parent, false);
        // A freshly inflated view normally has no tag, so a new holder is made each time.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Page 1, or a null current list, replaces the data with list itself. Any other page appends
     * to the existing list.
     */
    public void refresh(ArrayList<MessageModel> list, int page) {
        // After 10 messages on page 1, page 2 with 10 more gives 20 rows. On page 1 the caller's
        // list object itself is kept, so later pages are added to it too. list must not be null
        // when appending.
        if (data != null && page != 1) {
            data.addAll(list);
        } else {
            data = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageModel model = data.get(position);
        // A null entry keeps whatever text the reused row showed before.
        if (model != null) {
            holder.title.setText(model.getTitle());
            holder.message.setText(model.getMessage());
            holder.time.setText(model.getCreateDate());
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title, message, time;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.message_title_tv);
            message = (TextView) itemView.findViewById(R.id.message_content_tv);
            time = (TextView) itemView.findViewById(R.id.message_time_tv);
        }

    }
}
