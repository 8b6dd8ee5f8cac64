/*
 * Declares an empty support-library fragment with no views or behavior of its own.
 */
package com.tv.education.mobile.home.fragment;

import android.support.v4.app.Fragment;

public class FragmentItemQualityFour extends Fragment {
}
