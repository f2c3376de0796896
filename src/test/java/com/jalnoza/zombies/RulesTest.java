/*
 * Checks game rules without a running scene where it can: swipe input, the fixed-size list, path
 * simplifying, the figure tables of the grids and score parsing. The last test, on stored data and
 * language loading, needs the app started. path builds the point arrays that are fed to the
 * resolver and compared with its output.
 */
package com.jalnoza.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.pl_online.JSONParserServer;
import com.jalnoza.pl_online.ResponseServer;
import com.jalnoza.zombies.objects.Figure;
import com.jalnoza.zombies.scenes.PreloaderScene;
import com.jalnoza.zombies.swipe.FixedList;
import com.jalnoza.zombies.swipe.SwipeHandler;
import com.jalnoza.zombies.swipe.simplify.ResolverRadialChaikin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

/** The game rules the scenes rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static Array<Vector2> path(float... xy) {
        Array<Vector2> points = new Array<>(Vector2.class);
        // Reads the numbers as x,y pairs, so path(0, 0, 50, 0) gives (0,0) and (50,0); an odd
        // count throws at the last pair.
        for (int i = 0; i < xy.length; i += 2) points.add(new Vector2(xy[i], xy[i + 1]));
        return points;
    }

    @Test
    public void aSwipeStartsAfreshAndACleanedPathStaysEmpty() {
        // The GameManager view statics are set by hand because no game runs in this test to set
        // them.
        GameManager.cmX = 0;
        GameManager.cmY = 0;
        GameManager.cmW = 768;
        GameManager.cmH = 1024;
        SwipeHandler swipe = new SwipeHandler(10);
        swipe.touchDown(100, 500, 0, 0);
        swipe.touchDragged(200, 500, 0);
        swipe.touchDragged(300, 500, 0);
        swipe.touchUp(300, 500, 0, 0);
        swipe.touchDown(500, 100, 0, 0);
        // After the first swipe ends, a new touch starts a fresh input that holds only its own
        // point, at x 500.
        swipe.update(0.06f);
        assertEquals(1, swipe.input().size);
        assertEquals(500, swipe.input().get(0).x, 0);

        swipe.touchDragged(500, 300, 0);
        swipe.touchDragged(500, 500, 0);
        // cleanPath empties the points, and the next update adds none.
        swipe.cleanPath();
        swipe.update(0.03f);
        assertEquals(0, swipe.input().size);
    }

    @Test
    public void fixedListKeepsTheNewestFirstUpToItsCapacity() {
        FixedList<Vector2> list = new FixedList<>(3, Vector2.class);
        // Four inserts into a capacity of 3 keep 4, 3 and 2, newest first; 1 is dropped.
        for (int i = 1; i <= 4; i++) list.insert(new Vector2(i, 0));
        assertEquals(3, list.size);
        assertEquals(4, list.get(0).x, 0);
        assertEquals(2, list.get(2).x, 0);
    }

    @Test
    public void resolverDropsNearPointsAndCutsCorners() {
        ResolverRadialChaikin resolver = new ResolverRadialChaikin();
        Array<Vector2> out = new Array<>(Vector2.class);
        // Points 1 and 2 lie near the start and are dropped, while the endpoints stay.
        resolver.resolve(path(0, 0, 1, 0, 2, 0, 50, 0), out);
        assertEquals(path(0, 0, 50, 0), out);

        // For a right angle the corner point goes and the ends stay, and every new point lies
        // inside the triangle, on or under the line y = x.
        resolver.resolve(path(0, 0, 100, 0, 100, 100), out);
        assertEquals(new Vector2(0, 0), out.first());
        assertEquals(new Vector2(100, 100), out.peek());
        assertFalse(out.contains(new Vector2(100, 0), false));
        for (Vector2 p : out) assertTrue(p.x >= 0 && p.x <= 100 && p.y >= 0 && p.y <= 100 && p.y <= p.x);

        // Points on a straight line stay on it.
        resolver.resolve(path(0, 0, 30, 0, 60, 0, 90, 0), out);
        for (Vector2 p : out) assertEquals(0, p.y, 0);
    }

    @Test
    public void figuresFitTheirScenesGrids() {
        Figure figure = new Figure();
        for (int[][][] set : new int[][][][] {figure.S1, figure.S2, figure.T1}) {
            // T1 cells hold at most 2, and S1 and S2 cells at most 3.
            int most = set == figure.T1 ? 2 : 3;
            for (int[][] f : set) {
                assertTrue(f.length <= 5);
                for (int i = 0; i < f.length; i++) {
                    int width = i % 2 == 0 ? 5 : 4;
                    // Row i and row n-1-i must both fit row i's width, so the 5,4 alternation
                    // holds from either end; in a 4-row figure this limits every row to 4.
                    assertTrue(f[i].length <= width && f[f.length - 1 - i].length <= width);
                    for (int v : f[i]) assertTrue(v >= 0 && v <= most);
                }
            }
        }
        for (int[][][] set : new int[][][][] {figure.F2, figure.F3, figure.F4}) {
            for (int[][] f : set) {
                int cells = 0;
                for (int[] row : f) {
                    assertEquals(5, row.length);
                    for (int v : row) {
                        assertTrue(v >= 0 && v <= 3);
                        if (v > 0) cells++;
                    }
                }
                // F2, F3 and F4 use full 5-wide rows with at most 50 filled cells.
                assertTrue(cells <= 50);
            }
        }
    }

    @Test
    public void scoreAnswersThatAreEmptyOrBrokenGiveZeros() {
        ResponseServer ok = new JSONParserServer().ParseResponse("{\"android_score\": 12, \"ios_score\": 7}");
        assertEquals(12, ok.scoreAndroid);
        assertEquals(7, ok.scoreIOS);
        for (String bad : new String[] {"", "{broken"}) {
            ResponseServer zero = new JSONParserServer().ParseResponse(bad);
            // For empty or broken text, both scores must add up to zero.
            assertEquals(0, zero.scoreAndroid + zero.scoreIOS);
        }
    }

    @Test
    public void storedDataLoadsAndLanguageFallsBackToEnglish() {
        try (Device device = Phone.start()) {
            // The game reads its own Language first, so it does not overwrite the ones read here.
            device.awaitScene(PreloaderScene.class, 20);
            Data fresh = new Data();
            assertEquals(1, fresh.tutorialTap);
            fresh.B_SLIDE = 40;
            fresh.isRateTemp = true;
            SoundMaster.isVibroOn = false;
            // isRateTemp is set before saving, yet a fresh load reads false.
            fresh.saveData();
            Data loaded = new Data();
            assertEquals(40, loaded.B_SLIDE);
            assertFalse(loaded.isRateTemp);
            assertFalse(SoundMaster.isVibroOn);

            new Language("ru_RU", device.activity);
            assertEquals("Да", Language.YES);
            // flush writes the saved item before the next Language reads it; with 7 saved, the
            // ru_RU locale is ignored and English is used.
            Gdx.app.getPreferences("prefsLanguage").putInteger("languageSaveItem", 7).flush();
            new Language("ru_RU", device.activity);
            assertEquals(Language.Locale.EN, Language.language);
            assertEquals("Yes", Language.YES);
        }
    }
}
