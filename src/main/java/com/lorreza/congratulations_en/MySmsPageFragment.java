package com.lorreza.congratulations_en;

import android.net.Uri;

/**
 * One page of MySmsPagerActivity: the "name" of the own greeting with the given _id.
 */
public class MySmsPageFragment extends FavoriteSmsPageFragment {

	public static MySmsPageFragment newInstance(long id, int position) {
		MySmsPageFragment fragment = new MySmsPageFragment();
		fragment.setArguments(arguments(id, position));
		return fragment;
	}

	@Override
	Uri contentUri() {
		return FavoriteCongratulationsProvider.MY_CONTENT_URI;
	}
}
