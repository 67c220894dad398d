/*
 * Shows three dive table pages in a ViewPager2 with matching tabs, under a title built from the
 * stored diving organization. onCreate reads preferences, fills titles, sets up the toolbar, then
 * builds the pager adapter and links the tabs. titles must be filled before the adapter is used,
 * because its page count is titles.length.
 */
package com.velvolin.diveplannerpack;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.velvolin.diveplannerpack.Fragments.OneFragment;
import com.velvolin.diveplannerpack.Fragments.ThreeFragment;
import com.velvolin.diveplannerpack.Fragments.TwoFragment;
import com.velvolin.diveplannerpack.viewPager2_animations.DepthPageTransformer;
import com.velvolin.diveplannerpack.viewPager2_animations.ZoomOutPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class Table_tabs extends AppCompatActivity {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    String title = "";
    String [] titles;
    SharedPreferences sharedpreferences;

    /**
     * Name of the private preference file read here, and the keys looked up in it.
     */
    public static final String mypreference = "mypref";
    public static final String TColor = "colorKey";
    public static final String ORGANIZATION = "organization";
    public static final String Group = "Groupkey";


    ViewPagerFragmentAdapter adapter;
    String diveSchool="";
    String themecolor;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are read before super.onCreate; the theme colour falls back to cyan when
        // none is stored.
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        themecolor = sharedpreferences.getString(TColor, "cyan");


        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_table_tabs);
        titles = new String[] {getString(R.string.Table1), getString(R.string.Table2), getString(R.string.Table3)};

        // A built-in organization name is used when none is stored; the toolbar title is that name
        // followed by the localized dive tables text.
        diveSchool = sharedpreferences.getString(ORGANIZATION, "PADI");

        title = diveSchool+" "+getString(R.string.dive_tables);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(title);

        adapter = new ViewPagerFragmentAdapter(this);
        viewPager =  findViewById(R.id.viewpager);
        viewPager.setPageTransformer(new ZoomOutPageTransformer());
        viewPager.setPageTransformer(new DepthPageTransformer());
        viewPager.setAdapter(adapter);





        tabLayout =  findViewById(R.id.tabs);
        // TabLayoutMediator.attach needs a pager that already has an adapter, so this call must
        // come after setAdapter.
        setupWithViewPager(viewPager,titles);



    }

    /**
     * Links tabLayout to the pager with auto-refresh on, so the tabs are rebuilt when the
     * adapter's data changes; each tab takes its text from titles at the same position.
     */
    public void setupWithViewPager(ViewPager2 viewPager, final String[] titles) {
        new TabLayoutMediator(tabLayout, viewPager, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles[position]);
                adapter.createFragment(position);

            }
        }).attach();

    }

    /**
     * Maps pages 0, 1 and 2 to OneFragment, TwoFragment and ThreeFragment; any other position
     * falls back to OneFragment.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {


        public ViewPagerFragmentAdapter(FragmentActivity fa) {
            super(fa);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new OneFragment();
                case 1:
                    return new TwoFragment();
                case 2:
                    return new ThreeFragment();
                default:
                    return new OneFragment();
            }
        }

        @Override
        public int getItemCount() {
            // Reads the outer titles array of three entries, so the page count and the tab count
            // agree.
            return titles.length;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow finishes the activity.
            case android.R.id.home:{
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
