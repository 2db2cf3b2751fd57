package com.selmevel.rainonleaves

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.ui.soundcategories.CategoryFragment

/** Finds the dashboard's sound and music rows as the user sees them (RewardTest, SoundDetailTest, MusicTest). */
abstract class ListRowsTest : AppTest() {

    fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The sound list of one category page. */
    fun soundList(dashboard: DashboardActivity, categoryId: String): RecyclerView =
        fragments(dashboard.supportFragmentManager).filterIsInstance<CategoryFragment>()
            .first { it.musicCategoriesModel.categoryId == categoryId }.requireView()
            .findViewById(R.id.recyclerView_musicSubCaegoriesFragment_musicCategoriesList)

    /** The music list of the music screen's tab (0 available, 1 downloaded). */
    fun musicList(dashboard: DashboardActivity, tab: Int): RecyclerView =
        fragments(dashboard.supportFragmentManager).first { it.tag == "android:switcher:${R.id.frgMusic_viewPager}:$tab" }
            .requireView().findViewById(R.id.recyclerView_musicPlaylistFragment_musicList)

    /** Names shown by the list's rows, in order. */
    fun names(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).map { i ->
        val row = list.findViewHolderForAdapterPosition(i)!!.itemView
        (row.findViewById<TextView?>(R.id.frgMusic_txvMusicName)
            ?: row.findViewById(ResourceIds.textView_musicSubCategoriesFragment_txvMusicCategoryName)).text.toString()
    }

    fun row(list: RecyclerView, name: String): View =
        list.findViewHolderForAdapterPosition(names(list).indexOf(name))!!.itemView

}
