/*
 * Shows a channel screen as a swipeable tab strip whose tab titles come from the programtab string
 * array, with one fragment per tab bound to the current child channel ID. The inner adapter builds
 * each fragment by matching its tab title against resource strings, and records it in one of the
 * activity's four fragment fields. refreshChannelFragment uses those fields to push a new channel
 * ID to every tab that exists. A result from LiveChannelActivity or SharkItOffActivity either
 * shows its childChannelID text as a toast or switches the screen to that channel.
 */
package com.solvirix.tds.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.solvirix.tds.R;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.base.BaseFragment;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.entitys.VideoDetailsInfo;
import com.solvirix.tds.fragments.ActivitiesFragment;
import com.solvirix.tds.fragments.EMChatFragment;
import com.solvirix.tds.fragments.ProgramSameFragment;
import com.solvirix.tds.fragments.ProgramTabAllDataFragment;
import com.solvirix.tds.util.AttriExtractor;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.view.PagerSlidingTabStrip;

/**
 * Function： Radio channel Activity classification data module
 */
public class ChannelActivity extends BaseActivity {
    // Program Tab policy
    private PagerSlidingTabStrip programTabStrip;
    private ViewPager programViewPager;
    private PagerAdapter pagerAdapter;
    private String[] programTabList = {};
    // Program home tab
    private ProgramTabAllDataFragment channelHomeFragment;
    // Program same-item tab
    private ProgramSameFragment channelSameFragment;
    // Program activities tab
    private ActivitiesFragment activitiesFragment;
    // Program chat tab
    private EMChatFragment emChatFragment;
    // Program sub-channels ID
    private String childChannelID = "";
    //Video detail
    private VideoDetailsInfo videoDetailsInfo;
    public static final int RESULTCODE=568;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_fragment_main);
        init();
    }

    /**
     *  Initialize a view
     */
    private void init() {
        programTabStrip = (PagerSlidingTabStrip) findViewById(R.id.program_tab_strip);
        programViewPager = (ViewPager) findViewById(R.id.program_viewpager);
        programTabList = mApp.getResources().getStringArray(R.array.programtab);
        programTabStrip.setTypeface(null, Typeface.NORMAL);
        // A limit of 50 keeps every page within 50 positions of the current one alive, so swiping
        // does not destroy tab fragments that refreshChannelFragment later reaches through the
        // fields.
        programViewPager.setOffscreenPageLimit(50);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(),
                programTabList);
        programViewPager.setAdapter(pagerAdapter);
        programTabStrip.setViewPager(programViewPager);
        // Parsing Parameters
        childChannelID = getIntent().getStringExtra("ChannelId");
    }

    /**
     * Switches to another channel and reloads the data of all tabs
     */
    public void refreshChannelFragment(String ChannelId) {
        // Clear the cached same-item details
        UserData.sameVideoDetailsInfo = null;
        // Tabs not created yet get no call, but getItem reads this field when it builds them, so
        // they also start with the new ID.
        childChannelID = ChannelId;
        // Update the data of the created tabs
        if (channelHomeFragment != null) {
            channelHomeFragment.updateData(childChannelID);
        }
        if (channelSameFragment != null) {
            channelSameFragment.updateData(childChannelID);
        }
        if (emChatFragment != null)
            emChatFragment.updateData(childChannelID);
        if (activitiesFragment != null)
            activitiesFragment.updateData(childChannelID);
        // After a channel switch the pager always returns to the first tab.
        programViewPager.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the SharkItOffActivity and LiveChannelActivity result codes that carry data are
        // handled; all other results are ignored.
        if (data != null && (resultCode == LiveChannelActivity.RESULTCODE || resultCode == SharkItOffActivity.RESULTCODE)) {
            childChannelID = data
                    .getStringExtra("childChannelID");
            // By this point the field already holds the received text; if it equals the localized
            // could_not_recognize string, the text is only toasted and no tab is refreshed.
            if (childChannelID.equals(AttriExtractor.getResString(getApplicationContext(), R.string.could_not_recognize))) {
                ToastUtil.showShort(getApplicationContext(), childChannelID);
            } else
                refreshChannelFragment(childChannelID);
        }
    }

    /**
     * The adapter is a non-static inner class so that getItem and instantiateItem can write the
     * activity's fragment fields and read childChannelID and mApp.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private String[] programTabList = new String[0];

        public PagerAdapter(FragmentManager fm, String[] programTabList) {
            super(fm);
            // A null title array falls back to the same programtab resource that init passes in.
            if (programTabList != null) {
                this.programTabList = programTabList;
            } else {
                this.programTabList = mApp.getResources().getStringArray(
                        R.array.programtab);
            }
        }

        // Number of pages still to be recreated after notifyDataSetChanged()
        private int mChildCount = 0;
        @Override
        public void notifyDataSetChanged() {
            // Example: with 4 tabs this sets mChildCount to 4, so the next four getItemPosition
            // calls return POSITION_NONE and the pager drops and rebuilds those pages through
            // getItem; later calls use the default result.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if ( mChildCount > 0) {
                mChildCount --;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int index) {
            BaseFragment fragment;
            // The home tab needs an exact title match, while the next two tabs need only contain
            // their resource text; checks run in this order, and any title matching none of them
            // becomes the chat tab.
            if (programTabList[index].equals(AttriExtractor.getResData(mApp, R.string.program))) {
                channelHomeFragment = ProgramTabAllDataFragment.newInstance(
                        programTabList[index].toString(), childChannelID);
                fragment = channelHomeFragment;
            } else if (programTabList[index]
                    .contains(AttriExtractor.getResData(mApp, R.string.program_same))) {
                channelSameFragment = ProgramSameFragment.newInstance(programTabList[index].toString(), childChannelID);
                fragment = channelSameFragment;
            } else if (programTabList[index]
                    .contains(AttriExtractor.getResData(mApp, R.string.program_activities))) {
                activitiesFragment = ActivitiesFragment.newInstance(childChannelID);
                  fragment=activitiesFragment;
            } else{
                emChatFragment = EMChatFragment
                        .newInstance(childChannelID);
                fragment = emChatFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored with a recreated activity is reused without getItem, so the fields
            // take the page actually shown.
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof ProgramTabAllDataFragment) channelHomeFragment = (ProgramTabAllDataFragment) fragment;
            if (fragment instanceof ProgramSameFragment) channelSameFragment = (ProgramSameFragment) fragment;
            if (fragment instanceof ActivitiesFragment) activitiesFragment = (ActivitiesFragment) fragment;
            if (fragment instanceof EMChatFragment) emChatFragment = (EMChatFragment) fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and page count both come from the same array, so the tab strip and the pages
            // stay in step.
            return programTabList[position];
        }

        @Override
        public int getCount() {
            return programTabList.length;
        }
    }

}
