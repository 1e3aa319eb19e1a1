/*
 * Finds the swatches nearest a LAB sample by squared distance, either the single closest or a list
 * of the closest few sorted nearest first.
 */
package com.zalbevia.picoio.color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SwatchMatcher {
    private SwatchMatcher() {
        throw new AssertionError();
    }

    /**
     * Returns null for an empty list; on ties the earlier swatch wins because only a strictly
     * smaller distance replaces it.
     */
    public static Match getMatch(LAB lab, List<Swatch> swatches) {
        Match bestMatch = null;
        for (final Swatch swatch : swatches) {
            final double distance = lab.getDistanceSquared(swatch.getLab());
            if (bestMatch == null || distance < bestMatch.getDistanceSquared()) {
                bestMatch = new Match(swatch, distance);
            }
        }

        return bestMatch;
    }

    public static List<Match> getMatches(LAB lab, List<Swatch> swatches, int matchCount) {
        final List<Match> bestMatches = new ArrayList<>(matchCount);
        for (final Swatch swatch : swatches) {
            final double distance = lab.getDistanceSquared(swatch.getLab());
            // Once the list is full, a swatch enters only if it is closer than the current last;
            // with room for 2 and distances 5, 3, 4 the list goes [5], [3, 5], then [3, 4].
            if (bestMatches.size() < matchCount
                    || !(distance >= bestMatches.get(matchCount - 1).getDistanceSquared())) {
                if (bestMatches.size() == matchCount) {
                    bestMatches.remove(bestMatches.size() - 1);
                }
                bestMatches.add(new Match(swatch, distance));
                Collections.sort(bestMatches);
            }
        }

        return bestMatches;
    }
}
