/*
 * Shows categories in a spaced grid, and tapping one opens CategoryDetailActivity with that
 * category as "extraCategory". Categories arrive through setListCategory, which only refills the
 * backing list. The list is handed to the adapter by refreshCategories, which runs once in
 * onViewCreated. So setListCategory has to run before the view is created, because nothing here
 * pushes later changes to the adapter.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.screens.category

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.audio.model.AudioWithCategoryItem
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils.AppManager
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.IListCategoryAdapter
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.adapter.PlaylistCategoryAdapter
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.databinding.CategoryListBinding

class CategoryListFragment : Fragment() {

    private lateinit var binding: CategoryListBinding
    private lateinit var categoryAdapter: PlaylistCategoryAdapter
    /**
     * Backing list given to the adapter, and it stays the same object across setListCategory
     * calls.
     */
    private val categoryList = arrayListOf<AudioWithCategoryItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = CategoryListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryAdapter = PlaylistCategoryAdapter(requireContext())
        categoryAdapter.setIListCategoryAdapter(object : IListCategoryAdapter {
            override fun onItemClicked(audioWithCategoryItem: AudioWithCategoryItem) {
                val intent = Intent(requireContext(), CategoryDetailActivity::class.java)
                intent.putExtra("extraCategory", audioWithCategoryItem)
                startActivity(intent)
            }
        })
        // Runs before the RecyclerView gets its adapter, which is safe because categoryAdapter was
        // created just above.
        refreshCategories()
        binding.rvPlaylist.apply {
            setHasFixedSize(true)
            adapter = categoryAdapter
            //gap 8dp
            val spacingItem = AppManager.convertDpToPixel(8f, requireContext()).toInt()
            // The decoration's spacing is the 8 dp gap converted to pixels and truncated to an
            // Int.
            addItemDecoration(AppManager.SpacingItemDecoration(2, spacingItem, true))
        }
    }

    private fun refreshCategories() {
        categoryAdapter.setListCategory(categoryList)
        // The progress bar is hidden even when the list is empty.
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Clearing first makes repeated calls replace the categories rather than append to them. The
     * adapter is not notified here.
     */
    fun setListCategory(listCategory: List<AudioWithCategoryItem>) {
        categoryList.clear()
        categoryList.addAll(listCategory)
    }

}
