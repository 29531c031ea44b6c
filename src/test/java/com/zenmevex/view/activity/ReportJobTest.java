/*
 * Drives the experiment report as a user would, through Robolectric screens, and checks what
 * reaches disk. The first test visits the layout screen and comes back, looks at the picture grid,
 * fills the four report fields, makes and picks a folder with Forms.newFolder and saves, then
 * reads the PDF back page by page for text and image objects. The second test removes the chosen
 * folder before saving and expects the failure toast.
 */
package com.zenmevex.view.activity;

import static com.zenmevex.testutil.Forms.newFolder;
import static com.zenmevex.testutil.Forms.press;
import static com.zenmevex.testutil.Forms.shownDialog;
import static com.zenmevex.testutil.Forms.type;
import static com.zenmevex.testutil.Screens.click;
import static com.zenmevex.testutil.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.testutil.ScreenTest;
import com.zenmevex.testutil.Screens;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * The experiment report: purpose, devices, steps and results, the layout picture looked at and the
 * whole saved as a PDF in a new folder, its headings and texts in Latin letters, digits and Chinese. A
 * report to a folder that has gone says that it failed, and its dialog stays open.
 */
public class ReportJobTest extends ScreenTest {

    @Test
    public void writeAReportWithTheLayoutPictureAsPdf() throws IOException {
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = opened(home, NewExperimentActivity.class);
        click(experiment, R.id.numView);
        TriEiLabNumActivity layout = opened(experiment, TriEiLabNumActivity.class);
        click(layout, R.id.homeBut);
        // The experiment screen is reassigned to the one started from the layout screen; later
        // steps read fields from this instance.
        experiment = opened(layout, NewExperimentActivity.class);

        click(experiment, R.id.expReportTV);
        click(experiment, R.id.lookPicBut);
        LookExpPicActivity pictures = opened(experiment, LookExpPicActivity.class);
        GridView grid = pictures.findViewById(R.id.picGridView);
        // Exactly one picture is expected here, and the PDF check at the end expects that one
        // image too.
        assertEquals(1, grid.getAdapter().getCount());
        assertNotNull(grid.getAdapter().getItem(0));
        click(pictures, R.id.closePicBut);
        assertTrue(pictures.isFinishing());

        type(experiment.findViewById(R.id.targetET), "Measure the pendulum period");
        // The text extraction at the end must find this string again, so the PDF has to keep these
        // characters as text.
        type(experiment.findViewById(R.id.devicET), "单摆和光电门");
        type(experiment.findViewById(R.id.showET), "Swing it 10 times");
        type(experiment.findViewById(R.id.resultET), "Period 2.05 s");
        click(experiment, R.id.saveReportBut);
        Dialog save = shownDialog();
        press(save, R.id.folderPathTV);
        SelectSaveExpPathActivity folders = opened(experiment, SelectSaveExpPathActivity.class);
        // newFolder opens the new-folder dialog, types the name, confirms, selects the folder and
        // hands the result back to the experiment screen; the returned File lies under external
        // storage.
        File folder = newFolder(experiment, folders, "Reports");
        // The result lands in the still-open save dialog, whose path field must now name the new
        // folder.
        assertEquals(folder.getPath(), ((TextView) save.findViewById(R.id.folderPathTV)).getText().toString());
        type(save.findViewById(R.id.fileNameET), "pendulum");
        press(save, R.id.okReportBut);

        // The typed name gets a .pdf suffix: "pendulum" is read back as pendulum.pdf in the chosen
        // folder.
        PdfReader pdf = new PdfReader(new File(folder, "pendulum.pdf").getPath());
        StringBuilder text = new StringBuilder();
        int pictureCount = 0;
        // PdfReader numbers pages from 1, so the loop runs up to getNumberOfPages inclusive.
        for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(pdf).getTextFromPage(page));
            PdfDictionary objects = pdf.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            // A page without an XObject dictionary adds 0, so only pages carrying images count.
            pictureCount += objects == null ? 0 : objects.size();
        }
        for (String part : new String[]{experiment.getString(R.string.show_report),
                experiment.getString(R.string.show_report_target), "Measure the pendulum period", "单摆和光电门",
                "Swing it 10 times", "Period 2.05 s"}) {
            // Matching is on the text of all pages joined, so each part may sit on any page.
            assertTrue(part + " is not in the report", text.toString().contains(part));
        }
        assertEquals(1, pictureCount);
    }

    @Test
    public void aReportToAFolderThatIsGoneSaysSoAndStaysOpen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.newExpBut);
        NewExperimentActivity experiment = opened(home, NewExperimentActivity.class);
        click(experiment, R.id.expReportTV);
        click(experiment, R.id.saveReportBut);
        Dialog save = shownDialog();
        press(save, R.id.folderPathTV);
        SelectSaveExpPathActivity folders = opened(experiment, SelectSaveExpPathActivity.class);
        // the folder goes before the save, as when its card is taken out
        assertTrue(newFolder(experiment, folders, "Card").delete());
        type(save.findViewById(R.id.fileNameET), "pendulum");
        press(save, R.id.okReportBut);
        assertEquals(experiment.getString(R.string.prompt_save_fail), ShadowToast.getTextOfLatestToast());
        // The failed save must leave the dialog showing.
        assertTrue(save.isShowing());
    }
}
