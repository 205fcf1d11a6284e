/*
 * Shows the order list as three swipeable tabs: a ViewPager whose pages are OrderItem fragments
 * built for indexes 0 to 2, linked to a TabPageIndicator that draws the tab titles. initView must
 * run before setData(), which selects the tab at index 1.
 */
package com.ralrarix.dea.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melvetix.fragment.BaseFragment;
import com.ralrarix.dea.R;
import com.viewpagerindicator.TabPageIndicator;

public class OrderFm extends BaseFragment {
    private ViewPager pager;
    private TabPageIndicator indicator;
    protected void initView(View view) {
        setTitleText((TextView)view.findViewById(R.id.title_tv),getString(R.string.order));
        pager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        // Uses this fragment's child manager, so the page fragments belong to this fragment and
        // come back with its view.
        adapter = new MyOrderViewPageAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }


    @Override
    protected int initLayoutId() {
        return R.layout.order;
    }

    @Override
    protected void initEvent(View view) {


    }

    @Override
    protected void setData() {
        // Opens on the middle tab (index 1, titled by order_pre) rather than on the first.
        indicator.setCurrentItem(1);
    }

    @Override
    public void setData(Object... objects) {

    }




    private MyOrderViewPageAdapter adapter;
    class MyOrderViewPageAdapter extends FragmentStatePagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            // Index 0 gives order_all, 1 gives order_pre, and every other index, here only 2,
            // gives order_ok.
            return position == 0 ? getString(R.string.order_all) :
                    (position == 1 ? getString(R.string.order_pre) : getString(R.string.order_ok));
        }

        public MyOrderViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page index becomes the OrderItem's tab number, which that fragment sends with
            // its list requests.
            return OrderItem.newInstance(position);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
