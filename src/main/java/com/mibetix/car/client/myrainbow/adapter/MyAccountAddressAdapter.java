/*
 * Shows each address as one row holding only the address's name field, reusing recycled rows
 * through a tagged holder.
 */
package com.mibetix.car.client.myrainbow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.Address;

import java.util.List;

public class MyAccountAddressAdapter extends BaseAdapter<Address>{

	public MyAccountAddressAdapter(Context context, List<Address> list) {
		super(context, list);
	}

	/**
	 * Holds the single text view so that recycled rows skip the lookup.
	 */
	public class ViewHolder{
		public TextView tv_address;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		//重用view                                                                              
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_myaccount_addresslist, null);
			viewHolder=new ViewHolder();
			viewHolder.tv_address=(TextView) convertView.findViewById(R.id.tv_desc_address);
			
			convertView.setTag(viewHolder);  
		}else{
			// A recycled row carries the holder that was set when it was inflated.
			viewHolder=(ViewHolder) convertView.getTag();
		}
		Address address=list.get(position);
		// The text is set on every call, so a recycled row never keeps the previous address.
		viewHolder.tv_address.setText(address.name);
		return convertView;
	}

}
