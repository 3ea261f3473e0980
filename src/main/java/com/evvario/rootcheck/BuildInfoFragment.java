/*
 * Shows device and OS build details on the build info tab. newInstance stores a text argument in a
 * Bundle. onCreateView inflates build_info, writes one android.os.Build value into each view from
 * text1 to text23 in a fixed order, and returns the view.
 */
package com.evvario.rootcheck;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class BuildInfoFragment extends Fragment {
	private static final String ARG_TEXT = "text";

	public static BuildInfoFragment newInstance(String text) {
		BuildInfoFragment f = new BuildInfoFragment();
		Bundle b = new Bundle();
		b.putString(ARG_TEXT, text);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is inflated without being attached, because the fragment manager adds the
		// returned view to the container itself.
		View mView = inflater.inflate(R.layout.build_info, container, false);

		// One TextView variable is reused for every field. The mapping from id to value depends
		// only on position, so reordering these lines or the ids in the layout changes which label
		// each value sits under.
		TextView mTextView = mView.findViewById(R.id.text1);
		mTextView.setText(Build.BOARD);

		mTextView = mView.findViewById(R.id.text2);
		mTextView.setText(Build.BOOTLOADER);

		mTextView = mView.findViewById(R.id.text3);
		mTextView.setText(Build.BRAND);

		mTextView = mView.findViewById(R.id.text4);
		// CPU_ABI and CPU_ABI2 give only the first two ABIs, so a device that lists more still
		// shows just these two.
		mTextView.setText(Build.CPU_ABI);

		mTextView = mView.findViewById(R.id.text5);
		mTextView.setText(Build.CPU_ABI2);

		mTextView = mView.findViewById(R.id.text6);
		mTextView.setText(Build.DEVICE);

		mTextView = mView.findViewById(R.id.text7);
		mTextView.setText(Build.DISPLAY);

		mTextView = mView.findViewById(R.id.text8);
		mTextView.setText(Build.FINGERPRINT);

		mTextView = mView.findViewById(R.id.text9);
		mTextView.setText(Build.HARDWARE);

		mTextView = mView.findViewById(R.id.text10);
		mTextView.setText(Build.HOST);

		mTextView = mView.findViewById(R.id.text11);
		mTextView.setText(Build.ID);

		mTextView = mView.findViewById(R.id.text12);
		mTextView.setText(Build.MANUFACTURER);

		mTextView = mView.findViewById(R.id.text13);
		mTextView.setText(Build.MODEL);

		mTextView = mView.findViewById(R.id.text14);
		mTextView.setText(Build.PRODUCT);

		mTextView = mView.findViewById(R.id.text15);
		mTextView.setText(Build.SERIAL);

		mTextView = mView.findViewById(R.id.text16);
		mTextView.setText(Build.TAGS);

		mTextView = mView.findViewById(R.id.text17);
		mTextView.setText(Build.TYPE);

		mTextView = mView.findViewById(R.id.text18);
		mTextView.setText(Build.USER);

		mTextView = mView.findViewById(R.id.text19);
		mTextView.setText(Build.VERSION.CODENAME);

		mTextView = mView.findViewById(R.id.text20);
		mTextView.setText(Build.VERSION.INCREMENTAL);

		mTextView = mView.findViewById(R.id.text21);
		mTextView.setText(Build.VERSION.RELEASE);

		mTextView = mView.findViewById(R.id.text22);
		// SDK_INT is an int, and TextView.setText(int) treats an int as a string resource id, so
		// the value is converted to text first; for example, 33 becomes "33".
		mTextView.setText(String.valueOf(Build.VERSION.SDK_INT));

		mTextView = mView.findViewById(R.id.text23);
		// getRadioVersion reads the baseband version at runtime instead of from a constant field,
		// and it can return null when that version is unavailable.
		mTextView.setText(Build.getRadioVersion());

		return mView;
	}

}
