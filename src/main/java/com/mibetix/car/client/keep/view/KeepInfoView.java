/*
 * Builds one page that lists service items and shows their labour, cleaning, discount and total
 * prices, with buttons to toggle cleaning and to place an order. The caller passes groups of
 * interchangeable goods to updateView. The first entry of each group fills the displayed list, and
 * setTotalPrice recomputes the price labels from that list. Tapping a row opens SelectGoodActivity
 * for that group, and changeList later replaces the row saved by that tap. The order button packs
 * the current state into a KeepOrder and opens TechnicianListActivity with it.
 */
package com.mibetix.car.client.keep.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavex.library.util.ListViewUtil;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.KeepOrder;
import com.mibetix.car.client.data.entity.MyCar;
import com.mibetix.car.client.keep.activity.SelectGoodActivity;
import com.mibetix.car.client.keep.activity.TechnicianListActivity;
import com.mibetix.car.client.keep.adapter.KeepListAdapter;
import com.mibetix.car.client.keep.entity.Goods;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KeepInfoView implements View.OnClickListener,AdapterView.OnItemClickListener,KeepListAdapter.OnListChange{
	private Activity context;
	private ListView listView;
	private KeepListAdapter adapter;
	/**
	 * Flat list the adapter shows, with one entry per group in goodsList; the adapter was built on
	 * this same instance, so it is edited in place and never replaced.
	 */
	private List<Goods> goods;
	private MyCar carInfo;
	
	private View view;
	private TextView tv_time;
	private TextView tv_price;
	private TextView tv_discount;
	private TextView tv_discount_price;
	private View view_clean;
	private TextView tv_clean_price;
	
	private double cleanPrice;
	private double timePrice;
	/**
	 * "1" when cleaning is selected and "2" when it is deselected; the short updateView passes
	 * "0". Outside the quick-repair type, setTotalPrice shows the cleaning row only for "1" or
	 * "2".
	 */
	private String needClean;
	private double discount;
	private String discountname;
	//选中位置
	private int currentPosition;
	
	/**
	 * Groups of alternative goods; index i of this list matches row i of the displayed list.
	 */
	private List<List<Goods>> goodsList;
	private String keepType;
	/**
	 * Discounted total, meaning the summed prices multiplied by discount.
	 */
	private double totalprice = 0;
	
	private boolean isdelete;
	private String mainkeppType;
	
	public KeepInfoView(Activity context, String keepType,boolean isdelete,String mainkeppType) {
		this.context = context;
		this.keepType=keepType;
		this.isdelete=isdelete;
		this.mainkeppType=mainkeppType;
		view = LayoutInflater.from(context).inflate(R.layout.keep_list_viewpager_item, null);
		listView = (ListView) view.findViewById(R.id.listview);
		goods = new ArrayList<Goods>();
		adapter = new KeepListAdapter(context,goods);
		adapter.setOnListChange(this);
		adapter.setIsdelete(isdelete);
		adapter.setmainkeppType(mainkeppType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		tv_time = (TextView) view.findViewById(R.id.time);
		tv_price = (TextView) view.findViewById(R.id.price);
		
		tv_discount = (TextView) view.findViewById(R.id.discount);
		tv_discount_price = (TextView) view.findViewById(R.id.discount_price);
		view.findViewById(R.id.order).setOnClickListener(this);
		
		view_clean = view.findViewById(R.id.clean);
		view_clean.setOnClickListener(this);
		tv_clean_price = (TextView) view.findViewById(R.id.cleanPrice);
		
		// The page stays hidden until updateView receives a goods package that is not empty.
		view.setVisibility(View.GONE);
	}
	
	public void updateView(double timePrice,double discount,String discountname,List<List<Goods>> goodsList){
		// Passes needClean "0" and cleanPrice 0, so outside the quick-repair type the cleaning row
		// starts hidden.
		updateView("0", 0.0, timePrice, discount, discountname, goodsList);
	}
	
	//服务项目列表数据源
	private void addGoodToList(List<List<Goods>> list) {
		// Rebuilds the rows from the first item of each group, so an item swapped in by changeList
		// goes back to the group's first item whenever this runs again; an empty inner group
		// throws here.
		this.goods.clear();
		for (List<Goods> goodsList : list) {
			this.goods.add(goodsList.get(0));
		}
		adapter.notifyDataSetChanged();
		ListViewUtil.setListViewHeightBasedOnChildren(listView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clean:
			// Flips the selected state, then re-runs the full updateView with the stored prices so
			// the total adds or drops the cleaning fee.
			view_clean.setSelected(!view_clean.isSelected());
			if (!view_clean.isSelected()) {
				needClean = "2";
			}else {
				needClean = "1";
			}
			updateView(needClean,cleanPrice,timePrice, discount, discountname, goodsList);
			break;
		case R.id.order:
			startKeepTechnicianListActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 待制定修选择技师
	 */
	private void startKeepTechnicianListActivity() {
		Intent intent=new Intent(context,TechnicianListActivity.class);
		KeepOrder keepOrder=new KeepOrder();
		// The order carries the displayed list rather than the groups, and its totalprice is the
		// discounted amount.
		keepOrder.goods=goods;
		keepOrder.keepType=keepType;
		if(carInfo!=null){
			keepOrder.myCar=carInfo;
		}
		keepOrder.totalprice=String.valueOf(totalprice);
		keepOrder.workprice=String.valueOf(timePrice);
		keepOrder.cleanPrice=String.valueOf(cleanPrice);
		keepOrder.needclean=needClean;
		keepOrder.discount=discount;
		keepOrder.discountname=discountname;
		intent.putExtra("keepOrder", keepOrder);
		context.startActivity(intent);
	}
	
	public View getView(){
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// goodsList must already be set by updateView. The position is saved so that changeList
		// can replace the same row later.
		List<Goods> goods=goodsList.get(position);
		currentPosition=position;
		Intent intent=new Intent(context, SelectGoodActivity.class);
		intent.putExtra("goods", (Serializable)goods);
		intent.putExtra("info", carInfo);
        // Uses request code 1; the result goes to the hosting Activity, not to this view.
        context.startActivityForResult(intent, 1);
	}
	
	//改变list列表,
	public void changeList(Goods good){
		// Uses the row index saved by the last onItemClick, so this call must follow a tap on a
		// row.
		goods.remove(currentPosition);
		goods.add(currentPosition, good);
		adapter.notifyDataSetChanged();
		ListViewUtil.setListViewHeightBasedOnChildren(listView);
		//改变后,重新计算总价
		setTotalPrice();
	}

	public MyCar getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(MyCar carInfo) {
		this.carInfo = carInfo;
	}
	
	public void updateView(String needClean, double cleanPrice,double timePrice,double discount,String discountname,List<List<Goods>> goodPackage){
		// On null or empty input nothing is stored and the page keeps its current visibility.
		if (goodPackage==null||goodPackage.size()==0) {
			return;
		}
		this.needClean = needClean;
		this.cleanPrice = cleanPrice;
		this.timePrice = timePrice;
		this.discount = discount;
		this.discountname = discountname;
		this.goodsList=goodPackage;
		addGoodToList(goodPackage);
		// The discount label appears only for a fraction strictly between 0 and 1, such as 0.8.
		if (discount > 0 && discount < 1) {
			tv_discount.setVisibility(View.VISIBLE);
			tv_discount.setText("优惠折扣：" + discountname);
		}
		setTotalPrice();
		
		view.setVisibility(View.VISIBLE);
	}
	
	private void setTotalPrice(){
		//标记商品总价
		double goodsprice=0;
		//标记清洗服务费
		double goodcleanprice=0;
		//标记工时费
		double goodworkprice=0;
		if (goods.size()>0) {
			for (int j = 0; j < goods.size(); j++) {
				// price is a string parsed for each item, and a non-numeric value throws
				// NumberFormatException. For example, price "10.5" with count 2 adds 21.
				double singlePrice = Double.valueOf(goods.get(j).price);
				goodsprice += goods.get(j).count*singlePrice;
			}
		}
		// For the quick-repair type, labour and cleaning fees are summed from each item's own
		// fields instead of the timePrice and cleanPrice given to updateView, and the cleaning row
		// is always shown.
		if (mainkeppType.equals("快修")) {
			if (goods.size()>0) {
				for (int j = 0; j < goods.size(); j++) {
					goodcleanprice+= Double.valueOf(goods.get(j).singlecleanprice);
					goodworkprice += Double.valueOf(goods.get(j).workPrice);
				}
			}
			tv_time.setText("工时费：￥" + goodworkprice);
			view_clean.setVisibility(View.VISIBLE);
			tv_clean_price.setText("清洗服务费：￥" + goodcleanprice);
			if (view_clean.isSelected()) {
				// Example: labour 30, goods 21 and cleaning 5 with discount 0.8 gives
				// (30+21+5)*0.8 = 44.8.
				totalprice = (goodworkprice + goodsprice +goodcleanprice)*discount;
			}else {
				totalprice = (goodworkprice + goodsprice)*discount;
			}
		}else {
			tv_time.setText("工时费：￥" + timePrice);
			// needClean is read here, so updateView must have set it before this runs.
			if (needClean.equals("1") || needClean.equals("2")) {// 选了或取消了清洗
				view_clean.setVisibility(View.VISIBLE);
				tv_clean_price.setText("清洗服务费：￥" + cleanPrice);
			}else {
				view_clean.setVisibility(View.GONE);
			}
			if (view_clean.isSelected()) {
				totalprice = (timePrice + goodsprice + cleanPrice)*discount;
			}else {
				totalprice = (timePrice + goodsprice )*discount;
			}
		}
		
		DecimalFormat dmft = new DecimalFormat("0.00");
		if (discount != 0) {
			// Dividing the discount back out shows the undiscounted sum; with the example above
			// this prints 56.00. When discount is 0 the label is left unchanged.
			tv_price.setText("总价：￥"+ dmft.format(totalprice/discount));
		}
		if (discount > 0 && discount < 1) {
			tv_discount_price.setText("优惠价：￥"+ dmft.format(totalprice));
		}else{
			// This class never makes the label visible again after hiding it.
			tv_discount_price.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onListChange(int position) {
		// The adapter calls this with a row position. The group is removed from goodsList, while
		// the total is recomputed from the displayed goods list.
		goodsList.remove(position);
		setTotalPrice();
		adapter.notifyDataSetChanged();
		ListViewUtil.setListViewHeightBasedOnChildren(listView);
		
	}
}
