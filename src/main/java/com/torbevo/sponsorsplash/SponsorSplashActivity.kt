/*
 * Shows sponsor images read from a local folder in a swipeable pager with a page indicator, moves
 * forward automatically every three seconds, and opens Gridhome once the last image has been
 * shown. onCreate inflates the layout and binds the views, then setUp loads the files, attaches
 * the adapter and starts a Handler timer. A page-change listener keeps currentPage in step with
 * the pager and restarts the timer on every scroll. The update and updateLastImage callbacks share
 * currentPage and the handler, and both are removed from the handler before the activity finishes.
 */
package com.torbevo.sponsorsplash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.torbevo.activities.Gridhome
import com.torbevo.backend.core.FileHandler
import com.torbevo_latest.R
import java.io.File

class SponsorSplashActivity : Activity() {

    private lateinit var sponsorViewPager: ViewPager
    private lateinit var sponsorTabIndicator: TabLayout
    /**
     * Index of the page on screen, written by the listener, incremented by update and read by
     * updateLastImage to decide whether to leave.
     */
    private var currentPage = 0
    private lateinit var handler: Handler
    private lateinit var files: Array<File>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sponsor_splash)
        initViews()
        setUp()
    }

    fun initViews() {
        sponsorViewPager = findViewById(R.id.sponsorViewPager)
        sponsorTabIndicator = findViewById(R.id.sponsorTabIndicator)
    }

    fun setUp() {
        files = FileHandler.getFilesFromFolder(this,"SponosorSplash")
        // The adapter and indicator are attached only when the folder yields at least one file,
        // but the timer and listener below are set up either way.
        if(files.size!=0){
            sponsorViewPager.adapter = SponsorPagerAdapter(this, files)
            sponsorTabIndicator.setupWithViewPager(sponsorViewPager, true)
        }

        handler = Handler()
        handler.postDelayed(update,3000)

        sponsorViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            // This fires repeatedly during any scroll, including the animated ones started by
            // update, so each scroll restarts the 3000 ms countdown instead of stacking extra
            // posts.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentPage = position
                handler.removeCallbacks(update)
                handler.postDelayed(update,3000)
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
                // With 4 files, selecting position 3 schedules the exit 3000 ms later.
                if (currentPage == files.size-1){
                    handler.postDelayed(updateLastImage,3000)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Do Nothing
            }

        })
    }

    val update: Runnable = object : Runnable{
        override fun run() {
            currentPage ++
            sponsorViewPager.setCurrentItem(currentPage,true)
            // Re-posting itself keeps the slideshow going until the callback is removed.
            handler.postDelayed(this,3000)
        }

    }

    // Once the last image has been shown, moves on to the home screen
    var updateLastImage: Runnable = object : Runnable{
        override fun run() {
            // If the user swiped back before the delay ran out, nothing happens here, and the exit
            // waits until the last page is selected again.
            if(currentPage<files.size-1){
                handler.removeCallbacks(this)
            }else{
                val intent = Intent(this@SponsorSplashActivity,Gridhome::class.java)
                startActivity(intent)
                handler.removeCallbacks(update)
                handler.removeCallbacks(this)
                finish()
            }
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        handler.removeCallbacks(update)
        handler.removeCallbacks(updateLastImage)
        finish()
    }

    private class SponsorPagerAdapter(context: Context, listSponsorSplash: Array<File>) : PagerAdapter() {
            var context: Context = context
            var listSponsor: Array<File> = listSponsorSplash
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // Each page's key object is its own view, as returned by instantiateItem.
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = LayoutInflater.from(context).inflate(R.layout.sponosor_splash_image,container,false)
                val image: ImageView = view.findViewById(R.id.imgSponsorImage)
                // The image file is decoded from disk each time the pager creates this page.
                image.setImageBitmap(BitmapFactory.decodeFile(listSponsor[position].absolutePath))
                container.addView(view,0)
                return view

            }

            override fun getCount(): Int {
                // The page count, and with it the number of indicator tabs, equals the number of
                // files.
                return listSponsor.size
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            }

    }

}
