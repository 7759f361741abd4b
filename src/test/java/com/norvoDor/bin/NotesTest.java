/*
 * Follows the note path from the main drawer to the editor. The drawer's note item opens
 * NoteActivity, its FAB opens Note1Activity, and that screen's RichEditor is a WebView driven by
 * JavaScript commands. The test plays the page's part by calling the editor's WebViewClient
 * directly. It then checks the formatting and undo actions through the last JavaScript the editor
 * evaluated.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Activitys.Note1Activity;
import com.norvoDor.bin.Activitys.NoteActivity;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import jp.wasabeef.richeditor.RichEditor;

@RunWith(AppTestRunner.class)
public class NotesTest {
    @Test
    public void noteEditorTakesTextFormatsItAndUndoes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navdrawer_note).performClick();
        NoteActivity notes = Ui.next(NoteActivity.class);
        notes.findViewById(R.id.fab).performClick();
        Note1Activity note = Ui.next(Note1Activity.class);

        RichEditor editor = note.findViewById(R.id.editor);
        ShadowWebView page = shadowOf(editor);
        // the editor's page has loaded; then its script reports what was typed
        page.getWebViewClient().onPageFinished(editor, page.getLastLoadedUrl());
        page.getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode("<p>买牛奶</p>"));
        assertEquals("<p>买牛奶</p>", editor.getHtml());

        int[] buttons = {R.id.bold, R.id.italic, R.id.strikethrough, R.id.underline};
        String[] commands = {"setBold", "setItalic", "setStrikeThrough", "setUnderline"};
        for (int i = 0; i < buttons.length; i++) {
            note.findViewById(buttons[i]).performClick();
            // Each toolbar button sends one RE command. They are checked one at a time because
            // only the last evaluated script is kept.
            assertEquals("javascript:RE." + commands[i] + "();", page.getLastEvaluatedJavascript());
        }

        Toolbar toolbar = note.findViewById(R.id.toolbar);
        // Waits for the undo item, because the toolbar menu may not be built yet right after the
        // activity starts.
        Ui.waitFor(() -> toolbar.getMenu().findItem(R.id.note_undo) != null);
        assertEquals("撤销", toolbar.getMenu().findItem(R.id.note_undo).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.note_undo, 0);
        assertEquals("javascript:RE.undo();", page.getLastEvaluatedJavascript());
        toolbar.getMenu().performIdentifierAction(R.id.note_redo, 0);
        assertEquals("javascript:RE.redo();", page.getLastEvaluatedJavascript());
    }
}
