/*
 * Hosts the two report tabs over a ViewPager and keeps them in step both ways. Picking a tab moves
 * the pager, and swiping the pager moves the selected tab through TabLayoutOnPageChangeListener.
 * Both the system back key and the toolbar's navigation icon end up in finish().
 */
package com.gardatix.chocolate.pria.activity.Reports;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.gardatix.chocolate.pria.R;

public class ReportActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of running the default back handling.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle("Graph Statistics");
        toolbar.setNavigationIcon(R.drawable.vd_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab2));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.pager);

            // Built after both addTab calls, so getTabCount() gives 2 and the adapter offers both
            // pages; creating it earlier would give a count of 0.
            final ReportPagerAdapter adapter = new ReportPagerAdapter
                    (getSupportFragmentManager(), tabLayout.getTabCount());
                 viewPager.setAdapter(adapter);
                 viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Without this listener, tapping a tab would select it but leave the pager on its old
        // page.
        tabLayout.setOnTabSelectedListener(this);




    }
}
