/*
 * Binds a list of Location objects to an Android list widget, each row showing a condition image,
 * the location name and its temperature. A row view is inflated only when the framework passes no
 * recycled view. Its three child views are then looked up once and kept in a ViewHolder set as the
 * tag. Recycled rows skip the lookups and only rebind the data of the entry at the position.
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

public class LocationsListAdapter extends BaseAdapter {

	protected List<Location> listLocations;
	LayoutInflater inflater;
	Context context;

	public LocationsListAdapter(Context context, List<Location> listLocations) {
		this.listLocations = listLocations;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return listLocations.size();
	}

	@Override
	public Object getItem(int position) {
		return listLocations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the entry's drawable id, so it repeats for locations that show the same icon.
		return listLocations.get(position).getDrawableId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_list_location_item,
					parent, false);
			holder.imageCondition = (ImageView) convertView
					.findViewById(R.id.imageConditionList);
			holder.location = (TextView) convertView
					.findViewById(R.id.locationNameList);
			holder.temperature = (TextView) convertView
					.findViewById(R.id.temperatureList);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Location location = listLocations.get(position);
		holder.imageCondition.setImageResource(location.getDrawableId());
		holder.location.setText(location.getLocation());
		holder.temperature.setText(location.getTemperature());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageCondition;
		TextView location;
		TextView temperature;
	}

}
