/*
 * Paged message list with pull-to-refresh and load-more. loadData POSTs to the "MessageList" URL
 * with the current pageNumber and passes each non-empty page to adapter.refresh together with that
 * page number. pageNumber and hasMore are the shared paging state: onRefresh resets both, a
 * successful page either advances pageNumber or clears hasMore, and onMoreAsked only requests when
 * hasMore is still true. The header menu opens SendMessageFm.
 */
package com.ralrarix.dea.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvetix.fragment.BaseFragment;
import com.melvetix.model.BaseModel;
import com.melvetix.net.URLData;
import com.melvetix.net.UrlConfigManager;
import com.melvetix.net.UrlUtil;
import com.melvetix.parser.BaseParser;
import com.melvetix.util.StringUtil;
import com.melvetix.util.ToastUtil;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.adapter.MyMessageAdapter;
import com.ralrarix.dea.model.MessageModel;
import com.ralrarix.dea.parser.MessageParser;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Map;

public class MessageFm extends BaseFragment implements View.OnClickListener, OnMoreListener,
                                                       SwipeRefreshLayout.OnRefreshListener {
  private TextView titleTv;
  private TextView commonMenuTv;

  private SuperRecyclerView messageRv;
  private MyMessageAdapter adapter;
  private ArrayList<MessageModel> dataList;


  /**
   * The next page to request, starting at 1. It advances only after a page returns data and the
   * server reports more.
   */
  private int pageNumber = 1;
  //服务器是否还有数据
  private boolean hasMore = true;

  @Override
  protected int initLayoutId() {
    return R.layout.message;
  }

  @Override
  protected void initView(View mainView) {
    setTitle(mainView.findViewById(R.id.title_tv), getString(R.string.message));
    setTitle(mainView.findViewById(R.id.common_menu_tv), getString(R.string.create_message));
    messageRv = (SuperRecyclerView) mainView.findViewById(R.id.message_rv);
    // The four colours are used in turn by the pull-to-refresh spinner.
    messageRv.setRefreshingColorResources(android.R.color.holo_orange_light,
                                          android.R.color.holo_blue_light,
                                          android.R.color.holo_green_light,
                                          android.R.color.holo_red_light);
    messageRv.setLayoutManager(new LinearLayoutManager(mainGroup));
    // The adapter also receives this fragment and is given the list held in dataList at this
    // moment.
    adapter = new MyMessageAdapter(mainGroup, this, dataList);
    messageRv.setAdapter(adapter);
  }

  @Override
  protected void initEvent(View mainView) {
    // This fragment serves as both the pull-to-refresh listener and the load-more listener, so
    // both paths end in loadData.
    messageRv.setRefreshListener(this);
    messageRv.setOnMoreListener(this);
    mainView.findViewById(R.id.common_menu).setOnClickListener(this);
  }

  @Override
  protected void setData() {
    loadData();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.common_menu:
        mainGroup.addFragment(new SendMessageFm());
        break;
    }
  }

  /**
   * 下拉刷新, 加载第一页数据
   */
  @Override
  public void onRefresh() {
    // Both values are reset before loadData so the request asks for page 1, even if an earlier end
    // of data had cleared hasMore.
    pageNumber = 1;
    hasMore = true;
    loadData();
  }

  @Override
  public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
    // The load-more spinner is hidden at once, and this is the only place it is hidden. The
    // request itself continues in the background.
    messageRv.hideMoreProgress();
    //请求加载更多数据
    if (hasMore) {
      loadData();
    }
  }

  /** 请求数据 */
  public void loadData() {
    URLData url = UrlConfigManager.findURL(mainGroup, "MessageList");
    StringRequest request = new StringRequest(StringRequest.Method.POST, url.getUrl(),
                                              new Response.Listener<String>() {
                                                @SuppressWarnings("unchecked")
                                                @Override
                                                public void onResponse(String jSon) {
                                                  if (getActivity() == null || !isAdded()) {
                                                    return;
                                                  }
                                                  // MessageParser is used so that getResult yields the
                                                  // list of MessageModel.
                                                  BaseModel baseModel = MessageParser.parser(jSon);
                                                  if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                                                    ArrayList<MessageModel> listData = (ArrayList<MessageModel>) baseModel
                                                        .getResult();
                                                    // A null or empty list leaves pageNumber and hasMore
                                                    // unchanged, so the next load-more asks for the same
                                                    // page again.
                                                    if (listData != null && listData.size() > 0) {
                                                      // The page number passed is the page just loaded,
                                                      // before it is advanced. For example, page 1 with
                                                      // more pending calls refresh(list, 1) and then sets
                                                      // pageNumber to 2.
                                                      adapter.refresh(listData, pageNumber);
                                                      //如果有分页信息且还有更多
                                                      if (baseModel.getPagination() != null &&
                                                          baseModel.getPagination().isHasMore()) {
                                                        // Page 2 is requested only after page 1 returned
                                                        // data and reported more. The list asks for more
                                                        // again only once the adapter has changed.
                                                        pageNumber++;
                                                      } else {
                                                        //服务器已经没有更多数据
                                                        hasMore = false;
                                                      }
                                                    } else {
                                                      //没有返回数据，更新界面
                                                      adapter.notifyDataSetChanged();
                                                    }
                                                  } else {
                                                    // Only this failure path also cancels the progress
                                                    // dialog. The success paths and the network-error
                                                    // path leave it as it is.
                                                    adapter.notifyDataSetChanged();
                                                    cancelProgressDialog();
                                                    ToastUtil.showToast(mainGroup,
                                                                        StringUtil.isEmpty(
                                                                            baseModel.getMessage())
                                                                        ? getString(R.string.server_error)
                                                                        : baseModel.getMessage());
                                                  }
                                                }
                                              }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        if (getActivity() != null && isAdded()) {
          // On a network error the paging state is kept, so the next refresh or load-more repeats
          // the same page.
          adapter.notifyDataSetChanged();
          ToastUtil.showToast(mainGroup, getString(R.string.server_error));
        }
      }
    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        // Volley reads these values when it builds the request body, so the page sent is
        // pageNumber at that moment. The literal "2" is passed through unchanged.
        return UrlUtil.getMessageList(mainGroup, "2",
                                      pageNumber + "");
      }
    };
    // 30 s timeout and one retry, as in the other screens.
    request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    BaseApplication.getInstance().getRequestQueue().add(request);
  }
}
