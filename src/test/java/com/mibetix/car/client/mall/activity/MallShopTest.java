/*
 * Tests the mall goods list's price sort, brand filter, paging and refresh, and the order screen's
 * total and address check. names reads only the rows between the list's header and footer, which
 * is why every row count here is two more than the goods shown. Both tests pass a SubMallType with
 * id 11 as the subMallType extra to pick the category listed.
 */
package com.mibetix.car.client.mall.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.mibetix.car.client.AppCase;
import com.mibetix.car.client.R;
import com.mibetix.car.client.mall.entity.MallGoods;
import com.mibetix.car.client.mall.entity.SubMallType;
import com.mibetix.car.client.myrainbow.activity.MallOrderListActivity;
import com.mibetix.car.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MallShopTest extends AppCase {

    /** 商品名,头部和底部之间的行 */
    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Index 0 and the last index are skipped as header and footer; a list of only those two
        // rows gives an empty string.
        for (int i = 1; i < list.getCount() - 1; i++) sb.append(((MallGoods) list.getItemAtPosition(i)).getName()).append('|');
        return sb.toString();
    }

    @Test
    public void shop() {
        login("13800001111", "123456");
        SubMallType oil = new SubMallType();
        oil.setId("11");
        oil.setName("机油");
        MallGoodsListActivity goods = start(MallGoodsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallGoodsListActivity.class).putExtra("subMallType", oil));
        ListView list = (ListView) goods.findViewById(R.id.listview);
        assertEquals("美孚1号 全合成机油 5W-30 4L|嘉实多 极护 5W-40 4L|壳牌 喜力 10W-40 4L|", names(list));
        // The price sort must put the same three goods in reverse order.
        click(goods, R.id.pricesort);
        assertEquals("壳牌 喜力 10W-40 4L|嘉实多 极护 5W-40 4L|美孚1号 全合成机油 5W-30 4L|", names(list));

        click(goods, R.id.brandsrot);
        ListView brands = (ListView) goods.findViewById(R.id.listview2);
        assertEquals(4, brands.getCount()); // 全选 + 三个品牌
        // Row 0 is the select-all toggle; clicking it with all brands selected clears every brand,
        // so the next confirm is refused.
        brands.performItemClick(null, 0, 0); // 全不选
        click(goods, R.id.brandsrot);
        assertEquals("请至少选择一个品牌", toast());
        // Reselecting rows 2 and 3 leaves two brands, so the filtered list shows two goods.
        brands.performItemClick(null, 2, 0);
        brands.performItemClick(null, 3, 0);
        click(goods, R.id.brandsrot);
        assertEquals("壳牌 喜力 10W-40 4L|嘉实多 极护 5W-40 4L|", names(list));

        // Position 1 is the first goods row after the header.
        list.performItemClick(null, 1, 0);
        MallOrderActivity order = start(MallOrderActivity.class, next(goods));
        assertEquals("壳牌 喜力 10W-40 4L", text(order, R.id.tv_tradename));
        click(order, R.id.btn_plus);
        click(order, R.id.btn_installation);
        assertEquals("合计：￥446.00", text(order, R.id.tv_totalprice)); // 198 x 2 + 上门 50
        // Drops the first five characters of the label to get the order number.
        String ordno = text(order, R.id.tv_paynum).substring(5);
        click(order, R.id.go_pay);
        assertEquals("用户取消支付", toast());
        assertEquals(MallOrderListActivity.class.getName(), next(order).getComponent().getClassName());
        JSONObject saved = server.store.first("svcorders", "ordno", ordno);
        assertEquals("0403", saved.optString("ordtype"));
        assertEquals(2, saved.optJSONArray("items").optJSONObject(0).optInt("count"));
        // The saved count of 2 and total of 446 match the screen: 198 × 2 + 50 for installation.
        assertEquals(446, saved.optDouble("totalprice"), 0);
    }

    @Test
    public void pagesAndMissingAddress() {
        // Adds 20 goods to category 11; the first page then shows 22 rows (20 goods plus header
        // and footer), the next load 25 rows (23 goods), and a further load reports the end.
        for (int i = 0; i < 20; i++)
            server.store.add("mallgoods", Store.obj("name", "机油" + i, "cateid", "11", "bid", "1", "price", 10 + i));
        server.store.t("addresses").clear();
        login("13800001111", "123456");
        SubMallType oil = new SubMallType();
        oil.setId("11");
        MallGoodsListActivity goods = start(MallGoodsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallGoodsListActivity.class).putExtra("subMallType", oil));
        ListView list = (ListView) goods.findViewById(R.id.listview);
        assertEquals(22, list.getCount());
        goods.onLoadMore();
        settle();
        assertEquals(25, list.getCount());
        goods.onLoadMore();
        assertEquals("已经到最后了", toast());

        // Position 23 is the last goods row, just before the footer.
        list.performItemClick(null, 23, 0);
        MallOrderActivity order = start(MallOrderActivity.class, next(goods));
        assertEquals("收货地址：请选择收货地址", text(order, R.id.tv_address));
        click(order, R.id.go_pay);
        assertEquals("请完善收货地址信息!", toast());
        assertEquals(0, server.store.t("svcorders").size());

        goods.onRefresh(); // 下拉刷新:列表清空,载入完成前列表重新布局(刷新头收起)
        // Shrinking the height by one makes the layout pass actually run while the reload is
        // pending; after settling the first page of 22 rows is back.
        list.layout(0, 0, list.getWidth(), list.getHeight() - 1);
        settle();
        assertEquals(22, list.getCount());
    }
}
