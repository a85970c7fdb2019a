/*
 * Runs each job of the app through its screens under Robolectric, with native graphics so bitmaps
 * hold real pixels. makeImages writes a 40 by 30 red PNG and a blue one to the app's external
 * files folder before every test, and saved lists their paths. Screens are built with activity
 * controllers, time moves only when idle advances the main looper, and shadows show which activity
 * started, which dialog showed and which permissions were asked for.
 */
package com.britemex.photocam.molaso;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.*;

import com.britemex.photocam.R;
import com.britemex.photocam.molaso.activity.*;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.esafirm.imagepicker.model.Image;
import com.github.biy.Gpevafd;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import unnamed.*;

/** Each job of the app, run through its screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {

    public File red;
    public File blue;
    public List<String> saved;

    @Before
    public void makeImages() throws Exception {
        red = image("red.png", Color.RED);
        blue = image("blue.png", Color.BLUE);
        // Order matters: tests expect red at position 0 and blue at position 1.
        saved = Arrays.asList(red.getPath(), blue.getPath());
    }

    // App start and splash

    @Test
    public void startRegistersBothAdConfigs() {
        // Nothing here calls init: the fields are already filled by the application Robolectric
        // creates for the test.
        assertEquals(SplashActivity.class, AdManager.splashClass);
        AdUnitConfig facebook = AdManager.configs.get(0);
        AdUnitConfig admob = AdManager.configs.get(1);
        assertEquals(AdType.FACEBOOK, facebook.type);
        assertEquals(25, facebook.weight);
        // ids builds the expected names, e.g. the prefix with 4 gives
        // YOUR_FACEBOOK_PLACEMENT_ID_4.
        assertArrayEquals(ids("YOUR_FACEBOOK_PLACEMENT_ID_", 4, 5, 6, 7, 8, 9), facebook.nativeIds);
        assertArrayEquals(ids("YOUR_FACEBOOK_PLACEMENT_ID_", 1, 2, 3), facebook.rewardIds);
        assertEquals(AdType.ADMOB, admob.type);
        assertEquals(8, admob.weight);
        assertArrayEquals(ids("YOUR_ADMOB_UNIT_ID_", 4, 5, 6), admob.nativeIds);
    }

    @Test
    public void splashOpensHomeAfter1500Ms() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1400 ms nothing has started; the next 100 ms reaches 1500 ms, and home starts.
        idle(1400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertStarted(HomeActivity.class, splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftEarlyOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroyed before the delay ends; 3000 ms is twice the delay, so a start still left
        // queued would show.
        splash.pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    // Home

    @Test
    public void homeListsSavedPathsOnEveryResume() {
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        // The items are File objects built from the stored paths, in stored order.
        assertEquals(Arrays.asList(red, blue), home.imageAdapter.items);
        assertEquals(3, ((GridLayoutManager) home.thumbnailList.getLayoutManager()).getSpanCount());
        FileUtils.setSavedPaths(home, new ArrayList<>());
        // The list is read again on resume, not only on create, so clearing the store and resuming
        // leaves no items.
        controller.pause().resume();
        assertEquals(0, home.thumbnailList.getAdapter().getItemCount());
    }

    @Test
    public void homeTapOpensPreviewAtPosition() {
        HomeActivity home = home().get();
        // Child 1 is the blue thumbnail, and its position goes out as an int extra under the
        // ACTION_ATTACH_DATA key.
        home.thumbnailList.getChildAt(1).performClick();
        Intent intent = assertStarted(ImagePreviewActivity.class, home);
        assertEquals(1, intent.getIntExtra(Intent.ACTION_ATTACH_DATA, -1));
    }

    @Test
    public void homeSwipeRemovesAndUndoPutsBack() {
        HomeActivity home = home().get();
        // One swipe must update both the stored paths and the adapter.
        home.swipeCallback.onSwiped(home.thumbnailList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(Arrays.asList(blue.getPath()), FileUtils.getSavedPaths(home));
        assertEquals(Arrays.asList(blue), home.imageAdapter.items);
        // Undo must put red back at position 0, not at the end.
        undo(home);
        assertEquals(saved, FileUtils.getSavedPaths(home));
        assertEquals(Arrays.asList(red, blue), home.imageAdapter.items);
    }

    @Test
    public void homeOpensCameraAndGifMakerAndShowsLoadingOnceOnReturn() {
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        click(home, R.id.nc_ystjxrle);
        assertStarted(CameraRecordActivity.class, home);
        // First return: a LoadingDialog is made and is no longer showing once resume has run.
        controller.pause().stop().restart().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().restart().resume();
        // Second return: no further dialog shows, so the count of shown dialogs stays at 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        click(home, R.id.fjx_ylwjboh);
        assertStarted(GifMakerActivity.class, home);
    }

    @Test
    public void homeEditedPhotoIsSavedAndListed() throws Exception {
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        click(home, R.id.apd_mrhg);
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // 553 is the pick request code; a cancelled pick starts nothing.
        assertEquals(553, pick.requestCode);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, picked(image("green.png", Color.GREEN)));
        IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        // An OK pick starts Gpevafd for request 1230, and the store still holds only red and blue
        // until that returns.
        assertEquals(1230, edit.requestCode);
        assertEquals(saved, FileUtils.getSavedPaths(home));
        Gpevafd editor = Robolectric.buildActivity(Gpevafd.class, edit.intent).setup().get();
        // Clicking android's button1 in Gpevafd sets the result code handed back below.
        click(editor, android.R.id.button1);
        // The result reaches a recreated, stopped home, so captureFile has to survive recreation.
        home = controller.recreate().pause().stop().get();
        shadowOf(home).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
        controller.restart().resume();
        assertTrue(home.captureFile.getName().endsWith(".jpg"));
        // Only green is checked, since the saved file is a JPEG and its other channels may drift.
        assertEquals(255, Color.green(center(BitmapFactory.decodeFile(home.captureFile.getPath()))));
        // The new file is listed third, after red and blue.
        assertEquals(home.captureFile, home.imageAdapter.getItem(2));
    }

    // Preview

    @Test
    public void previewPagesFromPassedIndexAndSharesPageShown() {
        FileUtils.setSavedPaths(RuntimeEnvironment.getApplication(), saved);
        // Without the extra, paging starts at item 0, titled 1/2.
        ImagePreviewActivity first = Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
        assertEquals("1/2", first.titleText.getText().toString());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent().putExtra(Intent.ACTION_ATTACH_DATA, 1)).setup().get();
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertEquals("2/2", preview.titleText.getText().toString());
        click(preview, R.id.share);
        // The share goes out as a chooser whose EXTRA_INTENT holds an ACTION_SEND with a stream
        // URI for the page shown.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/blue.png"));
        click(preview, R.id.prev_btn);
        assertTrue(preview.isFinishing());
    }

    // Camera

    @Test
    public void cameraDeniedAsksForBothAndBindsNothing() {
        // Without grants, camera and audio are asked for together, and the camera view gets no
        // owner.
        CameraRecordActivity camera = Robolectric.buildActivity(CameraRecordActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(camera).getLastRequestedPermission().requestedPermissions);
        assertNull(camera.cameraView.owner);
    }

    @Test
    public void cameraRecordsTicksAndStopsByItselfAfter15s() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraRecordActivity camera = Robolectric.buildActivity(CameraRecordActivity.class).setup().get();
        assertEquals(camera, camera.cameraView.owner);
        click(camera, R.id.d_dxrbd);
        assertEquals(View.VISIBLE, camera.recordCard.getVisibility());
        // While recording, the flipper shows the lqt_ukmr view in place of d_dxrbd.
        assertEquals(R.id.lqt_ukmr, camera.flipper.getCurrentView().getId());
        assertTrue(camera.outputFile.getName().endsWith(".mp4") && camera.outputFile.exists());
        idle(0);
        // Progress reads 99 at once and 199 after 100 ms: it grows by 100 for every 100 ms of
        // looper time.
        assertEquals(99, camera.progressRing.progress, 0);
        idle(100);
        assertEquals(199, camera.progressRing.progress, 0);
        assertEquals(15000, camera.progressRing.maxProgress, 0);
        assertEquals("00:00:00", camera.timerText.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        idle(20000);
        assertEquals("00:00:15", camera.timerText.getText().toString());
        // Recording stops on the first tick past the 15000 ms maximum: 99 plus 150 ticks of 100
        // gives 15099.
        assertEquals(15099, camera.elapsedMs);
        assertEquals(View.GONE, camera.recordCard.getVisibility());
        assertEquals(R.id.d_dxrbd, camera.flipper.getCurrentView().getId());
        // Stopping by itself hides the record card, brings back d_dxrbd and shows the clip.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoResultDialog);
    }

    @Test
    public void cameraStopButtonLensAndTorch() {
        CameraRecordActivity camera = Robolectric.buildActivity(CameraRecordActivity.class).setup().get();
        click(camera, R.id.d_dxrbd);
        idle(2000);
        click(camera, R.id.lqt_ukmr);
        // Pressing lqt_ukmr after 2000 ms stops the recording and shows the clip.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoResultDialog);
        idle(2000);
        // 2000 ms after the stop the timer still reads one second, so it no longer counts.
        assertEquals("00:00:01", camera.timerText.getText().toString());
        // The lens starts at FRONT, and each press of i_sf flips it.
        assertEquals(g6.c.FRONT, camera.cameraView.lensFacing);
        click(camera, R.id.i_sf);
        assertEquals(g6.c.BACK, camera.cameraView.lensFacing);
        click(camera, R.id.i_sf);
        assertEquals(g6.c.FRONT, camera.cameraView.lensFacing);
        click(camera, R.id.wus_fithca);
        // wus_fithca turns the torch on and marks its own view activated.
        assertTrue(camera.cameraView.torch && camera.findViewById(R.id.wus_fithca).isActivated());
    }

    // GIF maker

    @Test
    public void gifListAddsReordersRemovesAndLabelsRate() {
        GifMakerActivity maker = pick();
        // With no frames picked the label reads 24 a second; progress 0 gives 2 a second.
        assertEquals("24 frames a second", ((TextView) maker.findViewById(R.id.r_tycmb)).getText().toString());
        maker.rateSeekBar.setProgress(0);
        assertEquals("2 frames a second", maker.rateLabel.getText().toString());
        click(maker, R.id.q_ziyl);
        // Both q_ziyl and add_btn open the picker with request code 553.
        assertEquals(553, shadowOf(maker).getNextStartedActivityForResult().requestCode);
        click(maker, R.id.add_btn);
        assertEquals(553, shadowOf(maker).getNextStartedActivityForResult().requestCode);

        maker = pick(red, blue);
        // q_ziyl hides once frames are listed.
        assertEquals(View.GONE, maker.findViewById(R.id.q_ziyl).getVisibility());
        // onMove swaps the first two, giving blue then red.
        maker.swipeCallback.onMove(maker.thumbnailList, maker.thumbnailList.findViewHolderForAdapterPosition(0),
                maker.thumbnailList.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList(blue, red), maker.imageAdapter.items);
        // idle(0) before each swipe lets work posted by the step before, such as a snackbar, run
        // first.
        idle(0);
        maker.swipeCallback.onSwiped(maker.thumbnailList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        undo(maker);
        // Undo puts the swiped frame back where it was.
        assertEquals(Arrays.asList(blue, red), maker.imageAdapter.items);
        for (int i = 0; i < 2; i++) {
            idle(0);
            maker.swipeCallback.onSwiped(maker.thumbnailList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        }
        // Two swipes empty the list, which hides it and shows q_ziyl again.
        assertEquals(View.VISIBLE, maker.findViewById(R.id.q_ziyl).getVisibility());
        assertEquals(View.GONE, maker.thumbnailList.getVisibility());
    }

    @Test
    public void gifMadeInListOrderIsSavedAndShown() throws Exception {
        GifMakerActivity maker = pick(red);
        click(maker, R.id.jhp_zwqd);
        // With one frame, jhp_zwqd shows a snackbar whose action opens the picker.
        undo(maker);
        assertEquals(553, shadowOf(maker).getNextStartedActivityForResult().requestCode);

        GifMakerActivity making = pick(red, blue);
        click(making, R.id.jhp_zwqd);
        // sou_pflv shows while the GIF is made in the background and hides once it is saved.
        assertEquals(View.VISIBLE, making.findViewById(R.id.sou_pflv).getVisibility());
        await(() -> !FileUtils.getSavedPaths(making).isEmpty());
        assertEquals(View.GONE, making.findViewById(R.id.sou_pflv).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof GifResultDialog);
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        decoder.read(Files.readAllBytes(new File(FileUtils.getSavedPaths(making).get(0)).toPath()));
        assertEquals(2, decoder.getFrameCount());
        // The default 24 a second reads back as 40 ms, since GIF delays are whole hundredths of a
        // second.
        assertEquals(40, decoder.getDelay(0));
        decoder.advance();
        // Frames follow list order, red then blue, with the pure colours kept exactly.
        assertEquals(Color.RED, center(decoder.getNextFrame()));
        decoder.advance();
        assertEquals(Color.BLUE, center(decoder.getNextFrame()));
    }

    @Test
    public void gifCancelledIsNotSaved() throws Exception {
        GifMakerActivity maker = pick(red, blue, red, blue);
        click(maker, R.id.jhp_zwqd);
        // w_pfn cancels the making and hides sou_pflv at once.
        click(maker, R.id.w_pfn);
        assertEquals(View.GONE, maker.findViewById(R.id.sou_pflv).getVisibility());
        // A real second lets the background thread meet the cancel; then the first pending task
        // must be cancelled and nothing saved.
        Thread.sleep(1000);
        idle(0);
        assertTrue(maker.pendingTasks.valueAt(0).isCancelled());
        assertTrue(FileUtils.getSavedPaths(maker).isEmpty());
    }

    @Test
    public void gifFramesOfGivenGifAreListedThenDeletedWithIt() throws Exception {
        File gif = new File(red.getParent(), "given.gif");
        FileUtils.writeGif(gif, 100, Arrays.asList(BitmapFactory.decodeFile(red.getPath()), BitmapFactory.decodeFile(blue.getPath())));
        // The GIF's path goes in under the BUNDLE_DATA extra.
        ActivityController<GifMakerActivity> controller = Robolectric.buildActivity(GifMakerActivity.class,
                new Intent().putExtra("BUNDLE_DATA", gif.getPath())).setup();
        GifMakerActivity maker = controller.get();
        // The frames are extracted in the background, so await runs until both are listed.
        await(() -> maker.imageAdapter.getItemCount() == 2);
        assertEquals(View.GONE, maker.findViewById(R.id.sou_pflv).getVisibility());
        List<File> frames = new ArrayList<>(maker.generatedFiles);
        // generatedFiles holds the extracted PNGs, which are also the listed items, in frame
        // order.
        assertEquals(frames, maker.imageAdapter.items);
        assertEquals(Color.BLUE, center(BitmapFactory.decodeFile(frames.get(1).getPath())));
        controller.pause().stop().destroy();
        // Destroying the screen deletes the given GIF and every extracted frame.
        assertFalse(gif.exists() || frames.get(0).exists() || frames.get(1).exists());
    }

    // Helpers

    public ActivityController<HomeActivity> home() {
        // Seeded before setup so the first resume lists red and blue; the idle(0) below runs what
        // setup posted.
        FileUtils.setSavedPaths(RuntimeEnvironment.getApplication(), saved);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(0);
        return controller;
    }

    public GifMakerActivity pick(File... files) {
        GifMakerActivity maker = Robolectric.buildActivity(GifMakerActivity.class).setup().get();
        // Calls onActivityResult directly with the pick request code 553, without opening the
        // picker screen.
        maker.onActivityResult(553, Activity.RESULT_OK, picked(files));
        idle(0);
        return maker;
    }

    public static Intent picked(File... files) {
        ArrayList<Image> images = new ArrayList<>();
        for (File file : files) {
            images.add(new Image(file.getPath()));
        }
        // selectedImages is the extra the pick result is read from, as a list of Image.
        return new Intent().putParcelableArrayListExtra("selectedImages", images);
    }

    public static File image(String name, int color) throws Exception {
        // 40 by 30 pixels, so center reads the pixel at (20, 15).
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    public static String[] ids(String prefix, int... numbers) {
        String[] ids = new String[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            ids[i] = prefix + numbers[i];
        }
        return ids;
    }

    public static Intent assertStarted(Class<?> type, Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // start; with nothing started, the null intent throws below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void click(Activity activity, int id) {
        // Throws NullPointerException when the screen has no view with that id.
        activity.findViewById(id).performClick();
    }

    /** Taps the action of the snackbar shown. */
    public static void undo(Activity activity) {
        // Runs the looper first so the snackbar is showing before its action is looked up.
        idle(0);
        click(activity, com.google.android.material.R.id.snackbar_action);
    }

    public static void idle(long ms) {
        // Moves the looper's clock forward by ms and runs what falls due; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void await(BooleanSupplier done) throws Exception {
        // 200 rounds of a 50 ms real sleep cap the wait; when they run out it returns without
        // failing, leaving the caller's asserts to report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(50);
        }
        // One last run delivers what the final background post queued.
        idle(0);
    }
}
