/*
 * Checks the singleton flood filler on two 1024×1024 bitmaps. A fill spreads over pixels of the
 * tapped colour in the coloring bitmap and stops at other colours there and at the line art's
 * pixels, without painting those pixels. Each floodFill is followed by floodFillFinish before the
 * region is filled again. A fill that paints records one Undo with the tap point and the colour it
 * replaced, and a fill that changes nothing records nothing.
 */
package com.dorratro.dinosauruscoloring.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueueLinearFloodFillerSingletonTest {

    @Test
    public void fillStopsAtOtherColoursAndTheLineArtAndRecordsOnlyWhatItPaints() {
        Bitmap lineArt = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        Bitmap coloring = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        // A red column at x = 100 in the coloring bitmap and a black row at y = 900 in the line
        // art enclose the tap at (500, 500) in the area x 101..1023, y 0..899.
        for (int i = 0; i < 1024; i++) {
            coloring.setPixel(100, i, Color.RED);
            lineArt.setPixel(i, 900, Color.BLACK);
        }
        QueueLinearFloodFillerSingleton filler = QueueLinearFloodFillerSingleton.getInstance();
        filler.setup(lineArt, coloring);
        List<Undo> undoList = new ArrayList<>();
        List<Undo> redoList = new ArrayList<>();

        // This form also takes a redo list, and the same Undo object is put in both lists.
        filler.floodFill(500, 500, Color.BLUE, coloring, undoList, redoList);
        filler.floodFillFinish();
        assertEquals(Color.BLUE, coloring.getPixel(101, 0));
        // (1023, 899) is the corner of the region, just above the line. The red column, the area
        // left of it and the line row itself stay unpainted.
        assertEquals(Color.BLUE, coloring.getPixel(1023, 899));
        assertEquals(Color.RED, coloring.getPixel(100, 500));
        assertEquals(Color.TRANSPARENT, coloring.getPixel(99, 500));
        assertEquals(Color.TRANSPARENT, coloring.getPixel(500, 900));
        assertEquals(Color.TRANSPARENT, coloring.getPixel(500, 901));
        assertEquals(1, undoList.size());
        assertSame(undoList.get(0), redoList.get(0));
        assertEquals(500, undoList.get(0).mTouchX);
        assertEquals(500, undoList.get(0).mTouchY);
        assertEquals(Color.TRANSPARENT, undoList.get(0).mTouchColor);

        // the same colour again, or a tap on the line art, paints and records nothing
        filler.floodFill(500, 500, Color.BLUE, coloring, undoList);
        filler.floodFillFinish();
        // (500, 900) lies on the line art, so green goes nowhere. Together with the repeated blue
        // this leaves a single Undo.
        filler.floodFill(500, 900, Color.GREEN, coloring, undoList);
        filler.floodFillFinish();
        assertEquals(1, undoList.size());
        assertEquals(Color.TRANSPARENT, coloring.getPixel(500, 900));

        // after floodFillFinish the same region can be filled again
        filler.floodFill(500, 500, Color.GREEN, coloring, undoList);
        filler.floodFillFinish();
        assertEquals(Color.GREEN, coloring.getPixel(1023, 0));
        // The second Undo records blue as its touch colour, because green replaced the earlier
        // fill.
        assertEquals(Color.BLUE, undoList.get(1).mTouchColor);
    }
}
