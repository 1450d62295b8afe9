/*
 * Wraps a list of fragments and a list of titles in a FragmentStatePagerAdapter for a ViewPager.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PagerAdapters {
    /**
     * 创建Fragment的PagerAdapter
     *
     * @param fragmentManager 绑定的ViewPager的FragmentManager
     * @param fragments 上述ViewPager中包含的Fragment
     * @return PagerAdapter
     */
    public static FragmentStatePagerAdapter createPagerAdapter(FragmentManager fragmentManager,
                    List<Fragment> fragments, List<String> toolbarText) {
        // The adapter keeps the passed lists rather than copies, so later changes to them change
        // what it reports; toolbarText needs at least as many entries as fragments, because
        // getPageTitle indexes it by the same position.
        return new FragmentStatePagerAdapter(fragmentManager) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public @Nullable CharSequence getPageTitle(int position) {
                return toolbarText.get(position);
            }
        };
    }
}
