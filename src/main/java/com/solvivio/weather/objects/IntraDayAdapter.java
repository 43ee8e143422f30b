/*
 * Feeds a list of Hours objects to an Android list widget, one row per entry in list order. A row
 * is inflated from the intraday item layout only when no recycled view is passed in. Its image and
 * two text views are looked up once and cached in a ViewHolder stored as the view's tag. Every
 * call then rebinds those cached views to the Hours entry at the requested position.
 */
package com.solvivio.weather.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivio.weather.R;

import java.util.List;

public class IntraDayAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference and read live by getCount and getView, so a caller that
	 * changes it must call notifyDataSetChanged for rows to refresh.
	 */
	protected List<Hours> listHours;
	LayoutInflater inflater;
	Context context;
	public IntraDayAdapter(Context context, List<Hours> listHours) {
		this.listHours = listHours;
		inflater = LayoutInflater.from(context);
		this.context=context;		
	}
	
	@Override
	public int getCount() {
		return listHours.size();
	}

	@Override
	public Object getItem(int position) {
		return listHours.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the entry's drawable id, so rows showing the same condition icon
		// report the same id.
		return listHours.get(position).getDrawableId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_list_intraday_item,
					parent, false);
			holder.imageCondition = (ImageView) convertView
					.findViewById(R.id.imageConditionList);
			holder.hour = (TextView) convertView.findViewById(R.id.HourNList);
			holder.temperature = (TextView) convertView.findViewById(R.id.temperatureList);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Hours hours = listHours.get(position);
		holder.imageCondition.setImageResource(hours.getDrawableId());
		holder.hour.setText(hours.getHour());
		holder.temperature.setText(hours.getTemperature());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageCondition;
		TextView hour;
		TextView temperature;
	}

}
