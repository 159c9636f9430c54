/*
 * Supplies the training section's values to the shared widget base: a fixed section key, route and
 * green progress colour, plus a percentage and three text fields read from the section's JSON
 * object.
 */
package io.cyvivel;

import org.json.JSONObject;

import unnamed.BaseWidgetProvider;
import unnamed.MathUtils;

public final class TrainingWidgetProvider extends BaseWidgetProvider {
    public final String sectionKey;
    public final int progressColor;
    public final String route;

    public TrainingWidgetProvider() {
        super(0);
        sectionKey = "training";
        progressColor = 0xFF5AB391;
        route = "training";
    }

    @Override
    public final int progressColor() {
        return progressColor;
    }

    @Override
    public final String sectionKey() {
        return sectionKey;
    }

    @Override
    public final int progressValue(JSONObject section) {
        int goal = section.optInt("goal", 0);
        // A missing or non-positive goal returns 0 before the division, which avoids dividing by
        // zero.
        if (goal <= 0) return 0;
        // Example: 3 reviews against a goal of 4 gives 300 / 4 = 75. Integer division truncates,
        // and the clamp caps over-achievement such as 6 of 4 (150) at 100.
        return MathUtils.clamp(section.optInt("reviewsToday", 0) * 100 / goal, 0, 100);
    }

    @Override
    public final String streakText(JSONObject section) {
        return section.optString("progressLabel");
    }

    @Override
    public final String subtitle(JSONObject section) {
        // The due count is shown as text, and a missing key shows "0".
        return String.valueOf(section.optInt("due", 0));
    }

    @Override
    public final String footer(JSONObject section) {
        return section.optString("unitLabel");
    }

    @Override
    public final String route() {
        return route;
    }
}
