/*
 * Hosts a tabbed pager for one channel. Tab titles come from a string-array resource, and the
 * inner adapter builds one child fragment per title, choosing the type by matching the title
 * against the program, program_same and program_activities strings. The channel ID comes from the
 * "ChannelId" argument and is handed to each child when it is created. refreshChannelFragment
 * later switches channel: it clears shared UserData state, pushes the new ID into whichever
 * children exist and returns to the first tab.
 */
package com.solvirix.tds.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvirix.tds.R;
import com.solvirix.tds.base.BaseFragment;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.entitys.VideoDetailsInfo;
import com.solvirix.tds.util.AttriExtractor;
import com.solvirix.tds.view.PagerSlidingTabStrip;

/**
 * 节目
 */
public class ChannelFragment extends BaseFragment {

    private View channelView;

    private PagerSlidingTabStrip programTabStrip;
    private ViewPager programViewPager;
    private PagerAdapter pagerAdapter;
    private String childChannelID = "";

    private ProgramTabAllDataFragment channelHomeFragment;
    private ProgramSameFragment channelSameFragment;
    private EMChatFragment emChatFragment;
    private ActivitiesFragment activitiesFragment;

    private VideoDetailsInfo videoDetailsInfo;
    private String[] programTabList = new String[]{};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 节目信息View 将不同的fragment 展示在viewpager中
        channelView = inflater.inflate(R.layout.channel_fragment_main, container, false);
        init();
        return channelView;
    }

    /**
     * 初始化
     */
    private void init() {
        programTabStrip = (PagerSlidingTabStrip) channelView.findViewById(R.id.program_tab_strip);
        programViewPager = (ViewPager) channelView.findViewById(R.id.program_viewpager);
        programTabList = getActivity().getApplication().getResources().getStringArray(R.array.programtab);
        programTabStrip.setTypeface(null, Typeface.NORMAL);
        // A limit of 50 keeps that many pages on each side of the current one alive, so every
        // child of a tab list that size or smaller stays created and its field stays usable by
        // refreshChannelFragment.
        programViewPager.setOffscreenPageLimit(50);
        pagerAdapter = new PagerAdapter(getActivity().getSupportFragmentManager(), programTabList);
        programViewPager.setAdapter(pagerAdapter);
        programTabStrip.setViewPager(programViewPager);

        // getArguments() must be non-null here. A missing "ChannelId" key leaves childChannelID
        // null, and new children then receive that null.
        childChannelID = getArguments().getString("ChannelId");

    }

    /**
     * 刷新所有界面参数
     */
    public void refreshChannelFragment(String nextID) {
        // Clears the shared UserData.sameVideoDetailsInfo before the children get the new ID, so
        // no value set for the previous channel is left there.
        UserData.sameVideoDetailsInfo = null;
        this.childChannelID = nextID;

        // Each child reference stays null until the pager first takes that page. Pages built
        // later take the current childChannelID instead.
        if (channelHomeFragment != null) {
            channelHomeFragment.updateData(childChannelID);
        }

        if (channelSameFragment != null) {
            channelSameFragment.updateData(childChannelID);
        }

        if (emChatFragment != null) {
            emChatFragment.updateData(childChannelID);
        }

        if (activitiesFragment != null) {
            activitiesFragment.updateData(childChannelID);
        }

        // Needs onCreateView to have run, since init is what sets programViewPager.
        programViewPager.setCurrentItem(0);
    }

    /**
     * viewpager适配器
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private String[] programTabList = new String[]{};
        private int mChildCount = 0;

        public PagerAdapter(FragmentManager fm, String[] stringArray) {
            super(fm);
            // A null array falls back to the same programtab resource that init loads, so getCount
            // never reads a null array.
            if (stringArray != null) {
                this.programTabList = stringArray;
            } else {
                this.programTabList = getActivity().getApplication().getResources().getStringArray(R.array.programtab);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Records how many pages exist before the pager re-queries positions; getItemPosition
            // counts this number down.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // 根据标签名称创建对应的Fragment：节目、相似影视、活动，其余为聊天
            if (programTabList[position].equals(AttriExtractor.getResData(getActivity(), R.string.program))) {
                channelHomeFragment = ProgramTabAllDataFragment.newInstance(programTabList[position], childChannelID);
                fragment = channelHomeFragment;
            } else if (programTabList[position].contains(AttriExtractor.getResData(getActivity(), R.string.program_same))) {
                channelSameFragment = ProgramSameFragment.newInstance(programTabList[position], childChannelID);
                fragment = channelSameFragment;
            } else if (programTabList[position].contains(AttriExtractor.getResData(getActivity(), R.string.program_activities))) {
                activitiesFragment = ActivitiesFragment.newInstance(childChannelID);
                fragment = activitiesFragment;
            } else {
                emChatFragment = EMChatFragment.newInstance(childChannelID);
                fragment = emChatFragment;

            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page already in the fragment manager, restored or left by an earlier channel
            // fragment, is reused without getItem, so the fields take the page actually shown.
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof ProgramTabAllDataFragment) channelHomeFragment = (ProgramTabAllDataFragment) fragment;
            if (fragment instanceof ProgramSameFragment) channelSameFragment = (ProgramSameFragment) fragment;
            if (fragment instanceof ActivitiesFragment) activitiesFragment = (ActivitiesFragment) fragment;
            if (fragment instanceof EMChatFragment) emChatFragment = (EMChatFragment) fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.programTabList[position];
        }

        @Override
        public int getCount() {
            return this.programTabList.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged()之后让现有子Fragment页都重新刷新
            if (mChildCount > 0) {
                // With 4 tabs, notifyDataSetChanged sets mChildCount to 4, so the next 4 calls
                // return POSITION_NONE and the pager drops and rebuilds those pages. Later calls
                // fall back to the default, which keeps pages in place.
                mChildCount--;
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }
    }
}
