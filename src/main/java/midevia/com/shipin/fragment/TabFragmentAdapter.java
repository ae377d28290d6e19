package midevia.com.shipin.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * Pager adapter over the media pages the activity builds.
 */
public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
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

    /**
     * The pages the system saved come back without their callbacks, so they bind nothing: they
     * are removed, and the pages the activity builds again are shown in their place.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (String key : bundle.keySet()) {
                Fragment saved = key.startsWith("f") ? fragmentManager.getFragment(bundle, key) : null;
                if (saved != null) {
                    transaction.remove(saved);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
    }

    public void clear() {
        fragments.clear();
        notifyDataSetChanged();
    }
}
