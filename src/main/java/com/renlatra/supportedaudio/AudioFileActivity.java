/*
 * Hosts a two-page ViewPager for choosing audio, with two text tabs whose colour and underline
 * follow the selected page, and an interstitial ad offered on the way out. The tab click
 * listeners, the page listener and the back handlers keep no state of their own and read this
 * activity's package-visible fields. Because of that, onCreate has to find the tab views before it
 * builds the pager.
 */
package com.renlatra.supportedaudio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renlatra.musicvideo.musically.R;

public class AudioFileActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    Context context;
    int pageCount = 2;
    TextView firstTab, secondTab;
    View firstUnderline, secondUnderline;
    FrameLayout tabContainer;
    LinearLayout rippleBack;
    InterstitialAd interstitialAd;
    private FirebaseAnalytics firebaseAnalytics;

    ImageButton backButton;

    /**
     * Both listeners capture this during field initialisation. They touch the tab views and the
     * pager only when clicked, and by then onCreate has assigned them.
     */
    View.OnClickListener secondTabListener = new SecondTabClickListener(this);
    View.OnClickListener firstTabListener = new FirstTabClickListener(this);

    private void initTabs() {
        tabContainer = findViewById(R.id.flTab);
        firstTab = findViewById(R.id.tvTabFirst);
        firstTab.setOnClickListener(firstTabListener);
        secondTab = findViewById(R.id.tvTabSecond);
        secondTab.setOnClickListener(secondTabListener);
        firstUnderline = findViewById(R.id.vFirstUnderline);
        secondUnderline = findViewById(R.id.vSecondUnderline);
        firstTab.setText("My music");
        secondTab.setText("My library");
    }


    /**
     * Clears both highlights so each caller can then mark exactly one tab; an unselected tab has
     * gray text and an invisible underline.
     */
    final void resetTabColors() {
        firstTab.setTextColor(Color.GRAY);
        firstUnderline.setVisibility(View.INVISIBLE);
        secondTab.setTextColor(Color.GRAY);
        secondUnderline.setVisibility(View.INVISIBLE);
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pageCount);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The page listener is attached only after setCurrentItem(0), so that first selection
        // never reaches it and the first tab has to be highlighted here by hand.
        resetTabColors();
        firstTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        firstUnderline.setVisibility(View.VISIBLE);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Shows the interstitial only if it has already loaded and finishes in either case, so an ad
     * that is still loading or failed never holds the user on this screen.
     */
    @Override
    public void onBackPressed() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_custom_audio_select);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        // Order matters: setupViewPager calls resetTabColors, which needs the views found by
        // initTabs.
        initTabs();
        setupViewPager();

        rippleBack = findViewById(R.id.ripple_back);
        rippleBack.setOnClickListener(new ExitAdClickListener(this));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The request is flagged as family-oriented and child-directed before loading starts.
        AdRequest adRequest = new AdRequest.Builder().setIsDesignedForFamilies(true).tagForChildDirectedTreatment(true).build();
        interstitialAd.loadAd(adRequest);

        backButton = findViewById(R.id.ivBtnBack);
        backButton.setOnClickListener(new BackButtonClickListener(this));


        /**
         * Firebase
         * **/

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Logs one Music_Select event each time onCreate runs.
        Bundle bundle = new Bundle();
        bundle.putString("audio_screen", "AndroidLivesSelect");
        firebaseAnalytics.logEvent("Music_Select", bundle);

    }
}
