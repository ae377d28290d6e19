package midevia.com.shipin.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * Pager adapter over the media pages the activity builds.
 */
public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment instanceof ItemFragments && ((ItemFragments) fragment).getCategory() != null) {
            return ((ItemFragments) fragment).getCategory().getName();
        }
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt when the media type changes.
        return PagerAdapter.POSITION_NONE;
    }

    public void clear() {
        fragments.clear();
        notifyDataSetChanged();
    }
}
