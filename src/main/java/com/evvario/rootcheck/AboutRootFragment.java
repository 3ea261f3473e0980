/*
 * Hosts the about tab: newInstance stores a text argument in a Bundle, and onCreateView inflates
 * the about_root layout.
 */
package com.evvario.rootcheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class AboutRootFragment extends Fragment {
	private static final String ARG_TEXT = "text";

	public static AboutRootFragment newInstance(String text) {
		AboutRootFragment f = new AboutRootFragment();
		Bundle b = new Bundle();
		b.putString(ARG_TEXT, text);

		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// No views are filled in here, so everything shown comes from the layout itself.
		return inflater.inflate(R.layout.about_root, container, false
		);
	}
}
