/*
 * Lists the attachments of one post in a vertical RecyclerView, with an action bar title built
 * from the attachment count. onCreate takes the list and post from the "documentList" and "post"
 * arguments. onCreateView builds the adapter with the download permission flag from the memory
 * cache. The title is rebuilt on resume (when the user-visible hint is set) and whenever the
 * fragment is shown again after being hidden. onDestroyView detaches the adapter.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.FullDocumentAdapter;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.belvelor.common.R;

import java.util.List;

public class FullDocumentViewFragment extends BaseFragment implements BackAndTitleOnly {

    /**
     * The adapter is created once per view, in setupRecyclerView.
     */
    FullDocumentAdapter adapter;
    RecyclerView mRecyclerView;
    Post post;
    List<Attachment> attachmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            attachmentList = bundle.getParcelableArrayList("documentList");
            post = bundle.getParcelable("post");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.full_document_view, null, false);
        mRecyclerView = view.findViewById(R.id.rv_document);
        setupRecyclerView(mRecyclerView);
        setupActionBar();
        // The arguments must carry documentList, because its size is read here without a null
        // check. For example, 3 attachments fill the title format with "3".
        setTitle(String.format(getString(R.string.title_attachments_size), String.valueOf(attachmentList.size())));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint is true unless a pager has marked this fragment as not visible, so a
        // fragment that is not in view leaves the shared action bar alone.
        if (getUserVisibleHint()) {
            setupActionBar();

            if (attachmentList != null && attachmentList.size() > 0) {
                setTitle(String.format(getString(R.string.title_attachments_size), String.valueOf(attachmentList.size())));
            }
        }
    }

    private void setupRecyclerView(final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The flag is read once when the adapter is built; a later change is seen only when the
        // view is recreated.
        boolean downloadAllowed = SpotHomeUtilsMemoryCache.getInstance().isDownloadEnabled();
        adapter = new FullDocumentAdapter(getActivity(), attachmentList, post, downloadAllowed);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again does not trigger onResume, so the action bar and title are
        // restored here.
        if (!hidden) {
            setupActionBar();
            setTitle(String.format(getString(R.string.title_attachments_size), String.valueOf(attachmentList.size())));
        }
    }

    @Override
    public void onDestroyView() {
        if(mRecyclerView != null){
            // Detaching the adapter before the view is torn down lets the RecyclerView unbind its
            // item views from it.
            mRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }
}
