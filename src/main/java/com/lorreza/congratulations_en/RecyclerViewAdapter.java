/*
 * Feeds a RecyclerView from two parallel arrays, one text and one image resource per position,
 * inflating drawer_list_item for each row. An empty string marks a header: that row shows
 * headerLayout and hides the text-and-image layout.
 */
package com.lorreza.congratulations_en;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{
	private String[] mTextList;
	private int[] mImageList;
	
	public RecyclerViewAdapter(String[] textList, int[] imageList) {
		mTextList = textList;
		mImageList = imageList;
	}
	
	@Override
	public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_list_item, viewGroup, false);
		return new ViewHolder(v);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// Both branches set both visibilities because a recycled holder may last have shown the
		// other kind. For example, textList {"", "Home"} makes position 0 a header and position 1
		// a row with mImageList[1]. Entries must be non-null, and mImageList must cover every
		// non-empty position.
		if(mTextList[position].length() != 0){
			viewHolder.text.setText(mTextList[position]);
			viewHolder.image.setImageResource(mImageList[position]);
			viewHolder.headerLayout.setVisibility(View.GONE);
			viewHolder.mainLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.headerLayout.setVisibility(View.VISIBLE);
			viewHolder.mainLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getItemCount() {
		// The count comes from mTextList alone.
		return mTextList.length;
	}
	
	class ViewHolder extends RecyclerView.ViewHolder {
		private TextView text;
		private ImageView image;
		private LinearLayout headerLayout;
		private RelativeLayout mainLayout;
		
		public ViewHolder(View itemView) {
			super(itemView);
			headerLayout = (LinearLayout) itemView.findViewById(R.id.headerLayout);
			mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
			text = (TextView) itemView.findViewById(R.id.tvTextList);
			image = (ImageView) itemView.findViewById(R.id.tvImageList);
		}
	}
}
