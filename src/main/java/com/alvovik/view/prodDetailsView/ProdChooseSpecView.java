/*
 * Shows one product spec's name above a grid of its values and lets the user pick a value.
 * initView takes the whole spec list and an index, sets default selections across the list through
 * initsubData, then builds the grid adapter over the chosen spec's values. Tapping a cell changes
 * the isCheck flags on the value objects themselves and redraws the grid. A new pick is reported
 * to the listener. initView must run before the view is used, and the listener must be set
 * beforehand for taps to be reported.
 */
package com.alvovik.view.prodDetailsView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.data.brach.DataProdDetailsSpec;
import com.alvovik.model.newbrach.ProdDetailsSpecValues;
import com.alvovik.view.common.ScrollGridView;

import java.util.List;

public class ProdChooseSpecView extends LinearLayout {
	private ScrollGridView chooseGridView;
	private TextView chooseSpecName;
	private List<DataProdDetailsSpec> mDetailsSpecList;
	private MyGridViewAdapter gridViewAdapter;
	/**
	 * Index into mDetailsSpecList of the spec this view shows; the click handler reads it again to
	 * choose which values list goes to the listener.
	 */
	private int selectedIndex;
	/**
	 * Stays null until setOnCheckChangeListener is called, and while null, picks are not reported.
	 */
	onGridCheckChangeListener onGridCheckChangeListener;

	public ProdChooseSpecView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProdChooseSpecView(Context context) {
		super(context);
	}

	/**
	 * selectedIndex must be a valid index into a non-null list. The returned root is inflated
	 * without a parent and is never added to this layout, so the caller has to attach it.
	 */
	public View initView(int selectedIndex, Context context,
			List<DataProdDetailsSpec> MDetailsSpecList) {
		View root = View.inflate(context, R.layout.item_goods_attr_list, null);
		mDetailsSpecList = MDetailsSpecList;
		this.selectedIndex = selectedIndex;
		chooseSpecName = (TextView) root.findViewById(R.id.attr_list_name);
		chooseGridView = (ScrollGridView) root.findViewById(R.id.attr_list_grid);
		chooseSpecName.setText(mDetailsSpecList.get(selectedIndex).getName());
		// Runs before the adapter is built so that the first render already shows the default
		// selections.
		initsubData();
		gridViewAdapter = new MyGridViewAdapter(mDetailsSpecList.get(selectedIndex).getValues());
		chooseGridView.setAdapter(gridViewAdapter);
		return root;
	}

    /**
     * Walks the specs in order and checks the first value of each spec that has values but none
     * checked. It returns from the whole method at the first spec that already has a checked
     * value, so later specs are left as they are. Example: for specs A (nothing checked), B
     * (second value checked) and C (nothing checked), A's first value is checked, the method
     * returns at B, and C stays unchecked.
     */
    private void initsubData() {
        for (int i = 0; i < mDetailsSpecList.size(); i++) {
            // Null specs and null or empty values lists are skipped.
            if (mDetailsSpecList.get(i) != null && mDetailsSpecList.get(i).getValues() != null && mDetailsSpecList.get(i).getValues().size() > 0) {
                for (int j = 0; j < mDetailsSpecList.get(i).getValues().size(); j++) {
                    if (mDetailsSpecList.get(i).getValues().get(j).isCheck()){
                        return;
                    }
                }
                mDetailsSpecList.get(i).getValues().get(0).setCheck(true);
            }
        }
    }

	/**
	 * Reads and writes isCheck on the value objects it is given, so any list holding the same
	 * objects sees the changes.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		List<ProdDetailsSpecValues> chooseValue;

		public MyGridViewAdapter(List<ProdDetailsSpecValues> subSpecList) {
			this.chooseValue = subSpecList;
		}

		@Override
		public int getCount() {
			return chooseValue.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		    final ProdDetailsSpecValues value = chooseValue.get(position);
			// A recycled cell already carries its holder in its tag, which saves looking up the
			// TextView again.
			GridViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.tv_choose_spec_item, null);
				holder = new GridViewHolder();
				holder.specNameText = (TextView) convertView.findViewById(R.id.tv_details_spec_name_item);
				convertView.setTag(holder);
			}else{
				holder = (GridViewHolder) convertView.getTag();
			}

			// The style is set from isCheck on every bind, because a recycled cell may still show
			// the previous value's style.
			if (value.isCheck()) {
				holder.specNameText.setBackgroundResource(R.drawable.goods_attr_selected_shape);
				holder.specNameText.setTextColor(Color.WHITE);
			} else {
				holder.specNameText.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
				holder.specNameText.setTextColor(getResources().getColor(R.color._404040));
			}

			holder.specNameText.setText(chooseValue.get(position).getLabel());
			final GridViewHolder gridViewHolder = holder;
			// A new listener is attached on each bind and captures this position's value and
			// holder.
			holder.specNameText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// choose spec value
					if (value.isCheck()) {
					    value.setCheck(false);
					    gridViewHolder.specNameText.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
					    gridViewHolder.specNameText.setTextColor(getResources().getColor(R.color._404040));
					    if (!chooseValue.isEmpty() && chooseValue.size() > 0) {
	                        for (int i = 0; i < chooseValue.size(); i++) {
	                            chooseValue.get(i).setCheck(false);
	                        }
	                        notifyDataSetChanged();
                        }
					} else {
					    // Tapping an unchecked value checks it and unchecks each value whose id
					    // differs from its id, so an entry with the same id stays checked.
					    gridViewHolder.specNameText.setBackgroundResource(R.drawable.goods_attr_selected_shape);
					    gridViewHolder.specNameText.setTextColor(Color.WHITE);
					    value.setCheck(true);
					    if (!chooseValue.isEmpty() && chooseValue.size() > 0) {
	                        for (int i = 0; i < chooseValue.size(); i++) {
	                            if (!value.getId().equals(chooseValue.get(i).getId())) {
	                                chooseValue.get(i).setCheck(false);
	                            }
	                        }
	                        // Rebinds every cell so that each style matches the updated flags.
	                        notifyDataSetChanged();
                        }
					    // Runs after the flags are updated and passes the tapped position together
					    // with the values list of the spec at selectedIndex.
					    if (onGridCheckChangeListener != null) {
					        onGridCheckChangeListener.itemCheckChange(position, mDetailsSpecList.get(selectedIndex).getValues());
                        }
					}
				}
			});
			return convertView;
		}

		class GridViewHolder{
            TextView specNameText;
        }
	}

	/**
	 * Called only when a value becomes checked, not when it is unchecked.
	 */
	public interface onGridCheckChangeListener {
	    void itemCheckChange(int specSubPosition, List<ProdDetailsSpecValues> values);
	}

	public void setOnCheckChangeListener(onGridCheckChangeListener onCheckChangeListener) {
	    onGridCheckChangeListener = onCheckChangeListener;
	}
}
