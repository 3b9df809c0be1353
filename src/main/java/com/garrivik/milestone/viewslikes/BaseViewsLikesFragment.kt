/*
 * Abstract base for fragments that list who viewed, read or reacted to a post, chat or comment. It
 * holds the ids that pick the target, the list view and its adapter. Subclasses attach the adapter
 * in setAdapterForRecyclerView and decide paging in checkForLoadMore. setUpRecyclerView must run
 * before setOnScrollListnerOnRecyclerView, because the listener setup dereferences recyclerView
 * with !!. onDestroyView detaches the adapter and the scroll listener again.
 */
package com.garrivik.milestone.viewslikes

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.viewslikes.adapter.ViewsLikesAdapter
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesData
import com.belvelor.common.R

abstract class BaseViewsLikesFragment : BaseFragment() {
    internal var postId: String? = null
    internal var chatId: String? = null
    lateinit var channelId: String
    internal var recyclerView: RecyclerView? = null
    internal var adapter: ViewsLikesAdapter? = null
    internal var commentId: String? = null

    private var onScrollListener: RecyclerView.OnScrollListener? = null

    fun getPostId(): String? {
        return postId
    }

    fun setPostId(postId: String?) {
        this.postId = postId
    }

    fun getChatId(): String? {
        return chatId
    }

    fun setChatId(chatId: String?) {
        this.chatId = chatId
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun getAdapter(): ViewsLikesAdapter? {
        return adapter
    }

    fun setAdapter(adapter: ViewsLikesAdapter?) {
        this.adapter = adapter
    }

    fun getCommentId(): String? {
        return commentId
    }

    fun setCommentId(commentId: String?) {
        this.commentId = commentId
    }

    /**
     * Finds the list by id, gives it a vertical, non-reversed LinearLayoutManager, then hands it
     * to the subclass to attach an adapter.
     */
    fun setUpRecyclerView(rootView: View) {
        recyclerView = rootView.findViewById(R.id.likeViewCount)
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = linearLayoutManager
        setAdapterForRecyclerView(recyclerView)
    }

    abstract fun setAdapterForRecyclerView(recyclerView: RecyclerView?)

    /**
     * If no adapter has been attached yet, the safe call skips the update and the data is dropped.
     */
    fun updateContent(viewsLikesDataList: List<ViewsLikesData>) {
        adapter?.setViewsLikes(viewsLikesDataList)
    }

    /**
     * Mutates the passed list in place and adds the loader item only when the list is empty. A
     * list with entries is left unchanged.
     */
    fun checkForEmptyAndAddLoader(viewsLikesDataList: MutableList<ViewsLikesData>) {
        if (viewsLikesDataList.isEmpty()) addProgressBar(viewsLikesDataList)
    }

    /**
     * The appended item is a blank ViewsLikesData carrying only its type.
     * ViewsLikesViewModel.removePaginationProgressBar strips such an item when it is last in the
     * list.
     */
    private fun addProgressBar(viewsLikesDataList: MutableList<ViewsLikesData>) {
        val viewsLikesData = ViewsLikesData()
        // 12 marks the loading-indicator item
        viewsLikesData.setItemType(12)
        viewsLikesDataList.add(viewsLikesData)
    }

    abstract fun checkForLoadMore(lastFirstVisibleItem: Int, channelId: String)

    /**
     * The listener is kept in a field so onDestroyView can remove the same instance. On each
     * scroll event it passes the last visible position and the given channelId to
     * checkForLoadMore, which decides whether to fetch more.
     */
    fun setOnScrollListnerOnRecyclerView(channelId: String) {
        onScrollListener = object : RecyclerView.OnScrollListener() {
            var currentFirstVisibleItem = 0
            var lastFirstVisibleItem = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast is nullable. With no layout manager set, both positions keep their
                // earlier values (0 at first), and checkForLoadMore is still called.
                val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                mLayoutManager?.let {
                    currentFirstVisibleItem = it.findFirstVisibleItemPosition()
                    lastFirstVisibleItem = it.findLastVisibleItemPosition()
                }
                isScrollCompleted()
            }

            private fun isScrollCompleted() {
                checkForLoadMore(lastFirstVisibleItem, channelId)
            }
        }
        recyclerView!!.addOnScrollListener(onScrollListener!!)
    }

    /**
     * The adapter and listener are detached before super.onDestroyView runs, so the list no longer
     * points at them once the view is torn down.
     */
    override fun onDestroyView() {
        recyclerView?.adapter = null
        if (recyclerView != null)
            recyclerView?.removeOnScrollListener(onScrollListener!!)
        super.onDestroyView()
    }

}
