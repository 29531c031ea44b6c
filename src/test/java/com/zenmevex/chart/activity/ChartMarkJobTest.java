/*
 * Exercises the chart's marking tools and checks them on the renderer and in what the chart
 * paints. drawnTexts and dragX, from the base class, read the texts painted on the chart and drag
 * between two x values. tapFlag turns a flag's data position into screen pixels so the flag can be
 * hit by a tap. save runs the save screen from start to finish and returns the file it wrote.
 */
package com.zenmevex.chart.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmevex.R;
import com.zenmevex.chart.entity.ChartConstant;
import com.zenmevex.chart.entity.FlagInfo;
import com.zenmevex.testutil.ChartJobTest;
import com.zenmevex.testutil.ChartScreen;
import com.zenmevex.testutil.Forms;
import com.zenmevex.testutil.Screens;
import com.zenmevex.util.NumberUtils;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * What is marked on the chart (selected area, reference cross, flags, a line drawn by hand) and the
 * chart saved as an image; on a tablet-sized screen, where the first flag lands inside the chart.
 */
@Config(qualifiers = "w800dp-h480dp-land")
public class ChartMarkJobTest extends ChartJobTest {

    @Test
    public void selectedAreaShowsItsWidthAndTheReferenceCrossItsValues() {
        ChartScreen screen = collected();
        screen.click(R.id.selectionAreaBut);
        // The selection spans 1.225 - 0.425 = 0.80 in x, which is shown after the select_width
        // label with two decimals.
        dragX(screen, 0.425, 1.225);
        assertTrue(drawnTexts(screen).contains(screen.activity.getString(R.string.select_width) + "0.80"));

        screen.click(R.id.referenceLineBut);
        XYMultipleSeriesRenderer r = screen.chart.getxyRenderer();
        List<String> texts = drawnTexts(screen);
        // The cross values are formatted with the chart's default format before being looked for
        // among the painted texts.
        assertTrue(texts.contains(NumberUtils.formatValue(r.getCompareXValeus(), ChartConstant.DEFAULT_FORMAT_STRING)));
        assertTrue(texts.contains(NumberUtils.formatValue(r.getCompareYValeus(), ChartConstant.DEFAULT_FORMAT_STRING)));
    }

    @Test
    public void flagsAreAddedEditedThroughTheirSettingsAndRemoved() {
        ChartScreen screen = collected();
        XYMultipleSeriesRenderer r = screen.chart.getxyRenderer();
        screen.click(R.id.addFlagBut);
        // Two presses give two flags, with ids 0 and 1.
        screen.click(R.id.addFlagBut);
        assertEquals(2, r.getFlagCount());

        // Tapping a flag's label while no other tool is active opens its settings screen.
        tapFlag(screen, 0);
        FlagSetUpActivity settings = Screens.opened(screen.activity, FlagSetUpActivity.class);
        Forms.type(settings.<EditText>findViewById(R.id.flagInfoET), "peak");
        Screens.click(settings, R.id.italicIV);
        Screens.click(settings, R.id.okFlagBut);
        Forms.answer(screen.activity, settings);
        assertEquals("peak", r.getFlagById(0).getText());
        assertTrue(r.getFlagById(0).isIText());
        assertTrue(drawnTexts(screen).contains("peak"));

        screen.click(R.id.removeFlagBut);
        // In remove mode, the tap deletes flag 0. The remaining flag then answers to id 0 and
        // still has the default mark text, which shows that the edited "peak" flag is the one
        // removed.
        tapFlag(screen, 0);
        assertEquals(1, r.getFlagCount());
        assertEquals(screen.activity.getString(R.string.mark), r.getFlagById(0).getText());
        assertFalse(drawnTexts(screen).contains("peak"));
    }

    @Test
    public void handDrawnLineFollowsTheFingerAndAnEmptyOneIsDropped() {
        ChartScreen screen = collected();
        XYMultipleSeriesRenderer r = screen.chart.getxyRenderer();
        screen.click(R.id.manualDrawBut);
        // Turning manual drawing on adds the series at once, at position 3 with data type 1,
        // before any stroke is made.
        assertEquals(4, screen.chart.getxyDataset().getSeriesCount());
        XYSeriesRenderer drawn = screen.chart.getSeriesRendererAt(3);
        assertEquals(1, drawn.getDataType());
        assertEquals(3, drawn.getPosition());
        float left = r.getMargins()[1], top = r.getMargins()[0];
        screen.drag(left + 50, top + 50, left + 150, top + 100);
        screen.click(R.id.manualDrawBut);

        // finger down, half way and up: three points, in data units
        XYSeries line = screen.chart.getSeriesAt(3);
        assertEquals(3, line.getItemCount());
        float[] fingerX = {left + 50, left + 100, left + 150}, fingerY = {top + 50, top + 75, top + 100};
        for (int i = 0; i < 3; i++) {
            // Pixel to data: x counts right from the left margin, and y counts up from the plot's
            // bottom edge at top + view height. Each is divided by pixels per unit and offset by
            // the axis minimum. For example, with 100 px per unit and a minimum of 0, a finger 50
            // px right of the margin gives x = 0.5.
            assertEquals((fingerX[i] - left) / r.getXPixelValue() + r.getXAxisMin(), line.getX(i), 1e-4);
            assertEquals((top + r.getViewHeight() - fingerY[i]) / r.getYPixelValue() + r.getYAxisMin(), line.getY(i), 1e-4);
        }
        screen.click(R.id.manualDrawBut);
        screen.click(R.id.manualDrawBut);
        // Switching drawing on and off with no stroke leaves no empty series behind: there are
        // still four series and four renderers.
        assertEquals(4, screen.chart.getxyDataset().getSeriesCount());
        assertEquals(4, r.getSeriesRendererCount());
    }

    @Test
    public void chartIsSavedAsPngOrJpegIntoTheImageFolderAfterAskingBeforeOverwriting() throws IOException {
        ChartScreen screen = collected();
        // Row 0 of the type list is png and row 1 is jpg; the suffix shown on the screen supplies
        // the extension.
        File png = save(screen, "chart", 0);
        File jpeg = save(screen, "chart", 1);
        assertEquals("chart.png", png.getName());
        assertEquals("chart.jpg", jpeg.getName());
        // The leading bytes are each format's signature, so the files hold encoded images and do
        // not just carry the names.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head(png, 4));
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head(jpeg, 2));

        SaveChartImageActivity again = tool(screen, R.id.save_view, SaveChartImageActivity.class);
        Forms.type(again.<EditText>findViewById(R.id.fileNameET), "chart");
        Screens.click(again, R.id.saveBut);
        // Saving under an existing name is held back by a confirmation dialog. Pressing ok lets
        // the save finish and the screen close.
        assertFalse(again.isFinishing());
        Forms.press(Forms.shownDialog(), R.id.okBut);
        Forms.answer(screen.activity, again);
    }

    /** Saves the chart under the name as the type at that row of the type list (0 the default, png). */
    private static File save(ChartScreen screen, String name, int type) {
        SaveChartImageActivity save = tool(screen, R.id.save_view, SaveChartImageActivity.class);
        Forms.type(save.<EditText>findViewById(R.id.fileNameET), name);
        if (type > 0) {
            Screens.click(save, R.id.fileTypeTV);
            Forms.pick(Forms.shownDialog().<ListView>findViewById(R.id.decimal_listview), type);
        }
        // The folder is read from the title view and the suffix from the type view, so the
        // expected path follows whatever the screen displays.
        String folder = ((TextView) save.findViewById(R.id.titleTV)).getText().toString();
        String suffix = ((TextView) save.findViewById(R.id.fileTypeTV)).getText().toString();
        Screens.click(save, R.id.saveBut);
        Forms.answer(screen.activity, save);
        File file = new File(folder, name + suffix);
        assertTrue(file.getPath(), file.isFile());
        return file;
    }

    private static byte[] head(File file, int length) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // readNBytes returns fewer bytes for a short file, and copyOf pads them with zeros, so
            // a short file fails on content rather than on array length.
            return Arrays.copyOf(in.readNBytes(length), length);
        }
    }

    /** A finger tapping the label of flag i, just right of its arrow. */
    private static void tapFlag(ChartScreen screen, int i) {
        XYMultipleSeriesRenderer r = screen.chart.getxyRenderer();
        FlagInfo flag = r.getFlagById(i);
        int[] margins = r.getMargins();
        // Data to pixels, the reverse of the hand-drawn mapping: y is flipped by subtracting from
        // the view height.
        float arrowX = (float) ((flag.getxValue() - r.getXAxisMin()) * r.getXPixelValue() + margins[1]);
        float arrowY = (float) (r.getViewHeight() - ((flag.getyValue() - r.getYAxisMin()) * r.getYPixelValue() + margins[0]));
        screen.tap(arrowX + 20, arrowY);
    }
}
