/*
 * Tests the main activity's shop tab and the screens it pushes. openShop builds the activity
 * without making it visible and waits for the first product page of 10. list unwraps a
 * SuperRecyclerView to its RecyclerView, and row binds a fresh holder so any position can be read
 * or tapped without layout. backend reads a product as the backend holds it, through a search by
 * name. Paging is driven by calling onMoreAsked directly. Each change made in a dialog or detail
 * screen is checked in the shop list and then on the backend.
 */
package com.ralrarix.dea.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.ralrarix.dea.TestSupport.text;
import static com.ralrarix.dea.TestSupport.confirmDialog;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.alibaba.fastjson.JSONObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.melvetix.net.UrlUtil;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.TestSupport;
import com.ralrarix.dea.activity.MainActivity;
import com.ralrarix.dea.adapter.ProductAdapter;
import com.ralrarix.dea.adapter.ProductImportAdapter;
import com.ralrarix.dea.adapter.ProductTypeAdapter;
import com.ralrarix.dea.model.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop tab (categories, paging, child grid, the row's stock and info dialogs, row to detail) and
 * the screens it opens: product detail, import and search.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFmTest {
    private MainActivity main;
    private ShopFm shop;
    private ProductAdapter items;

    /** Main screen for a new dealer, its shop list loaded. Not made visible: rows are never laid
     * out, so SuperRecyclerView asks for more only when the test scrolls (onMoreAsked). */
    private void openShop() {
        main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        shop = (ShopFm) main.getSupportFragmentManager().findFragmentById(R.id.shop_fm);
        items = (ProductAdapter) list(shop, R.id.product_rv).getAdapter();
        TestSupport.waitUntil(() -> items.getItemCount() == 10);
    }

    private static RecyclerView list(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        // Ids of lists inside a SuperRecyclerView are unwrapped; plain RecyclerView ids are cast
        // as they are.
        return view instanceof SuperRecyclerView ? ((SuperRecyclerView) view).getRecyclerView() : (RecyclerView) view;
    }

    /** A row of the list as the adapter binds it. */
    private static View row(RecyclerView list, int position) {
        // createViewHolder and bindViewHolder bind the row as the list would, without attaching it
        // to the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The stand-in's view of the dealer's product of that name. */
    private static JSONObject backend(String name) {
        // Takes the first result of page 1, so the name must find that product first.
        String answer = TestSupport.post("ProductSearch", UrlUtil.getProductSearch(TestSupport.context(), name, "0", "1"));
        return JSON.parseObject(answer).getJSONArray("list").getJSONObject(0);
    }

    @Test
    public void listsCategoriesPagesAndChildren() {
        TestSupport.login();
        openShop();
        RecyclerView types = list(shop, R.id.product_type_rv), children = list(shop, R.id.product_child_type_rv);
        ProductTypeAdapter typeAdapter = (ProductTypeAdapter) types.getAdapter();
        // Children load after the categories. The first category starts selected and has 4
        // children, "All" first.
        TestSupport.waitUntil(() -> children.getAdapter().getItemCount() == 4);
        assertEquals(3, typeAdapter.getItemCount());
        assertTrue(typeAdapter.data.get(0).isSelected());
        assertEquals("Spring water 550ml", text(row(list(shop, R.id.product_rv), 0), R.id.product_name_tv));
        assertEquals("All", text(row(children, 0), R.id.product_child_type_tv));

        // Asks for page 2 as if scrolled to the last of 10 rows. The two extra products end at id
        // 112.
        shop.onMoreAsked(10, 10, 9);
        TestSupport.waitUntil(() -> items.getItemCount() == 12);
        assertEquals("112", items.data.get(11).getId());
        // A failed info update reloads page 1; a failed reload stops the spinner and says so.
        TestSupport.failing("ProductUpdate", () -> {
            row(list(shop, R.id.product_rv), 0).findViewById(R.id.actual_price_tv).performClick();
            confirmDialog();
        });
        TestSupport.waitUntil(() -> items.getItemCount() == 10);
        assertEquals("101", items.data.get(0).getId());
        SuperRecyclerView products = (SuperRecyclerView) shop.getView().findViewById(R.id.product_rv);
        assertEquals(main.getString(R.string.server_error), TestSupport.refreshFailing(products, shop, "ProductList"));

        // Category 1 has no products and 3 children, and the selection moves to it.
        row(types, 1).performClick();
        TestSupport.waitUntil(() -> items.getItemCount() == 0 && children.getAdapter().getItemCount() == 3);
        assertTrue(typeAdapter.data.get(1).isSelected() && !typeAdapter.data.get(0).isSelected());
        assertEquals("Chips", text(row(children, 1), R.id.product_child_type_tv));

        row(types, 0).performClick();
        TestSupport.waitUntil(() -> items.getItemCount() == 10 && children.getAdapter().getItemCount() == 4);
        View grid = shop.getView().findViewById(R.id.product_child_type_container);
        // The switch shows the child grid. Picking a child hides it and loads that child's 5
        // products, the first being 106.
        shop.getView().findViewById(R.id.all_product_switch_container).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        row(children, 2).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        TestSupport.waitUntil(() -> items.getItemCount() == 5);
        assertEquals("106", items.data.get(0).getId());
    }

    @Test
    public void stockDialogSendsTheChangeAndKeepsStockWithinLimits() {
        TestSupport.login();
        // Lowers product 101's stock by 15 on the backend before the list loads, so its row starts
        // at 10 instead of the 25 the detail test sees.
        TestSupport.post("ReduceStock", UrlUtil.getReduceStock(TestSupport.context(), "101", "-15"));
        openShop();
        row(list(shop, R.id.product_rv), 0).findViewById(R.id.action_number_container).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View view = dialog.getCustomView();
        TextView amount = (TextView) view.findViewById(R.id.stock_et);
        amount.setText("5");
        // The result line adds the typed amount to the current stock: 10 + 5 = 15.
        assertEquals("10 + 5 = 15", text(view, R.id.result_tv));
        confirmDialog();
        // Waits until the saved stock reaches the adapter, after which the bound row and the
        // backend must agree.
        TestSupport.waitUntil(() -> items.data.get(0).getStockOnHand() == 15);
        assertEquals("15", text(row(list(shop, R.id.product_rv), 0), R.id.select_num_tv));
        assertEquals(15, backend("Spring water 550ml").getIntValue("stockOnHand"));

        row(list(shop, R.id.product_rv), 0).findViewById(R.id.action_number_container).performClick();
        // sub_bt switches to subtracting. 15 - 15 = 0 is allowed, but 16 would go below zero, so
        // the field resets to "0" and error_min shows.
        view.findViewById(R.id.sub_bt).performClick();
        amount.setText("15");
        assertEquals("15 - 15 = 0", text(view, R.id.result_tv));
        amount.setText("16");
        assertEquals("0", amount.getText().toString());
        assertEquals(main.getString(R.string.error_min), text(view, R.id.error_tv));
        // Adding is capped at 999999999. 15 + 999999984 reaches the cap exactly; one more resets
        // the field and shows error_max.
        view.findViewById(R.id.add_bt).performClick();
        amount.setText("999999984");
        assertEquals("15 + 999999984 = 999999999", text(view, R.id.result_tv));
        amount.setText("999999985");
        assertEquals("0", amount.getText().toString());
        assertEquals(main.getString(R.string.error_max), text(view, R.id.error_tv));
        // The step buttons count an empty field as 0.
        amount.setText("");
        // From an empty field the minus step stays at 0 and the plus step gives 1, so the result
        // reads 15 + 1 = 16.
        view.findViewById(R.id.sub_iv).performClick();
        view.findViewById(R.id.add_iv).performClick();
        assertEquals("15 + 1 = 16", text(view, R.id.result_tv));
    }

    @Test
    public void infoDialogChecksPricesThenSavesPricesAndFlags() {
        TestSupport.login();
        openShop();
        row(list(shop, R.id.product_rv), 0).findViewById(R.id.actual_price_tv).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View view = dialog.getCustomView();
        TextView original = (TextView) view.findViewById(R.id.original_price_et), actual = (TextView) view.findViewById(R.id.actual_price_et);
        assertEquals("1.50", actual.getText().toString());
        // Three decimals are refused for the original price. Once the original is valid, "2." is
        // refused for the actual price, and each error shows under its own field.
        original.setText("1.234");
        confirmDialog();
        assertEquals(View.VISIBLE, view.findViewById(R.id.original_price_error_tv).getVisibility());
        original.setText("2.50");
        actual.setText("2.");
        confirmDialog();
        assertEquals(View.GONE, view.findViewById(R.id.original_price_error_tv).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.actual_price_error_tv).getVisibility());
        assertSame(dialog, ShadowDialog.getLatestDialog()); // no progress dialog: nothing was sent
        assertTrue(dialog.isShowing());

        // With both prices valid and both flags ticked, the update is sent. The row then shows the
        // new prices and both flag views.
        actual.setText("2.00");
        ((CheckBox) view.findViewById(R.id.bogo_cb)).setChecked(true);
        ((CheckBox) view.findViewById(R.id.choice_cb)).setChecked(true);
        confirmDialog();
        TestSupport.waitUntil(() -> "Done".equals(TestSupport.toastText()));
        View row = row(list(shop, R.id.product_rv), 0);
        assertEquals("￥2.00", text(row, R.id.actual_price_tv));
        assertEquals("￥2.50", text(row, R.id.original_price_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.is_bogo_bt).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.is_choice_tv).getVisibility());
        // The backend holds both prices as the typed strings, and both flags are set.
        JSONObject saved = backend("Spring water 550ml");
        assertEquals("2.00 2.50 true true", saved.getString("actualPrice") + " " + saved.getString("originalPrice")
                + " " + saved.getBoolean("isBogo") + " " + saved.getBoolean("isChoice"));
    }

    @Test
    public void detailFromShopUpdatesStockAndInfoAndRemovesImport() {
        TestSupport.login();
        openShop();
        // Kept to tell when the list has reloaded, because the first item then becomes a new
        // object.
        ProductModel opened = items.data.get(0);
        row(list(shop, R.id.product_rv), 0).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View detail = main.getSupportFragmentManager().findFragmentByTag(ProductDetailFm.class.getName()).getView();
        // Product 101 starts with 25 in stock.
        assertEquals("Stock on hand:25", text(detail, R.id.stock_tv));

        detail.findViewById(R.id.update_stock_tv).performClick();
        View stock = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((TextView) stock.findViewById(R.id.stock_et)).setText("");
        // Empty counts as 0, minus stays at 0, and five plus steps give 5, so stock becomes 25 + 5
        // = 30.
        stock.findViewById(R.id.sub_iv).performClick();
        for (int i = 0; i < 5; i++) stock.findViewById(R.id.add_iv).performClick();
        confirmDialog();
        TestSupport.waitUntil(() -> items.data.get(0) != opened && items.data.get(0).getStockOnHand() == 30);
        // The open detail screen shows the new stock as well as the list.
        assertEquals("Stock on hand:30", text(detail, R.id.stock_tv));
        assertEquals(30, backend("Spring water 550ml").getIntValue("stockOnHand"));

        detail.findViewById(R.id.update_info_tv).performClick();
        ((TextView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.actual_price_et)).setText("1.20");
        confirmDialog();
        TestSupport.waitUntil(() -> "1.20".equals(items.data.get(0).getActualPrice()));
        assertEquals("1.20", backend("Spring water 550ml").getString("actualPrice"));

        // Removing the import drops 101 from the shop. 102 becomes first, the count stays 10, and
        // the detail's button turns back to "Import".
        detail.findViewById(R.id.delete_import_tv).performClick();
        confirmDialog();
        TestSupport.waitUntil(() -> "102".equals(items.data.get(0).getId()));
        assertEquals("Import", text(detail, R.id.delete_import_tv));
        assertEquals(10, items.getItemCount());
        assertEquals(false, backend("Spring water 550ml").getBoolean("isImport"));
    }

    /** Pushes the screen the view opens and returns it. */
    private <T extends Fragment> T open(View view, Class<T> screen) {
        // Taps, runs the pending transaction, then finds the screen by its class-name tag and
        // casts it.
        view.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return screen.cast(main.getSupportFragmentManager().findFragmentByTag(screen.getName()));
    }

    @Test
    public void importScreenPagesImportsAndOpensTheDetailInImportMode() {
        TestSupport.login();
        openShop();
        // Category 1 starts empty in the shop, so each import from it shows up as a new row.
        row(list(shop, R.id.product_type_rv), 1).performClick();
        TestSupport.waitUntil(() -> items.getItemCount() == 0);
        // The shop's menu opens the import catalogue. Its 10th row is already imported and its
        // 13th is not.
        ShopImportFm screen = open(shop.getView().findViewById(R.id.common_menu), ShopImportFm.class);
        RecyclerView products = list(screen, R.id.product_rv);
        ProductImportAdapter catalogue = (ProductImportAdapter) products.getAdapter();
        TestSupport.waitUntil(() -> catalogue.getItemCount() == 10);
        assertEquals("Imported", text(row(products, 9), R.id.import_product_bt));
        screen.onMoreAsked(10, 10, 9);
        TestSupport.waitUntil(() -> catalogue.getItemCount() == 15);
        assertEquals("Import", text(row(products, 12), R.id.import_product_bt));
        SuperRecyclerView importList = (SuperRecyclerView) screen.getView().findViewById(R.id.product_rv);
        assertEquals(main.getString(R.string.server_error), TestSupport.refreshFailing(importList, screen, "ProductSearch"));

        // Child 1 of the catalogue has 4 products. Importing the first one puts 201 in the shop
        // list and marks the row "Imported".
        row(list(screen, R.id.product_type_rv), 1).performClick();
        TestSupport.waitUntil(() -> catalogue.getItemCount() == 4);
        row(products, 0).findViewById(R.id.import_product_bt).performClick();
        confirmDialog();
        TestSupport.waitUntil(() -> items.getItemCount() == 1);
        assertEquals("Imported", text(row(products, 0), R.id.import_product_bt));
        assertEquals("201", items.data.get(0).getId());

        ProductModel tomato = catalogue.data.get(1);
        // Opened from the catalogue, the detail is in import mode: no stock line and an import
        // button.
        View detail = open(row(products, 1), ProductDetailFm.class).getView();
        assertEquals(View.GONE, detail.findViewById(R.id.stock_tv).getVisibility());
        assertEquals("Import", text(detail, R.id.import_product_tv));
        detail.findViewById(R.id.import_product_tv).performClick();
        confirmDialog();
        // Importing from the detail reloads the catalogue, so row 1 becomes a new, imported
        // object, and it adds a second shop row. The same button then removes the import again.
        TestSupport.waitUntil(() -> items.getItemCount() == 2 && catalogue.data.get(1) != tomato && catalogue.data.get(1).isImport());
        assertEquals("Imported", text(detail, R.id.import_product_tv));
        detail.findViewById(R.id.import_product_tv).performClick();
        confirmDialog();
        TestSupport.waitUntil(() -> items.getItemCount() == 1 && !catalogue.data.get(1).isImport());
        assertEquals("Import", text(detail, R.id.import_product_tv));
    }

    @Test
    public void searchPagesImportsRefreshesTheOtherScreensAndCloses() {
        TestSupport.login();
        openShop();
        RecyclerView children = list(shop, R.id.product_child_type_rv);
        TestSupport.waitUntil(() -> children.getAdapter().getItemCount() == 4);
        row(children, 3).performClick();
        // Child 3 of the first category holds 2 shop products and 5 catalogue products.
        TestSupport.waitUntil(() -> items.getItemCount() == 2);
        ShopImportFm importFm = open(shop.getView().findViewById(R.id.common_menu), ShopImportFm.class);
        ProductImportAdapter catalogue = (ProductImportAdapter) list(importFm, R.id.product_rv).getAdapter();
        RecyclerView importChildren = list(importFm, R.id.product_child_type_rv);
        TestSupport.waitUntil(() -> catalogue.getItemCount() == 10 && importChildren.getAdapter().getItemCount() == 4);
        row(importChildren, 3).performClick();
        TestSupport.waitUntil(() -> catalogue.getItemCount() == 5);

        // Records every request added to the queue from here on.
        List<Request<?>> sent = new ArrayList<>();
        BaseApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request);
        });
        ShopSearchFm search = open(importFm.getView().findViewById(R.id.common_menu), ShopSearchFm.class);
        TextView key = (TextView) search.getView().findViewById(R.id.title_edit);
        // A search with an empty key sends no request.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, sent.size());
        RecyclerView products = list(search, R.id.product_rv);
        ProductImportAdapter found = (ProductImportAdapter) products.getAdapter();
        key.setText("ml");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil(() -> found.getItemCount() == 10);
        // Page 2 of the "ml" search brings 2 more, 12 in all.
        search.onMoreAsked(10, 10, 9);
        TestSupport.waitUntil(() -> found.getItemCount() == 12);
        assertEquals("Canned coffee 240ml", text(row(products, 10), R.id.product_name_tv));
        SuperRecyclerView searchList = (SuperRecyclerView) search.getView().findViewById(R.id.product_rv);
        assertEquals(main.getString(R.string.server_error), TestSupport.refreshFailing(searchList, search, "ProductSearch"));

        // Importing from search adds to the shop list, 2 to 3. It also refreshes the import screen
        // behind it, where row 3 now shows as imported.
        row(products, 10).findViewById(R.id.import_product_bt).performClick();
        confirmDialog();
        TestSupport.waitUntil(() -> items.getItemCount() == 3 && catalogue.data.get(3).isImport());
        assertEquals("Imported", text(row(products, 10), R.id.import_product_bt));

        // A new keyword after the last page starts again from page 1.
        key.setText("juice");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // All 5 results are juice products; none are left over from the "ml" pages.
        TestSupport.waitUntil(() -> found.getItemCount() == 5);
        for (ProductModel product : found.data) {
            assertTrue(product.getName().contains("juice"));
        }
        // The search screen's menu closes it and leaves the same import screen on top.
        search.getView().findViewById(R.id.common_menu).performClick();
        assertEquals(false, search.isAdded());
        assertSame(importFm, main.getSupportFragmentManager().findFragmentByTag(ShopImportFm.class.getName()));
    }

    @Test
    public void importFromDetailOpenedFromSearchReloadsTheSearchFromPageOne() {
        TestSupport.login();
        openShop();
        ShopImportFm importFm = open(shop.getView().findViewById(R.id.common_menu), ShopImportFm.class);
        ShopSearchFm search = open(importFm.getView().findViewById(R.id.common_menu), ShopSearchFm.class);
        TextView key = (TextView) search.getView().findViewById(R.id.title_edit);
        key.setText("ml");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView products = list(search, R.id.product_rv);
        ProductImportAdapter found = (ProductImportAdapter) products.getAdapter();
        TestSupport.waitUntil(() -> found.getItemCount() == 10);
        // The last row of page 1 is kept to tell when the search reloads.
        ProductModel opened = found.data.get(9);
        assertEquals("Milk tea 350ml", opened.getName());

        View detail = open(row(products, 9), ProductDetailFm.class).getView();
        detail.findViewById(R.id.import_product_tv).performClick();
        confirmDialog();
        // Waits for either a new object at row 9 or a changed count. The asserts then require a
        // page-1 reload of 10 rows, not appended rows, with row 9 imported.
        TestSupport.waitUntil(() -> found.data.get(9) != opened || found.getItemCount() != 10);
        assertEquals(10, found.getItemCount());
        assertNotSame(opened, found.data.get(9));
        assertTrue(found.data.get(9).isImport());
    }
}
