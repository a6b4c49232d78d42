/*
 * Binds rows of a cursor of user texts into RecyclerView items, showing the data column and wiring
 * a delete button in each item. Each ViewHolder owns one DeleteButtonListener whose id is reset on
 * every bind, so a recycled item deletes the row it currently shows. delete removes that row
 * through the content resolver at MY_CONTENT_URI and refreshes the list.
 */
package com.lorreza.congratulations_en;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MyListCursorAdapter extends RecyclerViewCursorAdapter<MyListCursorAdapter.ViewHolder> {
	Context mContext;
	public MyListCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		mContext=context;
		
	}

	// Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.list_item_my_sms, parent, false);
        
        return new ViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {

    	// Reads the data and _id columns of the cursor row passed in; both columns must exist,
    	// since getColumnIndex returns -1 for a missing one.
    	viewHolder.tvTextSms.setText(
    			cursor.getString(cursor.getColumnIndex("data")));
    	viewHolder._id = cursor.getLong(
            		cursor.getColumnIndex("_id"));
    	viewHolder.deleteButtonListener.setID(viewHolder._id);
    	
        
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
      
        public TextView tvTextSms;
		public long _id;
		/**
		 * Created once per holder and reused; its id is overwritten at each bind.
		 */
		private DeleteButtonListener deleteButtonListener;
		public ImageView bEdit;
		public ImageView bDelete;
		public ImageView bShare;
		public ImageView bCopy;

   
        public ViewHolder(View view) {
            super(view);
            tvTextSms = (TextView) view.findViewById(R.id.tvTextCitates);
            deleteButtonListener = new DeleteButtonListener();
            bDelete = (ImageView) view.findViewById(R.id.ButtonDelete);
            bDelete.setOnClickListener(deleteButtonListener);
        } 
        private class DeleteButtonListener implements View.OnClickListener {
   		 
        	private long id;
        	
        	   @Override
        	   public void onClick(View v)
        	   { MyListCursorAdapter.this.delete(id);
        		 
        	  }
        	   public void setID(long id) {
        		   this.id=id;
        	   }
        	
        	}
    }

    /**
     * Deletes the row with the given _id, so id 7 becomes MY_CONTENT_URI with /7 appended, then
     * notifies the adapter's observers.
     */
    private void delete(long id) {
    	Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI, id);
  		mContext.getContentResolver()
                .delete(uri,null,null);
  		notifyDataSetChanged();
    	
    }
    /**
     * Answers the base adapter's content-change hook by refreshing all items.
     */
    @Override
    protected void onContentChanged() {
    	notifyDataSetChanged();
    	
    }

}
