package com.evvario.rootcheck;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RootInfoFragment extends Fragment {
	private static final String[] SU_FOLDERS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
			"/system/bin/failsafe/", "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/su/bin/"};

	/**
	 * Looks again each time the page is made: an su binary in the usual system folders or in a
	 * PATH folder, and "test-keys" in Build.TAGS. Any of them means the device is rooted.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.root_info, container, false);

		// A LinkedHashSet keeps the fixed folders first and drops PATH folders that repeat them,
		// so each su is reported once.
		Set<String> folders = new LinkedHashSet<>();
		for (String folder : SU_FOLDERS) {
			folders.add(folder);
		}
		String path = System.getenv("PATH");
		if (path != null) {
			for (String folder : path.split(File.pathSeparator)) {
				// Adds the slash PATH entries usually lack, so /system/bin becomes /system/bin/
				// and matches the fixed entry.
				folders.add(folder.endsWith("/") ? folder : folder + "/");
			}
		}

		List<String> evidence = new ArrayList<>();
		for (String folder : folders) {
			if (new File(folder + "su").exists()) {
				evidence.add(getString(R.string.root_su, folder + "su"));
			}
		}
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			evidence.add(getString(R.string.root_test_keys));
		}

		TextView mTextView = mView.findViewById(R.id.root_verdict);
		// The verdict is yes as soon as any one piece of evidence was found.
		mTextView.setText(evidence.isEmpty() ? R.string.root_no : R.string.root_yes);

		mTextView = mView.findViewById(R.id.root_evidence);
		mTextView.setText(TextUtils.join("\n", evidence));

		return mView;
	}
}
