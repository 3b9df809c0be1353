/*
 * Exercises the WFDPunchMap Cordova plugin and the map screen it opens. The web app saves the
 * timecard and the known places as numbered chunks under a map id, and launchMap starts
 * MapsActivity with that id. The activity's shared view model then fetches the data and publishes
 * punch and known-place marker items. Play services do not run here, so the tests send the view
 * model's actions themselves, standing in for map readiness and for marker and cluster taps. They
 * then check the live data, the filter dialog and the bottom sheet's contents, visibility and
 * layout. The helpers start a map, advance frames, measure positions and build cluster and
 * argument inputs.
 */
package com.pelviza.dimensions.enterprise.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.home.SignedInHome;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.pelviza.dimensions.enterprise.DimTestSupport;
import com.pelviza.dimensions.enterprise.mapping.dto.MapInputDataStorage;
import com.pelviza.dimensions.enterprise.mapping.dto.google.KnownPlaceMarkerItem;
import com.pelviza.dimensions.enterprise.mapping.dto.google.PunchMarkerItem;
import com.pelviza.dimensions.enterprise.mapping.presentation.MappingSharedViewModel;
import com.pelviza.dimensions.enterprise.mapping.presentation.MapsActivity;
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.PunchMapFragment;
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.filters.FilterDialogFragment;
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.BottomSheetView;
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.listitem.BottomSheetListKPItemView;

import org.apache.cordova.PluginManager;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WFDPunchMapTest {

    @Rule
    public RuleChain fresh = RuleChain.outerRule(new FreshStart()).around(new DimTestSupport());

    /**
     * One user with an in punch at the Office known place and an out punch with two comments; both
     * details are checked in the sheet and the filter.
     */
    private static final String TIMECARD = "{\"selectedPeriod\":\"Current pay period\",\"users\":["
            + "{\"userID\":11,\"fullName\":\"Ada Lovelace\","
            + "\"inPunches\":[{\"location\":{\"lat\":51.5007,\"long\":-0.1246,\"accuracy\":12},"
            + "\"dateTime\":\"09:00\",\"jobName\":\"Cashier\",\"geofenceMethod\":\"GPS\",\"knownPlaceName\":\"Office\"}],"
            + "\"outPunches\":[{\"location\":{\"lat\":51.5014,\"long\":-0.1419,\"accuracy\":30},\"dateTime\":\"17:00\","
            + "\"hasComments\":true,\"commentsCount\":2}]}]}";
    /**
     * One place at the in punch's coordinates with a radius of 100 and two geofence methods, which
     * the sheet shows joined as GPS,WIFI.
     */
    private static final String KNOWN_PLACES = "{\"knownPlaces\":[{\"name\":\"Office\",\"lat\":51.5007,"
            + "\"long\":-0.1246,\"radius\":100,\"geofenceMethods\":[\"GPS\",\"WIFI\"]}]}";

    @Test
    public void savedChunksThenLaunchMapOpenTheMapWithThosePunchesAndPlaces() {
        AppCompatActivity host = DimTestSupport.hostActivity();
        // Calls go straight to the plugin manager here, each with its own callback id and a JSON
        // array of arguments.
        PluginManager plugins = new DimTestSupport.Shell(host).webView.getPluginManager();

        // The web app sends the timecard in two chunks and the known places in one
        int half = TIMECARD.length() / 2;
        plugins.exec("WFDPunchMap", "saveDataChunk", "c1", args("42", "0", "users", TIMECARD.substring(0, half)));
        plugins.exec("WFDPunchMap", "saveDataChunk", "c2", args("42", "1", "users", TIMECARD.substring(half)));
        plugins.exec("WFDPunchMap", "saveDataChunk", "c3", args("42", "0", "knownplaces", KNOWN_PLACES));
        // Without Play services no ground overlay can be drawn, so the real radius is not asked for
        plugins.exec("WFDPunchMap", "launchMap", "c4", new JSONArray().put("42").put(false).toString());

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("launchMap starts the map", started);
        assertEquals(MapsActivity.class.getName(), started.getComponent().getClassName());
        // Only the map id travels in the intent; the activity fetches the data saved under it.
        assertEquals("42", started.getStringExtra(MapsActivity.LOCATION_DATA_ID));

        // setup creates, starts and resumes the activity, which adds the punch map fragment.
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(map.getSupportFragmentManager().getFragments().get(0) instanceof PunchMapFragment);

        // Play services don't run here, so the map never reports ready; its request for the data
        // is sent as it would be
        MappingSharedViewModel viewModel = new ViewModelProvider(map).get(MappingSharedViewModel.class);
        viewModel.sendAction(MappingSharedViewModel.Action.GetLocationData.INSTANCE);
        ShadowLooper.idleMainLooper();

        // The in and out punches become two marker items, the in punch first.
        List<PunchMarkerItem> punches = viewModel.getPunches().getValue();
        assertNotNull(punches);
        assertEquals(2, punches.size());
        assertEquals("Ada Lovelace", punches.get(0).getUserName());
        assertEquals(PunchMarkerItem.PunchType.IN, punches.get(0).getPunchType());
        // The latitude is compared as a double, within a tolerance of 1e-9.
        assertEquals(51.5007, punches.get(0).getPosition().latitude, 1e-9);
        assertEquals(PunchMarkerItem.PunchType.OUT, punches.get(1).getPunchType());
        assertEquals(2, punches.get(1).getCommentsCount());

        // Tapping the out punch's marker details it in the bottom sheet; tapping the map closes it
        PunchMapFragment screen = (PunchMapFragment) map.getSupportFragmentManager().getFragments().get(0);
        viewModel.sendAction(new MappingSharedViewModel.Action.ShowBottomSheetModal(punches.get(1)));
        ShadowLooper.idleMainLooper();
        BottomSheetView sheet = screen.getBottomSheetView();
        // A single punch opens the sheet collapsed rather than expanded.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getBehaviourState());
        assertEquals("Ada Lovelace", sheet.getBottomSheetDetailsItem().getPunchNameTv().getText().toString());
        assertEquals("17:00", sheet.getBottomSheetDetailsItem().getDateTv().getText().toString());
        // The comment line shows the formatted string for 2 comments. The exception line and the
        // known-place block stay hidden for this punch.
        assertEquals(View.VISIBLE, sheet.getBottomSheetDetailsItem().getPunchCommentCountTv().getVisibility());
        assertEquals(map.getString(com.evmemex.oneapp.R.string.mapping_bottom_sheet_comments, 2),
                sheet.getBottomSheetDetailsItem().getPunchCommentCountTv().getText().toString());
        assertEquals(View.GONE, sheet.getBottomSheetDetailsItem().getPunchExceptionCountTv().getVisibility());
        assertEquals(View.GONE, sheet.getBottomSheetKPDetailsItem().getVisibility());
        viewModel.sendAction(MappingSharedViewModel.Action.CloseBottomSheetModal.INSTANCE);
        ShadowLooper.idleMainLooper();
        // Closing hides the sheet entirely.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getBehaviourState());

        List<KnownPlaceMarkerItem> places = viewModel.getKnownPlaces().getValue();
        assertNotNull(places);
        assertEquals(1, places.size());
        assertEquals("Office", places.get(0).getName());
        assertEquals(100, places.get(0).getRadius());
        assertFalse("useRadius false keeps the static radius", places.get(0).shouldDrawRealRadius());
    }

    @Test
    public void theFilterDialogNarrowsThePunchesAndStaleOrIncompleteChunksNeverReachTheMap() throws Exception {
        AppCompatActivity host = DimTestSupport.hostActivity();
        DimTestSupport.Shell shell = new DimTestSupport.Shell(host);
        shell.exec("WFDPunchMap", "saveDataChunk", "43", "0", "users", TIMECARD);
        // A chunk of an older map is refused, and leaves the newer map's chunks alone
        assertFalse(shell.exec("WFDPunchMap", "saveDataChunk", "41", "0", "users", "{}").handled);
        MapsActivity map = launchMap(host, shell, "43");
        MappingSharedViewModel viewModel = new ViewModelProvider(map).get(MappingSharedViewModel.class);
        // Both punches still reach the map under id 43, so the refused chunk disturbed nothing.
        assertEquals(2, viewModel.getPunches().getValue().size());

        // Only punches with comments: the out punch
        viewModel.sendAction(MappingSharedViewModel.Action.ShowFilter.INSTANCE);
        ShadowLooper.idleMainLooper();
        // The dialog is found by its tag, and after apply it is gone from the fragment manager.
        FilterDialogFragment filter = (FilterDialogFragment) map.getSupportFragmentManager().findFragmentByTag("filter_dialog");
        filter.getPunchesWithComments().performClick();
        // Applying replaces the punches live data with the filtered list.
        filter.getApplyBtn().performClick();
        ShadowLooper.idleMainLooper();
        List<PunchMarkerItem> punches = viewModel.getPunches().getValue();
        assertEquals(1, punches.size());
        assertEquals(PunchMarkerItem.PunchType.OUT, punches.get(0).getPunchType());
        assertNull("the dialog closes", map.getSupportFragmentManager().findFragmentByTag("filter_dialog"));

        // A map whose chunks have a gap (0 and 2) gets no data: the map opens without punches
        shell.exec("WFDPunchMap", "saveDataChunk", "44", "0", "users", TIMECARD.substring(0, 10));
        // Sequence 1 is missing, so the two chunks cannot be joined.
        shell.exec("WFDPunchMap", "saveDataChunk", "44", "2", "users", TIMECARD.substring(10));
        shell.exec("WFDPunchMap", "launchMap", "44", false);
        Intent gap = shadowOf(host).getNextStartedActivity();
        // The launch still starts the map, but nothing is stored under its id.
        assertNull(MapInputDataStorage.retrieve(gap.getStringExtra(MapsActivity.LOCATION_DATA_ID)));
    }

    @Test
    public void aClusterListsItsPunchesAPunchShowsItsDetailsAndTheNextClusterListsAgain() throws Exception {
        AppCompatActivity host = DimTestSupport.hostActivity();
        DimTestSupport.Shell shell = new DimTestSupport.Shell(host);
        shell.exec("WFDPunchMap", "saveDataChunk", "45", "0", "users", TIMECARD);
        MapsActivity map = launchMap(host, shell, "45");
        MappingSharedViewModel viewModel = new ViewModelProvider(map).get(MappingSharedViewModel.class);
        List<PunchMarkerItem> punches = viewModel.getPunches().getValue();
        BottomSheetView sheet = ((PunchMapFragment) map.getSupportFragmentManager().getFragments().get(0)).getBottomSheetView();
        RecyclerView list = sheet.getBottomSheetRecycler();

        // As the map's clusterer reports a tapped cluster: the sheet lists its two punches
        viewModel.sendAction(new MappingSharedViewModel.Action.ShowClusterBottomSheetModal(cluster(punches)));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getVisibility());
        // The adapter holds both punches of the tapped cluster.
        assertEquals(2, list.getAdapter().getItemCount());
        // The list starts right under the sheet's close button, and the collapsed sheet shows its
        // first row whole
        View first = SignedInHome.await("the first row", 2_000, () -> list.getChildAt(0));
        // The list's top plus the row's offset inside it gives the row's top, which must meet the
        // close button's bottom; the row's bottom must lie within the peek height.
        assertEquals(sheet.getBottomSheetCloseButton().getBottom(), list.getTop() + first.getTop());
        assertTrue(list.getTop() + first.getBottom() <= sheet.getBottomSheetBehavior().getPeekHeight());

        // A punch's marker tapped shows its details in the list's place
        viewModel.sendAction(new MappingSharedViewModel.Action.ShowBottomSheetModal(punches.get(0)));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, sheet.getBottomSheetDetailsItem().getVisibility());
        assertEquals("09:00", sheet.getBottomSheetDetailsItem().getDateTv().getText().toString());
        // The details take the list's place, so the list is hidden.
        assertEquals(View.GONE, list.getVisibility());

        // The next cluster tapped lists its punches again
        viewModel.sendAction(new MappingSharedViewModel.Action.ShowClusterBottomSheetModal(cluster(punches)));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, sheet.getBottomSheetDetailsItem().getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        // Leaving the map drops its data, so the next map may have a lower id
        viewModel.sendAction(MappingSharedViewModel.Action.NavigateBack.INSTANCE);
        // The looper is drained so the data is dropped before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onTheKnownPlacesMapAPlaceShowsWholeInTheCollapsedSheetAndTheNextClusterListsFromItsTop() throws Exception {
        AppCompatActivity host = DimTestSupport.hostActivity();
        DimTestSupport.Shell shell = new DimTestSupport.Shell(host);
        // No timecard: the map shows the known places
        shell.exec("WFDPunchMap", "saveDataChunk", "46", "0", "knownplaces", KNOWN_PLACES);
        MapsActivity map = launchMap(host, shell, "46");
        MappingSharedViewModel viewModel = new ViewModelProvider(map).get(MappingSharedViewModel.class);
        List<KnownPlaceMarkerItem> places = viewModel.getKnownPlaces().getValue();
        BottomSheetView sheet = ((PunchMapFragment) map.getSupportFragmentManager().getFragments().get(0)).getBottomSheetView();
        // The peek height bounds what the collapsed sheet shows, and it is read before any tap.
        int peek = sheet.getBottomSheetBehavior().getPeekHeight();

        // As the map's clusterer reports a tapped place: its name and type lie whole in the
        // collapsed sheet, with no punch block
        viewModel.sendAction(new MappingSharedViewModel.Action.ShowBottomSheetModal(places.get(0)));
        // Five 16 ms steps move the main looper's clock 80 ms, letting posted layout work run
        // before positions are measured.
        frames();
        BottomSheetListKPItemView place = sheet.getBottomSheetKPDetailsItem();
        assertEquals(View.GONE, sheet.getBottomSheetDetailsItem().getVisibility());
        assertEquals("Office", place.getKpNameTv().getText().toString());
        assertEquals("GPS,WIFI", place.getKpTypeTv().getText().toString());
        // A positive height shows the name was laid out, not only given its text.
        assertTrue(place.getKpNameTv().getHeight() > 0);
        // The type line's bottom, measured from the sheet's box, must lie within the peek height,
        // so the whole place shows while the sheet is collapsed.
        assertTrue(top(place.getKpTypeTv(), sheet) + place.getKpTypeTv().getHeight() <= peek);

        // The next cluster lists its places from the top of the sheet, the place's block gone
        viewModel.sendAction(new MappingSharedViewModel.Action.ShowClusterBottomSheetModal(cluster(places)));
        RecyclerView list = sheet.getBottomSheetRecycler();
        // Rows appear only after layout, so the first is awaited for up to 2000 ms.
        View first = SignedInHome.await("the first row", 2_000, () -> list.getChildAt(0));
        assertEquals(View.GONE, place.getVisibility());
        // The first row's top, measured from the sheet's box, must equal the close button's
        // bottom.
        assertEquals(sheet.getBottomSheetCloseButton().getBottom(), top(first, sheet));
        // Leaving the map drops its data, as above
        viewModel.sendAction(MappingSharedViewModel.Action.NavigateBack.INSTANCE);
        // The looper is drained so the data is dropped before the test ends.
        ShadowLooper.idleMainLooper();
    }

    /** Launches the map from the shell, as its web app does, and lets it load its data. */
    private static MapsActivity launchMap(AppCompatActivity host, DimTestSupport.Shell shell, String id) throws Exception {
        // The map id and the flag false are passed as two separate exec arguments.
        shell.exec("WFDPunchMap", "launchMap", id, false);
        // getNextStartedActivity removes the intent launchMap started and hands it to the activity
        // being built.
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Sends GetLocationData as a ready map would, so the view model publishes the stored
        // punches and places.
        new ViewModelProvider(map).get(MappingSharedViewModel.class).sendAction(MappingSharedViewModel.Action.GetLocationData.INSTANCE);
        ShadowLooper.idleMainLooper();
        return map;
    }

    private static void frames() {
        // Each of the five idles advances the main looper 16 ms, about one frame.
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /** v's top in the sheet's box, in px. */
    private static int top(View v, BottomSheetView sheet) {
        int[] at = new int[2];
        int[] box = new int[2];
        // The location arrays hold x then y. Subtracting the box's y gives the offset from the
        // sheet's top; a view at y 640 in a box at 600 sits 40 px down.
        v.getLocationInWindow(at);
        sheet.getBottomSheetRelativeLayout().getLocationInWindow(box);
        return at[1] - box[1];
    }

    private static Cluster<ClusterItem> cluster(List<? extends ClusterItem> items) {
        // A cluster centred on the first item's position holds every item, as the clusterer
        // reports a tapped cluster. An empty list throws on get(0).
        StaticCluster<ClusterItem> cluster = new StaticCluster<>(items.get(0).getPosition());
        for (ClusterItem item : items) cluster.add(item);
        return cluster;
    }

    private static String args(String mapId, String sequence, String type, String chunk) {
        // The array holds the map id, sequence, type and chunk in that order, with the sequence
        // passed as a string.
        return new JSONArray().put(mapId).put(sequence).put(type).put(chunk).toString();
    }
}
