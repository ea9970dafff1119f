package com.peldelin.shopping.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Password input filter: keeps only visible ASCII characters, so spaces, Chinese characters and
 * emoji typed or pasted into the field are dropped.
 */
public class TextFiltet implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (c > ' ' && c <= '~') {
				kept.append(c);
			}
		}
		// null accepts the input unchanged.
		return kept.length() == end - start ? null : kept;
	}
}
