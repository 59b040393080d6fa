/*
 * Binds a list of SingleCarDesc entries to list_show_car_desc rows. Date and count fields are
 * shown as returned by their getters, and every money field is passed through
 * StringUtils.roundToString first. Found views are cached in a holder kept in each row's tag, so
 * recycled rows skip the lookups.
 */
package com.obtarex.driver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarex.driver.R;
import com.obtarex.driver.util.AppHelper;
import com.obtarex.driver.util.StringUtils;
import com.obtarex.driver.entity.SingleCarDesc;

import java.util.List;

public class CarDescAdapter extends BaseAdapter {
	private Context context;
	/**
	 * getCount dereferences this list, so it must not be null when the list view asks for the
	 * count.
	 */
	private List<SingleCarDesc> carDescs = null;

	public CarDescAdapter(Context context, List<SingleCarDesc> carDescs) {
		super();
		this.context = context;
		this.carDescs = carDescs;
	}

	/**
	 * Replaces the list reference itself, not its contents, and then asks the list view to redraw.
	 */
	public void setCarDescs(List<SingleCarDesc> carDescs) {
		this.carDescs = carDescs;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return carDescs.size();
	}

	@Override
	public Object getItem(int position) {
		return carDescs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just the positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarDescViewHolder holder;
		// A new row is inflated and its thirteen views are looked up only when no recycled view is
		// supplied; a recycled view gets its holder back from the tag.
		if (convertView == null) {
			// Inflated with the application context and a null parent, so no layout params from
			// the parent are applied to the row's root.
			convertView = View.inflate(AppHelper.getAppContext(),
					R.layout.list_show_car_desc, null);
			holder = new CarDescViewHolder();
			holder.orderDate = (TextView)convertView.findViewById(R.id.tv_order_date);
			holder.orderNum = (TextView)convertView.findViewById(R.id.tv_order_num);
			holder.manNum = (TextView)convertView.findViewById(R.id.tv_man_num);
			holder.childNum = (TextView)convertView.findViewById(R.id.tv_child_num);
			holder.goodsNum = (TextView)convertView.findViewById(R.id.tv_goods_num);
			holder.orderAmountFuel = (TextView)convertView.findViewById(R.id.tv_order_amount_fuel);
			holder.orderAmountOther = (TextView)convertView.findViewById(R.id.tv_order_amount_other);
			holder.orderDiscountCoupon = (TextView)convertView.findViewById(R.id.tv_order_discount_coupon);
			holder.orderDiscountOnlinePay = (TextView)convertView.findViewById(R.id.tv_order_discount_online_pay);
			holder.orderPayCash = (TextView)convertView.findViewById(R.id.tv_order_pay_cash);
			holder.orderPayAlipay = (TextView)convertView.findViewById(R.id.tv_order_pay_alipay);
			holder.orderPayWeixin = (TextView)convertView.findViewById(R.id.tv_order_pay_weixin);
			holder.orderPayPersonal = (TextView)convertView.findViewById(R.id.tv_order_pay_personal);
			convertView.setTag(holder);
		} else {
			holder = (CarDescViewHolder)convertView.getTag();
		}
		SingleCarDesc carDesc = carDescs.get(position);
		// Every field is set on every call, so a recycled row never keeps a value from the entry
		// it showed before.
		holder.orderDate.setText(carDesc.getOrder_date());
		holder.orderNum.setText(carDesc.getOrder_num());
		holder.manNum.setText(carDesc.getMan_num());
		holder.childNum.setText(carDesc.getChild_num());
		holder.goodsNum.setText(carDesc.getGoods_num());
		holder.orderAmountFuel.setText(StringUtils.roundToString(carDesc.getOrder_amount_fuel()));
		holder.orderAmountOther.setText(StringUtils.roundToString(carDesc.getOrder_amount_other()));
		holder.orderDiscountCoupon.setText(StringUtils.roundToString(carDesc.getOrder_discount_coupon()));
		holder.orderDiscountOnlinePay.setText(StringUtils.roundToString(carDesc.getOrder_discount_online_pay()));
		holder.orderPayCash.setText(StringUtils.roundToString(carDesc.getOrder_pay_cash()));
		holder.orderPayAlipay.setText(StringUtils.roundToString(carDesc.getOrder_pay_alipay()));
		holder.orderPayWeixin.setText(StringUtils.roundToString(carDesc.getOrder_pay_weixin()));
		holder.orderPayPersonal.setText(StringUtils.roundToString(carDesc.getOrder_pay_personal()));
		return convertView;
	}
	
	class CarDescViewHolder{
		TextView orderDate;
		TextView orderNum;
		TextView manNum;
		TextView childNum;
		TextView goodsNum;
		TextView orderAmountFuel;
		TextView orderAmountOther;
		TextView orderDiscountCoupon;
		TextView orderDiscountOnlinePay;
		TextView orderPayCash;
		TextView orderPayAlipay;
		TextView orderPayWeixin;
		TextView orderPayPersonal;
	}

}
