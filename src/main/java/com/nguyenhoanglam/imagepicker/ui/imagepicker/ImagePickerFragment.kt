package com.nguyenhoanglam.imagepicker.ui.imagepicker

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvelor.common.databinding.ImagepickerFragmentBinding
import com.belvelor.common.databinding.ImagepickerItemFolderBinding
import com.belvelor.common.databinding.ImagepickerItemImageBinding
import com.bumptech.glide.Glide
import com.nguyenhoanglam.Videopicker.model.Video
import java.util.concurrent.Executors

/**
 * The grid of the picker. In folder mode it lists the folders first; a folder opens its assets,
 * and back returns to the folders.
 */
class ImagePickerFragment : Fragment() {

    private var binding: ImagepickerFragmentBinding? = null
    private var entries: List<MediaLoader.Entry> = emptyList()

    private val pickerActivity: ImagePickerActivity
        get() = requireActivity() as ImagePickerActivity

    private val backToFolders = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            showFolders()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImagepickerFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backToFolders)
        binding?.progressWheel?.visibility = View.VISIBLE
        val context = requireContext().applicationContext
        val config = pickerActivity.config
        val mainHandler = Handler(Looper.getMainLooper())
        // The media store is read off the main thread
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val loaded = MediaLoader.load(context, config)
            mainHandler.post {
                if (binding == null) return@post
                entries = loaded
                binding?.progressWheel?.visibility = View.GONE
                if (config.folderMode) showFolders() else showAssets(entries)
            }
        }
        executor.shutdown()
    }

    private fun showFolders() {
        backToFolders.isEnabled = false
        pickerActivity.setTitle(pickerActivity.config.folderTitle)
        val folders = entries.groupBy { it.folder }.toList()
        setGrid(FOLDER_COLUMNS, folders.size, object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ImagepickerItemFolderBinding.inflate(layoutInflater, parent, false).root) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val (name, folderEntries) = folders[position]
                val item = ImagepickerItemFolderBinding.bind(holder.itemView)
                item.textFolderName.text = name
                item.textPhotoCount.text = folderEntries.size.toString()
                Glide.with(item.imageFolderThumbnail).load(folderEntries.first().asset.uri).into(item.imageFolderThumbnail)
                holder.itemView.setOnClickListener {
                    backToFolders.isEnabled = true
                    pickerActivity.setTitle(name)
                    showAssets(folderEntries)
                }
            }

            override fun getItemCount() = folders.size
        })
    }

    private fun showAssets(shown: List<MediaLoader.Entry>) {
        setGrid(ASSET_COLUMNS, shown.size, object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ImagepickerItemImageBinding.inflate(layoutInflater, parent, false).root) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val asset = shown[position].asset
                val item = ImagepickerItemImageBinding.bind(holder.itemView)
                Glide.with(item.imageThumbnail).load(asset.uri).into(item.imageThumbnail)
                item.imageVideoIcon.visibility = if (asset is Video) View.VISIBLE else View.GONE
                item.gifIndicator.visibility = if (asset.name.endsWith(".gif", ignoreCase = true)) View.VISIBLE else View.GONE
                item.viewAlpha.visibility = if (pickerActivity.selectedAssets.contains(asset)) View.VISIBLE else View.GONE
                holder.itemView.setOnClickListener {
                    item.viewAlpha.visibility = if (pickerActivity.onAssetClicked(asset)) View.VISIBLE else View.GONE
                }
            }

            override fun getItemCount() = shown.size
        })
    }

    private fun setGrid(columns: Int, count: Int, adapter: RecyclerView.Adapter<*>) {
        val binding = binding ?: return
        binding.emptyText.visibility = if (count == 0) View.VISIBLE else View.GONE
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), columns)
        binding.recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val FOLDER_COLUMNS = 2
        private const val ASSET_COLUMNS = 3
    }
}
