/*
 * Turns two parallel arrays, texts and image resource ids, into drawer rows. Each row is either a
 * header or an icon-and-text item, depending on whether its text is empty.
 */
package com.lorreza.congratulations_en;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyListAdapter extends BaseAdapter {
	Context ctx;
	LayoutInflater lInflater;
	/**
	 * Row texts; their count sets getCount, and each entry must be non-null because getView calls
	 * length() on it.
	 */
	String[] mTextList;
	/**
	 * Image resources indexed by the same position as mTextList; read only for rows with non-empty
	 * text.
	 */
	int[] mImageList;
	
	
	MyListAdapter(Context context,String[] textList,int[] imageList) {
		
		this.ctx = context;
		mTextList=textList;
		mImageList=imageList;
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return mTextList.length;
	}

	@Override
	public Object getItem(int position) {
		
		// No item object is exposed; callers go by the position, which getItemId also returns.
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder=null;
	    // A row is inflated, and its child views cached in a ViewHolder tag, only when no recycled
	    // view is passed in; recycled rows reuse that tag.
	    if (convertView == null) {
	      View itemView = lInflater.inflate(R.layout.drawer_list_item,
	          null);
	    
	      viewHolder = new ViewHolder();
	      viewHolder.headerLayout=(LinearLayout)itemView.findViewById(R.id.headerLayout);
	      viewHolder.mainLayout=(RelativeLayout)itemView.findViewById(R.id.mainLayout);
	      viewHolder.text = (TextView)itemView.findViewById(R.id.tvTextList);  
	      viewHolder.image = (ImageView)itemView.findViewById(R.id.tvImageList);
	     
	      itemView.setTag(viewHolder);
	      convertView = itemView;
	      
	    } else {
	      viewHolder = (ViewHolder) convertView.getTag();
	    }
	         
	    // an empty text marks a header row
	    if (mTextList[position].length()!=0) {
		    viewHolder.text.setText(mTextList[position]);
		    viewHolder.image.setImageResource(mImageList[position]);
		    // Both branches set the visibility of both layouts, because a recycled row may last
		    // have shown the other kind.
		    viewHolder.headerLayout.setVisibility(View.GONE);
	        viewHolder.mainLayout.setVisibility(View.VISIBLE);

	    } 
	    else
	    {
	    	viewHolder.headerLayout.setVisibility(View.VISIBLE);
	        viewHolder.mainLayout.setVisibility(View.GONE);
	    }
	    return convertView;
	}
	static class ViewHolder {
		LinearLayout headerLayout;
		RelativeLayout mainLayout;
	    TextView text;
	    ImageView image;
	  }
   

	
}
