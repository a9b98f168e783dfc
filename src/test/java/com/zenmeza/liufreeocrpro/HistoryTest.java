/*
 * Robolectric tests of the note history screens: the text and image pages of
 * OCRNoteHistoryListActivity, the note editor, the add menu and the image browser. Each test
 * stores notes straight into the database through NoteBeanSqlUtil, then drives the views by clicks
 * and typed search text. It checks both the rendered RecyclerView rows and the stored notes read
 * back by type. The list helper is called again after every change, because the rows read through
 * getChildAt exist only after a measure and layout pass. Started screens are checked through the
 * intents the inherited started helper hands back.
 */
package com.zenmeza.liufreeocrpro;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeza.liufreeocrpro.Activity.OCREditNoteActivity;
import com.zenmeza.liufreeocrpro.Bean.ChaneNoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBeanSqlUtil;
import com.zenmeza.liufreeocrpro.History.OCRBrowseImgListActivity;
import com.zenmeza.liufreeocrpro.History.OCRNoteHistoryListActivity;
import com.zenmeza.liufreeocrpro.ToolMosaic.ToolProMosaicViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HistoryTest extends AppTest {

    /**
     * Stores a note directly in the database, passing null as the first NoteBean argument, then
     * the id, text, type ("text" or "img" in these tests), image path and timestamp string; the
     * timestamp sets list order and is matched by search.
     */
    private static void note(String id, String text, String type, String imgPath, String time) {
        NoteBeanSqlUtil.getInstance().add(new NoteBean(null, id, text, type, imgPath, time));
    }

    /**
     * Reads every stored note of one type back from the database, so assertions check what was
     * saved rather than what the screen shows.
     */
    private static List<NoteBean> notes(String type) {
        return NoteBeanSqlUtil.getInstance().searchAllByType(type);
    }

    /** The text (0) or image (1) page of the history screen. */
    private static View page(OCRNoteHistoryListActivity history, int index) {
        return history.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * Forces an exact 480 by 1600 measure and layout so the RecyclerView binds its visible rows;
     * without this pass getChildAt finds no rows. Running it again after a search, clear or delete
     * makes the rows show the adapter's new data.
     */
    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.id_recycle);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Reads a TextView under the given parent as a plain string, dropping any spans.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }


    @Test
    public void textNotesAreListedNewestFirstSearchedHighlightedAndOpenTheEditor() {
        // Note b has the later timestamp and is expected in the first row, so rows are ordered
        // newest first.
        note("a", "apple pie", "text", "", "2026-12-01 10:00");
        note("b", "banana", "text", "", "2026-12-02 11:00");
        View page = page(startAndTurn(OCRNoteHistoryListActivity.class, new Intent(app, OCRNoteHistoryListActivity.class)), 0);
        assertEquals("banana", text(list(page).getChildAt(0), R.id.id_name));
        ((EditText) page.findViewById(R.id.id_search_edit)).setText("pp");
        // Typing into the search box filters the adapter; "pp" occurs only in "apple pie", so one
        // row remains.
        RecyclerView list = list(page);
        assertEquals(1, list.getAdapter().getItemCount());
        Spanned name = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.id_name)).getText();
        // The match is highlighted by an opaque red ForegroundColorSpan (0xFFFF0000) covering
        // exactly the searched characters.
        ForegroundColorSpan red = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFF0000, red.getForegroundColor());
        assertEquals("pp", name.subSequence(name.getSpanStart(red), name.getSpanEnd(red)).toString());
        ((EditText) page.findViewById(R.id.id_search_edit)).setText("12-02");
        // Search also matches the timestamp: "12-02" occurs only in note b's time, so banana is
        // the only row.
        assertEquals("banana", text(list(page).getChildAt(0), R.id.id_name));
        page.findViewById(R.id.id_clear).performClick();
        assertEquals(2, list(page).getAdapter().getItemCount());
        // After clearing, row 1 is the older note a; clicking it opens OCREditNoteActivity with
        // that note's id in the noteID extra.
        list(page).getChildAt(1).performClick();
        Intent edit = started();
        assertEquals(OCREditNoteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("a", edit.getStringExtra("noteID"));
    }

    @Test
    public void editingANoteSavesItInPlaceAndTheListReloads() {
        note("a", "old", "text", "", "2026-12-01 10:00");
        // The history is built through an ActivityController so it can be destroyed at the end and
        // its EventBus registration checked.
        ActivityController<OCRNoteHistoryListActivity> history = Robolectric.buildActivity(OCRNoteHistoryListActivity.class).setup();
        View page = page(history.get(), 0);
        OCREditNoteActivity edit = start(OCREditNoteActivity.class,
                new Intent(app, OCREditNoteActivity.class).putExtra("noteID", "a"));
        assertEquals("old", text(edit.getWindow().getDecorView(), R.id.id_edit));
        ((EditText) edit.findViewById(R.id.id_edit)).setText("");
        // Saving empty text is refused: the editor stays open and the stored note keeps its old
        // text.
        edit.findViewById(R.id.id_save).performClick();
        assertFalse(edit.isFinishing());
        assertEquals("old", notes("text").get(0).getNoteText());
        ((EditText) edit.findViewById(R.id.id_edit)).setText("new text");
        edit.findViewById(R.id.id_save).performClick();
        // A non-empty save finishes the editor and updates note a in place, so the text type still
        // holds exactly one note.
        assertTrue(edit.isFinishing());
        assertEquals("修改成功！", toast());
        assertEquals(1, notes("text").size());
        assertEquals("new text", notes("text").get(0).getNoteText());
        // The history page that stayed open shows the new text without being restarted.
        assertEquals("new text", text(list(page).getChildAt(0), R.id.id_name));
        history.destroy();
        // After the history is destroyed no EventBus subscriber for ChaneNoteBean remains, so the
        // page unregisters when destroyed.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ChaneNoteBean.class));
    }

    @Test
    public void textNotesMultiSelectSelectAllDeleteShareAndCancel() {
        // Notes n0 to n2 get increasing day numbers, so the newest-first list shows n2, n1, n0.
        for (int i = 0; i < 3; i++) {
            note("n" + i, "note " + i, "text", "", "2026-12-0" + (i + 1) + " 10:00");
        }
        View page = page(start(OCRNoteHistoryListActivity.class), 0);
        View bar = page.findViewById(R.id.id_buttomview);
        // A long press on the first row (n2) enters selection mode: the bottom bar appears and its
        // second child shows the selected count.
        list(page).getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("已选择1项", ((TextView) child(bar, 1)).getText().toString());
        list(page).getChildAt(1).performClick();
        assertEquals("已选择2项", ((TextView) child(bar, 1)).getText().toString());
        // Sharing wraps a text intent in a chooser (EXTRA_INTENT); the text joins the selected
        // notes in list order with newlines, here n2 then n1.
        page.findViewById(R.id.id_bottom_share).performClick();
        assertEquals("note 2\nnote 1", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The bar's first child leaves selection mode, hiding the bar and bringing back the search
        // row.
        child(bar, 0).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.id_search_layout).getVisibility());
        list(page).getChildAt(0).performLongClick();
        // Select-all toggles: the first press selects all three rows, the second clears them, and
        // sharing with nothing selected only shows a toast.
        page.findViewById(R.id.id_bottom_all).performClick();
        assertEquals("已选择3项", ((TextView) child(bar, 1)).getText().toString());
        page.findViewById(R.id.id_bottom_all).performClick();
        assertEquals("已选择0项", ((TextView) child(bar, 1)).getText().toString());
        page.findViewById(R.id.id_bottom_share).performClick();
        assertEquals("您还没选择！", toast());
        child(bar, 0).performClick();
        ((EditText) page.findViewById(R.id.id_search_edit)).setText("note 1");
        // Under the "note 1" filter, select-all counts only the one visible row, so deleting
        // removes just n1 and two notes remain.
        list(page).getChildAt(0).performLongClick();
        page.findViewById(R.id.id_bottom_all).performClick();
        assertEquals("已选择1项", ((TextView) child(bar, 1)).getText().toString());
        page.findViewById(R.id.id_bottom_del).performClick();
        assertEquals(2, notes("text").size());
        // With the filter cleared, selecting and deleting every row empties the store and shows
        // the empty view.
        page.findViewById(R.id.id_clear).performClick();
        list(page).getChildAt(0).performLongClick();
        page.findViewById(R.id.id_bottom_all).performClick();
        page.findViewById(R.id.id_bottom_del).performClick();
        assertEquals("删除成功！", toast());
        assertTrue(notes("text").isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.id_empty).getVisibility());
    }

    @Test
    public void imageNotesGridSearchOpenTheBrowserAndMultiSelectDelete() throws Exception {
        // Both image notes point to copies of the same test picture in the app's files dir,
        // differing only in file name and timestamp.
        note("i1", "", "img", copy("text.png", new File(app.getFilesDir(), "1.png")).getPath(), "2026-12-01 10:00");
        note("i2", "", "img", copy("text.png", new File(app.getFilesDir(), "2.png")).getPath(), "2026-12-02 10:00");
        View page = page(startAndRecreate(OCRNoteHistoryListActivity.class, new Intent(app, OCRNoteHistoryListActivity.class)), 1);
        assertEquals(2, list(page).getAdapter().getItemCount());
        ((EditText) page.findViewById(R.id.id_search_edit)).setText("12-01");
        assertEquals(1, list(page).getAdapter().getItemCount());
        // After filtering down to i1, the browser opens at position 1: i1's index in the full
        // newest-first list (i2, i1), not its index 0 among the filtered rows.
        list(page).getChildAt(0).findViewById(R.id.id_img).performClick();
        Intent browse = started();
        assertEquals(OCRBrowseImgListActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(1, browse.getIntExtra("position", -1));
        // Long-pressing the picture enters selection; select-all under the filter selects only the
        // single visible row.
        list(page).getChildAt(0).findViewById(R.id.id_img).performLongClick();
        page.findViewById(R.id.id_bottom_all).performClick();
        assertEquals("已选择1项", ((TextView) child(page.findViewById(R.id.id_buttomview), 1)).getText().toString());
        child(page.findViewById(R.id.id_buttomview), 0).performClick();
        page.findViewById(R.id.id_clear).performClick();
        // Long-pressing row 0 (i2) and clicking row 1 (i1) selects both; sharing sends
        // ACTION_SEND_MULTIPLE with file-provider content URIs in selection order, 2.png then
        // 1.png.
        list(page).getChildAt(0).findViewById(R.id.id_img).performLongClick();
        list(page).getChildAt(1).findViewById(R.id.id_img).performClick();
        page.findViewById(R.id.id_bottom_share).performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("[content://com.zenmeza.liufreeocrpro.fileprovider/files/2.png, "
                + "content://com.zenmeza.liufreeocrpro.fileprovider/files/1.png]",
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).toString());
        // Clicking row 1 again deselects i1, so the delete removes only i2.
        list(page).getChildAt(1).findViewById(R.id.id_img).performClick();
        page.findViewById(R.id.id_bottom_del).performClick();
        assertEquals(1, notes("img").size());
        assertEquals("i1", notes("img").get(0).getNoteID());
    }

    @Test
    public void addTextNoteAlbumPhotosAndCameraPhoto() throws Exception {
        OCRNoteHistoryListActivity history = start(OCRNoteHistoryListActivity.class);
        // The title bar's third child opens the add menu; item 0 opens a text note dialog, item 1
        // the album picker, item 2 the camera.
        View menu = child(history.findViewById(R.id.id_title_bar), 2);
        menu.performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        // Saving the dialog with no text stores nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_save).performClick();
        assertTrue(notes("text").isEmpty());
        menu.performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_edit)).setText("my note");
        dialog.findViewById(R.id.id_save).performClick();
        assertEquals("my note", notes("text").get(0).getNoteText());

        menu.performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        // With the permission granted, the picker answer carries two images as ClipData items, and
        // each becomes an image note.
        permit(history, true);
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri(null, Uri.fromFile(copy("text.png", new File(app.getFilesDir(), "1.png")))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(copy("text.png", new File(app.getFilesDir(), "2.png")))));
        answerPicker(history, picked);
        assertEquals("图片插入成功！", toast());
        assertEquals(2, notes("img").size());

        menu.performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        permit(history, true);
        // Answering the camera request with no data still adds an image note whose path ends in
        // .jpg; the intent handed back is the capture request the screen launched.
        Intent camera = answerPicker(history, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(3, notes("img").size());
        assertTrue(notes("img").get(2).getImgPath().endsWith(".jpg"));
    }

    /** The width of the picture that the browser's page index shows. */
    private static int pageWidth(OCRBrowseImgListActivity browse, int index) {
        // Instantiating the item and finishing the adapter update commits the page fragment so its
        // view exists; the drawable's intrinsic width tells which picture that page holds.
        ViewPager pager = browse.findViewById(R.id.id_view_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        pager.getAdapter().finishUpdate(pager);
        return ((ImageView) page.getView().findViewById(R.id.id_photo_view)).getDrawable().getIntrinsicWidth();
    }

    private String shared(OCRBrowseImgListActivity browse) {
        // Clicks share, unwraps the chooser's target intent and returns its single EXTRA_STREAM
        // URI as a string.
        browse.findViewById(R.id.bt_share).performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        return share.getParcelableExtra(Intent.EXTRA_STREAM).toString();
    }

    @Test
    public void imageBrowserCountsSharesEditsDeletesAndCloses() throws Exception {
        String[] pictures = {"text.png", "blank.png", "text.png"};
        for (int i = 0; i < 3; i++) {
            // Three image notes: i0 and i2 use text.png and i1 uses blank.png, each file named
            // after its loop index.
            note("i" + i, "", "img", copy(pictures[i], new File(app.getFilesDir(), i + ".png")).getPath(), "t" + i);
        }
        OCRBrowseImgListActivity browse = startAndTurn(OCRBrowseImgListActivity.class,
                new Intent(app, OCRBrowseImgListActivity.class).putExtra("position", 1));
        // The step label is one-based: position 1 of three notes reads 2/3, and that page is i1,
        // so share and edit both refer to 1.png.
        assertEquals("2/3", text(browse.getWindow().getDecorView(), R.id.tv_step));
        assertEquals("content://com.zenmeza.liufreeocrpro.fileprovider/files/1.png", shared(browse));
        browse.findViewById(R.id.bt_edit).performClick();
        Intent edit = started();
        assertEquals(ToolProMosaicViewActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(new File(app.getFilesDir(), "1.png").getPath(), edit.getStringExtra("imgPath"));
        // Deleting after confirming removes both the note and its file, and the label becomes 1/2.
        browse.findViewById(R.id.bt_del).performClick();
        answer(true);
        assertEquals("1/2", text(browse.getWindow().getDecorView(), R.id.tv_step));
        assertEquals(2, notes("img").size());
        assertFalse(new File(app.getFilesDir(), "1.png").exists());
        // the second page now shows the third picture (text.png), not the deleted one (blank.png)
        assertEquals(360, pageWidth(browse, 1));

        note("i3", "", "img", copy("blank.png", new File(app.getFilesDir(), "3.png")).getPath(), "t3");
        // The browser is recreated at the last of three positions, holding notes i0, i2 and i3.
        browse = startAndRecreate(OCRBrowseImgListActivity.class, new Intent(app, OCRBrowseImgListActivity.class).putExtra("position", 2));
        // A long press on delete removes the shown picture with no confirmation step; the pager
        // then moves to the new last page, index 1, which shares 2.png.
        browse.findViewById(R.id.bt_del).performLongClick();
        assertEquals("2/2", text(browse.getWindow().getDecorView(), R.id.tv_step));
        assertEquals(1, ((ViewPager) browse.findViewById(R.id.id_view_pager)).getCurrentItem());
        assertEquals("content://com.zenmeza.liufreeocrpro.fileprovider/files/2.png", shared(browse));
        // The close button finishes the browser.
        browse.findViewById(R.id.id_close).performClick();
        assertTrue(browse.isFinishing());
    }
}
