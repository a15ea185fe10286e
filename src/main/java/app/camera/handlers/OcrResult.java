/*
 * Plain holder for one recognised item: its points, score, text and label indexes; both lists
 * start empty.
 */
package app.camera.handlers;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class OcrResult {
    public List<Point> points = new ArrayList<>();
    public float score;
    public String text;
    public List<Integer> labelIndexes = new ArrayList<>();
}
