// Stand-in for moduth's uiframework BaseFragment (not served by any registry here): a plain androidx Fragment that the app's fragments extend; the members they use (onActivityCreated, setUserVisibleHint) come from Fragment.
package com.github.moduth.uiframework;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
