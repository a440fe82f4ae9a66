/*
 * Shows a paged, pull-to-refresh list of goods for one mall sub-category, with price-order and
 * brand filters. init takes the category from the "subMallType" extra and loads page 1 with con
 * "pup". getData requests page currentPageNum with the current brandIds and con, appends the
 * results and records the page count in pages. The price toggle flips con and reloads from page 1.
 * The brand toggle first fetches brands into listview2, and the next tap builds brandIds from the
 * checked brands and reloads. Tapping a goods row opens MallOrderActivity with that item.
 */
package com.mibetix.car.client.mall.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.zaldavex.library.widget.PullToRefreshListView;
import com.mibetix.car.client.R;
import com.mibetix.car.client.mall.adapter.MallGoodsBrandsAdapter;
import com.mibetix.car.client.mall.adapter.MallGoodsListAdapter;
import com.mibetix.car.client.mall.entity.MallGoods;
import com.mibetix.car.client.mall.entity.SubMallType;
import com.mibetix.car.client.mall.task.GetMallGoodsBrandsTask;
import com.mibetix.car.client.mall.task.GetMallGoodsListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表界面
 * 
 */
public class MallGoodsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshListView.OnRefreshListener,
		PullToRefreshListView.OnLoadMoreListener {
	private TextView tv_title;// 三级分类的具体分类的名字
	private SubMallType subMallType;// 商品分类
	private LinearLayout ly_pricesort;// 价格排序的点击
	private LinearLayout ly_brandsort;// 品牌排序的点击
	private TextView tv_shadow;// listview2中的带颜色的小方块的控件
	private ListView listview2;// listview2,对应品牌选择的一个listview

	private ImageView iv_brandsort;// 品牌的一个小箭头
	private ImageView iv_pricesort;// 价格的一个上下的箭头
	private PullToRefreshListView listview;
	/**
	 * Holds every loaded page; onRefresh and both filter toggles clear it before reloading from
	 * page 1.
	 */
	private List<MallGoods> mallGoodsList;
	private MallGoodsListAdapter adapter;
	private MallGoodsBrandsAdapter adapter2;
	/**
	 * Brand rows for the filter list. Index 0 is the "no limit" row that the click listener treats
	 * specially, and brandIds is built from index 1 upward.
	 */
	private List<MallGoods> mallGoodsBrands;
	private String mallTypeId;// 商品分类id

	/**
	 * Built newest-first with a trailing comma: with brands A then B checked, the loop gives "A,"
	 * and then "B,A,".
	 */
	private String brandIds = "";// 品牌的id以,隔开
	/**
	 * true while the price arrow shows ascending order (con "plow").
	 */
	private boolean isSelected2;// 记录价格的箭头是否点击

	/**
	 * true while the brand list is open, so the next tap on the brand header applies the
	 * selection.
	 */
	private boolean isSelected;// 记录品牌的选择是否点击
	private String con;// 分类排序，例如plow（价格从低到高）,pup（价格从高到低）
	/**
	 * Page count from the last non-empty load. A value of 0 means unknown, which skips the
	 * end-of-list check in getData.
	 */
	private int pages;// 页数。
	private int currentPageNum = 1;// 记录当前第几页。

	private int pageSize = 20;// 分页显示的商品数量。

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_goodslist);

	}

	@Override
	public void init() {
		subMallType = (SubMallType) getIntent().getSerializableExtra(
				"subMallType");

		tv_title = (TextView) findViewById(R.id.title);
		tv_shadow = (TextView) findViewById(R.id.shadow);
		ly_pricesort = (LinearLayout) findViewById(R.id.pricesort);
		ly_brandsort = (LinearLayout) findViewById(R.id.brandsrot);

		iv_brandsort = (ImageView) findViewById(R.id.brand);
		iv_pricesort = (ImageView) findViewById(R.id.price);

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		mallGoodsList = new ArrayList<MallGoods>();
		adapter = new MallGoodsListAdapter(this, mallGoodsList);
		listview.setAdapter(adapter);

		listview2 = (ListView) findViewById(R.id.listview2);
		mallGoodsBrands = new ArrayList<MallGoods>();
		adapter2 = new MallGoodsBrandsAdapter(this, mallGoodsBrands);
		listview2.setAdapter(adapter2);

		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping "no limit" flips every brand, itself included, to the opposite of its
				// own current state. Tapping any other brand clears "no limit" and flips only that
				// brand.
				if (position == 0) {// 点击第一个不限的时候
					if (mallGoodsBrands.get(position).isSeleted()) {
						for (int i = 0; i < mallGoodsBrands.size(); i++) {
							mallGoodsBrands.get(i).setSeleted(false);
						}
						adapter2.notifyDataSetChanged();
					} else {
						for (int i = 0; i < mallGoodsBrands.size(); i++) {
							mallGoodsBrands.get(i).setSeleted(true);
						}
						adapter2.notifyDataSetChanged();
					}
				} else {// 点击了其他的品牌的时候
					mallGoodsBrands.get(0).setSeleted(false);// 把第一个不限设置没有选择
					if (mallGoodsBrands.get(position).isSeleted()) {
						mallGoodsBrands.get(position).setSeleted(false);
						adapter2.notifyDataSetChanged();
					} else {
						mallGoodsBrands.get(position).setSeleted(true);
						adapter2.notifyDataSetChanged();
					}
				}
			}

		});

		listview.setOnItemClickListener(this);
		listview.setOnItemClickListener(this);
		listview.setLoadMoreEnable(true);
		listview.setOnRefreshListener(this);
		listview.setLoadMoreListener(this);
		ly_pricesort.setOnClickListener(this);
		ly_brandsort.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		if (subMallType != null) {
			tv_title.setText(subMallType.getName());
			mallTypeId = subMallType.getId();
		}

		// Sort parameter sent with every getData request until the price toggle changes it.
		con = "pup";// 默认从高到底

		getData();

	}

	private void getData() {
		String pageSizeStr = String.valueOf(pageSize);
		String pageNum = String.valueOf(currentPageNum);

		// Example: with pages 3, a load-more that moves currentPageNum to 4 shows the end toast
		// and stops the load-more indicator without sending a request.
		if (pages != 0 && currentPageNum > pages) {
			Toast.makeText(getApplicationContext(), "已经到最后了",
					Toast.LENGTH_SHORT).show();
			listview.onLoadMoreComplete();
		} else if (!TextUtils.isEmpty(mallTypeId)) {
			SmartLog.i(TAG, "getData");
			new GetMallGoodsListTask(pageSizeStr, pageNum, mallTypeId,
					brandIds, con) {

				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(MallGoodsListActivity.this);
					dialog.setMessage("正在加载商品信息...");
					dialog.show();
				};

				@Override
				protected void onPostExecute(Void result) {
					dialog.dismiss();
					// Both indicators are stopped whichever gesture started the load.
					listview.onRefreshComplete();
					listview.onLoadMoreComplete();
					// An empty page leaves the list and pages unchanged.
					if (getMallGoodsList().size() > 0) {
						mallGoodsList.addAll(getMallGoodsList());
						adapter.notifyDataSetChanged();
						pages = Integer.valueOf(strPages);
					}
				};

			}.run();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pricesort:// 价格排序【高低】
			// Each tap switches between "pup" and "plow". It resets to page 1 and clears the list
			// before getData, so goods in the new order are not appended after the old ones.
			if (isSelected2) {
				con = "pup";// 从高到低
				currentPageNum = 1;
				mallGoodsList.clear();
				adapter.notifyDataSetChanged();
				getData();
				iv_pricesort.setBackgroundResource(R.drawable.up_and_down);
				isSelected2 = false;
			} else {
				con = "plow";// 从低到高
				currentPageNum = 1;
				mallGoodsList.clear();
				adapter.notifyDataSetChanged();
				getData();
				iv_pricesort.setBackgroundResource(R.drawable.up_and_down_press);
				isSelected2 = true;
			}
			break;
		case R.id.brandsrot://品牌筛选
			// Second tap, with the brand list open: collects the checked brands, skipping the "no
			// limit" row at index 0. If no brand is checked, a toast is shown and the list stays
			// open.
			if (isSelected) {
				for (int i = 1; i < mallGoodsBrands.size(); i++) {
					if (mallGoodsBrands.get(i).isSeleted()) {
						brandIds = mallGoodsBrands.get(i).getBrandId() + ","
								+ brandIds;
					}
				}
				if (brandIds.length() == 0) {
					Toast.makeText(this, "请至少选择一个品牌", Toast.LENGTH_SHORT)
							.show();
				} else {
					listview2.setVisibility(View.GONE);
					tv_shadow.setVisibility(View.GONE);
					isSelected = false;
					// 按品牌重新从第一页加载
					currentPageNum = 1;
					mallGoodsList.clear();
					adapter.notifyDataSetChanged();
					getData();
					iv_brandsort.setBackgroundResource(R.drawable.arrow_down);
				}
			} else {
				// First tap: clears the brand filter and fetches the brands. The list opens, and
				// isSelected becomes true, only when the fetch returns at least one brand.
				brandIds = "";
				getBrandsData();
				iv_brandsort.setBackgroundResource(R.drawable.arrow_up);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 请求下拉分类产品的品牌集合
	 */

	private void getBrandsData() {
		if (!TextUtils.isEmpty(mallTypeId)) {
			SmartLog.i(TAG, "getBrandsData");
			new GetMallGoodsBrandsTask(mallTypeId) {

				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(MallGoodsListActivity.this);
					dialog.setMessage("正在加载商品品牌信息...");
					dialog.show();
				};

				@Override
				protected void onPostExecute(Void result) {
					dialog.dismiss();
					// The brand task returns its brands through getMallGoodsList, reusing the
					// MallGoods type.
					if (getMallGoodsList().size() > 0) {
						mallGoodsBrands.clear();
						listview2.setVisibility(View.VISIBLE);
						tv_shadow.setVisibility(View.VISIBLE);
						mallGoodsBrands.addAll(getMallGoodsList());
						adapter2.notifyDataSetChanged();
						isSelected = true;
					}
				};

			}.run();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 商品详情
		Intent intent = new Intent(this, MallOrderActivity.class);
		// Clicked positions are one ahead of mallGoodsList indices, so position 1 maps to the
		// first goods item.
		MallGoods mallGoods = mallGoodsList.get(position - 1);
		intent.putExtra("mallGoods", mallGoods);
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		// The page number advances only while it is within the known page count. When pages is
		// still 0, the page number stays put and getData requests the current page again.
		if (currentPageNum <= pages) {
			currentPageNum++;
		}
		getData();
	}

	@Override
	public void onRefresh() {
		// A refresh restarts from page 1 and keeps the current brand and sort settings.
		currentPageNum = 1;
		mallGoodsList.clear();
		adapter.notifyDataSetChanged();
		getData();

	}

}
