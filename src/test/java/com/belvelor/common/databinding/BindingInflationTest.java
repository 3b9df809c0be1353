package com.belvelor.common.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Inflates a binding of each root type the layouts use, under the app theme, the way the screens do: each
 * bind finds every view its class requires with the type it declares, so a layout that loses or retypes a
 * view fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflationTest {

    private final Context context =
            new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void aBindingOfEachRootTypeInflatesAndBinds() {
        // ConstraintLayout, whose root is also a field looked up by id elsewhere.
        AppHeaderViewBinding header = AppHeaderViewBinding.inflate(inflater, parent, false);
        assertSame(header.getRoot(), header.headerContainer);
        assertEquals(R.id.header_container, header.getRoot().getId());
        assertSame(header.getRoot(), header.btnSearch.getParent());

        // RelativeLayout with two included layouts, each bound in turn.
        SponsoredScheduledFeedCardBinding card = SponsoredScheduledFeedCardBinding.inflate(inflater, parent, false);
        assertSame(card.getRoot(), card.postHeaderView.getRoot().getParent());
        assertEquals(R.id.post_header_view, card.postHeaderView.getRoot().getId());
        assertNotNull(card.groupnameHeader.getRoot());

        // LinearLayout, with the reply block the chat cards find by id.
        ChatLocationOthersBinding chat = ChatLocationOthersBinding.inflate(inflater, parent, false);
        assertNotNull(chat.getRoot().findViewById(R.id.cl_reply_container));
        assertNotNull(chat.mapView);

        // ScrollView: its one child holds the bound views.
        FragmentAdminSettingsBinding admin = FragmentAdminSettingsBinding.inflate(inflater, parent, false);
        assertEquals(1, admin.getRoot().getChildCount());
        assertSame(admin.getRoot(), admin.topViewOverlay);

        // FrameLayout, where two fields bind two views of one name and one id each.
        FragmentSearchPostListBinding search = FragmentSearchPostListBinding.inflate(inflater, parent, false);
        assertSame(search.getRoot().findViewById(R.id.pb_loading), search.pbLoading1);

        // <merge>: the views join the caller's ConstraintLayout.
        ConstraintLayout replyCard = new ConstraintLayout(context);
        ChatReplyPreviewBinding reply = ChatReplyPreviewBinding.inflate(inflater, replyCard);
        assertSame(replyCard, reply.getRoot());
        assertSame(replyCard, reply.tvMessage.getParent());

        // NestedScrollView whose root is looked up by id.
        GroupBottomSheetFragmentBinding sheet = GroupBottomSheetFragmentBinding.inflate(inflater, parent, false);
        assertTrue(sheet.getRoot() instanceof NestedScrollView);
        assertEquals(R.id.nested_scrollview, sheet.getRoot().getId());

        // CardView, with the ConstraintLayout helpers inside a ConstraintLayout.
        ListUserBinding user = ListUserBinding.inflate(inflater, parent, false);
        assertTrue(user.guidelineEnd.getParent() instanceof ConstraintLayout);

        // SwipeRefreshLayout, CoordinatorLayout, Toolbar and RecyclerView roots.
        FragmentPostList2Binding posts = FragmentPostList2Binding.inflate(inflater, parent, false);
        assertNotNull(posts.getRoot().findViewById(R.id.update_message));
        assertNotNull(FragmentWebAppScrollBinding.inflate(inflater, parent, false).webAppGridView);
        assertNotNull(LikeViewListToolbarBinding.inflate(inflater, parent, false).likesCount);
        assertEquals(R.id.microApps, FragmentPostListImageHeaderBinding.inflate(inflater, parent, false).microApps.getId());

        // Single-view roots: TextView, ImageView, MaterialButton, the project's SCTextView.
        assertEquals(R.id.action_text, LayoutActionUserSelectBinding.inflate(inflater, parent, false).actionText.getId());
        assertChildless(ViewSelectedStepBinding.inflate(inflater, parent, false));
        assertEquals(R.id.btn_cancel, LayoutSpotlightCloseBinding.inflate(inflater, parent, false).btnCancel.getId());
        assertEquals(R.id.update_message, NewUpdateButtonBinding.inflate(inflater, parent, false).updateMessage.getId());

        // A root the class types only as View: it must still hold its child.
        DetailImageBinding images = DetailImageBinding.inflate(inflater, parent, false);
        assertSame(images.getRoot(), images.pager.getParent());
    }

    @Test
    public void theDataBindingLayoutInflatesThroughTheBinderMapper() {
        // The video trimmer's binding: DataBindingUtil finds its class through the binder mapper, by the root's tag.
        ViewTimeLineBinding timeLine = ViewTimeLineBinding.inflate(inflater, parent, false);
        assertTrue(timeLine instanceof ViewTimeLineBindingImpl);
        assertSame(timeLine.getRoot(), timeLine.btCancel.getParent());
    }

    private static void assertChildless(ViewBinding binding) {
        View root = binding.getRoot();
        assertTrue(!(root instanceof ViewGroup) || ((ViewGroup) root).getChildCount() == 0);
    }
}
