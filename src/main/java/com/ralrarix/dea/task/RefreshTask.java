/*
 * Static helpers that ask an open screen to reload its data. Each looks up the fragment instance
 * of one class through the app's fragment manager, casts it, and calls its reload method. When no
 * instance of that class is found the call does nothing, so callers can use these helpers whatever
 * screen is showing.
 */
package com.ralrarix.dea.task;

import com.melvetix.AppFragmentManager;
import com.ralrarix.dea.fragment.MessageFm;
import com.ralrarix.dea.fragment.ShopFm;
import com.ralrarix.dea.fragment.ShopImportFm;
import com.ralrarix.dea.fragment.ShopSearchFm;

/**
 * 刷新任务
 */
public class RefreshTask {

    //刷新店铺
    public static void refreshShopFm() {
        ShopFm shopFm = (ShopFm) AppFragmentManager.getAppManager().getStrackFragment(ShopFm.class);
        // A null result means no ShopFm is held by the manager, so there is nothing to refresh.
        if (shopFm != null) {
            shopFm.reloadData();
        }
    }

    //刷新消息
    public static void refreshMessageFm() {
        MessageFm messageFm = (MessageFm) AppFragmentManager.getAppManager().getStrackFragment(MessageFm.class);
        if (null != messageFm) {
            messageFm.onRefresh();
        }
    }

    /**
     * Refreshes the import screen through reloadData, not onRefresh.
     */
    public static void refreshShopImportFm() {
        ShopImportFm shopImportFm = (ShopImportFm) AppFragmentManager.getAppManager().getStrackFragment(ShopImportFm.class);
        if (null != shopImportFm) {
            shopImportFm.reloadData();
        }
    }

    //刷新商品列表
    public static void refreshShopSearchFm() {
        // Looks up the ShopSearchFm and reloads its product list from page 1.
        ShopSearchFm shopSearchFm = (ShopSearchFm) AppFragmentManager.getAppManager().getStrackFragment(ShopSearchFm.class);
        if (null != shopSearchFm) {
            shopSearchFm.onRefresh();
        }
    }

}
