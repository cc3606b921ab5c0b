package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the android-wheel widget (not served by any registry): the text adapter of a
 * WheelView. Each item is the given item layout with getItemText(index) in its TextView.
 */
public abstract class AbstractWheelTextAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int textColor = 0xFF101010;
	private final DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The items' text colour, as an ARGB value. */
	public void setTextColor(int color) {
		textColor = color;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// This stub always inflates itemResourceId, whereas the library builds a plain TextView
		// itself when given its text-view resource marker.
		View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
		TextView text = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
		text.setText(getItemText(index));
		text.setTextColor(textColor);
		return view;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/** Makes the wheels showing this adapter draw its items again. */
	public void notifyDataChangedEvent() {
		observable.notifyChanged();
	}
}
