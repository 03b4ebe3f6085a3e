package com.bellalia.androideda.fragment.showfragment;

/**
 * Tab 0 (展示) of MainActivity. The tab is MainShowGridViewFragment, the grid of the downloaded
 * materials' folder tree; MainActivity knows it by this name.
 */
public class ShowFragment extends MainShowGridViewFragment {
}
