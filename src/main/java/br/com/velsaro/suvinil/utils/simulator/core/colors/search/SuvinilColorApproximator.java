/*
 * Finds catalog colors close to a target, either one nearest match for an ARGB int or a ranked
 * list from the matcher library. The constructor snapshots each model's ARGB value and id into
 * weighted structs. The single-match path converts the target and each struct to LAB, keeps the
 * smallest squared distance, then looks the winner up by id. The list path builds swatches from
 * each model's stored L, a and b values and asks SwatchMatcher for the requested count. It then
 * maps each match back to its model by name and writes a truncated one-decimal distance into that
 * model.
 */
package br.com.velsaro.suvinil.utils.simulator.core.colors.search;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import br.com.velsaro.suvinil.data.models.presentation.ColorModel;

import com.zalbevia.picoio.color.LAB;
import com.zalbevia.picoio.color.Match;
import com.zalbevia.picoio.color.Swatch;
import com.zalbevia.picoio.color.SwatchMatcher;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuvinilColorApproximator {

    private final List<ColorModel> mColors;
    private final List<ColorStruct> mColorStructs = new ArrayList<>();

    public SuvinilColorApproximator(List<ColorModel> colors) {
        mColors = colors;

        for (ColorModel color : mColors) {
            mColorStructs.add(new ColorStruct(color.getColor(), color.getId()));
        }
    }

    private LAB getLABColor(int colorARGB) {
        return getLABColor(new ColorStruct(colorARGB));
    }

    /**
     * Both the target and the catalog colors pass through the same weighted channels, so their
     * distances compare like with like; each search recomputes LAB for every catalog entry.
     */
    private LAB getLABColor(ColorStruct c) {
        double[] labArray = new double[3];
        ColorUtils.RGBToLAB(c.red, c.green, c.blue, labArray);
        return new LAB(labArray[0], labArray[1], labArray[2]);
    }

    private ColorModel getApproximateColor(LAB lab) {
        // With an empty struct list, id stays -1 and the lookup then returns null.
        long id = -1;
        double distance = Integer.MAX_VALUE;

        for (ColorStruct color : mColorStructs) {
            double d = lab.getDistanceSquared(getLABColor(color));
            if (d < distance) {
                id = color.mId;
                distance = d;
                // An exact match cannot be beaten, so the scan stops early.
                if (distance == 0) {
                    break;
                }
            }
        }
        return getColorById((int) id);
    }

    private ColorModel getColorById(int id) {
        for (int i = 0, mColorsSize = mColors.size(); i < mColorsSize; i++) {
            if (mColors.get(i).getId() == id) {
                return (mColors.get(i));
            }
        }
        return (null);
    }

    /**
     * If two models share a name, every match for that name maps to the first of them.
     */
    private ColorModel getColorByName(String name) {
        for (int i = 0, mColorsSize = mColors.size(); i < mColorsSize; i++) {
            if (mColors.get(i).getName().equals(name)) {
                return (mColors.get(i));
            }
        }
        return (null);
    }

    /**
     * The swatches use the model's stored LAB values rather than the weighted ARGB path, and
     * quantity is passed on as the number of matches wanted.
     */
    public ArrayList<ColorModel> getApproximateColorPicoQTD(LAB targetColor, Integer quantity) {
        ArrayList<Swatch> swatchList = new ArrayList<>();

        for (ColorModel color : mColors) {
            swatchList.add(new Swatch(color.getName(), color.getCode(),
                    new LAB(color.getLValue(), color.getAValue(), color.getBValue())));
        }

        List<Match> listMatch = SwatchMatcher.getMatches(targetColor, swatchList, quantity);

        ArrayList<ColorModel> result = new ArrayList<>();

        for (int i = 0; i < listMatch.size(); i++) {
            // A match whose name has no model still adds a null entry to the result.
            ColorModel match = getColorByName(listMatch.get(i).getSwatch().getName());
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
            otherSymbols.setDecimalSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat("#0.0", otherSymbols);
            // DOWN truncates, so a distance of 2.79 becomes "2.7", and the US symbols keep '.' as
            // the separator on any device locale.
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            if (match != null) {
                // This writes onto the model object held in mColors itself.
                match.setDistance(decimalFormat.format(listMatch.get(i).getDistance()));
            }

            result.add(match);
        }

        return result;
    }

    public ColorModel getApproximateColor(int colorARGB) {
        return getApproximateColor(getLABColor(colorARGB));
    }

    /**
     * One color's weighted RGB channels plus its catalog id.
     */
    private static final class ColorStruct {

        final int red;
        final int green;
        final int blue;
        final long mId;

        private ColorStruct(int color) {
            // Targets get id 0, which the search never reads.
            this(color, 0);
        }

        // Red and green channels are weighted before the LAB conversion
        private ColorStruct(int color, long id) {
            // For example, red 200 becomes 160 and green 200 becomes 240; the int casts truncate.
            red = (int) (Color.red(color) * 0.8);
            green = (int) (Color.green(color) * 1.2);
            blue = Color.blue(color);
            mId = id;
        }
    }
}
