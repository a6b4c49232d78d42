package com.lorreza.congratulations_en;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over the rows of a Cursor. Subclasses bind a holder to the cursor moved to
 * its row, and hear through onContentChanged when the cursor's content changes.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	private Cursor mCursor;
	private final ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			onContentChanged();
		}
	};

	public RecyclerViewCursorAdapter(Context context, Cursor cursor) {
		swapCursor(cursor);
	}

	public abstract void onBindViewHolder(VH holder, Cursor cursor);

	protected abstract void onContentChanged();

	@Override
	public void onBindViewHolder(VH holder, int position) {
		mCursor.moveToPosition(position);
		onBindViewHolder(holder, mCursor);
	}

	@Override
	public int getItemCount() {
		return mCursor == null ? 0 : mCursor.getCount();
	}

	/** Puts in a new cursor and returns the old one, unclosed. */
	public Cursor swapCursor(Cursor newCursor) {
		Cursor oldCursor = mCursor;
		if (oldCursor != null) {
			oldCursor.unregisterContentObserver(mObserver);
		}
		mCursor = newCursor;
		if (newCursor != null) {
			newCursor.registerContentObserver(mObserver);
		}
		notifyDataSetChanged();
		return oldCursor;
	}
}
